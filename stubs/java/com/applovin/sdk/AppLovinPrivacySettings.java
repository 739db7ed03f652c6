// Stand-in for the AppLovin SDK, an ad service that is not rebuilt here: only what the adapter calls.
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

public class AppLovinPrivacySettings {

    private static final String TAG = "AppLovinPrivacySettings";
    private static boolean hasUserConsent;
    private static boolean isAgeRestrictedUser;
    private static boolean doNotSell;

    public static void setHasUserConsent(boolean value, Context context) {
        hasUserConsent = value;
        Log.d(TAG, "setHasUserConsent: " + value);
    }

    public static void setIsAgeRestrictedUser(boolean value, Context context) {
        isAgeRestrictedUser = value;
        Log.d(TAG, "setIsAgeRestrictedUser: " + value);
    }

    public static void setDoNotSell(boolean value, Context context) {
        doNotSell = value;
        Log.d(TAG, "setDoNotSell: " + value);
    }
}
