// Stand-in for the myTarget SDK, an ad service that is not rebuilt here: only what the adapter calls.
package com.my.target.ads;

import android.content.Context;

public class InterstitialAd extends BaseAd<InterstitialAd.InterstitialAdListener> {

    public interface InterstitialAdListener {
        void onLoad(InterstitialAd ad);

        void onNoAd(String reason, InterstitialAd ad);

        void onDisplay(InterstitialAd ad);

        void onClick(InterstitialAd ad);

        void onDismiss(InterstitialAd ad);

        void onVideoCompleted(InterstitialAd ad);
    }

    public InterstitialAd(int slotId, Context context) {
        super(slotId);
    }

    @Override
    void onLoad() {
        listener.onLoad(this);
    }

    /** Plays the ad through to its end and closes it. */
    public void show() {
        handler.post(() -> {
            listener.onDisplay(this);
            listener.onVideoCompleted(this);
            listener.onDismiss(this);
        });
    }
}
