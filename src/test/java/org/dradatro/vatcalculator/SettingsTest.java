/*
 * Every test starts CalcActivity, opens the settings through the first item of its drawer and
 * builds NewPreferencesMenuActivity from the intent that click started, so each test begins on the
 * settings list with the calculator paused and stopped beneath it. The helpers click preferences
 * by key, look up the shown dialogs and pages by fragment tag, press dialog buttons and then run
 * the main looper, since clicks only post their work. The asserts read the default shared
 * preferences, the activity's settings object and, after backToCalculator, the resumed calculator,
 * so each choice is checked both as stored and as applied.
 */
package org.dradatro.vatcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsSpinner;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAdapterView;
import org.robolectric.shadows.ShadowLog;

import unnamed.AboutFragment;
import unnamed.CalculatorKey;
import unnamed.CustomTaxDialog;
import unnamed.CustomTaxesListFragment;
import unnamed.LanguageList;
import unnamed.SettingsFragment;
import unnamed.ThemeDialogFragment;

/**
 * The settings screen as the drawer opens it: each job of the screen through SettingsFragment's
 * preferences, its dialogs and pages.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Held as a controller rather than as the activity, so backToCalculator can take this same
     * calculator through restart and resume after the settings close.
     */
    private ActivityController<CalcActivity> calc;
    private NewPreferencesMenuActivity activity;
    /**
     * The default shared preferences, where the asserts find every value the settings screen
     * wrote.
     */
    private SharedPreferences prefs;

    /** The calculator starts, and its drawer's first item opens the settings over it. */
    @Before
    public void open() {
        calc = Robolectric.buildActivity(CalcActivity.class).setup();
        calc.get().drawerList.performItemClick(null, 0, 0);
        // The drawer click only records the intent it starts, and the settings activity is built
        // from that very intent, so it gets whatever extras the calculator put in it.
        Intent settings = shadowOf(calc.get()).getNextStartedActivity();
        // Pausing and stopping the calculator matches a real switch of activities and leaves it
        // stopped, ready for the restart in backToCalculator.
        calc.pause().stop();
        activity = Robolectric.buildActivity(NewPreferencesMenuActivity.class, settings).setup().get();
        prefs = PreferenceManager.getDefaultSharedPreferences(activity);
    }

    /** The settings close, and the calculator below them comes back. */
    private CalcActivity backToCalculator() {
        activity.finish();
        // restart runs onRestart and onStart, and resume follows, so whatever the calculator
        // rereads on its way back reflects the settings just changed.
        return calc.restart().resume().get();
    }

    private static void idle() {
        // Runs every task waiting on the main looper; clicks, dialog buttons and fragment
        // transactions post work that has not run until this is called.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private SettingsFragment settings() {
        return (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.settings_fragment);
    }

    /** Clicks a preference of the settings list as a tap on its row does. */
    private void click(String key) {
        // findPreference gives null for an unknown key, so a misspelt key fails here with a
        // NullPointerException; idle then lets the dialog or page the click opens appear before it
        // is looked up.
        settings().findPreference(key).performClick();
        idle();
    }

    @SuppressWarnings("unchecked")
    private <T extends Fragment> T shown(String tag) {
        // Null when no fragment has the tag, as after a page is popped; the cast is erased, so a
        // wrong type fails with ClassCastException only where the caller assigns the result.
        return (T) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static AlertDialog alert(Fragment dialog) {
        // getDialog is set only once the dialog fragment has created its dialog, which the idle
        // after each click ensures; the casts fail for a fragment that is not a dialog fragment or
        // whose dialog is not a framework AlertDialog.
        return (AlertDialog) ((androidx.fragment.app.DialogFragment) dialog).getDialog();
    }

    private static void press(Fragment dialog, int button) {
        // button is one of the DialogInterface button constants; getButton gives null for a button
        // the dialog lacks, and idle lets the dialog's handler and its dismissal run.
        alert(dialog).getButton(button).performClick();
        idle();
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Searches depth-first in child order and checks the view itself first: for a decor view
        // with a RecyclerView nested in frames, the first RecyclerView met is returned, and null
        // when there is none.
        if (type.isInstance(view))
            return type.cast(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** Taps the mini keypad's keys named by their labels, e.g. "1 2 . 5". */
    private static void tap(CustomTaxDialog dialog, String labels) {
        // Labels are split on single spaces, so "7 . 5" is three taps; each label clicks every
        // keypad button whose key has that label, and a label with no button is skipped silently.
        for (String label : labels.split(" "))
            for (ButtonView button : ((MiniKeypadLayoutAdapter) dialog.rootLayout.findViewById(R.id.mini_keypad_layout)).getButtonViews())
                if (((CalculatorKey) button.getTag()).getLabel().toString().equals(label))
                    button.performClick();
    }

    private static void key(CustomTaxDialog dialog, int keyCode) {
        // Only the key-up event is dispatched, and the asserts show the dialog acts on it alone.
        alert(dialog).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    private CustomTaxDialog addTax(CustomTaxesListFragment list) {
        // The add button opens a fresh CustomTaxDialog each time, found through its tag.
        list.getView().findViewById(R.id.add_custom_tax).performClick();
        idle();
        return shown("CustomTaxDialog");
    }

    @Test
    public void customTaxesAreTypedOnTheMiniKeypadAddedAndRemoved() {
        click("pref_CustomTax");
        CustomTaxesListFragment list = shown("CUSTOM_TAXES_LIST");
        assertEquals(0, list.listView.getAdapter().getCount());

        CustomTaxDialog dialog = addTax(list);
        tap(dialog, "1 2");
        // Hardware keys type too: after "1 2" the period key gives "12.", and the keypad separator
        // that follows leaves the value unchanged.
        key(dialog, KeyEvent.KEYCODE_PERIOD);
        tap(dialog, ". 5");                      // the second separator is ignored
        assertEquals("12.5", dialog.taxScreenView.getPlainValueText());
        // The hardware DEL takes the 5 off, leaving "12.".
        key(dialog, KeyEvent.KEYCODE_DEL);
        key(dialog, KeyEvent.KEYCODE_ESCAPE);    // clears: the next digit starts anew
        // From the cleared screen 7, ., 5, 5 makes "7.55", and the keypad DEL trims it to "7.5".
        tap(dialog, "7 . 5 5 DEL");
        assertEquals("7.5", dialog.taxScreenView.getPlainValueText());
        // OK appends the rate, which is listed and stored with a percent sign.
        press(dialog, DialogInterface.BUTTON_POSITIVE);

        assertEquals(1, list.listView.getAdapter().getCount());
        assertEquals("7.5%", list.listView.getAdapter().getItem(0));
        assertEquals("7.5%", prefs.getString("pref_CustomTax", null));
        // country XX's rates are the own rates
        assertEquals(Arrays.asList("7.5%"), Arrays.asList(new unnamed.CountryFlags(activity)
                .parseTaxRates("XX", activity.getSettings().getCustomTaxes(), false)));

        tap(dialog = addTax(list), "0");        // a zero rate adds nothing
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        tap(dialog = addTax(list), ". 5");      // nor does Cancel
        assertEquals("0.5", dialog.taxScreenView.getPlainValueText());
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        // Neither the zero rate nor the cancelled 0.5 reached the stored list.
        assertEquals("7.5%", prefs.getString("pref_CustomTax", null));

        // A tap on a row removes that rate; with none left the settings give null for the custom
        // taxes, not an empty list.
        list.listView.performItemClick(null, 0, 0);
        assertEquals(0, list.listView.getAdapter().getCount());
        assertNull(activity.getSettings().getCustomTaxes());
    }

    /**
     * Robolectric's own AbsSpinner calls the listener at once on every setSelection, even to the
     * position it has; Android's (run by this empty shadow) fires on the next layout, and only on
     * a change, which NumberFormatDialog's spinners rely on.
     */
    @Implements(AbsSpinner.class)
    public static class AndroidAbsSpinner extends ShadowAdapterView {
    }

    @Test
    @Config(shadows = AndroidAbsSpinner.class)
    public void numberFormatShowsStoresAndSwapsTheSeparators() {
        click("pref_NumberFormat");
        NumberFormatDialog dialog = shown("NumberFormatDialog");
        // the stored defaults: '.' and ',', 2 places, thousands grouping, no indicator
        assertEquals(0, dialog.decimalSpinner.getSelectedItemPosition());
        assertEquals(0, dialog.thousandSpinner.getSelectedItemPosition());
        assertEquals(2, dialog.decimalPlacesSpinner.getSelectedItemPosition());
        assertEquals(1, dialog.digitGroupingSpinner.getSelectedItemPosition());
        assertFalse(dialog.decimalPlacesCheckBox.isChecked());
        // With those defaults the preview renders its sample with ',' groups of three and two
        // places.
        assertEquals("1,234,567,890.12", dialog.previewScreen.getValueText());

        select(dialog.decimalSpinner, 1);        // ',' as decimal: the thousands one becomes '.'
        assertEquals(1, dialog.thousandSpinner.getSelectedItemPosition());
        select(dialog.decimalPlacesSpinner, 3);  // another count ticks the indicator
        assertTrue(dialog.decimalPlacesCheckBox.isChecked());
        select(dialog.digitGroupingSpinner, 0);
        // Grouping position 0 turns grouping off, so the preview reads 123456789,123: no thousands
        // marks, ',' as decimal and three places.
        assertEquals("123456789,123", dialog.previewScreen.getValueText());

        // Cancel discards all four changes, so the settings still give '.' and 2 places.
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(".", activity.getSettings().getDecimalSeparator());
        assertEquals(2, activity.getSettings().getDecimalPlaces());

        click("pref_NumberFormat");
        dialog = shown("NumberFormatDialog");
        select(dialog.thousandSpinner, 1);       // '.' as thousands: the decimal one becomes ','
        select(dialog.decimalPlacesSpinner, 3);
        select(dialog.digitGroupingSpinner, 3);
        // OK writes all five keys, the indicator included, which the changed place count ticked.
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(",", prefs.getString("pref_DecimalSeparator", null));
        assertEquals(".", prefs.getString("pref_ThousandSeparator", null));
        assertEquals(3, prefs.getInt("pref_DecimalPlaces", 0));
        assertEquals(3, prefs.getInt("pref_DigitGrouping", 0));
        assertTrue(prefs.getBoolean("pref_ShowDecimalPlaces", false));

        // Back in the calculator, its number formatter uses the stored ',' and 3 places.
        CalcActivity calculator = backToCalculator();
        assertEquals(',', calculator.numberFormatter.getDecimalSeparator());
        assertEquals(3, calculator.numberFormatter.getDecimalPlaces());
    }

    private static void select(Spinner spinner, int position) {
        // Under the AndroidAbsSpinner shadow the listener fires only on the next layout, which
        // idle runs, so the linked spinner and the preview are updated before the test reads them.
        spinner.setSelection(position);
        idle();
    }

    @Test
    public void languagePickShowsTheSettingsAndTheCalculatorInIt() {
        click("pref_language");
        AlertDialog dialog = alert(shown("LanguageDialog"));
        // The dialog lists every code of LanguageList, one row each.
        String[] codes = new LanguageList(activity, activity.getResources()).getCodes();
        ListView languages = dialog.getListView();
        assertEquals(codes.length, languages.getAdapter().getCount());
        assertEquals(Arrays.asList(codes).indexOf("xx"), languages.getCheckedItemPosition());

        int italian = Arrays.asList(codes).indexOf("it");
        // Picking Italian stores its code and redraws the settings in that language, as the title
        // and a category header then show.
        languages.performItemClick(languages.getChildAt(italian), italian, italian);
        idle();

        assertEquals("it", prefs.getString("pref_language", null));
        assertEquals("Impostazioni", activity.getTitle().toString());
        assertEquals("Formato numeri", settings().findPreference("cat_number_format").getTitle().toString());

        // the new settings list is the one a picked vibration duration updates
        click("pref_VibrateDuration");
        ((VibratorDialog) shown("VibrationDurationDialog")).durationSeekBar.setProgress(59);
        // Progress 59 is saved as 60, the duration being the progress plus one.
        press(shown("VibrationDurationDialog"), DialogInterface.BUTTON_POSITIVE);
        assertTrue(settings().findPreference("pref_VibrateDuration").getSummary().toString().contains("60"));
        click("pref_VibrateDuration");
        // Reopened, the dialog maps the stored 60 back to progress 59.
        assertEquals(59, ((VibratorDialog) shown("VibrationDurationDialog")).durationSeekBar.getProgress());

        // The calculator below, restarted, now resolves its strings in Italian too.
        assertEquals("IVA", backToCalculator().getString(R.string.vat));
    }

    @Test
    public void themePickIsStoredAndRestartsTheCalculatorInIt() {
        // Both toggles start on, so these clicks store false.
        click("pref_StoreValues");
        click("pref_FilterTaxes");
        click("pref_theme");
        assertFalse(prefs.getBoolean("pref_StoreValues", true));  // the dialog keeps the toggles
        assertFalse(prefs.getBoolean("pref_FilterTaxes", true));
        // The theme list is a RecyclerView inside the dialog's window, so it is found by searching
        // the decor view.
        RecyclerView themes = find(alert(shown("ThemeDialog")).getWindow().getDecorView(), RecyclerView.class);
        // Thirteen themes, with the first one, index 0, checked while no theme is stored.
        assertEquals(13, themes.getAdapter().getItemCount());
        ThemeDialogFragment.ThemeAdapter.ThemeViewHolder classic =
                (ThemeDialogFragment.ThemeAdapter.ThemeViewHolder) themes.findViewHolderForAdapterPosition(0);
        assertTrue(classic.radioButton.isChecked());

        // Tapping the third theme stores index 2 and finishes the settings.
        themes.findViewHolderForAdapterPosition(2).itemView.performClick();
        idle();
        assertEquals(2, prefs.getInt("pref_theme", 0));
        assertTrue(activity.isFinishing());

        // The restart intent goes out through the application rather than the settings activity,
        // so it is read from there.
        Intent restart = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(CalcActivity.class.getName(), restart.getComponent().getClassName());
        CalcActivity restarted = Robolectric.buildActivity(CalcActivity.class, restart).setup().get();
        assertEquals(2, restarted.themeIndex);
        // The restarted calculator sees StoreValues off, so it saves no state, and it at once
        // reopens the settings it came from.
        assertFalse(restarted.settings.isSaveStateEnabled());
        Intent reopened = shadowOf(restarted).getNextStartedActivity();
        assertEquals(NewPreferencesMenuActivity.class.getName(), reopened.getComponent().getClassName());
        NewPreferencesMenuActivity again = Robolectric.buildActivity(NewPreferencesMenuActivity.class, reopened).setup().get();
        // The reopened settings take the style for index 2, the indigo one.
        assertEquals(R.style.AppThemeMaterialActivity_indigo, (int) shadowOf(again).callGetThemeResId());
    }

    @Test
    public void togglesAreStoredAndLoggedAndTheVibrationDurationIsPicked() {
        // The three arrays run in step: a key, its default and the event name logged when it
        // changes.
        String[] keys = {"pref_FilterTaxes", "pref_ShowPercent", "pref_KeepScreenOn", "pref_StoreValues", "pref_Vibrate"};
        boolean[] defaults = {true, false, false, true, true};
        String[] events = {"FilterTaxes", "ShowPercentSign", "KeepScreen", "SaveValues", "Vibrate"};
        for (int i = 0; i < keys.length; i++) {
            // Cleared each round, so the first log line under the tag is this click's event.
            ShadowLog.clear();
            click(keys[i]);
            // Each click flips the stored value away from its default.
            assertTrue(keys[i], prefs.getBoolean(keys[i], defaults[i]) != defaults[i]);
            // The analytics stub logs the event name and then each parameter as key=value: turning
            // FilterTaxes off from its default true logs "FilterTaxes FilterTaxes=off".
            assertEquals(events[i] + " " + events[i] + "=" + (defaults[i] ? "off" : "on"),
                    ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg);
        }
        // Vibrate was just turned off, so key feedback is off.
        assertFalse(activity.getSettings().isKeyFeedbackEnabled());
        click("pref_Vibrate");

        click("pref_VibrateDuration");
        VibratorDialog dialog = shown("VibrationDurationDialog");
        // Progress 24 stands for the default duration of 25 ms.
        assertEquals(24, dialog.durationSeekBar.getProgress());
        dialog.durationSeekBar.setProgress(49);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        // Progress 49 is saved as 50 ms and shown in the summary.
        assertEquals(50, prefs.getInt("pref_VibrateDuration", 0));
        CharSequence summary = settings().findPreference("pref_VibrateDuration").getSummary();
        assertEquals("Duration: 50ms", summary.toString());

        click("pref_VibrateDuration");
        // Cancel keeps the stored 50.
        press(shown("VibrationDurationDialog"), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(50, prefs.getInt("pref_VibrateDuration", 0));
        click("pref_VibrateDuration");
        // The neutral button resets the duration to the default 25, which the summary marks.
        press(shown("VibrationDurationDialog"), DialogInterface.BUTTON_NEUTRAL);
        assertEquals(25, prefs.getInt("pref_VibrateDuration", 0));
        assertEquals("Duration: 25ms (Default)", settings().findPreference("pref_VibrateDuration").getSummary().toString());
    }

    @Test
    public void aboutShowsTheAppsNameAndVersion() {
        click("pref_About");
        AboutFragment about = shown("ABOUT");
        assertEquals("Program v1.0", ((TextView) about.getView().findViewById(R.id.about_text)).getText().toString());
    }

    @Test
    public void upArrowAndBackReturnToTheCalculator() {
        ActionBar bar = activity.getSupportActionBar();
        // The settings show an up arrow in their action bar.
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        click("pref_About");
        activity.onBackPressed();                 // leaves the About page for the settings
        idle();
        // Back popped only the About page: its fragment is gone and the settings stay open.
        assertNull(shown("ABOUT"));
        assertFalse(activity.isFinishing());
        // The up arrow finishes the settings, which uncovers the calculator below.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    /** Settings saved by a dialog keep what the toggles stored meanwhile. */
    @Test
    @Config(shadows = AndroidAbsSpinner.class)
    public void dialogsKeepTheToggledValues() {
        click("pref_StoreValues");
        click("pref_NumberFormat");
        // Each dialog's OK writes its own keys; StoreValues is still false afterwards, so neither
        // dialog overwrites that toggle's stored value.
        press(shown("NumberFormatDialog"), DialogInterface.BUTTON_POSITIVE);
        click("pref_VibrateDuration");
        press(shown("VibrationDurationDialog"), DialogInterface.BUTTON_POSITIVE);
        assertFalse(prefs.getBoolean("pref_StoreValues", true));
    }
}
