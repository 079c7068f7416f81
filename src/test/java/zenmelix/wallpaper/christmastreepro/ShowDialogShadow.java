package zenmelix.wallpaper.christmastreepro;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The host's part: Android's own Activity.showDialog, which creates a managed dialog before
 * onPrepareDialog and prepares it again at every showing. Robolectric's shadow does neither, so
 * the screens' dialogs would find no views and keep their first text. Set in
 * robolectric.properties.
 */
@Implements(Activity.class)
public class ShowDialogShadow extends ShadowActivity {
	@RealObject
	private Activity activity;

	@Implementation
	@Override
	protected boolean showDialog(int id, Bundle args) {
		return reflector(AndroidActivity.class, activity).showDialog(id, args);
	}

	@ForType(Activity.class)
	interface AndroidActivity {
		@Direct
		boolean showDialog(int id, Bundle args);
	}
}
