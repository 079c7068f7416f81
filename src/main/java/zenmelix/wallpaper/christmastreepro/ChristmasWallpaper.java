package zenmelix.wallpaper.christmastreepro;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

import zenmelix.wallpaper.utility.Global;
import zenmelix.wallpaper.utility.XmlReader;

public class ChristmasWallpaper extends WallpaperService {

	private static final int NUM_FRAME_DIAMONDS = 100;
	static class Lucina{
		int x;
		int y;
		int size;
		int color;
		String type;
		int alpha;
		int incAlpha;
		boolean versusAlpha;
	}
	static class FioccoNeve {
		int x;
		int y;
		float xBoom;
		float yBoom;
		int sizeNeve;
		int alphaNeve;
		int inc;
		boolean isBoom = false;
		int alphaBoom = 255;
	}
	String UriSfondo ="";
	String UriSfondoDef ="sfondo1";

	FioccoNeve[] neve = null;

	Lucina[] lucine = null;
	Lucina[] customLucine=null;
	Lucina[] effects=null;

	Bitmap[] bitmapLucine;
	int[] intBitmapLucine;
	int[] color;
	Bitmap sfondo;
	Bitmap tree;
	public static int screenSizeW, screenSizeH;
	public static final String SHARED_PREFS_NAME = "christmasprolivesettings";
	Rect rectScreen;
	int OPT_FOTO;

	Bitmap sparkleBitmap;


	float left=0;
	float top=0;

	@Override
	public void onCreate() {
		this.sfondo =null;
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		for(int i=0;i<bitmapLucine.length;i++){
			if(this.bitmapLucine[i]!=null && !this.bitmapLucine[i].isRecycled())
				this.bitmapLucine[i].recycle();
		}

		if(this.sfondo!=null && !this.sfondo.isRecycled())
			this.sfondo.recycle();
		if(this.tree!=null && !this.tree.isRecycled())
			this.tree.recycle();
		if(this.sparkleBitmap!=null && !this.sparkleBitmap.isRecycled())
			this.sparkleBitmap.recycle();
		super.onDestroy();
	}

	@Override
	public Engine onCreateEngine() {
		return new BubbleEngine();
	}

