/*
 * Parcelable.Creator for JyMessage. It rebuilds each message through the JyMessage(Parcel)
 * constructor and allocates JyMessage arrays of the requested size, with every element null.
 */
package com.obdarex.core.process.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class MessageCreator implements Parcelable.Creator<JyMessage> {
    @Override
    public JyMessage createFromParcel(Parcel source) {
        return createMessage(source);
    }

    @Override
    public JyMessage[] newArray(int size) {
        return createMessageArray(size);
    }

    public JyMessage [] createMessageArray(int size) {
        return new JyMessage[size];
    }

    public JyMessage createMessage(Parcel source) {
        return new JyMessage(source);
    }
}
