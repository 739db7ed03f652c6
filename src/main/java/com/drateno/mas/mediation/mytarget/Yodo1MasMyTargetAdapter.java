/*
 * Connects the myTarget ad SDK to the mediation base class for rewarded, interstitial and banner
 * ads. Each format runs the same cycle. A load method builds or reuses the SDK object for the
 * configured slot id and starts a request. A listener then moves that format's state to LOADED or
 * back to NONE. A show method calls the SDK only after the base class's isCanShow check passes.
 * The rewarded and interstitial states are fields here, while bannerState is inherited. Every load
 * method returns early until isInitSDK() reports true, so initSDK must run first.
 */
package com.drateno.mas.mediation.mytarget;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.my.target.ads.InterstitialAd;
import com.my.target.ads.MyTargetView;
import com.my.target.ads.Reward;
import com.my.target.ads.RewardedAd;
import com.my.target.common.MyTargetPrivacy;
import com.drateno.mas.Yodo1Mas;
import com.drateno.mas.analytics.Yodo1MasSensorHelper;
import com.drateno.mas.error.Yodo1MasError;
import com.drateno.mas.helper.Yodo1MasBanner;
import com.drateno.mas.helper.Yodo1MasHelper;
import com.drateno.mas.mediation.Yodo1MasAdapterBase;

import org.json.JSONObject;

public class Yodo1MasMyTargetAdapter extends Yodo1MasAdapterBase {
    private RewardedAd rewardAd;
    private InterstitialAd interstitialAd;
    private MyTargetView bannerAd;

    /**
     * LOADING stops duplicate load() calls. LOADED is the only state in which the matching
     * isXAdvertLoaded check returns true. NONE covers idle, failed and already-shown ads.
     */
    private AdvertState rewardState = AdvertState.NONE;
    private AdvertState interstitialState = AdvertState.NONE;

    /**
     * Slot id string that each SDK object was built or configured with. Load methods compare it
     * with the configured id to notice when the id has changed.
     */
    private String currentRewardId;
    private String currentInterstitialId;
    private String currentBannerId;

    @Override
    public void initSDK(Activity activity, Yodo1MasAdapterBase.Config config, Yodo1MasAdapterBase.InitCallback callback) {
        super.initSDK(activity, config, callback);
        // Setup runs only on the first successful call, so repeat calls neither reapply privacy
        // flags nor restart the three loads.
        if (!isInitSDK()) {
            init = true;
            updatePrivacy();
            loadRewardAdvert();
            loadInterstitialAdvert();
            loadBannerAdvert();
        }
        // The success callback fires on every call, including repeat calls that skipped setup, and
        // always reports the code "mytarget".
        if (null != callback) {
            callback.onAdapterInitSuccessful(getAdvertCode());
        }
    }

    @Override
    public String getAdvertCode() {
        return "mytarget";
    }

    @Override
    public String getMediationVersion() {
        return "4.1.0";
    }

    @Override
    public String getSDKVersion() {
        return "5.11.12";
    }

    @Override
    public void updatePrivacy() {
        super.updatePrivacy();
        // GDPR and COPPA flags pass straight through.
        MyTargetPrivacy.setUserConsent(Yodo1MasHelper.getInstance().isGDPRUserConsent());
        // CCPA consent is the inverse of do-not-sell: a user with do-not-sell true is passed as
        // consent false.
        MyTargetPrivacy.setCcpaUserConsent(!Yodo1MasHelper.getInstance().isCCPADoNotSell());
        MyTargetPrivacy.setUserAgeRestricted(Yodo1MasHelper.getInstance().isCOPPAAgeRestricted());
    }

    @Override
    public boolean isRewardAdvertLoaded() {
        // The base result is discarded, so the answer depends only on this adapter's object and
        // state.
        super.isRewardAdvertLoaded();
        return null != rewardAd && rewardState == AdvertState.LOADED;
    }

    @Override
    public void loadRewardAdvert(Activity activity) {
        super.loadRewardAdvert(activity);
        if (!isInitSDK()) {
            return;
        }

        Yodo1MasAdapterBase.AdId adId = getRewardAdId();
        // Builds a new RewardedAd only when a non-empty id exists and either no object exists yet
        // or the id differs. For example, configured "123" against current "456" replaces the ad.
        // With no configured id, any existing object is kept and reloaded. Integer.parseInt throws
        // NumberFormatException for a non-numeric id.
        if (null != adId && !TextUtils.isEmpty(adId.adId) && (null == rewardAd || !adId.adId.equals(currentRewardId))) {
            rewardAd = new RewardedAd(Integer.parseInt(adId.adId), activity);
            rewardAd.setListener(rewardListener);
            currentRewardId = adId.adId;
        }

        // Skips the request while one is pending. A LOADED ad still gets a fresh load() call.
        if (null != rewardAd && rewardState != AdvertState.LOADING) {
            Log.d(TAG, "method: loadRewardAdvert, loading reward ad...");
            rewardAd.load();
            rewardState = AdvertState.LOADING;
        }
    }

