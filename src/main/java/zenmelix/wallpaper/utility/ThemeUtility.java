/*
 * Keeps a shared list of theme names and turns a theme index plus an image type into an array of
 * drawable ids. setThemes must run before getStringRecurrence or getIntRecurrence, since both read
 * the static array's length. getResourceImages picks the count and prefix for the index and hands
 * them to getArrayForRecurrence, which builds numbered names and resolves each one through
 * getIdFromResourceString.
 */
package zenmelix.wallpaper.utility;

public class ThemeUtility extends Global{

	/**
	 * Set only by setThemes, which stores the caller's array reference as given.
	 */
	static String[] array = null; 
	
	public static String getArrayRecurrence() {
		return null;
	}
	
	public static void setThemes(String[] larray) {
		array = larray; 
	}
	
	/**
	 * Returns the theme name at pos, or an empty string when pos is at or past the end.
	 */
	public static String getStringRecurrence(int pos) {
		String lReturn = "";
		if (pos < array.length) {
			lReturn = array[pos];
		}
		return lReturn; 
	}
	
	/**
	 * The loop does not stop at a match, so with duplicate names the last index wins; -1 means no
	 * entry equals lRecurrence.
	 */
	public static int getIntRecurrence(String lRecurrence) {
		int lReturn = -1;
		
		for(int i = 0; i < array.length; i++) {
			if (lRecurrence.equals(array[i])) {
				lReturn = i;
			}
		}
		
		return lReturn;
	}
	
	/**
	 * Names are numbered from 1: length 3, type "back" and prefix "l_" give "l_back1", "l_back2",
	 * "l_back3". A name with no drawable leaves 0 in its slot, and length 0 returns an empty
	 * array.
	 */
	private static int[] getArrayForRecurrence(int length, String type, String prefix) {
		int lReturn[] = new int[length];
		if(length > 0) {
			for (int i = 0; i < length; i++) {
				int l_index = i+1;
				lReturn[i] = getIdFromResourceString(prefix+ type + l_index);
			}
		} 
		return lReturn;
	}

