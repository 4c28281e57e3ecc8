/*
 * The listener runs synchronously inside initialize with READY, whereas the real SDK reports
 * completion later.
 */
package com.google.android.gms.ads;

import android.content.Context;

import unnamed.InitializationListener;
import unnamed.InitializationState;
import unnamed.RequestSettings;

/**
 * Stand-in for the mobile ads SDK's entry point: initialising only reports readiness and the
 * request settings are kept; no ad service is reached. Not the real SDK.
 */
public final class MobileAds {
    private static RequestSettings requestSettings;

    public static void initialize(Context context, InitializationListener listener) {
        listener.onInitialized(InitializationState.READY);
    }

    public static void setRequestConfiguration(RequestSettings settings) {
        requestSettings = settings;
    }
}
