// Stand-in for the AppLovin SDK, an ad service that is not rebuilt here: only what the adapter calls.
package com.applovin.adview;

public enum AppLovinAdViewDisplayErrorCode {
    UNSPECIFIED
}