	public static int[] getResourceImages(int lRecurrence, int type) throws Exception  {
		// This 20-slot array of zeros is returned only when the index matches no case, such as 15
		// for backgrounds or 16 for icons.
		int lReturn[] = new int[20]; 
		if (type == ID_IMG_TYPE_BACK) {
			// Example: index 4 gives NUM_BACK_C = 11 ids for "c_back1" to "c_back11", while index
			// 10 gives an empty array because NUM_BACK_S is 0.
			switch (lRecurrence) {
			case 0:
				lReturn = getArrayForRecurrence(NUM_BACK_X, IMG_TYPE_BACK, PREFIX_NO);
				break;
			case 1:
				lReturn = getArrayForRecurrence(NUM_BACK_4, IMG_TYPE_BACK, PREFIX_4JULY);
				break;
			case 2:
				lReturn = getArrayForRecurrence(NUM_BACK_A, IMG_TYPE_BACK, PREFIX_ANNIVERSARY);
				break;
			case 3:
				lReturn = getArrayForRecurrence(NUM_BACK_B, IMG_TYPE_BACK, PREFIX_BIRTHDAY);
				break;
			case 4:
				lReturn = getArrayForRecurrence(NUM_BACK_C, IMG_TYPE_BACK, PREFIX_CHRISTMAS);
				break;
			case 5:
				lReturn = getArrayForRecurrence(NUM_BACK_CO, IMG_TYPE_BACK, PREFIX_CONGRATULATION);
				break;
			case 6:
				lReturn = getArrayForRecurrence(NUM_BACK_E, IMG_TYPE_BACK, PREFIX_EASTER);
				break;
			case 7:
				lReturn = getArrayForRecurrence(NUM_BACK_G, IMG_TYPE_BACK, PREFIX_GRADUTATION);
				break;
			case 8:
				lReturn = getArrayForRecurrence(NUM_BACK_H, IMG_TYPE_BACK, PREFIX_HALLOWEEN);
				break;
			case 9:
				lReturn = getArrayForRecurrence(NUM_BACK_L, IMG_TYPE_BACK, PREFIX_LOVE);
				break;
			case 10:
				lReturn = getArrayForRecurrence(NUM_BACK_S, IMG_TYPE_BACK, PREFIX_SORRY);
				break;
			case 11:
				lReturn = getArrayForRecurrence(NUM_BACK_SP, IMG_TYPE_BACK, PREFIX_SPATRICK);
				break;
			case 12:
				lReturn = getArrayForRecurrence(NUM_BACK_T, IMG_TYPE_BACK, PREFIX_THANKS);
				break;
			case 13:
				lReturn = getArrayForRecurrence(NUM_BACK_V, IMG_TYPE_BACK, PREFIX_VALENTINE);
				break;
			case 14:
				lReturn = getArrayForRecurrence(NUM_BACK_W, IMG_TYPE_BACK, PREFIX_WEDDING);
				break;
			}
			
		} else if (type == ID_IMG_TYPE_ICON) {
			// Icons accept one more index than backgrounds: 15 selects the PREFIX_MOTHER set.
			switch (lRecurrence) {
			case 0:
				lReturn = getArrayForRecurrence(NUM_ICON_X, IMG_TYPE_ICON, PREFIX_NO);
				break;
			case 1:
				lReturn = getArrayForRecurrence(NUM_ICON_4, IMG_TYPE_ICON, PREFIX_4JULY);
				break;
			case 2:
				lReturn = getArrayForRecurrence(NUM_ICON_A, IMG_TYPE_ICON, PREFIX_ANNIVERSARY);
				break;
			case 3:
				lReturn = getArrayForRecurrence(NUM_ICON_B, IMG_TYPE_ICON, PREFIX_BIRTHDAY);
				break;
			case 4:
				lReturn = getArrayForRecurrence(NUM_ICON_C, IMG_TYPE_ICON, PREFIX_CHRISTMAS);
				break;
			case 5:
				lReturn = getArrayForRecurrence(NUM_ICON_CO, IMG_TYPE_ICON, PREFIX_CONGRATULATION);
				break;
			case 6:
				lReturn = getArrayForRecurrence(NUM_ICON_E, IMG_TYPE_ICON, PREFIX_EASTER);
				break;
			case 7:
				lReturn = getArrayForRecurrence(NUM_ICON_G, IMG_TYPE_ICON, PREFIX_GRADUTATION);
				break;
			case 8:
				lReturn = getArrayForRecurrence(NUM_ICON_H, IMG_TYPE_ICON, PREFIX_HALLOWEEN);
				break;
			case 9:
				lReturn = getArrayForRecurrence(NUM_ICON_L, IMG_TYPE_ICON, PREFIX_LOVE);
				break;
			case 10:
				lReturn = getArrayForRecurrence(NUM_ICON_S, IMG_TYPE_ICON, PREFIX_SORRY);
				break;
			case 11:
				lReturn = getArrayForRecurrence(NUM_ICON_SP, IMG_TYPE_ICON, PREFIX_SPATRICK);
				break;				
			case 12:
				lReturn = getArrayForRecurrence(NUM_ICON_T, IMG_TYPE_ICON, PREFIX_THANKS);
				break;
			case 13:
				lReturn = getArrayForRecurrence(NUM_ICON_V, IMG_TYPE_ICON, PREFIX_VALENTINE);
				break;
			case 14:
				lReturn = getArrayForRecurrence(NUM_ICON_W, IMG_TYPE_ICON, PREFIX_WEDDING);
				break;
			case 15:
				lReturn = getArrayForRecurrence(NUM_ICON_M, IMG_TYPE_ICON, PREFIX_MOTHER);
				break;
			}
		} else {
			throw new Exception("Type Resource unknow");
		}
		return lReturn;
	}
}
