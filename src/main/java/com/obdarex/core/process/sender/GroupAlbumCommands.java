/*
 * Sends group album requests to the session's processor: creating, listing, updating and deleting
 * albums, adding, removing and moving photos, and tagging and deleting images. Each method puts
 * its arguments in a Bundle under string keys and attaches it to a RequestParams with a fixed
 * code. The request goes to whatever processor SessionManager holds at call time, and no state is
 * kept between calls.
 */
package com.obdarex.core.process.sender;

import android.os.Bundle;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.db.entity.JyAlbumTag;
import com.obdarex.core.process.event.RequestParams;

public class GroupAlbumCommands
{
	/**
	 * key_groupalbumname is also used by requestGroupAlbumUpdate, which adds the album id to it.
	 */
	public static void requestGroupAlbumCreate(long gid, String groupAlbumName)
	{
		RequestParams params = new RequestParams(28673);
		Bundle bundle = new Bundle();
		bundle.putLong("key_gid", gid);
		bundle.putString("key_groupalbumname", groupAlbumName);
		params.setBundle(bundle);
		SessionManager.getInstance().getProcessor().send(params);
	}

	public static void requestGroupAlbumList(long gid)
	{
		RequestParams params = new RequestParams(28674);
		Bundle bundle = new Bundle();
		bundle.putLong("key_gid", gid);
		params.setBundle(bundle);
		SessionManager.getInstance().getProcessor().send(params);
	}

	/**
	 * The argument order is album id, name, then gid, so gid comes last here but first in create
	 * and list. The order of the put calls does not matter, since a Bundle is read by key.
	 */
	public static void requestGroupAlbumUpdate(long groupAlbumId, String groupAlbumName, long gid)
	{
		RequestParams params = new RequestParams(28675);
		Bundle bundle = new Bundle();
		bundle.putLong("key_groupalbumid", groupAlbumId);
		bundle.putLong("key_gid", gid);
		bundle.putString("key_groupalbumname", groupAlbumName);
		params.setBundle(bundle);
		SessionManager.getInstance().getProcessor().send(params);
	}

	public static void requestGroupAlbumDelete(long groupAlbumId, long gid)
	{
		RequestParams params = new RequestParams(28676);
		Bundle bundle = new Bundle();
		bundle.putLong("key_groupalbumid", groupAlbumId);
		bundle.putLong("key_gid", gid);
		params.setBundle(bundle);
		SessionManager.getInstance().getProcessor().send(params);
	}

	/**
	 * All five values are long, including time and type. These keys use underscores
	 * (key_groupalbum_photo_size) unlike the run-together keys elsewhere, so anything reading the
	 * bundle has to use these exact spellings.
	 */
	public static void requestGroupAlbumPhotoAdd(long gid, long groupAlbumId, long groupAlbumPhotoSize, long groupAlbumPhotoTime, long groupAlbumPhotoType)
	{
		RequestParams params = new RequestParams(28678);
		Bundle bundle = new Bundle();
		bundle.putLong("key_gid", gid);
		bundle.putLong("key_groupalbumid", groupAlbumId);
		bundle.putLong("key_groupalbum_photo_size", groupAlbumPhotoSize);
		bundle.putLong("key_groupalbum_photo_time", groupAlbumPhotoTime);
		bundle.putLong("key_groupalbum_photo_type", groupAlbumPhotoType);
		params.setBundle(bundle);
		SessionManager.getInstance().getProcessor().send(params);
	}

	/**
	 * The photo ids travel as one long array under key_groupalbumphotoidarr, so a whole batch goes
	 * in a single request.
	 */
	public static void requestGroupAlbumPhotoRemove(long gid, long groupAlbumId, long[] groupAlbumPhotoIdArr)
	{
		RequestParams params = new RequestParams(28679);
		Bundle bundle = new Bundle();
		bundle.putLong("key_gid", gid);
		bundle.putLong("key_groupalbumid", groupAlbumId);
		bundle.putLongArray("key_groupalbumphotoidarr", groupAlbumPhotoIdArr);
		params.setBundle(bundle);
		SessionManager.getInstance().getProcessor().send(params);
	}

	/**
	 * Uses the same array key as photo removal and adds the second album id under
	 * key_grouptoalbumid. Both album ids are long, so swapping them compiles.
	 */
	public static void requestGroupAlbumPhotoMove(long gid, long groupAlbumId, long groupToAlbumId, long[] groupAlbumPhotoIdArr)
	{
		RequestParams params = new RequestParams(28680);
		Bundle bundle = new Bundle();
		bundle.putLong("key_gid", gid);
		bundle.putLong("key_groupalbumid", groupAlbumId);
		bundle.putLong("key_grouptoalbumid", groupToAlbumId);
		bundle.putLongArray("key_groupalbumphotoidarr", groupAlbumPhotoIdArr);
		params.setBundle(bundle);
		SessionManager.getInstance().getProcessor().send(params);
	}

	/**
	 * The JyAlbumTag is added with putParcelable, so it must implement Parcelable. Besides the
	 * image and group ids, this request also carries key_feedid, which requestAlbumImageTagAdd
	 * does not.
	 */
	public static void requestAlbumImageTag(long imageId, JyAlbumTag tagEntity, long gid, long feedId)
	{
		RequestParams params = new RequestParams(28681);
		Bundle bundle = new Bundle();
		bundle.putLong("key_imageid", imageId);
		bundle.putParcelable("key_tag_entity", tagEntity);
		bundle.putLong("key_gid", gid);
		bundle.putLong("key_feedid", feedId);
		params.setBundle(bundle);
		SessionManager.getInstance().getProcessor().send(params);
	}

	/**
	 * The signature order is image id, tag id, group id, while the tag id is put first. Only the
	 * key names matter to whatever reads the bundle.
	 */
	public static void requestAlbumTagRemove(long imageId, long tagTagId, long gid)
	{
		RequestParams params = new RequestParams(28683);
		Bundle bundle = new Bundle();
		bundle.putLong("key_tagtagid", tagTagId);
		bundle.putLong("key_imageid", imageId);
		bundle.putLong("key_gid", gid);
		params.setBundle(bundle);
		SessionManager.getInstance().getProcessor().send(params);
	}

	/**
	 * Holds the same tag entity and ids as requestAlbumImageTag but without the feed id, under its
	 * own code. Here gid comes first in the signature; there it is third.
	 */
	public static void requestAlbumImageTagAdd(long gid, long imageId, JyAlbumTag tagEntity)
	{
		RequestParams params = new RequestParams(28682);
		Bundle bundle = new Bundle();
		bundle.putLong("key_gid", gid);
		bundle.putLong("key_imageid", imageId);
		bundle.putParcelable("key_tag_entity", tagEntity);
		params.setBundle(bundle);
		SessionManager.getInstance().getProcessor().send(params);
	}

	public static void requestAlbumImageDelete(long gid, long imageId)
	{
		RequestParams params = new RequestParams(28684);
		Bundle bundle = new Bundle();
		bundle.putLong("key_gid", gid);
		bundle.putLong("key_imageid", imageId);
		params.setBundle(bundle);
		SessionManager.getInstance().getProcessor().send(params);
	}
}
