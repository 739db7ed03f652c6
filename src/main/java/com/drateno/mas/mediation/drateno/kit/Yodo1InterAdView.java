/*
 * Fetches one fixed image over NoHttp and shows it as a full-screen dialog interstitial. It
 * reports each stage through a single OnYodo1AdsCallBack. Construction starts the image request at
 * once, and its answer stores the bitmap in image and signals load success or failure.
 * showYodo1Ads then builds its view from that stored image, and removeYodo1Ads dismisses the
 * dialog it left in dialog. A tap on the image reports a click and hands off to
 * Yodo1MasYodo1Adapter.goYodo1Web.
 */
package com.drateno.mas.mediation.drateno.kit;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.drateno.mas.mediation.drateno.Yodo1MasYodo1Adapter;
import com.drateno.nohttp.NoHttp;
import com.drateno.nohttp.RequestMethod;
import com.drateno.nohttp.rest.OnResponseListener;
import com.drateno.nohttp.rest.RequestQueue;
import com.drateno.nohttp.rest.Response;

/**
 * Drateno's own interstitial: an image shown full screen.
 */
public class Yodo1InterAdView {

    private static final String IMAGE_URL = "https://ads-cdn.example/media/ad-test-resource/ad-interstitial1.png";

    public interface OnYodo1AdsCallBack {

        void setOnAdClickListener();

        void setOnAdCloseListener();

        void setOnAdShowSuccessListener();

        void setOnAdLoadSuccessListener();

        void setOnAdLoadFailedListener();
    }

    private OnYodo1AdsCallBack adsCallBack;
    private Bitmap image;
    private Dialog dialog;

    /**
     * loadAds runs here, before any setOnYodo1AdsCallback call, so the callback has to be set
     * before the request answers, since the handlers call adsCallBack without a null check.
     */
    public Yodo1InterAdView(Activity activity) {
        loadAds();
    }

    public void setOnYodo1AdsCallback(OnYodo1AdsCallBack callBack) {
        adsCallBack = callBack;
    }

    public void loadAds() {
        RequestQueue requestQueue = NoHttp.newRequestQueue();
        requestQueue.add(0, NoHttp.createImageRequest(IMAGE_URL, RequestMethod.GET), new OnResponseListener<Bitmap>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<Bitmap> response) {
                image = response.get();
                adsCallBack.setOnAdLoadSuccessListener();
            }

            @Override
            public void onFailed(int what, Response<Bitmap> response) {
                adsCallBack.setOnAdLoadFailedListener();
            }

            @Override
            public void onFinish(int what) {
                // Stops the queue this load created, so repeated loads do not leave their
                // dispatcher threads running.
                requestQueue.stop();
            }
        });
    }

    public void showYodo1Ads(Activity activity) {
        ImageView imageView = new ImageView(activity);
        imageView.setImageBitmap(image);
        imageView.setOnClickListener(view -> {
            adsCallBack.setOnAdClickListener();
            Yodo1MasYodo1Adapter.goYodo1Web(activity);
        });
        dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(imageView);
        // The show and dismiss listeners turn the dialog's lifecycle into the show and close
        // callbacks, so every way of closing, a back press or removeYodo1Ads, reports a close.
        dialog.setOnShowListener(d -> adsCallBack.setOnAdShowSuccessListener());
        dialog.setOnDismissListener(d -> adsCallBack.setOnAdCloseListener());
        dialog.show();
    }

    public void removeYodo1Ads() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
