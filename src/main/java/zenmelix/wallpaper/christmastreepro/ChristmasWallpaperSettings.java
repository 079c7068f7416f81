/*
 * Builds the live wallpaper's settings screen in code and stores its values in the shared
 * preferences file "christmasprolivesettings", opening the dialogs the screen needs.
 * createPreferenceHierarchy lays out categories for the tree, background, snow, sparkle and
 * lights, plus entries that open store pages through ACTION_VIEW intents. The snow and light
 * counts live in objectNumber and lightsNumber, which are loaded when the screen is built, edited
 * in seek bar dialogs and written only when OK is pressed. getTreeSaved scans a folder on external
 * storage for thumbnails and fills mUrls. The inner gallery dialog shows mUrls and, on a tap,
 * saves the matching full-size tree on a worker thread before a Handler closes the dialogs and
 * unchecks the default tree. Dialogs are managed by id: onCreateDialog builds each one once, and
 * onPrepareDialog refreshes it before every show.
 */
package zenmelix.wallpaper.christmastreepro;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import java.io.File;
import java.io.FilenameFilter;

/**
 * The dialog ids and TREE_CUSTOM used unqualified below come from the Constant interface. The
 * class registers itself as a shared preference listener for its own lifetime.
 */
public class ChristmasWallpaperSettings extends PreferenceActivity implements OnSharedPreferenceChangeListener, Constant{
	
	EditTextPreference editTextPref;
	/**
	 * Set by createPreferenceHierarchy, and it is the screen handed to setPreferenceScreen.
	 */
	PreferenceScreen root;
	/**
	 * Kept as a field so the gallery's Handler can uncheck it and so the light preferences can use
	 * its key as their dependency.
	 */
	CheckBoxPreference treeDefault;
	String URIMarket = "market://details?id=zenmelix.wallpaper.bubbles"; 
	
	
	
	 @Override  
	 protected void onCreate(Bundle icicle) {  
		 super.onCreate(icicle);
		 // This must run before the hierarchy is built, so that keyed preferences read and write
		 // the same file that every getSharedPreferences call in this class opens by name.
		 getPreferenceManager().setSharedPreferencesName("christmasprolivesettings");  
		 // createPreferenceHierarchy has already called setPreferenceScreen with the same root, so
		 // this call sets the same screen a second time.
		 setPreferenceScreen(createPreferenceHierarchy());  
		 //Register this object as a listener for (any) changes in the SharedPreferences  
		 getPreferenceManager().getSharedPreferences().  
		 registerOnSharedPreferenceChangeListener(this); 
	 }

