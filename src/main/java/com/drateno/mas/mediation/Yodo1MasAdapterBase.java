/*
 * Forms the base every network adapter extends. Subclasses override the per-type loaded check and
 * the load, show and dismiss hooks; the defaults do nothing and report not loaded. Each ad type
 * has a list of ad ids and a rotating index: the get...AdId methods return the current id, and
 * next... advances it, wrapping at the end. isCanShow stores a caller's callback for a type once
 * that ad is loaded. The callback methods then send later events to whichever callback was stored
 * last for that type. Delayed loads repost the no-argument load to the main thread after five
 * seconds.
 */
package com.drateno.mas.mediation;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.drateno.mas.Yodo1Mas;
import com.drateno.mas.analytics.Yodo1MasSensorHelper;
import com.drateno.mas.error.Yodo1MasError;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * The contract between the MAS core and an ad network's adapter.
 */
public abstract class Yodo1MasAdapterBase {

    public enum AdvertState {
        NONE, LOADING, LOADED
    }

    public static class Config {
        public String appId;
    }

    public static class AdId {
        public final String adId;

        public AdId(String adId) {
            this.adId = adId;
        }
    }

    public interface InitCallback {
        void onAdapterInitSuccessful(String advertCode);

        void onAdapterInitFailed(String advertCode, Yodo1MasError error);
    }

    public interface AdvertCallback {
        void onAdvertEvent(int code, Yodo1Mas.AdType type, String message);

        void onAdvertError(Yodo1MasError error, Yodo1Mas.AdType type);
    }

    /**
     * Wait before each delayed load runs, in milliseconds.
     */
    private static final long RETRY_DELAY_MILLIS = 5000;

    /**
     * Built from the runtime subclass name, so each adapter's log lines carry its own class, e.g.
     * "[SomeAdapter]".
     */
    protected final String TAG = "[" + getClass().getSimpleName() + "]";
    /**
     * Stays false unless a subclass sets it; isInitSDK only reports it.
     */
    protected boolean init;
    /**
     * Set by initSDK and read by the no-argument loads, so it stays null until then. A subclass's
     * initSDK override sets it only if it calls super.
     */
    protected Activity currentActivity;
    protected AdvertState bannerState = AdvertState.NONE;

    public final List<AdId> rewardAdIds = new ArrayList<>();
    public final List<AdId> interstitialAdIds = new ArrayList<>();
    public final List<AdId> bannerAdIds = new ArrayList<>();

