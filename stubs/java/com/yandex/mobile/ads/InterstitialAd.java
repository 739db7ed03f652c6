// Stand-in for the Yandex Mobile Ads SDK, an ad service that is not rebuilt here: only what the adapter calls.
package com.yandex.mobile.ads;

import android.content.Context;

public class InterstitialAd extends AdBlock {

    private InterstitialEventListener listener;

    public InterstitialAd(Context context) {
    }

    public void setInterstitialEventListener(InterstitialEventListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onLoaded() {
        listener.onInterstitialLoaded();
    }

    @Override
    protected void onFailedToLoad(AdRequestError error) {
        listener.onInterstitialFailedToLoad(error);
    }

    /** Plays the ad through to its end and closes it. */
    public void show() {
        loaded = false;
        // Unlike the real SDK, every callback fires at once.
        handler.post(() -> {
            listener.onAdOpened();
            listener.onInterstitialShown();
            listener.onInterstitialDismissed();
            listener.onAdClosed();
        });
    }
}
