package zenmelix.wallpaper.utility;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import zenmelix.wallpaper.christmastreepro.AppModel;

public class BitmapUtility {

	/**
	 * 
	 * applica una maschera a una bitmap
	 * 
	 * @param tile: bitmap di partenza
	 * @param mask: bitmap di maschera
	 * @return la bitmap mascherata
	 */
	public static Bitmap applyMask(Bitmap tile, Bitmap mask) {
		// Overlays a mask onto a copy of the tile. A non-zero mask pixel replaces the tile pixel,
		// and a zero (fully transparent) mask pixel keeps it. A null tile returns null. The mask
		// is read at every tile coordinate, so it must be at least as wide and tall as the tile.
		Bitmap workingBitmap = null;
		if (tile != null) {

			int tileW = tile.getWidth();
			int tileH = tile.getHeight();

			// Work on a mutable ARGB_8888 copy so the source tile is never modified.
			workingBitmap = tile.copy(Bitmap.Config.ARGB_8888, true);
			int x = 0;
			int y = 0;
			for (x = 0; x < tileW; x++) {
				for (y = 0; y < tileH; y++) {

					int pixelMask = mask.getPixel(x, y);
					int pixelTile = tile.getPixel(x, y);
					int newPixel = 0;
					if (pixelMask == 0) {
						if (pixelTile == 0) {
							newPixel = 0;
						} else {
							// Rebuilding the color from its own channels gives back the same int,
							// so this copies the tile pixel unchanged.
							newPixel = Color.argb(Color.alpha(pixelTile), Color.red(pixelTile), Color.green(pixelTile), Color.blue(pixelTile));
						}
					} else {
						newPixel = Color.argb(Color.alpha(pixelMask), Color.red(pixelMask), Color.green(pixelMask), Color.blue(pixelMask)); // pixel sovrascritto
					}
					workingBitmap.setPixel(x, y, newPixel);
				}
			}
		}
		return workingBitmap;
	}

	/**
	 * rende trasparenti i pixel della bitmap uguali al colore indicato
	 * 
	 * @param tile: bitmap di partenza
	 * @param colore: colore da rendere trasparente
	 * @return la nuova bitmap
	 */
	public static Bitmap applyMaskAlphaToColor(Bitmap tile, int colore) {
		Bitmap workingBitmap = null;
		if (tile != null) {
			int tileW = tile.getWidth();
			int tileH = tile.getHeight();
			workingBitmap = Bitmap.createBitmap(tileW, tileH, Bitmap.Config.ARGB_8888);
			workingBitmap.eraseColor(0);/* cancella tutto */
			int x = 0;
			int y = 0;
			for (x = 0; x < tileW; x++) {
				for (y = 0; y < tileH; y++) {
					int pixelTile = tile.getPixel(x, y);
					int newPixel = pixelTile;
					if (pixelTile == colore)// il colore indicato diventa trasparente
						newPixel = 0;
					workingBitmap.setPixel(x, y, newPixel);
				}
			}
		}
		return workingBitmap;
	}

