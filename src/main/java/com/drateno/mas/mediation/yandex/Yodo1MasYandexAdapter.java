/*
 * Connects the mediation base class to the Yandex Mobile Ads SDK for rewarded, interstitial and
 * banner ads. initSDK starts the SDK once. When the SDK finishes initializing, it applies consent
 * and starts loading all three formats. Each load method creates one SDK ad object per format on
 * first use, attaches the matching listener, and applies the block id from the base class's
 * current ad id before requesting. The three listeners report events through the base class
 * callbacks; after a load failure they call the base class's next method for that format and
 * schedule a delayed reload. Banner readiness is tracked in the inherited bannerState rather than
 * queried from the SDK.
 */
package com.drateno.mas.mediation.yandex;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.yandex.mobile.ads.AdEventListener;
import com.yandex.mobile.ads.AdRequest;
import com.yandex.mobile.ads.AdRequestError;
import com.yandex.mobile.ads.AdSize;
import com.yandex.mobile.ads.AdView;
import com.yandex.mobile.ads.InterstitialAd;
import com.yandex.mobile.ads.InterstitialEventListener;
import com.yandex.mobile.ads.MobileAds;
import com.yandex.mobile.ads.rewarded.Reward;
import com.yandex.mobile.ads.rewarded.RewardedAd;
import com.yandex.mobile.ads.rewarded.RewardedAdEventListener;
import com.drateno.mas.Yodo1Mas;
import com.drateno.mas.analytics.Yodo1MasSensorHelper;
import com.drateno.mas.error.Yodo1MasError;
import com.drateno.mas.helper.Yodo1MasBanner;
import com.drateno.mas.helper.Yodo1MasHelper;
import com.drateno.mas.mediation.Yodo1MasAdapterBase;

import org.json.JSONObject;

public class Yodo1MasYandexAdapter extends Yodo1MasAdapterBase {

    /**
     * One SDK object per format, created on the first load and reused afterwards; the dismiss
     * methods destroy and null the rewarded and interstitial objects, so the next load builds
     * fresh ones.
     */
    private RewardedAd rewardAd;
    private InterstitialAd interstitialAd;
    private AdView bannerAd;


    @Override
    public String getAdvertCode() {
        return "yandex";
    }

    @Override
    public String getSDKVersion() {
        return MobileAds.getLibraryVersion();
    }

    @Override
    public String getMediationVersion() {
        return "4.1.0";
    }

    @Override
    public void initSDK(Activity activity, Config config, InitCallback callback) {
        super.initSDK(activity, config, callback);
        // A repeat call reports success straight away and does not initialize the SDK again.
        if (isInitSDK()) {
            if (callback != null) callback.onAdapterInitSuccessful(getAdvertCode());
            return;
        }
        init = true;

        // Loading waits for the SDK completion callback; the no-argument load methods used here
        // are inherited from the base class. Success is reported from inside this callback, and no
        // failure path exists here.
        MobileAds.initialize(activity, () -> {
            Log.d(TAG, "method: onInitializationCompleted, init successful");
            updatePrivacy();
            loadRewardAdvert();
            loadInterstitialAdvert();
            loadBannerAdvert();

            if (callback != null) callback.onAdapterInitSuccessful(getAdvertCode());
        });
    }

    @Override
    public void updatePrivacy() {
        super.updatePrivacy();
        // Consent comes from the helper's GDPR flag; the init callback calls this before its first
        // loads, so the SDK has the flag before any request is sent.
        MobileAds.setUserConsent(Yodo1MasHelper.getInstance().isGDPRUserConsent());
    }

    @Override
    public boolean isRewardAdvertLoaded() {
        super.isRewardAdvertLoaded();
        // Ready only when the object exists and the SDK reports it loaded; the base class result
        // is ignored.
        return rewardAd != null && rewardAd.isLoaded();
    }

