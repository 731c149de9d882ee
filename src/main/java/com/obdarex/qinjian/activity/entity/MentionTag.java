/*
 * Identifies a tag on one photo within an album and renders it as an inline mention token of the
 * form @${albumId:photoId:tag}.
 */
package com.obdarex.qinjian.activity.entity;

import java.io.Serializable;
import java.util.regex.Matcher;

public class MentionTag implements Serializable {

	private long albumId;
	private long photoId;
	private String tag;

	public MentionTag(long albumId, long photoId, String tag) {
		this.albumId = albumId;
		this.photoId = photoId;
		this.tag = tag;
	}
	
	public long getPhotoId() {
		return photoId;
	}
	public String getTag() {
		return tag;
	}
	
	/**
	 * For example, album 3, photo 7 and tag x give @${3:7:x}. With needQuote set, the token is
	 * escaped for use as a regex replacement string, where the $ would otherwise be read as a
	 * group reference.
	 */
	public String toMentionString(boolean needQuote) {
		String result = String.format("@${%1$s:%2$s:%3$s}", albumId,photoId, tag);
		return needQuote ? Matcher.quoteReplacement(result) : result;
	}
	
	// Same format as toMentionString, with a fixed "temp" tag
	public String toTempMentionString(boolean needQuote) {
		String result = String.format("@${%1$s:%2$s:%3$s}",albumId,photoId, "temp");
		return needQuote ? Matcher.quoteReplacement(result) : result;
	}

	public long getAlbumId() {
		return albumId;
	}
}
