/*
 * Runs the editor screen where the user decorates a tree background with ornaments, lights and
 * sparkling effects, then renders it to storage. Three galleries choose a pattern and a drawing
 * mode. The touch listener then reads the static mode in AppModel.typeDraw to place, select, move
 * or erase IconView children of main, and keeps every placed view in arrayGlitterView. Saving
 * hides the controls and draws main into a PNG and a quarter-size JPEG. It writes the lights and
 * effects to an XML file and raises a counter in the shared preferences. The dialogs are built by
 * id through showDialog, and the message dialog shows whatever text msgerror holds when it is
 * prepared.
 */
package zenmelix.wallpaper.christmastreepro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore.Images.Media;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

import zenmelix.wallpaper.christmastreepro.adapter.DecorationAdapter;
import zenmelix.wallpaper.christmastreepro.adapter.EffectAdapter;
import zenmelix.wallpaper.christmastreepro.adapter.LightsAdapter;
import zenmelix.wallpaper.utility.ArrayUtility;
import zenmelix.wallpaper.utility.BitmapUtility;
import zenmelix.wallpaper.utility.Global;
import zenmelix.wallpaper.view.IconModify;
import zenmelix.wallpaper.view.IconView;

/**
 * DIALOG_ERROR, DIALOG_PAUSE, MENU_SAVE and the other ids used unqualified here are not declared
 * in this class, so they come from the implemented Constant interface.
 */
public class ChristmasTreeActivity extends Activity implements Constant{
	protected FrameLayout main = null;
	protected boolean moreOnWeb = false;
    protected String nameImage = "";
    int mkeyCode = 0;
    private int currentTree = 0;
	/**
	 * Every placed icon, in placement order. The touch hit tests, erasing, saving and bitmap
	 * release all walk this list, so a view added to main without being added here is invisible to
	 * all of them.
	 */
	protected ArrayList <IconView> arrayGlitterView = new ArrayList <IconView>();
	protected boolean errorOnWeb = false; 
	private boolean existOrnaments = false;
	protected boolean errorFrameOnWeb = false;	
	private long lastTouchTime = -1;	
	/**
	 * Icon being dragged. It is set on ACTION_DOWN over an icon and cleared on ACTION_UP.
	 */
	protected IconView IconMove = null;
	/**
	 * Last icon that was dragged. It is kept so that its background can be turned off when a
	 * different icon is picked next.
	 */
	protected IconView OldIcon;
	private static final int MENU_TREE  = 320;
	protected static final int REQUEST_CODE = 10;
	/**
	 * mkeyCode and mevent store the first BACK press so that the pause dialog's buttons can hand
	 * it to the base class later.
	 */
	KeyEvent  mevent;
	/**
	 * True until the first BACK press has opened the save prompt.
	 */
	private boolean firstback = true;
	/**
	 * Read from the launching intent's "FromSettings" extra. It changes the first-use and success
	 * texts, and it decides whether the wallpaper chooser opens after saving.
	 */
	private boolean isFromSettings;
	int OPT_HOW_FIT_PHOTO = 0;
	private static final int DIALOG_WARNING = 3330;
	static final String FILE_XML = "/res2.xml";
    static final int MENU_PROVA = 500  + 50;
    private Uri uriSelectedImage;
    private Bitmap imageThumbnail;
    IconModify iconModify;
    private String lSdcardPath;
    /**
     * Number of the tree being saved, read from "tree_progress" at the start of each save and used
     * in all three file names.
     */
    private int progressTree;
    private ImageButton buttdecoration;
    private ImageButton buttLuci;
    private ImageButton buttEffect;
    private ImageButton buttErase;
    private Gallery galleryDecoration;
    private Gallery galleryEffect;
    private Gallery galleryLuci;
    private LinearLayout layoutDecoration;
    private LinearLayout layoutEffect;
    private LinearLayout layoutLuci;
    private AlertDialog alertError2Dialog;
    /**
     * Shared text for DIALOG_ERROR. Any code that wants that dialog to show a new message must set
     * this before calling showDialog, because onPrepareDialog copies it in on every showing.
     */
    protected String msgerror;
    protected ProgressDialog progressDialog;
    private AlertDialog alertErrorDialog;
    /**
     * Set on first launch so that the first build of the message dialog uses the smaller text size
     * needed for the long introduction.
     */
    private boolean isDialogForFirstUsage = false;
    
