/*
 * Stores and reads album items (ChatVideoMessage) and album tags (JyAlbumTag) through a shared
 * LockableDatabase. Each public operation wraps its work in a task object, passes it to
 * runInTransaction, catches any exception, logs it, and then returns null or nothing, so a null
 * return may mean a failure. Every task is given this instance. The mapping methods here turn
 * cursor rows into entities and entities into ContentValues, so each read method and its matching
 * write method must stay in step column by column.
 */
package com.obdarex.core.process.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.obdarex.core.log.Logger;
import com.obdarex.core.process.model.MediaUtils;
import com.obdarex.core.process.db.entity.ChatVideoMessage;
import com.obdarex.core.process.db.entity.JyAlbumTag;
import com.obdarex.core.process.db.entity.JyChatVideo;
import com.obdarex.core.process.db.entity.JyMessage;

import java.util.List;

public class AlbumProcessCenter {
	/**
	 * Shared database wrapper; every operation in this class goes through its runInTransaction.
	 */
	private LockableDatabase dbManager;

	/**
	 * Package-private, so only code in this package creates instances.
	 */
	AlbumProcessCenter(LockableDatabase dbManager) {
		super();
		this.dbManager = dbManager;
	}

	/**
	 * A null or empty list returns before any transaction is opened; otherwise the whole batch
	 * runs as one UpdateAlbumTagsBatch task.
	 */
	public void updateAlbumsFromMessages(List<JyMessage> msgList){
		if (msgList == null || msgList.size() == 0)
			return;

		try {
			dbManager.runInTransaction(true, new UpdateAlbumTagsBatch(this, msgList));
		} catch (Exception e) {
			Logger.d("AlbumsProcessCenter", "updateAlbums : " + e);
		}
	}
	/**
	 * Returns the task's result, or null when runInTransaction throws; the exception is only
	 * logged.
	 */
	public ChatVideoMessage getAlbumByImgSeq(long uid, int type, long toId, long imgSeq){
		try {
			return dbManager.runInTransaction(false, new QueryAlbumItemTask(this, uid, type, toId, imgSeq));
		} catch (Exception e) {
			Logger.d("AlbumsProcessCenter", "getAlbumByImgSeq : " + e);
		}
		return null;
	}

	/**
	 * Failures are logged and swallowed, so the caller gets no signal that the delete did not
	 * happen.
	 */
	public void deleteAlbumDataByToTypeAndToId(final long toId){
		try {
			dbManager.runInTransaction(true, new DeleteAlbumsByGidTask(this, toId));
		} catch (Exception e) {
			Logger.d("AlbumsProcessCenter", "deleteAlbumDataByToTypeAndToId : " + e);
		}
	}

	public List<ChatVideoMessage> getAlbumsBaseOrderId(long uid, int type, long toId, int limit) {
		try {
			return dbManager.runInTransaction(false, new QueryAlbumListTask(this, uid, type, toId,  limit));
		} catch (Exception e) {
			Logger.d("AlbumsProcessCenter", "getAlbumsBaseOrderId : " + e);
		}
		return null;
	}

	/**
	 * The arguments reach QueryAlbumPageTask in a different order, with backhead first; returns
	 * null on failure.
	 */
	public List<ChatVideoMessage> getFilteredAlbumsBaseOrderId(long gid, int type, long toId, long msgSeq,  boolean backhead, int limit) {
		try {
			return dbManager.runInTransaction(false, new QueryAlbumPageTask(this, backhead, gid, type, toId, msgSeq, limit));
		} catch (Exception e) {
			Logger.d("AlbumsProcessCenter", "getAlbumsBaseOrderId : " + e);
		}
		return null;
	}

	public JyAlbumTag getAlbumTagByImgSeq(long gid, int type, long toId, long tagSeq){
		try {
			 return dbManager.runInTransaction(false, new QueryAlbumTagTask(this, gid, type, toId, tagSeq));
		} catch (Exception e) {
			Logger.d("AlbumsProcessCenter", "getAlbumTagByImgSeq : " + e);
		}
		return null;
	}

	/**
	 * Same arguments as getAlbumTagByImgSeq, but the AlbumTagQuery task returns a list; returns
	 * null on failure.
	 */
	public List<JyAlbumTag> getAlbumTagsByImgSeq(long gid, int type, long toId, long msgSeq){
		try {
			return dbManager.runInTransaction(false, new AlbumTagQuery(this, gid, type, toId, msgSeq));
		} catch (Exception e) {
			Logger.d("AlbumsProcessCenter", "getAlbumTagByImgSeq : " + e);
		}
		return null;
	}

