// Stand-in for the Yandex Mobile Ads SDK, an ad service that is not rebuilt here: only what the adapter calls.
package com.yandex.mobile.ads;

public class AdSize {

    public static final AdSize BANNER_320x50 = new AdSize();

    private AdSize() {
    }
}
