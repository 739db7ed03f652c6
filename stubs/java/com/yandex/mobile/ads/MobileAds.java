// Stand-in for the Yandex Mobile Ads SDK, an ad service that is not rebuilt here: only what the adapter calls.
package com.yandex.mobile.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class MobileAds {

    private static final String TAG = "MobileAds";
    private static boolean userConsent;

    /**
     * Fixed here; the real SDK reports its own version.
     */
    public static String getLibraryVersion() {
        return "2.180";
    }

    public static void initialize(Context context, InitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(listener::onInitializationCompleted);
    }

    public static void setUserConsent(boolean consent) {
        userConsent = consent;
        Log.d(TAG, "setUserConsent: " + consent);
    }
}
