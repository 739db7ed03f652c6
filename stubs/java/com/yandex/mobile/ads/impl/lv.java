// Stand-in for a class of the Yandex Mobile Ads SDK's player, not rebuilt here: only what ll uses.
package com.yandex.mobile.ads.impl;

/** A timeline: windows, each holding periods. */
public abstract class lv {

    /** The empty timeline. */
    public static final lv a = new lv() {
        @Override
        public boolean a() {
            return true;
        }

        @Override
        public b a(final int windowIndex, final b window, final long defaultPositionProjectionUs) {
            throw new IndexOutOfBoundsException();
        }

        @Override
        public int a(final Object uid) {
            return -1;
        }

        @Override
        public a a(final int periodIndex, final a period, final boolean setIds) {
            throw new IndexOutOfBoundsException();
        }

        @Override
        public Object a(final int periodIndex) {
            throw new IndexOutOfBoundsException();
        }
    };

    /** A window. */
    public static final class b {
        /** The index of its first period. */
        public int j;
    }

    /** A period. */
    public static final class a {
        /** The index of its window. */
        public int c;
    }

    /** Whether the timeline is empty. */
    public abstract boolean a();

    /** The first window's index, -1 when empty. */
    public int c() {
        return a() ? -1 : 0;
    }

    /** Fills and answers the window at windowIndex. */
    public abstract b a(int windowIndex, b window, long defaultPositionProjectionUs);

    /** The index of the period with that uid, -1 where none. */
    public abstract int a(Object uid);

    /** Fills and answers the period at periodIndex. */
    public abstract a a(int periodIndex, a period, boolean setIds);

    /** The uid of the period at periodIndex. */
    public abstract Object a(int periodIndex);
}
