/*
 * Connects a built-in ad source to the mediation base class and serves rewarded video,
 * interstitial and banner ads through it. Initialization marks the adapter ready and starts
 * loading all three formats. Each format then reports loads through trackAdRequest and show, close
 * and error events through the base class callback methods. Rewarded readiness comes from
 * Yodo1VideoAds itself, while the interstitial and banner use AdvertState fields that move from
 * NONE to LOADING to LOADED through their listeners and are reset on show, failure or cleanup. The
 * banner is an ImageView filled by a NoHttp image download, and clicking it opens a fixed web
 * page.
 */
package com.drateno.mas.mediation.drateno;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.drateno.mas.Yodo1Mas;
import com.drateno.mas.analytics.Yodo1MasSensorHelper;
import com.drateno.mas.error.Yodo1MasError;
import com.drateno.mas.helper.Yodo1MasBanner;
import com.drateno.mas.mediation.Yodo1MasAdapterBase;
import com.drateno.mas.mediation.drateno.kit.Yodo1InterAdView;
import com.drateno.mas.mediation.drateno.kit.Yodo1VideoAds;
import com.drateno.mas.mediation.drateno.kit.Yodo1VideoCallback;
import com.drateno.nohttp.NoHttp;
import com.drateno.nohttp.RequestMethod;
import com.drateno.nohttp.rest.CacheMode;
import com.drateno.nohttp.rest.OnResponseListener;
import com.drateno.nohttp.rest.Request;
import com.drateno.nohttp.rest.RequestQueue;
import com.drateno.nohttp.rest.Response;

import org.json.JSONObject;

public class Yodo1MasYodo1Adapter extends Yodo1MasAdapterBase {

    /**
     * Created on the first interstitial load and set back to null by dismissInterstitialAdvert, so
     * the next load builds a new view.
     */
    private Yodo1InterAdView interstitialAd;
    private ImageView bannerAd;

    /**
     * Set to LOADING on each load request, LOADED by the load-success listener, and back to NONE
     * on show or load failure.
     */
    private AdvertState interstitialState = AdvertState.NONE;

    public static final String Drateno_WEB_URL = "https://ads-web.example/";

    @Override
    public void initSDK(final Activity activity, final Config config, final InitCallback callback) {
        // The base class runs first, and then the adapter checks its own init flag.
        super.initSDK(activity, config, callback);

        // The three loads start only on the first initialization, but the callback below runs on
        // every call, even a repeated one.
        if (!isInitSDK()) {
            init = true;

            loadRewardAdvert();
            loadInterstitialAdvert();
            loadBannerAdvert();
        }

        // Reports success with the code returned by getAdvertCode.
        if (callback != null) callback.onAdapterInitSuccessful(this.getAdvertCode());

    }

    @Override
    public String getAdvertCode() {
        return "drateno";
    }

    @Override
    public String getMediationVersion() {
        return "4.1.0";
    }

    @Override
    public String getSDKVersion() {
        return "1.0.0";
    }

    //region 激励广告
    @Override
    public boolean isRewardAdvertLoaded() {
        // The base result is discarded, and readiness is taken only from Yodo1VideoAds.
        super.isRewardAdvertLoaded();
        return Yodo1VideoAds.isReady();
    }

    @Override
    public void loadRewardAdvert(final Activity activity) {
        super.loadRewardAdvert(activity);
        // Before initSDK has set the init flag, this does nothing.
        if (!isInitSDK()) return;

        // The listener is registered before the load starts, so the load callbacks reach
        // rewardListener.
        Yodo1VideoAds.setYodo1VideoCallback(rewardListener);
        Yodo1VideoAds.loadYodo1Video(activity);
        Log.d(TAG, "method: loadRewardAdvert, loading interstitial ad...");
    }

    @Override
    public void showRewardAdvert(final Activity activity, final JSONObject options, final AdvertCallback callback) {
        super.showRewardAdvert(activity, options, callback);

        // Nothing is shown unless isCanShow permits this type with the given callback.
        if (isCanShow(Yodo1Mas.AdType.Reward, callback)) {
            Log.d(TAG, "method: showRewardAdvert, show reward ad...");
            Yodo1VideoAds.showVideoAds(activity);
        }
    }


