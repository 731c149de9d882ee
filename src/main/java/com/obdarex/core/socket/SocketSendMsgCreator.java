/*
 * Parcelable creator for SocketSendMsgEntity, delegating to the Parcel constructor and to plain
 * array allocation, whose slots start null.
 */
package com.obdarex.core.socket;

import android.os.Parcel;
import android.os.Parcelable;

final class SocketSendMsgCreator implements Parcelable.Creator<SocketSendMsgEntity> {

	@Override
	public SocketSendMsgEntity createFromParcel(Parcel source) {
		return parseFromParcel(source);
	}

	@Override
	public SocketSendMsgEntity[] newArray(int size) {
		return createArray(size);
	}

	public SocketSendMsgEntity[] createArray(int size) {
		return new SocketSendMsgEntity[size];
	}

	public SocketSendMsgEntity parseFromParcel(Parcel in) {
		return new SocketSendMsgEntity(in);
	}

}
