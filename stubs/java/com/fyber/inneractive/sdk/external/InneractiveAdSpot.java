// Stand-in for the Fyber Marketplace SDK, an ad service that is not rebuilt here: only what the adapter calls.
package com.fyber.inneractive.sdk.external;

import android.os.Handler;
import android.os.Looper;

public class InneractiveAdSpot {

    public interface RequestListener {
        void onInneractiveSuccessfulAdRequest(InneractiveAdSpot adSpot);

        void onInneractiveFailedAdRequest(InneractiveAdSpot adSpot, InneractiveErrorCode errorCode);
    }

    private InneractiveUnitController<?> unitController;
    private RequestListener requestListener;
    boolean ready;

    public void addUnitController(InneractiveUnitController<?> controller) {
        unitController = controller;
        controller.adSpot = this;
    }

    public void setRequestListener(RequestListener listener) {
        requestListener = listener;
    }

    /**
     * Every request here succeeds on the main looper and onInneractiveFailedAdRequest is never
     * called, unlike the Fyber SDK, which can report failures such as no fill.
     */
    public void requestAd(InneractiveAdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = true;
            requestListener.onInneractiveSuccessfulAdRequest(this);
        });
    }

    public boolean isReady() {
        return ready;
    }

    public InneractiveUnitController<?> getSelectedUnitController() {
        return unitController;
    }

    public void destroy() {
        ready = false;
        unitController.destroy();
    }
}
