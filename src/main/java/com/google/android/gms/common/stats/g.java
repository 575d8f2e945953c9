package com.google.android.gms.common.stats;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.a_2;
import com.google.android.gms.common.internal.safeparcel.b_2;
import com.google.android.gms.common.internal.safeparcel.c;

import java.util.ArrayList;

/**
 * Creator for WakeLockEvent. The field ids written by a(WakeLockEvent, Parcel, int) must match the
 * case labels read by a(Parcel).
 */
public class g implements Parcelable.Creator {
	static void a(WakeLockEvent paramWakeLockEvent, Parcel paramParcel, int paramInt) {
		int i = c.a(paramParcel);
		c.a(paramParcel, 1, paramWakeLockEvent.a);
		c.a(paramParcel, 2, paramWakeLockEvent.a());
		c.a(paramParcel, 4, paramWakeLockEvent.c(), false);
		c.a(paramParcel, 5, paramWakeLockEvent.f());
		c.b(paramParcel, 6, paramWakeLockEvent.g(), false);
		c.a(paramParcel, 8, paramWakeLockEvent.j());
		c.a(paramParcel, 10, paramWakeLockEvent.d(), false);
		c.a(paramParcel, 11, paramWakeLockEvent.b());
		c.a(paramParcel, 12, paramWakeLockEvent.h(), false);
		c.a(paramParcel, 13, paramWakeLockEvent.m(), false);
		c.a(paramParcel, 14, paramWakeLockEvent.k());
		c.a(paramParcel, 15, paramWakeLockEvent.n());
		c.a(paramParcel, 16, paramWakeLockEvent.o());
		c.a(paramParcel, 17, paramWakeLockEvent.e(), false);
		c.a(paramParcel, i);
	}

	public WakeLockEvent a(Parcel paramParcel) {
		// Any field missing from the parcel keeps these defaults: 0, 0.0F or null.
		int i = 0;
		float f = 0.0F;
		int j = 0;
		String str1 = null;
		int k = 0;
		ArrayList localArrayList = null;
		String str2 = null;
		long l1 = 0L;
		int m = 0;
		String str3 = null;
		String str4 = null;
		long l2 = 0L;
		long l3 = 0L;
		String str5 = null;
		int n = a_2.b(paramParcel);
		while (paramParcel.dataPosition() < n) {
			int i1 = a_2.a(paramParcel);
			switch (a_2.a(i1)) {
			// Ids 3, 7 and 9 are never written here. They and any unknown id are skipped instead
			// of failing the read.
			case 3:
			case 7:
			case 9:
			default:
				a_2.b(paramParcel, i1);
				break;
			case 2:
				l3 = a_2.g(paramParcel, i1);
				break;
			case 4:
				str5 = a_2.l(paramParcel, i1);
				break;
			case 5:
				i = a_2.e(paramParcel, i1);
				break;
			case 6:
				localArrayList = a_2.y(paramParcel, i1);
				break;
			case 8:
				l2 = a_2.g(paramParcel, i1);
				break;
			case 10:
				str4 = a_2.l(paramParcel, i1);
				break;
			case 11:
				k = a_2.e(paramParcel, i1);
				break;
			case 12:
				str3 = a_2.l(paramParcel, i1);
				break;
			case 13:
				str2 = a_2.l(paramParcel, i1);
				break;
			case 14:
				m = a_2.e(paramParcel, i1);
				break;
			case 15:
				f = a_2.i(paramParcel, i1);
				break;
			case 16:
				l1 = a_2.g(paramParcel, i1);
				break;
			case 17:
				str1 = a_2.l(paramParcel, i1);
				break;
			case 1:
				j = a_2.e(paramParcel, i1);
			}
		}
		// The loop only exits once the position is at or past n, so a mismatch here means the
		// reader ran past the end.
		if (paramParcel.dataPosition() != n)
			throw new b_2("Overread allowed size end=" + n, paramParcel);
		// The argument order is not the id order. Id 1 (j) comes first, then id 2 (l3), then id 11
		// (k).
		return new WakeLockEvent(j, l3, k, str5, i, localArrayList, str3, l2, m,
				str4, str2, f, l1, str1);
	}

	public WakeLockEvent[] a(int paramInt) {
		return new WakeLockEvent[paramInt];
	}

	@Override
	public Object createFromParcel(Parcel paramParcel) {
		return a(paramParcel);
	}

	@Override
	public Object[] newArray(int paramInt) {
		return a(paramInt);
	}
}
