/*
 * Bridges the Inneractive (Fyber) ad SDK into the mediation base class for rewarded, interstitial
 * and banner ads. initSDK starts the SDK with the configured app id, and on a successful status it
 * applies privacy settings and starts loading all three formats. Each format keeps one ad spot,
 * built lazily with a unit controller and one of the three request listeners held in fields. A
 * state field guards each format against overlapping requests. On success the listener marks the
 * format LOADED and wires event listeners that forward impression, reward and dismissal events to
 * the base callback. On failure it reports an error, advances to the next source and schedules a
 * delayed reload.
 */
package com.drateno.mas.mediation.fyber;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.fyber.inneractive.sdk.external.InneractiveAdRequest;
import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager;
import com.fyber.inneractive.sdk.external.InneractiveAdViewEventsListener;
import com.fyber.inneractive.sdk.external.InneractiveAdViewUnitController;
import com.fyber.inneractive.sdk.external.InneractiveErrorCode;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListener;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController;
import com.fyber.inneractive.sdk.external.InneractiveUnitController;
import com.fyber.inneractive.sdk.external.OnFyberMarketplaceInitializedListener;
import com.drateno.mas.Yodo1Mas;
import com.drateno.mas.error.Yodo1MasError;
import com.drateno.mas.helper.Yodo1MasBanner;
import com.drateno.mas.helper.Yodo1MasHelper;
import com.drateno.mas.mediation.Yodo1MasAdapterBase;

import org.json.JSONObject;

/**
 * Each load method returns early unless isInitSDK() is true, so loads do nothing until initSDK has
 * passed its checks. Spots are created on demand and rebuilt after a dismiss or destroy nulls
 * them.
 */
public class Yodo1MasFyberAdapter extends Yodo1MasAdapterBase {

    /**
     * Null until the first banner load, and again after dismissBannerAdvert(true).
     */
    private InneractiveAdSpot bannerAd;
    /**
     * Null until the first reward load, and again after dismissRewardAdvert. The shared
     * rewardListener reads this field, not its argument, to reach the controller.
     */
    private InneractiveAdSpot rewardAd;
    /**
     * Same lifecycle as rewardAd, for interstitials, with interstitialListener reading this field.
     */
    private InneractiveAdSpot interstitialAd;
    /**
     * Created on the first banner show and bound once to the banner controller. Later shows reuse
     * it until a destroying dismiss clears it.
     */
    private ViewGroup mBannerWrapperView;

    /**
     * A request goes out only when this is not LOADING. Success sets LOADED, while a show or a
     * failed request sets it back to NONE.
     */
    private AdvertState rewardState = AdvertState.NONE;
    private AdvertState interstitialState = AdvertState.NONE;

    @Override
    public String getAdvertCode() {
        return "fyber";
    }

    @Override
    public String getSDKVersion() {
        return "7.8.1";
    }

    @Override
    public String getMediationVersion() {
        return "4.1.0";
    }

    @Override
    public void initSDK(Activity activity, Config config, InitCallback callback) {
        // The base class runs first, then an already-initialised adapter reports success at once
        // without touching the SDK again.
        super.initSDK(activity, config, callback);
        if (isInitSDK()) {
            if (callback != null) callback.onAdapterInitSuccessful(getAdvertCode());
            return;
        }
        // A missing or empty appId fails fast with -600001, and the init flag stays unset.
        if (TextUtils.isEmpty(config.appId)) {
            if (callback != null)
                callback.onAdapterInitFailed(getAdvertCode(), new Yodo1MasError(-600001, "config.appId is null"));
            return;
        }

        // Set before the SDK reports back, so load calls made while initialisation is pending
        // already pass the isInitSDK() check. The flag is cleared again if the status is not
        // SUCCESSFULLY.
        this.init = true;

        InneractiveAdManager.initialize(activity, config.appId);
        // The status from this listener decides the outcome. On SUCCESSFULLY, privacy runs before
        // the three loads so the first requests carry the consent values. Any other status clears
        // init and reports -600001 with the status name in the message.
        InneractiveAdManager.initialize(activity, config.appId, status -> {
            String message = "method: onFyberMarketplaceInitialized, status: " + status.name();
            Log.d(TAG, message);
            if (OnFyberMarketplaceInitializedListener.FyberInitStatus.SUCCESSFULLY == status) {
                updatePrivacy();
                loadRewardAdvert();
                loadInterstitialAdvert();
                loadBannerAdvert();

                if (callback != null) callback.onAdapterInitSuccessful(getAdvertCode());
            } else {
                this.init = false;
                if (callback != null) callback.onAdapterInitFailed(getAdvertCode(), new Yodo1MasError(-600001, message));
            }
        });
    }

