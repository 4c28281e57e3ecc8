package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.LruCache;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.math.BigDecimal;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.dradatro.vatcalculator.R;

public class CountryFlags {

	public CountryFlags(Context context) {
		this.context = context;
	}

	public final Context context;
	public String[] localizedNames;
	public String[] isoCodes;
	public int countryCount;
	public LruCache flagCache;

	// Get cached flag
	public final Bitmap getCachedBitmap(String key) {
		// Get cached bitmap
		return (Bitmap) flagCache.get(key);
	}

	// Put flag in cache
	public final void putBitmap(String key, Bitmap bitmap) {
		// Check for non-null
		if (getCachedBitmap(key) == null && key != null && bitmap != null) {
			// Put it in cache
			flagCache.put(key, bitmap);
		}
	}

	// Get country names
	public String[] getNames() {

		// Get names	
		return localizedNames;
	}

	// Get iso codes
	public String[] getCodes() {

		// Get iso codes
		return isoCodes;
	}

	// Get iso code at index
	public String getCodeAt(int index) {

		// Get iso code
		return isoCodes[index];
	}

	// Get name at index
	public String getNameAt(int index) {

		// Get name
		return localizedNames[index];
	}

	// Create flag cache
	public final LruCache createFlagCache(int cacheSize) {
		// Count countries
		final String codes[] = context.getResources().getStringArray(R.array.Countries);

		// Create cache
		flagCache = new LruCache(cacheSize);

		// Create drawable resource ID
		int iResID;

		// Bitmap options
		BitmapFactory.Options bfOptions = new BitmapFactory.Options();

		// For all countries
		for (String code : codes) {
			// Create drawable resource ID
			iResID = context.getResources().getIdentifier(code.toLowerCase(Locale.US), "drawable", context.getPackageName());

			// Downsample the picture
			bfOptions.inSampleSize = 2;

			// Put bitmap in cache
			putBitmap(code, BitmapFactory.decodeResource(context.getResources(), iResID, bfOptions));
		}

		// Return the cache
		return flagCache;
	}

	// Find index of a country
	public int findCountryIndex(String country) {
		// Set found flag
		boolean isFound = false;

		// Count countries
		countryCount = context.getResources().getStringArray(R.array.Countries).length;

		// Initialize index
		int index = 0;

		// Cache the class member
		final String[] codes = isoCodes;

		// For all countries
		for (int i = 0; i < countryCount; i++) {

			// Avoid null pointers
			try {
				// Compare the strings
				if (codes[i].equals(country)) {
					isFound = true;
					index = i;
					break;
				}
			} catch (java.lang.NullPointerException exception) {
				// Just ignore null pointer
			}
		}

		// If iso code could not be found
		if (!isFound) {
			// Use default country index
			index = getDefaultCountryIndex();
		}

		// Return index
		return index;
	}

	// Find default index
	public final int getDefaultCountryIndex() {
		// Count countries
		countryCount = context.getResources().getStringArray(R.array.Countries).length;

		// Initialize default index
		int defaultIndex = 0;

		// Cache the class member
		final String[] codes = isoCodes;

		// For all countries
		for (int i = 0; i < countryCount; i++) {

			// Avoid null pointers
			try {
				// Compare the strings
				if (codes[i].equals("XX")) {
					defaultIndex = i;
					break;
				}
			} catch (java.lang.NullPointerException exception) {
				// Just ignore null pointer
			}
		}

		// Return index
		return defaultIndex;
	}

