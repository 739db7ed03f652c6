// Stand-in for the Fyber Marketplace SDK, an ad service that is not rebuilt here: only what the adapter calls.
package com.fyber.inneractive.sdk.external;

public abstract class InneractiveUnitController<L> {

    public static class AdDisplayError {
    }

    InneractiveAdSpot adSpot;
    L eventsListener;

    public void setEventsListener(L listener) {
        eventsListener = listener;
    }

    void destroy() {
    }
}