    /**
     * Current position in each type's id list; a type with no entry counts as index 0.
     */
    private final Map<Yodo1Mas.AdType, Integer> adIdIndexes = new EnumMap<>(Yodo1Mas.AdType.class);
    /**
     * One callback per type, so a later successful isCanShow replaces the earlier listener.
     */
    private final Map<Yodo1Mas.AdType, AdvertCallback> advertCallbacks = new EnumMap<>(Yodo1Mas.AdType.class);
    /**
     * Bound to the main looper, so delayed loads run on the UI thread whatever thread scheduled
     * them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public abstract String getAdvertCode();

    public abstract String getSDKVersion();

    public abstract String getMediationVersion();

    public void initSDK(Activity activity, Config config, InitCallback callback) {
        currentActivity = activity;
    }

    public boolean isInitSDK() {
        return init;
    }

    public void updatePrivacy() {
    }

    public void onActivityDestroy(Activity activity) {
    }

    //region Reward

    public boolean isRewardAdvertLoaded() {
        // Because the defaults report not loaded, isCanShow refuses every type a subclass leaves
        // unoverridden.
        return false;
    }

    public void loadRewardAdvert(Activity activity) {
    }

    public void loadRewardAdvert() {
        loadRewardAdvert(currentActivity);
    }

    public void loadRewardAdvertDelayed() {
        // The method reference runs the no-argument load, so currentActivity is read when the load
        // runs, not when it is scheduled.
        handler.postDelayed(this::loadRewardAdvert, RETRY_DELAY_MILLIS);
    }

    public void showRewardAdvert(Activity activity, JSONObject extra, AdvertCallback callback) {
    }

    public void dismissRewardAdvert() {
    }

    public void nextReward() {
        next(Yodo1Mas.AdType.Reward, rewardAdIds);
    }

    public AdId getRewardAdId() {
        return current(Yodo1Mas.AdType.Reward, rewardAdIds);
    }

    //endregion

    //region Interstitial

    public boolean isInterstitialAdvertLoaded() {
        return false;
    }

    public void loadInterstitialAdvert(Activity activity) {
    }

    public void loadInterstitialAdvert() {
        loadInterstitialAdvert(currentActivity);
    }

    public void loadInterstitialAdvertDelayed() {
        handler.postDelayed(this::loadInterstitialAdvert, RETRY_DELAY_MILLIS);
    }

    public void showInterstitialAdvert(Activity activity, JSONObject extra, AdvertCallback callback) {
    }

    public void dismissInterstitialAdvert() {
    }

    public void nextInterstitial() {
        next(Yodo1Mas.AdType.Interstitial, interstitialAdIds);
    }

    public AdId getInterstitialAdId() {
        return current(Yodo1Mas.AdType.Interstitial, interstitialAdIds);
    }

    //endregion

    //region Banner

    public boolean isBannerAdvertLoaded() {
        return false;
    }

    public void loadBannerAdvert(Activity activity) {
    }

    public void loadBannerAdvert() {
        loadBannerAdvert(currentActivity);
    }

    public void loadBannerAdvertDelayed() {
        handler.postDelayed(this::loadBannerAdvert, RETRY_DELAY_MILLIS);
    }

    public void showBannerAdvert(Activity activity, JSONObject extra, AdvertCallback callback) {
    }

    public void dismissBannerAdvert(boolean destroy) {
    }

    public void nextBanner() {
        next(Yodo1Mas.AdType.Banner, bannerAdIds);
    }

    public AdId getBannerAdId() {
        return current(Yodo1Mas.AdType.Banner, bannerAdIds);
    }

    //endregion

    private void next(Yodo1Mas.AdType type, List<AdId> adIds) {
        // An empty list is skipped, which avoids a modulo by zero.
        if (!adIds.isEmpty()) {
            // E.g. with 3 ids, index 2 becomes (2+1)%3 = 0, back to the first id.
            adIdIndexes.put(type, (adIdIndexes.getOrDefault(type, 0) + 1) % adIds.size());
        }
    }

    private AdId current(Yodo1Mas.AdType type, List<AdId> adIds) {
        // The index is reduced again in case the list shrank after it was stored, e.g. index 4
        // with 3 ids picks id 1; an empty list gives null.
        return adIds.isEmpty() ? null : adIds.get(adIdIndexes.getOrDefault(type, 0) % adIds.size());
    }

    private boolean isLoaded(Yodo1Mas.AdType type) {
        switch (type) {
            case Reward:
                return isRewardAdvertLoaded();
            case Interstitial:
                return isInterstitialAdvertLoaded();
            // Banner is the only remaining value, so the default branch covers it.
            default:
                return isBannerAdvertLoaded();
        }
    }

    /**
     * When the ad of that type is loaded, keeps the callback for its events and answers true; else tells the callback.
     */
    protected boolean isCanShow(Yodo1Mas.AdType type, AdvertCallback callback) {
        // The callback is stored only on success, so a failed check leaves any earlier callback
        // for the type in place.
        if (isLoaded(type)) {
            advertCallbacks.put(type, callback);
            return true;
        }
        String message = TAG + ":{method: isCanShow, " + type + " ad is not loaded}";
        Log.d(TAG, message);
        // With a null callback, the failure is only logged.
        if (callback != null) {
            callback.onAdvertError(new Yodo1MasError(-600201, message), type);
        }
        return false;
    }

    protected void callback(int code, Yodo1Mas.AdType type, String message) {
        Log.d(TAG, "method: callback, type: " + type + ", code: " + code + ", message: " + message);
        // Events for a type that never passed isCanShow are logged and dropped.
        AdvertCallback callback = advertCallbacks.get(type);
        if (callback != null) {
            callback.onAdvertEvent(code, type, message);
        }
    }

    protected void callback(Yodo1MasError error, Yodo1Mas.AdType type) {
        Log.d(TAG, "method: callback, type: " + type + ", error: " + error.getCode() + ", message: " + error.getMessage());
        AdvertCallback callback = advertCallbacks.get(type);
        if (callback != null) {
            callback.onAdvertError(error, type);
        }
    }

    protected void trackAdRequest(Yodo1Mas.AdType type, Yodo1MasSensorHelper.AdResult result) {
        // Here it only logs, with the adapter's code; nothing else is recorded.
        Log.d(TAG, "method: trackAdRequest, advertCode: " + getAdvertCode() + ", type: " + type + ", result: " + result);
    }
}