	public void getSfondo(String lSfondo) {
		Uri foto = Uri.parse(lSfondo);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds=true;
		InputStream is = null;
		try {

			try {
				is = getContentResolver().openInputStream(foto);
				BitmapFactory.decodeStream(is, null, options);
				is.close();
			}catch (FileNotFoundException fnfe) {
				fnfe.printStackTrace();
				try {
					is = getContentResolver().openInputStream(foto);			
				}catch (Exception e) {
					e.printStackTrace();
				}
				if (is!=null) is.close();			
				sfondo =null;
				return;		
			}catch (OutOfMemoryError e) {
				e.printStackTrace();

				if (is!=null)is.close();
				UriSfondo = "out";
				sfondo =null;
				return;
			}catch (Exception e) {
				e.printStackTrace();
				if (is != null)is.close();
				sfondo = null;
				return;
			}

			rectScreen = new Rect(0, 0, screenSizeW, screenSizeH);

			if (OPT_FOTO==1) {
				int opsSize=1;
				Boolean halfWidth = (Math.abs(options.outHeight - screenSizeH) >= (Math.abs(options.outWidth - screenSizeW)));
				if (((options.outHeight*options.outWidth)*2)>=40*1000) {
					try{
						double  widthTile =  (halfWidth ? options.outHeight/screenSizeH : options.outWidth/screenSizeW);
						opsSize = (int)Math.pow(2, Math.floor(Math.log(widthTile)/Math.log(2)));
					}catch (Exception e) {
						e.printStackTrace();
					}
				}

				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inDither = true;
				opts.inPreferredConfig = Bitmap.Config.RGB_565;
				opts.inSampleSize = opsSize;						
				is = getContentResolver().openInputStream(foto);
				Bitmap decodedBitmap = BitmapFactory.decodeStream(is, rectScreen, opts);			
				this.sfondo = Bitmap.createScaledBitmap(decodedBitmap, screenSizeW, screenSizeH, false);
				if (this.sfondo != decodedBitmap) decodedBitmap.recycle();
			}

			if (OPT_FOTO==2) {
				int opsSize=1;
				Boolean halfWidth = (Math.abs(options.outHeight - screenSizeH) >= (Math.abs(options.outWidth - screenSizeW)));
				if (((options.outHeight*options.outWidth)*2)>=40*1000) {
					try{
						double  widthTile =  (halfWidth ? options.outHeight/screenSizeH : options.outWidth/screenSizeW);
						opsSize =(int)Math.pow(2, Math.floor(Math.log(widthTile)/Math.log(2)));  
					}catch (Exception e) {
						e.printStackTrace();
					}
				}

				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inDither = true;
				opts.inPreferredConfig = Bitmap.Config.RGB_565;
				opts.inSampleSize = opsSize;						
				is = getContentResolver().openInputStream(foto);
				Bitmap decodedBitmap = BitmapFactory.decodeStream(is, rectScreen, opts);

				if (decodedBitmap.getWidth()<screenSizeW || decodedBitmap.getHeight()<screenSizeH) {
					if (decodedBitmap.getHeight()< screenSizeH) {
						top = screenSizeH/2-(decodedBitmap.getHeight())/2;
					}else{
						top=0;
					}
					if (decodedBitmap.getWidth()<screenSizeW) {
						left = screenSizeW/2-(decodedBitmap.getWidth())/2;
					}else{
						left = 0;
					}
					sfondo = decodedBitmap;
				}else{

					if (Math.abs(decodedBitmap.getHeight() - screenSizeH) >= (Math.abs(decodedBitmap.getWidth() - screenSizeW))) {
						int scaleW =  (decodedBitmap.getWidth()*screenSizeH/decodedBitmap.getHeight());
						this.sfondo = Bitmap.createScaledBitmap(decodedBitmap, scaleW, screenSizeH, false);
						
					}else{
						
						int hCrop = (decodedBitmap.getHeight()*screenSizeW/decodedBitmap.getWidth());
						this.sfondo = Bitmap.createScaledBitmap(decodedBitmap, screenSizeW, hCrop, false);
					}
					
					if (this.sfondo != decodedBitmap) decodedBitmap.recycle();
					
					
					if (sfondo.getWidth()<screenSizeW || sfondo.getHeight()<screenSizeH) {
						if (sfondo.getHeight()< screenSizeH) {
							top = screenSizeH/2-(sfondo.getHeight())/2;
						}else{
							top=0;
						}
						if (sfondo.getWidth()<screenSizeW) {
							left = screenSizeW/2-(sfondo.getWidth())/2;
						}else{
							left = 0;
						}					
					}
				}
			}

			if (OPT_FOTO==3) {
				int opsSize=1;
				Boolean halfWidth = (Math.abs(options.outHeight - screenSizeH) >= (Math.abs(options.outWidth - screenSizeW)));
				if (((options.outHeight*options.outWidth)*2)>=40*1000) {
						try{
							double  widthTile =  (halfWidth ? options.outHeight/screenSizeH : options.outWidth/screenSizeW);
							opsSize = (int)Math.pow(2, Math.floor(Math.log(widthTile)/Math.log(2)));	 
						}catch (Exception e) {
							e.printStackTrace();
						}
				}
			

				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inDither = true;
				opts.inPreferredConfig = Bitmap.Config.RGB_565;
				opts.inSampleSize = opsSize;
				is = getContentResolver().openInputStream(foto);
				Bitmap decodedBitmap = BitmapFactory.decodeStream(is, rectScreen, opts);			


				if (decodedBitmap.getHeight()<= screenSizeH && decodedBitmap.getWidth()<=screenSizeW) {
					top = screenSizeH/2-(decodedBitmap.getHeight()/2);
					left = (screenSizeW/2)-(decodedBitmap.getWidth()/2);				
					this.sfondo = decodedBitmap;
				}else{						
					if (decodedBitmap.getHeight()<=screenSizeH) {
						int wCrop = (decodedBitmap.getWidth()*screenSizeH/decodedBitmap.getHeight());
						Bitmap scaledBitmap = Bitmap.createScaledBitmap(decodedBitmap, wCrop, screenSizeH, false);
						if (scaledBitmap != decodedBitmap) decodedBitmap.recycle();
						
						this.sfondo = Bitmap.createBitmap(scaledBitmap, (wCrop-screenSizeW)/2, 0, screenSizeW, screenSizeH);
						if (this.sfondo != scaledBitmap) scaledBitmap.recycle();
					}else{
						if (decodedBitmap.getWidth()<=screenSizeW) {							
							int hCrop = (decodedBitmap.getHeight()*screenSizeW/decodedBitmap.getWidth());
							Bitmap scaledBitmap = Bitmap.createScaledBitmap(decodedBitmap, screenSizeW, hCrop, false);
							if (scaledBitmap != decodedBitmap) decodedBitmap.recycle();
							this.sfondo = Bitmap.createBitmap(scaledBitmap, 0, (hCrop-screenSizeH)/2, screenSizeW, screenSizeH);
							if (this.sfondo != scaledBitmap) scaledBitmap.recycle();						
						} else{
							this.sfondo = Bitmap.createBitmap(decodedBitmap, 
									(decodedBitmap.getWidth()-screenSizeW)/2, 
									(decodedBitmap.getHeight()-screenSizeH)/2, 
									screenSizeW, screenSizeH);
							decodedBitmap.recycle();
						}
					}
				}				
			}

		}catch (FileNotFoundException e) {
			sfondo =null;
			e.printStackTrace();
		} catch (Exception e) {
			sfondo = null;
			e.printStackTrace();
		} finally {
			try{
				if (is!=null) is.close();	
			}catch (IOException e) {
				e.printStackTrace();
			}							
		}	
	}

	class BubbleEngine extends Engine implements SharedPreferences.OnSharedPreferenceChangeListener {
		private String pathXml;

		private String sparkleType;

		private static final int SIZE_ALPHA_ARRAY=500;
		int[] alphaValue;

		private int POINT_NUMBER = 50;
		private int POINT_SNOW = 250;

