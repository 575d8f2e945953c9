// Stand-in for the missing safeparcel parse exception thrown by g.java on a malformed parcel.
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcel;

public class b_2 extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public b_2(String message, Parcel parcel) {
		super(message + " Parcel: pos=" + parcel.dataPosition() + " size=" + parcel.dataSize());
	}
}
