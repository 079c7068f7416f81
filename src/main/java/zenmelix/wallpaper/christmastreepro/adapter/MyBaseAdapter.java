/*
 * Base for the gallery adapters. It keeps the Context used to build views, and on each
 * construction it reads the theme's galleryItemBackground into a static field.
 */
package zenmelix.wallpaper.christmastreepro.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import zenmelix.wallpaper.christmastreepro.R;

public class MyBaseAdapter extends BaseAdapter {

	protected Context mContext;

	/**
	 * Static, so every construction overwrites it for all subclasses, which pass it to
	 * setBackgroundResource.
	 */
	public static int mGalleryItemBackground=0;

	public static final int ADAPTER_COLOR = 1;
	public static final int ADAPTER_COLOR_NOCOLOR = 2;
	public static final int ADAPTER_GRADIENT = 3;


	TypedArray attributes = null;

	public MyBaseAdapter(Context context) {
		mContext = context;

		TypedArray attributes =
            context.obtainStyledAttributes(R.styleable.Gallery1);
		// Falls back to 0; recycle must come after this read.
		mGalleryItemBackground =
            attributes.getResourceId(R.styleable.Gallery1_android_galleryItemBackground, 0);
        attributes.recycle();

	}

	/**
	 * These defaults describe an empty list with null views; the subclasses override all four
	 * adapter methods.
	 */
	@Override
	public int getCount() {

		return 0;
	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		return null;
	}

}