    @Override
    public void dismissRewardAdvert() {
        // Adds nothing to the base behavior.
        super.dismissRewardAdvert();
    }

    /**
     * Handles rewarded-video events and reports them to the base class under AdType.Reward, which
     * makes no local state change. Readiness is read from Yodo1VideoAds instead.
     */
    private final Yodo1VideoCallback rewardListener = new Yodo1VideoCallback() {

        /**
         * 视频点击
         */
        @Override
        public void onVideoClicked() {
            final String method = "onVideoClicked";
            Log.d(TAG, "method: " + method + ", reward: ");
        }

        /**
         * 视频关闭
         */
        @Override
        public void onVideoClosed() {
            final String method = "onVideoClosed";
            Log.d(TAG, "method: " + method + ", reward: ");
            // After the close is reported, a new load starts so that another video is ready for
            // the next show.
            callback(1002, Yodo1Mas.AdType.Reward, TAG + ":{method: " + method + ", reward: }");
            loadRewardAdvert();
        }

        /**
         * 视频播放奖励
         */
        @Override
        public void onVideoReward() {
            final String method = "onVideoReward";
            Log.d(TAG, "method: " + method + ", reward: ");
            callback(2001, Yodo1Mas.AdType.Reward, TAG + ":{method: " + method + ", reward: }");
        }

        /**
         * 视频播放展示
         */
        @Override
        public void onVideoShow() {
            final String method = "onVideoShow";
            Log.d(TAG, "method: " + method + ", reward: ");
            callback(1001, Yodo1Mas.AdType.Reward, TAG + ":{method: " + method + ", reward: }");
        }

        /**
         * 视频播放失败
         */
        @Override
        public void onVideoShowFailed(int what) {
            final String method = "onVideoShowFailed";
            Log.d(TAG, "method: " + method + ", reward: ");
            // The what argument is not used, so every show failure reports the same error code.
            Yodo1MasError error = new Yodo1MasError(-600201, TAG + ":{method: " + method + ", reward: }");
            callback(error, Yodo1Mas.AdType.Reward);
        }

        /**
         * 视频加载成功
         */
        @Override
        public void onVideoLoaded() {
            final String method = "onVideoLoaded";
            Log.d(TAG, "method: " + method + ", reward: ");
            // A successful load is only tracked. isRewardAdvertLoaded reads readiness from
            // Yodo1VideoAds.
            trackAdRequest(Yodo1Mas.AdType.Reward, Yodo1MasSensorHelper.AdResult.SUCCESS);

        }

        /**
         * 视频加载失败
         */
        @Override
        public void onVideoLoadFailed() {
            final String method = "onVideoLoadFailed";
            Log.d(TAG, "method: " + method + ", reward: ");
            // Unlike the interstitial and banner paths, a rewarded load failure schedules no retry
            // here.
            trackAdRequest(Yodo1Mas.AdType.Reward, Yodo1MasSensorHelper.AdResult.FAIL);
            Yodo1MasError error = new Yodo1MasError(-600202, TAG + ":{method: " + method + ", reward: }");
            callback(error, Yodo1Mas.AdType.Reward);
        }

    };
    //endregion

    //region 插屏广告
    @Override
    public boolean isInterstitialAdvertLoaded() {
        super.isInterstitialAdvertLoaded();
        // Both conditions are required, so a dismissed (null) view or a state reset by a show
        // reads as not loaded.
        return interstitialAd != null && interstitialState == AdvertState.LOADED;
    }

    @Override
    public void loadInterstitialAdvert(final Activity activity) {
        super.loadInterstitialAdvert(activity);
        if (!isInitSDK()) return;

        // On the first call the view is created and the listener attached, and loadAds is not
        // called here. On later calls the existing view reloads.
        if (interstitialAd == null) {
            interstitialAd = new Yodo1InterAdView(activity);
            interstitialAd.setOnYodo1AdsCallback(interstitialListener);
        } else {
            interstitialAd.loadAds();
        }

        // Either branch marks the request as LOADING until the listener reports success or
        // failure.
        interstitialState = AdvertState.LOADING;
        Log.d(TAG, "method: loadInterstitialAdvert, loading interstitial ad...");
    }

