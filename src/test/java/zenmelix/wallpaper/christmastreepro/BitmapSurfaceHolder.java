package zenmelix.wallpaper.christmastreepro;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.service.wallpaper.WallpaperService;

import com.android.internal.view.BaseSurfaceHolder;

import java.lang.reflect.Field;

/**
 * The host's part for a wallpaper engine under Robolectric, whose own surface gives no canvas: a
 * surface holder whose canvas draws into a bitmap, handed to the engine as the system would start
 * it on a surface.
 */
public class BitmapSurfaceHolder extends BaseSurfaceHolder {
	public final Bitmap bitmap;

	BitmapSurfaceHolder(int width, int height) {
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	}

	/**
	 * Creates the engine's surface at the given size and makes it visible, as the system does.
	 */
	static BitmapSurfaceHolder start(WallpaperService.Engine engine, int width, int height) throws Exception {
		BitmapSurfaceHolder holder = new BitmapSurfaceHolder(width, height);
		Field field = WallpaperService.Engine.class.getDeclaredField("mSurfaceHolder");
		field.setAccessible(true);
		field.set(engine, holder);
		engine.onCreate(holder);
		engine.onSurfaceCreated(holder);
		engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, width, height);
		engine.onVisibilityChanged(true);
		return holder;
	}

	@Override
	public Canvas lockCanvas() {
		return new Canvas(bitmap);
	}

	@Override
	public Canvas lockCanvas(Rect dirty) {
		return lockCanvas();
	}

	@Override
	public void unlockCanvasAndPost(Canvas canvas) {
	}

	@Override
	public Rect getSurfaceFrame() {
		return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
	}

	@Override
	public boolean isCreating() {
		return false;
	}

	@Override
	public void setKeepScreenOn(boolean screenOn) {
	}

	@Override
	public void onUpdateSurface() {
	}

	@Override
	public void onRelayoutContainer() {
	}

	@Override
	public boolean onAllowLockCanvas() {
		return true;
	}
}