	/**
	 * Private single-item insert; a null album is ignored before any transaction starts.
	 */
	private void insertAlbum(final ChatVideoMessage album){
		if (album == null)
			return;

		try {
			dbManager.runInTransaction(false, new AlbumInsert(this, album));
		} catch (Exception e) {
			Logger.d("AlbumsProcessCenter", "updateAlbums : " + e);
		}
	}

	/**
	 * Null or empty input does nothing; otherwise all albums go to one AlbumInserter task.
	 */
	public void updateAlbums(final List<ChatVideoMessage> albums){
		if (albums == null || albums.size() == 0)
			return;

		try {
			dbManager.runInTransaction(true, new AlbumInserter(this, albums));
		} catch (Exception e) {
			Logger.d("AlbumsProcessCenter", "updateAlbums : " + e);
		}
	}


	/**
	 * Reads one album row at the cursor's current position. The cursor must include every column
	 * looked up here, because getColumnIndex yields -1 for a missing column. Several columns land
	 * in fields whose names differ from the column: to_id goes to createTime, gid to updateTime,
	 * uid to sendTime, and the longitude column to latitude. albumToContentValues writes the same
	 * pairs back, so a round trip keeps each value in its own column.
	 */
	public ChatVideoMessage cursorToAlbum(Cursor cursor) {

		ChatVideoMessage msg = new ChatVideoMessage();

		int indexId = cursor.getColumnIndex("_id");
		int indexType = cursor.getColumnIndex("to_type");
		int indexUId = cursor.getColumnIndex("to_id");
		int indexUGid = cursor.getColumnIndex("gid");
		int indexUuid = cursor.getColumnIndex("uid");
		int indexOrderId = cursor.getColumnIndex("msg_seq");
		int indexImgUrl = cursor.getColumnIndex("image_url");
		int indexImgLocal = cursor.getColumnIndex("image_local_url");
		int indexImgAddr = cursor.getColumnIndex("image_addr");
		int indexImgSize = cursor.getColumnIndex("image_size");
		int indexVoiceUrl = cursor.getColumnIndex("sound_url");
		int indexVoiceLocal = cursor.getColumnIndex("sound_local_url");
		int indexVoiceLen = cursor.getColumnIndex("sound_len");
		int indexLong = cursor.getColumnIndex("longitude");
		int indexLat = cursor.getColumnIndex("latitude");
		int indexInsertTime = cursor.getColumnIndex("insert_time");
		int indexContent = cursor.getColumnIndex("content");
		int indexMsgType = cursor.getColumnIndex("msg_type");


		msg.setId(cursor.getLong(indexId));
		//to_type
		msg.setType(cursor.getInt(indexType));
		//to_id
		msg.setCreateTime(cursor.getLong(indexUId));
		//gid
		msg.setUpdateTime(cursor.getLong(indexUGid));
		//uid
		msg.setSendTime(cursor.getLong(indexUuid));
		//msg_seq
		msg.setSortTime(cursor.getLong(indexOrderId));
		//image_url
		msg.setFileName(cursor.getString(indexImgUrl));
		//image_local_url
		msg.setThumbUrl(cursor.getString(indexImgLocal));
		//image_addr
		msg.setLocalPath(cursor.getString(indexImgAddr));
		//image_size
		msg.setRemotePath(cursor.getString(indexImgSize));
		//sound_url
		msg.setCoverUrl(cursor.getString(indexVoiceUrl));
		//sound_local_url
		msg.setHash(cursor.getString(indexVoiceLocal));
		//sound_len
		msg.setSize(cursor.getLong(indexVoiceLen));
		//longitude
		msg.setLatitude(cursor.getDouble(indexLong));
		//latitude
		msg.setLongitude(cursor.getDouble(indexLat));
		//insert_time
		msg.setDuration(cursor.getLong(indexInsertTime));
		// Status is not stored; it is derived on every read from the file name via
		// MediaUtils.getMediaType.
		msg.setStatus(MediaUtils.getMediaType(msg.getFileName()));
		//content
		String strJson = cursor.getString(indexContent);
		// A null or empty content column leaves the video unset instead of parsing it.
		if (!TextUtils.isEmpty(strJson))
			msg.setVideo(new JyChatVideo(strJson));
		//msg_type
		msg.setFlag(cursor.getInt(indexMsgType));
		return msg;

	}

