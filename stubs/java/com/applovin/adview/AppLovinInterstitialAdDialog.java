// Stand-in for the AppLovin SDK, an ad service that is not rebuilt here: only what the adapter calls.
package com.applovin.adview;

import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

import java.util.Collections;

public class AppLovinInterstitialAdDialog {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable ending = () -> end(100, true);
    private AppLovinAdDisplayListener displayListener;
    private AppLovinAdVideoPlaybackListener playbackListener;
    AppLovinAdRewardListener rewardListener;
    private AppLovinAd ad;

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        displayListener = listener;
    }

    /** The stand-in's ads get no clicks. */
    public void setAdClickListener(AppLovinAdClickListener listener) {
    }

    public void setAdVideoPlaybackListener(AppLovinAdVideoPlaybackListener listener) {
        playbackListener = listener;
    }

    /** Shows the ad, its reward validated as playback begins, then plays it through to its end and hides it. */
    public void showAndRender(AppLovinAd ad) {
        this.ad = ad;
        handler.post(() -> {
            displayListener.adDisplayed(ad);
            playbackListener.videoPlaybackBegan(ad);
            if (rewardListener != null) {
                rewardListener.userRewardVerified(ad, Collections.emptyMap());
            }
        });
        handler.post(ending);
    }

    /** Closes the ad before its end: the video stops unwatched, then the ad hides. */
    void dismiss() {
        if (handler.hasCallbacks(ending)) {
            handler.removeCallbacks(ending);
            handler.post(() -> end(0, false));
        }
    }

    private void end(double percentViewed, boolean fullyWatched) {
        playbackListener.videoPlaybackEnded(ad, percentViewed, fullyWatched);
        displayListener.adHidden(ad);
    }
}
