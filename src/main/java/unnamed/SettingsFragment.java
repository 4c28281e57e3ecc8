package unnamed;

import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.TwoStatePreference;

import org.dradatro.vatcalculator.NewPreferencesMenuActivity;
import org.dradatro.vatcalculator.NumberFormatDialog;
import org.dradatro.vatcalculator.R;
import org.dradatro.vatcalculator.VibratorDialog;

/**
 * Settings screen inflated from R.xml.preferences. Clicks open dialogs or child screens, and
 * toggle clicks are logged to analytics.
 */
public class SettingsFragment extends androidx.preference.c {

    public NewPreferencesMenuActivity activity;
    public int themeIndex;
    public char decimalSeparator;
    public char groupSeparator;
    public int decimalPlaces;
    public int digitGrouping;
    public Boolean roundingEnabled = false;
    public String language;
    public SettingsViewModel viewModel;

    public Preference languagePreference;
    public Preference themePreference;
    public Preference vibrateDurationPreference;
    public Vibrator vibrator;
    public int vibrationDuration;

    /**
     * Logs the toggle's current state as "on" or "off". The clicked argument is not used.
     */
    public static boolean onFilterTaxesChanged(Preference preference, Preference clicked) {
        AnalyticsLogger.logEvent("FilterTaxes", ((TwoStatePreference) preference).D0() ? "on" : "off");
        return false;
    }

    private boolean showLanguageDialog(Preference preference) {

        androidx.fragment.app.i fm = activity.F();

        LanguageDialogFragment dialog = LanguageDialogFragment.newInstance(language);
        dialog.j2(fm, "LanguageDialog");

        return false;
    }

    private boolean showThemeDialog(Preference preference) {

        androidx.fragment.app.i fm = activity.F();

        ThemeDialogFragment dialog = ThemeDialogFragment.newInstance(themeIndex);
        dialog.j2(fm, "ThemeDialog");

        return false;
    }

    public static boolean onKeepScreenChanged(Preference preference, Preference clicked) {
        AnalyticsLogger.logEvent("KeepScreen", ((TwoStatePreference) preference).D0() ? "on" : "off");
        return false;
    }

    public static boolean onStoreValuesChanged(Preference preference, Preference clicked) {
        AnalyticsLogger.logEvent("SaveValues", ((TwoStatePreference) preference).D0() ? "on" : "off");
        return false;
    }

    public static boolean onShowPercentChanged(Preference preference, Preference clicked) {
        AnalyticsLogger.logEvent("ShowPercentSign", ((TwoStatePreference) preference).D0() ? "on" : "off");
        return false;
    }

    /**
     * Returns true, unlike the other handlers here. The duration summary shows the stored duration
     * when F() is true and reads as off (0) otherwise.
     */
    private boolean onVibrateToggled(Preference preference, Preference clicked) {
        AnalyticsLogger.logEvent("Vibrate", ((TwoStatePreference) preference).D0() ? "on" : "off");
        if (preference.F()) {
            updateVibrationSummary(vibrationDuration);
        } else {
            updateVibrationSummary(0);
        }

        return true;
    }

    /**
     * Checks F() on the vibrate toggle passed in, not on the clicked duration preference. No
     * dialog opens when that check fails.
     */
    private boolean onVibrateDurationClicked(Preference preference, Preference clicked) {
        if (preference.F()) {
            androidx.fragment.app.i fm = activity.F();

            VibratorDialog dialog = VibratorDialog.newInstance(vibrationDuration);
            dialog.j2(fm, "VibrationDurationDialog");
        }

        return false;
    }

    /**
     * Shows the custom taxes list in R.id.settings_fragment under the tag CUSTOM_TAXES_LIST.
     */
    private boolean openCustomTaxes(Preference preference) {
        activity
                .F()
                .m()
                .o(R.id.settings_fragment, new CustomTaxesListFragment(), "CUSTOM_TAXES_LIST")
                .f(null)
                .g();

        return false;
    }
    
    private boolean showAbout(Preference preference) {
        AnalyticsLogger.logEvent("About", "" + activity.getVersionSuffix());
        activity
                .F()
                .m()
                .o(R.id.settings_fragment, new AboutFragment(), "ABOUT")
                .f(null)
                .g();

        return false;
    }

