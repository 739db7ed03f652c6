// Stand-in for the Yandex Mobile Ads SDK, an ad service that is not rebuilt here: only what the adapter calls.
package com.yandex.mobile.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private AdEventListener listener;
    private final AdBlock block = new AdBlock() {
        @Override
        protected void onLoaded() {
            listener.onAdLoaded();
        }

        @Override
        protected void onFailedToLoad(AdRequestError error) {
            listener.onAdFailedToLoad(error);
        }
    };

    public AdView(Context context) {
        super(context);
    }

    public void setAdEventListener(AdEventListener listener) {
        this.listener = listener;
    }

    /**
     * Ignored in this stub; the real AdView sizes its banner by it.
     */
    public void setAdSize(AdSize size) {
    }

    public String getBlockId() {
        return block.getBlockId();
    }

    public void setBlockId(String blockId) {
        block.setBlockId(blockId);
    }

    public void loadAd(AdRequest request) {
        block.loadAd(request);
    }

    /** A loaded banner is opened once it is in a window. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (block.isLoaded()) {
            block.handler.post(listener::onAdOpened);
        }
    }

    public void destroy() {
        block.destroy();
    }
}
