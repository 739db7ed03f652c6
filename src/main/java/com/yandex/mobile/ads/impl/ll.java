/*
 * Holds a snapshot of thirteen values and derives new snapshots from it instead of changing it.
 * Each copying a overload copies every field and swaps in the given ones. Ten fields are final; k,
 * l and m are volatile and non-final, so they can be written in place and read from other threads.
 * The static a builds a first snapshot from a start position, and a(window, period) computes a
 * period id from the stored a and b.
 */
package com.yandex.mobile.ads.impl;

final class ll {

    /**
     * One shared id made from a fresh Object. The factory uses it for both b and j, and a(window,
     * period) returns it when a.a() is true.
     */
    private static final tk.a PLACEHOLDER_PERIOD_ID = new tk.a(new Object());

    public volatile long k;
    public volatile long m;
    public volatile long l;

    public final lv a;
    public final tk.a b;
    public final int e;
    public final kz f;
    public final boolean g;
    public final tv h;
    public final vz i;
    public final tk.a j;
    public final long d;
    public final long c;

    /**
     * Start, buffered and current positions all equal startPositionUs. The playback state is 1,
     * there is no error, loading is false, the total buffered duration is 0 and the requested
     * content position is the literal -9223372036854775807L.
     */
    public static ll a(final long startPositionUs, final vz trackSelectorResult) {
        return new ll(
                lv.a,
                PLACEHOLDER_PERIOD_ID,
                startPositionUs,
                -9223372036854775807L,
                1,
                null,
                false,
                tv.a,
                trackSelectorResult,
                PLACEHOLDER_PERIOD_ID,
                startPositionUs,
                0,
                startPositionUs);
    }

    /**
     * Field letters do not follow parameter order: c is the start position, d the requested
     * content position, k the buffered position, l the total buffered duration and m the position.
     */
    public ll(
            final lv timeline,
            final tk.a periodId,
            final long startPositionUs,
            final long requestedContentPositionUs,
            final int playbackState,
            final kz playbackError,
            final boolean isLoading,
            final tv trackGroups,
            final vz trackSelectorResult,
            final tk.a loadingPeriodId,
            final long bufferedPositionUs,
            final long totalBufferedDurationUs,
            final long positionUs) {
        this.a = timeline;
        this.b = periodId;
        this.c = startPositionUs;
        this.d = requestedContentPositionUs;
        this.e = playbackState;
        this.f = playbackError;
        this.g = isLoading;
        this.h = trackGroups;
        this.i = trackSelectorResult;
        this.j = loadingPeriodId;
        this.k = bufferedPositionUs;
        this.l = totalBufferedDurationUs;
        this.m = positionUs;
    }

    public tk.a a(final lv.b window, final lv.a period) {
        if (a.a()) {
            return PLACEHOLDER_PERIOD_ID;
        } else {
            final int windowIndex = a.c();
            // The period index is read from field j of the object that a.a(windowIndex, window,
            // 0L) returns. window and period serve only as arguments to these lookups.
            final int firstPeriodIndex = a.a(windowIndex, window, 0L).j;
            final int periodIndex = a.a(b.a);
            // The sequence number from b.d is kept only when b.a is found (index not -1) and that
            // period's c equals windowIndex. Otherwise it is -1L, for example when a.a(b.a)
            // returns -1.
            final long windowSequenceNumber =
                    periodIndex != -1
                            && windowIndex == a.a(periodIndex, period, false).c
                            ? b.d
                            : -1L;
            return new tk.a(a.a(firstPeriodIndex), windowSequenceNumber);
        }
    }

    public ll a(final tk.a periodId,
                final long positionUs, final long requestedContentPositionUs,
                final long totalBufferedDurationUs) {
        // positionUs fills both c and m. d keeps the given requested position only when
        // periodId.a() is true; otherwise it becomes -9223372036854775807L. k and j are carried
        // over unchanged.
        return new ll(
                a,
                periodId,
                positionUs,
                periodId.a()
                        ? requestedContentPositionUs
                        : -9223372036854775807L,
                e,
                f,
                g,
                h,
                i,
                j,
                k,
                totalBufferedDurationUs,
                positionUs);
    }

    /**
     * Returns a copy of this instance with the playback state set to {@code playbackState}.
     */
    public ll a(final int playbackState) {
        // k, l and m are read once here, so later writes to this instance's volatile fields do not
        // reach the copy. The same holds for every copying method.
        return new ll(
                a,
                b,
                c,
                d,
                playbackState,
                f,
                g,
                h,
                i,
                j,
                k,
                l,
                m);
    }

    /**
     * Returns a copy of this instance with the playback error set to {@code playbackError}.
     */
    public ll a(final kz playbackError) {
        return new ll(
                a,
                b,
                c,
                d,
                e,
                playbackError,
                g,
                h,
                i,
                j,
                k,
                l,
                m);
    }

    /**
     * Returns a copy of this instance with the loading state set to {@code isLoading}.
     */
    public ll a(final boolean isLoading) {
        return new ll(
                a,
                b,
                c,
                d,
                e,
                f,
                isLoading,
                h,
                i,
                j,
                k,
                l,
                m);
    }

    /**
     * Returns a copy of this instance with the track information updated.
     */
    public ll a(final tv trackGroups,
                final vz trackSelectorResult) {
        return new ll(
                a,
                b,
                c,
                d,
                e,
                f,
                g,
                trackGroups,
                trackSelectorResult,
                j,
                k,
                l,
                m);
    }

    /**
     * Only j changes. b is left as it was, so the two period ids can differ.
     */
    public ll a(final tk.a loadingPeriodId) {
        return new ll(
                a,
                b,
                c,
                d,
                e,
                f,
                g,
                h,
                i,
                loadingPeriodId,
                k,
                l,
                m);
    }

}
