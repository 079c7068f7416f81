package zenmelix.wallpaper.christmastreepro;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command (README): runs the app in Robolectric as Android would. It starts the launcher
 * activity from the manifest, the settings activity and the wallpaper service with its engine,
 * and saves what each shows as a PNG under target/. It is not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		DisplayMetrics screen = app.getResources().getDisplayMetrics();
		// the device's storage, which Robolectric reports as removed
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity treeMaker = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
		save(screenOf(treeMaker), "start-tree-maker.png");

		Activity settings = Robolectric.buildActivity(ChristmasWallpaperSettings.class).setup().get();
		save(screenOf(settings), "start-settings.png");

		Intent wallpaperIntent = new Intent(WallpaperService.SERVICE_INTERFACE).setPackage(app.getPackageName());
		ServiceInfo info = app.getPackageManager().queryIntentServices(wallpaperIntent, 0).get(0).serviceInfo;
		WallpaperService service = Robolectric.setupService(Class.forName(info.name).asSubclass(WallpaperService.class));
		BitmapSurfaceHolder surface = BitmapSurfaceHolder.start(service.onCreateEngine(), screen.widthPixels, screen.heightPixels);
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		save(surface.bitmap, "start-wallpaper.png");
	}

	/**
	 * The activity's window, with the dialog it shows, if any, drawn over its middle.
	 */
	static Bitmap screenOf(Activity activity) {
		ShadowLooper.idleMainLooper();
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		root.draw(canvas);
		Dialog dialog = ShadowDialog.getLatestDialog();
		Context owner = dialog == null ? null : dialog.getContext();
		while (owner instanceof ContextWrapper && owner != activity) {
			owner = ((ContextWrapper) owner).getBaseContext();
		}
		if (owner == activity && dialog.isShowing()) {
			View dialogView = dialog.getWindow().getDecorView();
			canvas.translate((root.getWidth() - dialogView.getWidth()) / 2f, (root.getHeight() - dialogView.getHeight()) / 2f);
			dialogView.draw(canvas);
		}
		return bitmap;
	}

	static void save(Bitmap bitmap, String name) throws Exception {
		File file = new File("target", name).getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved " + file);
	}
}
