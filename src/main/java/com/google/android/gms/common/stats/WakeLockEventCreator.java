/*
 * Turns a WakeLockEvent into a SafeParcel object inside a Parcel and back. writeToParcel writes
 * fourteen values, each tagged with its field id and type, between an object header and its
 * closing size. createEvent reads that header to find where the object ends, then reads field
 * headers until it gets there, storing each value in a local chosen by id, and finally passes the
 * locals to the WakeLockEvent constructor. createFromParcel and newArray are the
 * Parcelable.Creator entry points and only delegate to the typed methods.
 */
package com.google.android.gms.common.stats;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.ArrayList;

/**
 * Creator for WakeLockEvent. The field ids written by writeToParcel must match the case labels read
 * by createEvent.
 */
public class WakeLockEventCreator implements Parcelable.Creator {
	static void writeToParcel(WakeLockEvent event, Parcel parcel, int flags) {
		// start is the position of the object header; finishObjectHeader(parcel, start) at the end
		// writes the object's size into it, and that size is how validateObjectHeader on the
		// reading side learns where the object ends.
		int start = SafeParcelWriter.beginObjectHeader(parcel);
		SafeParcelWriter.writeInt(parcel, 1, event.a);
		SafeParcelWriter.writeLong(parcel, 2, event.a());
		// With the last argument false, a null string or list writes no field at all, so
		// createEvent leaves that local at null.
		SafeParcelWriter.writeString(parcel, 4, event.c(), false);
		SafeParcelWriter.writeInt(parcel, 5, event.f());
		SafeParcelWriter.writeStringList(parcel, 6, event.g(), false);
		SafeParcelWriter.writeLong(parcel, 8, event.j());
		SafeParcelWriter.writeString(parcel, 10, event.d(), false);
		SafeParcelWriter.writeInt(parcel, 11, event.b());
		SafeParcelWriter.writeString(parcel, 12, event.h(), false);
		SafeParcelWriter.writeString(parcel, 13, event.m(), false);
		SafeParcelWriter.writeInt(parcel, 14, event.k());
		SafeParcelWriter.writeFloat(parcel, 15, event.n());
		SafeParcelWriter.writeLong(parcel, 16, event.o());
		SafeParcelWriter.writeString(parcel, 17, event.e(), false);
		SafeParcelWriter.finishObjectHeader(parcel, start);
	}

	public WakeLockEvent createEvent(Parcel parcel) {
		// Any field missing from the parcel keeps these defaults: 0, 0.0F or null.
		int field5 = 0;
		float field15 = 0.0F;
		int field1 = 0;
		String field17 = null;
		int field11 = 0;
		ArrayList field6 = null;
		String field13 = null;
		long field16 = 0L;
		int field14 = 0;
		String field12 = null;
		String field10 = null;
		long field8 = 0L;
		long field2 = 0L;
		String field4 = null;
		// end is the position just past this object, so reading stops there even if the parcel
		// holds more data after it.
		int end = SafeParcelReader.validateObjectHeader(parcel);
		while (parcel.dataPosition() < end) {
			// Each field header packs the field id with the field's size, so a field can be
			// skipped by its size without knowing its type.
			int header = SafeParcelReader.readHeader(parcel);
			switch (SafeParcelReader.getFieldId(header)) {
			// Ids 3, 7 and 9 are never written here. They and any unknown id are skipped instead
			// of failing the read.
			case 3:
			case 7:
			case 9:
			default:
				SafeParcelReader.skipUnknownField(parcel, header);
				break;
			case 2:
				field2 = SafeParcelReader.readLong(parcel, header);
				break;
			case 4:
				field4 = SafeParcelReader.createString(parcel, header);
				break;
			case 5:
				field5 = SafeParcelReader.readInt(parcel, header);
				break;
			case 6:
				field6 = SafeParcelReader.createStringList(parcel, header);
				break;
			case 8:
				field8 = SafeParcelReader.readLong(parcel, header);
				break;
			case 10:
				field10 = SafeParcelReader.createString(parcel, header);
				break;
			case 11:
				field11 = SafeParcelReader.readInt(parcel, header);
				break;
			case 12:
				field12 = SafeParcelReader.createString(parcel, header);
				break;
			case 13:
				field13 = SafeParcelReader.createString(parcel, header);
				break;
			case 14:
				field14 = SafeParcelReader.readInt(parcel, header);
				break;
			case 15:
				field15 = SafeParcelReader.readFloat(parcel, header);
				break;
			case 16:
				field16 = SafeParcelReader.readLong(parcel, header);
				break;
			case 17:
				field17 = SafeParcelReader.createString(parcel, header);
				break;
			case 1:
				field1 = SafeParcelReader.readInt(parcel, header);
			}
		}
		// The loop only exits once the position is at or past end, so a mismatch here means the
		// reader ran past the end.
		if (parcel.dataPosition() != end)
			throw new SafeParcelReader.ParseException("Overread allowed size end=" + end, parcel);
		// The argument order is not the id order. Id 1 comes first, then id 2, then id 11.
		return new WakeLockEvent(field1, field2, field11, field4, field5, field6, field12, field8, field14,
				field10, field13, field15, field16, field17);
	}

	/**
	 * Called through newArray to build a typed array of the requested size, filled with nulls.
	 */
	public WakeLockEvent[] newEventArray(int size) {
		return new WakeLockEvent[size];
	}

	@Override
	public Object createFromParcel(Parcel parcel) {
		return createEvent(parcel);
	}

	@Override
	public Object[] newArray(int size) {
		return newEventArray(size);
	}
}