    @Override
    public void showInterstitialAdvert(final Activity activity, final JSONObject options, final AdvertCallback callback) {
        super.showInterstitialAdvert(activity, options, callback);
        if (isCanShow(Yodo1Mas.AdType.Interstitial, callback)) {
            Log.d(TAG, "method: showInterstitialAdvert, show interstitial ad...");
            interstitialAd.showYodo1Ads(activity);
            // The state is cleared right after showing, so isInterstitialAdvertLoaded returns
            // false until the next load succeeds.
            interstitialState = AdvertState.NONE;
        }
    }

    @Override
    public void dismissInterstitialAdvert() {
        super.dismissInterstitialAdvert();
        if (interstitialAd != null) {
            // The view is removed and dropped, so the next loadInterstitialAdvert goes through the
            // create branch again.
            interstitialAd.removeYodo1Ads();
        }
        interstitialAd = null;
    }

    /**
     * Interstitial listener: the load callbacks drive interstitialState, and the show and close
     * callbacks report events under AdType.Interstitial.
     */
    private final Yodo1InterAdView.OnYodo1AdsCallBack interstitialListener = new Yodo1InterAdView.OnYodo1AdsCallBack() {

        /**
         * 广告点击
         */
        @Override
        public void setOnAdClickListener() {
            final String method = "onAdClick";
            Log.d(TAG, "method: " + method + ", interstitial: ");
        }

        /**
         * 广告关闭
         */
        @Override
        public void setOnAdCloseListener() {
            final String method = "onAdClose";
            Log.d(TAG, "method: " + method + ", interstitial: ");
            callback(1002, Yodo1Mas.AdType.Interstitial, TAG + ":{method: " + method + ", interstitial: }");
            // Closing starts a new load, as the rewarded close handler does.
            loadInterstitialAdvert();
        }

        /**
         * 广告展示
         */
        @Override
        public void setOnAdShowSuccessListener() {
            final String method = "onAdShowSuccess";
            Log.d(TAG, "method: " + method + ", interstitial: ");
            callback(1001, Yodo1Mas.AdType.Interstitial, TAG + ":{method: " + method + ", interstitial: }");
        }

        @Override
        public void setOnAdLoadSuccessListener() {
            final String method = "onAdLoadSuccess";
            Log.d(TAG, "method: " + method + ", interstitial: ");
            interstitialState = AdvertState.LOADED;
            trackAdRequest(Yodo1Mas.AdType.Interstitial, Yodo1MasSensorHelper.AdResult.SUCCESS);

        }

        @Override
        public void setOnAdLoadFailedListener() {
            final String method = "onAdLoadFailed";
            Log.d(TAG, "method: " + method + ", interstitial: ");
            // The state goes back to NONE before the error is reported, then nextInterstitial runs
            // and a delayed reload is scheduled, in that order.
            interstitialState = AdvertState.NONE;
            trackAdRequest(Yodo1Mas.AdType.Interstitial, Yodo1MasSensorHelper.AdResult.FAIL);
            Yodo1MasError error = new Yodo1MasError(-600202, TAG + ":{method: " + method + ", interstitial: }");
            callback(error, Yodo1Mas.AdType.Interstitial);
            nextInterstitial();
            loadInterstitialAdvertDelayed();
        }

    };
    //endregion

    //region 横幅广告

    @Override
    public boolean isBannerAdvertLoaded() {
        super.isBannerAdvertLoaded();
        // bannerState belongs to the base class. A banner counts as loaded only once the image
        // download succeeded into an existing view.
        return bannerAd != null && bannerState == AdvertState.LOADED;
    }

