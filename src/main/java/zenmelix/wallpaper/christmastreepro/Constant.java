/*
 * Shared constants that classes pick up by implementing this interface: storage path segments, an
 * error tag, integer request codes for options, dialogs and menus, a default font asset path,
 * adapter kind codes, a base web resource address and the draw mode codes.
 */
package zenmelix.wallpaper.christmastreepro;

public interface Constant{
	String PATH_TREE = "/christmas_tree";
	String PATH_WALLPAPER = "/1473labswall";
	String PATH_PICTURES = "/Pictures";
	/**
	 * Joins the segments in pictures, wallpaper, tree order; each starts with a slash and none
	 * ends with one, so the result appends straight onto a storage root path without an extra
	 * separator.
	 */
	String PATH_TOTAL = PATH_PICTURES + PATH_WALLPAPER + PATH_TREE ;
	String ERROR_NO_RESOURCE_FOUND = "NO_RESOURCE_FOUND";
	int OPTION_PICK_IMAGE 				= 0x14;
	// DIALOG CODES
	int TREE_CUSTOM						= 0x78;
	int DIALOG_PROGRESS					= 0x1E;
	int DIALOG_PROGRESS_LIGHT			= 0x28;
	int DIALOG_BACKCOLOR 				= 8;
	int DIALOG_LINECOLOR				= 0x0D;
	int DIALOG_PATTERN					= 0x0E;
	int DIALOG_FONT 					= 0x16;
	int DIALOG_INSERT_TEXT				= 0x1E;
	int DIALOG_FONT_COLOR				= 0x1F;
	int DIALOG_FONT_SIZE				= 0x20;
	int DIALOG_BACKIMAGE				= 0x29;
	int DIALOG_ICON 					= 0x32;

	int DIALOG_IMAGE_SAVED 				= 0x10;
	int DIALOG_THEME					= 0x8C;
	int DIALOG_ADJUST_ICON				= 0xBE;
	int DIALOG_TREE_SAVED_THUMB			= 0xE6;
	int DIALOG_LIST_PICTURE_HOW_TO_FIT  = 0x8F;
	int DIALOG_FRAME 					= 0x92;
	int DIALOG_ERROR 					= 0xDC;
	int DIALOG_PAUSE 					= 0xF3;
	int DIALOG_WEB_ICON					= 0x10E;
	int DIALOG_WEBBACK					= 0xFA;
	// MENU CODES
	int MENU_SEND						= 0x02;
	int MENU_FONT_COLOR					= 0x17;		
	int MENU_FONT_SIZE					= 0x18;		
	int MENU_TEXT_ICON 					= 0x00;
	int MENU_QUIT		 				= 0x03;
	int MENU_SAVE		 				= 0x04;
	int MENU_BACKCOLOR	 				= 0x06;	
	int MENU_LINECOLOR					= 0x0B;
	int	MENU_PATTERN					= 0x0C;
	int	MENU_FONT						= 0x15;
	int MENU_INSERT_TEXT				= 0x1A;
	int MENU_BACKIMAGE	 				= 0x19;
	int MENU_BACKPHOTO 					= 0x74;
	int MENU_CLEARONE					= 0x2A;
	int MENU_CLEARALL					= 0x2B;
	int MENU_ICON 						= 0x28;
	int MENU_THEME 						= 0x78;
	int MENU_ADJUST_ICON 				= 0x96;
	int MENU_FRAME 						= 0xD4;
	int MENU_HELP						= 0xC8;
	int MENU_SEND_MMS_HTC				= 0xCB;
	int MENU_WEB_ICON					= 0x104;
	int MENU_BACKWEB					= 0xE6;
	int MENU_NATALE 					= 0x82;
	
	/**
	 * A path relative to the assets folder, the form that FontManager.getFont hands to
	 * Typeface.createFromAsset.
	 */
	String DEFAULT_FONT = "fonts/calligrapher.ttf";
	int ADAPTER_ICON_TEXT = 2;
	int ADAPTER_BACK = 1;
	int ADAPTER_FRAME = 3;
	
	
	String WEB_RES_URL = "http://www.examplelabs.example/topic1/greetings/res/";

	
	/**
	 * A class nested in an interface is implicitly public and static, so modes are read as
	 * Constant.DrawMode.DRAW_LIGHTS; the six values 0 to 5 are distinct, with DRAW_NONE as 0.
	 */
	final class DrawMode {
	    public static final int DRAW_NONE = 0;
	    public static final int DRAW_ORNAMENTS = 1;
	    public static final int DRAW_LIGHTS = 2;
	    public static final int DRAW_EFFECTS = 3;
	    public static final int DRAW_ERASE_MODE = 4;
	    public static final int DRAW_MOVE_MODE = 5;
	}	
}
