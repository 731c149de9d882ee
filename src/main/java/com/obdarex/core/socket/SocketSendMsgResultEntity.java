/*
 * Parcelable pair of a message string and a success flag. The flag travels as an int, 1 or 0,
 * written after the string, so reading must take the string first and then the int.
 */
package com.obdarex.core.socket;

import android.os.Parcel;
import android.os.Parcelable;

public class SocketSendMsgResultEntity implements Parcelable {
	
	public SocketSendMsgResultEntity() {
		
	}
	
	public SocketSendMsgResultEntity(Parcel in) {
		readFromParcel(in);
	}

	public void readFromParcel(Parcel in) {
		message = in.readString();
		// Any value other than 1 reads as false.
		success = in.readInt() == 1 ? true:false;
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(message);
		dest.writeInt(success ? 1 : 0);
	}
	
	public static final Parcelable.Creator<SocketSendMsgResultEntity> CREATOR = new SocketSendMsgResultCreator();
	
	private boolean success;
	private String message;

}
