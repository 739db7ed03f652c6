// Stand-in for the Fyber Marketplace SDK, an ad service that is not rebuilt here: only what the adapter calls.
package com.fyber.inneractive.sdk.external;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class InneractiveFullscreenUnitController extends InneractiveUnitController<InneractiveFullscreenAdEventsListener> {

    public interface RewardedListener {
        void onAdRewarded(InneractiveAdSpot adSpot);
    }

    private RewardedListener rewardedListener;

    public void setRewardedListener(RewardedListener listener) {
        rewardedListener = listener;
    }

    /** Plays the ad through to its end and closes it. */
    public void show(Activity activity) {
        adSpot.ready = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            eventsListener.onAdImpression(adSpot);
            if (rewardedListener != null) {
                rewardedListener.onAdRewarded(adSpot);
            }
            eventsListener.onAdDismissed(adSpot);
        });
    }
}