			/**
			 * Builds the preference tree in display order and attaches each preference to its
			 * category after the category is added to root. As its last step it loads the two
			 * counts the seek bar dialogs start from.
			 */
			private PreferenceScreen createPreferenceHierarchy() {  
					//Root element  
					root = getPreferenceManager().createPreferenceScreen(this);  
					setPreferenceScreen(root);  
					//-----------------------------------------------------------
					// MY  TREE CATEGORY
					//Dialog based preferences  
					PreferenceCategory dialogBasedPrefTree = new PreferenceCategory(this);
					dialogBasedPrefTree.setTitle("Tree Settings");  
					root.addPreference(dialogBasedPrefTree);  
					// Make your custom tree
					PreferenceScreen makeTree = getPreferenceManager().createPreferenceScreen(this); 
					makeTree.setTitle("Make your custom tree");
					makeTree.setSummary("Create your personal Christmas tree");
					dialogBasedPrefTree.addPreference(makeTree);
					// The tree maker is started for a result under TREE_CUSTOM, and the
					// FromSettings extra lets that activity know it was opened from here.
					makeTree.setOnPreferenceClickListener(new OnPreferenceClickListener() {
						
						@Override
						public boolean onPreferenceClick(Preference pref) {
							Intent inte = new Intent(ChristmasWallpaperSettings.this,ChristmasTreeActivity.class);
							inte.putExtra("FromSettings", true);
							startActivityForResult(inte, TREE_CUSTOM);
							return false;
						}
					});
					
					// Saved Trees
					PreferenceScreen treeSaved = getPreferenceManager().createPreferenceScreen(this);
					treeSaved.setKey("tree_saved");  
					treeSaved.setTitle("Saved Trees");
					treeSaved.setSummary("Select one of your previously saved trees by the Christmas MyTree Maker app");
					treeSaved.setOnPreferenceClickListener(new OnPreferenceClickListener() { 
					public boolean onPreferenceClick(Preference pref) {
							// getTreeSaved rescans storage and rebuilds mUrls on every click. The
							// gallery adapter built when the gallery dialog is prepared reads mUrls, so
							// this call must come before showDialog. When it returns false, it has
							// already set msgerror for DIALOG_ERROR.
							if(getTreeSaved()){
							showDialog(DIALOG_TREE_SAVED_THUMB); 
							}
							else
							showDialog(DIALOG_ERROR);
							// Returning true marks the click as handled, so the framework does no
							// further default handling for this screen.
							return true;
						}
					});
					dialogBasedPrefTree.addPreference(treeSaved);
					// Default tree
					treeDefault = new CheckBoxPreference(this);
					// The checked state is saved as a boolean under tree_default. The three light
					// preferences depend on this key, so they are disabled while the box is
					// unchecked.
					treeDefault.setKey("tree_default");  
					treeDefault.setTitle("Default Tree");
					treeDefault.setSummary("Select the default tree");
					treeDefault.setOnPreferenceClickListener(new OnPreferenceClickListener() {
						// Preference.performClick toggles the checkbox before it calls this
						// listener, so isChecked already holds the new state. Checking selects the
						// default tree and keeps a saved tree's path, or stores "defaultTree" when
						// there is none. Unchecking switches back to the tree in tree_saved_path.
						public boolean onPreferenceClick(Preference preference) {
							if( ((CheckBoxPreference)preference).isChecked()){
								SharedPreferences.Editor prefs = getSharedPreferences("christmasprolivesettings",0).edit(); 
								prefs.putBoolean("tree_saved_use", false);
								// The current value is read and written back in the same file, so
								// an existing path stays unchanged. A new value is written only
								// when the key is missing.
								prefs.putString("tree_saved_path", getSharedPreferences("christmasprolivesettings",0).getString("tree_saved_path", "defaultTree"));								
								prefs.commit();	
							} else {
								SharedPreferences.Editor prefs = getSharedPreferences("christmasprolivesettings",0).edit(); 
								prefs.putBoolean("tree_saved_use", true);
								prefs.commit();
							}
							return true;
						}
					});
					dialogBasedPrefTree.addPreference(treeDefault);
					//-----------------------------------------------------------
					// BACKGROUND CATEGORY
					//Dialog based preferences  
					PreferenceCategory dialogBasedPrefwBack = new PreferenceCategory(this);
					dialogBasedPrefwBack.setTitle(R.string.dialog_based_back_preferences);  
					root.addPreference(dialogBasedPrefwBack);
					//list background
					ListPreference listPrefBack = new ListPreference(this);
					listPrefBack.setEntries(R.array.back_entries_list_preference);  
					listPrefBack.setEntryValues(R.array.back_entryvalues_list_preference);
					listPrefBack.setDialogTitle("Default Background");
					listPrefBack.setKey("back_list_preference");  
					listPrefBack.setTitle("Default Background ");
					listPrefBack.setSummary("Set one of the default backgrounds ");
					listPrefBack.setDefaultValue("sfondo1");
					// Returning false lets Preference.performClick go on to the ListPreference's
					// own click handling, which opens the choice dialog.
					listPrefBack.setOnPreferenceClickListener(new OnPreferenceClickListener() {
						
						public boolean onPreferenceClick(Preference pref) {
								return false;
						}
				
					 });
					
					dialogBasedPrefwBack.addPreference(listPrefBack);
					
					//-----------------------------------------------------------
					// SNOW CATEGORY
					//Dialog based preferences  
					PreferenceCategory dialogBasedPrefCat = new PreferenceCategory(this);
					dialogBasedPrefCat.setTitle("Snow Settings");  
					root.addPreference(dialogBasedPrefCat);  
					// Number of Snow
					PreferenceScreen snowQuantity = getPreferenceManager().createPreferenceScreen(this);
					// The lights number screen below uses this same key. The counts themselves are
					// saved by the dialogs under num_object and num_lights, not under this key.
					snowQuantity .setKey("num_list_preference");      
					snowQuantity .setTitle("Snow Quantity");
					snowQuantity .setSummary("Set your preferred snow amount");
					dialogBasedPrefCat.addPreference(snowQuantity);
					snowQuantity.setOnPreferenceClickListener(new OnPreferenceClickListener() {
						
						public boolean onPreferenceClick(Preference pref) {
								// The dialog is built once by onCreateDialog, and later clicks
								// show that same instance again.
								showDialog(DIALOG_PROGRESS);
								return false;
						}
					});
					// Speed of Snow
					ListPreference listPrefSpeed = new ListPreference(this);
					listPrefSpeed.setEntries(R.array.speed_entries_list_preference);  
					listPrefSpeed.setEntryValues(R.array.speed_entryvalues_list_preference);
					listPrefSpeed.setDialogTitle("Snow speed");
					listPrefSpeed.setKey("speed_list_preference");  
					listPrefSpeed.setTitle("Snow Speed");
					listPrefSpeed.setSummary("Set your preferred snow speed");
					listPrefSpeed.setDefaultValue("N");
					dialogBasedPrefCat.addPreference(listPrefSpeed); 
					
					//-----------------------------------------------------------
					// SPARKLE CATEGORY
					//Dialog based preferences  
					PreferenceCategory dialogBasedPrefSparkle = new PreferenceCategory(this);
					dialogBasedPrefSparkle.setTitle("Sparkling Settings");  
					root.addPreference(dialogBasedPrefSparkle);
					//list sparkle
					ListPreference luciPrefSparkle = new ListPreference(this);
					luciPrefSparkle.setEntries(R.array.sparkle_entries_list_preference);  
					luciPrefSparkle.setEntryValues(R.array.sparkle_entryvalues_list_preference);
					luciPrefSparkle.setDialogTitle("Sparkling effect");
					luciPrefSparkle.setKey("sparkle_type_preference");  
					luciPrefSparkle.setTitle("Sparkling Effect");
					luciPrefSparkle.setDefaultValue("SF");
					luciPrefSparkle.setSummary("Set your preferred Sparkling Effect");
					dialogBasedPrefSparkle.addPreference(luciPrefSparkle);
					//-----------------------------------------------------------
					// LIGHT CATEGORY
					//Dialog based preferences  
					PreferenceCategory dialogBasedPrefLights = new PreferenceCategory(this);
					dialogBasedPrefLights.setTitle("Lights Settings (only for the default tree)");  
					root.addPreference(dialogBasedPrefLights);
					//list lights color
					ListPreference luciPrefColor = new ListPreference(this);
					luciPrefColor.setEntries(R.array.lights_entries_list_preference);  
					luciPrefColor.setEntryValues(R.array.lights_entryvalues_list_preference);
					luciPrefColor.setDialogTitle("Lights Color");
					luciPrefColor.setKey("light_color_preference");  
					luciPrefColor.setTitle("Lights Color");
					luciPrefColor.setDefaultValue("Multicolor");
					luciPrefColor.setSummary("Set your preferred lights color");
					dialogBasedPrefLights.addPreference(luciPrefColor);
					
					// CheckBoxPreference disables its dependents while it is unchecked, so the
					// light color can be changed only while the default tree is selected.
					luciPrefColor.setDependency(treeDefault.getKey());
					
					ListPreference luciPrefShape = new ListPreference(this);
					luciPrefShape.setEntries(R.array.lights_shape_entries_list_preference);  
					luciPrefShape.setEntryValues(R.array.lights_shape_entryvalues_list_preference);
					luciPrefShape.setDialogTitle("Lights Shape");
					luciPrefShape.setKey("light_shape_preference");  
					luciPrefShape.setTitle("Lights Shape");
					luciPrefShape.setSummary("Set your preferred your lights shape");
					luciPrefShape.setDefaultValue("Star");
					dialogBasedPrefLights.addPreference(luciPrefShape);
					luciPrefShape.setDependency(treeDefault.getKey());
					
					PreferenceScreen lightNumber = getPreferenceManager().createPreferenceScreen(this); 
					lightNumber.setKey("num_list_preference");                               
					lightNumber.setTitle("Lights Number");
					lightNumber.setSummary("Set your preferred lights number");
					dialogBasedPrefLights.addPreference(lightNumber);
					// It depends on the same key as the color and shape, so all three light
					// settings turn on and off together.
					lightNumber.setDependency(treeDefault.getKey());
					
					lightNumber.setOnPreferenceClickListener(new OnPreferenceClickListener() {
						
						public boolean onPreferenceClick(Preference pref) {
								showDialog(DIALOG_PROGRESS_LIGHT);
								return false;
						}
					});
					//-----------------------------------------------------------
					// LAUNCH 1ST CATEGORY
					//Intent based preferences
					PreferenceCategory appPrefCat = new PreferenceCategory(this);  
					// Each entry in this category and the next carries only an intent and no click
					// listener, so a tap makes the framework start the ACTION_VIEW intent for its
					// market URI.
					appPrefCat.setTitle("Other Examplesoft Applications");  
					root.addPreference(appPrefCat); 
					PreferenceScreen nickyGreetings = getPreferenceManager().createPreferenceScreen(this);  
					nickyGreetings.setIntent(new Intent(Intent.ACTION_VIEW,Uri.  
					parse("market://details?id=zenmelix.app.nickygreetingspro")));  
					nickyGreetings.setTitle("Nicky Greetings Pro");  
					nickyGreetings.setSummary("Create your custom greeting cards for every recurrence and share them with your friends");
					appPrefCat.addPreference(nickyGreetings);  
					PreferenceScreen nickyChristmas = getPreferenceManager().createPreferenceScreen(this);  
					nickyChristmas.setIntent(new Intent(Intent.ACTION_VIEW,Uri.  
					parse("market://details?id=zenmelix.app.nickygreetings")));  
					nickyChristmas.setTitle("Nicky Greetings Christmas");  
					nickyChristmas.setSummary("Use Nicky Greetings Christmas to customize your Christmas day greeting cards (Free)");
					appPrefCat.addPreference(nickyChristmas);
					PreferenceScreen oneTouch = getPreferenceManager().createPreferenceScreen(this);  
					oneTouch .setIntent(new Intent(Intent.ACTION_VIEW,Uri.  
					parse("market://details?id=zenmelix.widget.onetouch")));  
					oneTouch .setTitle("One Touch Widget");  
					oneTouch .setSummary("Call quickly your preferred contacts (SMS & mail too) with a single tap.\n A full set of nice icons to associate with your preferred contact.");
					appPrefCat.addPreference( oneTouch);
					PreferenceScreen nickyPaintPro = getPreferenceManager().createPreferenceScreen(this);  
					nickyPaintPro.setIntent(new Intent(Intent.ACTION_VIEW,Uri.  
					parse("market://details?id=zenmelix.app.nickypaintpro")));  
					nickyPaintPro.setTitle("Nicky Paint Pro");  
					nickyPaintPro.setSummary("Make nice drawings and modify your photos");
					appPrefCat.addPreference(nickyPaintPro);
					PreferenceScreen nickyPaint = getPreferenceManager().createPreferenceScreen(this);  
					nickyPaint.setIntent(new Intent(Intent.ACTION_VIEW,Uri.  
					parse("market://details?id=zenmelix.app.nickypaint")));  
					nickyPaint.setTitle("Nicky Paint");  
					nickyPaint.setSummary("An easy and funny program that produces nice drawings (Free)");
					appPrefCat.addPreference(nickyPaint);
					PreferenceScreen nickyValentine = getPreferenceManager().createPreferenceScreen(this);  
					nickyValentine .setIntent(new Intent(Intent.ACTION_VIEW,Uri.  
					parse("market://details?id=zenmelix.app.nickygreetingsvalentine")));  
					nickyValentine.setTitle("Nicky Greetings Valentine");  
					nickyValentine.setSummary("Use Nicky Greetings Valentine to customize your Valentine's day greeting cards (Free)");
					appPrefCat.addPreference(nickyValentine);
					// live wallpaper catgory
					PreferenceCategory launchPrefCat = new PreferenceCategory(this);  
					launchPrefCat.setTitle("Other Examplesoft Live Wallpapers");  
					root.addPreference(launchPrefCat);  
					PreferenceScreen butterfly = getPreferenceManager().createPreferenceScreen(this);  
					butterfly.setIntent(new Intent(Intent.ACTION_VIEW,Uri.  
					parse("market://details?id=zenmelix.wallpaper.butterfly")));  
					butterfly.setTitle("Butterfly");  
					butterfly.setSummary("Butterfly Live Wallpaper");
					launchPrefCat.addPreference(butterfly);
					PreferenceScreen diamonds = getPreferenceManager().createPreferenceScreen(this);  
					diamonds.setIntent(new Intent(Intent.ACTION_VIEW,Uri.  
					parse("market://details?id=zenmelix.wallpaper.diamonds")));  
					diamonds.setTitle("Rain of Diamonds");  
					diamonds.setSummary("Rain of Diamonds Live Wallpaper");
					launchPrefCat.addPreference(diamonds);
					PreferenceScreen shamrock = getPreferenceManager().createPreferenceScreen(this);  
					shamrock.setIntent(new Intent(Intent.ACTION_VIEW,Uri.  
					parse("market://details?id=zenmelix.wallpaper.shamrock")));  
					shamrock.setTitle("Shamrock");  
					shamrock.setSummary("Shamrock Live Wallpaper (Free)");
					launchPrefCat.addPreference(shamrock);
					PreferenceScreen bubblesLite = getPreferenceManager().createPreferenceScreen(this);  
					bubblesLite.setIntent(new Intent(Intent.ACTION_VIEW,Uri.  
					parse("market://details?id=zenmelix.wallpaper.bubbleslite")));  
					bubblesLite.setTitle("Nicky Bubbles Lite");  
					bubblesLite.setSummary("Nicky Bubbles Live Wallpaper Lite (Free)");
					launchPrefCat.addPreference(bubblesLite); 
					PreferenceScreen bubbles = getPreferenceManager().createPreferenceScreen(this);  
					bubbles.setIntent(new Intent(Intent.ACTION_VIEW,Uri.  
					parse("market://details?id=zenmelix.wallpaper.bubbles")));  
					bubbles.setTitle("Nicky Bubbles");  
					bubbles.setSummary("Nicky Bubbles Live Wallpaper");
					launchPrefCat.addPreference(bubbles);
					PreferenceScreen fantasia = getPreferenceManager().createPreferenceScreen(this);  
					fantasia.setIntent(new Intent(Intent.ACTION_VIEW,Uri.  
					parse("market://details?id=zenmelix.wallpaper.fantasia")));  
					fantasia.setTitle("Fantasia Nr.7");  
					fantasia.setSummary("Fantasia Nr.7 Live Wallpaper (Free)");
					launchPrefCat.addPreference(fantasia);
					PreferenceScreen funnyFountain = getPreferenceManager().createPreferenceScreen(this);  
					funnyFountain.setIntent(new Intent(Intent.ACTION_VIEW,Uri.  
					parse("market://details?id=zenmelix.wallpaper.funnyfountain")));  
					funnyFountain.setTitle("Funny Fountain");  
					funnyFountain.setSummary("Funny Fountain Live Wallpaper (Free)");
					launchPrefCat.addPreference(funnyFountain);
					PreferenceScreen makeAWish = getPreferenceManager().createPreferenceScreen(this);  
					makeAWish.setIntent(new Intent(Intent.ACTION_VIEW,Uri.  
					parse("market://details?id=zenmelix.wallpaper.fullmoon")));  
					makeAWish.setTitle("Make a Wish");  
					makeAWish.setSummary("Make a Wish Live Wallpaper");
					launchPrefCat.addPreference(makeAWish);
					// The defaults 75 and 50 match the offsets the seek bars add, so a first-time
					// user sees each bar at position 0.
					SharedPreferences prefs = getSharedPreferences("christmasprolivesettings",0);
					objectNumber = prefs.getInt("num_object", 75);
					lightsNumber = prefs.getInt("num_lights", 50);
					return root;  
					}  
			
