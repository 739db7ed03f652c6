// Stand-in for a class of the Yandex Mobile Ads SDK's player, not rebuilt here: only what ll uses.
package com.yandex.mobile.ads.impl;

/** The track selector's result. */
public final class vz {
}
