// Stand-in for the Fyber Marketplace SDK, an ad service that is not rebuilt here: only what the adapter calls.
package com.fyber.inneractive.sdk.external;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InneractiveAdManager {

    private static final String TAG = "InneractiveAdManager";
    private static String appId;
    private static boolean gdprConsent;
    private static String usPrivacyString;

    public static void initialize(Context context, String appId) {
        InneractiveAdManager.appId = appId;
    }

    public static void initialize(Context context, String appId, OnFyberMarketplaceInitializedListener listener) {
        initialize(context, appId);
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onFyberMarketplaceInitialized(OnFyberMarketplaceInitializedListener.FyberInitStatus.SUCCESSFULLY));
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
        appId = null;
    }
}
