/*
 * Parcelable creator for SocketReceiveMsgEntity: createFromParcel and newArray delegate to public
 * helpers that call the Parcel constructor or allocate an array whose slots start null.
 */
package com.obdarex.core.socket;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Must stay consistent with the entity's write order.
 */
final class SocketReceiveMsgCreator implements Parcelable.Creator<SocketReceiveMsgEntity> {

	@Override
	public SocketReceiveMsgEntity createFromParcel(Parcel source) {
		return parseFromParcel(source);
	}

	@Override
	public SocketReceiveMsgEntity[] newArray(int size) {
		return createArray(size);
	}

	public SocketReceiveMsgEntity[] createArray(int size) {
		return new SocketReceiveMsgEntity[size];
	}

	public SocketReceiveMsgEntity parseFromParcel(Parcel in) {
		return new SocketReceiveMsgEntity(in);
	}

}