		private int POINT_SPARKLE1 = 5;
		private int POINT_SPARKLE2 = 10;
		private int POINT_SPARKLE3 = 20;
		private int POINT_SPARKLE4 = 30;

		private int POINT_SPARKLE_TOTALE = 65;

		private String LIGHT_SHAPE;

		int COLOR_BACKGROUND = Color.BLACK;

		private final Handler mHandler = new Handler();
		private Paint mPaint=new Paint();

		private float mTouchX = -1; // stores the x coordinate of the last touch location
		private float mTouchY = -1; // stores the y coordinate of the last touch location
		private boolean mVisible;
		Random randomGenerator = new Random(); // construct a new Random Number Generator (RNG)

		int MAX_SIZE = 78;

		private Paint mPaintScintilla=new Paint();
		private Paint mPaintCustomLucine=new Paint();


		float INC = 1;
		int SPEED = 1;


		private final Runnable mDrawCube = new Runnable() {
			public void run() {
				drawFrame();
			}
		};

		private boolean isInitializated = true;
		private int[] triangolo = new int[6];
		private Paint mPaintNeve;
		BlurMaskFilter mBlur;
		private Paint paintLucine;
		private Paint paintLucineAlone;
		Rect rectangle ;
		private String mPathTree;
		private boolean isDefaultTree = true;
		private String previousSfondo = "";
		private String previousTree = "";
		private int oldScreenSizeH = 0;
		private int oldScreenSizeW = 0;
		private String mSfondoDef;

		private SharedPreferences mPrefs;



		BubbleEngine() {
			super();

			if (AppModel.fontType == null) {
			 	FontManager manager = FontManager.getInstance(getAssets());
				AppModel.fontType = manager.getFont("fonts/calligrapher.ttf");
			}

			mPaint = new Paint(); // construct a new Paint
			this.mPaint.setStyle(Paint.Style.FILL_AND_STROKE); // set the paint style to FILL_AND_STROKE
			this.mPaint.setStrokeCap(Paint.Cap.ROUND);
			this.mPaint.setColor(Color.BLACK);
			this.mPaint.setStrokeWidth(3);

			BlurMaskFilter pointBlur = new BlurMaskFilter(
					6, BlurMaskFilter.Blur.SOLID);

			this.mPaint.setMaskFilter(pointBlur);

			//SNOW PAINT
			mPaintNeve = new Paint(); // construct a new Paint
			this.mPaintNeve.setColor(Color.WHITE);
			this.mPaintNeve.setStyle(Paint.Style.FILL_AND_STROKE); // set the paint style to FILL_AND_STROKE
			this.mPaintNeve.setStrokeCap(Paint.Cap.ROUND);

			mBlur = new BlurMaskFilter(
					3, BlurMaskFilter.Blur.SOLID);
			this.mPaintNeve.setMaskFilter( mBlur);

			paintLucine = new Paint();
			paintLucine.setColor(Color.YELLOW);
			paintLucine.setStyle(Paint.Style.FILL);
			paintLucine.setStrokeWidth(2.5f);
			paintLucine.setStrokeCap(Paint.Cap.ROUND);
			BlurMaskFilter lucineBlur = new BlurMaskFilter(0.5f, BlurMaskFilter.Blur.NORMAL);
			paintLucine.setMaskFilter(lucineBlur);

			paintLucineAlone = new Paint();
			paintLucineAlone.setColor(Color.YELLOW);
			paintLucineAlone.setStyle(Paint.Style.FILL);
			paintLucineAlone.setStrokeCap(Paint.Cap.ROUND);
			BlurMaskFilter lucineAloneBlur = new BlurMaskFilter(4, BlurMaskFilter.Blur.OUTER);
			paintLucineAlone.setMaskFilter(lucineAloneBlur);

			paintLucine.setTextSize(20);
			paintLucineAlone.setTextSize(20);

			this.mPaintCustomLucine.setStyle(Paint.Style.FILL_AND_STROKE);
			this.mPaintCustomLucine.setStrokeCap(Paint.Cap.ROUND);

			rectangle = new Rect();

			this.mPaintScintilla.setColor(Color.WHITE);
			this.mPaintScintilla.setStyle(Paint.Style.FILL_AND_STROKE); // set the paint style to FILL_AND_STROKE
			this.mPaintScintilla.setStrokeWidth(2);
			this.mPaintScintilla.setStrokeCap(Paint.Cap.ROUND);

			mBlur = new BlurMaskFilter(
					3, BlurMaskFilter.Blur.SOLID);

			// get a shared preferences object
			mPrefs = ChristmasWallpaper.this.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
			mPrefs.registerOnSharedPreferenceChangeListener(this);
			onSharedPreferenceChanged(mPrefs, null);

			INC = 1;
			xOffsetWall = 0;

		}

		String lSfondo;

