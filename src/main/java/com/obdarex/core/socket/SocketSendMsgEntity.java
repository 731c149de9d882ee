/*
 * Parcelable holder of one outgoing message string, filled by SocketSendMsgBuilder and read by
 * SocketClientManager.sendMessage. Its creator rebuilds it through the Parcel constructor.
 */
package com.obdarex.core.socket;

import android.os.Parcel;
import android.os.Parcelable;

public class SocketSendMsgEntity implements Parcelable {
	
	public SocketSendMsgEntity() {

	}

	public SocketSendMsgEntity(Parcel in) {
		readFromParcel(in);
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * Reads the single string that writeToParcel wrote; both sides must change together.
	 */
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

	public static final Parcelable.Creator<SocketSendMsgEntity> CREATOR = new SocketSendMsgCreator();

	private String message;

}