	/**
	 * Reads one tag row at the cursor's current position and, like cursorToAlbum, needs each
	 * looked-up column in the projection. _id maps to rowId, tag_id to id, img_seq to msgSeq and
	 * cont to content.
	 */
	public JyAlbumTag cursorToAlbumTag(Cursor cursor) {

		JyAlbumTag tag = new JyAlbumTag();

		int indexId = cursor.getColumnIndex("_id");
		int indexType = cursor.getColumnIndex("to_type");
		int indexUId = cursor.getColumnIndex("to_id");
		int indexUGid = cursor.getColumnIndex("gid");
		int indexTagSeq = cursor.getColumnIndex("tag_seq");
		int indexOrderId = cursor.getColumnIndex("img_seq");
		int indexTagId = cursor.getColumnIndex("tag_id");
		int indexUuid = cursor.getColumnIndex("uid");
		int indexX = cursor.getColumnIndex("x");
		int indexY = cursor.getColumnIndex("y");
		int indexTag = cursor.getColumnIndex("tag");
		int indexTagCont = cursor.getColumnIndex("cont");
		int indextInsertTime = cursor.getColumnIndex("time");
		int indexAngle = cursor.getColumnIndex("angle");

		tag.setRowId(cursor.getLong(indexId));
		//to_type
		tag.setType(cursor.getInt(indexType));
		//to_id
		tag.setOwnerId(cursor.getLong(indexUId));
		//gid
		tag.setNewsId(cursor.getLong(indexUGid));

		//tag_seq
		tag.setTagSeq(cursor.getLong(indexTagSeq));
		//img_seq
		tag.setMsgSeq(cursor.getLong(indexOrderId));
		//tag_id
		tag.setId(cursor.getLong(indexTagId));

		//uid
		tag.setUid(cursor.getLong(indexUuid));

		//x
		tag.setX(cursor.getDouble(indexX));
		//y
		tag.setY(cursor.getDouble(indexY));

		//content
		tag.setContent(cursor.getString(indexTagCont));
		//time
		tag.setMsgCtime(cursor.getLong(indextInsertTime));
		//angle
		tag.setAngle(cursor.getInt(indexAngle));

		return tag;

	}
	/**
	 * Constructs a new ContentValues object with all album column values
	 */
	public ContentValues albumToContentValues(ChatVideoMessage msg) {
		// No _id is put, so the database assigns it on insert. Field-to-column pairs mirror
		// cursorToAlbum, including latitude written to the longitude column and longitude to the
		// latitude column.
		ContentValues values = new ContentValues();

		values.put("to_type", msg.getType());
		values.put("to_id", msg.getCreateTime());
		values.put("uid", msg.getSendTime());
		values.put("gid", msg.getUpdateTime());
		values.put("msg_seq", msg.getSortTime());
		values.put("image_url", msg.getFileName());
		values.put("image_local_url", msg.getThumbUrl());
		values.put("image_addr", msg.getLocalPath());
		values.put("image_size", msg.getRemotePath());
		values.put("sound_url", msg.getCoverUrl());
		values.put("sound_local_url", msg.getHash());
		values.put("sound_len", msg.getSize());
		values.put("longitude", msg.getLatitude());
		values.put("latitude", msg.getLongitude());
		values.put("insert_time", msg.getDuration());
		// With no video, content is left out of the values entirely rather than written as null.
		if (msg.getVideo() != null){
			values.put("content", msg.getVideo().toJson());
		}
		values.put("msg_type", msg.getFlag());

		return values;
	}


	/**
	 * Builds tag values in the same column pairs that cursorToAlbumTag reads; _id is not included,
	 * and the tag's id goes to tag_id.
	 */
	public ContentValues albumTagToContentValues(JyAlbumTag tag) {
		ContentValues values = new ContentValues();
		values.put("to_type", tag.getType());
		values.put("to_id", tag.getOwnerId());
		values.put("uid", tag.getUid());
		values.put("gid", tag.getNewsId());
		values.put("tag_id", tag.getId());
		values.put("img_seq", tag.getMsgSeq());
		values.put("tag_seq", tag.getTagSeq());
		values.put("x", tag.getX());
		values.put("y", tag.getY());
		values.put("cont", tag.getContent());
		values.put("time", tag.getMsgCtime());
		values.put("angle", tag.getAngle());
		return values;
	}
}