		public void onSharedPreferenceChanged(
				SharedPreferences prefs, String key) {
			COLOR = prefs.getString("light_color_preference", "Multicolor");

			this.LIGHT_SHAPE = "*";
			String lShape = prefs.getString("light_shape_preference", "Star");
			if (lShape.equals("Star")) this.LIGHT_SHAPE = "*";
			if (lShape.equals("Square")) this.LIGHT_SHAPE = "\u25A0";
			if (lShape.equals("Circle")) this.LIGHT_SHAPE = ".";
			if (lShape.equals("Mixed")) this.LIGHT_SHAPE = "Mixed";

			this.POINT_NUMBER = prefs.getInt("num_lights", 50);
			if (key!=null && (key.equals("light_color_preference") || key.equals("light_shape_preference") || key.equals("num_lights"))){
				initializeLightsDefault();
			}

			POINT_SNOW = prefs.getInt("num_object", 175);


			SPEED = 2;
			String strSpeed = prefs.getString("speed_list_preference", "N");
			if (strSpeed.equals("N")) this.SPEED = 2;
			if (strSpeed.equals("S")) this.SPEED = 1;
			if (strSpeed.equals("F")) this.SPEED = 3;

			if (key==null || key.equals("speed_list_preference") || key.equals("num_object")){
				initializeSnow();
			}

			COLOR_BACKGROUND =Color.BLACK;

			mPathTree = prefs.getString("tree_saved_path", null);
			isDefaultTree = !prefs.getBoolean("tree_saved_use", false);

			this.mSfondoDef = prefs.getString("back_list_preference", "sfondo1");
			if (key==null || key.equals("back_list_preference")){
				initilizeBackground();
			}

			sparkleType = prefs.getString("sparkle_type_preference","SF");
			if (key==null || key.equals("sparkle_type_preference")){
				initializeAlpha();
			}
			if (key==null || key.equals("tree_saved_path") || key.equals("tree_saved_use")){
				initializeAllTree();
			}
		}

		private void initializeAllTree() {
			xOffsetWall = 0;
		
			if (screenSizeW>0){
				if(screenSizeW<=320){
					POINT_SPARKLE1 = 3;
					POINT_SPARKLE2 = 7;
					POINT_SPARKLE3 = 15;
					POINT_SPARKLE4 = 20;
					POINT_SPARKLE_TOTALE = 45;
				}else{
					POINT_SPARKLE1 = 5;
					POINT_SPARKLE2 = 10;
					POINT_SPARKLE3 = 20;
					POINT_SPARKLE4 = 30;
					POINT_SPARKLE_TOTALE = 65;
				}
			}
			
			
			boolean treeBoolean = initializeTree();
			if (screenSizeW>0){
				if (treeBoolean){
					try {
						initializeLights();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (SAXException e) {
						e.printStackTrace();
					} catch (ParserConfigurationException e) {
						e.printStackTrace();
					}
				}
				isInitializated = true;
			}else{
				isInitializated = false;
			}
			
			if (isDefaultTree) {
				initializeLightsDefault();
			}
			
		}

		private void initilizeBackground() {
			if (!previousSfondo.equals(this.mSfondoDef)) {
				if (sfondo!=null){
					if (!sfondo.isRecycled()) sfondo.recycle();
				}
				if (this.mSfondoDef.equals("sfondo2")) {
					sfondo = BitmapFactory.decodeResource(getResources(), R.drawable.sfondo2);
				}else{
					sfondo = BitmapFactory.decodeResource(getResources(), R.drawable.sfondo1);
				}

			}
			if (sfondo==null)sfondo = BitmapFactory.decodeResource(getResources(), R.drawable.sfondo1);

			previousSfondo = this.mSfondoDef;
		}

		private boolean initializeTree() {
			boolean aReturn = false;
			if (!isDefaultTree){
				if (tree==null || !previousTree.equals(mPathTree)) {							
					if (mPathTree!=null){
						tree = BitmapFactory.decodeFile(mPathTree);							
						pathXml = this.mPathTree.replace(".png", ".xml");					
						aReturn =true;
					}				
				}			
			}else{
				if (tree==null || !previousTree.equals("defaultTree")) {
					tree = BitmapFactory.decodeResource(getResources(), R.drawable.tree);
					sparkleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sparkle);
					aReturn = true;
				}
				mPathTree = "defaultTree";
			}
			if (tree == null) {
				tree = BitmapFactory.decodeResource(getResources(), R.drawable.tree);
				sparkleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sparkle);
				mPathTree = "defaultTree";
				aReturn = true;
				isDefaultTree = true;
			}
			previousTree = mPathTree;
			return aReturn;
		}

		int[] incSizeArray(int[] pArray) {        
			int length = pArray.length;

			int[] lResult = new int[length + 1];

			System.arraycopy( pArray, 0, lResult, 0, length );

			return lResult;
		}

		Lucina[] incSizeArrayLucine(Lucina[] pArray) {        
			int length = pArray.length;

			Lucina[] lResult = new Lucina[length + 1];

			System.arraycopy( pArray, 0, lResult, 0, length );

			return lResult;
		}

		private void initializeSnow() {			
			if (screenSizeW>0){
				neve = new FioccoNeve[POINT_SNOW];
				for (int j = 0; j < POINT_SNOW; j++) {
					neve[j] = new FioccoNeve();
					neve[j].alphaNeve =this.randomGenerator.nextInt(200)+50;
					neve[j].sizeNeve = this.randomGenerator.nextInt(Global.SIZE_SNOW)+1;
					neve[j].x = this.randomGenerator.nextInt(screenSizeW);
					neve[j].y = this.randomGenerator.nextInt(screenSizeH);
				}
			}
		}


