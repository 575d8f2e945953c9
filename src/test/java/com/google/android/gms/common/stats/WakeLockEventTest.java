/*
 * Checks WakeLockEvent's parcel handling in two ways: a full round trip whose every accessor is
 * compared, and hand-built parcels that reach the reader's skipping and bounds logic directly.
 * read rewinds before decoding, so each parcel must be fully written before it is read back.
 */
package com.google.android.gms.common.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WakeLockEventTest {
    private static List<Object> fields(WakeLockEvent e) {
        // Lists the public field and every getter, so one assertEquals compares the whole event
        // element by element.
        return Arrays.asList(e.a, e.a(), e.b(), e.c(), e.d(), e.e(), e.f(), e.g(), e.h(), e.j(), e.k(), e.m(), e.n(), e.o());
    }

    private static WakeLockEvent read(Parcel p) {
        // Writing leaves the position at the end, so without the rewind the creator would start
        // reading past the data.
        p.setDataPosition(0);
        return (WakeLockEvent) WakeLockEvent.CREATOR.createFromParcel(p);
    }

    /** An object header (id 0x4F45, extended length) of that length, then the ints. */
    private static Parcel object(int length, int... ints) {
        Parcel p = Parcel.obtain();
        // When the upper 16 bits are all ones the size does not fit in the header, so the next int
        // carries it.
        p.writeInt(0xFFFF4F45);
        p.writeInt(length);
        for (int i : ints) p.writeInt(i);
        return p;
    }

    @Test
    public void everyFieldReadsBackEqual() {
        // Every argument has a distinct value, so a field read into the wrong slot shows up as a
        // mismatch.
        WakeLockEvent sent = new WakeLockEvent(1, 2L, 3, "lock", 4, Arrays.asList("p1", "p2"), "second",
                5L, 6, "key", "host", 0.5f, 7L, "extra");
        Parcel p = Parcel.obtain();
        sent.writeToParcel(p, 0);
        assertEquals(fields(sent), fields(read(p)));
    }

    @Test
    public void unknownFieldsAreSkippedAndAnOverreadIsRefused() {
        // field 1 = 7, an unknown field 99 of 8 bytes, field 5 = 9
        WakeLockEvent e = read(object(28, 4 << 16 | 1, 7, 8 << 16 | 99, -1, -1, 4 << 16 | 5, 9));
        // Field 1's value is expected in e.a and field 5's in e.f(), with field 99's eight bytes
        // passed over by their declared size.
        assertEquals(Arrays.asList(7, 9), Arrays.asList(e.a, e.f()));
        // the object ends 2 bytes into field 1's value
        assertThrows(SafeParcelReader.ParseException.class, () -> read(object(6, 4 << 16 | 1, 7)));
    }
}