    /**
     * Turns a worker's result into a dialog: what == -11 opens the message dialog with msgerror,
     * and any other value opens the saved dialog. It then dismisses progressDialog, so
     * showProgressDialog must have run before any message is posted here.
     */
    private Handler messageHandlerFrame = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
                if(msg.what == -11){
                	showDialog(DIALOG_ERROR);
                }else{
                	showDialog(DIALOG_IMAGE_SAVED);
                }
                progressDialog.dismiss();
        } 
    };
	
    public void onDestroy() 
    {
    	// One try covers all the cleanup, so a failing step skips the remaining steps but
    	// super.onDestroy is still reached.
    	try{	    	
    		// Recycles every placed icon's bitmap and empties the list before the views are
    		// dropped.
    		clearArrayBitmap();	
	    	if(AppModel.backgroundIcon != null && !AppModel.backgroundIcon.isRecycled()){
				AppModel.backgroundIcon.recycle();
			}
	    	//clear the gallery layouts
	    	layoutDecoration.removeAllViews();
	    	layoutLuci.removeAllViews();
	    	layoutEffect.removeAllViews();
	    	// Clearing the drawable callbacks means the button backgrounds no longer hold a
	    	// reference back to their buttons.
	    	buttdecoration.getBackground().setCallback(null);
	        buttLuci.getBackground().setCallback(null);
	        buttEffect.getBackground().setCallback(null);

	    	iconModify.removeAllViews();
	    	messageHandlerFrame.removeCallbacks(null);	      
    		}catch(Exception e){e.printStackTrace();}
        super.onDestroy();
    }
    
    
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window win = this.getWindow();
        // Android requires the window flags and requestWindowFeature to come before
        // setContentView, which otherwise throws for the feature request.
        win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN , WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        final Bundle extras = getIntent().getExtras();		
		if (extras != null) {
			isFromSettings = extras.getBoolean("FromSettings");
		}
        setContentView(R.layout.main);  
        // Initialize the font
		AppModel.fontType = FontManager.getInstance(getAssets()).getFont("fonts/calligrapher.ttf");
        main = (FrameLayout)findViewById(R.id.main_view);
        // Runs before any icon can be placed, so the density setting chosen in getScreenSize is
        // already in force for the first touch.
        getScreenSize();
		iconModify = (IconModify)main.findViewById(R.id.icon_modify);
		iconModify.setVisibility(View.INVISIBLE);
		// AppModel is static and can still hold the icon selected by an earlier instance of this
		// screen, so the selection is reset here.
		AppModel.icon = null;
		iconModify.setGravity(Gravity.TOP);
		AppModel.backgroundIcon = BitmapFactory.decodeResource(getResources(), R.drawable.back_sel_icon);
		buttdecoration  = (ImageButton) findViewById(R.id.butt_palla);
        buttLuci  = (ImageButton) findViewById(R.id.butt_luci );
        buttEffect   = (ImageButton) findViewById(R.id.butt_effect);
        buttErase  = (ImageButton) findViewById(R.id.butt_erase);
        AppModel.buttAdjust  = (ImageButton) findViewById(R.id.butt_adjust);
        layoutDecoration = (LinearLayout) findViewById(R.id.layout_decoration);
        layoutLuci  = (LinearLayout)findViewById(R.id.layout_luci);
        layoutEffect  = (LinearLayout)findViewById(R.id.layout_effect);
        galleryDecoration = (Gallery) main.findViewById(R.id.gallerydecoration);
        galleryDecoration.setVisibility(View.INVISIBLE);
        galleryDecoration.setAdapter(new DecorationAdapter(this));
        galleryDecoration.setSelection(2);
        // The tapped position indexes the decoration resource array. The chosen resource id, its
        // entry name and a decoded drawable become the current pattern, and the mode switches to
        // ornaments. The size resets to the standard on every pick, so a size changed in the
        // modify panel does not carry over to the next pattern.
        galleryDecoration.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView parent, View v, int position, long id) {
            	AppModel.typeDraw = DrawMode.DRAW_ORNAMENTS;
            	int dev = ArrayUtility.getDecorationArray()[position];
                AppModel.texturePattern = getResources().getResourceEntryName(dev);
                AppModel.intTexturePattern = dev;
    			AppModel.sizeIcon = Global.STANDARD_SIZE_ICON;
                AppModel.bitmapTexturePattern = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), dev));
                galleryDecoration.setVisibility(View.INVISIBLE);
            }
        });
        
        galleryLuci = (Gallery) main.findViewById(R.id.galleryluci);
        galleryLuci.setAdapter(new LightsAdapter(this));
        galleryLuci.setVisibility(View.INVISIBLE);
        galleryLuci.setSelection(2);
        
        // Same flow as the decoration gallery, but it indexes the lights array and switches to
        // lights mode.
        galleryLuci.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView parent, View v, int position, long id) {
            	AppModel.typeDraw = DrawMode.DRAW_LIGHTS;
            	int dev = ArrayUtility.getLightsArray()[position];
                AppModel.texturePattern = getResources().getResourceEntryName(dev);
                AppModel.intTexturePattern = dev;
    			AppModel.sizeIcon = Global.STANDARD_SIZE_ICON;
                AppModel.bitmapTexturePattern = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), dev));
                galleryLuci.setVisibility(View.INVISIBLE);
            }
        });
        
        galleryEffect = (Gallery) main.findViewById(R.id.galleryeffects);
        galleryEffect.setAdapter(new EffectAdapter(this));
        galleryEffect.setVisibility(View.INVISIBLE);
        galleryEffect.setSelection(2);
        
        // Same flow again with the effects array and effects mode. Effects are drawn on every
        // touch action, as handled below.
        galleryEffect.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView parent, View v, int position, long id) {
            	AppModel.typeDraw = DrawMode.DRAW_EFFECTS;
            	int dev = ArrayUtility.getEffectArray()[position];
                AppModel.texturePattern = getResources().getResourceEntryName(dev);
                AppModel.intTexturePattern = dev;
    			AppModel.sizeIcon = Global.STANDARD_SIZE_ICON;
                AppModel.bitmapTexturePattern = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), dev));
                galleryEffect.setVisibility(View.INVISIBLE);
            }
        });
        

      
        
        this.initializeButton();
        
        main.setOnTouchListener(new OnTouchListener() {
        	private float lastX;
            private float lastY;
            @Override
            public boolean onTouch(View v, MotionEvent e){
            	float x = e.getX();
            	float y = e.getY();
            	//select the touched icon for moving
            	if(AppModel.typeDraw != DrawMode.DRAW_ERASE_MODE && e.getAction() == MotionEvent.ACTION_DOWN && arrayGlitterView != null && !arrayGlitterView.isEmpty()){
            	        for (IconView lIconView : arrayGlitterView) {
	                 		if(!lIconView.isEffect() && lIconView.isErasable((int)x, (int)y)){
	                 			if(OldIcon != null && OldIcon != lIconView)	
	                 				OldIcon.setBackground(false);
	                 			IconMove = lIconView;
	                 				IconMove.invalidate();
	                 				AppModel.icon = IconMove;
	                 				// With the modify panel open, the panel is switched to the
	                 				// newly picked icon, unless that icon is a light.
	                 				if(iconModify.getVisibility() == View.VISIBLE && !lIconView.isLight())
	                 					iconModify.changeIcon();
	                 				AppModel.prevTypeDraw = AppModel.typeDraw;
	                 				// The mode is switched before the switch below, so the same
	                 				// DOWN lands in the move case, which ignores DOWN. Tapping an
	                 				// existing ornament therefore never stacks a new one on top of
	                 				// it.
	                 				AppModel.typeDraw = DrawMode.DRAW_MOVE_MODE;
	                 				break;
	                 			}               		
                 	}
            	}
            	// Any other mode, DRAW_NONE included, leaves every touch without effect. Ornaments
            	// and lights act only on ACTION_DOWN. Effects check no action, so every DOWN, MOVE
            	// and UP inside the tree adds another effect, and a drag leaves a trail.
            	switch(AppModel.typeDraw){
	        		case DrawMode.DRAW_ORNAMENTS: 
	        			// Ornaments need a chosen pattern and are placed only on DOWN, and only
	        			// inside the tree area.
	        			if(AppModel.bitmapTexturePattern != null && e.getAction() == MotionEvent.ACTION_DOWN){
	        				if(isOnTree(x, y)){
	        					// Only ornaments take the adjustable AppModel.sizeIcon. The
	        					// other kinds always use Global.STANDARD_SIZE_ICON.
	        					IconView lGli = new IconView(v.getContext(), (int)x, (int)y, AppModel.sizeIcon, AppModel.rotateIcon, AppModel.bitmapTexturePattern, IconView.NO_LUCE, AppModel.texturePattern);
	        					main.addView(lGli);
	        					arrayGlitterView.add(lGli);
	        					// Each new view is added above everything else in main, so the
	        					// gallery layouts are raised again to stay on top of the placed
	        					// icons.
	        					bringToFrontGallery();
		        				existOrnaments = true;
	        				}
	        			}
	        			break;      		
	        		case DrawMode.DRAW_LIGHTS:
	        			if(AppModel.bitmapTexturePattern != null && e.getAction() == MotionEvent.ACTION_DOWN){
	        				if(isOnTree(x, y)){
	        					IconView lGli = new IconView(v.getContext(), (int)x, (int)y, Global.STANDARD_SIZE_ICON, AppModel.rotateIcon, AppModel.bitmapTexturePattern, IconView.LUCE, AppModel.texturePattern);
	        					main.addView(lGli);
	        					arrayGlitterView.add(lGli);
	        					bringToFrontGallery();
	        				}
	        			}
	        			break;	
	        		case DrawMode.DRAW_EFFECTS:
	        			if(AppModel.bitmapTexturePattern != null){
	        				//if is on the tree
	        				if(isOnTree(x, y)){
		        				IconView lGli = new IconView(v.getContext(), (int)x, (int)y, Global.STANDARD_SIZE_ICON, AppModel.rotateIcon, AppModel.bitmapTexturePattern, IconView.EFFECT, AppModel.texturePattern);
		        				main.addView(lGli);
		        				arrayGlitterView.add(lGli);
		        				bringToFrontGallery();
	        				}
	        			}
      		
	        			break;
	        		case DrawMode.DRAW_ERASE_MODE:
	        			// Only the first icon hit at the touch point is removed. The loop stops
	        			// right after the removal, so the list is never iterated again after it
	        			// has changed.
	        			if(arrayGlitterView != null && !arrayGlitterView.isEmpty()){
		        			for (IconView lGlView : arrayGlitterView) {
		        				if(lGlView.isErasable((int)x, (int)y)){
		        					arrayGlitterView.remove(lGlView);
		        					main.removeView(lGlView);
		        					break;
		        				}
							}
	        			}
	        			break;
	        		case DrawMode.DRAW_MOVE_MODE:
	        			// The icon follows the finger only while the finger is inside the tree.
	        			// Points outside are ignored, so the icon stays at the last inside
	        			// position. The stored x and y are what writeXml later saves.
	        			if(e.getAction() == MotionEvent.ACTION_MOVE && AppModel.typeDraw != DrawMode.DRAW_EFFECTS && IconMove != null){
	        				//if is on the tree
	        				if(isOnTree(x, y)){
		        				 	IconMove.move((int)x, (int)y);
		        				 	AppModel.icon = IconMove;
		        					IconMove.invalidate();
		        					IconMove.x = (int)x;
		        					IconMove.y = (int)y;
	        				}
	        			}
	        			else if(e.getAction() == MotionEvent.ACTION_UP && IconMove != null){
	        				//restore the previous mode if the modify panel is hidden
	        				if(iconModify.getVisibility() == View.INVISIBLE)
	        					AppModel.typeDraw = AppModel.prevTypeDraw;	        				
	        				// On release the dragged icon becomes OldIcon. Its background is
	        				// turned off when another icon is picked, or when the adjust panel
	        				// closes through AppModel.icon.
	        				OldIcon = IconMove;
	        				IconMove = null;
	        			}
	        			break;
	        		default:
	        		}
	        	
            	return true;
            }
        });

        // Same preference file that saveTreeScreen reads and writes its tree counter to.
        final SharedPreferences lprefs = getSharedPreferences("christmasprolivesettings", 0);
        boolean firstLaunch = lprefs.getBoolean("first_launch", true);
        //if first launch of the application
    	if(firstLaunch){
    		isDialogForFirstUsage = true;
    		if(!isFromSettings){
    			msgerror = "\nThis is your first usage.\nThis is the Christmas MyTree Maker, that allows you to create your custom and unique Christmas tree.\nYou can create as many trees as you want.\n" +
    	    			"Now you can start to decorate your tree tapping on the ornaments.\nPut all the ornaments that you want on your tree. " +
    	    			"Simple touching you can move the ornaments and position them wherever you want on your tree. The Modify Button allows you to change the size or the orientation of your ornaments." +
    	    			"\nYou can decorate your tree with the lights (fade in, fade out) or the sparkling effects.\n" +
    	    			"Once you completed your tree, press the menu button on your phone and save it, waiting for a while during the elaboration.\nNow you can see in the Live Wallpaper section of your phone (simple click HOME->Wallpaper->Live Wallpaper) and select the Christmas MyTree Live Wallpaper." +
    	    			" Your tree is now ready to use!\n" +
    	    			"You have also the settings for change the backgrounds and the snow.\nEnjoy and Merry Christmas!";
    		}else{
    			msgerror = "\nThis is your first usage.\nThis is the part of the application that allows you to create your custom and unique Christmas tree.\nYou can create as many trees as you want.\n" +    	    			
    	    			"Put all the ornaments that you want on your tree. " +
    	    			"Simple touching you can move the ornaments and position them wherever you want on your tree. The Modify Button allows you to change the size or the orientation of your ornaments." +
    	    			"\nYou can decorate your tree with the lights (fade in, fade out) or the sparkling effects.\n" +
    	    			"Once you completed your tree, press the menu button on your phone and save it, waiting for a while during the elaboration." +
    	    			"\nYour tree is now ready to use!\n" +
    	    			"You have also the settings for change the backgrounds and the snow.\nEnjoy and Merry Christmas!";
    		}
    		// The flag is stored as false before the dialog is shown, so the introduction appears
    		// once even if the user leaves without closing it.
    		final Editor prefsedit = lprefs.edit();
    		prefsedit.putBoolean("first_launch", false);
    		prefsedit.commit();    		
    		// The introduction reuses the message dialog. isDialogForFirstUsage makes its first
    		// build use text size 16 instead of the layout's default.
    		showDialog(DIALOG_ERROR);
    	}
    }
    
    
    /**
     * Order matters: layoutDecoration is raised last, so it ends up topmost of the three.
     */
    private void bringToFrontGallery(){
    	 main.bringChildToFront(layoutLuci);
         main.bringChildToFront(layoutEffect);
         main.bringChildToFront(layoutDecoration);
    }
    
    /**
     * Each gallery button toggles its own gallery. Opening one hides the other two and the modify
     * panel, so these buttons never leave more than one gallery visible. Opening a gallery does
     * not change the drawing mode; the mode changes only when an item is picked.
     */
    private void initializeButton(){
       
        buttdecoration.setOnClickListener(new OnClickListener() {
    		public void onClick(View v) {
    			if(galleryDecoration.isShown()){
    				 galleryDecoration.setVisibility(View.INVISIBLE);
    			}else{
    				main.bringChildToFront(layoutDecoration);
    				iconModify.setVisibility(View.INVISIBLE);
    				 galleryDecoration.setVisibility(View.VISIBLE);
    				 galleryLuci.setVisibility(View.INVISIBLE);
    				 galleryEffect.setVisibility(View.INVISIBLE);
    				 setButtonNotPressed();
     			}
    		}
    	});
        
        buttLuci.setOnClickListener(new OnClickListener() {
    		public void onClick(View v) {
    			if(galleryLuci.isShown()){
    				 galleryLuci.setVisibility(View.INVISIBLE);
    			}else{
    				main.bringChildToFront(layoutLuci);
    				iconModify.setVisibility(View.INVISIBLE);
    				galleryLuci.setVisibility(View.VISIBLE);
    				 galleryDecoration.setVisibility(View.INVISIBLE);
    				 galleryEffect.setVisibility(View.INVISIBLE);
    				 setButtonNotPressed();
    			}
    		}
    	});
        
        buttEffect.setOnClickListener(new OnClickListener() {
    		public void onClick(View v) {
    			if(galleryEffect.isShown()){
    				galleryEffect.setVisibility(View.INVISIBLE);
    			}else{
    				 main.bringChildToFront(layoutEffect);
    				 iconModify.setVisibility(View.INVISIBLE);
    				 galleryEffect.setVisibility(View.VISIBLE);
    				 galleryLuci.setVisibility(View.INVISIBLE);
    				 galleryDecoration.setVisibility(View.INVISIBLE);
    				 setButtonNotPressed();
    			}
    		}
    	});
           
        buttErase.setOnClickListener(new OnClickListener() {
    		public void onClick(View v) {
    			// Pressing the button while already in erase mode leaves erase mode. Otherwise it
    			// enters erase mode and resets the adjust button first.
    			if(AppModel.typeDraw == DrawMode.DRAW_ERASE_MODE){
    				Toast toast = Toast.makeText(ChristmasTreeActivity.this, "Draw Mode", Toast.LENGTH_SHORT);
    				toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
    				toast.show();
    				// clearOne sets erase mode, so the final DRAW_NONE is what takes effect. Leaving
    				// erase mode goes to the idle mode, not to the previous tool.
    				clearOne();
					buttErase.setPressed(false);
					buttErase.setImageResource(R.drawable.butt_erase2_up);
					AppModel.typeDraw = DrawMode.DRAW_NONE;
    			}else{
    				Toast toast = Toast.makeText(ChristmasTreeActivity.this, "Erase Mode", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
					toast.show();
					buttErase.setPressed(true);
					clearOne();
					setButtonNotPressed();
					buttErase.setImageResource(R.drawable.but_erase2_border);
					AppModel.typeDraw = DrawMode.DRAW_ERASE_MODE;
    			}
    		}
    	});
        
        AppModel.buttAdjust.setOnClickListener(new OnClickListener() {
    		public void onClick(View v) {   			
    			// The adjust image is reset first, so the border image set below is the one that
    			// stays. Both branches end in move mode.
    			setButtonNotPressed();
    			// The adjust button toggles the modify panel. Closing it also turns off the
    			// background of the icon held in AppModel.icon.
    			if(iconModify.getVisibility() == View.VISIBLE){
    				iconModify.setVisibility(View.INVISIBLE);
    				iconModify.bringToFront();
    				AppModel.buttAdjust.setImageResource(R.drawable.butt_adjust_up);
    				if(AppModel.icon != null){ 
    					AppModel.icon.setBackground(false);
    					AppModel.icon.invalidate();
    				}
    			}else{
	    			Toast toast = Toast.makeText(getApplicationContext(),"Modify Ornaments", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
					toast.show();
					iconModify.setVisibility(View.VISIBLE);
					iconModify.bringToFront();
					AppModel.buttAdjust.setImageResource(R.drawable.but_adjust_border);
    			}
    			AppModel.typeDraw = DrawMode.DRAW_MOVE_MODE;
    		}
    	});
    }
    ////////////set button not pressed
    private void setButtonNotPressed(){
    	// The erase image is reset only when the current mode is erase. The adjust button is
    	// always reset, whatever the mode.
    	if(AppModel.typeDraw == DrawMode.DRAW_ERASE_MODE ){
    		buttErase.setPressed(false);
    		buttErase.setImageResource(R.drawable.butt_erase2_up);
    	}
  		
    	AppModel.buttAdjust.setPressed(false);
    	AppModel.buttAdjust.setImageResource(R.drawable.butt_adjust_up);
    }
    ////////////////////
    public void onConfigurationChanged(Configuration newConfig){
	    super.onConfigurationChanged(newConfig);
	    
   }
    
    /**
     * The first BACK press shows the save prompt and keeps the key and event, so the
     * prompt's buttons can replay them through super.onKeyDown. Later BACK presses get the default
     * handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	boolean lReturn = false;
		
    	// Returning false lets the first BACK press end here, with only the prompt shown.
    	// super.onKeyDown runs for it later from the prompt's buttons.
    	if (firstback && keyCode == KeyEvent.KEYCODE_BACK ) {
        	showDialog(DIALOG_PAUSE);
    		mkeyCode = keyCode;
    		mevent = event;
    		firstback = false;
    		return false;
    	}else{
    		lReturn = super.onKeyDown(keyCode, event);
    	}
    	return lReturn;
    }   
    
    
    
    public void onResume(){  	
        super.onResume();
    }
    
    protected void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
	}
    
    
    /**
     * The options menu offers only these four items: tree choice, clear all, save and help.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
    	menu.add(0, MENU_TREE, 0, "Tree").setIcon(R.drawable.ic_tree); 
    	menu.add(0, MENU_CLEARALL, 0, "Clear All").setIcon(R.drawable.ic_erase);
    	menu.add(0, MENU_SAVE, 0, "Save").setIcon(R.drawable.ic_salva);
    	menu.add(0, MENU_HELP, 0, "Help About").setIcon(R.drawable.ic_help);
    	return true;
    }
    
    /// hide iconModify when open menu
    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
    	// Opening the menu drops the selection and goes idle, so a touch that closes the menu
    	// cannot place or move an icon. Returning true lets the menu open.
    	iconModify.setVisibility(View.INVISIBLE);
    	AppModel.icon = null;
    	AppModel.typeDraw = DrawMode.DRAW_NONE;
    	setButtonNotPressed();
    	return true;
    }
    ////////////////////
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        	case MENU_SEND:
        		sendMMS();
        		return true;
        	case MENU_SAVE:
        		// This text is replaced with the same text when getDialogWarning first builds the
        		// dialog.
        		msgerror = "Now the rendering of your tree will start in order to make it available as Live Wallpaper.\n The tree will be saved on your SD card.\n Wait for a little while...";
        		showDialog(DIALOG_WARNING);
        		return true;
        	case MENU_LINECOLOR:
        		showDialog(DIALOG_LINECOLOR);
        		return true;
        	case MENU_FONT:
        		showDialog(DIALOG_FONT);
        		return true;
        	case MENU_FONT_COLOR:
        		showDialog(DIALOG_FONT_COLOR);
        		return true;
        	case MENU_FONT_SIZE:
        		showDialog(DIALOG_FONT_SIZE);
        		return true;
        	case MENU_BACKIMAGE:
        		showDialog(DIALOG_BACKIMAGE);
        		return true;
        	case MENU_INSERT_TEXT:
        		editText();
        		return true;
        	case MENU_ICON:
        		showDialog(DIALOG_ICON);
        		return true;
        	case MENU_CLEARONE:
        		clearOne();
        		return true;
        	case MENU_CLEARALL:
        		quit();
        		return true;    	
        	case MENU_THEME:
        		showDialog(DIALOG_THEME);
        		return true;
        	case MENU_BACKPHOTO:
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);				
				i.setType("image/*");				
				startActivityForResult(i, 111);    
        		return true;
        	case MENU_HELP:
        		Intent myIntent = new Intent(this, HelpAboutActivity.class);
        	    startActivity(myIntent);				       		
        		return true;
        	case MENU_SEND_MMS_HTC:
        		sendMMSHtc();
        		return true;
        	case MENU_TREE:
        		// The list index picks the background: 0 tree1, 1 tree4, 2 tree5, 3 tree6.
        		// currentTree marks the checked entry, and choosing the entry already checked
        		// changes nothing.
        		final CharSequence[] items = {"Standard Tree", "Snowy Tree", "Green Tree", "Frozen Tree"};
    	    	AlertDialog.Builder builder = new AlertDialog.Builder(ChristmasTreeActivity.this);
    	    	builder.setTitle("Choose tree");
    	    	builder.setSingleChoiceItems(items, currentTree, new DialogInterface.OnClickListener() {
    	    	    public void onClick(DialogInterface dialog, int item) {
    	    	    	if(item != currentTree){
    	    		         if(item == 0){
    	    	 	            main.setBackgroundResource(R.drawable.tree1);
    	    	    		 }else if(item == 1){
    	    	    	        main.setBackgroundResource(R.drawable.tree4);
    	    	    		 }else if(item == 2){
    	    	     	        main.setBackgroundResource(R.drawable.tree5);
    	    	    	     }else if(item == 3){
    	    	  	            main.setBackgroundResource(R.drawable.tree6);
    	    	    		 } 
    	    	    		currentTree = item;
                         }
    	                dialog.cancel();
    	                dialog.dismiss();
      	            }
    	    	    });
    	     	AlertDialog alert = builder.create();
    	    	alert.show();
        		return true;
        	default:
        		return false;      		
        }
       
    }
    
    //build a bitmap from a URL
    public Bitmap getBitmap (String urlBitmap ) throws IOException, SAXException, ParserConfigurationException { 
    	// Opens the connection and decodes the whole stream, blocking the calling thread until it
    	// is done. BitmapFactory returns null when the data is not a decodable image, and that
    	// null is passed on to the caller.
    	URL aURL = new URL(urlBitmap); 
    	URLConnection conn = aURL.openConnection();
    	conn.connect(); 
    	InputStream is = conn.getInputStream(); 
    	BufferedInputStream bis = new BufferedInputStream(is); 
    	Bitmap bm = BitmapFactory.decodeStream(bis); 
    	bis.close(); 
    	is.close();
    	return bm;
	}   
    
    ///////////////////////
    
    //ask confirmation and remove all the icons
    public void quit(){
    	// The confirmation cannot be cancelled by BACK, so only Yes or No closes it. Yes removes
    	// every placed view from main.
    	AlertDialog.Builder builder = new AlertDialog.Builder(ChristmasTreeActivity.this);
		builder.setMessage("Are you sure?")
		.setCancelable(false)
		.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int id) {	
				removeAllIcons();
				clearArrayBitmap();
		        		}
		        })
		.setNegativeButton("No", new DialogInterface.OnClickListener() {
		       public void onClick(DialogInterface dialog, int id) {
		        dialog.cancel();
		      }
		});
    	AlertDialog alert = builder.create();
		alert.show();
    }
    private void removeAllIcons(){
  	  	if(arrayGlitterView != null ){
			// Each removal has its own try, so one failing view does not stop the rest. The list
			// is emptied afterwards in any case.
			for (int i = 0; i < arrayGlitterView.size(); i++) {
				try{
					main.removeView(arrayGlitterView.get(i));
				}catch(Exception e){e.printStackTrace();}
			}
			arrayGlitterView.clear();	
		}
  }
    public void clearOne(){
    	// Only switches the mode; the erasing itself happens on later touches in the erase case.
    	AppModel.typeDraw = DrawMode.DRAW_ERASE_MODE;
    }
    public void editText(){
    	showDialog(DIALOG_INSERT_TEXT);
    }
    
    private boolean prepareTree(){
    	boolean lReturn = true;
		try{
    		}catch(Exception e){
    			lReturn = false;
    		}
    		return lReturn;
    }
    
    
    /**
     * Renders the tree and writes three files numbered by the "tree_progress" counter. The counter
     * is raised only after all three are written, so a failed save reuses the same number next
     * time. With a counter of 3 it writes tree_3.png, tn_tree_3.jpg and tree_3.xml, then stores
     * tree_progress=4 and tree_saved_number=3. On a false return, msgerror holds the text for
     * DIALOG_ERROR.
     */
    private boolean saveTreeScreen(){
    	int w;
    	int h;
    	//save image on sdcard
		FileOutputStream out = null;
		FileOutputStream outt = null;
		Bitmap image = null;
		w = main.getWidth();
		h = main.getHeight();
		//read the tree counter
		final SharedPreferences lprefs = getSharedPreferences("christmasprolivesettings", 0);
		progressTree = lprefs.getInt("tree_progress", 0);
		try {
			// The read-only state is tested first. The following not-mounted test would also
			// reject it, but with the wrong message.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
				msgerror = getString(R.string.error_sdcard_notw);
				return false;
			} else if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				msgerror = getString(R.string.error_sdcard_notm);
				return false;
			}			
			
			String lName = "/tree_"+progressTree+".png";
			// The data directory is the default base, and the external storage path replaces it
			// whenever that directory exists.
			lSdcardPath = Environment.getDataDirectory().getPath();
			if(Environment.getExternalStorageDirectory().exists()){
				  lSdcardPath = Environment.getExternalStorageDirectory().getPath();
			}
			// The three folder levels are created one at a time, and each only when it is missing.
			File fileDir = new File(lSdcardPath, "/Pictures");
			if (!fileDir.exists()) {
				fileDir.mkdirs();
			}
			fileDir = new File(lSdcardPath + "/Pictures", "/1473labswall");
			if (!fileDir.exists()) {
				fileDir.mkdirs();
			}
			fileDir = new File(lSdcardPath + "/Pictures" + "/1473labswall", "/christmas_tree");
			if (!fileDir.exists()) {
				fileDir.mkdirs();
			}
			

			// The controls, the modify panel and the galleries are hidden before main is drawn, so
			// none of them appear in either bitmap.
			buttLuci.setVisibility(View.INVISIBLE);
			buttdecoration.setVisibility(View.INVISIBLE);
			buttEffect.setVisibility(View.INVISIBLE);
			buttErase.setVisibility(View.INVISIBLE);
			AppModel.buttAdjust.setVisibility(View.INVISIBLE);
			iconModify.setVisibility(View.INVISIBLE);
			galleryEffect.setVisibility(View.INVISIBLE);
			galleryLuci.setVisibility(View.INVISIBLE);
			galleryDecoration.setVisibility(View.INVISIBLE);
			
			// The thumbnail is drawn while lights and effects are still visible, then scaled to a
			// quarter of each side. For example, a 480x800 main gives a 120x200 JPEG.
			imageThumbnail = Bitmap.createBitmap(main.getWidth(), main.getHeight(), Bitmap.Config.RGB_565);
            final Canvas  lBitmapcanvasT = new Canvas( imageThumbnail );  
            main.draw(lBitmapcanvasT);
			//create the small thumbnail
			imageThumbnail = Bitmap.createScaledBitmap(imageThumbnail, main.getWidth()/4, main.getHeight()/4, false);
			
			// Lights and effects are hidden before the full-size render, so the PNG holds only the
			// tree and ornaments. The lights and effects are written separately by writeXml.
			for(IconView glt: arrayGlitterView){
				if(glt.isLight() || glt.isEffect()){
					glt.setVisibility(View.INVISIBLE);
				}
			}				
			image = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
            final Canvas  lBitmapcanvas = new Canvas( image );  
            main.draw(lBitmapcanvas);
			Bitmap imageMask = BitmapUtility.applyMaskAlphaToColor(image, Color.parseColor("#000010"));	    	
	    	nameImage = lSdcardPath + "/Pictures/1473labswall/christmas_tree" + lName;
	    	File fpicture = new File(nameImage);
			fpicture.createNewFile();			
			out = new FileOutputStream(fpicture);
			// Bitmap.compress returning false is reported with the storage-full message.
			if (!imageMask.compress(Bitmap.CompressFormat.PNG, 90, out)) {
				msgerror = getString(R.string.error_sdcard_full);
				return false;
			}else{
				out.close();				
				//save thumbnail
				String lNameThumb = "/tn_tree_"+progressTree+".jpg";
				String nameImageThumbnail = lSdcardPath + "/Pictures/1473labswall/christmas_tree" + lNameThumb;
				File fpicturet = new File(nameImageThumbnail);
				fpicturet.createNewFile();			
				outt = new FileOutputStream(fpicturet);
				if (!imageThumbnail.compress(Bitmap.CompressFormat.JPEG, 70, outt)) {
					msgerror = getString(R.string.error_sdcard_full);
					return false;
				}
				outt.close();
				//save the xml and the settings
				String nomeXml = lSdcardPath + "/Pictures/1473labswall/christmas_tree" + "/tree_"+progressTree+".xml";
				File ft = new File(nomeXml);
				ft.createNewFile();	
				writeXml(nomeXml);
				// The preferences are written only after the PNG, JPEG and XML have all been
				// written. tree_saved_path points at the new PNG, and tree_saved_use and
				// tree_default mark it as the tree in use.
				final Editor prefsedit = lprefs.edit();
	    		prefsedit.putInt("tree_progress", progressTree+1);
	    		prefsedit.putString("tree_saved_path", nameImage);
	    		prefsedit.putInt("tree_saved_number", progressTree);
	    		prefsedit.putBoolean("tree_saved_use", true);
	    		prefsedit.putBoolean("tree_default", false);
	    		prefsedit.commit();
				if(isFromSettings)msgerror = "The tree rendering was successful!\n";
				else msgerror = "The tree rendering was successful!\nClicking OK, you\u2019ll go in the Live Wallpaper section of your phone (just as doing HOME" +
						  "->Wallpaper->Live wallpapers)\nNow select Christmas MyTree live Wallpaper";
				return true;
			}
	    	
		} catch (Exception e) {
			// Full storage is detected only by this text in the message. Every other exception
			// gets the not-found message.
			if(e.getMessage() != null && e.getMessage().contains("No space left on device")){
				msgerror = "No space left on device";
			}else{
				msgerror = getString(R.string.error_sdcard_notfound);
			}
			e.printStackTrace();
			return false;
		}finally{
			// The streams are closed here again because an early return or an exception can skip
			// the closes in the try block.
			if( out != null){	
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}	
			if( outt != null){
				try {
					outt.close();		
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// imageThumbnail at this point is the scaled copy, which is the one recycled here.
			if (image != null) image.recycle();
			if (imageThumbnail != null) imageThumbnail.recycle();
			// The controls, lights and effects hidden for the rendering come back, also when it
			// fails.
			buttLuci.setVisibility(View.VISIBLE);
			buttdecoration.setVisibility(View.VISIBLE);
			buttEffect.setVisibility(View.VISIBLE);
			buttErase.setVisibility(View.VISIBLE);
			AppModel.buttAdjust.setVisibility(View.VISIBLE);
			for(IconView glt: arrayGlitterView){
				glt.setVisibility(View.VISIBLE);
			}
		}
    }
   
    public void sendMMS(){
		try{
			 // Renders the whole of main, lights and controls included, into a bitmap and inserts
			 // it into the media store. The returned content URI is attached to an ACTION_SEND
			 // intent offered through a chooser. Any failure shows the message dialog with the
			 // exception text added.
			 Bitmap image = Bitmap.createBitmap(main.getWidth(), main.getHeight(), Bitmap.Config.RGB_565);
	         final Canvas  lBitmapcanvas = new Canvas( image );  
	         main.draw(lBitmapcanvas);	        
			 String url = Media.insertImage(getContentResolver(), image, "temp.png", null);				
			 String lIntentAction = Intent.ACTION_SEND;
			 Intent sendIntent = new Intent(lIntentAction);				
			 sendIntent.putExtra("sms_body",""); 
			 sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(url));
			 sendIntent.setType("image/jpeg");	 
			 startActivity(Intent.createChooser(sendIntent,"Choose destination:"));
		 }catch (Exception e) {
			    showDialogError("An error occur on saving image.\nRetry later to send greetings. \n"+e.getMessage());
				e.printStackTrace();
			}
     }
    
    // send greetings via mms (htc)
    public void sendMMSHtc(){
		try{
			 Bitmap image = Bitmap.createBitmap(main.getWidth(), main.getHeight(), Bitmap.Config.RGB_565);
	         final Canvas  lBitmapcanvas = new Canvas( image );  
	         main.draw(lBitmapcanvas);
	    	 String url = Media.insertImage(getContentResolver(), image, "temp.png", null);				
			 String lIntentAction = Intent.ACTION_SEND;
			 // Same flow as sendMMS, except that when Build.BRAND equals the tested value the
			 // intent action becomes the custom "android.intent.action.SEND_MSG".
			 if(Build.BRAND.equals("htc_wwe")){
			 	lIntentAction = "android.intent.action.SEND_MSG";
			 }
			 Intent sendIntent = new Intent(lIntentAction);				
			 sendIntent.putExtra("sms_body",""); 
			 sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(url));
			 sendIntent.setType("image/jpeg");	 
			 startActivity(Intent.createChooser(sendIntent,"Choose destination:"));
		 }catch (Exception e) {
			    showDialogError("An error occur on saving image.\nRetry later to send greetings. \n"+e.getMessage());
				e.printStackTrace();
			}
     }
    
    //create the dialogs by id
    @Override
    protected AlertDialog onCreateDialog(int id) {
       // This runs only the first time each id is shown. Later showings reuse the dialog, and only
       // onPrepareDialog runs again. Each case first sets the mode to DRAW_NONE so that touches do
       // nothing while the dialog is being opened.
       AlertDialog lDialog = null;
       switch(id) {
       case DIALOG_IMAGE_SAVED:
    	   AppModel.typeDraw = DrawMode.DRAW_NONE;
    	   lDialog = getDialogSaved();
    	   break;
       case DIALOG_LIST_PICTURE_HOW_TO_FIT: {
    	   final CharSequence[] items = getResources().getTextArray(R.array.optFotoString_text);
    	   AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	   builder.setTitle("How to fit");
    	   builder.setItems(items, new DialogInterface.OnClickListener() {
    		   public void onClick(DialogInterface dialog, int item) {
    			   // The list position is passed one-based, so the first entry gives 1. The
    			   // background changes only when AppModel.sfondo is non-null after the call, and
    			   // a failed load returns before closing the list.
    			   OPT_HOW_FIT_PHOTO = item;
    			   try{
    				   BitmapUtility.getSfondoFoto(uriSelectedImage, getContentResolver(), item + 1);
    			   }catch(OutOfMemoryError eout){
    				   msgerror = getString(R.string.error_load_picture) + eout.getMessage();
    				   showDialog(DIALOG_ERROR);
    				   eout.printStackTrace();
    				   return;
    			   }catch(Exception e){
    				   msgerror = getString(R.string.error_load_picture) + e.getMessage();
    				   showDialog(DIALOG_ERROR);
    				   e.printStackTrace();
    				   return;
    			   }
    			   if(AppModel.sfondo != null){
    				   BitmapDrawable lImageDraw = new BitmapDrawable(AppModel.sfondo);
    				   main.setBackgroundDrawable(lImageDraw);
    			   }
    			   dialog.dismiss();
    			   dialog.cancel();
    		   }
    	   });
    	   lDialog = builder.create();
    	   break;
       }
       case DIALOG_ERROR:
    	   AppModel.typeDraw = DrawMode.DRAW_NONE;
    	   lDialog = getDialogError();
    	   break;
       case DIALOG_PAUSE:
    	   AppModel.typeDraw = DrawMode.DRAW_NONE;
    	   lDialog = getDialogPause();
           break; 
       // This id sets idle mode but builds no dialog, so lDialog stays null.
       case DIALOG_WEBBACK:
	   	 AppModel.typeDraw = DrawMode.DRAW_NONE;
	  	 break;
       case DIALOG_WARNING:
    	   AppModel.typeDraw = DrawMode.DRAW_NONE;
    	   lDialog = getDialogWarning();
    	   break;
       default:lDialog = null;
       }
       return lDialog;
    }
   
    /**
     * Reused dialogs would keep the text of their first showing, so DIALOG_ERROR reloads msgerror
     * every time. For DIALOG_IMAGE_SAVED the text set here replaces the saved-path text set in getDialogSaved.
     */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        String lMessage;
    	switch (id) {
            // Because this text replaces the saved-path text, the file location is not what the
            // user sees on repeat showings.
            case DIALOG_IMAGE_SAVED:
            	AppModel.typeDraw = DrawMode.DRAW_NONE;
            	if(isFromSettings) lMessage = "The tree rendering was successful!\n";
            	else lMessage = "The tree rendering was successful!\nClicking OK, you\u2019ll go in the Live Wallpaper section of your phone (just as doing HOME" +
            			"->Wallpaper->Live wallpapers)\nNow select Christmas MyTree live Wallpaper";
            	((TextView)dialog.findViewById(R.id.textDialog)).setText(lMessage);
                break;
            case DIALOG_ERROR:
            	AppModel.typeDraw = DrawMode.DRAW_NONE;
            	TextView t = (TextView)dialog.findViewById(R.id.textDialog);
            	t.setText(msgerror);
                break;
            default: break;
        }
     }
    
    private AlertDialog getDialogSaved(){
		// The OK button closes the dialog and then always finishes this screen. When the screen
		// was not opened from settings, it first tries to launch the system live wallpaper
		// chooser. If that launch throws, the message dialog is requested just before finish.
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layoutSimple = inflater.inflate(R.layout.simpledialog, (ViewGroup) findViewById(R.id.layout_root));
		AlertDialog.Builder builderDelete = new AlertDialog.Builder(this);
		builderDelete.setView(layoutSimple);
		final AlertDialog alertSaveDialog = builderDelete.create();
		
		TextView lText = (TextView)layoutSimple.findViewById(R.id.textDialog);
		lText.setText(getString(R.string.msgSaved)+nameImage);
		lText.setTypeface(AppModel.fontType);
		lText.setTextSize(22);		
		Button lButt = (Button) layoutSimple.findViewById(R.id.buttDialog);
		lButt.setText("Ok");
		lButt.setTypeface(AppModel.fontType);
		lButt.setOnClickListener(new OnClickListener() {
		  public void onClick(View v) {
			 alertSaveDialog.cancel();
			 alertSaveDialog.dismiss();			
			if(!isFromSettings){
				try{
					Intent intent = new Intent();
			        intent.setAction("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER");
			        showToast("Choose \"Christmas MyTree Live Wallpaper\" in the list to start the Live Wallpaper.");
			        startActivityForResult(intent, REQUEST_CODE);
				}catch (Exception e){
					showDialogError("Sorry, but your phone doesn't support the Live Wallpapers.");
				}
			}
			finish();
		  }
		});
		return alertSaveDialog; 
	}   
	
	/**
	 * Single entry point for showing a custom message. It stores the text before showDialog, so
	 * onPrepareDialog picks it up even when the dialog already exists.
	 */
	public void showDialogError(String message) {
		msgerror = message;
		showDialog(DIALOG_ERROR);
	}
    /**
     * isDialogForFirstUsage is consumed by the first build of DIALOG_ERROR. Since the dialog is then
     * reused, this choice is made only once.
     */
    private AlertDialog getDialogError(){
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layoutSimple ;
		// Both branches inflate the same layout; only the first-use branch also sets a minimum
		// width.
		if(isDialogForFirstUsage){
		 layoutSimple = inflater.inflate(R.layout.simpledialog, (ViewGroup) findViewById(R.id.layout_root));
		 layoutSimple.setMinimumWidth(AppModel.screenSizeW * 0);
		}else{
		 layoutSimple = inflater.inflate(R.layout.simpledialog, (ViewGroup) findViewById(R.id.layout_root));
		}
		AlertDialog.Builder builderDelete = new AlertDialog.Builder(this);
		builderDelete.setView(layoutSimple);
		// Kept in a field so that the OK listener can close the dialog. Every build overwrites
		// this field.
		alertError2Dialog = builderDelete.create();
		TextView lText = (TextView)layoutSimple.findViewById(R.id.textDialog);
		lText.setText(msgerror);
		lText.setTypeface(AppModel.fontType);
		if(isDialogForFirstUsage) lText.setTextSize(16);
		isDialogForFirstUsage = false;
		Button lButt = (Button) layoutSimple.findViewById(R.id.buttDialog);
		lButt.setText("Ok");
		lButt.setTypeface(AppModel.fontType);
		lButt.setOnClickListener(new OnClickListener() {
		  public void onClick(View v) {
			 alertError2Dialog.cancel();  
			 alertError2Dialog.dismiss();
		  }
		});
		return alertError2Dialog; 
	}
    
    
    /**
     * Start Rendering runs saveTreeScreen on the UI thread. Its result picks the saved dialog
     * or the message dialog showing msgerror.
     */
    private AlertDialog getDialogWarning(){
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layoutSimple = inflater.inflate(R.layout.simpledialog, (ViewGroup) findViewById(R.id.layout_root));
		AlertDialog.Builder builderDelete = new AlertDialog.Builder(this);
		builderDelete.setView(layoutSimple);
		alertErrorDialog = builderDelete.create();
		msgerror = "Now the rendering of your tree will start in order to make it available as Live Wallpaper.\n The tree will be saved on your SD card.\n Wait for a little while...";
		TextView lText = (TextView)layoutSimple.findViewById(R.id.textDialog);
		lText.setText(msgerror);
		lText.setTextSize(22);
		lText.setTypeface(AppModel.fontType);
		Button lButt = (Button) layoutSimple.findViewById(R.id.buttDialog);
		lButt.setText("Start Rendering...");
		lButt.setTypeface(AppModel.fontType);
		lButt.setOnClickListener(new OnClickListener() {
		  public void onClick(View v) {
			 alertErrorDialog.cancel();  
			 alertErrorDialog.dismiss();
			 // The rendering runs directly in the click handler, so the screen waits until all
			 // files are written. The result then picks the saved dialog or the message dialog.
			 if(saveTreeScreen()) showDialog(DIALOG_IMAGE_SAVED);
			 else showDialog(DIALOG_ERROR);
		  }
		});
		return alertErrorDialog; 
	}
    
    private AlertDialog getDialogPause(){
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Uses the two-button layout. Both buttons pass the stored BACK event to the base class.
		// Yes then leads to the render prompt, and No finishes the screen without saving.
		View layoutSimple = inflater.inflate(R.layout.simpledialog2, (ViewGroup) findViewById(R.id.layout_root));
		AlertDialog.Builder builderDelete = new AlertDialog.Builder(this);
		builderDelete.setView(layoutSimple);
		final AlertDialog alertSaveDialog = builderDelete.create();		
		TextView lText = (TextView)layoutSimple.findViewById(R.id.textDialog);
		lText.setText("Do you want to save your tree?");
		lText.setTypeface(AppModel.fontType);
		Button lButt = (Button) layoutSimple.findViewById(R.id.buttDialog);
		lButt.setText("Yes");
		lButt.setTypeface(AppModel.fontType);
		lButt.setOnClickListener(new OnClickListener() {
		  public void onClick(View v) {
			 alertSaveDialog.cancel();
			 alertSaveDialog.dismiss();
			 showDialog(DIALOG_WARNING);
			 ChristmasTreeActivity.super.onKeyDown(mkeyCode, mevent);
		  }
		});
		Button lButtCancel = (Button) layoutSimple.findViewById(R.id.buttDialogCancel);
		lButtCancel.setText("No");
		lButtCancel.setTypeface(AppModel.fontType);
		lButtCancel.setOnClickListener(new OnClickListener() {
		  public void onClick(View v) {
			 alertSaveDialog.cancel();
			 alertSaveDialog.dismiss();
			 ChristmasTreeActivity.super.onKeyDown(mkeyCode, mevent);
			 finish();
		  }
		});
		return alertSaveDialog; 
	}
    
    
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
    	super.onActivityResult(reqCode, resultCode, data);
    	switch (reqCode) {
        // 111 is the request code used by the background-photo menu action. The chosen image URI
        // is kept for the fit dialog, which performs the actual load. Other codes, REQUEST_CODE
        // included, are ignored.
        case 111:
            if (resultCode == Activity.RESULT_OK) {
                try {
                	uriSelectedImage = data.getData();
          		   	showDialog(DIALOG_LIST_PICTURE_HOW_TO_FIT);
                } catch (Exception e) { 
                	showDialogError(e.getMessage());
                	e.printStackTrace(); 
                } 
            }
            break;
        default: 
       	break;
    }
    }
    
	public ArrayList <IconView> getArrayGlitterView() {
		return arrayGlitterView;
	}
	
	/**
	 * Replaces only the list reference. Views already added to main stay there, and only the icons
	 * in the new list are touched by erase, save and cleanup.
	 */
	public void setArrayGlitterView(ArrayList <IconView> arrayGlitterView) {
		this.arrayGlitterView = arrayGlitterView;
	}
	@SuppressWarnings("deprecation")
	public void getScreenSize(){
    	// Stores the full display size in AppModel. A high-density screen wider than 320 pixels
    	// selects the high-density settings, so a 480-pixel-wide high-density screen qualifies
    	// while a 320-pixel one does not. Low density selects the low-density settings. Other
    	// densities change nothing in Global.
    	DisplayMetrics dm = new DisplayMetrics();
    	this.getWindowManager().getDefaultDisplay().getMetrics(dm);
    	AppModel.screenSizeW = dm.widthPixels;
    	AppModel.screenSizeH = dm.heightPixels;
    	if(dm.densityDpi == DisplayMetrics.DENSITY_HIGH && dm.widthPixels > 320) Global.setHighDensity();
    	else if(dm.densityDpi == DisplayMetrics.DENSITY_LOW){
    		Global.setLowDensity();
    		//fullscreen on low density screens
    		final Window win = getWindow();
    		win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN , WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	}
    }
    
    private void clearArrayBitmap(){
  	  	if(arrayGlitterView != null){
			// Recycles each icon's bitmap and detaches its drawable. Each icon has its own try, so
			// a failure skips only that icon, and the list is emptied at the end.
			for (int i = 0; i < arrayGlitterView.size(); i++) {
				try{
					final BitmapDrawable bitmDr = arrayGlitterView.get(i).getBitmapDrawable();
					bitmDr.getBitmap().recycle();
					bitmDr.setCallback(null);
				}catch(Exception e){e.printStackTrace();}			
			}
			arrayGlitterView.clear();
		}
  }
