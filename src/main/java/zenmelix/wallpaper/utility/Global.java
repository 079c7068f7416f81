/*
 * Holds app-wide constants and a set of mutable static display sizes that every class reading them
 * shares. Per-theme counts and name prefixes let ThemeUtility build drawable names and resolve
 * them to ids with getIdFromResourceString. The mutable sizes start at medium-density values.
 * setHighDensity or setLowDensity overwrites them in place, so whichever runs last wins, and code
 * that reads a field afterwards sees the new value.
 */
package zenmelix.wallpaper.utility;

import java.lang.reflect.Field;

import zenmelix.wallpaper.christmastreepro.R;

public class Global {
	public static final String TAG = "Christmas Live Pro";
	public static final String TAG_ERROR = "<<<Exception>>>";
		
	/**
	 * Number of background drawables per theme. ThemeUtility requests names numbered 1 to this
	 * count, so a count of 0 yields an empty id array, and raising a count needs drawables with
	 * the next numbers.
	 */
	public static final int  NUM_BACK_X = 1;
	public static final int  NUM_BACK_S = 0; //Sorry
	public static final int  NUM_BACK_T = 0; //Thanks
	public static final int  NUM_BACK_L = 3; //Love
	public static final int  NUM_BACK_B = 6; //Birthday
	public static final int  NUM_BACK_E = 3; //Easter
	public static final int  NUM_BACK_W = 3; //Wedding
	public static final int  NUM_BACK_C = 11; //Christmas
	public static final int  NUM_BACK_A = 2; // Anniversary
	public static final int  NUM_BACK_V = 2; //Valentine's Day	
	public static final int  NUM_BACK_H = 3; //Halloween 
	public static final int  NUM_BACK_SP = 2; //Saint Partrick's Day
	public static final int  NUM_BACK_G = 3; //Gradutation
	public static final int  NUM_BACK_4 = 2; //4th July 
	public static final int  NUM_BACK_CO = 5; //Congratulation 
	
	
	
	/**
	 * Number of icon drawables per theme, used the same way as the background counts. For example,
	 * NUM_ICON_C = 25 leads to names ending in icon1 through icon25.
	 */
	public static final int  NUM_ICON_X = 8;  //No theme
	public static final int  NUM_ICON_S = 8;  //Sorry
	public static final int  NUM_ICON_T = 8;  //Thanks
	public static final int  NUM_ICON_L = 8;  //Love
	public static final int  NUM_ICON_B = 24; //Birthday
	public static final int  NUM_ICON_M = 10; //Mother's Day
	public static final int  NUM_ICON_E = 13; //Easter
	public static final int  NUM_ICON_W = 12; //Wedding
	public static final int  NUM_ICON_C = 25; //Christmas
	public static final int  NUM_ICON_A = 8;  //Anniversary
	public static final int  NUM_ICON_V = 20; //Valentine's Day
	public static final int  NUM_ICON_H = 16; //Halloween
	public static final int  NUM_ICON_SP = 12; //Saint Partrick's Day
	public static final int  NUM_ICON_G = 8;  //Gradutation
	public static final int  NUM_ICON_4 = 12; //4th July
	public static final int  NUM_ICON_CO = 12; //Congratulation
	//****** SORRY 
	public static final String PREFIX_SORRY = "s_"; 
	/**
	 * Each prefix begins a drawable name built as prefix + image type + index; for example,
	 * PREFIX_CHRISTMAS with IMG_TYPE_BACK and index 3 gives "c_back3". PREFIX_NO is the set used
	 * for theme index 0.
	 */
	public static final String PREFIX_NO = "x_"; 
	//****** THANKS 
	public static final String PREFIX_THANKS = "t_";
	//****** I LOVE YOU
	public static final String PREFIX_LOVE = "l_";
	//****** BIRTHDAY 
	public static final String PREFIX_BIRTHDAY = "b_";
	//****** MOTHER'S DAY 
	public static final String PREFIX_MOTHER = "m_";
	//****** CHRISTMAS 
	public static final String PREFIX_CHRISTMAS = "c_";
	//****** ANNIVERSARY 
	public static final String PREFIX_ANNIVERSARY = "a_";
	//****** VALENTINES DAY 
	public static final String PREFIX_VALENTINE = "v_";
	//****** EASTER 
	public static final String PREFIX_EASTER = "e_";
	//****** WEDDING 
	public static final String PREFIX_WEDDING = "w_";
	//****** GRADUTATION
	public static final String PREFIX_GRADUTATION = "g_";
	//****** HALLOWEEN
	public static final String PREFIX_HALLOWEEN = "h_";
	//****** ST. PATRICK'S DAY
	public static final String PREFIX_SPATRICK = "sp_";
	//****** 4TH JUL 
	public static final String PREFIX_4JULY = "j_";
	//****** CONGRATULATION
	public static final String PREFIX_CONGRATULATION = "co_";
	/**
	 * From here on the fields are not final. Their initial values are the medium-density set, and
	 * the density methods below replace many of them.
	 */
	public static int SIZE_SNOW = 5; //Snow
	
