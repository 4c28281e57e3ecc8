/*
 * Drives CalcActivity through the country and rate dialogs, the flag key, letter shortcuts and
 * first or upgraded starts. It reads the chosen code, flag resource, tax text and number settings
 * back from the activity. user() prepares a returning user's stored preferences, which the caller
 * must commit before start builds the activity. After each click or key the main looper is
 * drained, since the dialogs are fragments shown through posted transactions.
 */
package org.dradatro.vatcalculator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.ExpandableListView;
import android.widget.SearchView;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.CalculatorKey;
import unnamed.CountryListAdapter;

/**
 * Countries and rates as a person meets them: the country dialog, the rate dialog, the country of
 * a first start and the upgrade of stored country codes.
 */
@RunWith(RobolectricTestRunner.class)
public class CountriesTest {

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * versionCode of the installed package, so a stored pref_Version can equal it and the start
     * sees no older version.
     */
    private static int installedVersion() throws Exception {
        return app().getPackageManager().getPackageInfo(app().getPackageName(), 0).versionCode;
    }

    // A returning user of this version in the given country, with the rate filter on or off
    private static SharedPreferences.Editor user(String country, boolean filterTaxes) throws Exception {
        // Returned uncommitted, so a test can add keys or override pref_Version before its own
        // commit.
        return PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("pref_Eula", true)
                .putInt("pref_Version", installedVersion()).putString("pref_ISO", country)
                .putBoolean("pref_FilterTaxes", filterTaxes);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static CalcActivity start() {
        // setup takes the activity through create to resume; the idle then shows any dialog the
        // start posted.
        CalcActivity activity = Robolectric.buildActivity(CalcActivity.class).setup().get();
        idle();
        return activity;
    }

    private static void press(CalcActivity activity, String... labels) {
        for (String label : labels) {
            // The first button with the label is clicked; keys without a tag are skipped, and an
            // unknown label clicks nothing.
            for (ButtonView button : activity.keypad.getButtonViews()) {
                CalculatorKey key = (CalculatorKey) button.getTag();
                if (key != null && key.getLabel().toString().equals(label)) {
                    button.performClick();
                    break;
                }
            }
        }
    }

    private static void pressFlagKey(CalcActivity activity) {
        // A plain click on the flag key opens the country list.
        activity.keypad.getButtonViews()[activity.keypad.getFlagButtonIndex()].performClick();
        idle();
    }

    private static void typeKey(CalcActivity activity, int keyCode) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        idle();
    }

    private static CountrySelectorDialog countryDialog(CalcActivity activity) {
        CountrySelectorDialog dialog = (CountrySelectorDialog) activity.getSupportFragmentManager().findFragmentByTag("CountryDialog");
        // With no fragment under the tag this fails on a null reference; otherwise it asserts the
        // dialog is still showing.
        assertTrue(dialog.getDialog().isShowing());
        return dialog;
    }

    private static AlertDialog rateDialog(CalcActivity activity) {
        ChoiceDialog dialog = (ChoiceDialog) activity.getSupportFragmentManager().findFragmentByTag("TaxDialog");
        assertTrue(dialog.getDialog().isShowing());
        return (AlertDialog) dialog.getDialog();
    }

    private static int groupOf(CountryListAdapter list, String code) {
        for (int i = 0; i < list.getGroupCount(); i++) {
            if (list.getGroupCountry(i).equals(code)) {
                return i;
            }
        }
        // Throws rather than returning -1, so a missing country fails at the lookup.
        throw new AssertionError("no group " + code);
    }

    // Click a row as the list does: a group (child < 0) or a child of it
    private static void clickRow(CountrySelectorDialog dialog, int group, int child) {
        ExpandableListView list = dialog.countryList;
        // performItemClick takes a flat position, so the packed group or child position is
        // converted first; the flat position depends on which groups are expanded.
        long packed = child < 0 ? ExpandableListView.getPackedPositionForGroup(group) : ExpandableListView.getPackedPositionForChild(group, child);
        list.performItemClick(null, list.getFlatListPosition(packed), 0);
        idle();
    }

    private static String tax(CalcActivity activity) {
        return activity.taxButton.getText().toString();
    }

    private static int flag(CalcActivity activity) {
        return activity.keypad.flagResource;
    }

