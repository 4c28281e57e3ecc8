/*
 * Backs up and restores the app's default shared preferences file (package name plus
 * "_preferences") under the helper key "prefs".
 */
package org.dradatro.vatcalculator;

import android.app.backup.BackupAgentHelper;
import android.app.backup.SharedPreferencesBackupHelper;

public class PreferencesBackup extends BackupAgentHelper{

  @Override
  public void onCreate(){
    SharedPreferencesBackupHelper prefs = new SharedPreferencesBackupHelper(this, getPackageName() + "_preferences");
    addHelper("prefs", prefs);
  }

}
