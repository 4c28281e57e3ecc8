/*
 * Only signals that data changed; the backup service decides when to run and call the backup
 * agent.
 */
package unnamed;

import android.app.backup.BackupManager;
import android.content.Context;

/** Asks the backup service to back the settings up (through PreferencesBackup) when it next runs. */
public final class PrefsBackup {

    public static void requestBackup(Context context) {
        new BackupManager(context).dataChanged();
    }
}
