/*
 * Builds the preference screen from R.xml.preferences and reads number-format, theme and vibration
 * values from a SettingsViewModel shared with the activity. It also wires click listeners that log
 * analytics events, open dialogs, or replace the settings fragment with a sub-screen.
 * onCreatePreferences must run first: it sets activity, viewModel, languagePreference,
 * themePreference, vibrateDurationPreference and vibrator, which updatePreferenceTitles and
 * updateVibrationSummary use without null checks. Dialogs receive the cached field values as
 * arguments, and setThemeIndex and setVibrationDuration let outside code change those cached
 * values.
 */
package unnamed;

import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.TwoStatePreference;

import org.dradatro.vatcalculator.NewPreferencesMenuActivity;
import org.dradatro.vatcalculator.NumberFormatDialog;
import org.dradatro.vatcalculator.R;
import org.dradatro.vatcalculator.VibratorDialog;

public class SettingsFragment extends androidx.preference.PreferenceFragmentCompat {

    /**
     * Host activity, cast from getActivity in onCreatePreferences; it is null until then, so no
     * handler or helper here can run earlier.
     */
    public NewPreferencesMenuActivity activity;
    /**
     * Passed to both the theme dialog and the number format dialog; changed by loadSettings and by
     * setThemeIndex.
     */
    public int themeIndex;
    /**
     * First character of the stored separator string, or '.' when the stored value is null; a
     * stored "," becomes ','.
     */
    public char decimalSeparator;
    public char groupSeparator;
    public int decimalPlaces;
    public int digitGrouping;
    /**
     * Boxed Boolean; loadSettings replaces the initial false with whatever the settings return.
     */
    public Boolean showDecimalPlaces = false;
    /**
     * Filled by updatePreferenceTitles, not by loadSettings; showLanguageDialog hands it to the
     * language dialog.
     */
    public String language;
    public SettingsViewModel viewModel;

    /**
     * Kept as fields because updatePreferenceTitles, updateVibrationSummary and
     * setVibrationDuration reach them after onCreatePreferences has found them.
     */
    public Preference languagePreference;
    public Preference themePreference;
    public Preference vibrateDurationPreference;
    /**
     * Taken from the activity; hasVibrator() decides both whether the vibration rows stay on
     * screen and whether they get titles.
     */
    public Vibrator vibrator;
    /**
     * Shown in the summary as milliseconds; 0 is shown with the vibrate-off text.
     */
    public int vibrationDuration;

    /**
     * Pattern shared by the four static toggle handlers: preference is the toggle captured when
     * the listener was set, clicked is what the framework passes, the checked state is logged as
     * "on" or "off", and false leaves the click unconsumed.
     */
    public static boolean onFilterTaxesChanged(Preference preference, Preference clicked) {
        AnalyticsLogger.logEvent("FilterTaxes", ((TwoStatePreference) preference).isChecked() ? "on" : "off");
        return false;
    }

    /**
     * Opens the language picker with the cached language under the tag "LanguageDialog".
     */
    private boolean showLanguageDialog(Preference preference) {

        FragmentManager fm = activity.getSupportFragmentManager();

        LanguageDialogFragment dialog = LanguageDialogFragment.newInstance(language);
        dialog.show(fm, "LanguageDialog");

        return false;
    }

    /**
     * Opens the theme picker with the cached themeIndex under the tag "ThemeDialog".
     */
    private boolean showThemeDialog(Preference preference) {

        FragmentManager fm = activity.getSupportFragmentManager();

        ThemeDialogFragment dialog = ThemeDialogFragment.newInstance(themeIndex);
        dialog.show(fm, "ThemeDialog");

        return false;
    }

    public static boolean onKeepScreenChanged(Preference preference, Preference clicked) {
        AnalyticsLogger.logEvent("KeepScreen", ((TwoStatePreference) preference).isChecked() ? "on" : "off");
        return false;
    }

    /**
     * Logged under the event name "SaveValues", which differs from the preference key
     * pref_StoreValues.
     */
    public static boolean onStoreValuesChanged(Preference preference, Preference clicked) {
        AnalyticsLogger.logEvent("SaveValues", ((TwoStatePreference) preference).isChecked() ? "on" : "off");
        return false;
    }

