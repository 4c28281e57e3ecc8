/*
 * Switches the app's resources to a chosen language and maps the device locale onto the app's
 * country codes. language remembers the last code given to setLanguage. Names and codes are
 * parallel arrays, so an index from one picks the same language in the other.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Arrays;
import java.util.Locale;

import org.dradatro.vatcalculator.R;

/**
 * The app's languages (R.array.language_codes, "xx" standing for the device's language) and the
 * device's country as an app country code.
 */
public class LanguageList {
    public final Context context;
    public final Resources resources;
    public String language = "xx";

    public LanguageList(Context context, Resources resources) {
        this.context = context;
        this.resources = resources;
    }

    public void setLanguage(String code) {
        language = code;
        // Edits a copy rather than the configuration the resources hold.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale("xx".equals(code) ? Locale.getDefault() : new Locale(code));
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    public String getLocale() {
        // For "xx" this follows the device default, so it changes when the device language
        // changes.
        return "xx".equals(language) ? Locale.getDefault().getLanguage() : language;
    }

    /**
     * A country the app has regions for gives its first region in R.array.Countries ("CA_ON"), an
     * unknown one "XX".
     */
    public String getDefaultCountryCode() {
        // An exact match wins over a region. With no country in the locale, both checks are
        // skipped and the result is "XX".
        String country = Locale.getDefault().getCountry().toUpperCase(Locale.ROOT);
        String[] countries = resources.getStringArray(R.array.Countries);
        if (!country.isEmpty() && Arrays.asList(countries).contains(country)) {
            return country;
        }
        for (String code : countries) {
            if (!country.isEmpty() && code.startsWith(country + "_")) {
                return code;
            }
        }
        return "XX";
    }

    public String[] getNames() {
        return resources.getStringArray(R.array.language_names);
    }

    public String[] getCodes() {
        return resources.getStringArray(R.array.language_codes);
    }

    public int indexOf(String code) {
        return Arrays.asList(getCodes()).indexOf(code);
    }
}
