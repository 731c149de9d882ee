/*
 * An emoji-capable edit text for composing messages with mentions. Typing a half-width or
 * full-width at sign in a group opens a member picker, and the picked MentionTag is then inserted
 * as a placeholder string drawn as a bitmap image span. Picked tags are kept in entities, keyed by
 * photo id. refreshSpans uses that map to find each placeholder in the text again, and
 * getPlainText uses it to swap placeholders for their final mention strings. setTextWithEntities
 * works the other way: it parses placeholders out of stored text, registers them and draws their
 * spans.
 */
package com.obdarex.qinjian.views;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.util.LongSparseArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.GroupChatAtMemberListActicity;
import com.obdarex.qinjian.activity.entity.MentionTag;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.MentionUtils;

import java.util.regex.Matcher;

/**
 * 编辑状态的艾特文本框
 */
public class JyAtEditText extends JyCustomEditText {

    public JyAtEditText(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Used to launch the member picker and to draw mention bitmaps.
     */
    private Context context;
    private MentionTag currentEntity;
    /**
     * Holds every inserted or parsed tag, keyed by photo id. A later tag with the same photo id
     * replaces the earlier one. Entries are never removed here, so a placeholder deleted from the
     * text stays registered.
     */
    private LongSparseArray<MentionTag> entities = new LongSparseArray<MentionTag>();
    /**
     * The at-sign filter array, kept so setTextWithEntities can restore it after it switches
     * filters off.
     */
    private InputFilter[] filters;
    /**
     * Group whose members the picker lists; while it is zero or negative, typing an at sign opens
     * nothing.
     */
    private long groupId;

    public JyAtEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public JyAtEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Called from every constructor. It installs the at-sign filter and sizes emoji and line
     * spacing from dimension resources.
     */
    public void initView(Context context) {
        this.context = context;
        filters = new InputFilter[]{new AtInputFilter()};
        setFilters(filters);
        setEmojiconSize(AppUtils.getDimensionPx(R.dimen.t4));
        setLineSpacing(AppUtils.getDimensionPx(R.dimen.feedcomment_text_spacing), 1f);

    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    /**
     * The filter sees each insertion. When the inserted text is exactly one at sign (ASCII or
     * full-width) and a group is set, it starts the picker with request code 99 and the user ids
     * MentionUtils extracts from the current text. It returns the source unchanged, so the at sign
     * stays in the text.
     */
    private class AtInputFilter implements InputFilter {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            //这里负责如果是@符号就需要拉起选人列表
            if ((source.toString().equalsIgnoreCase("@") || source.toString().equalsIgnoreCase("＠")) && groupId > 0) {
                GroupChatAtMemberListActicity.launchForResult(context, 99, groupId, MentionUtils.extractUserIdArray(getTextString()));
            }
            return source;
        }
    }

    /**
     * Reads a serialized MentionTag stored under the extra key entity; a missing extra changes
     * nothing.
     */
    public void loadEntityFromIntent(Intent intent) {
        MentionTag entity = (MentionTag) intent.getSerializableExtra("entity");
        if (entity != null) {
            insertEntity(entity.getAlbumId(), entity.getPhotoId(), entity.getTag());
        }
    }

    public void insertEntity(Long albumId, long photoId, String tag) {
        if (photoId <= 0 || TextUtils.isEmpty(tag)) return;
        currentEntity = new MentionTag(albumId, photoId, tag);
        entities.put(photoId, currentEntity);
        int cursor = getSelectionStart();

        getEditableContent().insert(cursor, currentEntity.toTempMentionString(false) + " ");
        if (cursor >= 1) {
            getEditableContent().replace(cursor - 1, cursor, "");
        }

        refreshSpans();
    }

    /**
     * Rebuilds the whole text as a SpannableString with one image span per registered tag, then
     * sets it while keeping the selection. indexOf finds only the first occurrence of each
     * placeholder, so a placeholder typed twice gets one span, and a tag whose placeholder is gone
     * gets none.
     */
    private void refreshSpans() {
        String s = String.valueOf(getEditableContent());
        //去除最后的@符号
        if (s.endsWith("@") || s.endsWith("＠")) s = s.substring(0, s.length() - 1);
        SpannableString spannable = new SpannableString(s);
        if (entities.size() > 0) {
            for (int i = 0; i < entities.size(); i++) {
                long photoId = entities.keyAt(i);
                MentionTag entity = entities.get(photoId);
                String tempMention = entity.toTempMentionString(false);
                if (tempMention != null && tempMention.trim().length() > 0) {
                    Bitmap bitmap = MentionUtils.createMentionBitmap(context, entity.getTag(), getTextSize() - 1f);
                    if (s.indexOf(tempMention) >= 0 && s.indexOf(tempMention) + tempMention.length() <= s.length()) {
                        AtEditTextBitmapEmoji imageSpan = new AtEditTextBitmapEmoji(this, ImageSpan.ALIGN_BASELINE, bitmap);
                        spannable.setSpan(imageSpan, s.indexOf(tempMention), s.indexOf(tempMention) + tempMention.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }
        setTextKeepState(spannable);
    }

    /**
     * For cut and copy, the default handling runs first. Then the clip is replaced with plain
     * text, labelled data, that MentionUtils.getClipboardText returns when given the clipboard.
     * These two cases return false instead of the default result; every other item goes straight
     * to the default.
     */
    @Override
    public boolean onTextContextMenuItem(int id) {
        ClipboardManager clipboard = (ClipboardManager) context.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        String text = null;
        switch (id) {
            case android.R.id.cut: {
                super.onTextContextMenuItem(id);
                text = MentionUtils.getClipboardText(context.getApplicationContext(), clipboard);
                clipboard.setPrimaryClip(ClipData.newPlainText("data", text));
                return false;
            }
            case android.R.id.copy: {
                super.onTextContextMenuItem(id);
                text = MentionUtils.getClipboardText(context.getApplicationContext(), clipboard);
                clipboard.setPrimaryClip(ClipData.newPlainText("data", text));
                return false;
            }
            default: {
                return super.onTextContextMenuItem(id);
            }
        }
    }

    /**
     * Marked deprecated to steer callers to getEditableContent or getTextString; it returns the
     * same Editable.
     */
    @Override
    @Deprecated
    public Editable getText() {
        return super.getText();
    }

    /**
     * Each placeholder matched by mentionPattern is swapped for its entity's
     * toMentionString(true). Every matched photo id must have an entry in entities.
     */
    public String getPlainText() {
        String text = getEditableContent().toString();
        Matcher matcher = MentionUtils.mentionPattern.matcher(text);
        StringBuffer buffer = new StringBuffer();
        while (matcher.find()) {
            String mention = matcher.group();
            MentionTag entity = entities.get(MentionUtils.parseMention(mention).getPhotoId());
            matcher.appendReplacement(buffer, entity.toMentionString(true));
        }
        matcher.appendTail(buffer);
        return buffer.toString();
    }

    public Editable getEditableContent() {
        return super.getText();
    }

    public String getTextString() {
        return getEditableContent().toString();
    }

    /**
     * Filters are removed while the text is set, so '@' characters in it do not open the picker,
     * and they are restored afterwards. Each parsed mention is registered in entities, and its
     * span goes at the position where that mention was matched.
     */
    public void setTextWithEntities(String text) {
        setFilters(new InputFilter[0]);
        SpannableString spannable = new SpannableString(text);
        Matcher matcher = MentionUtils.mentionPattern.matcher(text);
        // Each parsed tag is put into entities, replacing any earlier tag with the same photo id,
        // so getPlainText can resolve it later. Spans here use AtTextViewBitmapEmoji, unlike the
        // AtEditTextBitmapEmoji spans in refreshSpans.
        while (matcher.find()) {
            String mention = matcher.group();

            MentionTag entity = MentionUtils.parseMention(mention);
            entities.put(entity.getPhotoId(), entity);
            if (mention != null && mention.trim().length() > 0) {
                Bitmap bitmap = MentionUtils.createMentionBitmap(context, entity.getTag(), getTextSize() - 1f);
                AtTextViewBitmapEmoji imageSpan = new AtTextViewBitmapEmoji(this, ImageSpan.ALIGN_BASELINE, bitmap);
                spannable.setSpan(imageSpan, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        setTextKeepState(spannable);
        setFilters(filters);
    }

}