		public void onActivityResult(int reqCode, int resultCode, Intent data) {			
			super.onActivityResult(reqCode, resultCode, data); 
			
			switch (reqCode) {
			case 111:
				if (resultCode == RESULT_OK) {			
					Uri selectedImage = data.getData();						
					editTextPref.setText(selectedImage.getScheme() + "://"
					+ selectedImage.getAuthority() + selectedImage.getPath());	
					// Cancels the edit text preference's open dialog once its text has been set
					// from the result.
					editTextPref.getDialog().cancel();			
				}
				break;
			}
		}
		
		/**
		 * Working copies of the counts, shared by the seek bar listeners and the OK buttons. Snow
		 * ranges from 75 to 575 and lights from 50 to 200 through the seek bar offsets.
		 */
		private int objectNumber, lightsNumber;

		 /**
		  * Runs once per dialog id, and the activity keeps the result for later showDialog calls.
		  * It returns null for an id not listed, or when building the gallery dialog throws,
		  * because the exception is only printed.
		  */
		 @Override  
		 protected AlertDialog onCreateDialog(int id) { 
			 AlertDialog dialog = null;
			 
			 switch(id) {  
			 case DIALOG_ERROR:
				 dialog = getDialogError();  
			 break;
			 
			 case DIALOG_TREE_SAVED_THUMB: 
				 try {
					// A new gallery helper replaces any earlier one. onPrepareDialog reaches it
					// through alertBack, so the two must stay in step.
					alertBack = new AlertTreeGalleryDialog(this);
					dialog = alertBack.getDialogBackImage();
				} catch (Exception e) {
					e.printStackTrace();
				}                 
			 break;
			 case DIALOG_PROGRESS:
				 
					LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);           
					View layout = inflater.inflate(R.layout.seekbarproperties , (ViewGroup) findViewById(R.id.layout_back));           
					layout.setMinimumHeight(150);
					layout.setMinimumWidth(220);
					
					Builder builder = new Builder(this);
					builder.setView(layout);
					final AlertDialog alertDialogSnow = builder.create();
					final TextView text = (TextView) layout.findViewById(R.id.textLabelNumber);
					final SeekBar seekbarSnow = (SeekBar) layout.findViewById(R.id.seekrotate);
					// A max of 500 plus the offset of 75 gives a snow range of 75 to 575.
					seekbarSnow.setMax(500);
					
					// For example, a saved count of 275 puts the bar at 200. ProgressBar clamps
					// setProgress to the range 0 to max, so any saved value outside 75 to 575
					// shows at an end of the bar.
					seekbarSnow.setProgress(objectNumber - 75);
					// The bands are: under 200 is little, 200..349 is normal, 350..575 is lots.
					if (objectNumber  < 200)
						 text.setText("little snow"); 
					 else if (objectNumber  < 350)
							 text.setText("normal snow"); 
					 else
						 text.setText("lots of snow"); 
					seekbarSnow.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
						 public void onProgressChanged (SeekBar seekBar,int progress,boolean fromTouch){ 
							// The label uses the same bands as the initial text, applied to
							// progress plus 75. For example, progress 130 means 205, which reads
							// as normal snow.
							if (seekBar.getProgress()+75  < 200)
							 text.setText("little snow"); 
							else if (seekBar.getProgress()+75  < 350)
							 text.setText("normal snow"); 
							else
							 text.setText("lots of snow"); 
								}
							public void onStartTrackingTouch(SeekBar seekBar){} 
							// objectNumber changes only when a touch drag ends, while the label
							// follows every progress change. The value is not saved until OK is
							// pressed.
							public void onStopTrackingTouch(SeekBar seekBar){objectNumber  =  seekBar.getProgress()+75;
							if (objectNumber  < 200)
								 text.setText("little snow"); 
							 else if (objectNumber  < 350)
									 text.setText("normal snow"); 
							 else
								 text.setText("lots of snow"); 
							}
				          });

					Button btnClose = (Button) layout.findViewById(R.id.buttonclose);
					btnClose.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
					// Close writes nothing to preferences, but objectNumber keeps the last dragged
					// value for as long as this activity lives.
					alertDialogSnow.dismiss(); 
					alertDialogSnow.cancel(); 
					return;
						}
					});
					Button btnok = (Button) layout.findViewById(R.id.buttonok);
					btnok.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						SharedPreferences.Editor prefs = getSharedPreferences("christmasprolivesettings",0).edit();
						// commit writes synchronously on the UI thread, and the wallpaper reads
						// the count under num_object.
						prefs.putInt("num_object", objectNumber);
						prefs.commit();
					 alertDialogSnow.dismiss(); 
					 alertDialogSnow.cancel(); 
					 return;
						}
					});
					dialog = alertDialogSnow; 
					
			
			 break;
			 case DIALOG_PROGRESS_LIGHT:
				 
					LayoutInflater inflater1 = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);           
					View layout1 = inflater1.inflate(R.layout.lights , (ViewGroup) findViewById(R.id.layout_back));           
					layout1.setMinimumHeight(150);
					layout1.setMinimumWidth(220);
					
					Builder builder1 = new Builder(this);
					builder1.setView(layout1);
					final AlertDialog alertDialogLights = builder1.create();
					final TextView text1 = (TextView) layout1.findViewById(R.id.textLabelNumber);
					final SeekBar seekbarLights = (SeekBar) layout1.findViewById(R.id.seekrotate);
					// A max of 150 plus the offset of 50 gives a range of 50 to 200 lights.
					seekbarLights.setMax(150);
					
					seekbarLights.setProgress(lightsNumber - 50);
						 // Unlike the snow dialog, the label shows the actual number. For example,
						 // progress 25 displays 75.
						 text1.setText(""+lightsNumber); 
					
					seekbarLights.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
						 public void onProgressChanged (SeekBar seekBar,int progress,boolean fromTouch){ 							
								 text1.setText(""+(seekBar.getProgress()+50)); 								
								}	
							public void onStartTrackingTouch(SeekBar seekBar){} 
							public void onStopTrackingTouch(SeekBar seekBar){
								// As with snow, the count updates only when a touch drag ends, and
								// it is persisted only by the OK button.
								lightsNumber =  seekBar.getProgress()+50;
							}
				          });

					Button btnClose1 = (Button) layout1.findViewById(R.id.buttonclose);
					btnClose1.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
					alertDialogLights.dismiss(); 
					alertDialogLights.cancel(); 
					return;
						}
					});
					Button btnok1 = (Button) layout1.findViewById(R.id.buttonok);
					btnok1.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						SharedPreferences.Editor prefs = getSharedPreferences("christmasprolivesettings",0).edit();
						// Stored under num_lights, which createPreferenceHierarchy reads back with
						// a default of 50.
						prefs.putInt("num_lights", lightsNumber);
						prefs.commit();
					     alertDialogLights.dismiss(); 
					     alertDialogLights.cancel(); 
					return;
						}
					});
					dialog = alertDialogLights; 
					
			
			 break;
			 
		 }
		
		return dialog;		
	}	
		 
		 /**
		  * Only the error and gallery ids need a refresh here. The seek bar dialogs keep their
		  * last state between shows.
		  */
		 @Override  
		 protected void onPrepareDialog(int id, Dialog dialog) {  
			 // Managed dialogs are created once per id and reused, but this runs before every
			 // show. Rebuilding the adapter here makes the gallery reflect the latest scan, and
			 // DIALOG_ERROR shows the latest msgerror.
			 switch(id) {  	
			 case DIALOG_ERROR:
				 ((TextView) dialog.findViewById(R.id.textDialog)).setText(msgerror);
			 break;
			 case DIALOG_TREE_SAVED_THUMB:
				 try {
					 // This rebuilds the gallery adapter from the mUrls that getTreeSaved just
					 // filled. Exceptions are printed, and the dialog is still shown.
					 alertBack.getPrepareDialogBackImage();						
						
				} catch (Exception e) {
					e.printStackTrace();
				}
			 break;
			 
		 }
	}
			
		 /**
		  * Keeps the error dialog so the Ok button's listener can close it.
		  */
		 private AlertDialog alertErrorDialog;
		 /**
		  * Set by getTreeSaved on every failing path and read whenever the error dialog is built
		  * or prepared.
		  */
		 private CharSequence msgerror;
		 /**
		  * Holds the thumbnail URIs from the latest scan. ImageAdapter and the item click thread
		  * both index into it by gallery position.
		  */
		 private Uri[] mUrls;
		 
			/**
			 * The message text is taken from msgerror when the dialog is built and again in
			 * onPrepareDialog, so the caller must set msgerror first.
			 */
			private AlertDialog getDialogError() {		
				
				LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);	
				View layoutSimple = inflater.inflate(R.layout.simpledialog, (ViewGroup) findViewById(R.id.layout_root));
				
				Builder builderDelete = new AlertDialog.Builder(this);		
				builderDelete.setView(layoutSimple);		
				alertErrorDialog = builderDelete.create();
				
				TextView lText = (TextView) layoutSimple.findViewById(R.id.textDialog);
				lText.setText(msgerror);
			
				Button lButt = (Button) layoutSimple.findViewById(R.id.buttDialog);	
				lButt.setText("Ok");
				lButt.setOnClickListener(new OnClickListener() {		
					@Override
					public void onClick(View v) {
						
						// Ok only closes the dialog. The activity keeps the managed instance for
						// the next DIALOG_ERROR.
						alertErrorDialog.cancel(); 
						alertErrorDialog.dismiss();
						
					}
				});			
				return alertErrorDialog;				
			}
			
			/**
			 * Return the existence of tree saved.
			 */
			boolean getTreeSaved()  {
				String lSdcardPath;
				
				// Three storage cases are handled. Read-only storage and any state other than
				// mounted both set an error and return false, while only the mounted state goes on
				// to scan.
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
					msgerror = getString(R.string.error_sdcard_notw);	
					return false;		
				} else if ( Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				 
					// The data directory path is only a fallback, and it is replaced whenever the
					// external storage directory exists.
					lSdcardPath = Environment.getDataDirectory().getPath();	
					if (Environment.getExternalStorageDirectory().exists()){
						lSdcardPath = Environment.getExternalStorageDirectory().getPath();
					}
					
					String nameImage = lSdcardPath +"/Pictures/1473labswall/christmas_tree";
					 File images = new File(nameImage);
					// Only file names starting with "tn_" count as thumbnails. File.listFiles
					// promises no order, so gallery positions follow whatever order it returns.
					File[] imagelist = images.listFiles(new FilenameFilter() {
						public boolean accept(File dir, String name) {
							return name.startsWith("tn_");
							
						}
					});
					// the directory may not exist yet
					if (imagelist == null) {
						imagelist = new File[0];
					}
					  // The list is converted to absolute paths and then to URIs. Uri.parse on a
					  // bare path gives a URI with no scheme whose path is that file path, which
					  // getEncodedPath and getLastPathSegment later read back.
					  String[] mFiles = new String[imagelist.length];
					  for (int i = 0; i < imagelist.length; i++) {
						  mFiles[i] = imagelist[i].getAbsolutePath();
					  }
					  
					  mUrls = new Uri[mFiles.length];
						for (int i = 0; i < mFiles.length; i++) {
							mUrls[i] =  Uri.parse(mFiles[i]);
						}
					  // mUrls has just been assigned, so this reduces to an empty check. An empty
					  // folder, or one that does not exist, yields "No Tree saved!".
					  if(mUrls ==null || mUrls.length ==0 ){
							msgerror = "No Tree saved!";
							return false;
					  } else {
						return true;
					  }
				} else{
					msgerror = getString(R.string.error_sdcard_notm);
					return false;
				}
				
			}
			
			/**
			 * Shared between onCreateDialog and onPrepareDialog for DIALOG_TREE_SAVED_THUMB. It is
			 * replaced whenever that dialog is created.
			 */
			AlertTreeGalleryDialog alertBack; 
	// Usato per visualizzare la preview delle immagini in una gallery
	public class AlertTreeGalleryDialog extends AlertGreetingsDialog implements Constant{
		
		
		/**
		 * The context is handed to the superclass, and the LayoutInflater and AlertDialog.Builder
		 * calls below use context.
		 */
		protected AlertTreeGalleryDialog(Context main) {
			super(main);
		}
		
		private AlertDialog alertDialogBackImage;
		private Gallery g;
		/**
		 * Must run before getPrepareDialogBackImage, because it assigns the Gallery field g that
		 * the prepare step fills. It builds the dialog without an adapter.
		 */
		public  AlertDialog getDialogBackImage() throws Exception {
			
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);           
			View layout = inflater.inflate(R.layout.backimagegallery , (ViewGroup) findViewById(R.id.layout_back));           
			
			Builder builder = new AlertDialog.Builder(context);
			builder.setView(layout);
			alertDialogBackImage = builder.create();
			
			TextView title = (TextView) layout.findViewById(R.id.textLabelBack);
			title.setTypeface(AppModel.fontType);
			title.setText("Saved Trees");
			
			// Usato per visualizzare la preview delle immagini in una gallery
			g = (Gallery) layout.findViewById(R.id.gallery);  
		
		    return alertDialogBackImage;
			
		}
			
		/**
		 * A fresh ImageAdapter reads the current mUrls, so every show reflects the latest scan.
		 * Selection resets to the first thumbnail.
		 */
		public  void getPrepareDialogBackImage() throws Exception {
			
			g.setAdapter(new ImageAdapter(context));			
			g.setSelection(0); 
			  
			g.setOnItemClickListener(new OnItemClickListener() {
				public void onItemClick(AdapterView parent, View v, int position, long id) {
					
					// Shown on the UI thread before the worker starts. The Handler dismisses it
					// once the preferences are saved.
					showProgressDialog("Tree setting in progress...");
					
					// A final copy of the position lets the anonymous thread read it.
					final int pos = position;
					new Thread()  {  
					public void run()   {  
						Message msg = Message.obtain();  
						msg.what = 1;
						
						SharedPreferences.Editor prefs = ChristmasWallpaperSettings.this.getSharedPreferences("christmasprolivesettings",0).edit(); 
						
						// The full-size image sits beside the thumbnail. For example,
						// .../christmas_tree/tn_tree_3.jpg maps to .../christmas_tree/tree_3.png.
						String realPath = getRealPathTree(mUrls[pos].getEncodedPath());
						prefs.putString("tree_saved_path", realPath);
						// With the same example, the stored tree number is 3. tree_saved_use is
						// set to true so the saved tree is used.
						int progres_tree = getProgressTree(mUrls[pos].getLastPathSegment());
						prefs.putInt("tree_saved_number", progres_tree);
						prefs.putBoolean("tree_saved_use", true);
						prefs.commit();
											
						// The worker must not touch views, so closing the dialogs is handed to
						// messageHandlerFrame, whose handleMessage runs on the UI thread.
						messageHandlerFrame.sendMessage(msg);  
						}  
					}.start();  
				}      
				}	
			);
			
			
		}
		
		/**
		 * Skips the 8 characters of "tn_tree_" and parses everything up to the first dot. For
		 * example, tn_tree_12.jpg gives 12. Any name without a dot, or with non-digits in that
		 * span, makes substring or parseInt throw.
		 */
		private int getProgressTree(String lastPathSegment) {
			String appo = lastPathSegment;
			String value = "tn_tree_";
			int index0 = value.length();
			int index1 = appo.indexOf('.');
			appo = appo.substring(index0,index1);
			int number = Integer.parseInt(appo);
			return number;
		}
		
		/**
		 * String.replace changes every occurrence, so a "/tn_tree" or ".jpg" anywhere in the
		 * folder part of the path is rewritten too.
		 */
		private String getRealPathTree(String encodedPath) {
			String temp2 = encodedPath.replace("/tn_tree", "/tree");
			temp2 = temp2.replace(".jpg", ".png");
			return temp2;	
		}
		
		/**
		 * Holds only the latest progress dialog, and that is the one the Handler dismisses.
		 */
		private ProgressDialog progressDialog;
		protected void showProgressDialog(String message) {			
			progressDialog = new ProgressDialog(ChristmasWallpaperSettings.this);
			progressDialog.setTitle("");
			progressDialog.setMessage(message);
			progressDialog.setIndeterminate(true);
			// Replaces the default spinner with the app's own indeterminate drawable.
			progressDialog.setIndeterminateDrawable(ChristmasWallpaperSettings.this.getResources().getDrawable(R.drawable.progress_indeterminate));
			progressDialog.show();
		}
		
		
		
		// riferimento per la gestione dei thread-
		private Handler messageHandlerFrame = new Handler() {  
			   // The Handler is created along with this helper inside onCreateDialog, so it is
			   // bound to the UI thread's looper.
			   @Override   
			   public void handleMessage(Message msg) { 
			    super.handleMessage(msg); 				    
			   	// Closes the gallery first and then the progress dialog, returning the user to the
			   	// settings list.
			   	alertDialogBackImage.cancel();
			   	alertDialogBackImage.dismiss();
			   progressDialog.dismiss();
			   // setChecked saves false under tree_default and disables the light preferences. It
			   // does not call the checkbox's click listener, so the tree_saved_use value set by
			   // the worker stays as written.
			   ChristmasWallpaperSettings.this.treeDefault.setChecked(false);
			   }  
			   };
		
		/**
		 * Reads the outer mUrls on every call rather than copying it, so counts and images come
		 * from the latest getTreeSaved scan.
		 */
		public class ImageAdapter extends BaseAdapter {
			int mGalleryItemBackground;		    
		    private Context mContext;

		    public ImageAdapter(Context c) {
		        mContext = c;
		        // The fallback of 0 means no background resource.
		        TypedArray a = c.obtainStyledAttributes(R.styleable.Gallery1);
		        // Gallery1 and its galleryItemBackground attribute supply the frame drawn behind
		        // each thumbnail.
		        mGalleryItemBackground = a.getResourceId(R.styleable.Gallery1_android_galleryItemBackground, 0);
		        a.recycle();
		    }

		    public int getCount() {
		        // This count bounds the positions the gallery asks for, and positions are used as
		        // indexes into mUrls.
		        return mUrls.length;
		    }

		    public Object getItem(int position) {
		        return position;
		    }

		    public long getItemId(int position) {
		        return position;
		    }

		    public View getView(int position, View convertView, ViewGroup parent) {
		        // A new ImageView is made for every call, and convertView is not reused.
		        ImageView i = new ImageView(mContext);        
		        if(position < mUrls.length){
		        	i.setImageURI(mUrls[position]);        
		        	// Each thumbnail is a quarter of ChristmasWallpaper.screenSizeW and
		        	// screenSizeH. For example, 480 by 800 gives 120 by 200.
		        	i.setLayoutParams(new Gallery.LayoutParams(ChristmasWallpaper.screenSizeW/4, ChristmasWallpaper.screenSizeH/4));
		        	i.setScaleType(ImageView.ScaleType.FIT_XY); 
		        }
		        i.setBackgroundResource(mGalleryItemBackground);
		        return i;
		    }
		}				
		}
			
	@Override
	protected void onResume() {
		super.onResume();
	}

		// Invocato ogni volta che una preferenza viene modificata
		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
			
		}
		Intent intent;
		
		/**
		 * Removes the listener registered in onCreate before the activity goes away.
		 */
		@Override  
	 protected void onDestroy() {  
		 //Unregister the listener  
		 getPreferenceManager().getSharedPreferences().  
		 unregisterOnSharedPreferenceChangeListener(this);  
		 super.onDestroy();  
	 } 

}
