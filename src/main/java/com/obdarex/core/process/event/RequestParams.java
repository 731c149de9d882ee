/*
 * Request parameters for an event: an int type fixed at construction, and an Android Bundle that
 * holds every other value under string keys. Senders either fill a Bundle and pass it to
 * setBundle, as ChatRequests does, or call the typed setters. Receivers read values back through
 * typed getters that each map to one key. A getter for a key that was never put returns the Bundle
 * default: 0 for numbers, null for strings, lists, arrays and objects. Subclasses such as
 * GroupMemberRequest add their own fields on top of the bundle.
 */
package com.obdarex.core.process.event;

import android.os.Bundle;

import com.obdarex.core.process.db.entity.FavoriteItem;
import com.obdarex.core.process.db.entity.GroupChatMessage;
import com.obdarex.core.process.db.entity.JyAlbumTag;
import com.obdarex.core.process.db.entity.JyGroupAlbumPhoto;
import com.obdarex.core.process.db.entity.JyMessage;

import java.util.ArrayList;

public class RequestParams {

  /**
   * Created here so that setters and getters work before setBundle is called. setBundle keeps the
   * field non-null after that as well.
   */
  private Bundle bundle = new Bundle();
  private int type;

  /**
   * The type is set only here; no setter changes it later.
   */
  public RequestParams(int type) {
    this.type = type;
  }

  public int getType() {
    return type;
  }

  /**
   * Returns the same field as getType, so the two names always agree.
   */
  public int getEventId() {
    return type;
  }

  /**
   * Stores the caller's Bundle itself, not a copy, so later setters write into the caller's
   * object. It also replaces every value put by earlier setters, so call it first. A null argument
   * is swapped for a new empty Bundle, which keeps the getters from failing.
   */
  public void setBundle(Bundle bundle) {
    this.bundle = bundle;
    if (this.bundle == null) {
      this.bundle = new Bundle();
    }
  }

  // Setters for the keys the getters below read, for the events that carry these values.
  public void setGroupId(long groupId) {
    bundle.putLong("key_gid", groupId);
  }

  public void setUid(long uid) {
    bundle.putLong("key_uid", uid);
  }

  public void setToId(long toId) {
    bundle.putLong("key_toid", toId);
  }

  public void setToType(int toType) {
    bundle.putInt("key_totype", toType);
  }

  public void setStatus(int status) {
    bundle.putInt("key_status", status);
  }

  public void setMobile(String mobile) {
    bundle.putString("key_mobile", mobile);
  }

  public void setPullType(int pullType) {
    bundle.putInt("key_pulltype", pullType);
  }

  public void setPullSize(int pullSize) {
    bundle.putInt("key_pullsize", pullSize);
  }

  /**
   * Writes under key_seq, the key that getSeq reads, even though the two method names differ.
   */
  public void setMsgSeq(double seq) {
    bundle.putDouble("key_seq", seq);
  }

  /**
   * Bundle.getLong returns 0L for an absent key, so an unset pid reads the same as a pid of 0.
   */
  public long getPid() {
    return bundle.getLong("key_pid");
  }

  public int getStatus() {
    return bundle.getInt("key_status");
  }

  public long getGroupId() {
    return bundle.getLong("key_gid");
  }

  public int getGroupVerifyType() {
    return bundle.getInt("key_group_verifytype");
  }

  public int getConfirm() {
    return bundle.getInt("key_confirm");
  }

  public int getPublicMobile() {
    return bundle.getInt("key_publicmobile");
  }

  public int getPublicBirthday() {
    return bundle.getInt("key_publicbirthday");
  }

  public long getUid() {
    return bundle.getLong("key_uid");
  }

  /**
   * Reads the double written by setMsgSeq; it gives 0.0 when the key is absent.
   */
  public double getSeq() {
    return bundle.getDouble("key_seq");
  }

  /**
   * getString returns null when key_mobile was never put.
   */
  public String getMobile() {
    return bundle.getString("key_mobile");
  }

  public String getName() {
    return bundle.getString("key_name");
  }

  public String getNickname() {
    return bundle.getString("key_nickname");
  }

  public String getRemark() {
    return bundle.getString("key_remark");
  }

  public String getAvatar() {
    return bundle.getString("key_avatar");
  }

  public int getAvatarType() {
    return bundle.getInt("key_avatartype");
  }

