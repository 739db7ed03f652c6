/*
 * Checks, through the thirteen fields a to m read in that order, that ll.a(long, vz) builds an
 * instance with the listed values and that each copying method returns an instance differing from
 * its source only at the given field indices. A second test gives an instance a hand-built lv of
 * three period uids in two windows. It then checks which first period id, and which d value,
 * a(lv.b, lv.a) returns when the current period is in the first window, the second window, or
 * none.
 */
package com.yandex.mobile.ads.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class llTest {

    private static final long UNSET = -9223372036854775807L;

    private static List<Object> fields(ll s) {
        // The order here is the index scheme with() uses: 0 is a, 4 is e, 12 is m. Arrays.asList
        // gives a fixed-size list, so set works but add would throw.
        return Arrays.asList(s.a, s.b, s.c, s.d, s.e, s.f, s.g, s.h, s.i, s.j, s.k, s.l, s.m);
    }

    /** The fields of s with some replaced: index, value, index, value, ... */
    private static List<Object> with(ll s, Object... changes) {
        List<Object> fields = fields(s);
        for (int i = 0; i < changes.length; i += 2) {
            // Changes come as index then value, so each index must be a boxed Integer for this
            // cast; with(start, 4, 3) replaces field e with 3 and keeps the other twelve.
            fields.set((int) changes[i], changes[i + 1]);
        }
        return fields;
    }

    @Test
    public void startsEmptyAndEachCopyChangesOnlyItsOwnFields() {
        vz selection = new vz();
        ll start = ll.a(5L, selection);
        // b and j are both read from start itself, so this pins only that they are equal, not what
        // b holds.
        assertEquals(Arrays.asList(lv.a, start.b, 5L, UNSET, 1, null, false, tv.a, selection, start.b, 5L, 0L, 5L), fields(start));

        kz error = new kz();
        tv tracks = new tv();
        vz otherSelection = new vz();
        tk.a loading = new tk.a("loading");
        tk.a ad = new tk.a("ad", 0, 3L);
        assertEquals(with(start, 4, 3), fields(start.a(3)));
        assertEquals(with(start, 5, error), fields(start.a(error)));
        assertEquals(with(start, 6, true), fields(start.a(true)));
        assertEquals(with(start, 7, tracks, 8, otherSelection), fields(start.a(tracks, otherSelection)));
        assertEquals(with(start, 9, loading), fields(start.a(loading)));
        assertEquals(with(start, 1, ad, 2, 9L, 3, 4L, 11, 2L, 12, 9L), fields(start.a(ad, 9L, 4L, 2L)));
        // An id made with the one-argument constructor leaves d at UNSET, while the three-argument
        // id in the line above keeps the 4 passed.
        assertEquals(UNSET, start.a(loading, 9L, 4L, 2L).d);
    }

    /** Two windows: the first holds periods p0 and p1, the second p2. */
    private static ll playing(Object periodUid) {
        lv timeline = new lv() {
            public boolean a() {
                return false;
            }

            public b a(int windowIndex, b window, long defaultPositionProjectionUs) {
                // window.j is 0 for window 0 and 2 for window 1, and period.c below is 0 for
                // periods 0 and 1 and 1 for period 2; together these give the layout described
                // above.
                window.j = windowIndex == 0 ? 0 : 2;
                return window;
            }

            public int a(Object uid) {
                // Any uid other than p0, p1 or p2 gives -1, which the "gone" case below relies on.
                return Arrays.asList("p0", "p1", "p2").indexOf(uid);
            }

            public a a(int periodIndex, a period, boolean setIds) {
                period.c = periodIndex < 2 ? 0 : 1;
                return period;
            }

            public Object a(int periodIndex) {
                return "p" + periodIndex;
            }
        };
        return new ll(timeline, new tk.a(periodUid, 8L), 0, UNSET, 3, null, false, tv.a, new vz(), null, 0, 0, 0);
    }

    @Test
    public void firstPeriodIdKeepsTheSequenceNumberOnlyInTheFirstWindow() {
        ll empty = ll.a(0, new vz());
        assertSame(empty.b, empty.a(new lv.b(), new lv.a()));
        // p1 shares the first window with p0, so the 8 from the current id is kept; p2 and an
        // unknown uid both give -1.
        for (Object[] c : new Object[][]{{"p1", 8L}, {"p2", -1L}, {"gone", -1L}}) {
            tk.a first = playing(c[0]).a(new lv.b(), new lv.a());
            assertEquals(Arrays.asList("p0", c[1]), Arrays.asList(first.a, first.d));
        }
    }
}
