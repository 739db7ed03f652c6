// Stand-in for the myTarget SDK, an ad service that is not rebuilt here: only what the adapter calls.
package com.my.target.ads;

import android.content.Context;

public class RewardedAd extends BaseAd<RewardedAd.RewardedAdListener> {

    public interface RewardedAdListener {
        void onLoad(RewardedAd ad);

        void onNoAd(String reason, RewardedAd ad);

        void onDisplay(RewardedAd ad);

        void onClick(RewardedAd ad);

        void onDismiss(RewardedAd ad);

        void onReward(Reward reward, RewardedAd ad);
    }

    public RewardedAd(int slotId, Context context) {
        super(slotId);
    }

    @Override
    void onLoad() {
        listener.onLoad(this);
    }

    /** Plays the ad through to its end, rewards the user and closes it. */
    public void show() {
        // Unlike the real SDK, every callback fires at once.
        handler.post(() -> {
            listener.onDisplay(this);
            listener.onReward(new Reward(), this);
            listener.onDismiss(this);
        });
    }
}
