/*
 * Builds feed, comment, schedule, vote and group-pull requests and sends them to the session's
 * processor. Every method except sendUserBatch creates a RequestParams with a fixed numeric code.
 * Where there are arguments, it puts them in an Android Bundle under string keys such as key_gid
 * and key_feedid, attaches the bundle, and calls SessionManager.getInstance().getProcessor().send.
 * sendUserBatch instead sends a GroupMemberRequest object carrying a list of ids and a NewsItem.
 * The class keeps no state, so the methods can be called in any order, and the processor is looked
 * up anew on each call.
 */
package com.obdarex.core.process.sender;

import android.os.Bundle;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.db.entity.GroupChatMessage;
import com.obdarex.core.process.db.entity.NewsItem;
import com.obdarex.core.process.event.GroupMemberRequest;
import com.obdarex.core.process.event.RequestParams;

import java.util.List;

public class FeedCommands
{
	/**
	 * The two ids go under key_gid and key_uid with code 61454. Other methods here reuse those
	 * same keys with different codes, so the code, not the keys, is what tells this request apart.
	 */
	public static void requestGroupUser(long gid, long uid)
	{
		RequestParams params = new RequestParams(61454);
		Bundle bundle = new Bundle();
		bundle.putLong("key_gid", gid);
		bundle.putLong("key_uid", uid);
		params.setBundle(bundle);
		SessionManager.getInstance().getProcessor().send(params);
	}

	/**
	 * Unlike the other senders, this builds no RequestParams or Bundle. The id list and the
	 * NewsItem are set on a GroupMemberRequest, and that object is passed to send as is.
	 */
	public static void sendUserBatch(List<Long> ids, NewsItem member)
	{
		GroupMemberRequest request = new GroupMemberRequest();
		request.setIds(ids);
		request.setMember(member);
		SessionManager.getInstance().getProcessor().send(request);
	}

	/**
	 * The pull size is stored as an int and the time as a long. requestGroupPullMore fills the
	 * same three keys with the same types and differs only in its code, so the code alone
	 * distinguishes the two requests.
	 */
	public static void requestGroupPull(long gid, int pullSize, long time)
	{
		RequestParams params = new RequestParams(61442);
		Bundle bundle = new Bundle();
		bundle.putLong("key_gid", gid);
		bundle.putInt("key_pullsize", pullSize);
		bundle.putLong("key_time", time);
		params.setBundle(bundle);
		SessionManager.getInstance().getProcessor().send(params);
	}

	public static void requestGroupPullMore(long gid, int pullSize, long time)
	{
		RequestParams params = new RequestParams(61443);
		Bundle bundle = new Bundle();
		bundle.putLong("key_gid", gid);
		bundle.putInt("key_pullsize", pullSize);
		bundle.putLong("key_time", time);
		params.setBundle(bundle);
		SessionManager.getInstance().getProcessor().send(params);
	}

	/**
	 * Carries only the group and feed ids. requestFeedRead and requestFeedHide send the same two
	 * keys under other codes.
	 */
	public static void requestFeedDetail(long gid, long feedId)
	{
		RequestParams params = new RequestParams(61444);
		Bundle bundle = new Bundle();
		bundle.putLong("key_gid", gid);
		bundle.putLong("key_feedid", feedId);
		params.setBundle(bundle);
		SessionManager.getInstance().getProcessor().send(params);
	}

	/**
	 * Uses the group pull layout plus key_uid, giving four entries: group id, user id, pull size
	 * and time.
	 */
	public static void requestUserFeedPull(long gid, long uid, int pullSize, long time)
	{
		RequestParams params = new RequestParams(61445);
		Bundle bundle = new Bundle();
		bundle.putLong("key_gid", gid);
		bundle.putLong("key_uid", uid);
		bundle.putInt("key_pullsize", pullSize);
		bundle.putLong("key_time", time);
		params.setBundle(bundle);
		SessionManager.getInstance().getProcessor().send(params);
	}

	/**
	 * Takes the feed id first and the group id second, the reverse of most methods here. Both are
	 * long, so swapped arguments still compile but put each id under the other's key.
	 */
	public static void requestFeedCount(long feedId, long gid)
	{
		RequestParams params = new RequestParams(61446);
		Bundle bundle = new Bundle();
		bundle.putLong("key_feedid", feedId);
		bundle.putLong("key_gid", gid);
		params.setBundle(bundle);
		SessionManager.getInstance().getProcessor().send(params);
	}

	/**
	 * The praise count is stored as a long under key_feedpraisenums, next to the feed and group
	 * ids.
	 */
	public static void requestFeedPraiseUpdate(long feedId, long gid, long praiseNums)
	{
		RequestParams params = new RequestParams(61447);
		Bundle bundle = new Bundle();
		bundle.putLong("key_feedid", feedId);
		bundle.putLong("key_gid", gid);
		bundle.putLong("key_feedpraisenums", praiseNums);
		params.setBundle(bundle);
		SessionManager.getInstance().getProcessor().send(params);
	}

	/**
	 * The whole GroupChatMessage goes in through putSerializable, so that type must implement
	 * Serializable for this to compile. The bundle holds only this one entry, with no separate
	 * ids.
	 */
	public static void requestFeedCommentAdd(GroupChatMessage message)
	{
		RequestParams params = new RequestParams(61448);
		Bundle bundle = new Bundle();
		bundle.putSerializable("key_feedcomment", message);
		params.setBundle(bundle);
		SessionManager.getInstance().getProcessor().send(params);
	}

