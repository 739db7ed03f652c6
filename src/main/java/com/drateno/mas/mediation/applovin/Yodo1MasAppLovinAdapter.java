/*
 * Bridges the mediation base class to the AppLovin SDK for rewarded, interstitial and banner ads.
 * initSDK starts the SDK once. In its completion callback it applies the privacy flags, preloads
 * all three ad types and reports success. Until the adapter counts as initialized, every load
 * method returns without doing anything. Each ad type keeps its own listener objects in fields: a
 * failed load reports an error and requests again at once, and hiding a shown ad reports 1002 and
 * loads the next one. rewardRejected carries the outcome of the reward listeners into the
 * playback-end callback that grants the reward.
 */
package com.drateno.mas.mediation.applovin;

import android.app.Activity;
import android.util.Log;

import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinAdViewDisplayErrorCode;
import com.applovin.adview.AppLovinAdViewEventListener;
import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.drateno.mas.Yodo1Mas;
import com.drateno.mas.analytics.Yodo1MasSensorHelper;
import com.drateno.mas.error.Yodo1MasError;
import com.drateno.mas.helper.Yodo1MasBanner;
import com.drateno.mas.helper.Yodo1MasHelper;
import com.drateno.mas.mediation.Yodo1MasAdapterBase;

import java.util.Map;

import org.json.JSONObject;

public class Yodo1MasAppLovinAdapter extends Yodo1MasAdapterBase {

    /**
     * Created lazily in loadRewardAdvert and cleared by dismissRewardAdvert. Readiness is asked of
     * this object, because the reward load listener never stores the ad it receives.
     */
    private AppLovinIncentivizedInterstitial rewardAd;
    /**
     * The one ready interstitial ad. It is set when a load succeeds and cleared as soon as it is
     * handed to a dialog, so a non-null value means a show is possible.
     */
    private AppLovinAd                       interstitialAd;
    /**
     * A single banner view, built once with its listeners attached and reused for every later
     * load.
     */
    private AppLovinAdView                   bannerAd;
    /**
     * Set by the over-quota and rejected reward callbacks and reset before each show. While it is
     * true, a fully watched video does not produce the 2001 reward event.
     */
    private boolean                          rewardRejected;

    @Override
    public String getSDKVersion() {
        return AppLovinSdk.VERSION;
    }

    @Override
    public void initSDK(Activity activity, Config config, InitCallback callback) {
        super.initSDK(activity, config, callback);

        // init is set to true right away, before the SDK's asynchronous completion callback runs.
        if (!isInitSDK()) {
            init = true;
            AppLovinSdk.initializeSdk(currentActivity, configuration -> {
                String message = "method: onSdkInitialized"
                                 + ", configuration: " + configuration.getConsentDialogState();
                Log.d(TAG, message);

                // Privacy flags are pushed before the three preloads below, so the first ad
                // requests already carry the current consent settings.
                updatePrivacy();

                loadRewardAdvert();
                loadInterstitialAdvert();
                loadBannerAdvert();

                // The callback may be null, in which case success is simply not reported. Both
                // branches pass getAdvertCode(), which is "applovin".
                if (callback != null) {
                    callback.onAdapterInitSuccessful(getAdvertCode());
                }
            });
        } else {
            if (callback != null) {
                callback.onAdapterInitSuccessful(getAdvertCode());
            }
        }
    }

    @Override
    public void updatePrivacy() {
        super.updatePrivacy();
        // Without an activity, all three flags are skipped and nothing is reported.
        if (currentActivity != null) {
            AppLovinPrivacySettings.setHasUserConsent(Yodo1MasHelper.getInstance().isGDPRUserConsent(), currentActivity);
            AppLovinPrivacySettings.setIsAgeRestrictedUser(Yodo1MasHelper.getInstance().isCOPPAAgeRestricted(), currentActivity);
            AppLovinPrivacySettings.setDoNotSell(Yodo1MasHelper.getInstance().isCCPADoNotSell(), currentActivity);
        }
    }

    //region Reward

