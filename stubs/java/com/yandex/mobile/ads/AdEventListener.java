// Stand-in for the Yandex Mobile Ads SDK, an ad service that is not rebuilt here: only what the adapter calls.
package com.yandex.mobile.ads;

public interface AdEventListener {
    void onAdLoaded();

    void onAdFailedToLoad(AdRequestError error);

    void onAdOpened();

    void onAdLeftApplication();

    void onAdClosed();
}
