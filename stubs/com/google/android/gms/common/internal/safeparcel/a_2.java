// Stand-in for the missing safeparcel reader used by com.google.android.gms.common.stats.g.
// Reads the format written by c (see there). A field's payload length is always honoured.
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcel;

import java.util.ArrayList;

public final class a_2 {
	private a_2() {}

	/** Reads the object header; returns the end position (start + length). */
	public static int b(Parcel p) {
		int header = a(p);
		if (a(header) != c.OBJECT_ID)
			throw new b_2("Expected object header, got 0x" + Integer.toHexString(header), p);
		int size = size(p, header);
		return p.dataPosition() + size;
	}

	/** Reads a field header. */
	public static int a(Parcel p) {
		return p.readInt();
	}

	/** The field id of a header. */
	public static int a(int header) {
		return header & 0xFFFF;
	}

	/** Skips the field with this header. */
	public static void b(Parcel p, int header) {
		int size = size(p, header);
		p.setDataPosition(p.dataPosition() + size);
	}

	public static int e(Parcel p, int header) {
		fixed(p, header, 4);
		return p.readInt();
	}

	public static long g(Parcel p, int header) {
		fixed(p, header, 8);
		return p.readLong();
	}

	public static float i(Parcel p, int header) {
		fixed(p, header, 4);
		return p.readFloat();
	}

	public static String l(Parcel p, int header) {
		int size = size(p, header);
		if (size == 0) return null;
		int start = p.dataPosition();
		String s = p.readString();
		p.setDataPosition(start + size);
		return s;
	}

	public static ArrayList<String> y(Parcel p, int header) {
		int size = size(p, header);
		if (size == 0) return null;
		int start = p.dataPosition();
		ArrayList<String> list = p.createStringArrayList();
		p.setDataPosition(start + size);
		return list;
	}

	/** Reads the payload length of a field (the extended int too, if any) and checks it. */
	private static int size(Parcel p, int header) {
		int size = header >>> 16;
		if (size == c.EXTENDED) size = p.readInt();
		if (size < 0 || size > p.dataSize() - p.dataPosition())
			throw new b_2("Bad length " + size + " for field " + a(header), p);
		return size;
	}

	private static void fixed(Parcel p, int header, int expected) {
		int size = size(p, header);
		if (size != expected)
			throw new b_2("Expected size " + expected + " got " + size + " for field " + a(header), p);
	}
}
