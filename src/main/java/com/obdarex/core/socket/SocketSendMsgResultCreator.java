/*
 * Parcelable creator for SocketSendMsgResultEntity, calling the Parcel constructor and allocating
 * arrays of the requested size with null slots.
 */
package com.obdarex.core.socket;

import android.os.Parcel;
import android.os.Parcelable;

final class SocketSendMsgResultCreator implements Parcelable.Creator<SocketSendMsgResultEntity> {

	@Override
	public SocketSendMsgResultEntity createFromParcel(Parcel source) {
		return parseFromParcel(source);
	}

	@Override
	public SocketSendMsgResultEntity[] newArray(int size) {
		return createArray(size);
	}

	public SocketSendMsgResultEntity[] createArray(int size) {
		return new SocketSendMsgResultEntity[size];
	}

	public SocketSendMsgResultEntity parseFromParcel(Parcel in) {
		return new SocketSendMsgResultEntity(in);
	}

}
