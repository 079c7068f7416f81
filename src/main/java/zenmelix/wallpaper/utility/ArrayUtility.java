/*
 * Static helpers for the wallpaper: gradient colour sets, the drawable id lists behind the three
 * gallery adapters, font asset paths derived from image names, and a split of an int array into
 * two halves. Each list method builds a new array on every call, so callers may change the result.
 */
package zenmelix.wallpaper.utility;

import android.graphics.Color;

import zenmelix.wallpaper.christmastreepro.R;

public class ArrayUtility {
	/**
	 * Returns the colours for gradient number numGradient: two entries for most cases and three
	 * for 6 and 7. Any unmatched number gets the two zero entries the array starts with.
	 */
	public static int[] getGradient(int numGradient) {
		int[] array = new int[2];
		switch (numGradient) {
		case 1:
			array[0] = Color.BLACK;
			array[1] = Color.WHITE;
			break;
		case 2:
			array[0] = Color.parseColor("#FFFF00");
			array[1] = Color.parseColor("#FF0000"); // Yellow to Red
			break;
		case 3:
			array[0] = Color.parseColor("#0000cd");
			array[1] = Color.parseColor("#ff69b4"); // Blue and Magenta
			break;
		case 4:
			array[0] = Color.parseColor("#CC00FF");
			array[1] = Color.parseColor("#66FF00");
			break;
		case 5:
			array[0] = Color.parseColor("#00FFFF");
			array[1] = Color.parseColor("#0000FF"); // Blue green
			break;
		case 6:
			// Replaces the two-slot array because this gradient has three stops.
			array = new int[] { Color.parseColor("#04ffff"),
					Color.parseColor("#00ff00"), Color.parseColor("#ffaf00") };
			break;
		case 7:
			array = new int[] { Color.parseColor("#ff0000"),
					Color.parseColor("#00ff00"), Color.parseColor("#ffff00") }; // RGY
			break;
		case 8:
			array[0] = Color.parseColor("#FF8C00");
			array[1] = Color.parseColor("#008000");
			break;
		case 9:
			array[0] = Color.parseColor("#00FFFF");
			array[1] = Color.parseColor("#FFC0CB");
			break;
		case 10:
			array[0] = Color.parseColor("#FF9900");
			array[1] = Color.parseColor("#9900FF");
			break;
		case 11:
			array[0] = Color.parseColor("#996600");
			array[1] = Color.parseColor("#FFFF00");
			break;
		case 12:
			array[0] = Color.parseColor("#00CC00");
			array[1] = Color.parseColor("#FF0000");
			break;
		}
		return array;
	}

	/**
	 * Returns 43 ids in order; DecorationAdapter uses each array index as its gallery position.
	 */
	public static int[] getDecorationArray() {
		int[] decorationArray = new int[] {R.drawable.c_icon1,
			R.drawable.c_icon2,R.drawable.c_icon3,R.drawable.c_icon4,
			R.drawable.c_icon5,R.drawable.c_icon6,R.drawable.c_icon7,
			R.drawable.c_icon8,R.drawable.c_icon9,R.drawable.c_icon10,
			R.drawable.c_icon11,R.drawable.c_icon12,R.drawable.c_icon13,
			R.drawable.c_icon14,R.drawable.c_icon15,R.drawable.c_icon16,
			R.drawable.c_icon17,R.drawable.c_icon18,R.drawable.c_icon19,
			R.drawable.c_icon20,R.drawable.c_icon21,R.drawable.c_icon22,
			R.drawable.c_icon23,R.drawable.c_icon24,R.drawable.c_icon25,
			R.drawable.c_icon26,R.drawable.c_icon27,R.drawable.c_icon28,
			R.drawable.c_icon29,R.drawable.c_icon30,R.drawable.c_icon31,
			R.drawable.c_icon32,R.drawable.c_icon33,R.drawable.c_icon34,
			R.drawable.c_icon35,R.drawable.c_icon36,R.drawable.c_icon37,
			R.drawable.c_icon38,R.drawable.c_icon39,R.drawable.c_icon40,
			R.drawable.c_icon41,R.drawable.c_icon42,R.drawable.c_icon43};
		return decorationArray;
	}

	/**
	 * Maps an image name that starts with font_ to an asset path by dropping the first five
	 * characters, e.g. font_snow gives fonts/snow.ttf. A null or unprefixed name yields just
	 * fonts/.
	 */
	public static String getTypefaceFromImageFont(String lNomeimageFont) {

		String typePathString = "fonts/";

		if (lNomeimageFont == null || lNomeimageFont.startsWith("font_") == false)
			return typePathString;

		lNomeimageFont = lNomeimageFont.substring(5);
		typePathString = typePathString + lNomeimageFont + ".ttf";
		return typePathString;
	}

	/**
	 * Produces the same path as getTypefaceFromImageFont for every input.
	 */
	public static String getTypefacePathFromImageFont(String lNomeimageFont) {

		String typePathString = "fonts/";

		if (lNomeimageFont == null || lNomeimageFont.startsWith("font_") == false)
			return typePathString;

		lNomeimageFont = lNomeimageFont.substring(5);
		typePathString = typePathString + lNomeimageFont + ".ttf";
		return typePathString;
	}

	/**
	 * Fills the caller's part1 and part2 in place. The first half goes to part1, including the
	 * extra element when the length is odd, and the rest goes to part2 starting at index 0.
	 */
	public static void splitArray(int[] total, int[] part1, int[] part2) {
		if (total == null)
			return;
		int totalsize;
		totalsize = total.length;

		// A null total, or a length of 0 or 1, leaves both parts untouched.
		if (totalsize <= 1)
			return;

		int midLenghtTotal = Math.abs(totalsize / 2);

		int endpart1 = 0, indexpart2 = 0;

		if (totalsize % 2 == 0) { // pari
			endpart1 = midLenghtTotal;
			indexpart2 = 0;
		} else { // dispari
			// For example, length 5 gives midLenghtTotal 2 and endpart1 3, so part1 gets indices
			// 0-2 and part2 gets 3-4 at positions 0-1. Length 4 splits 2 and 2.
			endpart1 = midLenghtTotal + 1;
			indexpart2 = 0;
		}

		// Each copy is caught separately, so a short or null destination only loses the elements
		// that do not fit.
		for (int i = 0; i < endpart1; i++) {
			try {
				part1[i] = total[i];
			} catch (Exception e) {
			}
		}
		for (int i = endpart1; i < totalsize; i++) {
			indexpart2 = i - endpart1;
			try {
				part2[indexpart2] = total[i];
			} catch (Exception e) {
			}
		}

	}
	
	
	/**
	 * Twelve light icons, one per LightsAdapter position.
	 */
	public static int[] getLightsArray() {
		int[] lightsArray = new int[] {R.drawable.l_icon1,
			R.drawable.l_icon2,R.drawable.l_icon3,R.drawable.l_icon4,
			R.drawable.l_icon5,R.drawable.l_icon6,R.drawable.l_icon7,
			R.drawable.l_icon8,R.drawable.l_icon9,R.drawable.l_icon10,
			R.drawable.l_icon11,R.drawable.l_icon12};
		
		return lightsArray;
	}
	
	public static int[] getEffectArray() {
		int[] effectArray = new int[] {R.drawable.e_icon1,
			R.drawable.e_icon2,R.drawable.e_icon3,R.drawable.e_icon4,
			R.drawable.e_icon5,R.drawable.e_icon6,R.drawable.e_icon7};
		
		return effectArray;
	}
}
