// Stand-in for the Yandex Mobile Ads SDK, an ad service that is not rebuilt here: only what the adapter calls.
package com.yandex.mobile.ads;

public class AdRequestError {

    private final String description;

    public AdRequestError(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