	public static int ICON_MODIFY_SIZE = 240;
	public static int H_COLOR_GRADIENT_GALLERY = 56;
	public static int W_BACK_GALLERY = 100;
	public static int H_BACK_GALLERY = 140;
	public static int W_FONT_GALLERY = 90;
	public static int H_FONT_GALLERY = 60;
	public static int W_ICON_GALLERY = 64;
	public static int H_ICON_GALLERY = 64;
	public static int W_COLOR_GALLERY = 64;
	public static int H_COLOR_GALLERY = 64;
	public static int INC_SIZE_ICON = 28;
	public static int INC_SIZE_TEXT_ICON = 28;
	public static int INIT_SIZE_SEEK_ICON = 20;
	public static int INIT_SIZE_SEEK_TEXT_ICON = 100;

	public static int START_SIZE_ICON = 48;
	public static int MAX_SIZE_ICON = 100;
    /**
     * Screen size code: "m" by default, "h" after setHighDensity, "s" after setLowDensity.
     */
    public static String DIR_SIZE_SCREEN = "m";
    public static int MIN_H_FONT_GALLERY = 260;
    public static int MIN_H_ICON_GALLERY = 280;
	public static int W_ICON_TEXT_GALLERY = 120;
	public static int H_ICON_TEXT_GALLERY = 120;
	public static int STANDARD_SIZE_ICON = 48;
	/**
	 * Vertices A, B and C of a triangle in pixel coordinates; each density method swaps in its own
	 * set of all six values.
	 */
	public static int TRIANGLE_A_X = 161;
	public static int TRIANGLE_A_Y = 1;
	public static int TRIANGLE_B_X = 0;
	public static int TRIANGLE_B_Y = 435;
	public static int TRIANGLE_C_X = 319;
    public static int TRIANGLE_C_Y = 429;
	

	
    /**
     * The type strings form the middle of drawable names, and the matching ids select backgrounds
     * or icons in ThemeUtility.getResourceImages, which throws for any other id.
     */
    public static final String IMG_TYPE_BACK = "back";
    public static final String IMG_TYPE_ICON = "icon";
	public static final int ID_IMG_TYPE_BACK = 1;
	public static final int ID_IMG_TYPE_ICON = 2;
	
	/**
	 * Looks up a static field of R.drawable by name and returns its resource id. A missing name or
	 * a failed read prints the stack trace and returns 0, so callers get 0 instead of an
	 * exception.
	 */
	public static int getIdFromResourceString (String name) {
			Field field;
			int idValue = 0;
			try {
				field = R.drawable.class.getDeclaredField(name);
				// The receiver is null because R.drawable ids are static fields.
				idValue = field.getInt(null);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}

			return idValue;
		}

	/**
	 * Swaps in larger sizes. MIN_H_FONT_GALLERY, MIN_H_ICON_GALLERY, INC_SIZE_TEXT_ICON,
	 * INIT_SIZE_SEEK_TEXT_ICON and MAX_SIZE_ICON are not assigned here and keep their current
	 * values.
	 */
	public static void setHighDensity() {
		W_BACK_GALLERY = 180;
		H_BACK_GALLERY = 280;
		W_FONT_GALLERY = 180;
		H_FONT_GALLERY = 90;
		W_ICON_GALLERY = 96;
		H_ICON_GALLERY = 96;
		W_COLOR_GALLERY = 96;
		H_COLOR_GALLERY = 96;
		INC_SIZE_ICON = 28;
		START_SIZE_ICON = 64;
		INIT_SIZE_SEEK_ICON = 42;
		W_ICON_TEXT_GALLERY = 180; 
		H_ICON_TEXT_GALLERY = 180;
		H_COLOR_GRADIENT_GALLERY = 82;
        DIR_SIZE_SCREEN = "h";
        ICON_MODIFY_SIZE = 350;
		STANDARD_SIZE_ICON = 64;
	    SIZE_SNOW = 7;
		TRIANGLE_A_X = 240;
		TRIANGLE_A_Y = 7;
		TRIANGLE_B_X = 6;
		TRIANGLE_B_Y = 789;
		TRIANGLE_C_X = 487;
		TRIANGLE_C_Y = 777;
	}

	/**
	 * Swaps in smaller sizes, including the minimum gallery heights that setHighDensity does not
	 * touch. INC_SIZE_TEXT_ICON, INIT_SIZE_SEEK_TEXT_ICON and MAX_SIZE_ICON keep their current
	 * values.
	 */
	public static void setLowDensity() {
		W_BACK_GALLERY = 80;
		H_BACK_GALLERY = 120;
		W_FONT_GALLERY = 100;
		H_FONT_GALLERY= 50;
		W_ICON_GALLERY = 48;
		H_ICON_GALLERY = 48;
		W_COLOR_GALLERY = 48;
		H_COLOR_GALLERY = 48;
		// IconModify's size seek bar adds INC_SIZE_ICON to its progress, so changing it shifts
		// every icon size reachable from the bar.
		INC_SIZE_ICON = 10;
		START_SIZE_ICON = 22;
		INIT_SIZE_SEEK_ICON = 32;
		MIN_H_FONT_GALLERY = 220;
		MIN_H_ICON_GALLERY = 240;
		W_ICON_TEXT_GALLERY = 90; 
		H_ICON_TEXT_GALLERY = 90;
		H_COLOR_GRADIENT_GALLERY = 40;
        DIR_SIZE_SCREEN = "s";
        ICON_MODIFY_SIZE = 180;
		STANDARD_SIZE_ICON = 32;
		SIZE_SNOW = 4;
		TRIANGLE_A_X = 120;
		TRIANGLE_A_Y = 1;
		TRIANGLE_B_X = 2;
		TRIANGLE_B_Y = 292;
		TRIANGLE_C_X = 235;
		TRIANGLE_C_Y = 296;
	}


}
