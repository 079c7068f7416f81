/*
 * A View that shows one bitmap as a square of side size, centred on (x, y) and drawn through a
 * ShapeDrawable that wraps a Glitter. The constructor can scale and rotate the bitmap, move
 * recentres the square, and isErasable tests whether a touch falls near the centre.
 */
package zenmelix.wallpaper.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.View;

public class GlitterView extends View {
	private boolean isMove;
	private int width = 128;
	private int height = 128;
	private Context context = null;
	private final String texture;
	private ShapeDrawable mDrawable;

	float x;
	float y;
	int size;

	BitmapDrawable rotatedDrawable;

	Rect rect;

	public GlitterView(Context acontext, float ax, float ay, int ar, int angle,
			BitmapDrawable bitmapDraw) {
		super(acontext);
		context = acontext;

		texture = "";
		x = ax;
		y = ay;
		size = ar;

		Matrix matrix = new Matrix();

		if (angle != 0) {

			int h = bitmapDraw.getBitmap().getHeight();
			int w = bitmapDraw.getBitmap().getWidth();
			// Using one factor for both axes keeps the aspect ratio while scaling the width to
			// size.
			float scaleWidth = ((float) size) / w;
			matrix.postScale(scaleWidth, scaleWidth);
			matrix.postRotate(angle, x, y);

			Bitmap resizedBitmap = null;

			resizedBitmap = Bitmap.createBitmap(bitmapDraw.getBitmap(), 0, 0,
					w, h, matrix, false);
			rotatedDrawable = new BitmapDrawable(resizedBitmap);

			// Example: size 48 at (100, 100) gives halfsize 24 and the rect (76, 76, 124, 124); an
			// odd size such as 49 makes the rect end at 125.
			int halfsize = size / 2;
			int startx = (int) (x - halfsize);
			int starty = (int) (y - halfsize);

			rect = new Rect(startx, starty, size + startx, size + starty);
			mDrawable = new ShapeDrawable(new Glitter(x, y, rotatedDrawable, rect));
		} else {

			int halfsize = size / 2;
			int startx = (int) (x - halfsize);
			int starty = (int) (y - halfsize);

			rect = new Rect(startx, starty, size + startx, size + starty);
			mDrawable = new ShapeDrawable(new Glitter(x, y, bitmapDraw, rect));
		}

	}

	@Override
	protected void onDraw(Canvas canvas) {
		// onDraw sets bounds only after move. Until move or changeSize sets them, the Glitter's
		// own rect, in view coordinates, places the bitmap.
		if (isMove) {
			mDrawable.setBounds(rect);
		}
		mDrawable.draw(canvas);

	}

	public void changeSize(int asize) {
		size = asize;
		float scaleWidth = ((float) size) / width;
		float scaleHeight = ((float) size) / height;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		matrix.postRotate(45);
		// Recentres the square on the current (x, y) at the new size, so the centre stays put.
		int halfsize = size / 2;
		rect = new Rect(((int) x) - halfsize, ((int) y) - halfsize, ((int) x) - halfsize + size,
				((int) y) - halfsize + size);
		mDrawable.setBounds(rect);
		// the drawable is drawn at its bounds, so the glitter fills them from their corner
		((Glitter) mDrawable.getShape()).setRect(new Rect(0, 0, size, size));
	}

	public boolean isErasable(float aX, float aY) {
		boolean lreturn = false;

		float scostamentoX = Math.abs(x - aX);
		float scostamentoY = Math.abs(y - aY);

		// The test is a square, not a circle: each axis is checked on its own, so a touch at (125,
		// 75) counts for a centre at (100, 100).
		if (scostamentoX <= 30 && scostamentoY <= 30) {
			lreturn = true;
		}

		return lreturn;
	}

	public void move(int ax, int ay) {
		x = ax;
		y = ay;
		// Setting isMove makes onDraw reapply the bounds on every later draw.
		isMove = true;
		int halfsize = size / 2;
		int startx = ax - halfsize;
		int starty = ay - halfsize;

		rect = new Rect(startx, starty, size + startx, size + starty);
		mDrawable.setBounds(rect);
		((Glitter) mDrawable.getShape()).setRect(new Rect(0, 0, size, size));

	}
}