    private final AppLovinAdLoadListener rewardLoadListener = new AppLovinAdLoadListener() {
        @Override
        public void adReceived(AppLovinAd ad) {
            String message = "method: adReceived"
                             + ", reward: " + ad.getAdIdNumber();
            Log.d(TAG, message);

            // The ad is not kept here; isRewardAdvertLoaded asks rewardAd whether it is ready
            // instead.
            trackAdRequest(Yodo1Mas.AdType.Reward, Yodo1MasSensorHelper.AdResult.SUCCESS);
        }


        @Override
        public void failedToReceiveAd(int error) {
            String message = "method: failedToReceiveAd"
                             + ", error: " + error;
            Log.d(TAG, message);

            // -600202 is the load-failure code used by all three load listeners, with the SDK
            // error number embedded in the message.
            Yodo1MasError masError = new Yodo1MasError(-600202, TAG + ":{" + message + "}");
            callback(masError, Yodo1Mas.AdType.Reward);

            // Requests another ad right away, with no delay, and before the failure is tracked.
            loadRewardAdvert();

            trackAdRequest(Yodo1Mas.AdType.Reward, Yodo1MasSensorHelper.AdResult.FAIL);
        }
    };

    private final AppLovinAdRewardListener rewardedListener = new AppLovinAdRewardListener() {

        @Override
        public void userRewardVerified(AppLovinAd ad, Map<String, String> map) {
            String message = "method: userRewardVerified"
                             + ", reward: " + ad.getAdIdNumber();
            Log.d(TAG, message);
        }

        @Override
        public void userOverQuota(AppLovinAd ad, Map<String, String> map) {
            String message = "method: userOverQuota"
                             + ", reward: " + ad.getAdIdNumber();
            Log.d(TAG, message);
            // Marks this show as unrewarded, so videoPlaybackEnded suppresses the 2001 reward
            // event.
            rewardRejected = true;
        }

        @Override
        public void userRewardRejected(AppLovinAd ad, Map<String, String> map) {
            String message = "method: userRewardRejected"
                             + ", reward: " + ad.getAdIdNumber();
            Log.d(TAG, message);
            rewardRejected = true;
        }

        @Override
        public void validationRequestFailed(AppLovinAd ad, int errorCode) {
            String message = "method: validationRequestFailed"
                             + ", reward: " + ad.getAdIdNumber();
            Log.d(TAG, message);
        }

        @Override
        public void userDeclinedToViewAd(AppLovinAd ad) {
            String message = "method: userDeclinedToViewAd"
                             + ", reward: " + ad.getAdIdNumber();
            Log.d(TAG, message);
        }
    };