    @Test
    public void chooseCountry() throws Exception {
        // Theme 1 puts countryText in the action bar; the tax history holds an entry for FR with
        // 5.5.
        user("DE", false).putInt("pref_theme", 1).putString("pref_ISO_tax_history", "FR#5.5").commit();
        CalcActivity activity = start();

        // The action bar's country opens the list: sorted by name, regions under their country,
        // the current country marked
        activity.countryText.performClick();
        idle();
        CountrySelectorDialog dialog = countryDialog(activity);
        CountryListAdapter list = dialog.countryAdapter;
        assertEquals("AR", list.getGroupCountry(0));
        assertTrue(groupOf(list, "DE") < groupOf(list, "GB"));
        int canada = groupOf(list, "CA");
        // Canada's regions are its children, in code order, while Germany has none.
        assertEquals(Arrays.asList("CA_AB", "CA_BC", "CA_ON", "CA_QC"), list.children.get(canada));
        assertEquals("Canada", activity.countryFlags.getLocalizedString("CA"));
        assertEquals(0, list.getChildrenCount(groupOf(list, "DE")));
        // The current country's group is the selected one, and its view is drawn activated.
        assertEquals("DE", list.getGroupCountry(list.getSelectedGroupPosition()));
        assertTrue(list.getGroupView(list.getSelectedGroupPosition(), false, null, dialog.countryList).isActivated());
        int all = list.getGroupCount();

        // Typing filters, clearing restores
        SearchView search = dialog.getDialog().findViewById(R.id.search_text);
        // The query matches region names regardless of case and leaves one group holding only the
        // matching child.
        search.setQuery("QUEB", false);
        assertEquals(1, list.getGroupCount());
        assertEquals(Arrays.asList("CA_QC"), list.children.get(0));
        search.setQuery("", false);
        assertEquals(all, list.getGroupCount());

        // A region: its flag, name and default rate
        search.setQuery("queb", false);
        // Group 0, child 0 of the filtered list is Quebec; the click dismisses the dialog and
        // applies the region's code, flag, name and default rate.
        clickRow(dialog, 0, 0);
        assertFalse(dialog.isAdded());
        assertEquals("CA_QC", activity.countryCode);
        assertEquals(R.drawable.ca_qc, flag(activity));
        assertEquals("Canada (Quebec)", activity.countryText.getText().toString());
        assertEquals("14.975", tax(activity));

        // The flag key opens it too; a country with a rate chosen before gets that rate back
        pressFlagKey(activity);
        dialog = countryDialog(activity);
        // The reopened list marks the current region as its selected child.
        assertEquals("CA_QC", dialog.countryAdapter.getChildCountry(dialog.countryAdapter.getSelectedGroupPosition(), dialog.countryAdapter.getSelectedChildPosition()));
        // Clicking a group row picks the country itself, and FR takes 5.5 from the tax history
        // instead of 20.
        clickRow(dialog, groupOf(dialog.countryAdapter, "FR"), -1);
        assertEquals("FR", activity.countryCode);
        assertEquals(R.drawable.fr, flag(activity));
        assertEquals("5.5", tax(activity));
    }

    @Test
    public void chooseRate() throws Exception {
        user("DE", false).commit();
        ActivityController<CalcActivity> controller = Robolectric.buildActivity(CalcActivity.class).setup();
        CalcActivity activity = controller.get();
        // DE's default rate is 19, and 100 is entered on screen 0.
        assertEquals("19", tax(activity));
        press(activity, "1", "0", "0");

        activity.taxButton.performClick();
        idle();
        AlertDialog dialog = rateDialog(activity);
        assertEquals("Germany", shadowOf(dialog).getTitle().toString());
        // Titled with the country name and listing its rates lowest first.
        assertArrayEquals(new CharSequence[] {"7%", "19%"}, shadowOf(dialog).getItems());
        shadowOf(dialog).clickOnItem(0);
        idle();

        assertEquals("7", tax(activity));
        assertEquals("7", activity.taxPerCountry.get("DE"));
        // compareTo ignores scale, so 7 and 7.00 compare equal where BigDecimal.equals would not;
        // the entered 100 stays and VAT and gross follow the new rate.
        assertEquals(0, activity.screens[1].getValue().compareTo(new BigDecimal("7")));
        assertEquals(0, activity.screens[2].getValue().compareTo(new BigDecimal("107")));

        // The chosen rate outlasts each save of the state.
        controller.pause().resume().pause();
        assertEquals("7", activity.taxPerCountry.get("DE"));
    }

    @Test
    public void zeroRateMovesOffVatScreen() throws Exception {
        user("GB", false).commit();
        CalcActivity activity = start();
        activity.screens[1].performClick();
        assertEquals(1, activity.selectedScreen);

        // T opens the rates, sorted, lowest first
        typeKey(activity, KeyEvent.KEYCODE_T);
        AlertDialog dialog = rateDialog(activity);
        assertArrayEquals(new CharSequence[] {"0%", "5%", "20%"}, shadowOf(dialog).getItems());
        // Picking 0% while the VAT screen is selected moves the selection to screen 0.
        shadowOf(dialog).clickOnItem(0);
        idle();

        assertEquals("0", tax(activity));
        assertEquals(0, activity.selectedScreen);
    }