	/**
	 * applica la maschera alla foto usa alpha 
	 * (i pixel neri della maschera diventano trasparenti)
	 */
	public static Bitmap applyMaskFoto(Bitmap tile, Bitmap mask) {
		Bitmap workingBitmap = null;
		if (tile != null) {
			int widthTile = tile.getWidth();
			int heightTile = tile.getHeight();

			workingBitmap = tile.copy(Bitmap.Config.ARGB_8888, true);

			int x = 0;
			int y = 0;
			for (x = 0; x < widthTile; x++) {
				for (y = 0; y < heightTile; y++) {
					int pixelMask = mask.getPixel(x, y);
					int pixelTile = tile.getPixel(x, y);
					int newPixel=0;
					// The black test must come first, otherwise opaque black would fall into the
					// overwrite branch and be copied instead of cleared.
					if(pixelMask==Color.BLACK){
						newPixel=0;
					}else if(pixelMask==0){
						if (pixelTile == 0) {
							newPixel = 0;
						} else {
							newPixel = Color.argb(Color.alpha(pixelTile), Color.red(pixelTile), Color.green(pixelTile), Color.blue(pixelTile));
						}
					}else{
						newPixel = Color.argb(Color.alpha(pixelMask), Color.red(pixelMask), Color.green(pixelMask), Color.blue(pixelMask)); // pixel sovrascritto
					}
					workingBitmap.setPixel(x, y, newPixel); 
				}
			}
		}
		return workingBitmap;
	}
	
	
	/**
	 * imposta il background della foto di colore nero applica la bitmap alla posizione di x ed y
	 * 
	 * @param bitmapBackGroundPoligon:	bitmap da disegnare sullo sfondo nero
	 * @param posX: posizione x della bitmap
	 * @param posY: posizione y della bitmap
	 * @return bitmap grande quanto lo schermo
	 */
	public static Bitmap applyDarkBackGroundFoto(Bitmap bitmapBackGroundPoligon, int posX, int posY) throws Exception {
		Bitmap workingBitmap = null;
		Bitmap tile = Bitmap.createBitmap(AppModel.screenSizeW, AppModel.screenSizeH, Bitmap.Config.ARGB_8888);
		if (tile != null) {
			int tileW = tile.getWidth(); // width的px
			int tileH = tile.getHeight();// height的px
			int maskW = bitmapBackGroundPoligon.getWidth(); // width的px
			int maskH = bitmapBackGroundPoligon.getHeight();// height的px
			workingBitmap = tile.copy(Bitmap.Config.ARGB_8888, true);// bitmap per seguire il lavoro

			int x = 0;
			int y = 0;
			for (x = 0; x < tileW; x++) {
				for (y = 0; y < tileH; y++) {

					int maskPixel = Color.BLACK;
					int newPixel = Color.BLACK;
					// Pixels outside the placed rectangle, including any area left or above a
					// negative offset, are painted opaque black.
					if (x < posX || y < posY || x >= posX+maskW || y >= posY+maskH) {
						workingBitmap.setPixel(x, y, Color.BLACK);
					} else {
						int maskX = x - posX;
						int maskY = y - posY;
						try {
							maskPixel = bitmapBackGroundPoligon.getPixel(maskX, maskY);// 取掩膜的pixel
							newPixel = Color.argb(Color.alpha(maskPixel), Color.red(maskPixel), Color.green(maskPixel), Color.blue(maskPixel)); // pixel sovrascritto
							workingBitmap.setPixel(x, y, newPixel);
						} catch (Exception e) {
							e.printStackTrace();
							// Rethrown so the caller gets no partially filled bitmap.
							throw e;
						}
					}

				}
			}
		}
		return workingBitmap;
	}

