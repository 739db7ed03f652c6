// Stand-in for the AppLovin SDK, an ad service that is not rebuilt here: only what the adapter calls.
package com.applovin.sdk;

import java.util.concurrent.atomic.AtomicLong;

public class AppLovinAd {

    private static final AtomicLong lastAdIdNumber = new AtomicLong();
    private final long adIdNumber = lastAdIdNumber.incrementAndGet();

    public long getAdIdNumber() {
        return adIdNumber;
    }
}
