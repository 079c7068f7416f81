/*
 * Builds a dialog that shows tree thumbnails as a gallery. getDialogBackImage picks a storage
 * root, lists the files in the tree folder whose names start with "tn_", and turns their absolute
 * paths into Uris kept in mUrls. The inner ImageAdapter reads mUrls for its count and for each
 * image, so getDialogBackImage must run before the gallery asks the adapter for anything. Tapping
 * any thumbnail only closes the dialog.
 */
package zenmelix.wallpaper.christmastreepro;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FilenameFilter;

import zenmelix.wallpaper.utility.Global;

public class AlertTree2GalleryDialog extends AlertGreetingsDialog implements Constant{
	/**
	 * Written by getDialogBackImage and read by the inner adapter; one array per dialog build.
	 */
	private Uri[] mUrls;
	int[] arrayuThumIdBackGround = null;
	int[] arrayIdBackGround = null;
	

	protected AlertTree2GalleryDialog(Context main) {
		super(main);
	}
	
	public AlertDialog getDialogBackImage() throws Exception{
	      final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	      View layout = inflater.inflate(R.layout.backimagegallery, (ViewGroup) findViewById(R.id.layout_back));
	      final AlertDialog.Builder builder = new AlertDialog.Builder(context);
	      builder.setView(layout);
	      // The internal data directory is the fallback, replaced by external storage whenever
	      // that directory exists.
	      String lSdcardPath = Environment.getDataDirectory().getPath();
			if (Environment.getExternalStorageDirectory().exists()) {
				lSdcardPath = Environment.getExternalStorageDirectory().getPath();
			}
			// Builds the path <storage root>/Pictures/1473labswall/christmas_tree.
			String nameImage = lSdcardPath + PATH_TOTAL;
			File images = new File(nameImage);
	        /*
			 * POPULATE OPTION LIST
			 */
		File[] imagelist = images.listFiles(new FilenameFilter() {
				public boolean accept(File dir, String name) {
					return name.startsWith("tn_");
				}			
			});
		// the directory may not exist yet
		if (imagelist == null) {
			imagelist = new File[0];
		}
		String[] mFiles = new String[imagelist.length];
		
        for(int i = 0; i < imagelist.length; i++) {
            mFiles[i] = imagelist[i].getAbsolutePath();
        }
		mUrls = new Uri[mFiles.length];

		for(int i = 0; i < mFiles.length;i++) {
			// The path has no scheme, so each Uri string is the path itself, for example
			// "/x/tn_a.png" stays "/x/tn_a.png".
			mUrls[i] = Uri.parse(mFiles[i]);
		}
		
		// Created before the click listener is set so the listener can hold a final reference to
		// this same dialog.
		final AlertDialog alertDialogBackImage = builder.create();
		TextView title = (TextView)layout.findViewById(R.id.textLabelBack);
		// Uses the font shared through AppModel, so it depends on whatever was stored there
		// beforehand.
		title.setTypeface(AppModel.fontType);
		title.setText(context.getString(R.string.menBackImage));

		Gallery g;
		g = (Gallery) layout.findViewById(R.id.gallery);
		g.setAdapter(new ImageAdapter(context));
        // Starts on the second item, position 1, or on the only one.
        g.setSelection(Math.min(1, mUrls.length - 1));			

        g.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView parent, View v, int position, long id) {	
				// The clicked position is not read; a click only closes the dialog.
				alertDialogBackImage.cancel();
				alertDialogBackImage.dismiss();
			}
        });
		// Returned without being shown; the caller is expected to call show.
		return alertDialogBackImage;
	}	

	
	
	/**
	 * Inner, non-static class, so it reads the enclosing dialog's current mUrls on every call.
	 */
	public class ImageAdapter extends BaseAdapter {
	    private Context mContext;

	    public ImageAdapter(Context c) {
	        mContext = c;
	        // 0 if the attribute is absent
	        TypedArray a = c.obtainStyledAttributes(R.styleable.Gallery1);
	        mGalleryItemBackground = a.getResourceId(R.styleable.Gallery1_android_galleryItemBackground, 0);
	        // A TypedArray must be recycled after reading, so the resource id is copied into the
	        // field first.
	        a.recycle();
	    }

	    public int getCount() {
	        return mUrls.length;
	    }

	    public Object getItem(int position) {
	        return position;
	    }

	    public long getItemId(int position) {
	        return position;
	    }

	    /**
	     * A new ImageView is built on every call and convertView is ignored; FIT_XY stretches each
	     * thumbnail to exactly the Global gallery width and height, without keeping its aspect
	     * ratio.
	     */
	    public View getView(int position, View convertView, ViewGroup parent) {
	        ImageView i = new ImageView(mContext);
	        i.setImageURI(mUrls[position]);
	        i.setLayoutParams(new Gallery.LayoutParams(Global.W_BACK_GALLERY, Global.H_BACK_GALLERY));
	        i.setScaleType(ImageView.ScaleType.FIT_XY);
	        i.setBackgroundResource(mGalleryItemBackground); 
	        
	        return i;
	    }

	    int mGalleryItemBackground;
	}
}