		private void initializeAlpha() {
			alphaValue= new int[SIZE_ALPHA_ARRAY];
			if (sparkleType.equals("SF")) {
				for(int i=0;i<SIZE_ALPHA_ARRAY;i++){
					this.alphaValue[i]=this.randomGenerator.nextInt(256);
				}
			}
			if(sparkleType.equals("SS")){
				for(int i=0;i<SIZE_ALPHA_ARRAY-3;i+=3){
					int value = this.randomGenerator.nextInt(256);
					this.alphaValue[i]=value;
					this.alphaValue[i+1]=value;
					this.alphaValue[i+2]=value;
				}
			}else{
				if (sparkleType.equals("FF")) {
					int value = 10;
					boolean versoAlpha=true;
					for(int i=0;i<SIZE_ALPHA_ARRAY;i++){
						this.alphaValue[i]=value;
						if (versoAlpha) {
							value+=20;
						}else{
							value-=20;
						}

						if (value>=250) versoAlpha = false;
						if (value<=10) versoAlpha = true;
					}
				}
			}
		}

		private void initializeLightsDefault() {
			if (screenSizeW>0){
				lucine = new Lucina[POINT_NUMBER];

				for(int i=0;i<POINT_NUMBER;i++){
					int lightX = this.randomGenerator.nextInt(screenSizeW);
					int lightY = this.randomGenerator.nextInt(screenSizeH-40);

					if (isOnTree(lightX,lightY)) {
						lucine[i]=new Lucina();
						lucine[i].x = lightX;
						lucine[i].y = lightY;
						if (COLOR.equals("Multicolor")) {
							lucine[i].color = colorArray[this.randomGenerator.nextInt(5)];
						}else{
							if (COLOR.equals("Red")) lucine[i].color = Color.RED;
							if (COLOR.equals("Yellow")) lucine[i].color = Color.YELLOW;
							if (COLOR.equals("Blue")) lucine[i].color = Color.BLUE;
							if (COLOR.equals("Green")) lucine[i].color = Color.GREEN;
							if (COLOR.equals("White")) lucine[i].color = Color.WHITE;
						}
						if (LIGHT_SHAPE.equals("Mixed")) {							
							lucine[i].type = patternArray[this.randomGenerator.nextInt(3)];
						}else{
							lucine[i].type = LIGHT_SHAPE;
						}
						lucine[i].size = this.randomGenerator.nextInt(20)+10;
					}
				}
			}
		}

