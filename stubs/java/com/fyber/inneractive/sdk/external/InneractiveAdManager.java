// Stand-in for the Fyber Marketplace SDK, an ad service that is not rebuilt here: only what the adapter calls.
package com.fyber.inneractive.sdk.external;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InneractiveAdManager {

    private static final String TAG = "InneractiveAdManager";
    private static boolean gdprConsent;
    private static String usPrivacyString;

    /** The stand-in asks no server, so there is nothing to set up. */
    public static void initialize(Context context, String appId) {
    }

    /** Fyber's app ids are numbers: any other fails the init. */
    public static void initialize(Context context, String appId, OnFyberMarketplaceInitializedListener listener) {
        OnFyberMarketplaceInitializedListener.FyberInitStatus status = appId.matches("[0-9]+")
                ? OnFyberMarketplaceInitializedListener.FyberInitStatus.SUCCESSFULLY
                : OnFyberMarketplaceInitializedListener.FyberInitStatus.INVALID_APP_ID;
        new Handler(Looper.getMainLooper()).post(() -> listener.onFyberMarketplaceInitialized(status));
    }

    public static void setGdprConsent(boolean consent) {
        gdprConsent = consent;
        Log.d(TAG, "setGdprConsent: " + consent);
    }

    public static void setUSPrivacyString(String privacyString) {
        usPrivacyString = privacyString;
        Log.d(TAG, "setUSPrivacyString: " + privacyString);
    }

    public static void destroy() {
    }
}
