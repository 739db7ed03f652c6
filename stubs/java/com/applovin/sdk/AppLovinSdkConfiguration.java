// Stand-in for the AppLovin SDK, an ad service that is not rebuilt here: only what the adapter calls.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {

    public enum ConsentDialogState {
        /**
         * The real SDK also has APPLIES and DOES_NOT_APPLY.
         */
        UNKNOWN
    }

    /** The stand-in knows no user region, so whether the consent dialog applies stays unknown. */
    public ConsentDialogState getConsentDialogState() {
        return ConsentDialogState.UNKNOWN;
    }
}
