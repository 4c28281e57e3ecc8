/*
 * Looks a country's rate list up by resource name at run time, so a new country needs only a
 * string-array named by its code.
 */
package unnamed;

import android.content.Context;

/**
 * Reads the tax rates of a country: the string-array resource named by its code.
 */
public class ArrayResourceReader {

	public final Context context;

	public ArrayResourceReader(Context context) {
		this.context = context;
	}

	// Rates of the country, or null where no array has its code
	public String[] readTaxRates(String iso) {
		// getIdentifier returns 0 when the package has no array of that name.
		int iResID = context.getResources().getIdentifier(iso, "array", context.getPackageName());
		return iResID == 0 ? null : context.getResources().getStringArray(iResID);
	}
}