		private void initializeLights() throws IOException, SAXException, ParserConfigurationException {
			if (!isDefaultTree){
				int contaLuci = 0;
				int contaEffect = 0;
				intBitmapLucine = new int[0];
				customLucine = new Lucina[0];
				effects = new Lucina[0];
				ArrayList<String> coords;
				try{
					coords = XmlReader.readXml(pathXml);  //read the Xml file
				}catch (Exception e) {					
					return;
				}
				for(int j=0;j<coords.size();j++){
					Lucina l = new Lucina();

					String row = coords.get(j);  //retrieve an element 
					String[] values = row.split(" ");

					if (values.length==5) {					
						String nomeBitmap = values[0];
						boolean isEffect;
						if (nomeBitmap.startsWith("e")) {
							isEffect = true;
						}else{
							isEffect = false;
						}
						l.x = Integer.parseInt(values[1]);
						l.y = Integer.parseInt(values[2]);
						l.size = Integer.parseInt(values[3]);

						int idBitmap = Global.getIdFromResourceString(nomeBitmap);

						int findBitmap = -1;

						for(int i=0;i<intBitmapLucine.length;i++){
							if (idBitmap==intBitmapLucine[i]) {
								findBitmap = i;
								break;
							}
						}
						if (findBitmap==-1) {
							intBitmapLucine = incSizeArray(intBitmapLucine);
							intBitmapLucine[intBitmapLucine.length-1]=idBitmap;
							findBitmap = intBitmapLucine.length-1;
						}


						l.color = findBitmap;					
						l.alpha = this.randomGenerator.nextInt(255);
						l.versusAlpha = this.randomGenerator.nextBoolean();
						l.incAlpha = this.randomGenerator.nextInt(245);


						if (isEffect) {
							effects = incSizeArrayLucine(effects);
							effects[contaEffect] = l;
							contaEffect++;
						}else{
							customLucine = incSizeArrayLucine(customLucine);
							customLucine[contaLuci] = l;
							contaLuci++;
						}
					}
				}

				bitmapLucine = new Bitmap[intBitmapLucine.length];
				for(int i=0;i<intBitmapLucine.length;i++){
					bitmapLucine[i] = BitmapFactory.decodeResource(getResources(), intBitmapLucine[i]);
				}
			}else{
				String arrayTriangolo="triangolom";


				if (screenSizeW<screenSizeH) {
					if (screenSizeW>320){
						arrayTriangolo="triangoloh";
					}
				}

				if (screenSizeW>screenSizeH) {
					if (screenSizeW>480){
						arrayTriangolo="triangoloh";
					}
				}

				if (screenSizeW<screenSizeH) {
					if (screenSizeW<320){
						arrayTriangolo="triangolos";
					}
				}

				if (screenSizeW>screenSizeH) {
					if (screenSizeW<480){
						arrayTriangolo="triangolos";
					}
				}

				int tri = getResources().getIdentifier(arrayTriangolo,"array", getPackageName());
				String[] t = getResources().getStringArray(tri);
				String[] coord1 = t[0].split(" ");
				String[] coord2 = t[1].split(" ");
				String[] coord3 = t[2].split(" ");


				this.triangolo = new int[6];
				this.triangolo[0] = Integer.valueOf(coord1[0]);
				this.triangolo[1] = Integer.valueOf(coord1[1]);

				this.triangolo[2] = Integer.valueOf(coord2[0]);
				this.triangolo[3] = Integer.valueOf(coord2[1]);

				this.triangolo[4] = Integer.valueOf(coord3[0]);
				this.triangolo[5] =Integer.valueOf(coord3[1]);


				String arrayCoordinate="scisciom";

				
				if (screenSizeW<screenSizeH) {
					if (screenSizeW>320){
						arrayCoordinate="sciscioh";
					}
				}
				
				if (screenSizeW>screenSizeH) {
					if (screenSizeW>480){
						arrayCoordinate="sciscioh";
					}
				}

				if (screenSizeW<screenSizeH) {
					if (screenSizeW<320){
						arrayCoordinate="sciscios";
					}
				}
				
				if (screenSizeW>screenSizeH) {
					if (screenSizeW<480){
						arrayCoordinate="sciscios";
					}
				}
				int pid = getResources().getIdentifier(arrayCoordinate,"array", getPackageName());

				
				
				String[] p = getResources().getStringArray(pid);

				int xcoord;
				int ycoord;

				int xcoordend;
				int ycoordend;

				String[] coordstart ;
				String[] coordend;

				if (screenSizeW>0){
					int MAX_SIZE_SPARKLE = 30;
					if (screenSizeW>320){
						MAX_SIZE_SPARKLE = 40;
					}
					if (screenSizeW<320){
						MAX_SIZE_SPARKLE = 10;
					}
					
					
					
					
					effects = new Lucina[POINT_SPARKLE_TOTALE];


					bitmapLucine = new Bitmap[1];
					bitmapLucine[0] = BitmapFactory.decodeResource(getResources(), R.drawable.e_icon1);

					int i=0;

					coordstart =p[0].split(" ");
					coordend =p[1].split(" ");

					xcoord = Integer.valueOf(coordstart[0]);
					ycoord = Integer.valueOf(coordstart[1]);

					xcoordend = Integer.valueOf(coordend[0]);
					ycoordend =Integer.valueOf(coordend[1]);

					for(i=0;i<POINT_SPARKLE1;i++){				
						effects[i] = new Lucina();	
						effects[i].size = this.randomGenerator.nextInt(MAX_SIZE_SPARKLE)+24;					
						effects[i].x = this.randomGenerator.nextInt(xcoordend-xcoord)+xcoord - effects[i].size/2;
						effects[i].y = this.randomGenerator.nextInt(ycoordend-ycoord)+ycoord - effects[i].size/2;		
						effects[i].incAlpha = this.randomGenerator.nextInt(345);	
						effects[i].color=0;
					}

					coordstart =p[2].split(" ");
					coordend =p[3].split(" ");

					xcoord = Integer.valueOf(coordstart[0]);
					ycoord = Integer.valueOf(coordstart[1]);

					xcoordend = Integer.valueOf(coordend[0]);
					ycoordend =Integer.valueOf(coordend[1]);

					for(i=POINT_SPARKLE1;i<POINT_SPARKLE1+POINT_SPARKLE2;i++){

						effects[i] = new Lucina();	
						effects[i].size = this.randomGenerator.nextInt(MAX_SIZE_SPARKLE)+24;					
						effects[i].x = this.randomGenerator.nextInt(xcoordend-xcoord)+xcoord - effects[i].size/2;
						effects[i].y = this.randomGenerator.nextInt(ycoordend-ycoord)+ycoord - effects[i].size/2;		
						effects[i].incAlpha = this.randomGenerator.nextInt(345);	
						effects[i].color=0;
					}

					coordstart =p[4].split(" ");
					coordend =p[5].split(" ");

					xcoord = Integer.valueOf(coordstart[0]);
					ycoord = Integer.valueOf(coordstart[1]);

					xcoordend = Integer.valueOf(coordend[0]);
					ycoordend =Integer.valueOf(coordend[1]);

					for(i=POINT_SPARKLE1+POINT_SPARKLE2;i<POINT_SPARKLE1+POINT_SPARKLE2+POINT_SPARKLE3;i++){

						effects[i] = new Lucina();	
						effects[i].size = this.randomGenerator.nextInt(MAX_SIZE_SPARKLE)+24;					
						effects[i].x = this.randomGenerator.nextInt(xcoordend-xcoord)+xcoord - effects[i].size/2;
						effects[i].y = this.randomGenerator.nextInt(ycoordend-ycoord)+ycoord - effects[i].size/2;			
						effects[i].incAlpha = this.randomGenerator.nextInt(345);
						effects[i].color=0;
					}

					coordstart =p[6].split(" ");
					coordend =p[7].split(" ");

					xcoord = Integer.valueOf(coordstart[0]);
					ycoord = Integer.valueOf(coordstart[1]);

					xcoordend = Integer.valueOf(coordend[0]);
					ycoordend =Integer.valueOf(coordend[1]);

					for(i=POINT_SPARKLE1+POINT_SPARKLE2+POINT_SPARKLE3;i<POINT_SPARKLE1+POINT_SPARKLE2+POINT_SPARKLE3+POINT_SPARKLE4;i++){

						if (POINT_SPARKLE_TOTALE-i<10) {
							String[] coordstart1 =p[8].split(" ");
							String[] coordend1 =p[9].split(" ");
							if (POINT_SPARKLE_TOTALE-i<4) {
								coordstart1 =p[10].split(" ");
								coordend1 =p[11].split(" ");
							}


							xcoord = Integer.valueOf(coordstart1[0]);
							ycoord = Integer.valueOf(coordstart1[1]);

							xcoordend = Integer.valueOf(coordend1[0]);
							ycoordend =Integer.valueOf(coordend1[1]);

						}
						effects[i] = new Lucina();	
						effects[i].size = this.randomGenerator.nextInt(MAX_SIZE_SPARKLE)+24;			
						effects[i].x = this.randomGenerator.nextInt(xcoordend-xcoord)+xcoord - effects[i].size/2;
						effects[i].y = this.randomGenerator.nextInt(ycoordend-ycoord)+ycoord - effects[i].size/2; 				
						effects[i].incAlpha = this.randomGenerator.nextInt(345);
						effects[i].color=0;
					}

				}
			}
		}


		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			setTouchEventsEnabled(true);	

		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			mHandler.removeCallbacks(mDrawCube);		
			mPrefs.unregisterOnSharedPreferenceChangeListener(this);

		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			mVisible = visible;
			if (visible) {
				drawFrame();
			} else {
				mHandler.removeCallbacks(mDrawCube);
			}
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			
			super.onSurfaceChanged(holder, format, width, height);
			xOffsetWall = 0;
			screenSizeW = width;
			screenSizeH = height;
			
