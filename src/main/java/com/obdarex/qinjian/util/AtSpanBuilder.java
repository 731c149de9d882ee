/*
 * Builds the shown text by copying the plain stretches between mention matches and putting "@"
 * plus the parsed tag in place of each match. Each inserted part gets an ImageSpan of a
 * MentionUtils bitmap or a ForegroundColorSpan of colour c2. The pattern and parsing come from
 * MentionUtils, and setAvatarEnabled picks the span kind for later build calls.
 */
package com.obdarex.qinjian.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.entity.MentionTag;

import java.util.regex.Matcher;

/**
 * Turns the mentions of a text ("@${id:id:name}") into "@name" shown in the mention colour, or
 * drawn as a mention image when avatars are enabled.
 */
public class AtSpanBuilder {

    private final Context context;
    private boolean avatarEnabled;

    public AtSpanBuilder(Context context) {
        this.context = context;
    }

    public AtSpanBuilder setAvatarEnabled(boolean enabled) {
        avatarEnabled = enabled;
        return this;
    }

    public SpannableString build(CharSequence text) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        if (text == null) {
            return new SpannableString(sb);
        }
        Matcher m = MentionUtils.mentionPattern.matcher(text);
        int last = 0;
        // Colour and text size are read once per build, not per mention, and the size is used only
        // for the bitmap.
        int color = context.getResources().getColor(R.color.c2);
        float textSize = context.getResources().getDimension(R.dimen.t4);
        while (m.find()) {
            sb.append(text.subSequence(last, m.start()));
            MentionTag tag = MentionUtils.parseMention(m.group());
            String shown = "@" + tag.getTag();
            // The span covers exactly the inserted text: "hi " followed by a mention whose tag is
            // "Ann" gives "hi @Ann" with the span over characters 3 to 7.
            int start = sb.length();
            sb.append(shown);
            if (avatarEnabled) {
                Bitmap bitmap = MentionUtils.createMentionBitmap(context, tag.getTag(), textSize);
                sb.setSpan(new ImageSpan(context, bitmap), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                sb.setSpan(new ForegroundColorSpan(color), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            last = m.end();
        }
        // Appends the tail after the last mention; with no match this copies the whole text. Null
        // text returns an empty string.
        sb.append(text.subSequence(last, text.length()));
        return new SpannableString(sb);
    }
}
