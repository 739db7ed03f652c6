// Stand-in for the myTarget SDK, an ad service that is not rebuilt here: only what the adapter calls.
package com.my.target.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RewardedAd {

    public interface RewardedAdListener {
        void onLoad(RewardedAd ad);

        void onNoAd(String reason, RewardedAd ad);

        void onDisplay(RewardedAd ad);

        void onClick(RewardedAd ad);

        void onDismiss(RewardedAd ad);

        void onReward(Reward reward, RewardedAd ad);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int slotId;
    private RewardedAdListener listener;

    public RewardedAd(int slotId, Context context) {
        this.slotId = slotId;
    }

    public void setListener(RewardedAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        handler.post(() -> listener.onLoad(this));
    }

    /** Plays the ad through to its end, rewards the user and closes it. */
    public void show() {
        handler.post(() -> {
            listener.onDisplay(this);
            listener.onReward(new Reward(), this);
            listener.onDismiss(this);
        });
    }

    /** The stand-in's ads close by themselves once played, so there is nothing left to close. */
    public void dismiss() {
    }

    public String getAdSource() {
        return "myTarget slot " + slotId;
    }
}