    @Override
    public void loadRewardAdvert(Activity activity) {
        super.loadRewardAdvert(activity);
        // Loads requested before initialization are dropped; the init callback starts the first
        // load itself.
        if (!isInitSDK()) {
            return;
        }

        Yodo1MasAdapterBase.AdId adId = getRewardAdId();

        if (rewardAd == null) {
            rewardAd = new RewardedAd(activity);
            rewardAd.setRewardedAdEventListener(rewardListener);
        }

        if (adId != null && !TextUtils.isEmpty(adId.adId)){
            // The block id is replaced only when it differs; for example, an object on id "A"
            // switches to "B" when the base class now returns "B". A null or empty ad id leaves
            // the previous block id in place.
            if(rewardAd!= null && (rewardAd.getBlockId() == null || !rewardAd.getBlockId().equals(adId.adId))) {
                rewardAd.setBlockId(adId.adId);
            }
        }

        /** Creates an ad request */
        if (rewardAd != null && !TextUtils.isEmpty(rewardAd.getBlockId())) {
            Log.d(TAG, "method: loadRewardAdvert, loading reward ad...");
            rewardAd.loadAd(new AdRequest.Builder().build());
        }
    }

    @Override
    public void showRewardAdvert(Activity activity, JSONObject extraJson, AdvertCallback callback) {
        super.showRewardAdvert(activity, extraJson, callback);
        // The ad is shown only when isCanShow, given the caller's callback, returns true.
        if (isCanShow(Yodo1Mas.AdType.Reward,callback)) {
            Log.d(TAG, "method: showRewardAdvert, show reward ad...");
            rewardAd.show();
        }
    }

    @Override
    public void dismissRewardAdvert() {
        super.dismissRewardAdvert();
        // After destroy the field is nulled so the next load creates a new RewardedAd rather than
        // reusing a destroyed one.
        if (rewardAd != null) rewardAd.destroy();
        rewardAd = null;
    }

    @Override
    public boolean isInterstitialAdvertLoaded() {
        super.isInterstitialAdvertLoaded();
        return interstitialAd != null && interstitialAd.isLoaded();
    }