    @Override
    public void showRewardAdvert(Activity activity, JSONObject extra, AdvertCallback callback) {
        super.showRewardAdvert(activity, extra, callback);
        if (isCanShow(Yodo1Mas.AdType.Reward, callback)) {
            Log.d(TAG, "method: showRewardAdvert, show reward ad...");
            rewardAd.show();
            // Resetting to NONE right after show makes isRewardAdvertLoaded false until the next
            // onLoad.
            rewardState = AdvertState.NONE;
        }
    }

    @Override
    public void dismissRewardAdvert() {
        super.dismissRewardAdvert();
        if (null != rewardAd) {
            rewardAd.dismiss();
        }
        // Dropping the reference makes the next load build a new RewardedAd even when the id is
        // unchanged, through the null branch.
        rewardAd = null;
    }

    @Override
    public boolean isInterstitialAdvertLoaded() {
        super.isInterstitialAdvertLoaded();
        return null != interstitialAd && interstitialState == AdvertState.LOADED;
    }

    @Override
    public void loadInterstitialAdvert(Activity activity) {
        super.loadInterstitialAdvert(activity);
        if (!isInitSDK()) {
            return;
        }

        Yodo1MasAdapterBase.AdId adId = getInterstitialAdId();
        // Same rule as for rewarded ads: a new object is built only when none exists or the slot
        // id changed.
        if (null != adId && !TextUtils.isEmpty(adId.adId) && (null == interstitialAd || !adId.adId.equals(currentInterstitialId))) {
            interstitialAd = new InterstitialAd(Integer.parseInt(adId.adId), activity);
            interstitialAd.setListener(interstitialListener);
            currentInterstitialId = adId.adId;
        }

        // Prevents a second load() while a request is already in flight.
        if (null != interstitialAd && interstitialState != AdvertState.LOADING) {
            Log.d(TAG, "method: loadInterstitialAdvert, loading interstitial ad...");
            interstitialAd.load();
            interstitialState = AdvertState.LOADING;
        }
    }

    @Override
    public void showInterstitialAdvert(Activity activity, JSONObject extra, AdvertCallback callback) {
        super.showInterstitialAdvert(activity, extra, callback);
        if (isCanShow(Yodo1Mas.AdType.Interstitial, callback)) {
            Log.d(TAG, "method: showInterstitialAdvert, show interstitial ad...");
            interstitialAd.show();
            // Cleared immediately so the same loaded ad cannot be reported as ready twice.
            interstitialState = AdvertState.NONE;
        }
    }

    @Override
    public void dismissInterstitialAdvert() {
        super.dismissInterstitialAdvert();
        if (null != interstitialAd) {
            interstitialAd.dismiss();
        }
        // Nulling forces a fresh InterstitialAd on the next load.
        interstitialAd = null;
    }

    @Override
    public boolean isBannerAdvertLoaded() {
        super.isBannerAdvertLoaded();
        // bannerState is inherited from the base class, unlike the two full-screen states.
        return null != bannerAd && bannerState == AdvertState.LOADED;
    }

    @Override
    public void loadBannerAdvert(Activity activity) {
        super.loadBannerAdvert(activity);
        if (!isInitSDK()) {
            return;
        }

        Yodo1MasAdapterBase.AdId adId = getBannerAdId();

        // One banner view is kept and reused. A changed slot id is applied to that view through
        // setSlotId instead of building a new view.
        if (null == bannerAd) {
            bannerAd = new MyTargetView(activity);
            bannerAd.setListener(bannerListener);
        }

        if (null != adId && !TextUtils.isEmpty(adId.adId)) {
            if (!adId.adId.equals(currentBannerId)) {
                bannerAd.setSlotId(Integer.parseInt(adId.adId));
                currentBannerId = adId.adId;
            }
        }

        // bannerAd is never null here because it is created above, so only the LOADING check has
        // effect.
        if (null != bannerAd && bannerState != AdvertState.LOADING) {
            Log.d(TAG, "method: loadBannerAdvert, loading banner ad...");
            bannerAd.load();
            bannerState = AdvertState.LOADING;
        }
    }

