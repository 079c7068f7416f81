/*
 * Drives the settings screen under Robolectric by tapping preferences by title, then checks the
 * stored preferences, the dialogs and the intents started. Saved trees come from the tree maker
 * through ChristmasTreeActivityTest's static helpers, which share the same preference file and
 * tree folder. Bar dialogs are moved with drag, which ends the drag the way a user does, because
 * stored and shown values follow the end of the drag. Values stored from a bar are offset from its
 * progress, for example snow progress 200 is stored as 275.
 */
package zenmelix.wallpaper.christmastreepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zenmelix.wallpaper.christmastreepro.ChristmasTreeActivityTest.dialogText;
import static zenmelix.wallpaper.christmastreepro.ChristmasTreeActivityTest.treeDir;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChristmasWallpaperSettingsTest {
	/**
	 * JUnit makes a new instance for each test, so each test starts with a newly built screen.
	 */
	ChristmasWallpaperSettings settings = Robolectric.buildActivity(ChristmasWallpaperSettings.class).setup().get();

	SharedPreferences prefs() {
		return settings.getSharedPreferences("christmasprolivesettings", 0);
	}

	/**
	 * Taps the preference with this title in the screen's list.
	 */
	void click(String title) {
		// Positions in the adapter count category rows too, which is why the click uses the
		// adapter's own index. Idling lets the click's handler and any dialog it opens finish. The
		// loop throws an AssertionError when no title matches.
		ListView list = settings.getListView();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			if (item instanceof Preference && title.equals(String.valueOf(((Preference) item).getTitle()))) {
				list.performItemClick(null, i, i);
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError("no preference " + title);
	}

	/**
	 * Returns only direct children, so for the screen these are the categories themselves.
	 */
	static List<Preference> all(PreferenceGroup group) {
		List<Preference> list = new ArrayList<Preference>();
		for (int i = 0; i < group.getPreferenceCount(); i++) {
			list.add(group.getPreference(i));
		}
		return list;
	}

	/**
	 * Two trees saved by the tree maker, numbered 0 and 1.
	 */
	static void saveTwoTrees() {
		// Saving needs mounted storage. Each launch and save writes the next number.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ChristmasTreeActivityTest.save(ChristmasTreeActivityTest.launch(new Intent()));
		ChristmasTreeActivityTest.save(ChristmasTreeActivityTest.launch(new Intent()));
	}

	@Test
	public void opensWithItsCategories() {
		List<String> titles = new ArrayList<String>();
		for (Preference category : all(settings.getPreferenceScreen())) {
			titles.add(category.getTitle().toString());
		}
		assertEquals(List.of("Tree Settings", "Background Settings", "Snow Settings", "Sparkling Settings",
				"Lights Settings (only for the default tree)", "Other Examplesoft Applications", "Other Examplesoft Live Wallpapers"), titles);
	}

	@Test
	public void makeYourCustomTreeOpensTheTreeMakerFromSettings() {
		click("Make your custom tree");
		Intent intent = shadowOf(settings).getNextStartedActivity();
		assertEquals(ChristmasTreeActivity.class.getName(), intent.getComponent().getClassName());
		// The FromSettings extra tells the tree maker it was opened from settings.
		assertTrue(intent.getBooleanExtra("FromSettings", false));

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ChristmasTreeActivity treeMaker = ChristmasTreeActivityTest.launch(new Intent().putExtras(intent.getExtras()));
		// Opened from settings, the intro leaves out the Live Wallpaper section part.
		assertFalse(dialogText().contains("Live Wallpaper section"));
		ChristmasTreeActivityTest.save(treeMaker);
		assertEquals("The tree rendering was successful!\n", dialogText());
		ChristmasTreeActivityTest.press(R.id.buttDialog);
		assertTrue(treeMaker.isFinishing());
		// Here the OK on the result dialog finishes without starting the wallpaper chooser.
		assertNull(shadowOf(treeMaker).getNextStartedActivity());
	}

	@Test
	public void savedTreesTellsTheStorageState() {
		// one screen: the message dialog shows each state's own text
		String[][] states = {
			{Environment.MEDIA_MOUNTED, "No Tree saved!"},
			{Environment.MEDIA_UNMOUNTED, settings.getString(R.string.error_sdcard_notm)},
			{Environment.MEDIA_MOUNTED_READ_ONLY, settings.getString(R.string.error_sdcard_notw)},
			{Environment.MEDIA_MOUNTED, "No Tree saved!"}};
		// MOUNTED comes back last to show the plain message returns after the error texts.
		for (String[] state : states) {
			ShadowEnvironment.setExternalStorageState(state[0]);
			click("Saved Trees");
			assertEquals(state[1], dialogText());
		}
	}

	/**
	 * Taps the thumbnail at this position in the Saved Trees gallery, and waits for the dialog to
	 * close.
	 */
	int pickSavedTree(int position) throws Exception {
		click("Saved Trees");
		Dialog galleryDialog = ShadowDialog.getLatestDialog();
		Gallery gallery = galleryDialog.findViewById(R.id.gallery);
		assertEquals(2, gallery.getCount());
		assertNotNull(((ImageView) gallery.getAdapter().getView(position, null, gallery)).getDrawable());
		gallery.performItemClick(null, position, position);
		// Polls up to 250 times 20 ms, about 5 s, idling each time, because the dialog may not
		// have closed after the first idle.
		for (int i = 0; i < 250 && galleryDialog.isShowing(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(galleryDialog.isShowing());
		return prefs().getInt("tree_saved_number", -1);
	}

	@Test
	public void aSavedTreePickedFromTheGalleryBecomesTheWallpapersTree() throws Exception {
		saveTwoTrees();
		click("Default Tree");
		assertTrue(((CheckBoxPreference) settings.findPreference("tree_default")).isChecked());
		int first = pickSavedTree(0);
		assertEquals(new File(treeDir(), "tree_" + first + ".png").getPath(), prefs().getString("tree_saved_path", null));
		assertTrue(prefs().getBoolean("tree_saved_use", false));
		assertFalse(((CheckBoxPreference) settings.findPreference("tree_default")).isChecked());

		int second = pickSavedTree(1);
		// The two positions give numbers 0 and 1 in some order, so only their sum is fixed.
		assertEquals(1, first + second);
		assertEquals(new File(treeDir(), "tree_" + second + ".png").getPath(), prefs().getString("tree_saved_path", null));
	}

	@Test
	public void theDefaultTreeCheckboxChoosesTheDefaultOrTheSavedTree() {
		// The first click checks Default Tree, which turns the saved tree off and stores the path
		// as defaultTree.
		click("Default Tree");
		assertFalse(prefs().getBoolean("tree_saved_use", true));
		assertEquals("defaultTree", prefs().getString("tree_saved_path", null));
		click("Default Tree");
		assertTrue(prefs().getBoolean("tree_saved_use", false));

		// with a tree saved, checking keeps it, and unchecking goes back to it
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ChristmasTreeActivityTest.save(ChristmasTreeActivityTest.launch(new Intent()));
		String saved = prefs().getString("tree_saved_path", null);
		// With a tree saved, its path is kept while the default is checked, so unchecking restores
		// it.
		click("Default Tree");
		assertFalse(prefs().getBoolean("tree_saved_use", true));
		click("Default Tree");
		assertTrue(prefs().getBoolean("tree_saved_use", false));
		assertEquals(saved, prefs().getString("tree_saved_path", null));
	}

	/**
	 * Moves the open dialog's bar as a drag that ends at this progress.
	 */
	static SeekBar drag(int progress) {
		SeekBar bar = ShadowDialog.getLatestDialog().findViewById(R.id.seekrotate);
		// The value is applied when the drag ends, so onStopTrackingTouch is called after
		// setProgress.
		bar.setProgress(progress);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		return bar;
	}

	@Test
	public void snowQuantityIsStoredByOkOnly() {
		click("Snow Quantity");
		assertEquals(500, drag(200).getMax());
		ShadowDialog.getLatestDialog().findViewById(R.id.buttonok).performClick();
		// The stored value is progress + 75: 200 + 75 = 275.
		assertEquals(275, prefs().getInt("num_object", 0));

		click("Snow Quantity");
		drag(400);
		// Close discards the drag, so 275 stays.
		ShadowDialog.getLatestDialog().findViewById(R.id.buttonclose).performClick();
		assertEquals(275, prefs().getInt("num_object", 0));
	}

	@Test
	public void theSnowLabelFollowsItsBands() {
		click("Snow Quantity");
		TextView label = ShadowDialog.getLatestDialog().findViewById(R.id.textLabelNumber);
		assertEquals("little snow", label.getText().toString());
		prefs().edit().putInt("num_object", 575).commit();
		// The screen is rebuilt so the dialog reads the new 575, which is lots of snow.
		settings = Robolectric.buildActivity(ChristmasWallpaperSettings.class).setup().get();
		click("Snow Quantity");
		label = ShadowDialog.getLatestDialog().findViewById(R.id.textLabelNumber);
		assertEquals("lots of snow", label.getText().toString());
		int[] progress = {124, 125, 274, 275, 425, 426};
		// Stored values are progress + 75, so 124 → 199 is little, 125 → 200 is normal, 274 → 349
		// is normal and 275 → 350 starts lots.
		String[] bands = {"little snow", "normal snow", "normal snow", "lots of snow", "lots of snow", "lots of snow"};
		for (int i = 0; i < progress.length; i++) {
			drag(progress[i]);
			assertEquals(progress[i] + 75 + " snow", bands[i], label.getText().toString());
		}
		drag(0);
		drag(500);
		assertEquals("lots of snow", label.getText().toString());
	}

	@Test
	public void lightsNumberIsStoredByOk() {
		// The lights category is titled as applying only to the default tree, so the default tree
		// is chosen first.
		click("Default Tree");
		click("Lights Number");
		assertEquals(150, drag(100).getMax());
		assertEquals("150", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textLabelNumber)).getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.buttonok).performClick();
		assertEquals(150, prefs().getInt("num_lights", 0));
	}

	@Test
	public void eachListStoresTheValueTheWallpaperReads() {
		click("Default Tree");
		// Each row holds the preference title, the option index, the key, the stored value and the
		// dialog title. The first title ends in a space, as the preference's title does.
		String[][] lists = {
			{"Default Background ", "1", "back_list_preference", "sfondo2", "Default Background"},
			{"Snow Speed", "2", "speed_list_preference", "F", "Snow speed"},
			{"Sparkling Effect", "2", "sparkle_type_preference", "FF", "Sparkling effect"},
			{"Lights Color", "3", "light_color_preference", "Blue", "Lights Color"},
			{"Lights Shape", "2", "light_shape_preference", "Circle", "Lights Shape"}};
		for (String[] list : lists) {
			click(list[0]);
			ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
			assertEquals(list[4], dialog.getTitle().toString());
			dialog.clickOnItem(Integer.parseInt(list[1]));
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(list[3], prefs().getString(list[2], null));
		}
	}

	@Test
	public void eachOtherAppLinkOpensTheMarket() {
		// Preferences 5 and 6 are the two "Other" categories, which hold 14 links between them.
		List<Preference> links = all((PreferenceGroup) settings.getPreferenceScreen().getPreference(5));
		links.addAll(all((PreferenceGroup) settings.getPreferenceScreen().getPreference(6)));
		assertEquals(14, links.size());
		for (Preference link : links) {
			click(link.getTitle().toString());
			Intent market = shadowOf(settings).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, market.getAction());
			assertEquals("market", market.getData().getScheme());
			// Each link opens its own market URI.
			assertEquals(link.getIntent().getData(), market.getData());
		}
	}

	@Test
	public void theTreeGalleryDialogListsTheSavedThumbnails() throws Exception {
		// no folder yet, then one tree, then two
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		int saved = 0;
		for (int count : new int[] {0, 1, 2}) {
			for (; saved < count; saved++) {
				ChristmasTreeActivityTest.save(ChristmasTreeActivityTest.launch(new Intent()));
			}
			// The dialog is built directly, which checks the counts with no folder, then one tree,
			// then two.
			Dialog dialog = new AlertTree2GalleryDialog(settings).getDialogBackImage();
			dialog.show();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(count, ((Gallery) dialog.findViewById(R.id.gallery)).getCount());
		}
	}
}