    @Override
    public void updatePrivacy() {
        super.updatePrivacy();
        // Copies the helper's GDPR consent flag straight to the SDK.
        InneractiveAdManager.setGdprConsent(Yodo1MasHelper.getInstance().isGDPRUserConsent());
        // Sends one of two fixed US privacy strings, chosen by the helper's CCPA do-not-sell flag.
        InneractiveAdManager.setUSPrivacyString(Yodo1MasHelper.getInstance().isCCPADoNotSell() ? "1YYN" : "1YNN");
    }

    @Override
    public boolean isRewardAdvertLoaded() {
        // Asks the SDK spot whether it is ready, rather than reading rewardState.
        return rewardAd != null && rewardAd.isReady();
    }

    @Override
    public void loadRewardAdvert(Activity activity) {
        super.loadRewardAdvert(activity);
        if (!isInitSDK())
            return;
        // Builds the spot once, with a full-screen controller and rewardListener. Later loads
        // reuse that spot until dismissRewardAdvert nulls it.
        if (rewardAd == null) {
            rewardAd = InneractiveAdSpotManager.get().createSpot();
            InneractiveFullscreenUnitController videoUnitController = new InneractiveFullscreenUnitController();
            rewardAd.addUnitController(videoUnitController);
            rewardAd.setRequestListener(rewardListener);
        }
        // LOADING blocks a second request. For example, two load calls before any response issue
        // one request, because the first call sets LOADING. NONE and LOADED both allow a new
        // request.
        if (rewardAd != null && rewardState != AdvertState.LOADING) {
            Log.d(TAG, "method: loadRewardAdvert, loading reward ad...");
            InneractiveAdRequest request = new InneractiveAdRequest("");
            rewardAd.requestAd(request);
            rewardState = AdvertState.LOADING;
        }
    }

    @Override
    public void showRewardAdvert(Activity activity, JSONObject advertInfo, AdvertCallback callback) {
        super.showRewardAdvert(activity, advertInfo, callback);

        // Shows only when the base class's isCanShow check passes for the reward type.
        if (isCanShow(Yodo1Mas.AdType.Reward, callback)) {
            Log.d(TAG, "method: showRewardAdvert, show reward ad...");
            // The cast holds because loadRewardAdvert only ever adds an
            // InneractiveFullscreenUnitController to this spot.
            InneractiveFullscreenUnitController selectedUnitController = (InneractiveFullscreenUnitController) rewardAd.getSelectedUnitController();
            selectedUnitController.show(activity);
            // Resetting to NONE means the reload started from onAdDismissed is not held back by
            // the state guard.
            rewardState = AdvertState.NONE;
        }
    }

    @Override
    public void dismissRewardAdvert() {
        super.dismissRewardAdvert();
        // Destroying and nulling the spot makes the next load build a fresh spot and attach the
        // listener again.
        if (rewardAd != null) {
            rewardAd.destroy();
        }
        rewardAd = null;
    }

    @Override
    public boolean isInterstitialAdvertLoaded() {
        return interstitialAd != null && interstitialAd.isReady();
    }

