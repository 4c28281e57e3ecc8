/*
 * Shared activity base that loads settings from SettingsPreferences, and most methods read or
 * change them, so initSettings must run first. It builds a consent form whose flags depend on the
 * build suffix and hands it to the ConsentManager singleton. Consent callbacks toggle ad
 * personalization or open the paid edition's store page. updateRegionSettings migrates stored
 * country codes and falls back to "XX" for codes not in the given list, while the other helpers
 * persist settings and give vibration feedback.
 */
package unnamed;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Arrays;

import org.dradatro.vatcalculator.Analytics;
import org.dradatro.vatcalculator.R;

public abstract class BaseActivity extends AppCompatActivity implements ConsentManager.ConsentListener {
    /**
     * Built by initConsentForm and read by onConsentInfoUpdated, so it must be built before
     * consent info arrives.
     */
    public ConsentFormBuilder consentForm;
    /**
     * Fetched lazily on the first feedback call that passes the settings check, then reused.
     */
    public Vibrator vibrator;
    public AppDefaults settings;

    public void initSettings() {
        this.settings = new SettingsPreferences(this.getBaseContext()).loadSettings();
    }

    /**
     * Returns " v" plus the installed version name, or an empty string when the package manager
     * cannot find this package, so callers can append it unconditionally.
     */
    public String getVersionSuffix() {
        String versionSuffix = "";
        try {
            versionSuffix = " v" + this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return versionSuffix;
    }

    /**
     * The flag is set or cleared on every call, so calling again after a settings change brings
     * the window in line.
     */
    public void updateKeepScreenOn() {
        if (this.settings.isKeepScreenOn()) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public ConsentStatus getConsentStatus() {
        return ConsentManager.getInstance().getConsentStatus();
    }

    public void loadConsent() {
        ConsentManager.getInstance().loadConsent(this);
    }

    /**
     * On the first request a refusal opens the paid edition's store page instead of changing
     * personalization; on later callbacks a refusal is ignored and only the three consent kinds
     * update personalization.
     */
    @Override
    public void onConsentStatus(ConsentStatus status, boolean firstTimeAskingConsent) {
        if (firstTimeAskingConsent) {
            switch(status.getConsent()) {
                case NO_CONSENT:
                    AnalyticsLogger.logEvent("RemoveAds", "" + getSdkVersion());
                    // Strips debug and beta suffixes so the link targets the release package plus
                    // ".pro"; for example "a.b.debug" becomes "a.b.pro".
                    String packageName = this.getPackageName().replace(".debug", "").replace(".beta", "");
                    String proUrl = "https://play.google.com/store/apps/details?id=" + packageName + ".pro";
                    this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(proUrl)));
                    break;
                case NON_PERSONAL_CONSENT_ONLY:
                    this.setPersonalizedAds(false);
                    break;
                case PERSONAL_CONSENT:
                case AUTOMATIC_PERSONAL_CONSENT:
                    this.setPersonalizedAds(status.getConsent().isPersonalConsent());
                    break;
                default:
                    break;
            }
        } else {
            switch(status.getConsent()) {
                case NON_PERSONAL_CONSENT_ONLY:
                case PERSONAL_CONSENT:
                case AUTOMATIC_PERSONAL_CONSENT:
                    this.setPersonalizedAds(status.getConsent().isPersonalConsent());
                    break;
                default:
                    break;
            }
        }

    }

    public final void setPersonalizedAds(boolean personalized) {
        AnalyticsLogger.setPersonalizedAds(personalized);
    }

    public void showPrivacyOptionsForm() {
        ConsentManager.getInstance().showPrivacyOptions();
    }

    /**
     * When entries are present they are copied onto the first ADS flag and the loop stops; a form
     * without an ADS flag, such as the pro one, is left as is. The form is shown either way with
     * the update's prefill state.
     */
    @Override
    public void onConsentInfoUpdated(ConsentInfo consentInfo) {
        if (consentInfo.getEntries().size() > 0) {
            for(int i = 0; i < this.consentForm.getFlags().length; ++i) {
                if (this.consentForm.getFlags()[i].getId().equals(ConsentFlags.ADS.getId())) {
                    this.consentForm.getFlags()[i].setEntries(consentInfo.getEntries());
                    break;
                }
            }
        }

        ConsentManager.getInstance().showForm(this, this.consentForm, consentInfo.getPrefillState());
    }

    /**
     * The "pro" test runs first, so that form omits ADS. Other suffixes get ADS, ANALYTICS and
     * CRASH_REPORTS, and only those matching neither name tested in the second branch also get the
     * paid option. Every branch disallows the no-consent choice and forces a selection.
     */
    public final void initConsentForm() {
        if (Analytics.getDefaultSuffix().contains("pro")) {
            this.consentForm = (new ConsentFormBuilder(new ConsentFlags[]{ConsentFlags.ANALYTICS, ConsentFlags.CRASH_REPORTS})).setPrivacyUrl(this.getResources().getString(R.string.privacy_url)).setAllowNoConsent(false).setExplicitAgeConfirmation(false).setLocationCheck(ConsentFormOption.DEFAULT).setBottomSheet(false).setForceSelection(true).setShortQuestion(false);
        } else if (!Analytics.getDefaultSuffix().contains("amazon") && !Analytics.getDefaultSuffix().contains("huawei")) {
            this.consentForm = (new ConsentFormBuilder(new ConsentFlags[]{ConsentFlags.ADS, ConsentFlags.ANALYTICS, ConsentFlags.CRASH_REPORTS})).setPrivacyUrl(this.getResources().getString(R.string.privacy_url)).setAllowNoConsent(false).setShowPaidOption(true).setExplicitAgeConfirmation(false).setLocationCheck(ConsentFormOption.DEFAULT).setBottomSheet(false).setForceSelection(true).setShortQuestion(false);
        } else {
            this.consentForm = (new ConsentFormBuilder(new ConsentFlags[]{ConsentFlags.ADS, ConsentFlags.ANALYTICS, ConsentFlags.CRASH_REPORTS})).setPrivacyUrl(this.getResources().getString(R.string.privacy_url)).setAllowNoConsent(false).setExplicitAgeConfirmation(false).setLocationCheck(ConsentFormOption.DEFAULT).setBottomSheet(false).setForceSelection(true).setShortQuestion(false);
        }

    }

