// Stand-in for the Yandex Mobile Ads SDK, an ad service that is not rebuilt here: only what the adapter calls.
package com.yandex.mobile.ads.rewarded;

import android.content.Context;

import com.yandex.mobile.ads.AdBlock;
import com.yandex.mobile.ads.AdRequestError;

public class RewardedAd extends AdBlock {

    private RewardedAdEventListener listener;

    public RewardedAd(Context context) {
    }

    public void setRewardedAdEventListener(RewardedAdEventListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onLoaded() {
        listener.onAdLoaded();
    }

    @Override
    protected void onFailedToLoad(AdRequestError error) {
        listener.onAdFailedToLoad(error);
    }

    /** Plays the ad through to its end, rewards the user and closes it. */
    public void show() {
        loaded = false;
        // Unlike the real SDK, every callback fires at once.
        handler.post(() -> {
            listener.onAdOpened();
            listener.onAdShown();
            listener.onRewarded(new Reward());
            listener.onAdDismissed();
            listener.onAdClosed();
        });
    }
}