	/**
	 * Sends three long ids: the comment, the feed and the group, in that argument order. They are
	 * all long, so a swap is not caught by the compiler.
	 */
	public static void requestFeedCommentDelete(long commentId, long feedId, long gid)
	{
		RequestParams params = new RequestParams(61449);
		Bundle bundle = new Bundle();
		bundle.putLong("key_feedcommentid", commentId);
		bundle.putLong("key_feedid", feedId);
		bundle.putLong("key_gid", gid);
		params.setBundle(bundle);
		SessionManager.getInstance().getProcessor().send(params);
	}

	/**
	 * Uses code 61451, while requestScheduleList below uses 61450. Codes do not follow the order
	 * of the methods, so look each one up rather than counting from a neighbour.
	 */
	public static void requestScheduleChoose(long gid, long feedId, int chooseType)
	{
		RequestParams params = new RequestParams(61451);
		Bundle bundle = new Bundle();
		bundle.putLong("key_gid", gid);
		bundle.putLong("key_feedid", feedId);
		bundle.putInt("key_schedulechoosetype", chooseType);
		params.setBundle(bundle);

		SessionManager.getInstance().getProcessor().send(params);
	}

	public static void requestScheduleList(long gid, long feedId)
	{
		RequestParams params = new RequestParams(61450);
		Bundle bundle = new Bundle();
		bundle.putLong("key_gid", gid);
		bundle.putLong("key_feedid", feedId);
		params.setBundle(bundle);

		SessionManager.getInstance().getProcessor().send(params);
	}

	/**
	 * isSelect is an int, not a boolean, and is passed through unchanged under key_voteisselect
	 * together with the vote order id.
	 */
	public static void requestVoteSelect(long gid, long feedId, long voteOrderId, int isSelect)
	{
		RequestParams params = new RequestParams(61452);
		Bundle bundle = new Bundle();
		bundle.putLong("key_gid", gid);
		bundle.putLong("key_feedid", feedId);
		bundle.putLong("key_voteorderid", voteOrderId);
		bundle.putInt("key_voteisselect", isSelect);
		params.setBundle(bundle);

		SessionManager.getInstance().getProcessor().send(params);
	}

	/**
	 * The option title is added with putString. Bundle accepts a null value, so a null title is
	 * stored here rather than rejected.
	 */
	public static void requestVoteOption(long gid, long feedId, String optionTitle)
	{
		RequestParams params = new RequestParams(61453);
		Bundle bundle = new Bundle();
		bundle.putLong("key_gid", gid);
		bundle.putLong("key_feedid", feedId);
		bundle.putString("key_voteoptiontitle", optionTitle);
		params.setBundle(bundle);

		SessionManager.getInstance().getProcessor().send(params);
	}

	public static void requestFeedHide(long gid, long feedId)
	{
		RequestParams params = new RequestParams(61455);
		Bundle bundle = new Bundle();
		bundle.putLong("key_gid", gid);
		bundle.putLong("key_feedid", feedId);
		params.setBundle(bundle);

		SessionManager.getInstance().getProcessor().send(params);
	}

	/**
	 * Sends only the group id and an int pull type.
	 */
	public static void requestPullType(long gid, int pullType)
	{
		RequestParams params = new RequestParams(61456);
		Bundle bundle = new Bundle();
		bundle.putLong("key_gid", gid);
		bundle.putInt("key_pulltype", pullType);
		params.setBundle(bundle);
		SessionManager.getInstance().getProcessor().send(params);
	}

	public static void requestGroupInfo(long gid)
	{
		RequestParams params = new RequestParams(61457);
		Bundle bundle = new Bundle();
		bundle.putLong("key_gid", gid);
		params.setBundle(bundle);
		SessionManager.getInstance().getProcessor().send(params);
	}

	/**
	 * Sends the bare code. setBundle is never called, so no arguments are attached; requestReset
	 * below works the same way.
	 */
	public static void requestSync()
	{
		RequestParams params = new RequestParams(61458);
		SessionManager.getInstance().getProcessor().send(params);
	}

	public static void requestFeedRead(long gid, long feedId)
	{
		RequestParams params = new RequestParams(61459);
		Bundle bundle = new Bundle();
		bundle.putLong("key_gid", gid);
		bundle.putLong("key_feedid", feedId);
		params.setBundle(bundle);

		SessionManager.getInstance().getProcessor().send(params);
	}

	public static void requestReset()
	{
		RequestParams params = new RequestParams(61461);
		SessionManager.getInstance().getProcessor().send(params);
	}

	/**
	 * The time goes under key_time, the same key the pull methods use for their time argument.
	 */
	public static void requestGroupTime(long gid, long time)
	{
		RequestParams params = new RequestParams(61462);
		Bundle bundle = new Bundle();
		bundle.putLong("key_gid", gid);
		bundle.putLong("key_time", time);
		params.setBundle(bundle);

		SessionManager.getInstance().getProcessor().send(params);
	}

	/**
	 * Carries the most entries in this class: feed, group and user ids, an int avatar type and a
	 * String content.
	 */
	public static void requestFeedAvatarComment(long feedId, long gid, long uid, int avatarType, String content)
	{
		RequestParams params = new RequestParams(61463);
		Bundle bundle = new Bundle();
		bundle.putLong("key_feedid", feedId);
		bundle.putLong("key_gid", gid);
		bundle.putLong("key_uid", uid);
		bundle.putInt("key_avatartype", avatarType);
		bundle.putString("key_content", content);
		params.setBundle(bundle);

		SessionManager.getInstance().getProcessor().send(params);
	}
}
