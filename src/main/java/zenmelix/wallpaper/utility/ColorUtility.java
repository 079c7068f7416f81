package zenmelix.wallpaper.utility;

import android.graphics.Color;

import java.util.Random;

public class ColorUtility {
	/**
	 * Each channel is 0..255 and alpha is always opaque.
	 */
	public static int getFullRandomColor() {
		Random numGen = new Random();
		int rand1 = numGen.nextInt(0x100);
		int rand2 = numGen.nextInt(0x100);
		int rand3 = numGen.nextInt(0x100);
		int color = Color.rgb(rand1, rand2, rand3);
		return color;
	}

	public static int getRandomColor() {
		int[] arrayColor = getColors();
		Random numGen = new Random();
		int index = numGen.nextInt(arrayColor.length);
		return arrayColor[index];
	}

	/**
	 * Index order must stay aligned with the cases 0..23 in toColor.
	 */
	public static int[] getColors() {
		int[] arrayColor = new int[] { Color.parseColor("#FFFFFF"), //bianco
				Color.parseColor("#FF0000"), //rosso acceso
				Color.parseColor("#7F0000"), //rosso scuro
				Color.parseColor("#FF8E00"), //arancio
				Color.parseColor("#FFFF00"), //Giallo
				Color.parseColor("#F6C50B"), //giallo scuro
				Color.parseColor("#CCFF33"), //verde
				Color.parseColor("#15FF00"), //verde sporco
				Color.parseColor("#10C000"), //verde acceso
				Color.parseColor("#008080"), //verde scuro
				Color.parseColor("#000BFF"), //blu/ manca il blu chiaro
				Color.parseColor("#66CCFF"), //blu azzurro
				Color.parseColor("#A8E2FF"), //azzurro chiaro
				Color.parseColor("#CCFFFF"), //celestino
				Color.parseColor("#FF9BFF"), //rosa
				Color.parseColor("#FFE4B5"), //pesca
				Color.parseColor("#FE00FF"), //fucsia/ manca il rosa
				Color.parseColor("#8C19FE"), //viola
				Color.parseColor("#800080"), //viola scuro
				Color.parseColor("#993300"), //marrone
				Color.parseColor("#CD853F"), //marrone chiaro
				Color.parseColor("#808080"), //grigio
				Color.parseColor("#CCCCCC"), //grigio chiaro
				Color.parseColor("#000000") }; //nero

		return arrayColor;
	}

	/**
	 * Maps a palette index to a color. 24, multicolor, gives a random palette color. Other indices
	 * with no case keep the "#000000" default and return opaque black.
	 */
	public static int toColor(int colore) {

		String color = "#000000";
		switch (colore) {
		case 0:
			color = "#FFFFFF"; //bianco
			break;
		case 1:
			color = "#FF0000"; //rosso acceso
			break;
		case 2:
			color = "#7F0000"; //rosso scuro
			break;
		case 3:
			color = "#FF8E00"; //arancio
			break;
		case 4:
			color = "#FFFF00"; //Giallo
			break;
		case 5:
			color = "#F6C50B"; //giallo scuro
			break;
		case 6:
			color = "#CCFF33"; //verde
			break;
		case 7:
			color = "#15FF00"; //verde sporco
			break;
		case 8:
			color = "#10C000"; //verde acceso
			break;
		case 9:
			color = "#008080"; //verde scuro
			break;
		case 10:
			color = "#000BFF"; //blu/ manca il blu chiaro
			break;
		case 11:
			color = "#66CCFF"; //blu azzurro
			break;
		case 12:
			color = "#A8E2FF"; //azzurro chiaro
			break;
		case 13:
			color = "#CCFFFF"; //celestino
			break;
		case 14:
			color = "#FF9BFF"; //rosa
			break;
		case 15:
			color = "#FFE4B5"; //pesca
			break;
		case 16:
			color = "#FE00FF"; //fucsia/ manca il rosa
			break;
		case 17:
			color = "#8C19FE"; //viola
			break;
		case 18:
			color = "#800080"; //viola scuro
			break;
		case 19:
			color = "#993300"; //marrone
			break;
		case 20:
			color = "#CD853F"; //marrone chiaro
			break;
		case 21:
			color = "#808080"; //grigio
			break;
		case 22:
			color = "#CCCCCC"; //grigio chiaro
			break;
		case 23:
			color = "#000000"; //nero 
			break;
		case 24:
			return getRandomColor(); //MULTICOLOR
		}
		return Color.parseColor(color);
	}

	public static int[] getColorArraynoColor() {

		return null;
	}
}
