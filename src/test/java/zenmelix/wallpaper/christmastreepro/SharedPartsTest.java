/*
 * Robolectric tests for the shared helpers: the font cache, the colour, array, theme and bitmap
 * utilities, and the screen-fitting of photos into AppModel's background. They also cover the
 * glitter view's drawing and hit area, and image-id lookup by name. Most checks build small
 * solid-colour bitmaps with filled() and read single pixels back, so each expected colour follows
 * from the sizes and positions given. The photo test works on AppModel's static screen size and
 * sfondo field, so its screen size must be set first.
 */
package zenmelix.wallpaper.christmastreepro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import zenmelix.wallpaper.utility.ArrayUtility;
import zenmelix.wallpaper.utility.BitmapUtility;
import zenmelix.wallpaper.utility.ColorUtility;
import zenmelix.wallpaper.utility.Global;
import zenmelix.wallpaper.utility.ThemeUtility;
import zenmelix.wallpaper.view.GlitterView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SharedPartsTest {

	static Bitmap filled(int width, int height, int colour) {
		// ARGB_8888 keeps full alpha, so a colour of 0 stands for a transparent pixel in the mask
		// checks.
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(colour);
		return bitmap;
	}

	@Test
	public void theFontIsLoadedFromTheAssetsOnce() {
		AssetManager assets = RuntimeEnvironment.getApplication().getAssets();
		FontManager fonts = FontManager.getInstance(assets);
		Typeface font = fonts.getFont(Constant.DEFAULT_FONT);
		assertNotNull(font);
		// The no-argument getInstance returns the instance made above, and the font comes from its
		// cache rather than being loaded again.
		assertSame(font, FontManager.getInstance().getFont(Constant.DEFAULT_FONT));
		try {
			fonts.getFont("fonts/missing.ttf");
			// A font path with no asset behind it has to throw a RuntimeException instead of
			// returning a value.
			fail("a missing font asset loads");
		} catch (RuntimeException expected) {
		}
	}

	@Test
	public void colourUtilityFollowsItsPalette() {
		int[] palette = ColorUtility.getColors();
		assertEquals(24, palette.length);
		for (int i = 0; i < palette.length; i++) {
			assertEquals(palette[i], ColorUtility.toColor(i));
		}
		// An index past the palette's 24 entries gives black.
		assertEquals(Color.BLACK, ColorUtility.toColor(30));
		int multicolour = ColorUtility.toColor(24);
		// Index 24, just past the palette, gives some palette colour rather than a fixed one, so
		// the test checks membership only.
		assertTrue(Arrays.stream(palette).anyMatch(c -> c == multicolour));
		for (int i = 0; i < 50; i++) {
			int random = ColorUtility.getRandomColor();
			assertTrue(Arrays.stream(palette).anyMatch(c -> c == random));
			assertEquals(255, Color.alpha(ColorUtility.getFullRandomColor()));
		}
	}

	@Test
	public void arrayUtilitySplitsAndPresets() {
		int[] part1 = new int[3], part2 = new int[2];
		ArrayUtility.splitArray(new int[] {1, 2, 3, 4, 5}, part1, part2);
		// The first part takes as many leading elements as it holds, and the second part takes the
		// rest.
		assertArrayEquals(new int[] {1, 2, 3}, part1);
		assertArrayEquals(new int[] {4, 5}, part2);
		int[] untouched = {9};
		ArrayUtility.splitArray(new int[] {7}, untouched, untouched);
		// A one-element source split into two one-element parts, here the same array, leaves that
		// array as it was.
		assertArrayEquals(new int[] {9}, untouched);

		assertEquals(3, ArrayUtility.getGradient(6).length);
		assertArrayEquals(new int[] {Color.RED, Color.GREEN, Color.YELLOW}, ArrayUtility.getGradient(7));
		assertArrayEquals(new int[] {Color.BLACK, Color.WHITE}, ArrayUtility.getGradient(1));
		// An index with no preset gives two zero (transparent) colours.
		assertArrayEquals(new int[] {0, 0}, ArrayUtility.getGradient(13));

		assertEquals("fonts/calligrapher.ttf", ArrayUtility.getTypefaceFromImageFont("font_calligrapher"));
		assertEquals("fonts/", ArrayUtility.getTypefacePathFromImageFont("calligrapher"));
		assertEquals(43, ArrayUtility.getDecorationArray().length);
	}

	@Test
	public void themeUtilityLooksUpThemesAndTheirImages() throws Exception {
		ThemeUtility.setThemes(new String[] {"Christmas", "Easter", "Christmas"});
		// Lookups go by position in the array set above; a position past its end gives "".
		assertEquals("Easter", ThemeUtility.getStringRecurrence(1));
		assertEquals("", ThemeUtility.getStringRecurrence(3));
		// "Christmas" appears at positions 0 and 2 and gives 2; a name that is not there gives -1.
		assertEquals(2, ThemeUtility.getIntRecurrence("Christmas"));
		assertEquals(-1, ThemeUtility.getIntRecurrence("Birthday"));

		assertEquals(Global.NUM_BACK_C, ThemeUtility.getResourceImages(4, Global.ID_IMG_TYPE_BACK).length);
		// Theme 15 gives 20 zeros for backgrounds, that is, no images, but it still gives a full
		// set of icons.
		assertArrayEquals(new int[20], ThemeUtility.getResourceImages(15, Global.ID_IMG_TYPE_BACK));
		assertEquals(Global.NUM_ICON_M, ThemeUtility.getResourceImages(15, Global.ID_IMG_TYPE_ICON).length);
		try {
			ThemeUtility.getResourceImages(4, 3);
			fail("an unknown type gives images");
		} catch (Exception expected) {
			assertEquals("Type Resource unknow", expected.getMessage());
		}
	}

	@Test
	public void bitmapMasksKeepReplaceOrClearPixels() {
		Bitmap tile = filled(2, 1, Color.RED);
		tile.setPixel(1, 0, Color.parseColor("#000010"));
		Bitmap masked = BitmapUtility.applyMaskAlphaToColor(tile, Color.parseColor("#000010"));
		assertEquals(Color.RED, masked.getPixel(0, 0));
		// Pixels equal to the given colour are cleared to transparent, and the others are kept.
		assertEquals(0, masked.getPixel(1, 0));

		Bitmap mask = filled(3, 1, 0);
		mask.setPixel(1, 0, Color.BLUE);
		mask.setPixel(2, 0, Color.BLACK);
		Bitmap photo = filled(3, 1, Color.RED);
		Bitmap overlaid = BitmapUtility.applyMask(photo, mask);
		assertEquals(Color.RED, overlaid.getPixel(0, 0));
		assertEquals(Color.BLUE, overlaid.getPixel(1, 0));
		// applyMask keeps the photo where the mask is transparent and takes the mask's colour
		// wherever it is opaque, black included.
		assertEquals(Color.BLACK, overlaid.getPixel(2, 0));
		Bitmap cut = BitmapUtility.applyMaskFoto(photo, mask);
		assertEquals(Color.RED, cut.getPixel(0, 0));
		assertEquals(Color.BLUE, cut.getPixel(1, 0));
		// applyMaskFoto follows the same rule, except that black in the mask clears the pixel.
		assertEquals(0, cut.getPixel(2, 0));
		assertNull(BitmapUtility.applyMask(null, mask));
	}

	@Test
	public void aPhotoFillsFitsOrIsCroppedToTheScreen() throws Exception {
		// getSfondoFoto sizes its result from these static fields and stores it in
		// AppModel.sfondo, which each check below reads back.
		AppModel.screenSizeW = 320;
		AppModel.screenSizeH = 470;
		Uri small = photo("small.png", filled(100, 150, Color.RED));
		Uri wide = photo("wide.png", filled(400, 200, Color.BLUE));

		BitmapUtility.getSfondoFoto(small, RuntimeEnvironment.getApplication().getContentResolver(), 1);
		assertEquals(320, AppModel.sfondo.getWidth());
		assertEquals(470, AppModel.sfondo.getHeight());
		// Mode 1 stretches the 100 by 150 photo to the whole 320 by 470 screen.
		assertEquals(Color.RED, AppModel.sfondo.getPixel(0, 0));

		BitmapUtility.getSfondoFoto(small, RuntimeEnvironment.getApplication().getContentResolver(), 2);
		assertEquals(320, AppModel.sfondo.getWidth());
		assertEquals(Color.BLACK, AppModel.sfondo.getPixel(5, 5));
		assertEquals(Color.RED, AppModel.sfondo.getPixel(160, 235));
		// Mode 2 centres the photo unscaled on black: it spans columns 110 to 209 and rows 160 to
		// 309, so (160, 235) is red while (5, 5) and (211, 235) are black.
		assertEquals(Color.BLACK, AppModel.sfondo.getPixel(160 + 51, 235));

		BitmapUtility.getSfondoFoto(wide, RuntimeEnvironment.getApplication().getContentResolver(), 3);
		assertEquals(320, AppModel.sfondo.getWidth());
		assertEquals(470, AppModel.sfondo.getHeight());
		// Mode 3 crops the 400 by 200 photo so that it covers the full 320 by 470 screen.
		assertEquals(Color.BLUE, AppModel.sfondo.getPixel(0, 0));

		// a photo of the screen's size is filled and cropped whole; one of its shape, or narrower,
		// is cropped to the screen
		Uri screenSized = photo("screen.png", filled(320, 470, Color.GREEN));
		BitmapUtility.getSfondoFoto(screenSized, RuntimeEnvironment.getApplication().getContentResolver(), 1);
		assertEquals(Color.GREEN, AppModel.sfondo.getPixel(319, 469));
		Uri[] shapes = {screenSized, photo("half.png", filled(160, 235, Color.GREEN)), photo("narrow.png", filled(100, 200, Color.GREEN))};
		for (Uri uri : shapes) {
			BitmapUtility.getSfondoFoto(uri, RuntimeEnvironment.getApplication().getContentResolver(), 3);
			assertNotNull(uri.getLastPathSegment(), AppModel.sfondo);
			assertEquals(470, AppModel.sfondo.getHeight());
			assertEquals(Color.GREEN, AppModel.sfondo.getPixel(319, 469));
		}

		BitmapUtility.getSfondoFoto(Uri.fromFile(new File("/no/such/photo.png")), RuntimeEnvironment.getApplication().getContentResolver(), 1);
		// An unreadable photo leaves sfondo null.
		assertNull(AppModel.sfondo);
	}

	static Uri photo(String name, Bitmap bitmap) throws Exception {
		// The PNG is written to the app's cache directory so that the content resolver can open
		// its file Uri.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return Uri.fromFile(file);
	}

	@Test
	public void aGlitterIsDrawnInItsSquareAndHitAroundItsCentre() {
		// A glitter centred at (50, 50) with size 20 draws its image in the square from 40 to 59
		// on each axis.
		GlitterView glitter = new GlitterView(RuntimeEnvironment.getApplication(), 50, 50, 20, 0, new BitmapDrawable(filled(10, 10, Color.RED)));
		Bitmap screen = filled(100, 100, 0);
		glitter.draw(new Canvas(screen));
		assertEquals(Color.RED, screen.getPixel(41, 41));
		assertEquals(Color.RED, screen.getPixel(58, 58));
		assertEquals(0, screen.getPixel(38, 50));

		assertTrue(glitter.isErasable(80, 20));
		// The hit area reaches 30 pixels from the centre on each axis: (80, 20) counts, but (81,
		// 50) does not.
		assertFalse(glitter.isErasable(81, 50));
		glitter.move(20, 20);
		assertTrue(glitter.isErasable(0, 0));
		screen.eraseColor(0);
		glitter.draw(new Canvas(screen));
		// move sets a new centre at (20, 20), so the square now runs from 10 to 29.
		assertEquals("moved", Color.RED, screen.getPixel(28, 28));
		assertEquals(0, screen.getPixel(45, 45));
		glitter.changeSize(40);
		screen.eraseColor(0);
		glitter.draw(new Canvas(screen));
		assertEquals("resized around its centre", Color.RED, screen.getPixel(1, 1));
		assertEquals(Color.RED, screen.getPixel(38, 38));
		// Resizing to 40 keeps the centre at (20, 20), so the square now runs from 0 to 39.
		assertEquals(0, screen.getPixel(41, 41));
	}

	@Test
	public void imageIdsAreFoundByName() {
		assertEquals(R.drawable.c_icon7, AlertGreetingsDialog.toImageId("c_icon7"));
		// A name with no drawable, or null, gives 0 instead of throwing.
		assertEquals(0, AlertGreetingsDialog.toImageId("c_icon99"));
		assertEquals(0, AlertGreetingsDialog.toImageId(null));
	}
}
