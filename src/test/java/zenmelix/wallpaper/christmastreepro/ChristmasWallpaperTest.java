/*
 * Robolectric tests that run the live wallpaper service at 320 by 470 and check what its engine
 * draws and keeps. Each test first writes the shared preferences (or a tree saved through the tree
 * maker's tests), then calls start() to build the service, its engine and a bitmap-backed surface.
 * Only after that does it step frames with frame(). The pixel checks look for a majority of an
 * area rather than single pixels, and they skip the boxes that the service's lights and sparkles
 * cover. State is read straight from the service's lucine, customLucine, effects and neve arrays.
 */
package zenmelix.wallpaper.christmastreepro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static zenmelix.wallpaper.christmastreepro.ChristmasTreeActivityTest.centre;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Environment;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChristmasWallpaperTest {
	/**
	 * Surface size in pixels. The pixel helpers index a frame as y * W + x, so W must match the
	 * width the surface was started with.
	 */
	static final int W = 320, H = 470;

	ChristmasWallpaper service;
	WallpaperService.Engine engine;
	BitmapSurfaceHolder surface;

	/**
	 * The preferences file the service reads; tests edit it before start() to choose the initial
	 * setup, or after it to test live changes.
	 */
	SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("christmasprolivesettings", 0);
	}

	/**
	 * Must run before frame() or any engine call, since those read the three fields set here; each
	 * call builds a fresh service and engine.
	 */
	void start() throws Exception {
		service = Robolectric.setupService(ChristmasWallpaper.class);
		engine = service.onCreateEngine();
		surface = BitmapSurfaceHolder.start(engine, W, H);
	}

	/**
	 * The next frame, 50 ms on, drawn over a magenta surface.
	 */
	int[] frame() {
		// Magenta first, so any pixel the wallpaper leaves unpainted stays magenta and fails the
		// colour checks instead of passing on a stale frame.
		surface.bitmap.eraseColor(Color.MAGENTA);
		// Advancing the main looper's clock 50 ms lets any callbacks due in that time run,
		// including the engine's drawing.
		ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		int[] pixels = new int[W * H];
		surface.bitmap.getPixels(pixels, 0, W, 0, 0, W, H);
		return pixels;
	}

	/**
	 * Whether most of the area at (x, y) shows this colour: snow, lights and sparkles fall at
	 * random over any one pixel.
	 */
	static void assertMostly(int colour, int[] pixels, int x, int y, int width, int height) {
		int near = 0;
		for (int j = y; j < y + height; j++) {
			for (int i = x; i < x + width; i++) {
				if (ChristmasTreeActivityTest.near(colour, pixels[j * W + i])) {
					near++;
				}
			}
		}
		// Strictly more than half must match: for a 30 by 30 area that is at least 451 of 900
		// pixels.
		assertTrue(Integer.toHexString(colour) + " at " + x + "," + y, near * 2 > width * height);
	}

	static boolean onTree(int x, int y) {
		// Two half-planes, one for each edge of a triangle with its apex at (161, 1) and base
		// corners at (0, 435) and (319, 429); the point must lie right of the left edge and left
		// of the right edge. For (160, 300) the left value is -47705 and the right one 47670, so
		// it counts. There is no check against the base.
		return (1 - 435) * x - (161 - 0) * y + 161 * 435 < 0 && (1 - 429) * x - (161 - 319) * y + 161 * 429 - 319 > 0;
	}

	/**
	 * Saves a tree with the tree maker: an ornament at (160, 300), a light at (120, 380) and an
	 * effect at (200, 380).
	 */
	static void saveTree() {
		// External storage is marked mounted so the maker can write its tree file.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ChristmasTreeActivityTest maker = new ChristmasTreeActivityTest();
		maker.open();
		maker.pick(R.id.butt_palla, R.id.gallerydecoration, 0);
		maker.tap(160, 300);
		maker.pick(R.id.butt_luci, R.id.galleryluci, 2);
		maker.tap(120, 380);
		maker.pick(R.id.butt_effect, R.id.galleryeffects, 1);
		maker.touch(MotionEvent.ACTION_DOWN, 200, 380);
		// After this the saved tree lives in the preferences and files that the next start()
		// reads.
		ChristmasTreeActivityTest.save(maker.activity);
	}

	/**
	 * Whether (x, y) falls in a light's glyph, drawn right of and above its point, with its glow.
	 */
	boolean inALight(int x, int y) {
		for (ChristmasWallpaper.Lucina light : service.lucine) {
			// The box widens the glyph's square, which runs from (x, y - size) to (x + size, y),
			// by 8 pixels on every side to take in the glow.
			if (light != null && x >= light.x - 8 && x <= light.x + light.size + 8 && y >= light.y - light.size - 8 && y <= light.y + 8) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Whether most of a band across the tree's foot shows the tree, where no light or sparkle lies.
	 */
	void assertTreeShows(int[] pixels) {
		// The band covers rows 398 to 423 and columns 20 to 299 near the tree's base. If lights
		// and sparkles covered every pixel, seen would be 0 and the check would fail.
		int tree = centre(R.drawable.tree), near = 0, seen = 0;
		for (int y = 398; y < 424; y++) {
			for (int x = 20; x < 300; x++) {
				if (!inALight(x, y) && !inASparkle(x, y)) {
					seen++;
					near += ChristmasTreeActivityTest.near(tree, pixels[y * W + x]) ? 1 : 0;
				}
			}
		}
		assertTrue("the tree at y 398", near * 2 > seen);
	}

	boolean inASparkle(int x, int y) {
		for (ChristmasWallpaper.Lucina sparkle : service.effects) {
			// Unlike a light, a sparkle's square starts at its point and runs down and right, with
			// exclusive ends and no glow margin.
			if (x >= sparkle.x && x < sparkle.x + sparkle.size && y >= sparkle.y && y < sparkle.y + sparkle.size) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void theDefaultTreeIsDrawnWithLightsSparklesAndSnow() throws Exception {
		prefs().edit().putString("light_color_preference", "Red").putString("light_shape_preference", "Square")
				.putInt("num_lights", 60).putInt("num_object", 100).putString("speed_list_preference", "F").commit();
		start();
		int[] pixels = frame();
		assertMostly(centre(R.drawable.sfondo1), pixels, 0, 0, 30, 30);
		assertTreeShows(pixels);
		int red = 0;
		for (int y = 0; y < H; y++) {
			for (int x = 0; x < W; x++) {
				int p = pixels[y * W + x];
				// A pixel counts as red when its red channel beats both green and blue by more
				// than 60. Each such pixel must lie inside some light's box, so red that appears
				// anywhere else fails the test.
				if (Color.red(p) > Color.green(p) + 60 && Color.red(p) > Color.blue(p) + 60) {
					red++;
					assertTrue("a red pixel at " + x + "," + y + " is no light's", inALight(x, y));
				}
			}
		}
		assertTrue(red > 0);
		int lights = 0;
		for (ChristmasWallpaper.Lucina light : service.lucine) {
			if (light != null) {
				lights++;
				assertTrue(onTree(light.x, light.y));
				assertEquals(Color.RED, light.color);
				assertEquals("\u25A0", light.type);
			}
		}
		// The test does not require all 60 requested lights to appear, only at least one and no
		// more than 60.
		assertTrue(lights > 0 && lights <= 60);

		for (ChristmasWallpaper.Lucina sparkle : service.effects) {
			int x = sparkle.x + sparkle.size / 2, y = sparkle.y + sparkle.size / 2;
			// The check uses each sparkle's centre, not its corner.
			assertTrue("a sparkle at " + x + "," + y, x >= 60 && x < 260 && y >= 60 && y < 420);
		}

		assertEquals(100, service.neve.length);
		int before = service.neve[50].inc;
		frame();
		// Each frame moves a flake's inc on by 3, unless it has just wrapped back to 0.
		assertTrue(service.neve[50].inc == before + 3 || service.neve[50].inc == 0);
	}

	@Test
	public void aSavedTreeIsDrawnWithItsOwnLightsAndEffects() throws Exception {
		saveTree();
		start();
		int[] pixels = frame();
		// The 16 by 16 area is centred on the ornament's tap point (160, 300).
		assertMostly(centre(R.drawable.c_icon1), pixels, 152, 292, 16, 16);
		assertMostly(centre(R.drawable.sfondo1), pixels, 0, 0, 30, 30);
		assertEquals(1, service.customLucine.length);
		// The saved light sits 24 pixels left of and above its tap at (120, 380).
		assertEquals(96, service.customLucine[0].x);
		assertEquals(356, service.customLucine[0].y);
		assertEquals(1, service.effects.length);
		assertArrayEquals(new int[] {R.drawable.l_icon3, R.drawable.e_icon2}, service.intBitmapLucine);
		// An effect's color field holds an index into intBitmapLucine rather than a colour; here
		// it is 1, the effect's image.
		assertEquals(R.drawable.e_icon2, service.intBitmapLucine[service.effects[0].color]);

		int alpha = service.customLucine[0].alpha;
		frame();
		// A custom light's alpha moves by 10 per frame, either up or down.
		assertEquals("the light fades", 10, Math.abs(service.customLucine[0].alpha - alpha));
	}

	@Test
	public void aTouchStartsASparkleBurstThere() throws Exception {
		start();
		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 200, 0));
		frame();
		// The touch is taken up at the next frame, not inside onTouchEvent, which is why frame()
		// runs before the check.
		assertTrue(service.neve[0].isBoom);
		assertEquals(100f, service.neve[0].xBoom, 0f);
		assertEquals(200f, service.neve[0].yBoom, 0f);
		frame();
		assertTrue(service.neve[0].alphaBoom < 255);
		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 200, 0));
		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 150, 250, 0));
		frame();
		// Slot 1 still takes the first touch's point, even after the ACTION_UP.
		assertEquals("the held finger's bursts go on", 100f, service.neve[1].xBoom, 0f);
		assertEquals("a new touch takes a free slot", 150f, service.neve[2].xBoom, 0f);
	}

	@Test
	public void scrollingShiftsTheBackgroundAndKeepsItOnScreen() throws Exception {
		start();
		// The offset is a private field of the engine, so the test reads it by reflection.
		Field offset = engine.getClass().getDeclaredField("xOffsetWall");
		offset.setAccessible(true);
		engine.onOffsetsChanged(0.25f, 0, 0.25f, 0, -100, 0);
		assertEquals(-100, offset.getInt(engine));
		engine.onOffsetsChanged(1, 0, 0.25f, 0, -400, 0);
		// The -400 request is held at 320 - 640 = -320, so the background's right edge stays at
		// the screen's right edge; the corner check below confirms it is still drawn there.
		assertEquals(W - 640, offset.getInt(engine));
		int[] pixels = frame();
		assertMostly(centre(R.drawable.sfondo1), pixels, W - 30, 0, 30, 30);
	}

	@Test
	public void aChangedPreferenceReachesTheRunningWallpaper() throws Exception {
		saveTree();
		start();
		prefs().edit().putString("light_color_preference", "Green").commit();
		prefs().edit().putInt("num_object", 300).commit();
		prefs().edit().putString("back_list_preference", "sfondo2").commit();
		// Each change is committed on its own, and together they must all reach the service by the
		// next frame.
		prefs().edit().putBoolean("tree_saved_use", false).commit();
		int[] pixels = frame();
		assertEquals(300, service.neve.length);
		assertMostly(centre(R.drawable.sfondo2), pixels, 0, 0, 30, 30);
		assertTreeShows(pixels);
		assertNotNull(service.lucine);
		for (ChristmasWallpaper.Lucina light : service.lucine) {
			assertTrue(light == null || light.color == Color.GREEN);
		}
		// With the saved tree switched off, the service falls back to one default sparkle image
		// instead of the tree's own.
		assertEquals("the default sparkles", 1, service.bitmapLucine.length);

		engine.onDestroy();
		prefs().edit().putInt("num_object", 200).commit();
		// After onDestroy, a later preference change leaves the service's snow array as it was.
		assertEquals("a closed wallpaper no longer follows", 300, service.neve.length);
	}
}
