/*
 * Hosts the settings screen and applies each change the screen reports. Most changes follow the
 * same path: update the settings object held by the base class, push it into SettingsViewModel,
 * store it, then update a fragment found by tag (SETTINGS or CUSTOM_TAXES_LIST). Theme and
 * language are applied in onCreate before setContentView. A theme change finishes this screen and
 * restarts the calculator activity.
 */
package org.dradatro.vatcalculator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.MenuItem;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import androidx.appcompat.app.ActionBar;
import androidx.lifecycle.ViewModelProvider;

import unnamed.AppDefaults;
import unnamed.BaseActivity;
import unnamed.CustomTaxesListFragment;
import unnamed.LanguageList;
import unnamed.SettingsFragment;
import unnamed.SettingsViewModel;

public class NewPreferencesMenuActivity extends BaseActivity implements NumberFormatDialog.NumberFormatListener, VibratorDialog.DurationListener{

  public LanguageList languageList; // classe di appoggio per la gestione della lingua
  public SettingsViewModel settingsViewModel;

  @Override
  public void onCreate(Bundle savedInstanceState){

    super.onCreate(savedInstanceState);

    // Settings must be loaded before the theme and language are read from them, and setTheme must
    // come before setContentView to affect the inflated views.
    initViewModel();
    applyTheme(settings.getThemeIndex()); // applico il tema
    applyLanguage(settings.getLanguage());

    setContentView(R.layout.preferences_activity);

    // Runs only on first creation, not when recreated from saved state. SETTINGS is the tag that
    // changeTheme and onDurationSelected look up.
    if (null == savedInstanceState)
      getSupportFragmentManager().beginTransaction().replace(R.id.settings_fragment, new SettingsFragment(), "SETTINGS").commit();
  }

  @Override
  public void onStart(){
    super.onStart();

    // Settings are reloaded and pushed into the view model each time the screen becomes visible,
    // not only on creation.
    initViewModel();
  }

  public final void applyTheme(int theme){
    if (theme == 0){
      // tema classico ("vecchio" tema verde scuro);
      super.setTheme(R.style.AppThemeClassicActivity);
    } else{
      // disegno lo sfondo delle barre di sistema (API > 20)
      if (getSdkVersion() > 20)
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

      // Indexes outside 1 to 12 set no style, leaving the activity's default theme.
      switch (theme){
        case 1:
          // tema material blue
          super.setTheme(R.style.AppThemeMaterialActivity_blue);
          break;
        case 2:
          // tema material indigo
          super.setTheme(R.style.AppThemeMaterialActivity_indigo);
          break;
        case 3:
          // tema material cyan
          super.setTheme(R.style.AppThemeMaterialActivity_cyan);
          break;
        case 4:
          super.setTheme(R.style.AppThemeMaterialActivity_teal);
          break;
        case 5:
          super.setTheme(R.style.AppThemeMaterialActivity_green);
          break;
        case 6:
          super.setTheme(R.style.AppThemeMaterialActivity_lime);
          break;
        case 7:
          super.setTheme(R.style.AppThemeMaterialActivity_orange);
          break;
        case 8:
          // tema material purple
          super.setTheme(R.style.AppThemeMaterialActivity_purple);
          break;
        case 9:
          super.setTheme(R.style.AppThemeMaterialActivity_pink);
          break;
        case 10:
          // tema material red
          super.setTheme(R.style.AppThemeMaterialActivity_red);
          break;
        case 11:
          super.setTheme(R.style.AppThemeMaterialActivity_brown);
          break;
        case 12:
          // tema material gray
          super.setTheme(R.style.AppThemeMaterialActivity_gray);
          break;
      }
    }

    // The up arrow enabled here is handled in onOptionsItemSelected as a back press.
    final ActionBar actionBar = getSupportActionBar();
    if (null != actionBar){
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setDisplayShowHomeEnabled(true);
    }
  }

  public final void applyLanguage(String selectedLanguage){
    // A new LanguageList is built on each call; the title is set after setLanguage so it is read
    // from the resources afterwards.
    languageList = new LanguageList(this, getResources());
    languageList.setLanguage(selectedLanguage);

    setTitle(R.string.menu_settings);
  }

  public final void initViewModel(){
    initSettings();

    // ViewModelProvider returns the same SettingsViewModel across configuration changes, so
    // repeated calls only refresh its settings.
    final ViewModelProvider viewModelProvider = new ViewModelProvider(this);
    settingsViewModel = viewModelProvider.get(SettingsViewModel.class);
    settingsViewModel.setSettings(settings);
  }

  public void setLanguage(String language){
    settings.setLanguage(language);
    settingsViewModel.setSettings(settings);

    saveLanguage(language);

    setTitle(R.string.menu_settings);

    // Replacing the fragment rebuilds the preference screen, so its texts are loaded again after
    // the language change.
    getSupportFragmentManager().beginTransaction().replace(R.id.settings_fragment, new SettingsFragment(), "SETTINGS").commit();
  }

