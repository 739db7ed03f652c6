// Stand-in for the Fyber Marketplace SDK, an ad service that is not rebuilt here: only what the adapter calls.
package com.fyber.inneractive.sdk.external;

public class InneractiveAdRequest {

    /** The stand-in fills every spot alike, so the spot id is not kept. */
    public InneractiveAdRequest(String spotId) {
    }
}