    /**
     * A null separator falls back to '.' for decimals and ',' for grouping. An empty separator
     * string makes charAt(0) throw StringIndexOutOfBoundsException.
     */
    public final void loadSettings() {

        if (viewModel.getSettings().getDecimalSeparator() != null) {
            decimalSeparator = viewModel.getSettings().getDecimalSeparator().charAt(0);
        } else {
            decimalSeparator = '.';
        }
        if (viewModel.getSettings().getGroupSeparator() != null) {
            groupSeparator = viewModel.getSettings().getGroupSeparator().charAt(0);
        } else {
            groupSeparator = ',';
        }

        decimalPlaces = viewModel.getSettings().getDecimalPlaces();
        digitGrouping = viewModel.getSettings().getDigitGrouping();
        roundingEnabled = viewModel.getSettings().isRoundingEnabled();
        themeIndex = viewModel.getSettings().getThemeIndex();
        vibrationDuration = viewModel.getSettings().getVibrationDuration();
    }

    /**
     * Order matters. The preferences are inflated before any d() lookup, and the view model is
     * loaded before loadSettings reads it. updatePreferenceTitles runs last because it needs
     * languagePreference, themePreference and vibrator already set.
     */
    @Override
    public void a2(Bundle bundle, String s) {

        activity = (NewPreferencesMenuActivity) q();

        i2(R.xml.preferences, s);
        viewModel = new ViewModelProviderHelper(w1()).get(SettingsViewModel.class);
        loadSettings();

        Preference pref = d("pref_CustomTax");
        if (pref != null) pref.r0(preference -> openCustomTaxes(preference));

        Preference filterTaxesPref = d("pref_FilterTaxes");
        if (filterTaxesPref != null) filterTaxesPref.r0(preference -> onFilterTaxesChanged(filterTaxesPref, preference));

        pref = d("pref_NumberFormat");
        if (pref != null) pref.r0(preference -> {
            // Settings are reread on every click, so the dialog opens with the stored values
            // rather than those read when the screen was built.
            loadSettings();
            androidx.fragment.app.i fm = activity.F();

            NumberFormatDialog dialog = NumberFormatDialog.newInstance(
                    decimalSeparator,
                    groupSeparator,
                    decimalPlaces,
                    digitGrouping,
                    roundingEnabled,
                    themeIndex);
            dialog.j2(fm, "NumberFormatDialog");

            return false;
        });

        languagePreference = d("pref_language");
        if (languagePreference != null) {
            languagePreference.w0(R.string.select_language);
            languagePreference.r0(preference -> showLanguageDialog(preference));
        }

        themePreference = d("pref_theme");
        if (themePreference != null)
            themePreference.r0(preference -> showThemeDialog(preference));

        Preference showPercentPref = d("pref_ShowPercent");
        if (showPercentPref != null) showPercentPref.r0(preference -> onShowPercentChanged(showPercentPref, preference));

        Preference keepScreenOnPref = d("pref_KeepScreenOn");
        if (keepScreenOnPref != null) keepScreenOnPref.r0(preference -> onKeepScreenChanged(keepScreenOnPref, preference));

        pref = d("pref_Vibrate");
        if (pref != null) {
            // pref is reassigned later, so the lambda captures this effectively final copy.
            Preference pref2 = pref;
            pref.r0(preference -> onVibrateToggled(pref2, preference));

            vibrateDurationPreference = d("pref_VibrateDuration");

            vibrator = activity.getVibrator();
            // vibrateDurationPreference is used without a null check, so "pref_VibrateDuration"
            // must exist whenever "pref_Vibrate" does.
            if (vibrator.hasVibrator()) {

                vibrateDurationPreference.r0(preference -> onVibrateDurationClicked(pref2, preference));
            } else {
                // Devices without a vibrator do not show the vibration options
                PreferenceCategory category = (PreferenceCategory) d("cat_screen_keyboard");
                if (category != null) {
                    category.M0(pref);
                    category.M0(vibrateDurationPreference);
                }
            }
        }

        pref = d("pref_About");
        if (pref != null) {
            pref.r0(preference -> showAbout(preference));
        }

        Preference storeValuesPref = d("pref_StoreValues");
        if (storeValuesPref != null) storeValuesPref.r0(preference -> onStoreValuesChanged(storeValuesPref, preference));

        updatePreferenceTitles();
    }