  public void changeTheme(int theme){

    // Choosing the current theme again does nothing, so no restart happens.
    if (settings.getThemeIndex() != theme){
      settings.setThemeIndex(theme);
      settings.setLanguageChanged(false);
      settingsViewModel.setSettings(settings);

      saveIntPreference(theme, false);

      // aggiorno il fragment delle impostazioni
      SettingsFragment settingsFragment = (SettingsFragment) getSupportFragmentManager().findFragmentByTag("SETTINGS");

      if (null != settingsFragment)
        settingsFragment.setThemeIndex(theme);

      // The restart is what shows the new style, since applyTheme is called here only from
      // onCreate.
      restartActivity(this);
    }
  }

  public final void restartActivity(Activity activity){
    activity.finish();
    // CalcActivity starts with the <package>.updateTheme extra set to true. CLEAR_TOP drops
    // activities above an existing CalcActivity, and NEW_TASK is required because the start goes
    // through the application context, not an activity.
    Intent intent = new Intent(activity.getApplicationContext(), CalcActivity.class);
    intent.putExtra(activity.getApplicationContext().getPackageName() + ".updateTheme", true);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    activity.getApplicationContext().startActivity(intent);
  }

  public void setTimestamp(Long timestamp){
    settings.setTimestamp(timestamp);
    settingsViewModel.setSettings(settings);

    persistSettings();
  }

  public void reloadCustomTaxes(){
    // The tag lookup returns null when the custom tax list is not shown, so this method and the
    // three after it then do nothing.
    CustomTaxesListFragment customTaxesListFragment = (CustomTaxesListFragment) getSupportFragmentManager().findFragmentByTag("CUSTOM_TAXES_LIST");
    if (null != customTaxesListFragment)
      customTaxesListFragment.reloadList();
  }

  public void filterCustomTaxes(String desiredContent){
    CustomTaxesListFragment customTaxesListFragment = (CustomTaxesListFragment) getSupportFragmentManager().findFragmentByTag("CUSTOM_TAXES_LIST");
    if (null != customTaxesListFragment)
      customTaxesListFragment.filterList(desiredContent);
  }

  public void collapseCustomTaxes(){
    CustomTaxesListFragment customTaxesListFragment = (CustomTaxesListFragment) getSupportFragmentManager().findFragmentByTag("CUSTOM_TAXES_LIST");
    if (null != customTaxesListFragment)
      customTaxesListFragment.collapseAll();
  }

  public void expandCustomTaxes(){
    CustomTaxesListFragment customTaxesListFragment = (CustomTaxesListFragment) getSupportFragmentManager().findFragmentByTag("CUSTOM_TAXES_LIST");
    if (null != customTaxesListFragment)
      customTaxesListFragment.expandAll();
  }

  /**
   * OK of CustomTaxDialog: the rate (e.g. "7.5%") joins the own rates unless already there, is
   * stored, and the list shows it.
   */
  public void setCustomTax(String tax){
    // Rates are compared as exact strings, so "7.5%" and "7.50%" are both kept; existing order is
    // preserved and a new rate is appended.
    List<String> taxes = new ArrayList<>();
    if (null != getSettings().getCustomTaxes())
      taxes.addAll(Arrays.asList(settings.getCustomTaxes()));
    if (!taxes.contains(tax))
      taxes.add(tax);
    settings.setCustomTaxes(taxes.toArray(new String[0]));
    settingsViewModel.setSettings(settings);

    persistSettings();
    reloadCustomTaxes();
  }

  // Cancel of CustomTaxDialog: nothing is stored, the list shows the stored rates again
  public void cancelCustomTax(){
    reloadCustomTaxes();
  }

  // key feedback of the mini keypad
  public void onKeypadKeyPressed(){
    vibrateIfAvailable();
  }

  /**
   * Calls initSettings before returning the shared settings object, which setCustomTax relies on
   * for its starting list.
   */
  public AppDefaults getSettings(){
    initSettings();

    return settings;
  }

  @Override
  public void saveSettings(String decimalSeparator, String groupingSeparator, int decimalPlaces, int groupingStyle, boolean showDecimalPlaces){
    initSettings(); // rereads what the toggles stored meanwhile, so the persist keeps it
    settings.setGroupingSeparator(groupingSeparator);
    settings.setDecimalSeparator(decimalSeparator);

    settings.setGroupingStyle(groupingStyle);
    settings.setDecimalPlaces(decimalPlaces);

    settings.setDecimalPlacesVisibility(showDecimalPlaces);

    settingsViewModel.setSettings(settings);

    persistSettings();
  }

  public Vibrator getVibrator(){
    return (Vibrator) getSystemService(VIBRATOR_SERVICE);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item){
    final int id = item.getItemId();

    if (id == android.R.id.home){
      onBackPressed();
      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onDurationSelected(int totalMilliseconds){
    initSettings(); // as in saveSettings
    // The duration is stored as given, then shown in the settings fragment if it is attached.
    settings.setVibrationDuration(totalMilliseconds);
    settingsViewModel.setSettings(settings);

    persistSettings();

    // aggiorno il fragment delle impostazioni
    SettingsFragment settingsFragment = (SettingsFragment) getSupportFragmentManager().findFragmentByTag("SETTINGS");

    if (null != settingsFragment)
      settingsFragment.setVibrationDuration(totalMilliseconds);
  }

  public void resetFlag(){
    initSettings(); // as in saveSettings
    // Only the languageChanged flag is cleared and stored; the view model is not updated here.
    settings.setLanguageChanged(false);
    persistSettings();
  }

  @Override
  public void onStop(){
    super.onStop();
  }

}