	/**
	 * recupera lo sfondo dal file 
	 * 
	 * @param uriFoto
	 * @param content
	 * @param howToFitFoto
	 * @throws Exception
	 */
	public static void  getSfondoFoto(Uri uriFoto, ContentResolver content, int howToFitFoto) throws Exception {
		InputStream is = null;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// Bounds-only pass: fills outWidth/outHeight without allocating pixels. The stream is
		// consumed and closed, so each later decode reopens the URI.
		opts.inJustDecodeBounds = true;
		try {
			try {
				// 第一次取得原本圖片的大小，回來的長寬資訊會記錄在outWidth及outHeight中
				is = content.openInputStream(uriFoto);
				BitmapFactory.decodeStream(is, null, opts);
				is.close();
			} catch (FileNotFoundException e) {
				throw e;
			} catch (OutOfMemoryError e) {
				// chiude lo stream, azzera lo sfondo e rilancia l'errore
				e.printStackTrace();
				if (is != null) {
					is.close();
				}
				AppModel.sfondo=null;
				throw e;
			} catch (Exception e) {
				e.printStackTrace();
				if (is != null) {
					is.close();
				}
				AppModel.sfondo=null;
				throw e;
			}
			// 如果為1代表填滿，將長寬縮到剛好填滿整個螢幕
			if (howToFitFoto == 1) {
				Rect r = new Rect(0, 0, AppModel.screenSizeW, AppModel.screenSizeH);
				// 根據圖片跟螢幕較接近的邊來縮放
				Boolean scaleByHeight = Math.abs(opts.outHeight - AppModel.screenSizeH) >= Math.abs(opts.outWidth - AppModel.screenSizeW);

				// 此為用來縮放的參數，如果沒縮放過，就將此值設回一


				// 2的指數次方
				// 如果都沒有超過20000 pixel就不縮放
				int sampleSize = 1;
				// Subsampling is tried only from 20000 pixels upward.
				if (opts.outHeight * opts.outWidth * 2 >= 40000) {
					try {

						// 取得螢幕常與圖片較接近的邊的縮放比例
						double sampleSizeScale = ((scaleByHeight == true) ? opts.outHeight / AppModel.screenSizeH : opts.outWidth / AppModel.screenSizeW);
						// 指數次方
						sampleSize = (int) Math.pow(2d, Math.floor(Math.log(sampleSizeScale) / Math.log(2d)));
					} catch (Exception e) {
						e.printStackTrace();
						sampleSize = 1;
					}
				}

				BitmapFactory.Options newOpts = new BitmapFactory.Options();
				newOpts.inDither = true;
				newOpts.inPreferredConfig = Bitmap.Config.RGB_565;
				// 設定剛剛算好的縮放比例
				newOpts.inSampleSize = sampleSize;
				// r is the outPadding output parameter of decodeStream, not a crop region.
				is = content.openInputStream(uriFoto);
				Bitmap decodedBitmap = BitmapFactory.decodeStream(is, r, newOpts);
				// 放到同等於螢幕的長寬
				AppModel.sfondo = Bitmap.createScaledBitmap(decodedBitmap, AppModel.screenSizeW, AppModel.screenSizeH, false);
				// a photo of the screen's size is not scaled, and stays as the background
				if (AppModel.sfondo != decodedBitmap) decodedBitmap.recycle();
			}
			// 如果為2代表符合，將長或寬縮到剛好符合螢幕，但不填滿整個螢幕(用黑色補空的地方)
			if (howToFitFoto == 2) {
				int x = 0;
				int y = 0;
				Rect r = new Rect(0, 0, AppModel.screenSizeW, AppModel.screenSizeH);
				// 根據圖片跟螢幕較接近的邊來縮放
				Boolean scaleByHeight = Math.abs(opts.outHeight - AppModel.screenSizeH) >= Math.abs(opts.outWidth - AppModel.screenSizeW);

				int sampleSize = 1;
				if (opts.outHeight * opts.outWidth * 2 >= 40000) {
					try {

						// 取得螢幕常與圖片較接近的邊的縮放比例
						double sampleSizeScale = ((scaleByHeight == true) ? opts.outHeight / AppModel.screenSizeH : opts.outWidth / AppModel.screenSizeW);
						// 指數次方
						sampleSize = (int) Math.pow(2d, Math.floor(Math.log(sampleSizeScale) / Math.log(2d)));
					} catch (Exception e) {
						e.printStackTrace();
						sampleSize = 1;
					}
				}

				BitmapFactory.Options newOpts = new BitmapFactory.Options();
				newOpts.inDither = true;
				newOpts.inPreferredConfig = Bitmap.Config.RGB_565;
				// 設定剛剛算好的縮放比例
				newOpts.inSampleSize = sampleSize;
				is = content.openInputStream(uriFoto);
				AppModel.sfondo = BitmapFactory.decodeStream(is, r, newOpts);

				// Only images at least as large as the screen are scaled down, keeping aspect
				// ratio; smaller ones are left as decoded and just centered.
				if (AppModel.sfondo.getWidth() >= AppModel.screenSizeW && AppModel.sfondo.getHeight() >= AppModel.screenSizeH) {
					if (Math.abs(AppModel.sfondo.getHeight() - AppModel.screenSizeH) >= Math.abs(AppModel.sfondo.getWidth() - AppModel.screenSizeW)) {
						// Example: screen 720x1280, decoded 1000x1500. Height gap 220 < width gap
						// 280, so the else branch runs and gives 720x1080.
						int tempWidth = AppModel.sfondo.getWidth() * AppModel.screenSizeH / AppModel.sfondo.getHeight();
						AppModel.sfondo = Bitmap.createScaledBitmap(AppModel.sfondo, tempWidth, AppModel.screenSizeH, false);
					} else {
						int tempHeight = 0;
						tempHeight = AppModel.sfondo.getHeight() * AppModel.screenSizeW / AppModel.sfondo.getWidth();
						AppModel.sfondo = Bitmap.createScaledBitmap(AppModel.sfondo, AppModel.screenSizeW, tempHeight, false);

					}

					if (AppModel.sfondo.getWidth() < AppModel.screenSizeW || AppModel.sfondo.getHeight() < AppModel.screenSizeH) {
						if (AppModel.sfondo.getHeight() < AppModel.screenSizeH) {
							// Continuing the example: y = 640 - 540 = 100, x = 0.
							y = AppModel.screenSizeH / 2 - AppModel.sfondo.getHeight() / 2;
						} else {
							y = 0;
						}
						if (AppModel.sfondo.getWidth() < AppModel.screenSizeW) {
							x = AppModel.screenSizeW / 2 - AppModel.sfondo.getWidth() / 2;
						} else {
							x = 0;
						}
					}

				} else {

					if (AppModel.sfondo.getHeight() < AppModel.screenSizeH) {
						y = AppModel.screenSizeH / 2 - AppModel.sfondo.getHeight() / 2;
					} else {
						y = 0;
					}
					if (AppModel.sfondo.getWidth() < AppModel.screenSizeW) {
						x = AppModel.screenSizeW / 2 - AppModel.sfondo.getWidth() / 2;
					} else {
						x = 0;
					}
				}

				// 如果x或y中有一大於零代表圖有被縮過，就要執行applyDarkBackGroundFoto，在黑色底色上畫上整張圖
				if (x > 0 || y > 0) {
					AppModel.sfondo = BitmapUtility.applyDarkBackGroundFoto(AppModel.sfondo, x, y);
				}
			}
			// 如果為3代表裁切，縮放後取中間部分填滿整個螢幕
			if (howToFitFoto == 3) {
				
				Rect r = new Rect(0, 0, AppModel.screenSizeW, AppModel.screenSizeH);
				// 根據圖片跟螢幕較接近的邊來縮放
				Boolean scaleByHeight = Math.abs(opts.outHeight - AppModel.screenSizeH) >= Math.abs(opts.outWidth - AppModel.screenSizeW);

				int sampleSize = 1;
				if (opts.outHeight * opts.outWidth * 2 >= 40000) {
					try {

						// 取得螢幕常與圖片較接近的邊的縮放比例
						double sampleSizeScale = ((scaleByHeight == true) ? opts.outHeight / AppModel.screenSizeH : opts.outWidth / AppModel.screenSizeW);
						// 指數次方
						sampleSize = (int) Math.pow(2d, Math.floor(Math.log(sampleSizeScale) / Math.log(2d)));
					} catch (Exception e) {
						e.printStackTrace();
						sampleSize = 1;
					}
				}

				BitmapFactory.Options newOpts = new BitmapFactory.Options();
				newOpts.inDither = true;
				newOpts.inPreferredConfig = Bitmap.Config.RGB_565;
				// 設定剛剛算好的縮放比例
				newOpts.inSampleSize = sampleSize;
				is = content.openInputStream(uriFoto);
				Bitmap decodedBitmap = BitmapFactory.decodeStream(is, r, newOpts);
				// Scaled to the screen's height only when that leaves it at least as wide as the
				// screen; a narrower photo is scaled to the screen's width below.
				if (decodedBitmap.getHeight() <= AppModel.screenSizeH && decodedBitmap.getWidth() * AppModel.screenSizeH >= AppModel.screenSizeW * decodedBitmap.getHeight()) {
					int tempWidth = decodedBitmap.getWidth() * AppModel.screenSizeH / decodedBitmap.getHeight();
					Bitmap scaledBitmap = Bitmap.createScaledBitmap(decodedBitmap, tempWidth, AppModel.screenSizeH, false);
					if (scaledBitmap != decodedBitmap) decodedBitmap.recycle();

					// crop to SCREEN WIDTH x SCREEN HEIGHT
					AppModel.sfondo = Bitmap.createBitmap(scaledBitmap, (tempWidth - AppModel.screenSizeW) / 2, 0, AppModel.screenSizeW, AppModel.screenSizeH);
					if (AppModel.sfondo != scaledBitmap) scaledBitmap.recycle();
				}else if (decodedBitmap.getWidth() <= AppModel.screenSizeW) {
					int tempHeight = decodedBitmap.getHeight() * AppModel.screenSizeW / decodedBitmap.getWidth();
					Bitmap scaledBitmap = Bitmap.createScaledBitmap(decodedBitmap, AppModel.screenSizeW, tempHeight, false);

					if (scaledBitmap != decodedBitmap) decodedBitmap.recycle();
					AppModel.sfondo = Bitmap.createBitmap(scaledBitmap, 0, (tempHeight - AppModel.screenSizeH) / 2, AppModel.screenSizeW, AppModel.screenSizeH);

					if (AppModel.sfondo != scaledBitmap) scaledBitmap.recycle();
				}

				else {
					// Both sides exceed the screen: crop the center directly without scaling.
					AppModel.sfondo = Bitmap.createBitmap(decodedBitmap, (decodedBitmap.getWidth() - AppModel.screenSizeW) / 2, (decodedBitmap.getHeight() - AppModel.screenSizeH) / 2, AppModel.screenSizeW, AppModel.screenSizeH);
					decodedBitmap.recycle();

				}
			}
		} catch (FileNotFoundException e) {
			AppModel.sfondo=null;
			e.printStackTrace();
		} catch (Exception e) {
			AppModel.sfondo=null;
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {

					e.printStackTrace();
				}
			}
		}
	}
}
