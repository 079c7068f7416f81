/*
 * A floating panel that adjusts the icon held in AppModel.icon. The two-argument constructor
 * inflates the layout and wires its controls: one image drags the panel, the other closes it and
 * clears AppModel.icon, and two seek bars resize and rotate the current icon. changeIcon needs
 * AppModel.icon set; it loads that icon's size and rotation into the bars and marks the icon with
 * a background.
 */
package zenmelix.wallpaper.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import zenmelix.wallpaper.christmastreepro.AppModel;
import zenmelix.wallpaper.christmastreepro.R;
import zenmelix.wallpaper.utility.Global;

public class IconModify extends LinearLayout {
	int rotate = 0;
	int size = 48;

	int h = 0;
	int w = 0;

	boolean movePanel = false;

	Context context;
	/**
	 * This panel. The touch listener uses it to invalidate the panel.
	 */
	IconModify thisIconModify;

	SeekBar seekbar;
	SeekBar seekbarrotate;

	/**
	 * Only records the context; the layout and every listener are set up by the two-argument
	 * constructor.
	 */
	public IconModify(Context acontext) {
		super(acontext);
		context = acontext;
		thisIconModify = this;
	}

	public IconModify(Context acontext, AttributeSet attrs) {
		super(acontext, attrs);
		context = acontext;

		// set horizontal orientation and center content
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);

		// inflate the panel layout into this view
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.icon_modify, this, true);

		h = getBottom() - getTop();
		w = getRight() - getLeft();

		thisIconModify = this;

		ImageView image01 = (ImageView) findViewById(R.id.ImageButton01);
		image01.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent e) {
				// Raw coordinates are relative to the screen. Every touch event, not just a drag,
				// moves the panel there through move.
				int x = (int) e.getRawX();
				int y = (int) e.getRawY();
				 movePanel = true;
				 move(x,y);
				thisIconModify.invalidate();
				return true;
			}

		});

		ImageView image02 = (ImageView) findViewById(R.id.ImageButton02);
		image02.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent e) {

				// Closing restores the previous draw mode and drops the highlight before
				// AppModel.icon is set to null, since both steps use the icon.
				AppModel.typeDraw = AppModel.prevTypeDraw;

				if (AppModel.icon != null) {
					AppModel.icon.setBackground(false);
					AppModel.icon.invalidate();
				}

				AppModel.buttAdjust.setImageResource(R.drawable.butt_adjust_up);
				IconModify.this.setVisibility(INVISIBLE);
				AppModel.icon = null;

				return true;
			}

		});

		seekbar = (SeekBar) findViewById(R.id.seek);
		seekbarrotate = (SeekBar) findViewById(R.id.seekrotate);
		seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

				if (AppModel.icon != null && !AppModel.icon.isEffect()
						&& !AppModel.icon.isLight()) {
					AppModel.icon.changeSize(progress);
					AppModel.icon.invalidate();
					// Sizes are offset by Global.INC_SIZE_ICON: with 28, progress 20 makes size
					// 48, while changeSize itself receives the raw progress.
					size = Global.INC_SIZE_ICON + progress;
					AppModel.icon.size = Global.INC_SIZE_ICON + progress;
					AppModel.sizeIcon = Global.INC_SIZE_ICON + progress;
				}
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onStopTrackingTouch(SeekBar seekBar) {
			}

		});

		seekbarrotate
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {

						if (AppModel.icon != null && !AppModel.icon.isEffect()
								&& !AppModel.icon.isLight()) {

							// Shifts progress by half a turn: progress 180 is rotation 0, progress
							// 0 is 180, and 90 becomes 270.
							if (progress >= 180) {
								rotate = progress - 180;
							} else {
								rotate = progress + 180;
							}
							AppModel.icon.rotate(rotate);
							AppModel.icon.invalidate();
						}
					}

					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					public void onStopTrackingTouch(SeekBar seekBar) {
						// Unlike onProgressChanged, this applies the rotation without the effect
						// and light checks.
						if (AppModel.icon != null) {

							int progress = seekBar.getProgress();

							if (progress >= 180) {
								rotate = progress - 180;
							} else {
								rotate = progress + 180;
							}
							AppModel.icon.rotate(rotate);
							AppModel.icon.invalidate();
						}
					}

				});

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

	}

	public void changeIcon() {
		int progrRotate = 0;
		// Uses the same half-turn mapping as the rotate bar, which is its own inverse for 0 to
		// 359; for example, rotation 0 sets progress 180.
		if (AppModel.icon.rotate >= 180) {
			progrRotate = AppModel.icon.rotate - 180;
		} else {
			progrRotate = AppModel.icon.rotate + 180;
		}
		AppModel.icon.setBackground(true);
		// setProgress calls onProgressChanged when the value changes, which reapplies rotation and
		// size to the icon through the listeners above.
		seekbarrotate.setProgress(progrRotate);
		// Reverses the size offset: an icon size of 76 with INC_SIZE_ICON 28 sets progress 48.
		seekbar.setProgress(AppModel.icon.size - Global.INC_SIZE_ICON);
	}

	
	public void move(int x, int y) {
		// The cast requires the panel to sit in a FrameLayout, and gravity 0 makes the margins
		// count from the top-left.
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) this.getLayoutParams();
		lp.leftMargin = x;
		lp.topMargin = y;
		lp.gravity = 0;
		this.setLayoutParams(lp);
	}
	

}
