/*
 * A Shape that draws one bitmap, either unscaled with its top-left at (x, y) or, once a rect is
 * set, stretched to fill that rect.
 */
package zenmelix.wallpaper.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.shapes.Shape;

public class Glitter extends Shape {
	private float x;
	private float y;

	private Rect rect = null;

	private BitmapDrawable bitmapDrawable;

	public Glitter() {
	}

	public Glitter(float ax, float ay, BitmapDrawable abitmapDrawable) {
		x = ax;
		y = ay;
		bitmapDrawable = abitmapDrawable;
	}

	public Glitter(float ax, float ay, BitmapDrawable abitmapDrawable, Rect arect) {
		x = ax;
		y = ay;
		bitmapDrawable = abitmapDrawable;
		rect = arect;
	}

	public void draw(Canvas canvas, Paint paint) {
		if (rect == null) {
			canvas.drawBitmap(bitmapDrawable.getBitmap(), x, y, paint);
		} else {
			// A null source rect means the whole bitmap is scaled into rect.
			canvas.drawBitmap(bitmapDrawable.getBitmap(), null, rect, paint);
		}
	}

	public Rect getRect() {
		return rect;
	}

	public void setRect(Rect rect) {
		this.rect = rect;
	}

}