    @Override
    public void loadBannerAdvert(final Activity activity) {
        super.loadBannerAdvert(activity);
        if (!isInitSDK()) return;

        // The view is built once and sized at 600 by 100 pixels. Its click handler captures the
        // activity from this first call.
        if (bannerAd == null) {
            bannerAd = new ImageView(activity);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(600, 100);
            bannerAd.setLayoutParams(layoutParams);
            bannerAd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d(TAG, "method: banner clicked");
                    goYodo1Web(activity);
                }
            });
        }

        if (null != bannerAd) {
            // This guard keeps a second download from starting while one is pending. A banner that
            // is already LOADED is downloaded again and set back to LOADING.
            if (bannerState != AdvertState.LOADING) {
                loadBannerAds(bannerAd);
                bannerState = AdvertState.LOADING;
                Log.d(TAG, "method: loadBannerAdvert, loading banner ad...");
            }
        }
    }

    @Override
    public void showBannerAdvert(final Activity activity, final JSONObject options, final AdvertCallback callback) {
        super.showBannerAdvert(activity, options, callback);

        if (isCanShow(Yodo1Mas.AdType.Banner, callback)) {
            Log.d(TAG, "method: showBannerAdvert, show banner ad...");
            // Yodo1MasBanner places the shared ImageView on screen, using the options it is given.
            Yodo1MasBanner.showBanner(activity, bannerAd, options);
        }
    }

    @Override
    public void dismissBannerAdvert(boolean clean) {
        super.dismissBannerAdvert(clean);
        if (this.bannerAd != null) {
            // The view always leaves the screen. Without clean, the view and its LOADED state are
            // kept, so the same banner can be shown again.
            Yodo1MasBanner.removeBanner(bannerAd);
            if (clean) {
                // With clean, the view and state are reset before the reload, so loadBannerAdvert
                // builds a new ImageView and its state guard does not block the download.
                bannerAd = null;
                bannerState = AdvertState.NONE;
                loadBannerAdvert();
            }
        }
    }

    @Override
    public void onActivityDestroy(Activity activity) {
        // No adapter-specific cleanup is done here.
        super.onActivityDestroy(activity);
    }

    /**
     * Downloads the banner image into the given view and updates bannerState and tracking from the
     * result.
     */
    public void loadBannerAds(ImageView imageView) {
        // Each call creates its own queue, and onFinish stops it after success or failure.
        RequestQueue requestQueue = NoHttp.newRequestQueue();
        Request<Bitmap> imageRequest = NoHttp.createImageRequest("https://ads-cdn.example/media/ad-test-resource/ad-banner1.png", RequestMethod.GET);
        OnResponseListener<Bitmap> responseListener = new OnResponseListener<Bitmap>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<Bitmap> response) { // 请求成功。
                Bitmap bitmapResponse = response.get();
                imageView.setImageBitmap(bitmapResponse);
                Log.d(TAG, "method: load onSucceed, banner: ");
                // LOADED is set only after the bitmap is in the view, so isBannerAdvertLoaded
                // never reports an empty banner.
                bannerState = AdvertState.LOADED;
                trackAdRequest(Yodo1Mas.AdType.Banner, Yodo1MasSensorHelper.AdResult.SUCCESS);
            }

            @Override
            public void onFailed(int what, Response<Bitmap> response) { // 请求失败。
                Log.d(TAG, "method: load onFailed, banner: ");
                trackAdRequest(Yodo1Mas.AdType.Banner, Yodo1MasSensorHelper.AdResult.FAIL);
                Yodo1MasError error = new Yodo1MasError(-600202, TAG + ":{method: load onFailed, banner: }");
                callback(error, Yodo1Mas.AdType.Banner);
                nextBanner();
                // The state is reset to NONE before the delayed reload, so a later
                // loadBannerAdvert call passes its LOADING guard.
                bannerState = AdvertState.NONE;
                loadBannerAdvertDelayed();
            }

            @Override
            public void onFinish(int what) {
                requestQueue.stop();
            }
        };
        // Reads from the network and falls back to a cached copy of the image if the network
        // request fails.
        imageRequest.setCacheMode(CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE);
        // The value 1 is handed back as the what argument to each listener method, none of which
        // reads it.
        requestQueue.add(1, imageRequest, responseListener);
    }
    //endregion

    public static void goYodo1Web(Activity activity) {
        // Opens the constant web address in whatever app handles a VIEW intent, launched from the
        // given activity.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(Drateno_WEB_URL));
        activity.startActivity(intent);
    }
}