    public static boolean onShowPercentChanged(Preference preference, Preference clicked) {
        AnalyticsLogger.logEvent("ShowPercentSign", ((TwoStatePreference) preference).isChecked() ? "on" : "off");
        return false;
    }

    /**
     * Returns true, unlike the other handlers here. The duration summary shows the stored duration
     * when isEnabled() is true and reads as off (0) otherwise.
     */
    private boolean onVibrateToggled(Preference preference, Preference clicked) {
        AnalyticsLogger.logEvent("Vibrate", ((TwoStatePreference) preference).isChecked() ? "on" : "off");
        // Passing 0 in the else branch reuses the off text from updateVibrationSummary while the
        // stored vibrationDuration stays unchanged.
        if (preference.isEnabled()) {
            updateVibrationSummary(vibrationDuration);
        } else {
            updateVibrationSummary(0);
        }

        return true;
    }

    /**
     * Checks isEnabled() on the vibrate toggle passed in, not on the clicked duration preference. No
     * dialog opens when that check fails.
     */
    private boolean onVibrateDurationClicked(Preference preference, Preference clicked) {
        if (preference.isEnabled()) {
            FragmentManager fm = activity.getSupportFragmentManager();

            // The dialog starts from the cached vibrationDuration.
            VibratorDialog dialog = VibratorDialog.newInstance(vibrationDuration);
            dialog.show(fm, "VibrationDurationDialog");
        }

        return false;
    }

    /**
     * Replaces the content of R.id.settings_fragment with the custom tax list; adding to the back
     * stack lets Back return to this screen.
     */
    private boolean openCustomTaxes(Preference preference) {
        activity
                .getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.settings_fragment, new CustomTaxesListFragment(), "CUSTOM_TAXES_LIST")
                .addToBackStack(null)
                .commit();

