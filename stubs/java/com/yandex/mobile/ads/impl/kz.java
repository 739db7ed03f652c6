// Stand-in for a class of the Yandex Mobile Ads SDK's player, not rebuilt here: only what ll uses.
package com.yandex.mobile.ads.impl;

/** A playback error. */
public final class kz extends Exception {
}