	// Get flag cache
	public LruCache getFlagCache(FragmentManager fragmentManager) {
		int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024) / 8;
		RetainFragment fragment = RetainFragment.findOrCreate(fragmentManager);
		flagCache = fragment.cache;
		if (flagCache == null) {
			flagCache = new LruCache(cacheSize) {
				@Override
				public int sizeOf(Object key, Object bitmap) {
					return ((Bitmap) bitmap).getByteCount() / 1024;
				}
			};
			fragment.cache = createFlagCache(cacheSize);
		}
		return flagCache;
	}

	public static class RetainFragment extends Fragment {
		public LruCache cache;

		public static RetainFragment findOrCreate(FragmentManager fragmentManager) {
			RetainFragment fragment = (RetainFragment) fragmentManager.findFragmentByTag("RetainFragment");
			if (fragment == null) {
				fragment = new RetainFragment();
				fragmentManager.beginTransaction().add(fragment, "RetainFragment").commit();
			}
			return fragment;
		}

		// Initialize fragment
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setRetainInstance(true);
		}
	}

	// Get resource ID
	public int getFlagResourceId(String isoCode) {
		// Set found flag
		boolean isFound = false;

		// Cache the class member
		final String[] codes = isoCodes;

		// For all countries
		for (String code : codes) {
			// Compare the strings
			if (code.equals(isoCode)) {
				// Set found flag
				isFound = true;
				break;
			}
		}

		// If iso code could not be found
		if (isoCode == null || isFound == false) {
			// Set iso code
			isoCode = "XX";
		}

		// Create drawable resource ID
		int iResID = context.getResources().getIdentifier(isoCode.toLowerCase(Locale.US), "drawable", context.getPackageName());

		// Return resource ID
		return iResID;
	}

	// Get localized string from ISO code
	public String getLocalizedString(String isoCode) {
		// Create string resource ID
		int iResID = context.getResources().getIdentifier(isoCode, "string", context.getPackageName());

		// If resource ID could not be found
		if (iResID == 0) {
			// Get string resource ID
			iResID = context.getResources().getIdentifier("XX", "string", context.getPackageName());
		}

		// Return localized string
		return context.getResources().getString(iResID);
	}

	// Parse tax rates from xml
	public String[] parseTaxRates(String iso_code, String[] tax_rates, Boolean filterTaxes) {
		// Set default
		int iResID = 0;
		String[] tmpRates = null;
		BigDecimal[] sortedTaxRates = null;
		String[] suffixes = null;
		int count = 0;

		// Create array resource ID
		iResID = context.getResources().getIdentifier(iso_code, "array", context.getPackageName());

		// If resource ID could not be found
		if (iResID == 0) {
			// Get string resource ID
			iResID = context.getResources().getIdentifier("XX", "array", context.getPackageName());
		}

		// If iso_code is the default and rates are given
		if (iso_code.equals("XX") && tax_rates != null) {
			// Set default
			tmpRates = tax_rates;
		} else {
			// Get array resource reader
			ArrayResourceReader arrayResourceReader = new ArrayResourceReader(context);
			// Read custom rates for this country
			tmpRates = arrayResourceReader.readTaxRates(iso_code);
			if (tmpRates == null || tmpRates.length == 0) {
				// No custom rates, use default
				tmpRates = context.getResources().getStringArray(iResID);
			}
		}

		// Sort the entries by rate, so that each suffix stays with its own rate
		Arrays.sort(tmpRates, (a, b) -> new BigDecimal(a.substring(0, a.indexOf("%"))).compareTo(new BigDecimal(b.substring(0, b.indexOf("%")))));

		// Allocate memory
		sortedTaxRates = new BigDecimal[tmpRates.length];
		suffixes = new String[tmpRates.length];

		// Split values at the percent sign
		for (int i = 0; i < tmpRates.length; i++) {
			// Get percent position
			int percent_position = tmpRates[i].indexOf("%");
			// Create tax rate values for sorting
			if (filterTaxes) {
				if (!tmpRates[i].contains("") && !tmpRates[i].contains("")) {
					//  Put values in array
					sortedTaxRates[i] = new BigDecimal(tmpRates[i].substring(0, percent_position));
					suffixes[i] = "%";
					count++;
				} else {
					//  Put values in array
					sortedTaxRates[i] = BigDecimal.ONE.negate();
					suffixes[i] = "%";
				}
			} else {
				//  Put values in array
				sortedTaxRates[i] = new BigDecimal(tmpRates[i].substring(0, percent_position));
				suffixes[i] = tmpRates[i].substring(percent_position);
			}
		}

		//  Sort array
		Arrays.sort(sortedTaxRates);

		// Get translated values
		String after = context.getResources().getString(R.string.after);
		String before = context.getResources().getString(R.string.before);
		String between = context.getResources().getString(R.string.between);

		if (filterTaxes) {
			// Keep all values for the default country, else remove negative values
			if (iso_code.equals("XX")) {
				// Add values to string array resource
				for (int i = 0; i < tmpRates.length; i++) {
					tmpRates[i] = sortedTaxRates[i] + suffixes[i];
				}
				// Return string array resource
				return tmpRates;
			} else {
				//  Specify array for stripped list
				String[] strippedTaxRates = new String[count];
				int index = 0;
				//  Put sorted values in array
				for (int i = 0; i < tmpRates.length; i++) {
					if (!sortedTaxRates[i].equals(BigDecimal.ONE.negate())) {
						//  Put values in array
						strippedTaxRates[index] = sortedTaxRates[i] + suffixes[i];
						index++;
					}
				}
				return strippedTaxRates;
			}

		} else {
			// Replace symbols
			// Add values to string array resource
			for (int i = 0; i < tmpRates.length; i++) {
				tmpRates[i] = sortedTaxRates[i] + suffixes[i].replace("", after).replace("", before).replace("", between);
			}
			// Return sorted values and symbols
			return tmpRates;
		}
	}

	// Get tax rate value from array
	public String getTaxRateValue(String iso_code, String[] vat, Boolean filterTaxes) {
		String tax_rate_value;

		// Get tax rate value if country is valid
		if (!iso_code.equals("XX") && !iso_code.equals("") && !iso_code.equals("") || vat == null) {
			vat = parseTaxRates(iso_code, vat, filterTaxes);
		}
		// Only parse non empty tax array
		if (vat.length > 0) {
			// Remove any symbols but take last tax value
			int percent_position = vat[vat.length - 1].indexOf("%");
			tax_rate_value = vat[vat.length - 1].substring(0, percent_position);
		} else {
			// Tax is zero
			tax_rate_value = "0";
		}
		return tax_rate_value;
	}

	// Sort array of localized countries
	public void sortCountries(String language) {
		// Count countries
		String[] countries = context.getResources().getStringArray(R.array.Countries);
		countryCount = countries.length;

		// Create array list which is modifiable
		List<String> localizedCountries = new ArrayList<>();
		for (int i = 0; i < countryCount; i++) {
			// Create string resource ID
			int iResID = context.getResources().getIdentifier(countries[i], "string", context.getPackageName());
			// Add string
			localizedCountries.add(context.getResources().getString(iResID));
		}

		// Sort array
		// Get current locale
		Locale myLocale = new Locale(language);
		// Sort countries for current locale
		Collator coll = Collator.getInstance(myLocale);
		// Ignore case for sorting
		coll.setStrength(Collator.PRIMARY);
		// Sort alphabetically
		Collections.sort(localizedCountries, coll);

		// Write sorted countries to array resource
		localizedNames = localizedCountries.toArray(new String[0]);
	}

	// Build short code to localized name array
	public void buildCodeMapping() {
		// Count countries
		String[] countries = context.getResources().getStringArray(R.array.Countries);
		countryCount = countries.length;

		// Access sorted country names
		String[] countries_sorted = localizedNames;
		String[] countries_unsorted = new String[countryCount];

		// Prepare array of unsorted countries
		for (int i = 0; i < countryCount; i++) {
			// Create string resource ID
			int iResID = context.getResources().getIdentifier(countries[i], "string", context.getPackageName());
			// Add string
			countries_unsorted[i] = context.getResources().getString(iResID);
		}

		// Create matching array of sorted country codes
		String[] countries_sorted_codes = new String[countryCount];
		for (int i = 0; i < countryCount; i++) {
			for (int j = 0; j < countryCount; j++) {
				if (countries_sorted[i].equals(countries_unsorted[j])) {
					countries_sorted_codes[i] = countries[j];
					break;
				}
			}
		}
		// Write result to member array of iso codes
		isoCodes = countries_sorted_codes;
	}
}
