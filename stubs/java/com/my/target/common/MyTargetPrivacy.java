// Stand-in for the myTarget SDK, an ad service that is not rebuilt here: only what the adapter calls.
package com.my.target.common;

import android.util.Log;

public class MyTargetPrivacy {

    private static final String TAG = "MyTargetPrivacy";
    private static boolean userConsent;
    private static boolean ccpaUserConsent;
    private static boolean userAgeRestricted;

    public static void setUserConsent(boolean consent) {
        userConsent = consent;
        Log.d(TAG, "setUserConsent: " + consent);
    }

    public static void setCcpaUserConsent(boolean consent) {
        ccpaUserConsent = consent;
        Log.d(TAG, "setCcpaUserConsent: " + consent);
    }

    public static void setUserAgeRestricted(boolean ageRestricted) {
        userAgeRestricted = ageRestricted;
        Log.d(TAG, "setUserAgeRestricted: " + ageRestricted);
    }
}