			try {
			if (this.oldScreenSizeW!=screenSizeW) {
				this.initializeSnow();			
				this.initializeLights();			
				if (this.isDefaultTree) {
					initializeLightsDefault();
				}
			}
			
			} catch (IOException e1) {

				e1.printStackTrace();
			} catch (SAXException e1) {
			
				e1.printStackTrace();
			} catch (ParserConfigurationException e1) {
			
				e1.printStackTrace();
			}
			
			oldScreenSizeW = width;
			this.oldScreenSizeH = height;
			drawFrame();
			
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			super.onSurfaceCreated(holder);
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			mVisible = false;
			mHandler.removeCallbacks(mDrawCube);
		}

		@Override
		public void onOffsetsChanged(float xOffset, float yOffset,
				float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
			if (screenSizeW>0) {
				xOffsetWall = xPixelOffset;
				if (xOffsetWall+sfondo.getWidth()<0) {
					xOffsetWall = 0;
				}
				
				// keep the right edge of the background on screen
				if (screenSizeW-xOffsetWall>sfondo.getWidth()) {
					xOffsetWall = -(sfondo.getWidth()-screenSizeW);
				}
			}
			
			drawFrame();
		}

		/**
		 * Stores the touch position while the finger is down and clears it on release.
		 */
		@Override
		public void onTouchEvent(MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				this.mTouchX = event.getX();
				this.mTouchY = event.getY();
			}else {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					this.mTouchX = -1;
					this.mTouchY = -1;
				}
			}
			super.onTouchEvent(event);
		}


		private int xOffsetWall = 0;

		/**
		 * Draw one frame of the animation and, while visible, schedule the next one.
		 */
		void drawFrame() {
			final SurfaceHolder holder = getSurfaceHolder();

			Canvas c = null;

			try {
				c = holder.lockCanvas();
				if (c!=null){
					c.drawBitmap(sfondo, xOffsetWall, 0, null);
					c.drawBitmap(tree, 0, 0, null);

					if (isDefaultTree){
						
					for(int i=0;i<POINT_NUMBER;i++){
						Lucina l = lucine[i];
						if(l!=null){
							int al =this.randomGenerator.nextInt(255);

							if (l.type.equals(".")) {
								this.mPaint.setStrokeWidth(l.size/3);
								this.mPaint.setColor(l.color);
								this.mPaint.setAlpha(al);
								c.drawPoint(l.x, l.y, this.mPaint);
							}else{
								paintLucine.setColor(l.color);
								paintLucineAlone.setColor(l.color);
								paintLucine.setAlpha(al);
								paintLucineAlone.setAlpha(al);
								paintLucine.setTextSize(l.size);
								paintLucineAlone.setTextSize(l.size);
								c.drawText(l.type, l.x, l.y, paintLucineAlone);
								c.drawText(l.type, l.x, l.y, paintLucine);
							}
						}
					}
				}else{
					try{
						for(int i=0;i<customLucine.length;i++){
							Lucina l=customLucine[i];
							if(l!=null){						
								this.mPaintCustomLucine.setAlpha(l.alpha);
								rectangle.set(l.x, l.y, l.x+Global.STANDARD_SIZE_ICON, l.y+Global.STANDARD_SIZE_ICON);
								c.drawBitmap(bitmapLucine[l.color], null, rectangle, mPaintCustomLucine);
								if (l.alpha>=245) l.versusAlpha=false;
								if (l.alpha<=10) l.versusAlpha=true;
								if (l.versusAlpha) {									
									l.alpha+=10;
								}else{
									l.alpha-=10;
								}
							}						
						}
					}catch (Exception e) {
						e.printStackTrace();
					}
				
				}

					for(int i=0;i<effects.length;i++){	
						this.mPaintScintilla.setAlpha(alphaValue[effects[i].incAlpha]);
						rectangle.set(effects[i].x, effects[i].y, effects[i].x+effects[i].size, effects[i].y+effects[i].size);
						try{			
							c.drawBitmap(bitmapLucine[effects[i].color], null, rectangle, mPaintScintilla);
							if (effects[i].incAlpha>498)	effects[i].incAlpha=0;else effects[i].incAlpha++;
						}catch (Exception e) {
							e.printStackTrace();
						}
					}



					try{
						drawSnow(c);
					}catch (Exception e) {
						e.printStackTrace();
					}				
					
					drawTouchPoint(c); 
				}
			} finally {
				if (c != null)
					holder.unlockCanvasAndPost(c); 
			}		 	
			mHandler.removeCallbacks(mDrawCube); 
			if (mVisible) {				
				mHandler.postDelayed(mDrawCube, 50L); 
			}
		}


		private void drawSnow(Canvas c) throws Exception {

			// the first five flakes are reserved for touch bursts
			for(int j=0;j<5;j++){

				FioccoNeve fiocco = neve[j];

				if (fiocco.isBoom && fiocco.alphaBoom>9) {

					fiocco.alphaBoom -=8;
					fiocco.yBoom +=SPEED;

					for(int i=0;i<40;i++){
						this.mPaintScintilla.setStrokeWidth(randomGenerator.nextInt(7));
						this.mPaintScintilla.setAlpha(randomGenerator.nextInt(fiocco.alphaBoom));
						int incrementoX = randomGenerator.nextInt(30);
						int incrementoY = randomGenerator.nextInt(255-fiocco.alphaBoom+30);							
						c.drawPoint(fiocco.xBoom+incrementoX, fiocco.yBoom+incrementoY, this.mPaintScintilla);
					}
				}else{
					if (fiocco.isBoom) {
						fiocco.isBoom = false;
						fiocco.alphaBoom = 255;
						fiocco.y = 0 - randomGenerator.nextInt(screenSizeH/2);
						fiocco.x = randomGenerator.nextInt(screenSizeW);
						fiocco.inc = 0;
					}
				}

			}

			for(int j=5;j<POINT_SNOW;j++){

				FioccoNeve fiocco = neve[j];
				mPaintNeve.setStrokeWidth(fiocco.sizeNeve);
				mPaintNeve.setAlpha(fiocco.alphaNeve);		
				c.drawPoint(fiocco.x, fiocco.y+fiocco.inc, mPaintNeve);
				fiocco.inc += SPEED;
				if (fiocco.y+fiocco.inc>screenSizeH) {
					fiocco.y = -1;
					fiocco.x = randomGenerator.nextInt(screenSizeW);
					fiocco.inc = 0;
				}
			}
		}

		/**
		 * Starts a sparkle burst at the current touch position.
		 */
		void drawTouchPoint(Canvas c) {
			if ((mTouchX >= 0) && (mTouchY >= 0)) {
				FioccoNeve p = neve[0];

				// the first slot with no burst running, or the last one
				if (p.isBoom){
					p = neve[1];
					if (p.isBoom){
						p = neve[2];
						if (p.isBoom){
							p = neve[3];
							if (p.isBoom){
								p = neve[4];
							}
						}
					}
				}

				p.x = (int)mTouchX;
				p.y = (int)mTouchY;
				p.isBoom =true;
				p.xBoom=mTouchX;
				p.yBoom=mTouchY;
			}
		}

		private final int[] colorArray = new int[]{
				Color.WHITE,
				Color.RED,
				Color.GREEN,
				Color.YELLOW,
				Color.BLUE};

		private final String[] patternArray = new String[]{"*","\u25A0","."};
		
		private String COLOR="Multicolor";

		private boolean isOnTree(float px, float py) {
			boolean lReturn = false;
			int ax =triangolo[0];
			int ay =triangolo[1];

			int bx=triangolo[2];
			int by=triangolo[3];

			int cx=triangolo[4];
			int cy=triangolo[5];

			float c = ((ay - by)*px + (bx - ax)*py + ax*by - bx*ay);
			float d = ((ay - cy)*px + (cx - ax)*py + ax*cy - cx*ay);

			if (d>0 && c<0) return true;
			return lReturn;

		}
	}

	public static int getIdFromResourceString(String name){
		int idValue=0;
		try {
			idValue = R.drawable.class.getDeclaredField(name).getInt(null);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
		return idValue;
	}

}