    @Override
    public void loadInterstitialAdvert(Activity activity) {
        super.loadInterstitialAdvert(activity);
        if (!isInitSDK())
            return;

        if (interstitialAd == null) {
            interstitialAd = InneractiveAdSpotManager.get().createSpot();
            InneractiveFullscreenUnitController videoUnitController = new InneractiveFullscreenUnitController();
            interstitialAd.addUnitController(videoUnitController);
            interstitialAd.setRequestListener(interstitialListener);
        }

        // Same guard as the reward load: only a pending request blocks a new one.
        if (interstitialAd != null && interstitialState != AdvertState.LOADING) {
            Log.d(TAG, "method: loadInterstitialAdvert, loading interstitial ad...");
            InneractiveAdRequest request = new InneractiveAdRequest("");
            interstitialAd.requestAd(request);
            interstitialState = AdvertState.LOADING;
        }
    }

    @Override
    public void showInterstitialAdvert(Activity activity, JSONObject advertInfo, AdvertCallback callback) {
        super.showInterstitialAdvert(activity, advertInfo, callback);

        if (isCanShow(Yodo1Mas.AdType.Interstitial, callback)) {
            Log.d(TAG, "method: showInterstitialAdvert, show interstitial ad...");
            // The cast relies on the full-screen controller added in loadInterstitialAdvert.
            InneractiveFullscreenUnitController selectedUnitController = (InneractiveFullscreenUnitController) interstitialAd.getSelectedUnitController();
            selectedUnitController.show(activity);
            // Cleared after showing so the dismissal-triggered reload can issue its request.
            interstitialState = AdvertState.NONE;
        }
    }

    @Override
    public void dismissInterstitialAdvert() {
        super.dismissInterstitialAdvert();
        // The next loadInterstitialAdvert creates a new spot because this one is nulled here.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        interstitialAd = null;
    }

    @Override
    public boolean isBannerAdvertLoaded() {
        // Readiness comes from the SDK spot, not from bannerState.
        return bannerAd != null && bannerAd.isReady();
    }

    @Override
    public void loadBannerAdvert(Activity activity) {
        super.loadBannerAdvert(activity);
        if (!isInitSDK())
            return;

        // Banner spots use an ad-view controller instead of a full-screen one, and the show path
        // casts to that type.
        if (bannerAd == null) {
            bannerAd = InneractiveAdSpotManager.get().createSpot();
            InneractiveAdViewUnitController inneractiveAdViewUnitController = new InneractiveAdViewUnitController();
            bannerAd.addUnitController(inneractiveAdViewUnitController);
            bannerAd.setRequestListener(bannerListener);
        }

        // bannerState is inherited rather than declared here, but the guard works like the reward
        // and interstitial guards.
        if (bannerAd != null && bannerState != AdvertState.LOADING) {
            Log.d(TAG, "method: loadBannerAdvert, loading banner ad...");
            InneractiveAdRequest request = new InneractiveAdRequest("");
            bannerAd.requestAd(request);
            bannerState = AdvertState.LOADING;
        }
    }

    @Override
    public void showBannerAdvert(Activity activity, JSONObject advertInfo, AdvertCallback callback) {
        super.showBannerAdvert(activity, advertInfo, callback);

        if (isCanShow(Yodo1Mas.AdType.Banner, callback)) {
            Log.d(TAG, "method: showBannerAdvert, show banner ad...");
            // The banner view is bound into the wrapper only once. Later shows place the same
            // wrapper again without rebinding.
            if (mBannerWrapperView == null) {
                mBannerWrapperView = new RelativeLayout(activity);
                InneractiveAdViewUnitController inneractiveAdViewUnitController = (InneractiveAdViewUnitController) bannerAd.getSelectedUnitController();
                inneractiveAdViewUnitController.bindView(mBannerWrapperView);
            }
            if (mBannerWrapperView != null) {
                // Hands the wrapper and the caller's advertInfo to the banner helper for
                // placement.
                Yodo1MasBanner.showBanner(activity, mBannerWrapperView, advertInfo);
            }
        }
    }

