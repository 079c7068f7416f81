/*
 * Gallery adapter for the lights drawable ids from ArrayUtility.getLightsArray, whose length sets
 * getCount. Each view is scaled with FIT_XY to the Global icon size.
 */
package zenmelix.wallpaper.christmastreepro.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;

import zenmelix.wallpaper.utility.ArrayUtility;
import zenmelix.wallpaper.utility.Global;

public class LightsAdapter extends MyBaseAdapter {
	
	private int[] mImageIds1;

	public LightsAdapter(Context context) {
		super(context);
		mImageIds1 = ArrayUtility.getLightsArray();
	}
	@Override
	public int getCount() {
		return mImageIds1.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView iv = new ImageView(mContext);

		try {
			// Positions at or beyond the array length skip setImageResource, leaving an empty but
			// still framed view.
			if (position < mImageIds1.length) {
				iv.setImageResource(mImageIds1[position]);
			}
		} catch (Exception e) {
		}
	
		
		iv.setLayoutParams(new Gallery.LayoutParams(Global.W_ICON_GALLERY,
				Global.H_ICON_GALLERY));

		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		// Reads the static background id shared by all adapters, so its value is the one stored by
		// the most recently constructed adapter.
		iv.setBackgroundResource(mGalleryItemBackground);
		return iv;
	}

}
