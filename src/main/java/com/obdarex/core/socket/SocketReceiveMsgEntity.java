/*
 * Parcelable holder of a single message string: writeToParcel and readFromParcel handle exactly
 * that one string, so their order must match if fields are added. There is no getter, so the
 * message is reached only through parceling.
 */
package com.obdarex.core.socket;

import android.os.Parcel;
import android.os.Parcelable;

public class SocketReceiveMsgEntity implements Parcelable{
	
	public SocketReceiveMsgEntity() {
		
	}
	
	public SocketReceiveMsgEntity(Parcel in) {
		readFromParcel(in);
	}
	
	public void readFromParcel(Parcel in) {
		message = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(message);
	}

	/**
	 * Android finds the creator through a static field with exactly this name.
	 */
	public static final Parcelable.Creator<SocketReceiveMsgEntity> CREATOR = new SocketReceiveMsgCreator();
	
	private String message;

}
