/*
 * Edit text that, once maxLength is anything other than -1, shortens the shown text to a weighted
 * length and ends it with a localized ellipsis string. setText first forces one line with end
 * ellipsizing, then shows the text unchanged when CharCounter.countCharacters is below maxLength.
 * Longer text is walked char by char: CJK characters and matching two-char pairs weigh two and
 * other characters weigh one, and chars are kept until the running weight passes maxLength.
 * maxLength is read only in setText, so a change takes effect at the next setText call.
 */
package com.obdarex.qinjian.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.CharCounter;

import java.util.regex.Pattern;

public class LimitLengthEditText extends JyCustomEditText {

    /**
     * -1 turns limiting off. Values below 1 other than -1 also leave the text untouched, through
     * the maxLength < 1 check in setText.
     */
    public int maxLength = -1;

    public LimitLengthEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(attrs);
    }

    public LimitLengthEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    private void applyAttributes(AttributeSet attrs) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // Runs on every setText, so one-line mode and end ellipsizing are applied again even when
        // there is no limit.
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
        if (maxLength == -1) {
            super.setText(text, type);
        } else {
            StringBuffer ellipsize;
            String newText;
            if (text == null || text.length() == 0) {
                super.setText(text, type);
            } else if (TextUtils.isEmpty(newText = text.toString())) {
                super.setText(text, type);
            } else {
                // Example with maxLength 10: a text counted as 9 is shown as it is, while one
                // counted as 10 or more goes through the loop below.
                if (CharCounter.countCharacters(newText) < maxLength || maxLength < 1) {
                    super.setText(text, type);
                    return;
                }

                ellipsize = new StringBuffer();
                int length = newText.length();
                // Index 1 of the analyzeText result is compared with realLength below to decide
                // whether anything was cut off.
                int count = CharCounter.analyzeText(newText)[1];
                String temp;
                String tempCurr2;
                float textLength = 0;
                int realLength = 0;

                // Chinese characters and emoji count as two units, other characters as one
                for (int i = 0; i < length; i++) {
                    temp = newText.substring(i);
                    if (!TextUtils.isEmpty(temp)) {
                        tempCurr2 = "";
                        // A single char is taken when CharCounter.isThreeByteLead rejects the rest
                        // of the string, or when that rest is just an x; the CJK range check then
                        // gives it a weight of two or one.
                        if (!CharCounter.isThreeByteLead(temp) || TextUtils.equals(temp.toLowerCase(), "x")) {
                            tempCurr2 = String.valueOf(newText.charAt(i));
                            String zhPattern = "^[\u4e00-\u9fa5]{0,}$";
                            boolean ret2 = Pattern.matches(zhPattern, tempCurr2);
                            if (ret2) {
                                textLength += 2;
                            } else {
                                textLength += 1;
                            }
                        } else if (newText.length() >= i + 2) {
                            tempCurr2 = newText.substring(i, i + 2);
                            i++;
                            String zhPattern = "^[\u4e00-\u9fa5]{0,}$";
                            boolean ret2 = Pattern.matches(zhPattern, tempCurr2) ||
                                    Pattern.matches("^[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]{0,}$", tempCurr2);
                            if (ret2) {
                                textLength += 2;
                            }
                        }

                        // Example with maxLength 5: three CJK chars bring the weight to 2, 4 and
                        // 6, so the first two are kept and the loop stops at the third.
                        if (textLength <= maxLength) {
                            ellipsize.append(tempCurr2);
                            realLength++;
                        } else {
                            break;
                        }
                    }
                }
                // When fewer units were kept than were counted, the tail is trimmed to make room
                // for the ellipsis. Two chars are removed if the last two pass isThreeByteLead,
                // otherwise one.
                if (realLength < count) {
                    if (ellipsize.length() >= 2) {
                        String lastTwo = ellipsize.toString().substring(ellipsize.toString().length() - 2);
                        if (CharCounter.isThreeByteLead(lastTwo)) {
                            ellipsize.deleteCharAt(ellipsize.length() - 1);
                            ellipsize.deleteCharAt(ellipsize.length() - 1);
                        } else {
                            ellipsize.deleteCharAt(ellipsize.length() - 1);
                        }
                    } else if (ellipsize.length() > 0) {
                        ellipsize.deleteCharAt(ellipsize.length() - 1);
                    }
                    ellipsize.append(AppUtils.getLocalizedString(R.string.diandiandian));
                }
                super.setText(ellipsize.toString(), type);
                ellipsize.setLength(0);

            }
        }

    }

}