    private final AppLovinAdVideoPlaybackListener rewardPlayListener = new AppLovinAdVideoPlaybackListener() {
        @Override
        public void videoPlaybackBegan(AppLovinAd ad) {
            String message = "method: videoPlaybackBegan"
                             + ", reward: " + ad.getAdIdNumber();
            Log.d(TAG, message);
        }

        @Override
        public void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched) {
            String message = "method: videoPlaybackEnded"
                             + ", reward: " + ad.getAdIdNumber();
            Log.d(TAG, message);

            // Both conditions must hold. For example, a video watched to the end after
            // userOverQuota has fired sends no reward. A video stopped early sends none whatever
            // percentViewed was, since that value is not read.
            if (fullyWatched && !rewardRejected) {
                callback(2001, Yodo1Mas.AdType.Reward, TAG + ":{" + message + "}");
            }
        }
    };

    private final AppLovinAdDisplayListener rewardDisplayListener = new AppLovinAdDisplayListener() {
        @Override
        public void adDisplayed(AppLovinAd ad) {
            String message = "method: adDisplayed"
                             + ", reward: " + ad.getAdIdNumber();
            Log.d(TAG, message);

            // 1001 and 1002 are the display and hide events sent for all three ad types.
            callback(1001, Yodo1Mas.AdType.Reward, TAG + ":{" + message + "}");
        }

        @Override
        public void adHidden(AppLovinAd ad) {
            String message = "method: adHidden"
                             + ", reward: " + ad.getAdIdNumber();
            Log.d(TAG, message);

            callback(1002, Yodo1Mas.AdType.Reward, TAG + ":{" + message + "}");

            // Reloading on hide keeps a reward ad preloading for the next show.
            loadRewardAdvert();
        }
    };

    private final AppLovinAdClickListener rewardClickListener = ad -> {
        String message = "method: adClicked"
                         + ", reward: " + ad.getAdIdNumber();
        Log.d(TAG, message);
    };

    @Override
    public boolean isRewardAdvertLoaded() {
        // The base result is discarded; the answer depends only on rewardAd existing and reporting
        // itself ready.
        super.isRewardAdvertLoaded();

        return rewardAd != null && rewardAd.isAdReadyToDisplay();
    }

    @Override
    public void loadRewardAdvert(Activity activity) {
        super.loadRewardAdvert(activity);
        if (!isInitSDK()) return;

        // The ad object is bound to currentActivity, not to the activity argument. It is created
        // only once, until dismissRewardAdvert clears it.
        if (rewardAd == null) {
            rewardAd = AppLovinIncentivizedInterstitial.create(currentActivity);
        }

        if (rewardAd != null) {
            Log.d(TAG, "method: loadRewardAdvert, loading reward ad...");
            // Each call preloads again on the same object and reports through rewardLoadListener.
            rewardAd.preload(rewardLoadListener);
        }
    }

    @Override
    public void showRewardAdvert(Activity activity, JSONObject extra, AdvertCallback callback) {
        super.showRewardAdvert(activity, extra, callback);

        // When isCanShow refuses, nothing is shown and rewardRejected is left as it was.
        if (isCanShow(Yodo1Mas.AdType.Reward, callback)) {
            Log.d(TAG, "method: showRewardAdvert, show reward ad...");
            // Cleared before each show, so a rejection from an earlier show cannot suppress this
            // show's reward.
            rewardRejected = false;
            rewardAd.show(activity, rewardedListener, rewardPlayListener, rewardDisplayListener, rewardClickListener);
        }
    }

    @Override
    public void dismissRewardAdvert() {
        super.dismissRewardAdvert();

        if (rewardAd != null) {
            rewardAd.dismiss();
        }
        // Dropping the object means the next loadRewardAdvert builds a fresh one.
        rewardAd = null;
    }

    //endregion

    //region Interstitial

    private final AppLovinAdLoadListener interstitialLoadListener = new AppLovinAdLoadListener() {
        @Override
        public void adReceived(AppLovinAd ad) {
            String message = "method: adReceived"
                             + ", interstitial: " + ad.getAdIdNumber();
            Log.d(TAG, message);

            // Overwrites any ad still waiting, so at most one interstitial is held.
            interstitialAd = ad;

            trackAdRequest(Yodo1Mas.AdType.Interstitial, Yodo1MasSensorHelper.AdResult.SUCCESS);
        }

        @Override
        public void failedToReceiveAd(int errorCode) {
            String message = "method: failedToReceiveAd"
                             + ", error: " + errorCode;
            Log.d(TAG, message);

            Yodo1MasError error = new Yodo1MasError(-600202, TAG + ":{" + message + "}");
            callback(error, Yodo1Mas.AdType.Interstitial);

            // As with rewards, the request is repeated at once after the error is reported.
            loadInterstitialAdvert();

            trackAdRequest(Yodo1Mas.AdType.Interstitial, Yodo1MasSensorHelper.AdResult.FAIL);
        }
    };

    private final AppLovinAdVideoPlaybackListener interstitialPlayListener = new AppLovinAdVideoPlaybackListener() {
        @Override
        public void videoPlaybackBegan(AppLovinAd ad) {
            String message = "method: videoPlaybackBegan"
                             + ", interstitial: " + ad.getAdIdNumber();
            Log.d(TAG, message);
        }

        @Override
        public void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched) {
            String message = "method: videoPlaybackEnded"
                             + ", interstitial: " + ad.getAdIdNumber();
            Log.d(TAG, message);
        }
    };

    private final AppLovinAdDisplayListener interstitialDisplayListener = new AppLovinAdDisplayListener() {
        @Override
        public void adDisplayed(AppLovinAd ad) {
            String message = "method: adDisplayed"
                             + ", interstitial: " + ad.getAdIdNumber();
            Log.d(TAG, message);

            callback(1001, Yodo1Mas.AdType.Interstitial, TAG + ":{" + message + "}");
        }

        @Override
        public void adHidden(AppLovinAd ad) {
            String message = "method: adHidden"
                             + ", interstitial: " + ad.getAdIdNumber();
            Log.d(TAG, message);

            callback(1002, Yodo1Mas.AdType.Interstitial, TAG + ":{" + message + "}");

            // Starts the next load so interstitialAd can be filled again after the show cleared
            // it.
            loadInterstitialAdvert();
        }
    };

    private final AppLovinAdClickListener interstitialClickListener = new AppLovinAdClickListener() {
        @Override
        public void adClicked(AppLovinAd ad) {
            String message = "method: adClicked"
                             + ", interstitial: " + ad.getAdIdNumber();
            Log.d(TAG, message);
        }
    };

    @Override
    public boolean isInterstitialAdvertLoaded() {
        super.isInterstitialAdvertLoaded();

        // Only nullness is checked; the ad's readiness is not queried.
        return interstitialAd != null;
    }

    @Override
    public void loadInterstitialAdvert(Activity activity) {
        super.loadInterstitialAdvert(activity);
        if (!isInitSDK()) return;

        // Uses the activity argument rather than currentActivity, so activity must not be null
        // here. The result arrives in interstitialLoadListener.
        AppLovinSdk.getInstance(activity.getApplicationContext()).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, interstitialLoadListener);
    }

    @Override
    public void showInterstitialAdvert(Activity activity, JSONObject extra, AdvertCallback callback) {
        super.showInterstitialAdvert(activity, extra, callback);

        if (isCanShow(Yodo1Mas.AdType.Interstitial, callback)) {
            Log.d(TAG, "method: showInterstitialAdvert, show interstitial ad...");

            // If isCanShow passes but no ad is held, the method returns without showing or
            // reporting anything.
            if (interstitialAd != null) {
                // A new dialog is made for each show, and its listeners are attached before
                // showAndRender. This way the display, click and playback events of this show
                // reach the listeners above.
                AppLovinInterstitialAdDialog interstitialAdDialog = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(activity), activity);
                interstitialAdDialog.setAdDisplayListener(interstitialDisplayListener);
                interstitialAdDialog.setAdClickListener(interstitialClickListener);
                interstitialAdDialog.setAdVideoPlaybackListener(interstitialPlayListener);
                interstitialAdDialog.showAndRender(interstitialAd);
                // Cleared straight after the hand-off so the same ad is not shown twice.
                // isInterstitialAdvertLoaded then stays false until the reload started in adHidden
                // succeeds.
                interstitialAd = null;
            }
        }
    }

    @Override
    public void dismissInterstitialAdvert() {
        // Only the base class behavior runs; an open interstitial dialog is not closed here.
        super.dismissInterstitialAdvert();
    }

    //endregion

    //region Banner

    private final AppLovinAdLoadListener bannerLoadListener = new AppLovinAdLoadListener() {
        @Override
        public void adReceived(AppLovinAd ad) {
            String message = "method: adReceived"
                             + ", banner: " + ad.getAdIdNumber();
            Log.d(TAG, message);

            // LOADED is one of the two conditions isBannerAdvertLoaded checks.
            bannerState = Yodo1MasAdapterBase.AdvertState.LOADED;

            trackAdRequest(Yodo1Mas.AdType.Banner, Yodo1MasSensorHelper.AdResult.SUCCESS);
        }

        @Override
        public void failedToReceiveAd(int error) {
            String message = "method: failedToReceiveAd"
                             + ", error: " + error;
            Log.d(TAG, message);

            Yodo1MasError masError = new Yodo1MasError(-600202, TAG + ":{" + message + "}");
            callback(masError, Yodo1Mas.AdType.Banner);

            // Resetting from LOADING to NONE lets the reload below pass the LOADING guard in
            // loadBannerAdvert. Without it, the banner would never load again.
            bannerState = Yodo1MasAdapterBase.AdvertState.NONE;
            loadBannerAdvert();

            trackAdRequest(Yodo1Mas.AdType.Banner, Yodo1MasSensorHelper.AdResult.FAIL);
        }
    };

    private final AppLovinAdViewEventListener bannerEventListener = new AppLovinAdViewEventListener() {
        @Override
        public void adOpenedFullscreen(AppLovinAd ad, AppLovinAdView adView) {
            String message = "method: adOpenedFullscreen"
                             + ", banner: " + ad.getAdIdNumber();
            Log.d(TAG, message);
        }

        @Override
        public void adClosedFullscreen(AppLovinAd ad, AppLovinAdView adView) {
            String message = "method: adClosedFullscreen"
                             + ", banner: " + ad.getAdIdNumber();
            Log.d(TAG, message);
        }

        @Override
        public void adLeftApplication(AppLovinAd ad, AppLovinAdView adView) {
            String message = "method: adLeftApplication"
                             + ", banner: " + ad.getAdIdNumber();
            Log.d(TAG, message);
        }

        @Override
        public void adFailedToDisplay(AppLovinAd ad, AppLovinAdView adView, AppLovinAdViewDisplayErrorCode code) {
            String message = "method: adFailedToDisplay"
                             + ", banner: " + ad.getAdIdNumber()
                             + ", error:" + code;
            Log.d(TAG, message);

            // A display failure uses -600201, which differs from the load-failure code. It neither
            // changes bannerState nor reloads.
            Yodo1MasError masError = new Yodo1MasError(-600201, TAG + ":{" + message + "}");
            callback(masError, Yodo1Mas.AdType.Banner);
        }
    };

    private final AppLovinAdDisplayListener bannerDisplayListener = new AppLovinAdDisplayListener() {
        @Override
        public void adDisplayed(AppLovinAd ad) {
            String message = "method: adDisplayed"
                             + ", banner: " + ad.getAdIdNumber();
            Log.d(TAG, message);

            callback(1001, Yodo1Mas.AdType.Banner, TAG + ":{" + message + "}");
        }

        @Override
        public void adHidden(AppLovinAd ad) {
            String message = "method: adHidden"
                             + ", banner: " + ad.getAdIdNumber();
            Log.d(TAG, message);

            callback(1002, Yodo1Mas.AdType.Banner, TAG + ":{" + message + "}");

            // Same reset as after a failed load, so the LOADING guard does not skip the reload.
            bannerState = Yodo1MasAdapterBase.AdvertState.NONE;
            loadBannerAdvert();
        }
    };

    private final AppLovinAdClickListener bannerClickListener = ad -> {
        String message = "method: adClicked"
                         + ", banner: " + ad.getAdIdNumber();
        Log.d(TAG, message);
    };

    @Override
    public boolean isBannerAdvertLoaded() {
        super.isBannerAdvertLoaded();

        // True only when the view exists and its last load succeeded.
        return bannerAd != null && bannerState == AdvertState.LOADED;
    }

    @Override
    public void loadBannerAdvert(Activity activity) {
        super.loadBannerAdvert(activity);
        if(!isInitSDK()) return;

        // The view is bound to the activity passed on the first call and keeps its four listeners
        // for all later loads.
        if (bannerAd == null) {
            bannerAd = new AppLovinAdView(AppLovinAdSize.BANNER, activity);
            bannerAd.setAdLoadListener(bannerLoadListener);
            bannerAd.setAdDisplayListener(bannerDisplayListener);
            bannerAd.setAdViewEventListener(bannerEventListener);
            bannerAd.setAdClickListener(bannerClickListener);
        }

        // Skips a load while one is in progress. If two calls arrive before the first ad returns,
        // the first sets LOADING and the second does nothing.
        if (bannerAd != null && bannerState != AdvertState.LOADING) {
            Log.d(TAG, "method: loadBannerAdvert, load banner ad...");

            bannerAd.loadNextAd();
            // The state is set after loadNextAd is called. adReceived later sets LOADED and
            // failedToReceiveAd sets NONE.
            bannerState = AdvertState.LOADING;
        }
    }

    @Override
    public void showBannerAdvert(Activity activity, JSONObject extra, AdvertCallback callback) {
        super.showBannerAdvert(activity, extra, callback);

        if (isCanShow(Yodo1Mas.AdType.Banner, callback)) {
            Log.d(TAG, "method: showBannerAdvert, show banner ad...");
            // Placing the view in the activity, using extra, is left to Yodo1MasBanner.
            Yodo1MasBanner.showBanner(activity, bannerAd, extra);
        }
    }

    //endregion

    @Override
    public String getAdvertCode() {
        // This is also the code passed to onAdapterInitSuccessful.
        return "applovin";
    }

    @Override
    public String getMediationVersion() {
        return "4.1.0";
    }
}
