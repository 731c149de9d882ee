/*
 * Parcelable.Creator for JyInviteCodeExchangeInfo. createFromParcel hands the Parcel to the
 * JyInviteCodeExchangeInfo(Parcel) constructor, so that constructor decides how the Parcel is
 * read. newArray returns an array of the requested size with every element null.
 */
package com.obdarex.core.process.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class InviteCodeExchangeInfoCreator implements Parcelable.Creator<JyInviteCodeExchangeInfo> {
    @Override
    public JyInviteCodeExchangeInfo createFromParcel(Parcel source) {
        return createInfo(source);
    }

    @Override
    public JyInviteCodeExchangeInfo[] newArray(int size) {
        return createInfoArray(size);
    }

    public JyInviteCodeExchangeInfo[] createInfoArray(int size) {
        return new JyInviteCodeExchangeInfo[size];
    }

    public JyInviteCodeExchangeInfo createInfo(Parcel source) {
        return new JyInviteCodeExchangeInfo(source);
    }
}
