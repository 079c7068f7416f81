/*
 * Shows a full-screen help screen without a title bar, applies the font shared through AppModel to
 * its four labels and its close button, and closes itself when that button is pressed.
 */
package zenmelix.wallpaper.christmastreepro;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public class HelpAboutActivity extends Activity {
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window win = getWindow();
        win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Android requires window features to be requested before setContentView, so this call has
        // to stay above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.help);
        TextView text = (TextView) findViewById(R.id.textLabelone);
        text.setTypeface(AppModel.fontType);
        TextView text1 = (TextView) findViewById(R.id.textLabeltwo);
        text1.setTypeface(AppModel.fontType);
        TextView text2 = (TextView) findViewById(R.id.textLabelgimp);
        text2.setTypeface(AppModel.fontType);
        TextView text3 = (TextView) findViewById(R.id.textLabelthree);
        text3.setTypeface(AppModel.fontType);
        Button btnClose = (Button) findViewById(R.id.buttonclose);
	    btnClose.setTypeface(AppModel.fontType);
	    btnClose.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Finishing returns the user to the previous activity on the back stack.
				finish();
			}
		});
    }
}
