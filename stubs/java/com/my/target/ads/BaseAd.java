// Stand-in for the myTarget SDK, an ad service that is not rebuilt here: only what the adapter calls.
package com.my.target.ads;

import android.os.Handler;
import android.os.Looper;

/** What the stand-in's full-screen ads share: a slot, a listener and a load that succeeds. */
abstract class BaseAd<L> {

    final Handler handler = new Handler(Looper.getMainLooper());
    final int slotId;
    L listener;

    BaseAd(int slotId) {
        this.slotId = slotId;
    }

    public void setListener(L listener) {
        this.listener = listener;
    }

    public void load() {
        handler.post(this::onLoad);
    }

    abstract void onLoad();

    /** The stand-in's ads close by themselves once played, so there is nothing left to close. */
    public void dismiss() {
    }

    public String getAdSource() {
        return "myTarget slot " + slotId;
    }
}