    @Override
    public void dismissBannerAdvert(boolean destroy) {
        super.dismissBannerAdvert(destroy);
        // Nothing happens when no banner spot exists. Otherwise the wrapper is always removed, and
        // a destroying dismiss also drops the spot, wrapper and state before starting a new load.
        if (bannerAd != null) {
            if (mBannerWrapperView != null)
                Yodo1MasBanner.removeBanner(mBannerWrapperView);
            if (destroy) {
                bannerAd.destroy();
                bannerAd = null;
                mBannerWrapperView = null;
                bannerState = AdvertState.NONE;
                // State was reset to NONE just above, so this load is not skipped by the LOADING
                // guard and creates a new spot.
                loadBannerAdvert();
            }
        }
    }

    @Override
    public void onActivityDestroy(Activity activity) {
        super.onActivityDestroy(activity);
        // Only the banner spot is destroyed here, and then the SDK-wide destroy call runs.
        if (bannerAd != null) {
            bannerAd.destroy();
        }

        InneractiveAdManager.destroy();
    }

    /**
     * One listener instance serves every reward spot this adapter creates, since each new spot is
     * given this same field.
     */
    private final InneractiveAdSpot.RequestListener rewardListener = new InneractiveAdSpot.RequestListener() {

        @Override
        public void onInneractiveSuccessfulAdRequest(InneractiveAdSpot inneractiveAdSpot) {
            Log.d(TAG, "method: onInneractiveSuccessfulAdRequest, reward: ");
            // Marked LOADED before the controller is wired, so the state reflects the response
            // even if wiring fails.
            rewardState = AdvertState.LOADED;
            // Listeners are set on the controller selected for this response, so each successful
            // load rewires them.
            InneractiveFullscreenUnitController controller = (InneractiveFullscreenUnitController) rewardAd.getSelectedUnitController();
            controller.setRewardedListener(adSpot -> {
                Log.d(TAG, "method: onAdRewarded, reward: ");
                // The rewarded event is reported as 2001, separate from the impression and
                // dismissal codes.
                callback(2001, Yodo1Mas.AdType.Reward, TAG + ":{method: onAdRewarded, reward: }");
            });
            controller.setEventsListener(new InneractiveFullscreenAdEventsListener() {
                @Override
                public void onAdImpression(InneractiveAdSpot inneractiveAdSpot) {
                    Log.d(TAG, "method: onAdImpression, reward: ");
                    // Impressions are reported as 1001 for the reward type.
                    callback(1001, Yodo1Mas.AdType.Reward, TAG + ":{method: onAdImpression, reward: }");
                }

                @Override
                public void onAdClicked(InneractiveAdSpot inneractiveAdSpot) {
                    Log.d(TAG, "method: onAdClicked, reward: ");
                }

                @Override
                public void onAdWillOpenExternalApp(InneractiveAdSpot inneractiveAdSpot) {
                    Log.d(TAG, "method: onAdWillOpenExternalApp, reward: ");
                }

                @Override
                public void onAdEnteredErrorState(InneractiveAdSpot inneractiveAdSpot, InneractiveUnitController.AdDisplayError adDisplayError) {
                    Log.d(TAG, "method: onAdEnteredErrorState, reward: ");
                }

                @Override
                public void onAdWillCloseInternalBrowser(InneractiveAdSpot inneractiveAdSpot) {
                    Log.d(TAG, "method: onAdWillCloseInternalBrowser, reward: ");
                }

                @Override
                public void onAdDismissed(InneractiveAdSpot inneractiveAdSpot) {
                    Log.d(TAG, "method: onAdDismissed, reward: ");
                    // Dismissal is reported as 1002, and then a new load starts on the existing
                    // spot, whose state the show already set to NONE.
                    callback(1002, Yodo1Mas.AdType.Reward, TAG + ":{method: onAdDismissed, reward: }");
                    loadRewardAdvert();
                }
            });
        }

        @Override
        public void onInneractiveFailedAdRequest(InneractiveAdSpot inneractiveAdSpot, InneractiveErrorCode inneractiveErrorCode) {
            String message = "method: onInneractiveFailedAdRequest, reward errorCode:" + inneractiveErrorCode.name();
            Log.d(TAG, message);
            // Without this reset the state would stay LOADING and the delayed reload below would
            // be skipped by the guard in loadRewardAdvert.
            rewardState = AdvertState.NONE;
            // All three formats use -600202 for failed requests, with the SDK error code name in
            // the message.
            Yodo1MasError error = new Yodo1MasError(-600202, TAG + ":{" + message + "}");
            callback(error, Yodo1Mas.AdType.Reward);

            // The base class's nextReward is called before the delayed reload is scheduled.
            nextReward();
            loadRewardAdvertDelayed();
        }
    };

