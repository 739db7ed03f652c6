// Stand-in for the AppLovin SDK, an ad service that is not rebuilt here: only what the adapter calls.
package com.applovin.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;

public class AppLovinAdView extends FrameLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AppLovinAdLoadListener loadListener;
    private AppLovinAdDisplayListener displayListener;
    private AppLovinAd ad;

    public AppLovinAdView(AppLovinAdSize size, Context context) {
        super(context);
    }

    public void setAdLoadListener(AppLovinAdLoadListener listener) {
        loadListener = listener;
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        displayListener = listener;
    }

    /** The stand-in's banners neither open full screen nor fail to display, so nothing is reported here. */
    public void setAdViewEventListener(AppLovinAdViewEventListener listener) {
    }

    /** The stand-in's banners get no clicks. */
    public void setAdClickListener(AppLovinAdClickListener listener) {
    }

    public void loadNextAd() {
        AppLovinAd loaded = new AppLovinAd();
        handler.post(() -> {
            ad = loaded;
            loadListener.adReceived(loaded);
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AppLovinAd shown = ad;
        if (shown != null) {
            handler.post(() -> displayListener.adDisplayed(shown));
        }
    }
}