    /**
     * Sets titles and summaries from string resources. Vibration titles are set only on devices
     * with a vibrator, because a2 removes those preferences otherwise.
     */
    public final void updatePreferenceTitles() {

        PreferenceCategory pref = (PreferenceCategory) d("cat_taxes");
        if (pref != null) pref.w0(R.string.taxes_title);

        Preference pref2 = d("pref_CustomTax");
        if (pref2 != null) {
            pref2.w0(R.string.custom_taxes);
            pref2.t0(R.string.custom_taxes_summary);
        }

        pref2 = d("pref_FilterTaxes");
        if (pref2 != null) {
            pref2.w0(R.string.filter_taxes);
            pref2.t0(R.string.filter_taxes_summary);
        }

        pref = (PreferenceCategory) d("cat_number_format");
        if (pref != null) pref.w0(R.string.number_format_title);

        pref2 = d("pref_NumberFormat");
        if (pref2 != null) {
            pref2.w0(R.string.number_format);
            pref2.t0(R.string.number_format_summary);
        }

        pref = (PreferenceCategory) d("cat_language");
        if (pref != null) pref.w0(R.string.language_title);

        language = viewModel.getSettings().getLanguage();
        LanguageList languages = new LanguageList(activity, T());

        String[] languageName = languages.getNames();

        languagePreference.w0(R.string.select_language);
        // The stored language must be in LanguageList, because its index is used directly on the
        // names array.
        languagePreference.u0(q().getResources().getString(R.string.select_language_summary) + " " + languageName[languages.indexOf(language)]);

        themePreference.w0(R.string.select_theme);

        PreferenceCategory categoryScreenKeyboard = (PreferenceCategory) d("cat_screen_keyboard");

        pref2 = d("pref_ShowPercent");
        if (pref2 != null) {
            pref2.w0(R.string.percent);
            pref2.t0(R.string.percent_summary);
        }

        pref2 = d("pref_KeepScreenOn");
        if (pref2 != null) {
            pref2.w0(R.string.screen);
            pref2.t0(R.string.screen_summary);
        }

        if (vibrator.hasVibrator()) {
            if (categoryScreenKeyboard != null)
                categoryScreenKeyboard.w0(R.string.screen_keyboard_title);

            pref2 = d("pref_Vibrate");
            if (pref2 != null) {
                pref2.w0(R.string.vibrate);
                pref2.t0(R.string.vibrate_summary);
            }

            vibrateDurationPreference.w0(R.string.vibrate_duration_title);
            updateVibrationSummary(vibrationDuration);
        }

        pref = (PreferenceCategory) d("cat_other_options");
        if (pref != null) pref.w0(R.string.others_title);

        pref2 = d("pref_StoreValues");
        if (pref2 != null) {
            pref2.w0(R.string.store_values);
            pref2.t0(R.string.store_values_summary);
        }

        pref2 = d("pref_About");
        if (pref2 != null) {
            pref2.w0(R.string.about_title);
        }
    }

    public void setThemeIndex(int i) {
        themeIndex = i;
    }

    /**
     * A duration of 0 shows the "off" text. For 50 the summary reads "<label>: 50ms", and "
     * (<default>)" is appended when the value equals AppDefaults.DEFAULT_VIBRATION_DURATION.
     */
    public final void updateVibrationSummary(int vibrationDuration) {
        if (vibrationDuration == 0) {
            vibrateDurationPreference.u0(q().getResources().getText(R.string.vibrate_off));
        } else {
            String summary = q().getResources().getText(R.string.vibrate_duration) + ": " + vibrationDuration + "ms";
            if (vibrationDuration == AppDefaults.DEFAULT_VIBRATION_DURATION) {
                summary += " (" + q().getResources().getString(R.string.default_value) + ")";
            }
            vibrateDurationPreference.u0(summary);
        }
    }

    /**
     * The new duration is shown at once, without reloading the settings.
     */
    public void setVibrationDuration(int duration) {
        vibrationDuration = duration;
        updateVibrationSummary(vibrationDuration);
    }

    @Override
    public void W0(View view, Bundle savedInstanceState) {
        super.W0(view, savedInstanceState);
        activity.setTitle(R.string.menu_settings);
    }
}
