/*
 * Handles mention tokens of the form @${number:number:text} inside text. parseMention splits one
 * token into a MentionTag, and the other methods find tokens with mentionPattern and pass each
 * match to parseMention to rebuild display text, collect numbers or test for presence.
 * createMentionBitmap draws an @-label into a bitmap, and getClipboardText turns clipboard content
 * into display text.
 */
package com.obdarex.qinjian.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.entity.MentionTag;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MentionUtils {
	/**
	 * The lazy .+? ends a token at its first closing brace, so a tag cannot contain one.
	 */
	public static final Pattern mentionPattern = Pattern.compile("@\\$\\{\\d+:\\d+:.+?\\}");

	public static MentionTag parseMention(String mentionText) {
		MentionTag mt = null;
		if (TextUtils.isEmpty(mentionText)) {
			return mt;
		}
		Matcher matcher = mentionPattern.matcher(mentionText);
		if (matcher.find()) {
			// find only checks that a token occurs somewhere, but the slicing assumes the whole
			// text is one token, with digits from index 3 and the tag ending before the last char.
			// "@${12:34:Ann}" gives 12, 34 and Ann. Numbers too large for a long throw
			// NumberFormatException.
			int commaIndex = mentionText.indexOf(":");
			int commaIndex2 = mentionText.indexOf(":", commaIndex + 1);
			long photoId = Long.valueOf(mentionText.substring(3, commaIndex));
			long albumId = Long.valueOf(mentionText.substring(commaIndex + 1, commaIndex2));
			String tag = mentionText.substring(commaIndex2 + 1, mentionText.length() - 1);
			mt = new MentionTag(photoId, albumId, tag);
		}
		return mt;
	}

	public static Bitmap createMentionBitmap(Context context, String mentionText, float textSize) {
		mentionText = "@" + mentionText;
		Paint pText = new Paint();
		pText.setColor(context.getApplicationContext().getResources().getColor(R.color.c2));
		pText.setAntiAlias(true);
		pText.setTextSize(textSize);

		Rect rect = new Rect();
		pText.getTextBounds(mentionText, 0, mentionText.length(), rect);
		// Width comes from measureText and height from the text bounds. Drawing at a baseline of
		// height minus bounds.bottom keeps the part below the baseline inside the bitmap.
		Bitmap bm = Bitmap.createBitmap((int) pText.measureText(mentionText), rect.height(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bm);
		canvas.drawText(mentionText, rect.left, rect.height() - rect.bottom, pText);
		return bm;
	}

	public static String replaceMentionsWithNames(String mentionText) {
		StringBuffer buffer = new StringBuffer();
		Matcher matcher = mentionPattern.matcher(mentionText);
		while (matcher.find()) {
			// quoteReplacement keeps $ and \ in a tag literal; "hi @${1:2:Bo}!" becomes "hi @Bo!".
			matcher.appendReplacement(buffer, Matcher.quoteReplacement("@" + parseMention(matcher.group()).getTag()));
		}
		matcher.appendTail(buffer);
		return buffer.toString();
	}

	public static String getClipboardText(Context context, ClipboardManager clipboardManager) {
		CharSequence targetText = "";
		// Joins the text of every clip item with no separator before replacing tokens; with no
		// primary clip the result is an empty string.
		if (clipboardManager.hasPrimaryClip()) {
			ClipData clipData = clipboardManager.getPrimaryClip();
			StringBuilder sb = new StringBuilder(targetText);
			for (int i = 0; i < clipData.getItemCount(); i++) {
				ClipData.Item item = clipData.getItemAt(i);
				sb.append(item.coerceToText(context));
			}
			targetText = sb.toString();
		}
		return replaceMentionsWithNames(targetText.toString());
	}
	
	public static long[] extractUserIdArray(String mentionText){
		List<Long> list=extractUserIds(mentionText);
		long[] extractUserIdArray=new long[list.size()];
		for (int i = 0; i < list.size(); i++) {
			extractUserIdArray[i] = list.get(i);
		}
		return extractUserIdArray;
	}
	public static List<Long> extractUserIds(String mentionText) {
		List<Long> list = new ArrayList<Long>();
		Matcher matcher = mentionPattern.matcher(mentionText);
		while (matcher.find()) {
			// Collects the first number of each token, in order and keeping repeats.
			list.add(parseMention(matcher.group()).getPhotoId());
		}

		return list;
	}

	public static String joinUserIds(String mentionText) {
		StringBuilder builder = new StringBuilder();
		List<Long> extractedList = extractUserIds(mentionText);
		for (int i = 0; i < extractedList.size(); i++) {
			builder.append(extractedList.get(i));
			// Separates with commas and adds no trailing comma, giving "1,2,3"; no tokens give an
			// empty string.
			if (i < extractedList.size() - 1) {
				builder.append(",");
			}
		}
		return builder.toString();
	}

	public static Boolean containsMention(String comment) {
		if (!TextUtils.isEmpty(comment)) {
			return mentionPattern.matcher(comment).find();
		}
		return false;
	}


}
