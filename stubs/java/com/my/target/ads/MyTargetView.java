// Stand-in for the myTarget SDK, an ad service that is not rebuilt here: only what the adapter calls.
package com.my.target.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class MyTargetView extends FrameLayout {

    public interface MyTargetViewListener {
        void onLoad(MyTargetView view);

        void onNoAd(String reason, MyTargetView view);

        void onShow(MyTargetView view);

        void onClick(MyTargetView view);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MyTargetViewListener listener;
    private int slotId;
    private boolean loaded;

    public MyTargetView(Context context) {
        super(context);
    }

    public void setListener(MyTargetViewListener listener) {
        this.listener = listener;
    }

    public void setSlotId(int slotId) {
        this.slotId = slotId;
    }

    /** Like the real network, refuses a request that names no slot. */
    public void load() {
        // Unlike the real SDK, which requests an ad over the network, this stub fetches nothing,
        // and any nonzero slot id reports a load on the main thread.
        handler.post(() -> {
            if (slotId == 0) {
                listener.onNoAd("no slot id", this);
            } else {
                loaded = true;
                listener.onLoad(this);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded) {
            handler.post(() -> listener.onShow(this));
        }
    }

    public void destroy() {
        loaded = false;
        handler.removeCallbacksAndMessages(null);
    }

    public String getAdSource() {
        return "myTarget slot " + slotId;
    }
}
