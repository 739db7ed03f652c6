// Stand-in for the AppLovin SDK, an ad service that is not rebuilt here: only what the adapter calls.
package com.applovin.adview;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

public class AppLovinIncentivizedInterstitial {

    private AppLovinAd ad;
    private AppLovinInterstitialAdDialog shown;

    public static AppLovinIncentivizedInterstitial create(Context context) {
        return new AppLovinIncentivizedInterstitial();
    }

    /**
     * Every preload here succeeds, posting adReceived to the main looper and never calling
     * failedToReceiveAd, unlike the AppLovin SDK, which reports load failures such as no fill
     * through it.
     */
    public void preload(AppLovinAdLoadListener listener) {
        AppLovinAd loaded = new AppLovinAd();
        new Handler(Looper.getMainLooper()).post(() -> {
            ad = loaded;
            listener.adReceived(loaded);
        });
    }

    public boolean isAdReadyToDisplay() {
        return ad != null;
    }

    public void show(Activity activity, AppLovinAdRewardListener rewardListener, AppLovinAdVideoPlaybackListener playbackListener,
                     AppLovinAdDisplayListener displayListener, AppLovinAdClickListener clickListener) {
        AppLovinInterstitialAdDialog dialog = shown = new AppLovinInterstitialAdDialog();
        dialog.rewardListener = rewardListener;
        dialog.setAdVideoPlaybackListener(playbackListener);
        dialog.setAdDisplayListener(displayListener);
        dialog.setAdClickListener(clickListener);
        dialog.showAndRender(ad);
        ad = null;
    }

    /** Closes the ad being shown, if it is still playing. */
    public void dismiss() {
        if (shown != null) {
            shown.dismiss();
        }
    }
}
