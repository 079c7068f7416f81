/*
 * Drives the tree maker activity under Robolectric with touches, gallery picks, menu items and
 * dialog buttons, then checks the placed icons, the drawn pixels, the files written on save and
 * the shared preferences. The usual flow is open, then pick a gallery item, then touch or tap
 * inside the tree, then read icons() or screen(). touch and click helpers idle the main looper so
 * work posted by the activity has run before any assertion. The static helpers launch, save,
 * press, dialogText and treeDir are also used by the settings test to make saved trees and read
 * the message dialog. Calling open again in one test builds a new activity over the same
 * preferences and storage, which is how relaunches are checked.
 */
package zenmelix.wallpaper.christmastreepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import zenmelix.wallpaper.utility.XmlReader;
import zenmelix.wallpaper.view.IconView;

/**
 * NATIVE graphics draws real pixels, which screen(), centre() and every colour assertion depend
 * on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChristmasTreeActivityTest {
	/**
	 * A point inside the tree triangle. A tap there adds an icon in draw mode, and the pixel there
	 * shows the tree or the icon on top of it.
	 */
	static final int TREE_X = 160, TREE_Y = 300;

	ChristmasTreeActivity activity;
	FrameLayout main;

	/**
	 * Uses the manifest's launch intent so the activity starts as it would from the home screen,
	 * with the caller's extras added. setup() runs the lifecycle through to resume.
	 */
	static ChristmasTreeActivity launch(Intent extras) {
		Context app = RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		launcher.putExtras(extras);
		return Robolectric.buildActivity(ChristmasTreeActivity.class, launcher).setup().get();
	}

	/**
	 * Each call replaces activity and main with a new instance.
	 */
	void open() {
		activity = launch(new Intent());
		main = activity.findViewById(R.id.main_view);
	}

	/**
	 * MotionEvent.obtain takes downTime, eventTime, action, x, y and metaState. Idling afterwards
	 * lets the activity's posted work run before the caller asserts.
	 */
	void touch(int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
		main.dispatchTouchEvent(event);
		event.recycle();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Sends a down and an up at the same point. In effect mode each of these two events adds an
	 * effect, so one tap adds two.
	 */
	void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/**
	 * Position p gives the type ending in p + 1, as the tests show: galleryluci 0 gives l_icon1,
	 * galleryluci 2 gives l_icon3 and galleryeffects 6 gives e_icon7.
	 */
	void pick(int button, int gallery, int position) {
		activity.findViewById(button).performClick();
		Gallery g = activity.findViewById(gallery);
		assertTrue(g.isShown());
		g.performItemClick(null, position, position);
		assertFalse(g.isShown());
	}

	/**
	 * The activity's own list of placed icons. This is separate from main's child views, so
	 * clearing is checked against both.
	 */
	List<IconView> icons() {
		return activity.getArrayGlitterView();
	}

	/**
	 * Drawing also advances the animation, which is why the light test draws repeatedly.
	 */
	Bitmap screen() {
		Bitmap bitmap = Bitmap.createBitmap(main.getWidth(), main.getHeight(), Bitmap.Config.ARGB_8888);
		main.draw(new Canvas(bitmap));
		return bitmap;
	}

	/**
	 * The drawable's middle pixel is the colour expected where that drawable is drawn centred on a
	 * point.
	 */
	static int centre(int drawable) {
		Bitmap b = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), drawable);
		return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
	}

	/**
	 * Compares red, green and blue only, each within 9, and ignores alpha. For example, 0xff102030
	 * is near 0xff192030 because red differs by 9, but it is not near 0xff1a2030 because red
	 * differs by 10.
	 */
	static boolean near(int expected, int actual) {
		return Math.abs(Color.red(expected) - Color.red(actual)) < 10
				&& Math.abs(Color.green(expected) - Color.green(actual)) < 10
				&& Math.abs(Color.blue(expected) - Color.blue(actual)) < 10;
	}

	static void assertColour(int expected, int actual) {
		assertTrue(Integer.toHexString(actual) + " is not near " + Integer.toHexString(expected), near(expected, actual));
	}

	/**
	 * The latest dialog Robolectric saw shown. For this activity that is the message dialog with
	 * textDialog, buttDialog and buttDialogCancel.
	 */
	static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	static String dialogText() {
		return ((TextView) dialog().findViewById(R.id.textDialog)).getText().toString();
	}

	static void press(int button) {
		dialog().findViewById(button).performClick();
	}

	/**
	 * The same preference file the settings screen writes, so both tests read the same keys.
	 */
	SharedPreferences prefs() {
		return activity.getSharedPreferences("christmasprolivesettings", 0);
	}

	/**
	 * The folder that save fills with tree_N.png, tn_tree_N.jpg and tree_N.xml.
	 */
	static File treeDir() {
		return new File(Environment.getExternalStorageDirectory(), "Pictures/1473labswall/christmas_tree");
	}

	void save() {
		save(activity);
	}

	/**
	 * Menu Save, then Start Rendering.
	 */
	static void save(Activity treeMaker) {
		// Item id 4 opens the save dialog. The result dialog that follows stays open so the caller
		// can read it.
		shadowOf(treeMaker).clickMenuItem(4);
		press(R.id.buttDialog);
	}

	@Test
	public void opensTheTreeWithItsButtonsAndGalleries() {
		open();
		for (int id : new int[] {R.id.butt_palla, R.id.butt_luci, R.id.butt_effect, R.id.butt_erase, R.id.butt_adjust}) {
			assertTrue(activity.findViewById(id).isShown());
		}
		// The gallery counts are the numbers of ornaments, lights and effects on offer.
		assertEquals(43, ((Gallery) activity.findViewById(R.id.gallerydecoration)).getCount());
		assertEquals(12, ((Gallery) activity.findViewById(R.id.galleryluci)).getCount());
		assertEquals(7, ((Gallery) activity.findViewById(R.id.galleryeffects)).getCount());
		// With nothing placed, the tree shown is tree1.
		assertColour(centre(R.drawable.tree1), screen().getPixel(TREE_X, TREE_Y));
	}

	@Test
	public void theIntroShowsOnTheFirstLaunchOnly() {
		open();
		assertTrue(dialog().isShowing());
		assertTrue(dialogText().contains("This is your first usage"));
		assertTrue(dialogText().contains("Live Wallpaper section"));
		TextView text = dialog().findViewById(R.id.textDialog);
		// The intro's text is 16 sp, so the check is 16 times scaledDensity in pixels.
		assertEquals("the long intro has its own size", 16 * activity.getResources().getDisplayMetrics().scaledDensity, text.getTextSize(), 0.01f);
		ScrollView scroll = (ScrollView) text.getParent();
		scroll.fullScroll(View.FOCUS_DOWN);
		// After scrolling to the bottom, scrollY plus the viewport height equals the text's
		// height, so the whole text can be reached.
		assertEquals("the last line scrolls into view", text.getHeight(), scroll.getScrollY() + scroll.getHeight());
		View ok = dialog().findViewById(R.id.buttDialog);
		int[] at = new int[2];
		ok.getLocationOnScreen(at);
		assertTrue("OK stays on screen", at[1] + ok.getHeight() <= activity.getResources().getDisplayMetrics().heightPixels);
		press(R.id.buttDialog);
		assertFalse(dialog().isShowing());

		// getShownDialogs counts every dialog shown in this test. A count still at 1 means the
		// relaunch did not show the intro again.
		open();
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void anOrnamentIsAddedWhereTheTreeIsTapped() {
		open();
		pick(R.id.butt_palla, R.id.gallerydecoration, 0);
		tap(TREE_X, TREE_Y);
		// The point (300, 100) lies outside the triangle, so this tap adds nothing.
		tap(300, 100);
		assertEquals(1, icons().size());
		// x is the tapped point, not the icon's corner.
		assertEquals(TREE_X, icons().get(0).x);
		assertColour(centre(R.drawable.c_icon1), screen().getPixel(TREE_X, TREE_Y));
	}

	@Test
	public void aLightFadesInAndOut() {
		open();
		pick(R.id.butt_luci, R.id.galleryluci, 0);
		tap(TREE_X, TREE_Y);
		assertTrue(icons().get(0).isLight());
		assertEquals("l_icon1", icons().get(0).type);
		int bright = screen().getPixel(TREE_X, TREE_Y);
		// Fifteen more draws move the fade far enough that the pixel at the light changes.
		for (int i = 0; i < 15; i++) {
			screen();
		}
		assertNotEquals(bright, screen().getPixel(TREE_X, TREE_Y));
	}

	@Test
	public void anEffectHasARandomSizeAndADragLeavesATrail() {
		open();
		pick(R.id.butt_effect, R.id.galleryeffects, 6);
		tap(TREE_X, TREE_Y);
		// The tap's down and up each added one effect.
		assertEquals(2, icons().size());
		assertTrue(icons().get(0).isEffect());
		assertEquals("e_icon7", icons().get(0).type);
		// Effects get a random size below the 48 that ornaments and lights have.
		assertTrue(icons().get(0).size < 48);
		touch(MotionEvent.ACTION_DOWN, 140, 250);
		touch(MotionEvent.ACTION_MOVE, 150, 260);
		touch(MotionEvent.ACTION_MOVE, 160, 270);
		// The down and the two moves add three more effects: 2 + 3 = 5.
		assertEquals(5, icons().size());
	}

	@Test
	public void aPlacedOrnamentIsDraggedAlongTheTree() {
		open();
		pick(R.id.butt_palla, R.id.gallerydecoration, 3);
		tap(TREE_X, TREE_Y);
		// The down lands 5 pixels right of the ornament's centre, which still hits it and grabs
		// it.
		touch(MotionEvent.ACTION_DOWN, TREE_X + 5, TREE_Y);
		touch(MotionEvent.ACTION_MOVE, 150, 350);
		// This point is off the tree, so the ornament stays at (150, 350) from the previous move.
		touch(MotionEvent.ACTION_MOVE, 319, 350);
		touch(MotionEvent.ACTION_UP, 319, 350);
		assertEquals(1, icons().size());
		assertEquals(150, icons().get(0).x);
		assertEquals(350, icons().get(0).y);
		tap(TREE_X, TREE_Y);
		assertEquals("the ornament mode comes back", 2, icons().size());
	}

	@Test
	public void theAdjustPanelResizesAndRotatesTheSelectedOrnament() {
		open();
		pick(R.id.butt_palla, R.id.gallerydecoration, 0);
		tap(TREE_X, TREE_Y);
		View panel = activity.findViewById(R.id.icon_modify);
		activity.findViewById(R.id.butt_adjust).performClick();
		assertEquals(View.VISIBLE, panel.getVisibility());
		screen();
		// This tap lands on the ornament and makes it the one the bars change.
		tap(TREE_X, TREE_Y);
		IconView icon = icons().get(0);

		((SeekBar) panel.findViewById(R.id.seek)).setProgress(50);
		((SeekBar) panel.findViewById(R.id.seekrotate)).setProgress(270);
		assertEquals(78, icon.size);
		assertEquals(90, icon.rotate);
		// it grows from its top-left corner, and a touch finds it there
		assertTrue(icon.isErasable(TREE_X - 24 + 77, TREE_Y - 24 + 77));
		// a rotated ornament whose bitmap is gone draws nothing, as an unrotated one does
		icon.getBitmapDrawable().getBitmap().recycle();
		screen();

		// The move's x and y become the panel's left and top margins.
		MotionEvent drag = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 30, 40, 0);
		panel.findViewById(R.id.ImageButton01).dispatchTouchEvent(drag);
		assertEquals(30, ((FrameLayout.LayoutParams) panel.getLayoutParams()).leftMargin);
		assertEquals(40, ((FrameLayout.LayoutParams) panel.getLayoutParams()).topMargin);

		MotionEvent close = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0);
		panel.findViewById(R.id.ImageButton02).dispatchTouchEvent(close);
		// The close button hides the panel as INVISIBLE, not GONE.
		assertEquals(View.INVISIBLE, panel.getVisibility());
	}

	@Test
	public void eraseModeRemovesTheIconUnderATapOnly() {
		open();
		pick(R.id.butt_palla, R.id.gallerydecoration, 0);
		tap(TREE_X, TREE_Y);
		tap(TREE_X, TREE_Y + 100);
		IconView lower = icons().get(1);
		activity.findViewById(R.id.butt_erase).performClick();
		assertEquals("Erase Mode", ShadowToast.getTextOfLatestToast());
		// the hit square reaches half the icon's size from its centre, edges included
		tap(TREE_X + 25, TREE_Y);
		tap(TREE_X + 24, TREE_Y + 100 - 24);
		assertEquals(1, icons().size());
		assertEquals(TREE_Y, icons().get(0).y);
		// The erased icon is also gone from main's views.
		assertEquals(-1, main.indexOfChild(lower));

		activity.findViewById(R.id.butt_erase).performClick();
		assertEquals("Draw Mode", ShadowToast.getTextOfLatestToast());
		// Back in draw mode, a tap on the remaining ornament adds no new one.
		tap(TREE_X, TREE_Y);
		assertEquals(1, icons().size());
	}

	@Test
	public void onlyTapsInsideTheTreeTriangleCount() {
		open();
		pick(R.id.butt_palla, R.id.gallerydecoration, 0);
		// just inside and just outside the left edge, the right edge and the apex
		float[][] inside = {{60, 300}, {265, 300}, {161, 5}};
		float[][] outside = {{40, 300}, {280, 300}, {161, 0}};
		for (float[] p : outside) {
			tap(p[0], p[1]);
		}
		assertEquals(0, icons().size());
		for (float[] p : inside) {
			tap(p[0], p[1]);
		}
		assertEquals(3, icons().size());
	}

	@Test
	public void eachOfTheFourTreesBecomesTheBackground() {
		open();
		int[] trees = {R.drawable.tree4, R.drawable.tree5, R.drawable.tree6, R.drawable.tree1};
		for (int i = 0; i < trees.length; i++) {
			shadowOf(activity).clickMenuItem(320);
			// Item (i + 1) % 4 pairs items 1, 2, 3 and 0 with tree4, tree5, tree6 and tree1. The
			// last round returns to tree1, the tree shown on open.
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem((i + 1) % 4);
			assertColour(centre(trees[i]), screen().getPixel(TREE_X, TREE_Y));
		}
	}

	@Test
	public void clearAllRemovesEveryIconWhenAnsweredYes() {
		open();
		pick(R.id.butt_palla, R.id.gallerydecoration, 0);
		tap(TREE_X, TREE_Y);
		pick(R.id.butt_luci, R.id.galleryluci, 0);
		tap(TREE_X, TREE_Y + 60);
		shadowOf(activity).clickMenuItem(43);
		AlertDialog sure = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure?", shadowOf(sure).getMessage());
		sure.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets the Yes handler run before the count is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, icons().size());
		for (int i = 0; i < main.getChildCount(); i++) {
			assertFalse(main.getChildAt(i) instanceof IconView);
		}
	}

	@Test
	public void saveWritesTheTreeItsThumbnailAndItsLights() throws Exception {
		// Robolectric reports external storage as removed unless it is set.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		open();
		pick(R.id.butt_palla, R.id.gallerydecoration, 0);
		tap(TREE_X, TREE_Y);
		pick(R.id.butt_luci, R.id.galleryluci, 2);
		tap(120, 380);
		pick(R.id.butt_effect, R.id.galleryeffects, 1);
		touch(MotionEvent.ACTION_DOWN, 200, 380);
		// The effect's size is random, so it is read here to build the expected XML line.
		int effectSize = icons().get(2).size;
		save();

		assertTrue(dialogText().startsWith("The tree rendering was successful!"));
		File png = new File(treeDir(), "tree_0.png");
		Bitmap tree = BitmapFactory.decodeFile(png.getPath());
		assertColour(centre(R.drawable.c_icon1), tree.getPixel(TREE_X, TREE_Y));
		// Lights are left out of the PNG, so the tree shows at the light's spot while the ornament
		// is drawn in.
		assertColour(centre(R.drawable.tree1), tree.getPixel(120, 380));
		assertEquals("outside the tree is transparent", 0, Color.alpha(tree.getPixel(5, 5)));
		Bitmap thumbnail = BitmapFactory.decodeFile(new File(treeDir(), "tn_tree_0.jpg").getPath());
		assertEquals(main.getWidth() / 4, thumbnail.getWidth());
		assertEquals(main.getHeight() / 4, thumbnail.getHeight());
		// Each line is type, x, y, size and rotation, with x and y the top-left corner. For the
		// light tapped at (120, 380) with size 48, that gives 120 − 24 = 96 and 380 − 24 = 356.
		// The ornament has no line.
		assertEquals(List.of("l_icon3 96 356 48 0", "e_icon2 " + (200 - effectSize / 2) + " " + (380 - effectSize / 2) + " " + effectSize + " 0"),
				XmlReader.readXml(new File(treeDir(), "tree_0.xml").getPath()));
		// tree_progress counts saves and gives the next file number. tree_saved_number is the
		// number of this save.
		assertEquals(1, prefs().getInt("tree_progress", 0));
		assertEquals(png.getPath(), prefs().getString("tree_saved_path", null));
		assertEquals(0, prefs().getInt("tree_saved_number", -1));
		assertTrue(prefs().getBoolean("tree_saved_use", false));

		press(R.id.buttDialog);
		// After a launch from the home screen, the OK on the result dialog opens the live
		// wallpaper chooser and finishes the activity.
		assertEquals("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER", shadowOf(activity).getNextStartedActivity().getAction());
		assertTrue(activity.isFinishing());

		open();
		save();
		// The relaunch saves as number 1 because tree_progress is now 1.
		assertTrue(new File(treeDir(), "tree_1.png").exists());
		assertEquals(2, prefs().getInt("tree_progress", 0));
	}

	@Test
	public void saveWithoutMountedStorageShowsItsMessageAndKeepsTheNumber() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		open();
		save();
		assertEquals(activity.getString(R.string.error_sdcard_notm), dialogText());
		// No folder is made when storage is unmounted.
		assertFalse(treeDir().exists());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
		save();
		assertEquals(activity.getString(R.string.error_sdcard_notw), dialogText());

		// a file in the folder's place: the save fails, and the controls and lights come back
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		treeDir().getParentFile().mkdirs();
		assertTrue(treeDir().createNewFile());
		pick(R.id.butt_luci, R.id.galleryluci, 0);
		tap(TREE_X, TREE_Y);
		save();
		assertEquals(activity.getString(R.string.error_sdcard_notfound), dialogText());
		assertTrue(activity.findViewById(R.id.butt_palla).isShown());
		assertTrue(icons().get(0).isShown());

		treeDir().delete();
		save();
		// The save is still number 0, so the failed saves did not use up a number.
		assertTrue(new File(treeDir(), "tree_0.xml").exists());
	}

	@Test
	public void backAsksToSave() {
		open();
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("Do you want to save your tree?", dialogText());
		press(R.id.buttDialog);
		assertTrue(dialogText().startsWith("Now the rendering of your tree will start"));
		// Choosing to save from Back starts rendering and keeps the activity open. Choosing Cancel
		// finishes it.
		assertFalse(activity.isFinishing());

		open();
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		press(R.id.buttDialogCancel);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void helpAboutOpensTheHelpScreenAndCloseFinishesIt() {
		open();
		shadowOf(activity).clickMenuItem(200);
		Intent help = shadowOf(activity).getNextStartedActivity();
		Activity helpScreen = Robolectric.buildActivity(HelpAboutActivity.class, help).setup().get();
		assertEquals(activity.getString(R.string.messhelpapp), ((TextView) helpScreen.findViewById(R.id.textLabelone)).getText().toString());
		helpScreen.findViewById(R.id.buttonclose).performClick();
		assertTrue(helpScreen.isFinishing());
	}

	@Test
	public void aPickedPhotoBecomesTheBackgroundAsChosen() throws Exception {
		open();
		Uri photo = SharedPartsTest.photo("photo.png", SharedPartsTest.filled(100, 150, Color.RED));
		// Request code 111 with RESULT_OK and a photo URI is the result of a photo pick.
		activity.onActivityResult(111, Activity.RESULT_OK, new Intent().setData(photo));
		AlertDialog howToFit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("How to fit", shadowOf(howToFit).getTitle().toString());
		assertEquals(3, howToFit.getListView().getCount());
		// The first fit choice stretches the 100×150 photo until it reaches both far corners of
		// the view.
		shadowOf(howToFit).clickOnItem(0);
		Bitmap screen = screen();
		assertColour(Color.RED, screen.getPixel(5, 5));
		assertColour(Color.RED, screen.getPixel(main.getWidth() - 5, main.getHeight() - 5));
	}

	@Test
	public void sendMmsRendersTheTreeAndOpensTheChooser() {
		open();
		activity.sendMMS();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Choose destination:", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
	}
}
