/*
 * Text view that cuts text longer than maxLength chars down to maxLength - 1 chars plus a
 * localized ellipsis string. The limit comes from the first entry of
 * ResourceIds.AttrIds.styleableV in the layout attributes or from setMaxLength. The font comes
 * from FontLoader when it has one. Views built with only a Context skip applyAttributes, so they
 * get neither the attribute limit nor that typeface.
 */
package com.obdarex.qinjian.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.ResourceIds;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.CharCounter;
import com.obdarex.qinjian.util.FontLoader;

public class LimitLengthTextView extends JyCustomTextView {

    public int maxLength = -1;

    public LimitLengthTextView(Context context) {
        super(context);
    }

    public LimitLengthTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public LimitLengthTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(attrs);
    }

    private void applyAttributes(AttributeSet attrs) {
        if (null != attrs) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, ResourceIds.AttrIds.styleableV);
            // A missing or non-positive attribute keeps the -1 default, so limiting stays off.
            int max = ta.getInteger(0, 0);
            if (max > 0) {
                maxLength = max;
            }
            // recycle hands the TypedArray back to the framework, so ta must not be read after
            // this call.
            ta.recycle();
        }
        if (FontLoader.getTypeface() != null) {
            setTypeface(FontLoader.getTypeface());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setMaxLength(int maxLength) {
        // Only later setText calls use the new limit; the text already shown is not cut again.
        this.maxLength = maxLength;
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // 设置成单行显示，并且将which选择为末尾
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
        if (maxLength == -1) {
            super.setText(text, type);
        } else {
            if (text == null || text.length() == 0) {
                super.setText(text, type);
            } else {
                String newText = text.toString();
                if (TextUtils.isEmpty(newText)) {
                    super.setText(text, type);
                } else {
                    int end = maxLength - 1;
                    // Length here is plain String.length, not the weighted count used by
                    // LimitLengthEditText. Example with maxLength 6 and an eight-char text: end is
                    // 5, so five chars stay and the ellipsis follows. With maxLength 1 the result
                    // is the ellipsis alone.
                    if (newText.length() > maxLength && maxLength >= 1) {
                        StringBuffer ellipsize = end >= 1 ? truncateText(text.toString(), end) : new StringBuffer();
                        ellipsize.append(AppUtils.getLocalizedString(R.string.diandiandian));
                        int length = ellipsize.toString().length();
                        super.setText(ellipsize.toString(), type);
                        ellipsize.setLength(0);
                    } else {
                        super.setText(text, type);
                    }

                }
            }
        }

    }

    private StringBuffer truncateText(String text, int end) {
        // Do not cut a two-char sequence in half
        String currentStr = text.toString().substring(end - 1, end + 1);
        boolean isThreeByteText = CharCounter.isThreeByteLead(currentStr);
        // Example with end 5: a flagged pair at indexes 4 and 5 keeps four chars instead of five,
        // so the pair is not split.
        String curr = isThreeByteText ? text.substring(0, end - 1) : text.substring(0, end);
        StringBuffer ellipsize = new StringBuffer().append(curr);
        return ellipsize;
    }
}