    /**
     * Mirrors rewardListener but sets no rewarded listener, so only impression and dismissal
     * events are forwarded.
     */
    private final InneractiveAdSpot.RequestListener interstitialListener = new InneractiveAdSpot.RequestListener() {
        @Override
        public void onInneractiveSuccessfulAdRequest(InneractiveAdSpot inneractiveAdSpot) {
            Log.d(TAG, "method: onInneractiveSuccessfulAdRequest, interstitial: ");
            // Set before wiring events, as in the reward listener.
            interstitialState = AdvertState.LOADED;
            // Reads the controller from the interstitialAd field, which is the spot that owns this
            // listener.
            InneractiveFullscreenUnitController controller = (InneractiveFullscreenUnitController) interstitialAd.getSelectedUnitController();
            controller.setEventsListener(new InneractiveFullscreenAdEventsListener() {
                @Override
                public void onAdImpression(InneractiveAdSpot inneractiveAdSpot) {
                    Log.d(TAG, "method: onAdImpression, interstitial: ");
                    // Impressions are reported as 1001 for the interstitial type.
                    callback(1001, Yodo1Mas.AdType.Interstitial, TAG + ":{method: onAdImpression, interstitial: }");
                }

                @Override
                public void onAdClicked(InneractiveAdSpot inneractiveAdSpot) {
                    Log.d(TAG, "method: onAdClicked, interstitial: ");
                }

                @Override
                public void onAdWillOpenExternalApp(InneractiveAdSpot inneractiveAdSpot) {
                    Log.d(TAG, "method: onAdWillOpenExternalApp, interstitial: ");
                }

                @Override
                public void onAdEnteredErrorState(InneractiveAdSpot inneractiveAdSpot, InneractiveUnitController.AdDisplayError adDisplayError) {
                    Log.d(TAG, "method: onAdEnteredErrorState, interstitial: ");
                }

                @Override
                public void onAdWillCloseInternalBrowser(InneractiveAdSpot inneractiveAdSpot) {
                    Log.d(TAG, "method: onAdWillCloseInternalBrowser, interstitial: ");
                }

                @Override
                public void onAdDismissed(InneractiveAdSpot inneractiveAdSpot) {
                    // Reports 1002 for the interstitial type, then reloads. The state was set to
                    // NONE by the show, so the request goes out.
                    Log.d(TAG, "method: onAdWillCloseInternalBrowser, interstitial: ");
                    callback(1002, Yodo1Mas.AdType.Interstitial, TAG + ":{method: onAdWillCloseInternalBrowser, interstitial: }");
                    loadInterstitialAdvert();
                }
            });
        }

        @Override
        public void onInneractiveFailedAdRequest(InneractiveAdSpot inneractiveAdSpot, InneractiveErrorCode inneractiveErrorCode) {
            String message = "method: onInneractiveFailedAdRequest, interstitial: errorCode: " + inneractiveErrorCode.name();
            Log.d(TAG, message);
            // Cleared so that loadInterstitialAdvertDelayed can issue its request.
            interstitialState = AdvertState.NONE;
            Yodo1MasError error = new Yodo1MasError(-600202, TAG + ":{" + message + "}");
            callback(error, Yodo1Mas.AdType.Interstitial);

            // nextInterstitial runs before the delayed reload, in the same order as the reward
            // failure path.
            nextInterstitial();
            loadInterstitialAdvertDelayed();
        }
    };

