/*
 * Keeps one AppDefaults reference inside a ViewModel so it outlives configuration changes;
 * getSettings returns null until setSettings has run.
 */
package unnamed;

import androidx.lifecycle.ViewModel;

/**
 * Holds the settings of the settings screen, shared by NewPreferencesMenuActivity and its
 * fragments.
 */
public class SettingsViewModel extends ViewModel {

    private AppDefaults settings;

    public AppDefaults getSettings() {
        return settings;
    }

    public void setSettings(AppDefaults settings) {
        this.settings = settings;
    }
}
