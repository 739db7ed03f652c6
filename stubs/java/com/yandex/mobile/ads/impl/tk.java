// Stand-in for a class of the Yandex Mobile Ads SDK's player, not rebuilt here: only what ll uses.
package com.yandex.mobile.ads.impl;

/** A media source; here only its media period id. */
public final class tk {

    /** A media period id. */
    public static final class a {

        /** The period's uid. */
        public final Object a;
        /** The ad group's index, -1 when the period is not an ad. */
        public final int b;
        /** The window sequence number. */
        public final long d;

        public a(final Object periodUid) {
            this(periodUid, -1L);
        }

        public a(final Object periodUid, final long windowSequenceNumber) {
            this(periodUid, -1, windowSequenceNumber);
        }

        public a(final Object periodUid, final int adGroupIndex, final long windowSequenceNumber) {
            this.a = periodUid;
            this.b = adGroupIndex;
            this.d = windowSequenceNumber;
        }

        /** Whether this period is an ad. */
        public boolean a() {
            return b != -1;
        }
    }
}