public void showToast(int idText){
	// Custom long toast centred vertically, showing the icon image beside the text of the given
	// string resource.
	LayoutInflater inflater = getLayoutInflater();
	View layout = inflater.inflate(R.layout.toast_layout, (ViewGroup) findViewById(R.id.toast_layout_root));
	ImageView buttCart = (ImageView) layout.findViewById(R.id.image);
	buttCart.setImageResource(R.drawable.icontoast);
	TextView text = (TextView) layout.findViewById(R.id.text);
	text.setGravity(Gravity.CENTER_VERTICAL);
	text.setText(getString(idText));
	Toast toastmess = new Toast(getApplicationContext());
	toastmess.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
	toastmess.setDuration(Toast.LENGTH_LONG);
	toastmess.setView(layout);
	toastmess.show();
}

protected void showProgressDialog(String message){
	// The dialog is built once and reused afterwards. On later calls the message argument is
	// ignored and the first message stays.
	if(progressDialog != null){
		progressDialog.show();
	}else{
			progressDialog = new ProgressDialog(main.getContext());
			progressDialog.setTitle("");
			progressDialog.setMessage(message);
			progressDialog.setIndeterminate(true);
        progressDialog.setIndeterminateDrawable(main.getResources().getDrawable(R.drawable.progress_indeterminate));
        progressDialog.show();   
        }
}

