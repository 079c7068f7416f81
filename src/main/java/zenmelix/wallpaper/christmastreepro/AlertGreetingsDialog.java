package zenmelix.wallpaper.christmastreepro;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.FrameLayout;

public class AlertGreetingsDialog extends AlertDialog {
	protected String[] listImage;
	protected Context context;
	protected FrameLayout main;
	protected AlertGreetingsDialog(FrameLayout mainM) {
		super(mainM.getContext());
		context = mainM.getContext();
		main = mainM;
	}
	
	/**
	 * This form leaves main null.
	 */
	protected AlertGreetingsDialog(Context cont) {
		super(cont);
		context = cont;
	}
	
	/* Looks up a drawable resource id by its field name; 0 if not found. */
	protected static int toImageId(String nomeImage) {	
		int intIcona=0;
		try {
			// Any failure, including a null or unknown name, leaves the result at 0.
			intIcona = R.drawable.class.getDeclaredField(nomeImage).getInt(null);
		} catch (Exception e) {
		}
		return intIcona;
	}	
}
