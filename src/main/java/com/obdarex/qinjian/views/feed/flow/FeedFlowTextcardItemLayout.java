/*
 * Renders a text card laid over an optional background. onFinishInflate sizes the text and
 * background views to a 16:9 box across the screen width. bindData then applies the TextElement's
 * text, color, size and alignment, and chooses the background. The top padding depends on the
 * attached extra item's type. The background is an image when an image path exists, otherwise a
 * back color, otherwise transparent on both views.
 */
package com.obdarex.qinjian.views.feed.flow;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.TextElement;
import com.obdarex.qinjian.QinJianApplication;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.imageloader.util.DisplayOptions;
import com.obdarex.qinjian.imageloader.util.ImageDisplayHelper;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.CardDefaults;

/**
 * 文本卡
 */
public class FeedFlowTextcardItemLayout extends FeedFlowBaseItemLayout {

    private TextView textView;
    private ImageView backgroundView;

    public FeedFlowTextcardItemLayout(Context context) {
        super(context);
    }

    public FeedFlowTextcardItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FeedFlowTextcardItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        textView = (TextView) findViewById(R.id.feedflow_item_textcard_text);
        backgroundView = (ImageView) findViewById(R.id.feedflow_item_textcard_bgview);

        int width = QinJianApplication.getInstance2().getScreenWidth();

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) textView.getLayoutParams();
        // The height is width / 16 × 9. For example, a 1080 px screen gives 1080 / 16 × 9 = 607.5,
        // which is truncated to 607.
        params.height = (int) (width / 16.0f * 9);
        textView.setLayoutParams(params);
        // Both views receive the same params object, so they share one height and the background
        // matches the text area exactly.
        backgroundView.setLayoutParams(params);
    }

    @Override
    protected void bindData() {
        super.bindData();

        TextElement textElement = (TextElement) feedItem;
        // When no extra item is attached, the padding is left as an earlier bind or the layout set
        // it.
        if (extraItem != null) {
            // 根据附加项类型设置顶部间距
            int padding = 0;
            // Types -2, 2, 3, 4, 6 and 7 give 1 dp. Types -1, 1, 998 and 999 give 10 dp. Any other
            // type falls through with padding 0.
            switch (extraItem.getType()) {
                case -2:
                case 2:
                case 3:
                case 4:
                case 6:
                case 7:
                    padding = AppUtils.dpToPx(1.0f);
                    break;
                case -1:
                case 1:
                case 998:
                case 999:
                    padding = AppUtils.dpToPx(10.0f);
                    break;
            }
            setPadding(0, padding, 0, 0);
        }

        textView.setText(textElement.getText());
        if (!TextUtils.isEmpty(textElement.getFontColor())) {
            // The font color is accepted with or without a leading '#'; for example, "FF0000"
            // becomes "#FF0000" before parsing. A string that Color.parseColor cannot read makes
            // it throw IllegalArgumentException.
            if (textElement.getFontColor().startsWith("#")) {
                textView.setTextColor(Color.parseColor(textElement.getFontColor()));
            } else {
                textView.setTextColor(Color.parseColor("#" + textElement.getFontColor()));
            }
        }
        if (!TextUtils.isEmpty(textElement.getFontSize())) {
            // Size code 1 maps to the high dimension, 3 to the small one, and 2 or any other
            // number to the middle one. A non-numeric string makes Integer.valueOf throw
            // NumberFormatException.
            switch (Integer.valueOf(textElement.getFontSize())) {
                case 1:
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppUtils.getDimensionPx(R.dimen.feedflow_textcard_size_high));
                    break;
                case 2:
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppUtils.getDimensionPx(R.dimen.feedflow_textcard_size_middle));
                    break;
                case 3:
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppUtils.getDimensionPx(R.dimen.feedflow_textcard_size_small));
                    break;
                default:
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppUtils.getDimensionPx(R.dimen.feedflow_textcard_size_middle));
                    break;
            }
        }
        int v = CardDefaults.getVerticalGravity(textElement.getValign());
        int h = CardDefaults.getHorizontalGravity(textElement.getAlign());
        // The vertical and horizontal gravity flags are OR-ed together, so both alignments apply
        // at once.
        textView.setGravity(v | h);
        // In the image branch, the text view's own background is cleared so the image behind it
        // shows through.
        if (!TextUtils.isEmpty(textElement.getImagePath())) {
            DisplayOptions options = new DisplayOptions();
            options.feedFlag = 1;
            ImageDisplayHelper.displayImage(textElement.getImagePath(), backgroundView, options);
            textView.setBackgroundColor(R.drawable.transparent);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                textView.setBackground(null);
            } else {
                textView.setBackgroundDrawable(null);
            }
        } else if (!TextUtils.isEmpty(textElement.getBackColor())) {
            // Unlike the font color, '#' is always prepended to the back color, so the value is
            // expected to arrive without one.
            textView.setBackgroundColor(Color.parseColor("#" + textElement.getBackColor()));
            // The background image is reset to transparent so that an earlier item's image does
            // not stay visible under this color.
            backgroundView.setImageResource(R.drawable.transparent);
        } else {
            textView.setBackgroundResource(R.drawable.transparent);
            backgroundView.setImageResource(R.drawable.transparent);
        }
    }

}