    @Override
    public void showBannerAdvert(Activity activity, JSONObject extra, AdvertCallback callback) {
        super.showBannerAdvert(activity, extra, callback);
        if (isCanShow(Yodo1Mas.AdType.Banner, callback)) {
            Log.d(TAG, "method: showBannerAdvert, show banner ad...");
            // Placement is handed to Yodo1MasBanner with the extra options. State is not changed
            // here; onShow resets it.
            Yodo1MasBanner.showBanner(activity, bannerAd, extra);
        }
    }

    @Override
    public void dismissBannerAdvert(boolean isDestroy) {
        super.dismissBannerAdvert(isDestroy);
        // The banner is always taken off screen. With isDestroy, the view is also destroyed, its
        // id and state are cleared, and a new load is requested, which creates a fresh view.
        if (null != bannerAd) {
            Yodo1MasBanner.removeBanner(bannerAd);
            if (isDestroy) {
                bannerAd.destroy();
                bannerAd = null;
                currentBannerId = null;
                bannerState = AdvertState.NONE;
                loadBannerAdvert();
            }
        }
    }

    @Override
    public void onActivityDestroy(Activity activity) {
        super.onActivityDestroy(activity);
        // Destroys the banner for the ending activity and clears its id and state. Unlike
        // dismissBannerAdvert, it requests no reload, and full-screen ads are left untouched.
        if (null != bannerAd) {
            bannerAd.destroy();
            bannerAd = null;
            currentBannerId = null;
            bannerState = AdvertState.NONE;
        }
    }

    /**
     * Drives rewardState and forwards every outcome to the base callback and analytics. Clicks are
     * only logged.
     */
    private final RewardedAd.RewardedAdListener rewardListener = new RewardedAd.RewardedAdListener() {

        @Override
        public void onLoad(RewardedAd rewardedAd) {
            String method = "method: onLoad, reward: " + rewardedAd.getAdSource();
            Log.d(TAG, method);
            // Marks the ad ready so isRewardAdvertLoaded turns true, and records a successful
            // request.
            rewardState = AdvertState.LOADED;
            trackAdRequest(Yodo1Mas.AdType.Reward, Yodo1MasSensorHelper.AdResult.SUCCESS);
        }

        @Override
        public void onNoAd(String reason, RewardedAd rewardedAd) {
            String method = "method: onNoAd, reward: " + rewardedAd.getAdSource() + ", reason: " + reason;
            Log.d(TAG, method);
            // Returning to NONE before the delayed retry keeps the LOADING guard from blocking it.
            // The error is reported, then nextReward() runs before the delayed reload is
            // scheduled.
            rewardState = AdvertState.NONE;
            trackAdRequest(Yodo1Mas.AdType.Reward, Yodo1MasSensorHelper.AdResult.FAIL);
            Yodo1MasError error = new Yodo1MasError(-600202, TAG + ":{" + method + "}");
            callback(error, Yodo1Mas.AdType.Reward);

            nextReward();
            loadRewardAdvertDelayed();
        }

        @Override
        public void onDisplay(RewardedAd rewardedAd) {
            String method = "method: onDisplay, reward: " + rewardedAd.getAdSource();
            Log.d(TAG, method);
            // Display, dismissal and reward each reach the base callback with their own event
            // code.
            callback(1001, Yodo1Mas.AdType.Reward, TAG + ":{" + method + "}");
        }

        @Override
        public void onClick(RewardedAd rewardedAd) {
            String method = "method: onClick, reward: " + rewardedAd.getAdSource();
            Log.d(TAG, method);
        }

        @Override
        public void onDismiss(RewardedAd rewardedAd) {
            String method = "method: onDismiss, reward: " + rewardedAd.getAdSource();
            Log.d(TAG, method);
            callback(1002, Yodo1Mas.AdType.Reward, TAG + ":{" + method + "}");
            // Starts the next load as soon as the ad closes. show already set the state to NONE,
            // so the LOADING guard lets the load through.
            loadRewardAdvert();
        }

        @Override
        public void onReward(Reward reward, RewardedAd rewardedAd) {
            String method = "method: onReward, reward: " + rewardedAd.getAdSource();
            Log.d(TAG, method);
            // Reward delivery is reported separately from display and dismissal.
            callback(2001, Yodo1Mas.AdType.Reward, TAG + ":{" + method + "}");
        }

    };