//creation of the xml file needed for the live wallpaper
private void writeXml(final String nomefile) throws FileNotFoundException {
	// Writes one item for each light or effect; ornaments are skipped because they are already in
	// the PNG. Each line holds the type, the top-left corner derived from the centre, the size and
	// the rotation. For example, a light at x=200, y=300 with size 64 and rotation 0 gives
	// "<item>TYPE 168 268 64 0</item>", where TYPE is the view's type field.
	String ENCODING = "ISO-8859-1";	
	final PrintWriter out = new PrintWriter(new FileOutputStream(nomefile));
	out.println("<?xml version=\"1.0\" encoding=\"" + ENCODING + "\"?>");
	out.println("<!DOCTYPE USERS SYSTEM \"users.dtd\">");
	out.println("<string-array name=\"lucine\">");
    for (int i = 0; i < arrayGlitterView.size(); i++) {          
        final IconView luc = arrayGlitterView.get(i);
        if(luc.isEffect() || luc.isLight()){        	
        	out.println("<item>" + luc.type + " " + (luc.x-luc.size/2) + " " + (luc.y-luc.size/2) +" " + luc.size + " " + luc.rotate+"</item>"); 
         }
    }
    out.println("</string-array>"); 	
	out.flush();
	out.close();
}
//compute if the point x and y is on the tree
private boolean isOnTree(float x, float y){
	boolean lReturn = false;
	final int ax = Global.TRIANGLE_A_X;
	final int ay = Global.TRIANGLE_A_Y;
	final int bx = Global.TRIANGLE_B_X;
	final int by = Global.TRIANGLE_B_Y;
	final int cx = Global.TRIANGLE_C_X;
	final int cy = Global.TRIANGLE_C_Y;
		
	// c and d are the cross-product signs of the point against the lines through A-B and A-C. The
	// point counts as on the tree only when c is negative and d is positive, and the line through
	// B-C is not tested. With A=(100,0), B=(0,200) and C=(200,200), the point (100,100) gives
	// c=-10000 and d=10000, so it is inside.
	final float c = (ay-by)*x - (ax-bx)*y  + ax*by - ay*bx;
	final float d = (ay-cy)*x - (ax-cx)*y  + ax*cy - ay*cx;
	if(d>0 && c<0){
		lReturn = true;
	}
	return lReturn ;
}
public void showToast(String string) {
	// Same toast as the resource-id version, but with the given text and no icon image set.
	LayoutInflater inflater = getLayoutInflater();
	View layout = inflater.inflate(R.layout.toast_layout, (ViewGroup) findViewById(R.id.toast_layout_root));
	TextView text = (TextView) layout.findViewById(R.id.text);
	text.setGravity(Gravity.CENTER_VERTICAL);
	text.setText(string);
	Toast toastmess = new Toast(getApplicationContext());
	toastmess.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
	toastmess.setDuration(Toast.LENGTH_LONG);
	toastmess.setView(layout);
	toastmess.show();	
}
}
