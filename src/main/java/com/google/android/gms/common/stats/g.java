package com.google.android.gms.common.stats;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.ArrayList;

/**
 * Creator for WakeLockEvent. The field ids written by a(WakeLockEvent, Parcel, int) must match the
 * case labels read by a(Parcel).
 */
public class g implements Parcelable.Creator {
	static void a(WakeLockEvent paramWakeLockEvent, Parcel paramParcel, int paramInt) {
		int i = SafeParcelWriter.beginObjectHeader(paramParcel);
		SafeParcelWriter.writeInt(paramParcel, 1, paramWakeLockEvent.a);
		SafeParcelWriter.writeLong(paramParcel, 2, paramWakeLockEvent.a());
		SafeParcelWriter.writeString(paramParcel, 4, paramWakeLockEvent.c(), false);
		SafeParcelWriter.writeInt(paramParcel, 5, paramWakeLockEvent.f());
		SafeParcelWriter.writeStringList(paramParcel, 6, paramWakeLockEvent.g(), false);
		SafeParcelWriter.writeLong(paramParcel, 8, paramWakeLockEvent.j());
		SafeParcelWriter.writeString(paramParcel, 10, paramWakeLockEvent.d(), false);
		SafeParcelWriter.writeInt(paramParcel, 11, paramWakeLockEvent.b());
		SafeParcelWriter.writeString(paramParcel, 12, paramWakeLockEvent.h(), false);
		SafeParcelWriter.writeString(paramParcel, 13, paramWakeLockEvent.m(), false);
		SafeParcelWriter.writeInt(paramParcel, 14, paramWakeLockEvent.k());
		SafeParcelWriter.writeFloat(paramParcel, 15, paramWakeLockEvent.n());
		SafeParcelWriter.writeLong(paramParcel, 16, paramWakeLockEvent.o());
		SafeParcelWriter.writeString(paramParcel, 17, paramWakeLockEvent.e(), false);
		SafeParcelWriter.finishObjectHeader(paramParcel, i);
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
		int n = SafeParcelReader.validateObjectHeader(paramParcel);
		while (paramParcel.dataPosition() < n) {
			int i1 = SafeParcelReader.readHeader(paramParcel);
			switch (SafeParcelReader.getFieldId(i1)) {
			// Ids 3, 7 and 9 are never written here. They and any unknown id are skipped instead
			// of failing the read.
			case 3:
			case 7:
			case 9:
			default:
				SafeParcelReader.skipUnknownField(paramParcel, i1);
				break;
			case 2:
				l3 = SafeParcelReader.readLong(paramParcel, i1);
				break;
			case 4:
				str5 = SafeParcelReader.createString(paramParcel, i1);
				break;
			case 5:
				i = SafeParcelReader.readInt(paramParcel, i1);
				break;
			case 6:
				localArrayList = SafeParcelReader.createStringList(paramParcel, i1);
				break;
			case 8:
				l2 = SafeParcelReader.readLong(paramParcel, i1);
				break;
			case 10:
				str4 = SafeParcelReader.createString(paramParcel, i1);
				break;
			case 11:
				k = SafeParcelReader.readInt(paramParcel, i1);
				break;
			case 12:
				str3 = SafeParcelReader.createString(paramParcel, i1);
				break;
			case 13:
				str2 = SafeParcelReader.createString(paramParcel, i1);
				break;
			case 14:
				m = SafeParcelReader.readInt(paramParcel, i1);
				break;
			case 15:
				f = SafeParcelReader.readFloat(paramParcel, i1);
				break;
			case 16:
				l1 = SafeParcelReader.readLong(paramParcel, i1);
				break;
			case 17:
				str1 = SafeParcelReader.createString(paramParcel, i1);
				break;
			case 1:
				j = SafeParcelReader.readInt(paramParcel, i1);
			}
		}
		// The loop only exits once the position is at or past n, so a mismatch here means the
		// reader ran past the end.
		if (paramParcel.dataPosition() != n)
			throw new SafeParcelReader.ParseException("Overread allowed size end=" + n, paramParcel);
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