    @Test
    public void filterTaxesKeepsNoRates() throws Exception {
        // The filter is on unless the user turned it off: the hidden marks match every rate
        user("DE", true).commit();
        CalcActivity activity = start();
        activity.taxButton.performClick();
        idle();
        assertEquals(0, shadowOf(rateDialog(activity)).getItems().length);
        // Dismissed so the country list can open from the flag key next.
        rateDialog(activity).dismiss();

        // So a picked country gets a zero rate, and "XX" lists each of its rates as -1%
        pressFlagKey(activity);
        CountrySelectorDialog dialog = countryDialog(activity);
        clickRow(dialog, groupOf(dialog.countryAdapter, "XX"), -1);
        assertEquals("-1", tax(activity));
        typeKey(activity, KeyEvent.KEYCODE_T);
        assertArrayEquals(new CharSequence[] {"-1%", "-1%", "-1%", "-1%"}, shadowOf(rateDialog(activity)).getItems());
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void firstStartTakesDeviceCountry() {
        // Qualifiers set the device locale and nothing is stored, so this is a first start.
        CalcActivity activity = start();
        assertEquals("DE", activity.countryCode);
        assertEquals(R.drawable.de, flag(activity));
        // The German format: comma for decimals, point for grouping, grouping style 1.
        assertEquals(",", activity.settings.getDecimalSeparator());
        assertEquals(".", activity.settings.getGroupingSeparator());
        assertEquals(1, activity.settings.getGroupingStyle());
        // The filter is on at first: no rate of the country is kept
        assertEquals("0", tax(activity));

        // Dismissing the tutorial opens no country list for a country without regions
        activity.rootFrame.getChildAt(1).performClick();
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("CountryDialog"));
    }

    @Test
    @Config(qualifiers = "en-rCA")
    public void firstStartInCountryWithRegionsAsksForRegion() {
        CalcActivity activity = start();
        // For Canada the first start picks the region CA_ON.
        assertEquals("CA_ON", activity.countryCode);
        assertEquals(".", activity.settings.getDecimalSeparator());
        assertEquals(1, activity.settings.getGroupingStyle());

        activity.rootFrame.getChildAt(1).performClick();
        idle();
        CountryListAdapter list = countryDialog(activity).countryAdapter;
        // After dismissal the list opens with that region already selected.
        assertEquals("CA_ON", list.getChildCountry(list.getSelectedGroupPosition(), list.getSelectedChildPosition()));
    }

    @Test
    public void firstStartNumberFormatRules() {
        // Device country, app country, decimal separator, grouping style
        String[][] cases = {{"IN", "IN", ".", "3"}, {"FR", "FR", ",", "1"}, {"AR", "AR", ",", "1"}, {"BY", "BY", ",", "1"}, {"AQ", "XX", ".", "1"}};
        Locale device = Locale.getDefault();
        try {
            for (String[] c : cases) {
                // Clearing the preferences makes each case a first start, so the default locale
                // decides the country.
                PreferenceManager.getDefaultSharedPreferences(app()).edit().clear().commit();
                Locale.setDefault(new Locale("en", c[0]));
                CalcActivity activity = start();
                // The device country is each assertion's message, naming the failing case.
                assertEquals(c[0], c[1], activity.countryCode);
                assertEquals(c[0], c[2], activity.settings.getDecimalSeparator());
                // Only India gets grouping style 3; AQ falls back to XX with a point separator.
                assertEquals(c[0], Integer.parseInt(c[3]), activity.settings.getGroupingStyle());
            }
        } finally {
            // Restored in finally, so a failing case still leaves the default locale as it was
            // found.
            Locale.setDefault(device);
        }
    }

    @Test
    public void upgradeRenamesOldCodes() throws Exception {
        // Installed over an old version whose stored codes had three letters
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionCode = 17000;
        // user() writes the installed version, so pref_Version is overridden after it.
        user("ARG", false).putInt("pref_Version", 16000).putString("pref_ISO_previous", "BLR").commit();
        CalcActivity activity = start();
        // The three-letter codes ARG and BLR become AR and BY, for the current and the toggled
        // country.
        assertEquals("AR", activity.countryCode);
        assertEquals("BY", activity.settings.getToggledCountry());
        assertEquals(R.drawable.ar, flag(activity));
        // The rate 27 belongs to the renamed code AR.
        assertEquals("27", tax(activity));

        // A stored country the app does not know becomes XX
        user("QQ", false).putInt("pref_Version", 16000).commit();
        activity = start();
        assertEquals("XX", activity.countryCode);
        assertEquals(R.drawable.xx, flag(activity));
    }
}
