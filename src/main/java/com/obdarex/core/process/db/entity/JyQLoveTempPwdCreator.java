package com.obdarex.core.process.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a JyQLoveTempPwd from a Parcel, for its CREATOR.
 */
final class JyQLoveTempPwdCreator implements Parcelable.Creator<JyQLoveTempPwd> {
    @Override
    public JyQLoveTempPwd createFromParcel(Parcel source) {
        return new JyQLoveTempPwd(source);
    }

    @Override
    public JyQLoveTempPwd[] newArray(int size) {
        return new JyQLoveTempPwd[size];
    }
}
