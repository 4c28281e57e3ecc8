/*
 * Drives CalcActivity under Robolectric and checks its side effects through framework shadows: log
 * lines written under the analytics tag, started intents, alert dialogs and the backup manager's
 * change count. Helpers skip the tutorial by committing pref_Eula before the activity is built.
 * They drain main-looper work after each answer or click, so posted tasks have run before the
 * assertions. All tests use the default shared preferences, so an answer stored by one start is
 * read by the next start within the same test.
 */
package org.dradatro.vatcalculator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.backup.BackupHelper;
import android.app.backup.BackupManager;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.time.Duration;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import unnamed.BannerView;
import unnamed.CalculatorKey;
import unnamed.ConsentState;
import unnamed.TrackingState;

/**
 * The application's start, the banner placeholder, consent, analytics and backup, as the app runs
 * them from CalcActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * Runs main-looper tasks due within the given time and advances the looper's clock;
     * Duration.ZERO runs only what is already due.
     */
    private static void idleFor(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** The analytics stand-in's log lines since the last clear, one per line. */
    private static String events() {
        StringBuilder text = new StringBuilder();
        // ShadowLog keeps every log call, so callers clear it first and the text then holds only
        // the lines of the step under test.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics"))
            text.append(item.msg).append('\n');
        return text.toString();
    }

    /** A later start: the tutorial was dismissed before. */
    private static ActivityController<CalcActivity> start() {
        // commit rather than apply, so the flag is written before setup reads the preferences.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("pref_Eula", true).commit();
        return Robolectric.buildActivity(CalcActivity.class).setup();
    }

    private static void press(CalcActivity activity, CalculatorKey key) {
        // Compares each tag with the enum constant by identity and clicks every button that
        // carries it; an absent key clicks nothing.
        for (ButtonView button : activity.keypad.getButtonViews())
            if (button.getTag() == key)
                button.performClick();
    }

    private static void answerConsent(int item) {
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(form).clickOnItem(item);
        // Runs the tasks the item click posted, so their effects are visible to the caller's next
        // assertion.
        idleFor(Duration.ZERO);
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void firstStartShowsTheBannerPlaceholderWhichFollowsTheActivity() {
        // No pref_Eula is written, so this is a first start and the tutorial sits at rootFrame
        // child 1 until its click below.
        ActivityController<CalcActivity> controller = Robolectric.buildActivity(CalcActivity.class).setup();
        CalcActivity activity = controller.get();
        assertEquals(" v1.0", Analytics.appVersion);
        // The banner comes once the tutorial is dismissed.
        activity.rootFrame.getChildAt(1).performClick();
        idleFor(Duration.ZERO);
        FrameLayout slot = activity.findViewById(R.id.adView);
        BannerView banner = (BannerView) slot.getChildAt(0);
        assertSame(activity.adView, banner);
        assertTrue(banner.isShown());
        // Adaptive size for a 411 dp wide portrait screen: 411 * 50 / 320 = 64 dp high.
        banner.measure(0, 0);
        float density = activity.getResources().getDisplayMetrics().density;
        assertEquals(Math.round(64 * density), banner.getMeasuredHeight());
        assertEquals(Math.round(64 * density), slot.getMinimumHeight());
        TextView text = (TextView) banner.getChildAt(0);
        assertEquals("Ad 411x64 #1", text.getText().toString());

        // While paused for three minutes the banner text stays at #1, so nothing reloads in the
        // background; after resume, 61 seconds bring the second load.
        controller.pause();
        idleFor(Duration.ofMinutes(3));
        assertEquals("Ad 411x64 #1", text.getText().toString());
        controller.resume();
        idleFor(Duration.ofSeconds(61));
        assertEquals("Ad 411x64 #2", text.getText().toString());
        controller.pause().stop().destroy();
        assertEquals(0, banner.getChildCount());
    }

    @Test
    public void firstConsentAnswerOfNoConsentOpensThePaidVersionLaterAnswersSetPersonalisedAds() {
        CalcActivity activity = start().get();
        assertEquals(ConsentState.UNKNOWN, activity.getConsentStatus().getConsent());
        activity.showConsentForm();
        // Personalised, non-personalised, paid version.
        answerConsent(2);
        // Answer 2 starts a VIEW intent for the paid app's store page and logs a RemoveAds event;
        // the value after '=' is left unchecked.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=org.dradatro.vatcalculator.pro", store.getDataString());
        assertTrue(events().contains("RemoveAds RemoveAds="));

        // Asked again through the privacy options: only personalised ads follow the answer.
        ShadowLog.clear();
        activity.showPrivacyOptionsForm();
        answerConsent(0);
        // Exactly one line: the later answer logs only the personalised-ads property, with no
        // RemoveAds event and no started intent.
        assertEquals("property allow_personalized_ads=true\n", events());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The answer is kept: a new start loads it.
        assertEquals(ConsentState.PERSONAL_CONSENT, start().get().getConsentStatus().getStatus());
    }

    @Test
    public void firstNonPersonalAnswerTurnsPersonalisedAdsOffAndTheNextBannerStopsCollection() {
        // Cleared after the start, so only the consent answer's lines are compared.
        CalcActivity activity = start().get();
        ShadowLog.clear();
        activity.showConsentForm();
        answerConsent(1);
        assertEquals("property allow_personalized_ads=false\n", events());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The next start's banner request, made without personal consent, turns collection off
        // and carries the non-personalised extras.
        CalcActivity later = start().get();
        ShadowLog.clear();
        // In the drawer-pick test the same item 4 logs a ShowHelp line, so the empty log here
        // shows that no event is recorded once collection is off.
        later.drawerList.performItemClick(null, 4, 4);
        assertEquals("", events());
        assertEquals(1, later.adRequest.extras.size());
    }

    @Test
    public void screenTaxCountryAndDrawerPicksAreLoggedAndCrashKeysFollowEachKey() {
        CalcActivity activity = start().get();
        ShadowLog.clear();
        activity.onCountrySelected("DE");
        // The country's automatic rate is read from the tax button before 7% replaces it, for the
        // Selection line's SelectedTaxAuto value.
        String countryTax = activity.taxButton.getText().toString();
        activity.onChoiceSelected("7%");
        activity.findViewById(R.id.IncVatLayout).performClick();
        activity.drawerList.performItemClick(null, 4, 4);
        // Each of the four actions above logs exactly one line in call order, so the split indices
        // map one-to-one onto the steps.
        String[] lines = events().split("\n");
        assertEquals(4, lines.length);
        assertTrue(lines[0], lines[0].startsWith("Selection ") && lines[0].contains(" SelectedCountry=DE")
                && lines[0].contains(" SelectedTaxAuto=" + countryTax + "%"));
        assertEquals("property SelectedTax=7%", lines[1]);
        assertEquals("property SelectedScreen=IncVat", lines[2]);
        assertEquals("ShowHelp ShowHelp=" + android.os.Build.VERSION.SDK_INT, lines[3]);

        // The digits go to the IncVat screen, index 2, which the layout click above selected.
        press(activity, CalculatorKey.ONE);
        press(activity, CalculatorKey.TWO);
        TrackingState keys = TrackingState.getInstance();
        assertEquals(2, keys.get("SelectedScreen"));
        // Value(INCVAT) holds the screen's display text, while getValue gives the plain number 12.
        assertEquals(activity.screens[2].getValueText(), keys.get("Value(INCVAT)"));
        assertEquals("12", activity.screens[2].getValue().toPlainString());
        assertEquals("DE", keys.get("Country"));
        // Tax is kept without the percent sign, unlike the SelectedTax property logged above.
        assertEquals("7", keys.get("Tax"));
        assertEquals(false, keys.get("IsCA"));
        press(activity, CalculatorKey.CA);
        assertEquals(true, keys.get("IsCA"));
    }

    @Test
    public void savingTheStateAsksForABackupOfTheDefaultPreferences() {
        ActivityController<CalcActivity> controller = start();
        BackupManager backup = new BackupManager(controller.get());
        int before = shadowOf(backup).getDataChangedCount();
        // Pausing saves the state and notifies the backup manager once; the count is compared with
        // its earlier value, not with an absolute number.
        controller.pause();
        assertEquals(before + 1, shadowOf(backup).getDataChangedCount());

        // The agent the manifest names backs up the file SettingsPreferences writes, as "prefs".
        PreferencesBackup agent = Robolectric.buildBackupAgent(PreferencesBackup.class).create().get();
        // mHelpers and mPrefGroups are private framework fields read by name through reflection,
        // so these checks depend on those names.
        Map<String, BackupHelper> helpers = ReflectionHelpers.getField(agent.getDispatcher(), "mHelpers");
        assertEquals(Collections.singleton("prefs"), helpers.keySet());
        String[] files = ReflectionHelpers.getField(helpers.get("prefs"), "mPrefGroups");
        // The one helper backs up only the default shared-preferences file of the agent's package.
        assertArrayEquals(new String[] {PreferenceManager.getDefaultSharedPreferencesName(agent)}, files);
    }
}