        return false;
    }
    
    private boolean showAbout(Preference preference) {
        // The version suffix is concatenated to an empty string so logEvent gets a String whatever
        // type the suffix has.
        AnalyticsLogger.logEvent("About", "" + activity.getVersionSuffix());
        activity
                .getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.settings_fragment, new AboutFragment(), "ABOUT")
                .addToBackStack(null)
                .commit();

        return false;
    }

    /**
     * Copies the view model values into the fields; it runs again before each number format dialog
     * so that dialog sees values changed since the screen was built.
     */
    public final void loadSettings() {

        if (viewModel.getSettings().getDecimalSeparator() != null) {
            decimalSeparator = viewModel.getSettings().getDecimalSeparator().charAt(0);
        } else {
            decimalSeparator = '.';
        }
        if (viewModel.getSettings().getGroupingSeparator() != null) {
            groupSeparator = viewModel.getSettings().getGroupingSeparator().charAt(0);
        } else {
            groupSeparator = ',';
        }

        // These values are copied as they are, with no fallback like the separators have.
        decimalPlaces = viewModel.getSettings().getDecimalPlaces();
        digitGrouping = viewModel.getSettings().getGroupingStyle();
        showDecimalPlaces = viewModel.getSettings().getDecimalPlacesVisibility();
        themeIndex = viewModel.getSettings().getThemeIndex();
        vibrationDuration = viewModel.getSettings().getVibrationDuration();
    }

    /**
     * Order matters. The preferences are inflated before any lookup, and the view model is
     * loaded before loadSettings reads it. updatePreferenceTitles runs last because it needs
     * languagePreference, themePreference and vibrator already set.
     */
    @Override
    public void onCreatePreferences(Bundle bundle, String rootKey) {

        // The cast throws ClassCastException if the fragment is hosted by any other activity type.
        activity = (NewPreferencesMenuActivity) getActivity();

        setPreferencesFromResource(R.xml.preferences, rootKey);
        viewModel = new ViewModelProvider(requireActivity()).get(SettingsViewModel.class);
        loadSettings();

        Preference pref = findPreference("pref_CustomTax");
        // Each lookup is null-checked, so a key missing from the XML leaves that row without a
        // listener instead of failing.
        if (pref != null) pref.setOnPreferenceClickListener(preference -> openCustomTaxes(preference));

        Preference filterTaxesPref = findPreference("pref_FilterTaxes");
        // The lambda captures filterTaxesPref so the handler reads that toggle's checked state;
        // here it is the same object the framework passes as clicked.
        if (filterTaxesPref != null) filterTaxesPref.setOnPreferenceClickListener(preference -> onFilterTaxesChanged(filterTaxesPref, preference));

        pref = findPreference("pref_NumberFormat");
        if (pref != null) pref.setOnPreferenceClickListener(preference -> {
            // Reloads before building the dialog so it gets the current view model values, not the
            // ones read at creation.
            loadSettings();
            FragmentManager fm = activity.getSupportFragmentManager();

            NumberFormatDialog dialog = NumberFormatDialog.newInstance(
                    decimalSeparator,
                    groupSeparator,
                    decimalPlaces,
                    digitGrouping,
                    showDecimalPlaces,
                    themeIndex);
            dialog.show(fm, "NumberFormatDialog");

            return false;
        });

        languagePreference = findPreference("pref_language");
        if (languagePreference != null) {
            // The title is set here and set again in updatePreferenceTitles.
            languagePreference.setTitle(R.string.select_language);
            languagePreference.setOnPreferenceClickListener(preference -> showLanguageDialog(preference));
        }

        themePreference = findPreference("pref_theme");
        if (themePreference != null)
            themePreference.setOnPreferenceClickListener(preference -> showThemeDialog(preference));

        Preference showPercentPref = findPreference("pref_ShowPercent");
        if (showPercentPref != null) showPercentPref.setOnPreferenceClickListener(preference -> onShowPercentChanged(showPercentPref, preference));

        Preference keepScreenOnPref = findPreference("pref_KeepScreenOn");
        if (keepScreenOnPref != null) keepScreenOnPref.setOnPreferenceClickListener(preference -> onKeepScreenChanged(keepScreenOnPref, preference));

        pref = findPreference("pref_Vibrate");
        if (pref != null) {
            // A separate local is needed because pref is reassigned below, and a lambda can
            // capture only effectively final locals.
            Preference vibratePref = pref;
            pref.setOnPreferenceClickListener(preference -> onVibrateToggled(vibratePref, preference));

            // Not null-checked; both branches below use it, and updatePreferenceTitles later
            // relies on it.
            vibrateDurationPreference = findPreference("pref_VibrateDuration");

            vibrator = activity.getVibrator();
            if (vibrator.hasVibrator()) {

                // The duration handler gets the vibrate toggle, so that toggle's enabled state
                // decides whether the duration dialog opens.
                vibrateDurationPreference.setOnPreferenceClickListener(preference -> onVibrateDurationClicked(vibratePref, preference));
            } else {
                // Devices without a vibrator do not show the vibration options
                PreferenceCategory category = findPreference("cat_screen_keyboard");
                if (category != null) {
                    // Both rows leave the category; the hasVibrator check in
                    // updatePreferenceTitles then skips titling them.
                    category.removePreference(pref);
                    category.removePreference(vibrateDurationPreference);
                }
            }
        }

        pref = findPreference("pref_About");
        if (pref != null) {
            pref.setOnPreferenceClickListener(preference -> showAbout(preference));
        }

        Preference storeValuesPref = findPreference("pref_StoreValues");
        if (storeValuesPref != null) storeValuesPref.setOnPreferenceClickListener(preference -> onStoreValuesChanged(storeValuesPref, preference));

        // Runs after the lookups above because it reads languagePreference, themePreference and
        // vibrator without null checks.
        updatePreferenceTitles();
    }

    /**
     * Sets titles and summaries from string resources. Vibration titles are set only on devices
     * with a vibrator, because onCreatePreferences removes those preferences otherwise.
     */
    public final void updatePreferenceTitles() {

        PreferenceCategory category = findPreference("cat_taxes");
        if (category != null) category.setTitle(R.string.taxes_title);

        Preference preference = findPreference("pref_CustomTax");
        if (preference != null) {
            preference.setTitle(R.string.custom_taxes);
            preference.setSummary(R.string.custom_taxes_summary);
        }

        preference = findPreference("pref_FilterTaxes");
        if (preference != null) {
            preference.setTitle(R.string.filter_taxes);
            preference.setSummary(R.string.filter_taxes_summary);
        }

        category = findPreference("cat_number_format");
        if (category != null) category.setTitle(R.string.number_format_title);

        preference = findPreference("pref_NumberFormat");
        if (preference != null) {
            preference.setTitle(R.string.number_format);
            preference.setSummary(R.string.number_format_summary);
        }

        category = findPreference("cat_language");
        if (category != null) category.setTitle(R.string.language_title);

        // language gets its value here, so it is null before the first call to this method.
        language = viewModel.getSettings().getLanguage();
        LanguageList languages = new LanguageList(activity, getResources());

        // indexOf maps the stored language to a position in getNames; if it returns 2, the summary
        // is the select_language_summary text, a space, then the third name.
        String[] languageName = languages.getNames();

        // Unlike the rows above this has no null check, so pref_language must exist in the XML.
        languagePreference.setTitle(R.string.select_language);
        languagePreference.setSummary(getActivity().getResources().getString(R.string.select_language_summary) + " " + languageName[languages.indexOf(language)]);

        // Only the title is set here; no summary is set for the theme row.
        themePreference.setTitle(R.string.select_theme);

        // Looked up here but titled only inside the vibrator branch below.
        PreferenceCategory categoryScreenKeyboard = findPreference("cat_screen_keyboard");

        preference = findPreference("pref_ShowPercent");
        if (preference != null) {
            preference.setTitle(R.string.percent);
            preference.setSummary(R.string.percent_summary);
        }

        preference = findPreference("pref_KeepScreenOn");
        if (preference != null) {
            preference.setTitle(R.string.screen);
            preference.setSummary(R.string.screen_summary);
        }

        // Same check as in onCreatePreferences; when it is false the vibration rows were removed,
        // and this category's title is not set here.
        if (vibrator.hasVibrator()) {
            if (categoryScreenKeyboard != null)
                categoryScreenKeyboard.setTitle(R.string.screen_keyboard_title);

            preference = findPreference("pref_Vibrate");
            if (preference != null) {
                preference.setTitle(R.string.vibrate);
                preference.setSummary(R.string.vibrate_summary);
            }

            vibrateDurationPreference.setTitle(R.string.vibrate_duration_title);
            // Derived from the cached duration, so a stored 0 shows the off text.
            updateVibrationSummary(vibrationDuration);
        }

        category = findPreference("cat_other_options");
        if (category != null) category.setTitle(R.string.others_title);

        preference = findPreference("pref_StoreValues");
        if (preference != null) {
            preference.setTitle(R.string.store_values);
            preference.setSummary(R.string.store_values_summary);
        }

        preference = findPreference("pref_About");
        if (preference != null) {
            preference.setTitle(R.string.about_title);
        }
    }

    /**
     * Changes only the cached field; no title or summary is refreshed.
     */
    public void setThemeIndex(int i) {
        themeIndex = i;
    }

    /**
     * The parameter shadows the field, so callers can show a value such as 0 without changing the
     * stored duration. For 50 the summary is the vibrate_duration text, ": 50ms", plus the
     * default_value text in parentheses when 50 equals AppDefaults.DEFAULT_VIBRATION_DURATION.
     */
    public final void updateVibrationSummary(int vibrationDuration) {
        if (vibrationDuration == 0) {
            vibrateDurationPreference.setSummary(getActivity().getResources().getText(R.string.vibrate_off));
        } else {
            String summary = getActivity().getResources().getText(R.string.vibrate_duration) + ": " + vibrationDuration + "ms";
            if (vibrationDuration == AppDefaults.DEFAULT_VIBRATION_DURATION) {
                summary += " (" + getActivity().getResources().getString(R.string.default_value) + ")";
            }
            vibrateDurationPreference.setSummary(summary);
        }
    }

    /**
     * Stores the duration and refreshes the summary; it needs vibrateDurationPreference, which
     * onCreatePreferences sets.
     */
    public void setVibrationDuration(int duration) {
        vibrationDuration = duration;
        updateVibrationSummary(vibrationDuration);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity.setTitle(R.string.menu_settings);
    }
}
