// Stand-in for the Yandex Mobile Ads SDK, an ad service that is not rebuilt here: only what the adapter calls.
package com.yandex.mobile.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/** What the stand-in's ads share: a block id, and a load that, like the real SDK's, fails for no block. */
public abstract class AdBlock {

    protected final Handler handler = new Handler(Looper.getMainLooper());
    protected boolean loaded;
    private String blockId;

    public String getBlockId() {
        return blockId;
    }

    public void setBlockId(String blockId) {
        this.blockId = blockId;
    }

    /**
     * Ignores the request; the real SDK fetches ads over the network.
     */
    public void loadAd(AdRequest request) {
        handler.post(() -> {
            if (TextUtils.isEmpty(blockId)) {
                onFailedToLoad(new AdRequestError("the block id is empty"));
            } else {
                loaded = true;
                onLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void destroy() {
        loaded = false;
        handler.removeCallbacksAndMessages(null);
    }

    protected abstract void onLoaded();

    protected abstract void onFailedToLoad(AdRequestError error);
}