  /**
   * Reads the int that ChatRequests or setToType put under key_totype, and gives 0 when it is
   * absent.
   */
  public int getToType() {
    return bundle.getInt("key_totype");
  }

  public long getToId() {
    return bundle.getLong("key_toid");
  }

  public long getImageSeq() {
    return bundle.getLong("key_imgseq");
  }

  public int getPullType() {
    return bundle.getInt("key_pulltype");
  }

  public int getPullSize() {
    return bundle.getInt("key_pullsize");
  }

  public long getTagId() {
    return bundle.getLong("key_tagtagid");
  }

  public long getToUid() {
    return bundle.getLong("key_touid");
  }

  public String getVerifyContent() {
    return bundle.getString("key_verifycontent");
  }

  /**
   * Casts whatever Serializable sits under key_extra. It gives null when the key is absent and
   * throws ClassCastException if a different type was stored there.
   */
  public FavoriteItem getExtra() {
    return (FavoriteItem) bundle.getSerializable("key_extra");
  }

  public long getTime() {
    return bundle.getLong("key_time");
  }

  /**
   * Returns null, not an empty list, when key_gids is absent.
   */
  public ArrayList<String> getGids() {
    return bundle.getStringArrayList("key_gids");
  }

  /**
   * Returns null when key_uids is absent, so callers must check before they loop over it.
   */
  public long[] getUids() {
    return bundle.getLongArray("key_uids");
  }

  public String getRequestIdentifyId() {
    return bundle.getString("key_requestidentifyid");
  }

  public long getFeedId() {
    return bundle.getLong("key_feedid");
  }

  public long getFeedPraiseNums() {
    return bundle.getLong("key_feedpraisenums");
  }

  public long getFeedCommentId() {
    return bundle.getLong("key_feedcommentid");
  }

  public GroupChatMessage getFeedComment() {
    return (GroupChatMessage) bundle.getSerializable("key_feedcomment");
  }

  public int getScheduleChooseType() {
    return bundle.getInt("key_schedulechoosetype");
  }

  public long getVoteOrderId() {
    return bundle.getLong("key_voteorderid");
  }

  public String getVoteOptionTitle() {
    return bundle.getString("key_voteoptiontitle");
  }

  public int getVoteIsSelect() {
    return bundle.getInt("key_voteisselect");
  }

  public String getFilePath() {
    return bundle.getString("key_filepath");
  }

  public String getGroupAlbumName() {
    return bundle.getString("key_groupalbumname");
  }

  public long getGroupAlbumId() {
    return bundle.getLong("key_groupalbumid");
  }

  public long getGroupAlbumPhotoSize() {
    return bundle.getLong("key_groupalbum_photo_size");
  }

  public long getGroupAlbumPhotoType() {
    return bundle.getLong("key_groupalbum_photo_type");
  }

  public long getGroupAlbumPhotoTime() {
    return bundle.getLong("key_groupalbum_photo_time");
  }

  public long getGroupToAlbumId() {
    return bundle.getLong("key_grouptoalbumid");
  }

  public long[] getGroupAlbumPhotoIds() {
    return bundle.getLongArray("key_groupalbumphotoidarr");
  }

  public String getContent() {
    return bundle.getString("key_content");
  }

  /**
   * getParcelable gives null when key_message is absent. The cast throws ClassCastException if
   * some other Parcelable was stored under that key.
   */
  public JyMessage getMessage() {
    return (JyMessage) bundle.getParcelable("key_message");
  }

  public long getImageId() {
    return bundle.getLong("key_imageid");
  }

  public JyAlbumTag getAlbumTag() {
    return (JyAlbumTag) bundle.getParcelable("key_tag_entity");
  }

  public JyGroupAlbumPhoto getGroupAlbumPhoto() {
    return (JyGroupAlbumPhoto) bundle.getParcelable("key_groupalbumphoto_entity");
  }

  public String getDescription() {
    return bundle.getString("key_description");
  }

  /**
   * Reads an int under key_group_tagid, while getTagId reads a long under key_tagtagid, so the two
   * never see each other's value.
   */
  public int getGroupTagId() {
    return bundle.getInt("key_group_tagid");
  }

  public int getPage() {
    return bundle.getInt("key_page");
  }

  public int getVerify() {
    return bundle.getInt("key_verify");
  }

  public int getPublicDiscuss() {
    return bundle.getInt("key_publicdiscuss");
  }
}
