/*
 * Builds group requests and mostly sends them straight to the session's processor. Each method
 * creates RequestParams with a fixed code and, where there are arguments, puts them in a Bundle
 * under string keys before attaching it. buildUserRequest and buildGroupCreate return the filled
 * RequestParams without sending, leaving it to the caller to pass them to send. The heartbeat,
 * reset, sync, refresh and labels requests carry only their code.
 */
package com.obdarex.core.process.sender;

import android.os.Bundle;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.event.RequestParams;

public class GroupCommands
{
	/**
	 * No bundle is attached, so the request consists of the code alone.
	 */
	public static void requestHeartbeat()
	{
		RequestParams params = new RequestParams(65537);
		SessionManager.getInstance().getProcessor().send(params);
	}

	public static void requestGroupJoin(long gid)
	{
		RequestParams params = new RequestParams(65551);
		Bundle bundle = new Bundle();
		bundle.putLong("key_gid", gid);
		params.setBundle(bundle);
		SessionManager.getInstance().getProcessor().send(params);
	}

	public static void requestGroupQuit(long gid)
	{
		RequestParams params = new RequestParams(65550);
		Bundle bundle = new Bundle();
		bundle.putLong("key_gid", gid);
		params.setBundle(bundle);
		SessionManager.getInstance().getProcessor().send(params);
	}

	public static void requestGroupDisband(long gid)
	{
		RequestParams params = new RequestParams(65568);
		Bundle bundle = new Bundle();
		bundle.putLong("key_gid", gid);
		params.setBundle(bundle);
		SessionManager.getInstance().getProcessor().send(params);
	}

	public static void requestGroupDetail(long gid)
	{
		RequestParams params = new RequestParams(65546);
		Bundle bundle = new Bundle();
		bundle.putLong("key_gid", gid);
		params.setBundle(bundle);
		SessionManager.getInstance().getProcessor().send(params);
	}

	/**
	 * Returns the params instead of sending them, so nothing reaches the processor until the
	 * caller sends the result. FeedCommands.requestGroupUser fills the same two keys under another
	 * code and sends at once.
	 */
	public static RequestParams buildUserRequest(long gid, long uid)
	{
		RequestParams params = new RequestParams(65541);
		Bundle bundle = new Bundle();
		bundle.putLong("key_gid", gid);
		bundle.putLong("key_uid", uid);
		params.setBundle(bundle);
		return params;
	}

	/**
	 * The mobile number and remark go in as Strings exactly as given, since nothing here checks
	 * them.
	 */
	public static void requestInviteByMobile(long gid, String mobile, String remark)
	{
		RequestParams params = new RequestParams(65539);
		Bundle bundle = new Bundle();
		bundle.putLong("key_gid", gid);
		bundle.putString("key_mobile", mobile);
		bundle.putString("key_remark", remark);
		params.setBundle(bundle);
		SessionManager.getInstance().getProcessor().send(params);
	}

	/**
	 * Stores seven fields: three Strings and four ints. Verify type and tag id use the key_group_
	 * prefix, while key_verify and key_publicdiscuss do not, so whatever reads the bundle must
	 * match each spelling. Like buildUserRequest, this only builds the params.
	 */
	public static RequestParams buildGroupCreate(String groupName, String groupAvatar, int verifyType,
												 int verify, String description, int tagId, int publicDiscuss)
	{
		RequestParams params = new RequestParams(65538);
		Bundle bundle = new Bundle();
		bundle.putString("key_name", groupName);
		bundle.putString("key_avatar", groupAvatar);
		bundle.putInt("key_group_verifytype", verifyType);
		bundle.putInt("key_verify", verify);
		bundle.putString("key_description", description);
		bundle.putInt("key_group_tagid", tagId);
		bundle.putInt("key_publicdiscuss", publicDiscuss);
		params.setBundle(bundle);
		return params;
	}

	/**
	 * The target member goes under key_touid, not the key_uid that other methods use for a user
	 * id.
	 */
	public static void requestAdminSet(long gid, long toUid)
	{
		RequestParams params = new RequestParams(65560);
		Bundle bundle = new Bundle();
		bundle.putLong("key_gid", gid);
		bundle.putLong("key_touid", toUid);
		params.setBundle(bundle);
		SessionManager.getInstance().getProcessor().send(params);
	}

	/**
	 * The invited user ids go as one long array under key_uids, so all of them travel in a single
	 * request along with both group ids.
	 */
	public static void requestGroupInvite(long gid, long extraGid, long[] uids)
	{
		RequestParams params = new RequestParams(65543);
		Bundle bundle = new Bundle();
		bundle.putLong("key_gid", gid);
		bundle.putLong("key_extragid", extraGid);
		bundle.putLongArray("key_uids", uids);
		params.setBundle(bundle);
		SessionManager.getInstance().getProcessor().send(params);
	}

	public static void requestGroupReset()
	{
		RequestParams params = new RequestParams(65556);
		SessionManager.getInstance().getProcessor().send(params);
	}

