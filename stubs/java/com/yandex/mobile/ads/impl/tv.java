// Stand-in for a class of the Yandex Mobile Ads SDK's player, not rebuilt here: only what ll uses.
package com.yandex.mobile.ads.impl;

/** The track groups. */
public final class tv {

    /** No track groups. */
    public static final tv a = new tv();
}
