/*
 * Listens on the default SharedPreferences and turns each change into a re-post of one shared
 * Runnable on the handler. unregister both detaches the listener and drops a request not yet run.
 */
package unnamed;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;

/**
 * Watches the app's preferences and asks for a backup when they change. The changes of one save
 * arrive key by key; they are gathered on the handler into one request.
 */
public class PrefsObserver implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final Activity activity;
    public final Handler handler;
    public final SharedPreferences preferences;
    /**
     * One instance, so removeCallbacks finds and cancels the one already queued.
     */
    public final Runnable backup = new Runnable() {
        @Override
        public void run() {
            PrefsBackup.requestBackup(activity);
        }
    };

    public PrefsObserver(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(activity);
    }

    /**
     * Watches only when active: before the first run is done there is nothing of the user's to
     * keep.
     */
    public void register(boolean active) {
        if (active) {
            preferences.registerOnSharedPreferenceChangeListener(this);
        }
    }

    public void unregister() {
        preferences.unregisterOnSharedPreferenceChangeListener(this);
        // Without this, a queued request could still run after watching stops.
        handler.removeCallbacks(backup);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Removing first keeps at most one request queued, however many keys change before the
        // handler runs.
        handler.removeCallbacks(backup);
        handler.post(backup);
    }
}
