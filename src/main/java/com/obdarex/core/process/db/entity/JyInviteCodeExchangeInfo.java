/*
 * Carries the server's answer to an invite code. It is built once from JSON, then passed between
 * Android components as a Parcelable whose CREATOR rebuilds it. writeToParcel and the Parcel
 * constructor must handle the same eight fields in the same order.
 */
package com.obdarex.core.process.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.obdarex.sdk.util.JsonUtils;

import org.json.JSONObject;

/**
 * The group an invite code leads to, as the server answers the code: shown before the user joins.
 */
public class JyInviteCodeExchangeInfo implements Parcelable {

    private long groupId;
    private String groupName;
    private String groupAvatar;
    private String groupDesc;
    private int groupType;
    private int memberCount;
    private int status;
    /** Whose invitation the code stands for (its maker); the join from the code's card names it. */
    private long joinType;

    /**
     * Missing numbers become 0, and the three text fields go through JsonUtils.optNullableString.
     */
    public JyInviteCodeExchangeInfo(JSONObject json) {
        groupId = json.optLong("gid");
        groupName = JsonUtils.optNullableString(json, "name");
        groupAvatar = JsonUtils.optNullableString(json, "avatar");
        groupDesc = JsonUtils.optNullableString(json, "desc");
        groupType = json.optInt("type");
        memberCount = json.optInt("member_count");
        status = json.optInt("status");
        // joinType is filled from the uid key, not from any type key.
        joinType = json.optLong("uid");
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: a long, three strings, three
     * ints, then a long. Adding or reordering a field on only one side shifts every later read and
     * corrupts the object.
     */
    public JyInviteCodeExchangeInfo(Parcel source) {
        groupId = source.readLong();
        groupName = source.readString();
        groupAvatar = source.readString();
        groupDesc = source.readString();
        groupType = source.readInt();
        memberCount = source.readInt();
        status = source.readInt();
        joinType = source.readLong();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(groupId);
        dest.writeString(groupName);
        dest.writeString(groupAvatar);
        dest.writeString(groupDesc);
        dest.writeInt(groupType);
        dest.writeInt(memberCount);
        dest.writeInt(status);
        dest.writeLong(joinType);
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild the class from a Parcel.
     */
    public static final Parcelable.Creator<JyInviteCodeExchangeInfo> CREATOR = new InviteCodeExchangeInfoCreator();

    public long getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupAvatar() {
        return groupAvatar;
    }

    public String getGroupDesc() {
        return groupDesc;
    }

    public int getGroupType() {
        return groupType;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public long getJoinType() {
        return joinType;
    }

    public int getStatus() {
        return status;
    }
}