	/**
	 * Stores nine values, with the verify argument under key_verifycontent. The key set equals
	 * requestGroupProfileUpdate's plus key_uid and key_confirm, and requestUserProfileUpdate's
	 * plus key_confirm.
	 */
	public static void requestGroupMemberUpdate(long gid, long uid, String nickName, int publicBirthday,
												int publicMobile, int confirm, int avatarType, String avatar, String verify)
	{
		RequestParams params = new RequestParams(65557);
		Bundle bundle = new Bundle();
		bundle.putLong("key_gid", gid);
		bundle.putLong("key_uid", uid);
		bundle.putString("key_nickname", nickName);
		bundle.putInt("key_publicbirthday", publicBirthday);
		bundle.putInt("key_publicmobile", publicMobile);
		bundle.putInt("key_confirm", confirm);
		bundle.putInt("key_avatartype", avatarType);
		bundle.putString("key_avatar", avatar);
		bundle.putString("key_verifycontent", verify);
		params.setBundle(bundle);
		SessionManager.getInstance().getProcessor().send(params);
	}

	/**
	 * Sends four values under key_pid, key_gid, key_touid and key_status. toUid uses the same key
	 * as in requestAdminSet.
	 */
	public static void requestJoinAnswer(long pid, long gid, long toUid, int status)
	{
		RequestParams params = new RequestParams(65564);
		Bundle bundle = new Bundle();
		bundle.putLong("key_pid", pid);
		bundle.putLong("key_gid", gid);
		bundle.putLong("key_touid", toUid);
		bundle.putInt("key_status", status);
		params.setBundle(bundle);
		SessionManager.getInstance().getProcessor().send(params);
	}

	/**
	 * Unlike requestAdminSet, the member here is sent under key_uid.
	 */
	public static void requestMemberRemove(long gid, long uid)
	{
		RequestParams params = new RequestParams(65563);
		Bundle bundle = new Bundle();
		bundle.putLong("key_gid", gid);
		bundle.putLong("key_uid", uid);
		params.setBundle(bundle);
		SessionManager.getInstance().getProcessor().send(params);
	}

	public static void requestGroupSync()
	{
		RequestParams params = new RequestParams(65565);
		SessionManager.getInstance().getProcessor().send(params);
	}

	public static void requestGroupRefresh()
	{
		RequestParams params = new RequestParams(65566);
		SessionManager.getInstance().getProcessor().send(params);
	}

	/**
	 * The group labels; the answer is a TagListResponse (event 4128).
	 */
	public static void requestGroupLabels()
	{
		RequestParams params = new RequestParams(65562);
		SessionManager.getInstance().getProcessor().send(params);
	}

	/**
	 * The argument order differs from requestGroupMemberUpdate: the two int flags come before the
	 * nickname, and the avatar comes before its type. Calls cannot move between the two unchanged,
	 * and the adjacent int flags can be swapped without a compile error.
	 */
	public static void requestGroupProfileUpdate(long gid, int publicBirthday, int publicMobile, String nickName,
												 String avatar, int avatarType, String verifyContent)
	{
		RequestParams params = new RequestParams(65567);
		Bundle bundle = new Bundle();
		bundle.putLong("key_gid", gid);
		bundle.putInt("key_publicbirthday", publicBirthday);
		bundle.putInt("key_publicmobile", publicMobile);
		bundle.putString("key_nickname", nickName);
		bundle.putString("key_avatar", avatar);
		bundle.putInt("key_avatartype", avatarType);
		bundle.putString("key_verifycontent", verifyContent);
		params.setBundle(bundle);
		SessionManager.getInstance().getProcessor().send(params);
	}

	/**
	 * Takes the avatar type first and the group id second.
	 */
	public static void requestAvatarTypeSet(int avatarType, long gid)
	{
		RequestParams params = new RequestParams(65569);
		Bundle bundle = new Bundle();
		bundle.putInt("key_avatartype", avatarType);
		bundle.putLong("key_gid", gid);
		params.setBundle(bundle);
		SessionManager.getInstance().getProcessor().send(params);
	}

	/**
	 * Sends only the String content, with no group or user id.
	 */
	public static void requestContentSend(String content)
	{
		RequestParams params = new RequestParams(65570);
		Bundle bundle = new Bundle();
		bundle.putString("key_content", content);
		params.setBundle(bundle);
		SessionManager.getInstance().getProcessor().send(params);
	}

	/**
	 * Uses the same keys and argument order as requestGroupProfileUpdate, with uid appended last,
	 * under its own code.
	 */
	public static void requestUserProfileUpdate(long gid, int publicBirthday, int publicMobile, String nickName,
												String avatar, int avatarType, String verifyContent, long uid)
	{
		RequestParams params = new RequestParams(65571);
		Bundle bundle = new Bundle();
		bundle.putLong("key_gid", gid);
		bundle.putInt("key_publicbirthday", publicBirthday);
		bundle.putInt("key_publicmobile", publicMobile);
		bundle.putString("key_nickname", nickName);
		bundle.putString("key_avatar", avatar);
		bundle.putInt("key_avatartype", avatarType);
		bundle.putString("key_verifycontent", verifyContent);
		bundle.putLong("key_uid", uid);
		params.setBundle(bundle);
		SessionManager.getInstance().getProcessor().send(params);
	}

}