    /**
     * Rebuilds the form on every call before the manager decides whether to show it.
     */
    public void showConsentForm() {
        this.initConsentForm();
        ConsentManager.getInstance().checkAndShow(this, this.consentForm);
    }

    /**
     * Needs loaded settings and a non-null codes array, and countryCode must be non-null above the
     * threshold because a string switch on null throws. Example: versionCode 16071, "BLR", and
     * codes containing "BY" store and keep "BY"; if codes lack "BY", "XX" is stored instead. At or
     * below the threshold, the original code is checked unchanged.
     */
    public void updateRegionSettings(int versionCode, String countryCode, String[] codes) {
        String newCountryCode = countryCode;
        // Compat mode is on only for low usage counts on newer SDK levels; either branch
        // overwrites the previous value.
        if (this.settings.getUsageCount() < 749 && getSdkVersion() > 13) {
            this.settings.setCompatMode(Boolean.TRUE);
        } else {
            this.settings.setCompatMode(Boolean.FALSE);
        }

        if (versionCode > 16070) {
            // replace old three-letter codes with two-letter ones
            switch(countryCode) {
                case "ARG":
                    this.settings.setCountryCode("AR");
                    newCountryCode = "AR";
                    break;
                case "BHS":
                    this.settings.setCountryCode("BS");
                    newCountryCode = "BS";
                    break;
                case "BLR":
                    this.settings.setCountryCode("BY");
                    newCountryCode = "BY";
                    break;
                case "BWA":
                    this.settings.setCountryCode("BW");
                    newCountryCode = "BW";
                    break;
                case "CIV":
                    this.settings.setCountryCode("CI");
                    newCountryCode = "CI";
                    break;
                default:
                    break;
            }

            // The toggled country is migrated only if set, and it is never checked against codes.
            if (this.settings.getToggledCountry() != null) {
                String regionCode = this.settings.getToggledCountry();
                switch(regionCode) {
                    case "ARG":
                        this.settings.setToggledCountry("AR");
                        break;
                    case "BHS":
                        this.settings.setToggledCountry("BS");
                        break;
                    case "BLR":
                        this.settings.setToggledCountry("BY");
                        break;
                    case "BWA":
                        this.settings.setToggledCountry("BW");
                        break;
                    case "CIV":
                        this.settings.setToggledCountry("CI");
                        break;
                    default:
                        break;
                }
            }

            // Saves before setVersionCode below, so the version code is only kept in memory unless
            // the save below or a later one runs.
            this.persistSettings();
        }

        this.settings.setVersionCode(versionCode);
        // Uses the migrated code, so a renamed code is tested in its two-letter form; matching is
        // exact and case-sensitive.
        boolean newCountryIsWhitelisted = Arrays.asList(codes).contains(newCountryCode);
        if (!newCountryIsWhitelisted) {
            this.settings.setCountryCode("XX");
            // This save also writes the version code and compat mode set earlier in this call.
            this.persistSettings();
        }

    }

    /**
     * Each save helper wraps a fresh SettingsPreferences on the base context; this one writes the
     * whole settings object, so every unsaved in-memory change is written together.
     */
    public void persistSettings() {
        SettingsPreferences prefs = new SettingsPreferences(this.getBaseContext());
        prefs.saveSettings(this.settings);
    }

    public void saveLanguage(String language) {
        SettingsPreferences prefs = new SettingsPreferences(this.getBaseContext());
        prefs.saveLanguage(language);
    }

    public void saveIntPreference(int theme, boolean isPro) {
        SettingsPreferences prefs = new SettingsPreferences(this.getBaseContext());
        prefs.saveTheme(theme, isPro);
    }

    /**
     * Vibrates only when key feedback is on, the duration is positive, and the device reports a
     * vibrator.
     */
    public void vibrateIfAvailable() {
        if (this.settings.isKeyFeedbackEnabled() && this.settings.getVibrationDuration() > 0) {
            if (this.vibrator == null) {
                this.vibrator = (Vibrator)this.getSystemService("vibrator");
            }

            if (this.vibrator != null && this.vibrator.hasVibrator()) {
                this.vibrator.vibrate(this.settings.getVibrationDuration());
            }
        }

    }

    /**
     * Same gating, but it skips the hasVibrator check and vibrates 1.5 times as long, truncated:
     * 30 ms gives 45 ms, and 25 ms gives 37 ms.
     */
    public void vibrateForDuration() {
        if (this.settings.isKeyFeedbackEnabled() && this.settings.getVibrationDuration() > 0) {
            if (this.vibrator == null) {
                this.vibrator = (Vibrator)this.getSystemService("vibrator");
            }

            if (this.vibrator != null) {
                this.vibrator.vibrate((long)(this.settings.getVibrationDuration() * 1.5D));
            }
        }

    }
}
