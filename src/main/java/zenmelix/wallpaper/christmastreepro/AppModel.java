/*
 * Holds app-wide state as public static fields with no instance, so any class reads and writes
 * them directly and changes are seen everywhere. Defaults: transparent background color, theme
 * recurrence 3, texture pattern name "v_icon1", label "No Recurrence", and no icon text.
 */
package zenmelix.wallpaper.christmastreepro;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageButton;
import android.widget.ImageView;

import java.util.Random;

import zenmelix.wallpaper.view.IconView;

public class AppModel {
	public static int backColor = Color.TRANSPARENT;
	public static int lineColor;
	public static int themeRecurrence = 3;
	public static IconView icon;
	public static Bitmap sfondo; 
	public static Bitmap backgroundIcon; 
	public static ImageButton buttAdjust;
	public static Typeface fontType;
	public static int sizeIcon;
	public static int rotateIcon;
	public static int screenSizeH;
	public static int screenSizeW;
	public static String texturePattern = "v_icon1";
	public static boolean isIconText = false;
	public static boolean moreOnWeb = false;
	public static int intTexturePattern;
	public static int prevTypeDraw;
	public static int typeDraw;
	public static String labelReccurence ="No Recurrence";
	public static String[] remoteImages;
	public static BitmapDrawable bitmapTexturePattern = null;
	public static String msgerror;
	/**
	 * One shared Random, so all callers draw from the same sequence.
	 */
	public static Random randomGenerator = new Random();
	public static ImageView mImageFrame;
	
}
