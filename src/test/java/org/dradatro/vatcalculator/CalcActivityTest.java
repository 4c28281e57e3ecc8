/*
 * Drives CalcActivity through its keypad buttons, hardware key events, screen taps, dialogs and
 * drawer, then checks the texts of the three screens, which the screens helper joins as net | VAT
 * | gross. Each start commits a country, theme and pref_Eula before building a fresh activity.
 * Across a restart, then, only what the activity saved while pausing survives. Settings are
 * changed by stopping the activity, committing preferences, then restarting and resuming the same
 * controller, as a return from the settings screen would.
 */
package org.dradatro.vatcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import unnamed.CalculatorKey;

/**
 * The calculator screen's jobs, each driven through CalcActivity started as Android starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class CalcActivityTest {
    private final Locale locale = Locale.getDefault();
    /**
     * Controller of the activity started last; restart and the settings steps act on it.
     */
    private ActivityController<CalcActivity> controller;

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Starts the calculator after a first run, in the country with all its rates listed. */
    private CalcActivity start(String country, int theme) {
        // pref_FilterTaxes false keeps the country's rates, so FR starts at 20; commit writes
        // before setup reads the preferences.
        prefs().edit().putBoolean("pref_Eula", true).putString("pref_ISO", country)
                .putBoolean("pref_FilterTaxes", false).putInt("pref_theme", theme).commit();
        controller = Robolectric.buildActivity(CalcActivity.class).setup();
        return controller.get();
    }

    private CalcActivity start(String country) {
        return start(country, 0);
    }

    /** Presses the keypad keys given by their labels. */
    private static void keys(CalcActivity a, String labels) {
        // Labels are split on single spaces and matched against each key's label text, so symbols
        // must be the exact characters such as × and −; with two matching keys the last one is
        // pressed.
        for (String label : labels.split(" ")) {
            ButtonView button = null;
            for (ButtonView b : a.keypad.getButtonViews()) {
                if (((CalculatorKey) b.getTag()).getLabel().toString().equals(label)) {
                    button = b;
                }
            }
            if (button == null) {
                fail("No key " + label);
            }
            button.performClick();
        }
    }

    private static String screens(CalcActivity a) {
        return a.screens[0].getValueText() + " | " + a.screens[1].getValueText() + " | " + a.screens[2].getValueText();
    }

    private static void press(CalcActivity a, int... keyCodes) {
        for (int code : keyCodes) {
            a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
            a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        }
    }

    private static boolean dialogShown(CalcActivity a, String tag) {
        // Fragment transactions commit on the main looper, so it is drained before the lookup by
        // tag.
        shadowOf(Looper.getMainLooper()).idle();
        return a.getSupportFragmentManager().findFragmentByTag(tag) != null;
    }

    /** Runs the drawer's animation, which moves on drawing. */
    private static void settle(CalcActivity a) {
        // Twenty draws, each followed by 50 ms of looper time, advance one second, long enough
        // here for the drawer to finish opening or closing.
        for (int i = 0; i < 20; i++) {
            a.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
    }

    private CalcActivity restart() {
        // A full teardown lets the activity save while pausing; the new activity then has only the
        // preferences to go on.
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(CalcActivity.class).setup();
        return controller.get();
    }

    @Test
    public void firstStartShowsTutorialThatATapDismissesForGood() {
        Locale.setDefault(Locale.US);
        controller = Robolectric.buildActivity(CalcActivity.class).setup();
        CalcActivity a = controller.get();
        assertTrue(a.showTutorial);
        assertEquals("US_WA", a.countryCode);
        View tutorial = a.rootFrame.getChildAt(1);
        assertNotNull(tutorial.findViewById(R.id.dismiss));

        // Dismissing removes the tutorial view and records pref_Eula; for US_WA, a region, it also
        // opens the country list.
        tutorial.performClick();
        assertEquals(1, a.rootFrame.getChildCount());
        assertTrue(dialogShown(a, "CountryDialog"));
        assertTrue(prefs().getBoolean("pref_Eula", false));

        // The new start finds pref_Eula set, so no tutorial is shown and the drawer layout is
        // present.
        a = restart();
        assertFalse(a.showTutorial);
        assertNotNull(a.findViewById(R.id.drawer_layout));
    }

    @Test
    public void keypadEntryFollowsOnTheOtherScreens() {
        CalcActivity a = start("FR");
        assertEquals("20", a.taxButton.getText().toString());
        keys(a, ". 5");                           // a separator first starts at 0
        assertEquals("0.5 | 0.10 | 0.60", screens(a));
        // The entered screen shows the digits as typed; the others are recomputed at 20% with two
        // decimals, so 100 gives VAT 20.00 and gross 120.00.
        keys(a, "CA 1 0 0");
        assertEquals("100 | 20.00 | 120.00", screens(a));
        // The second separator is ignored and so is a third decimal digit, leaving 100.55, whose
        // VAT 20.110 shows as 20.11.
        keys(a, ". 5 . 5 5");
        assertEquals("100.55 | 20.11 | 120.66", screens(a));
        // The three deletes remove 5, 5 and the separator, then ± negates every screen.
        keys(a, "DEL DEL DEL ±");
        assertEquals("-100 | -20.00 | -120.00", screens(a));
        keys(a, "CA");
        // After CA the entered screen is formatted too, so it shows 0.00 rather than 0.
        assertEquals("0.00 | 0.00 | 0.00", screens(a));
        keys(a, ". 5");
        assertEquals("0.5 | 0.10 | 0.60", screens(a));

        a.screens[2].performClick();
        // From the gross screen the others are worked backwards: 120 / 1.20 = 100 net and 20 VAT.
        keys(a, "CA 1 2 0");
        assertEquals("100.00 | 20.00 | 120", screens(a));
        a.screens[1].performClick();
        // From the VAT screen: 20 / 0.20 = 100 net and 120 gross.
        keys(a, "CA 2 0");
        assertEquals("100.00 | 20 | 120.00", screens(a));

        // 12 digits: with 2 decimal places, 10 before the separator
        a.screens[0].performClick();
        keys(a, "CA 1 2 3 4 5 6 7 8 9 0 1 2");
        // The last two digits are dropped and the integer part is grouped by thousands with
        // commas.
        assertEquals("1,234,567,890", a.screens[0].getValueText());
    }

    @Test
    public void arithmeticAndErrors() {
        prefs().edit().putBoolean("pref_ShowPercent", true).commit();
        CalcActivity a = start("FR");
        // % takes a percentage of the left operand: 200 + 10% = 220, and 200 × 10% = 20.
        keys(a, "2 0 0 + 1 0 %");
        assertEquals("220.00", a.screens[0].getValueText());
        keys(a, "CA 2 0 0 × 1 0 %");
        assertEquals("20.00", a.screens[0].getValueText());
        // Operators apply in entry order, not by precedence: (7 − 2) × 3 = 15.
        keys(a, "CA 7 − 2 × 3 =");
        assertEquals("15.00", a.screens[0].getValueText());
        keys(a, "CA 7 ÷ 2 =");
        assertEquals("3.50 | 0.70 | 4.20", screens(a));
        // A digit typed after = starts a new entry instead of extending the result.
        keys(a, "5");
        assertEquals("5 | 1.00 | 6.00", screens(a));

        // Division by zero sets every screen to --- and puts the error text in the VAT screen's
        // operator field.
        keys(a, "CA 7 ÷ 0 =");
        assertEquals("--- | --- | ---", screens(a));
        assertEquals(a.getString(R.string.error), a.screens[1].operatorView.getText().toString());
        // After an error the pending operator is dropped and the next digit starts fresh, so the
        // screens show 1 and its VAT rather than a sum.
        keys(a, "+ 1");
        assertEquals("1 | 0.20 | 1.20", screens(a));

        // 9,999,999,999 × 99 = 989,999,999,901 has 12 integer digits, more than the 10 allowed
        // with two decimal places, so the error shows until CA.
        keys(a, "CA 9 9 9 9 9 9 9 9 9 9 × 9 9 =");
        assertEquals("--- | --- | ---", screens(a));
        keys(a, "CA");
        assertEquals("0.00 | 0.00 | 0.00", screens(a));
    }

    @Test
    public void tappingAScreenSelectsItAndCarriesTheOperator() {
        CalcActivity a = start("FR");
        keys(a, "1 0 0 +");
        // Tapping a screen moves the pending operator to it and clears it from the screen left
        // behind.
        a.screens[2].performClick();
        assertEquals(2, a.selectedScreen);
        assertEquals("+", a.screens[2].operatorView.getText().toString());
        assertEquals("", a.screens[0].operatorView.getText().toString());
        // The sum runs on the gross value: 120 + 30 = 150, so net 125 and VAT 25.
        keys(a, "3 0 =");
        assertEquals("125.00 | 25.00 | 150.00", screens(a));

        // TAB from the last screen wraps round to the first.
        press(a, KeyEvent.KEYCODE_TAB);
        assertEquals(0, a.selectedScreen);

        // At a zero rate the VAT screen cannot be selected: the tap keeps screen 0 and shows the
        // vat_zero toast.
        a.onChoiceSelected("0%");
        a.screens[1].performClick();
        assertEquals(0, a.selectedScreen);
        assertEquals(a.getString(R.string.vat_zero), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void hardwareKeyboard() {
        CalcActivity a = start("FR");
        // Hardware digits, the period and the numpad multiply key enter 12.5 × 4, and ENTER acts
        // as =, giving 50.
        press(a, KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_PERIOD, KeyEvent.KEYCODE_5, KeyEvent.KEYCODE_NUMPAD_MULTIPLY,
                KeyEvent.KEYCODE_4, KeyEvent.KEYCODE_ENTER);
        assertEquals("50.00", a.screens[0].getValueText());
        // 50 / 2 = 25, then − 5 = 20 via NUMPAD_ENTER, then + 11 with DEL dropping the second 1,
        // giving 21.
        press(a, KeyEvent.KEYCODE_SLASH, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_EQUALS, KeyEvent.KEYCODE_MINUS, KeyEvent.KEYCODE_5,
                KeyEvent.KEYCODE_NUMPAD_ENTER, KeyEvent.KEYCODE_PLUS, KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_DEL,
                KeyEvent.KEYCODE_NUMPAD_EQUALS);
        assertEquals("21.00", a.screens[0].getValueText());

        press(a, KeyEvent.KEYCODE_TAB);
        assertEquals(1, a.selectedScreen);
        // ESCAPE with the drawer closed clears all screens, as CA does.
        press(a, KeyEvent.KEYCODE_ESCAPE);
        assertEquals("0.00 | 0.00 | 0.00", screens(a));

        a.drawerLayout.openDrawer(a.leftDrawer, false);
        // With the drawer open, ESCAPE closes it instead of clearing; settle then runs the closing
        // animation.
        press(a, KeyEvent.KEYCODE_ESCAPE);
        settle(a);
        assertFalse(a.drawerLayout.isDrawerOpen(a.leftDrawer));

        // Letter shortcuts: T opens the rate dialog and C opens the country dialog.
        press(a, KeyEvent.KEYCODE_T);
        assertTrue(dialogShown(a, "TaxDialog"));
        press(a, KeyEvent.KEYCODE_C);
        assertTrue(dialogShown(a, "CountryDialog"));
    }

    @Test
    public void copyAndPasteOnAScreen() {
        CalcActivity a = start("FR");
        keys(a, "1 2 3 4 . 5");
        // A long press records which screen the context menu is for, and copy then reads that
        // screen.
        assertTrue(a.screens[2].performLongClick());
        assertEquals(2, a.contextScreen);
        a.onCopyPasteItem(new RoboMenuItem(R.id.copy));
        ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        // The gross of 1234.5 at 20% is 1481.40, copied with its grouping comma.
        assertEquals("1,481.40", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Paste pulls the number out of surrounding text and ignores grouping commas; VAT and
        // gross then follow from it, and a leading minus sign survives, as the second paste shows.
        clipboard.setPrimaryClip(ClipData.newPlainText("", "Total 1,234.50 EUR"));
        keys(a, "CA");
        a.screens[0].performLongClick();
        a.onCopyPasteItem(new RoboMenuItem(R.id.paste));
        assertEquals("1,234.50 | 246.90 | 1,481.40", screens(a));
        clipboard.setPrimaryClip(ClipData.newPlainText("", "-12"));
        keys(a, "CA");
        a.screens[0].performLongClick();
        a.onCopyPasteItem(new RoboMenuItem(R.id.paste));
        assertEquals("-12 | -2.40 | -14.40", screens(a));
    }

    @Test
    public void longPressOnTheFlagSwitchesToOwnRatesAndBack() {
        CalcActivity a = start("FR");
        a.onChoiceSelected("10%");
        ButtonView flag = a.keypad.getButtonViews()[a.keypad.getFlagButtonIndex()];
        // A long press on the flag key toggles between the stored country and XX, each keeping its
        // own last chosen rate: FR comes back with 10 and XX with 5.
        assertTrue(flag.performLongClick());
        assertEquals("XX", a.countryCode);
        assertEquals("20", a.taxButton.getText().toString());
        a.onChoiceSelected("5%");
        flag.performLongClick();
        assertEquals("FR", a.countryCode);
        assertEquals("10", a.taxButton.getText().toString());
        flag.performLongClick();
        assertEquals("XX", a.countryCode);
        assertEquals("5", a.taxButton.getText().toString());
    }

    @Test
    public void drawerOpensSettingsAndPages() {
        // Theme 1 shows an action bar, whose home item closes the drawer below.
        CalcActivity a = start("FR", 1);
        a.findViewById(R.id.DrawerButton).performClick();
        settle(a);
        assertTrue(a.drawerLayout.isDrawerOpen(a.leftDrawer));
        a.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        settle(a);
        assertFalse(a.drawerLayout.isDrawerOpen(a.leftDrawer));
        press(a, KeyEvent.KEYCODE_MENU);
        settle(a);
        assertTrue(a.drawerLayout.isDrawerOpen(a.leftDrawer));

        ListView list = a.findViewById(R.id.list_view_drawer);
        assertEquals(a.getString(R.string.menu_settings), list.getAdapter().getItem(0));
        list.performItemClick(null, 0, 0);
        assertEquals(NewPreferencesMenuActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Drawer items 1 to 4 start VIEW intents; a 0 entry skips the URL check for that item.
        int[] urls = {0, R.string.country_url, R.string.country_list_url, 0, R.string.help_url};
        for (int i = 1; i < 5; i++) {
            list.performItemClick(null, i, i);
            Intent view = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            if (urls[i] != 0) {
                assertEquals(a.getString(urls[i]), view.getDataString());
            }
        }
        // checkActivities(true) makes startActivity fail when no activity resolves the intent, so
        // the help item falls back to the browser_missing toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        list.performItemClick(null, 4, 4);
        assertEquals(a.getString(R.string.browser_missing), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storedValuesComeBack() {
        CalcActivity a = start("FR");
        a.onChoiceSelected("10%");
        a.screens[2].performClick();
        // On the gross screen, 110 at 10% gives net 100, and the × is left pending.
        keys(a, "1 1 0 ×");
        a = restart();
        assertEquals("FR", a.countryCode);
        assertEquals("10", a.taxButton.getText().toString());
        assertEquals(2, a.selectedScreen);
        // After the restart the entered screen keeps its typed text 110, while the others are
        // formatted.
        assertEquals("100.00 | 10.00 | 110", screens(a));
        assertEquals("×", a.screens[2].operatorView.getText().toString());
        keys(a, "2 =");
        assertEquals("220.00", a.screens[2].getValueText());

        // The error state is stored as well and comes back after the restart.
        keys(a, "÷ 0 =");
        a = restart();
        assertEquals("--- | --- | ---", screens(a));
        // A digit after the error starts a new gross entry: 5 / 1.10 = 4.545…, shown as 4.55, with
        // VAT 0.45.
        keys(a, "5");
        assertEquals("4.55 | 0.45 | 5", screens(a));

        controller.pause().stop();
        prefs().edit().putBoolean("pref_StoreValues", false).commit();
        // Restarting and resuming the same controller applies the new setting, so the pause inside
        // restart() already runs with saving turned off.
        controller.restart().resume();
        a = restart();
        assertEquals("0.00 | 0.00 | 0.00", screens(a));
        // With nothing stored the start is a cleared one: zeros and isCa true.
        assertTrue(a.isCa);

        // the operand comes back as the user's separators show it
        controller.pause().stop();
        prefs().edit().putBoolean("pref_StoreValues", true).putString("pref_DecimalSeparator", ",")
                .putString("pref_ThousandSeparator", ".").commit();
        controller.restart().resume();
        keys(a, "1 2 3 4 . 5 + 6");
        a = restart();
        // DEL removes the 6 typed after +, so the screen shows the stored operand again.
        keys(a, "DEL");
        assertEquals("1.234,5", a.screens[2].getValueText());
        // 1234.5 + 6 = 1240.5, shown with two decimals, a comma for decimals and a point for
        // grouping.
        keys(a, "6 =");
        assertEquals("1.240,50", a.screens[2].getValueText());
    }

    @Test
    public void settingsApplyOnReturn() {
        CalcActivity a = start("FR");
        keys(a, "1 2 3 4 5 6 7");
        Vibrator vibrator = (Vibrator) a.getSystemService(Context.VIBRATOR_SERVICE);
        // Each key press vibrates for 25 ms by default, and without pref_ShowPercent there is no %
        // key.
        assertEquals(25, shadowOf(vibrator).getMilliseconds());
        assertFalse(containsKey(a, "%"));

        controller.pause().stop();
        prefs().edit().putString("pref_DecimalSeparator", ",").putString("pref_ThousandSeparator", ".")
                .putInt("pref_DecimalPlaces", 3).putInt("pref_DigitGrouping", 3).putBoolean("pref_ShowDecimalPlaces", true)
                .putBoolean("pref_ShowPercent", true).putBoolean("pref_KeepScreenOn", true).putInt("pref_VibrateDuration", 40).commit();
        // Restarting and resuming the same controller stands for the return from settings; the
        // values already entered are redrawn in the new format.
        controller.restart().resume();
        // Grouping style 3 sets off three digits and then pairs, here with . as separator: 1234567
        // becomes 12.34.567.
        assertEquals("12.34.567", a.screens[0].getValueText());
        assertEquals("2.46.913,40", a.screens[1].getValueText());
        assertEquals(View.VISIBLE, a.screens[0].decimalPlacesView.getVisibility());
        assertEquals("3", a.screens[0].decimalPlacesView.getText().toString());
        // With % shown, the ± key is gone from the keypad.
        assertTrue(containsKey(a, "%"));
        assertFalse(containsKey(a, "±"));
        assertTrue((a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        keys(a, ". 5");
        assertEquals("12.34.567,5", a.screens[0].getValueText());
        assertEquals(40, shadowOf(vibrator).getMilliseconds());

        controller.pause().stop();
        prefs().edit().putBoolean("pref_Vibrate", false).putInt("pref_DigitGrouping", 0).commit();
        controller.restart().resume();
        // Grouping 0 drops the group separators; the comma stays as decimal separator.
        assertEquals("1234567,5", a.screens[0].getValueText());
        // The earlier vibration is cancelled first, so isVibrating reflects only the next key.
        vibrator.cancel();
        keys(a, "5");
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    // The overflow check counts the integer digits of the plain result, whatever the user's separator
    @Test
    public void overflowShowsErrorWithCommaSeparatorAndWithoutDecimals() {
        prefs().edit().putString("pref_DecimalSeparator", ",").putString("pref_ThousandSeparator", ".").commit();
        CalcActivity a = start("FR");
        keys(a, "9 9 9 9 9 9 9 9 9 9 × 9 9 =");
        assertEquals("--- | --- | ---", screens(a));

        controller.pause().stop();
        // 999,999,999,999 + 1 = 1,000,000,000,000 has 13 integer digits and still overflows with
        // no decimal places.
        prefs().edit().putInt("pref_DecimalPlaces", 0).commit();
        controller.restart().resume();
        keys(a, "CA 9 9 9 9 9 9 9 9 9 9 9 9 + 1 =");
        assertEquals("--- | --- | ---", screens(a));
    }

    private static boolean containsKey(CalcActivity a, String label) {
        for (ButtonView b : a.keypad.getButtonViews()) {
            if (((CalculatorKey) b.getTag()).getLabel().toString().equals(label)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void eachThemeHasItsOwnStyle() {
        Set<Integer> colours = new HashSet<>();
        // Thirteen themes, 0 to 12, must each resolve a different colorPrimary; the set's size
        // counts them.
        for (int theme = 0; theme < 13; theme++) {
            CalcActivity a = start("FR", theme);
            TypedValue primary = new TypedValue();
            a.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorPrimary, primary, true);
            colours.add(primary.data);
            if (theme == 0) {
                // Theme 0 has no visible action bar and no country text view; every other theme
                // shows the country name and rate in its bar.
                assertTrue(a.getSupportActionBar() == null || !a.getSupportActionBar().isShowing());
                assertNull(a.countryText);
            } else {
                assertTrue(a.getSupportActionBar().isShowing());
                assertEquals("France", a.countryText.getText().toString());
                assertEquals("20 %", a.percentText.getText().toString());
                if (theme == 12) {
                    a.countryText.performClick();
                    assertTrue(dialogShown(a, "CountryDialog"));
                    a.percentText.performClick();
                    assertTrue(dialogShown(a, "TaxDialog"));
                }
            }
            controller.pause().stop().destroy();
        }
        assertEquals(13, colours.size());
    }
}