    private final InterstitialAd.InterstitialAdListener interstitialListener = new InterstitialAd.InterstitialAdListener() {

        @Override
        public void onLoad(InterstitialAd interstitialAd) {
            String method = "method: onLoad, interstitial: " + interstitialAd.getAdSource();
            Log.d(TAG, method);
            // Only this callback makes isInterstitialAdvertLoaded return true.
            interstitialState = AdvertState.LOADED;
            trackAdRequest(Yodo1Mas.AdType.Interstitial, Yodo1MasSensorHelper.AdResult.SUCCESS);
        }

        @Override
        public void onNoAd(String reason, InterstitialAd interstitialAd) {
            String method = "method: onNoAd, interstitial: " + interstitialAd.getAdSource() + ", reason: " + reason;
            Log.d(TAG, method);
            // Failure path matches the rewarded one: reset state, report the error, call
            // nextInterstitial(), then schedule a delayed reload.
            interstitialState = AdvertState.NONE;
            trackAdRequest(Yodo1Mas.AdType.Interstitial, Yodo1MasSensorHelper.AdResult.FAIL);
            Yodo1MasError error = new Yodo1MasError(-600202, TAG + ":{" + method + "}");
            callback(error, Yodo1Mas.AdType.Interstitial);

            nextInterstitial();
            loadInterstitialAdvertDelayed();
        }

        @Override
        public void onDisplay(InterstitialAd interstitialAd) {
            String method = "method: onDisplay, interstitial: " + interstitialAd.getAdSource();
            Log.d(TAG, method);
            callback(1001, Yodo1Mas.AdType.Interstitial, TAG + ":{" + method + "}");
        }

        @Override
        public void onClick(InterstitialAd interstitialAd) {
            String method = "method: onClick, interstitial: " + interstitialAd.getAdSource();
            Log.d(TAG, method);
        }

        @Override
        public void onDismiss(InterstitialAd interstitialAd) {
            String method = "method: onDismiss, interstitial: " + interstitialAd.getAdSource();
            Log.d(TAG, method);
            callback(1002, Yodo1Mas.AdType.Interstitial, TAG + ":{" + method + "}");
            // Reloads right after dismissal so another interstitial is ready for the next show.
            loadInterstitialAdvert();
        }

        @Override
        public void onVideoCompleted(InterstitialAd interstitialAd) {
            String method = "method: onVideoCompleted, interstitial: " + interstitialAd.getAdSource();
            // Video completion is only logged and produces no callback.
            Log.d(TAG, method);
        }

    };

    private final MyTargetView.MyTargetViewListener bannerListener = new MyTargetView.MyTargetViewListener() {

        @Override
        public void onLoad(MyTargetView myTargetView) {
            String method = "method: onLoad, banner: " + myTargetView.getAdSource();
            Log.d(TAG, method);
            // Marks the banner ready and records a successful request.
            bannerState = AdvertState.LOADED;
            trackAdRequest(Yodo1Mas.AdType.Banner, Yodo1MasSensorHelper.AdResult.SUCCESS);
        }

        @Override
        public void onNoAd(String reason, MyTargetView myTargetView) {
            String method = "method: onNoAd, banner: " + myTargetView.getAdSource() + "reason: " + reason;
            Log.d(TAG, method);
            // Reports and records the failure. State is reset to NONE just before the delayed
            // reload, which is the last step in this path.
            trackAdRequest(Yodo1Mas.AdType.Banner, Yodo1MasSensorHelper.AdResult.FAIL);
            Yodo1MasError error = new Yodo1MasError(-600202, TAG + ":{" + method + "}");
            callback(error, Yodo1Mas.AdType.Banner);
            nextBanner();
            bannerState = AdvertState.NONE;
            loadBannerAdvertDelayed();
        }

        @Override
        public void onShow(MyTargetView myTargetView) {
            String method = "method: onLoggingImpression, banner: " + myTargetView.getAdSource();
            Log.d(TAG, method);
            // Showing puts the state back to NONE, so isBannerAdvertLoaded turns false and a later
            // loadBannerAdvert is not skipped by the LOADING guard.
            bannerState = AdvertState.NONE;
            callback(1001, Yodo1Mas.AdType.Banner, TAG + ":{" + method + "}");
        }

        @Override
        public void onClick(MyTargetView myTargetView) {
            // Banner clicks are only logged.
            String method = "method: onClick, banner: " + myTargetView.getAdSource();
            Log.d(TAG, method);
        }

    };

}
