/*
 * Keeps a single lazily created instance holding a cache of typefaces loaded from asset paths. The
 * first getInstance call with arguments builds it, and getFont then serves every later request for
 * the same name from the map.
 */
package zenmelix.wallpaper.christmastreepro;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import java.util.HashMap;

public class FontManager {
	private HashMap<String, Typeface> mapFontTypeface = null;
	private static AssetManager assetManager;
	private static String absolutePath;
	private static FontManager fontManager = null;
	
	private FontManager() {}
	
	private FontManager(AssetManager ass) {
		assetManager = ass;
		mapFontTypeface = new HashMap<String, Typeface>();
	}
	
	private FontManager(AssetManager ass, String file) {
		assetManager = ass;
		mapFontTypeface = new HashMap<String, Typeface>();
		absolutePath = file;
	}

	/**
	 * Only the first call to either overload builds the instance; later calls return it and ignore
	 * their arguments, including a different AssetManager.
	 */
	public static FontManager getInstance(AssetManager ass) {
		if(fontManager == null)
			fontManager = new FontManager(ass);
		
		return fontManager;
	}
	
	public static FontManager getInstance(AssetManager ass, String file) {
		if(fontManager == null)
			fontManager = new FontManager(ass, file);
		
		return fontManager;
	}	
	
	public static FontManager getInstance() {		
		return fontManager;
	}	
	
	/**
	 * On a cache miss the font is loaded once and stored, so a repeated name returns the same
	 * Typeface object.
	 */
	public Typeface getFont(String nameFont) {
		Typeface fontType = mapFontTypeface.get(nameFont);
		
		if(fontType == null) {
			fontType = Typeface.createFromAsset(assetManager, nameFont);
			mapFontTypeface.put(nameFont, fontType);
		}
		
		return fontType;
	}

	/**
	 * Affects only later cache misses; fonts already in the map stay as they were.
	 */
	public static void setAssetManager(AssetManager assetManager) {
		FontManager.assetManager = assetManager;
	}
	
}
