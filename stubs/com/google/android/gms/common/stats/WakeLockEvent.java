// Stand-in for the missing WakeLockEvent: holds exactly the fields g.java writes and reads.
package com.google.android.gms.common.stats;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public final class WakeLockEvent implements Parcelable {
	public static final Parcelable.Creator CREATOR = new g();

	public final int a; // id 1
	private final long time; // id 2
	private final int eventType; // id 11
	private final String wakeLockName; // id 4
	private final int wakeLockType; // id 5
	private final List<String> callingPackages; // id 6
	private final String secondaryName; // id 12
	private final long elapsedRealtime; // id 8
	private final int deviceState; // id 14
	private final String eventKey; // id 10
	private final String hostPackage; // id 13
	private final float beginPowerPercentage; // id 15
	private final long timeout; // id 16
	private final String extra; // id 17

	public WakeLockEvent(int versionCode, long time, int eventType, String wakeLockName,
			int wakeLockType, List<String> callingPackages, String secondaryName,
			long elapsedRealtime, int deviceState, String eventKey, String hostPackage,
			float beginPowerPercentage, long timeout, String extra) {
		this.a = versionCode;
		this.time = time;
		this.eventType = eventType;
		this.wakeLockName = wakeLockName;
		this.wakeLockType = wakeLockType;
		this.callingPackages = callingPackages;
		this.secondaryName = secondaryName;
		this.elapsedRealtime = elapsedRealtime;
		this.deviceState = deviceState;
		this.eventKey = eventKey;
		this.hostPackage = hostPackage;
		this.beginPowerPercentage = beginPowerPercentage;
		this.timeout = timeout;
		this.extra = extra;
	}

	public long a() { return time; }
	public int b() { return eventType; }
	public String c() { return wakeLockName; }
	public String d() { return eventKey; }
	public String e() { return extra; }
	public int f() { return wakeLockType; }
	public List<String> g() { return callingPackages; }
	public String h() { return secondaryName; }
	public long j() { return elapsedRealtime; }
	public int k() { return deviceState; }
	public String m() { return hostPackage; }
	public float n() { return beginPowerPercentage; }
	public long o() { return timeout; }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		g.a(this, parcel, flags);
	}
}
