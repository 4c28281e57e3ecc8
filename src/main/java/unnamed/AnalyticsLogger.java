/*
 * Static helpers that wrap each kind of report in the call the Analytics instance expects. Single
 * values become a one-entry Bundle, picks and settings go out under fixed event names, and kept
 * values and the ad choice become user properties.
 */
package unnamed;

import android.os.Bundle;

import org.dradatro.vatcalculator.Analytics;

/**
 * The app's events, user properties and analytics switches, sent through the instance that the
 * Analytics application holds.
 */
public final class AnalyticsLogger {

    /** An event named by what happened, with one value under the same name. */
    public static void logEvent(String name, String value) {
        Bundle params = new Bundle();
        // The key equals the event name, e.g. logEvent("Theme", "2") sends event Theme with
        // Theme=2.
        params.putString(name, value);
        Analytics.getAnalytics().logEvent(name, params);
    }

    /** A pick made by the user: each key of the bundle names what was picked. */
    public static void logEvent(Bundle params) {
        Analytics.getAnalytics().logEvent("Selection", params);
    }

    /** A value the user keeps (selected screen, selected tax): kept as a user property. */
    public static void logValue(String name, String value) {
        Analytics.getAnalytics().setUserProperty(name, value);
    }

    public static void logPreference(String name, String value) {
        Bundle params = new Bundle();
        params.putString(name, value);
        Analytics.getAnalytics().logEvent("Preference", params);
    }

    /** The number format settings that changed, one key each. */
    public static void logSettings(Bundle params) {
        Analytics.getAnalytics().logEvent("Settings", params);
    }

    public static void setPersonalizedAds(boolean personalized) {
        // String.valueOf stores the flag as "true" or "false", since the user property takes a
        // string.
        Analytics.getAnalytics().setUserProperty("allow_personalized_ads", String.valueOf(personalized));
    }

    public static void setTrackingEnabled(boolean enabled) {
        Analytics.getAnalytics().setAnalyticsCollectionEnabled(enabled);
    }
}