    /**
     * Unlike the full-screen listeners, nothing here triggers a reload after display. New banner
     * requests come from dismissBannerAdvert(true) or the failure path.
     */
    private final InneractiveAdSpot.RequestListener bannerListener = new InneractiveAdSpot.RequestListener() {
        @Override
        public void onInneractiveSuccessfulAdRequest(InneractiveAdSpot inneractiveAdSpot) {
            Log.d(TAG, "method: onInneractiveSuccessfulAdRequest, banner: ");
            // Marks the banner loaded before its view events are wired.
            bannerState = AdvertState.LOADED;
            // The cast matches the ad-view controller added in loadBannerAdvert.
            InneractiveAdViewUnitController controller = (InneractiveAdViewUnitController) bannerAd.getSelectedUnitController();
            controller.setEventsListener(new InneractiveAdViewEventsListener() {
                @Override
                public void onAdImpression(InneractiveAdSpot adSpot) {
                    Log.d(TAG, "method: onLoggingImpression, banner: ");
                    // The impression returns bannerState to NONE, before the 1001 event is
                    // reported.
                    bannerState = AdvertState.NONE;

                    callback(1001, Yodo1Mas.AdType.Banner, TAG + ":{method: onLoggingImpression, banner: }");
                }

                @Override
                public void onAdClicked(InneractiveAdSpot adSpot) {
                    Log.d(TAG, "method: onAdClicked, banner: ");
                }

                @Override
                public void onAdWillCloseInternalBrowser(InneractiveAdSpot adSpot) {
                    Log.d(TAG, "method: onAdWillCloseInternalBrowser, banner: ");

                    // For banners, 1002 is sent when the internal browser closes, and no other
                    // banner event reports 1002.
                    callback(1002, Yodo1Mas.AdType.Banner, TAG + ":{method: onAdWillCloseInternalBrowser, banner: }");
                }

                @Override
                public void onAdWillOpenExternalApp(InneractiveAdSpot adSpot) {
                    Log.d(TAG, "method: onAdWillOpenExternalApp, banner: ");
                }

                @Override
                public void onAdEnteredErrorState(InneractiveAdSpot adSpot, InneractiveUnitController.AdDisplayError error) {
                    Log.d(TAG, "method: onAdEnteredErrorState, banner: ");
                }

                @Override
                public void onAdExpanded(InneractiveAdSpot adSpot) {
                    Log.d(TAG, "method: onAdExpanded, banner: ");
                }

                @Override
                public void onAdResized(InneractiveAdSpot adSpot) {
                    Log.d(TAG, "method: onAdResized, banner: ");
                }

                @Override
                public void onAdCollapsed(InneractiveAdSpot adSpot) {
                    Log.d(TAG, "method: onAdCollapsed, banner: ");
                }
            });
        }

        @Override
        public void onInneractiveFailedAdRequest(InneractiveAdSpot inneractiveAdSpot, InneractiveErrorCode inneractiveErrorCode) {
            String message = "method: onInneractiveFailedAdRequest, errorcode: " + inneractiveErrorCode.name();
            Log.d(TAG, message);
            // Reset so that loadBannerAdvertDelayed can pass the LOADING guard.
            bannerState = AdvertState.NONE;
            Yodo1MasError error = new Yodo1MasError(-600202, TAG + ":{" + message + "}");
            callback(error, Yodo1Mas.AdType.Banner);

            // nextBanner runs before the delayed reload, matching the other two formats.
            nextBanner();
            loadBannerAdvertDelayed();
        }
    };
}
