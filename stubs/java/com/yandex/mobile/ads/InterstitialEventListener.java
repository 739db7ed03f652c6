// Stand-in for the Yandex Mobile Ads SDK, an ad service that is not rebuilt here: only what the adapter calls.
package com.yandex.mobile.ads;

public interface InterstitialEventListener {
    void onInterstitialLoaded();

    void onInterstitialFailedToLoad(AdRequestError error);

    void onAdOpened();

    void onInterstitialShown();

    void onAdLeftApplication();

    void onAdClosed();

    void onInterstitialDismissed();
}