    @Override
    public void loadInterstitialAdvert(Activity activity) {
        super.loadInterstitialAdvert(activity);
        if (!isInitSDK()) {
            return;
        }
        Yodo1MasAdapterBase.AdId adId = getInterstitialAdId();
        if (interstitialAd == null) {
            interstitialAd = new InterstitialAd(activity);
            interstitialAd.setInterstitialEventListener(interstitialListener);
        }
        if (adId != null && !TextUtils.isEmpty(adId.adId)){
            // Same block-id swap as the rewarded path: a null or empty ad id keeps the current id.
            if(interstitialAd!= null && (interstitialAd.getBlockId() == null || !interstitialAd.getBlockId().equals(adId.adId))) {
                interstitialAd.setBlockId(adId.adId);
            }
        }
        /** Creates an ad request */
        if (interstitialAd != null  && !TextUtils.isEmpty(interstitialAd.getBlockId())) {
            Log.d(TAG, "method: loadRewardAdvert, loading reward ad...");
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    @Override
    public void showInterstitialAdvert(Activity activity, JSONObject extraJson, AdvertCallback callback) {
        super.showInterstitialAdvert(activity, extraJson, callback);
        if (isCanShow(Yodo1Mas.AdType.Interstitial,callback)) {
            Log.d(TAG, "method: showInterstitialAdvert, show interstitial ad...");
            interstitialAd.show();
        }
    }

    @Override
    public void dismissInterstitialAdvert() {
        super.dismissInterstitialAdvert();
        // Destroyed and nulled so loadInterstitialAdvert builds a new object next time.
        if (interstitialAd != null)  interstitialAd.destroy();
        interstitialAd = null;
    }


    @Override
    public boolean isBannerAdvertLoaded() {
        super.isBannerAdvertLoaded();
        // Readiness comes from bannerState, which bannerListener sets to LOADED on a successful
        // load, not from the AdView itself.
        return bannerAd != null && bannerState == AdvertState.LOADED;
    }

    @Override
    public void loadBannerAdvert(Activity activity) {
        super.loadBannerAdvert(activity);
        if (!isInitSDK()) {
            return;
        }

        AdId adId = getBannerAdId();
        if (bannerAd == null) {
            bannerAd = new AdView(activity);
            bannerAd.setAdEventListener(bannerListener);
            // The size is fixed at 320x50 and set only when the view is first created.
            bannerAd.setAdSize(AdSize.BANNER_320x50);
        }
        if (adId != null && !TextUtils.isEmpty(adId.adId)){
            if(bannerAd!= null && (bannerAd.getBlockId() == null || !bannerAd.getBlockId().equals(adId.adId))) {
                bannerAd.setBlockId(adId.adId);
            }
        }
        // The LOADING guard blocks a second request while one is in flight. LOADED and NONE both
        // pass, so calling this on a loaded banner sends a new request.
        if (bannerAd != null && bannerState != AdvertState.LOADING) {
            Log.d(TAG, "method: loadBannerAdvert, loading banner ad...");
            bannerAd.loadAd(new AdRequest.Builder().build());
            bannerState = AdvertState.LOADING;
        }
    }

    @Override
    public void showBannerAdvert(Activity activity, JSONObject extraJson, AdvertCallback callback) {
        super.showBannerAdvert(activity, extraJson, callback);
        if (isCanShow(Yodo1Mas.AdType.Banner,callback)) {
            Log.d(TAG, "method: showBannerAdvert, show banner ad...");
            // Yodo1MasBanner places the AdView in the activity, passing extraJson along.
            Yodo1MasBanner.showBanner(activity,bannerAd,extraJson);
        }
    }

    @Override
    public void dismissBannerAdvert(boolean removed) {
        super.dismissBannerAdvert(removed);
        // The view is always detached. Only removed=true destroys it, resets bannerState to NONE
        // so the load guard passes, and immediately loads a new banner.
        if (bannerAd != null) {
            Yodo1MasBanner.removeBanner(bannerAd);
            if (removed) {
                bannerAd.destroy();
                bannerAd = null;
                bannerState = AdvertState.NONE;
                loadBannerAdvert();
            }
        }
    }

    private final RewardedAdEventListener rewardListener = new RewardedAdEventListener() {
        @Override
        public void onAdLoaded() {
            Log.d(TAG, "method: onAdLoaded");
            trackAdRequest(Yodo1Mas.AdType.Reward, Yodo1MasSensorHelper.AdResult.SUCCESS);
        }

        @Override
        public void onAdFailedToLoad(AdRequestError adRequestError) {
            String loadAdError = "method: onAdFailedToLoad, error:" + adRequestError.getDescription();
            Log.d(TAG, loadAdError);
            trackAdRequest(Yodo1Mas.AdType.Reward, Yodo1MasSensorHelper.AdResult.FAIL);
            // All three formats report load failures with the same -600202 code, carrying the SDK
            // description inside the message.
            Yodo1MasError error = new Yodo1MasError(-600202, TAG+":{"+loadAdError+"}");
            callback(error, Yodo1Mas.AdType.Reward);

            // After the failure is reported, nextReward runs before the delayed reload is
            // scheduled.
            nextReward();
            loadRewardAdvertDelayed();
        }

        @Override
        public void onAdOpened() {
            Log.d(TAG, "method: onAdOpened");
            // Opening is reported with code 1001 and closing with 1002; the shown,
            // left-application and dismissed events are only logged.
            callback(1001, Yodo1Mas.AdType.Reward, "method: onAdOpened");
        }

        @Override
        public void onAdShown() {
            Log.d(TAG, "method: onAdShown");
        }

        @Override
        public void onAdLeftApplication() {
            Log.d(TAG, "method: onAdLeftApplication");
        }

        @Override
        public void onAdClosed() {
            Log.d(TAG, "method: onAdClosed");
            callback(1002, Yodo1Mas.AdType.Reward, "method: onAdClosed");
            // Reloads right after closing so that another ad can be ready for the next show.
            loadRewardAdvert();
        }

        @Override
        public void onAdDismissed() {
            Log.d(TAG, "method: onAdDismissed");
        }

        @Override
        public void onRewarded(Reward reward) {
            String loadAdRewarded = "method: onRewarded, ad: " + reward.toString();
            Log.d(TAG, loadAdRewarded);
            // The reward is reported with code 2001, separately from the close event, and includes
            // the Reward's text form.
            callback(2001, Yodo1Mas.AdType.Reward,TAG+":{"+loadAdRewarded+"}");
        }
    };

    private final InterstitialEventListener interstitialListener = new InterstitialEventListener() {
        @Override
        public void onInterstitialLoaded() {
            Log.d(TAG, "method: onInterstitialLoaded");
            trackAdRequest(Yodo1Mas.AdType.Interstitial, Yodo1MasSensorHelper.AdResult.SUCCESS);
        }

        @Override
        public void onInterstitialFailedToLoad(AdRequestError adRequestError) {
            String loadAdError = "method: onInterstitialFailedToLoad, error:" + adRequestError.getDescription();
            Log.d(TAG, loadAdError);
            // Mirrors the rewarded failure path: track, report -600202, call nextInterstitial,
            // then schedule a delayed reload.
            trackAdRequest(Yodo1Mas.AdType.Interstitial, Yodo1MasSensorHelper.AdResult.FAIL);
            Yodo1MasError error = new Yodo1MasError(-600202, TAG+":{"+loadAdError+"}");
            callback(error, Yodo1Mas.AdType.Interstitial);

            nextInterstitial();
            loadInterstitialAdvertDelayed();
        }

        @Override
        public void onAdOpened() {
            Log.d(TAG, "method: onAdOpened");
            callback(1001, Yodo1Mas.AdType.Interstitial,"method: onAdOpened");
        }

        @Override
        public void onInterstitialShown() {
            Log.d(TAG, "method: onInterstitialShown");
        }

        @Override
        public void onAdLeftApplication() {
            Log.d(TAG, "method: onAdLeftApplication");
        }

        @Override
        public void onAdClosed() {
            Log.d(TAG, "method: onAdClosed");
            callback(1002, Yodo1Mas.AdType.Interstitial,"method: onAdClosed");
            // Reloads as soon as the interstitial closes.
            loadInterstitialAdvert();
        }

        @Override
        public void onInterstitialDismissed() {
            Log.d(TAG, "method: onAdDismissed");
        }

    };


    private final AdEventListener bannerListener = new AdEventListener() {
        @Override
        public void onAdLoaded() {
            Log.d(TAG, "method: onAdLoaded");
            // isBannerAdvertLoaded reads this value.
            bannerState = AdvertState.LOADED;
            trackAdRequest(Yodo1Mas.AdType.Banner, Yodo1MasSensorHelper.AdResult.SUCCESS);
        }

        @Override
        public void onAdFailedToLoad(AdRequestError adRequestError) {
            String loadAdError = "method: onAdFailedToLoad, error: " + adRequestError.toString();
            Log.d(TAG, loadAdError);
            trackAdRequest(Yodo1Mas.AdType.Banner, Yodo1MasSensorHelper.AdResult.FAIL);
            Yodo1MasError error = new Yodo1MasError(-600202, TAG+":{"+loadAdError+"}");
            callback(error,Yodo1Mas.AdType.Banner);

            nextBanner();
            // Reset to NONE so the LOADING guard does not block the delayed reload.
            bannerState = AdvertState.NONE;
            loadBannerAdvertDelayed();
        }

        @Override
        public void onAdOpened() {
            Log.d(TAG, "method: onAdOpened");
            // Opening the banner resets the state to NONE, so isBannerAdvertLoaded returns false
            // afterwards and the next load is not blocked.
            bannerState = AdvertState.NONE;
            callback(1001,Yodo1Mas.AdType.Banner,TAG+":{method: onAdOpened}");
        }

        @Override
        public void onAdLeftApplication() {
            Log.d(TAG, "method: onAdLeftApplication");
        }

        @Override
        public void onAdClosed() {
            Log.d(TAG, "method: onAdClosed");
            // Unlike the full-screen formats, closing the banner reports 1002 but does not start a
            // reload.
            callback(1002,Yodo1Mas.AdType.Banner,TAG+":{method: onAdClosed}");
        }

    };

}
