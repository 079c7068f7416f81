/*
 * An ImageView that draws one bitmap icon into a square centred on (x, y), optionally rotated and
 * over a shared background bitmap. Light icons fade their alpha up and down, and effect icons
 * flicker at a random alpha. Animated icons call invalidate at the end of each draw, so they keep
 * redrawing. isErasable, move and changeSize all work from the same centre, size and rect.
 */
package zenmelix.wallpaper.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import zenmelix.wallpaper.christmastreepro.AppModel;
import zenmelix.wallpaper.utility.Global;

public class IconView extends ImageView{
	
	public int x,y;
	public int size;
	Rect rect;
	
	public static final int NO_LUCE=0;
	public static final int LUCE=1;
	public static final int EFFECT=2;
	
	private boolean isLight;
	
	private boolean isEffect;
	
	public int rotate = 0;
	boolean isRotate = false;
	Paint mBitmapPaint = new Paint();
	int alpha=255;
	boolean alphaverso=false;
	
	private Bitmap mBackground;
	
	public String type;
	BitmapDrawable bitmapDrawable;
	public int halfsize;
	
	@SuppressWarnings("deprecation")
	public IconView(Context acontext, int aX, int aY, int aSize, int aRotate, BitmapDrawable aBitmapD,int typeLuce,String atype){
		super(acontext);
		type= atype;
		x=aX;
		y=aY;
		size=aSize;
		
		if (typeLuce==LUCE)
		{
			isLight=true;
			isEffect=false;
		}
		else if (typeLuce==NO_LUCE)
		{
			isLight=false;
			isEffect=false;
		}
		else if (typeLuce==EFFECT)
		{
			isLight=false;
			isEffect=true;
			// nextInt needs aSize above zero and gives 0 to aSize-1. The chosen size is also
			// stored in AppModel.sizeIcon. A typeLuce outside the three constants leaves both
			// flags false.
			size=AppModel.randomGenerator.nextInt(aSize);
			AppModel.sizeIcon=size;
		}
		
		
		bitmapDrawable=aBitmapD;
		halfsize = size /2;
		int startx = aX-halfsize;
		int starty = aY-halfsize;
		// For aX=100 and size 40, halfsize is 20, so the rect runs from 80 to 120.
		rect = new Rect(startx,starty,size+(startx),size+(starty));
		this.setAdjustViewBounds(true);
		if (aRotate!=0){
			isRotate=true;
			rotate=aRotate;
		}
		
    }
	
	 
 
	@Override
    protected void onDraw(Canvas canvas) {
		if (isEffect==true){
			mBitmapPaint.setAlpha(AppModel.randomGenerator.nextInt(255));
		}
		
		
		if (isLight){
			// The alpha shown is the value before this step. Starting at 255 it goes down by 10 to
			// 5, turns at 5, and climbs back to 255, so it stays between 5 and 255.
			mBitmapPaint.setAlpha(alpha);
			if (alpha<=10){
				alphaverso=true;
			}
			if (alpha>=255){
				alphaverso=false;
			}
			if (alphaverso){
				alpha=alpha+10;
			}else{
				alpha=alpha-10;
			}
			
		}
		
		// mBackground comes from setBackground(boolean) and is drawn under the icon, stretched to
		// rect.
		if (mBackground!=null){
			canvas.drawBitmap(mBackground, null, rect, null);
		}
       
  
		if (isRotate==false )
		{ 
			if ((bitmapDrawable.getBitmap() != null) && (!bitmapDrawable.getBitmap().isRecycled())) {
		  		canvas.drawBitmap(bitmapDrawable.getBitmap(), null ,rect , mBitmapPaint);  
			}	 
		}else{//Ruota l'icona
		 	
			// This turns the canvas about the centre of rect, so the icon spins in place.
			canvas.rotate(rotate, rect.centerX(), rect.centerY());
			if ((bitmapDrawable.getBitmap() != null) && (!bitmapDrawable.getBitmap().isRecycled())) {
				canvas.drawBitmap(bitmapDrawable.getBitmap(), null, rect,null);    
			}
	    } 

	 	
		if ((isLight) || (isEffect)){
			// Asking for another draw from inside onDraw keeps the fade or flicker running.
			this.invalidate();
		}
		
    }
	
    
	
	/**
	 * This is an inclusive square hit test around (x, y), the centre, halfsize to each side.
	 */
	public boolean isErasable(int aX, int aY) {
		boolean lreturn   = false;
		int scostamentoX = Math.abs(this.x-aX);
		int scostamentoY = Math.abs(this.y-aY);
		// For x=100 and halfsize 20, any aX from 80 to 120 hits.
		if ((scostamentoX<=halfsize) && (scostamentoY <= halfsize) )
		{
			lreturn= true;
		};
		return lreturn ;
	}
	
	public void move(int aX, int aY) {
		x=aX;
		y=aY;
		int halfsize = size /2;
		int startx = aX-halfsize;
		int starty = aY-halfsize;
			 
		// The size stays the same, so the new rect is centred on the new point.
		rect = new Rect(startx,starty,size+startx,size+starty);
		bitmapDrawable.setBounds(rect);
		
		// This is the View's own background drawable, not mBackground.
		if (this.getBackground()!=null)
        this.getBackground().setBounds(rect);
	}
		

	
	public void rotate(int aRotate) {
		rotate=aRotate;
		isRotate=true;
	}
	
	public void changeSize(int aSize){
		int startx=rect.left;
		int starty=rect.top;
		
		// The top-left corner stays fixed and each side becomes aSize plus Global.INC_SIZE_ICON.
		rect = new Rect(startx,starty,(startx+aSize+Global.INC_SIZE_ICON),(starty+aSize+Global.INC_SIZE_ICON));
		size=aSize+Global.INC_SIZE_ICON;
		// the centre moves with the grown square, and touches find it there
		halfsize = size /2;
		x = startx+halfsize;
		y = starty+halfsize;
		this.setScaleType(ScaleType.FIT_CENTER);
		if (this.getBackground()!=null)
        this.getBackground().setBounds(rect);
	}
	
	
	public BitmapDrawable getBitmapDrawable() {
		return bitmapDrawable;
	}

	public void setBitmapDrawable(BitmapDrawable bitmapDrawable) {
		this.bitmapDrawable = bitmapDrawable;
	}

	public boolean isLight() {
		return isLight;
	}



	public void setEffect(boolean isEffect) {
		this.isEffect = isEffect;
	}



	public boolean isEffect() {
		return isEffect;
	}



	/**
	 * This overloads View.setBackground, taking a boolean instead of a Drawable. True picks the
	 * shared AppModel.backgroundIcon and false clears it.
	 */
	public void setBackground(boolean setBack) {
		if (setBack==true)
			mBackground=AppModel.backgroundIcon;
		else
			mBackground=null;
	}

	
	
}
