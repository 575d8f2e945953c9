// Stand-in for the missing safeparcel writer used by com.google.android.gms.common.stats.g.
// Format: each field is an int header = (length << 16) | id, then the payload. If the length
// half is 0xFFFF, a full int length follows the header. The object header is id OBJECT_ID with
// an extended length covering everything after that length int. A null String/list written
// with writeNull true has length 0.
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcel;

import java.util.List;

public final class c {
	static final int OBJECT_ID = 0x4F45;
	static final int EXTENDED = 0xFFFF;

	private c() {}

	/** Begins an object; returns the position its length is counted from. */
	public static int a(Parcel p) {
		return begin(p, OBJECT_ID);
	}

	/** Finishes the object begun at start by writing its length. */
	public static void a(Parcel p, int start) {
		int end = p.dataPosition();
		p.setDataPosition(start - 4);
		p.writeInt(end - start);
		p.setDataPosition(end);
	}

	public static void a(Parcel p, int id, int value) {
		p.writeInt((4 << 16) | id);
		p.writeInt(value);
	}

	public static void a(Parcel p, int id, long value) {
		p.writeInt((8 << 16) | id);
		p.writeLong(value);
	}

	public static void a(Parcel p, int id, float value) {
		p.writeInt((4 << 16) | id);
		p.writeFloat(value);
	}

	public static void a(Parcel p, int id, String value, boolean writeNull) {
		if (value == null) {
			if (writeNull) p.writeInt(id);
			return;
		}
		int start = begin(p, id);
		p.writeString(value);
		a(p, start);
	}

	public static void b(Parcel p, int id, List<String> value, boolean writeNull) {
		if (value == null) {
			if (writeNull) p.writeInt(id);
			return;
		}
		int start = begin(p, id);
		p.writeStringList(value);
		a(p, start);
	}

	private static int begin(Parcel p, int id) {
		p.writeInt((EXTENDED << 16) | id);
		p.writeInt(0); // length placeholder, filled in by a(Parcel, int)
		return p.dataPosition();
	}
}
