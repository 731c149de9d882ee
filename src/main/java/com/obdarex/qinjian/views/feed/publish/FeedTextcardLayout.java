/*
 * Shows a TextElement as a styled text card. setItem applies the text, font colour, one of the
 * font sizes, the alignment, and either a solid background colour or a background image. initView
 * posts a TextcardLayoutResizer to the text view. Tapping the close button removes the part; any
 * other tap on the card opens MakeTextCardActivity to edit the element.
 */
package com.obdarex.qinjian.views.feed.publish;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.ContentPart;
import com.obdarex.core.process.db.entity.TextElement;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.MakeTextCardActivity;
import com.obdarex.qinjian.imageloader.util.DisplayOptions;
import com.obdarex.qinjian.imageloader.util.ImageDisplayHelper;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.CardDefaults;

public class FeedTextcardLayout extends FeedBaseLayout implements View.OnClickListener {

    TextView textView;
    ImageView bgView;
    private ImageView closeButton;

    public FeedTextcardLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FeedTextcardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedTextcardLayout(Context context) {
        super(context);
    }

    @Override public void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.feedpublish_textcard_layout, this);

        closeButton = (ImageView) findViewById(R.id.feedpublish_item_textcard_close);
        textView = (TextView) findViewById(R.id.feedpublish_item_textcard_text);
        bgView = (ImageView) findViewById(R.id.feedpublish_item_textcard_bgview);
        // Posting runs the resizer later from the UI message queue, not inside the constructor
        // that calls initView.
        textView.post(new TextcardLayoutResizer(FeedTextcardLayout.this));
    }

    @Override public void setItem(ContentPart item) {
        super.setItem(item);
        TextElement te = (TextElement) item;
        textView.setText(te.getText());
        // Colours are stored without a leading "#", so "FF0000" is parsed as "#FF0000".
        if (!TextUtils.isEmpty(te.getFontColor())) {
            textView.setTextColor(Color.parseColor("#" + te.getFontColor()));
        }
        if (!TextUtils.isEmpty(te.getFontSize())) {
            // The size is stored as a decimal string and must parse as one; 1, 2 and 3 pick a
            // dimension, any other number falls back to the middle size, and an empty value keeps
            // the current size.
            switch (Integer.valueOf(te.getFontSize())) {
                case 1:
                    // 大
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppUtils.getDimensionPx(R.dimen.feedflow_textcard_size_high));
                    break;
                case 2:
                    // 中
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppUtils.getDimensionPx(R.dimen.feedflow_textcard_size_middle));
                    break;
                case 3:
                    // 小
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppUtils.getDimensionPx(R.dimen.feedflow_textcard_size_small));
                    break;
                default:
                    // 默认中
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppUtils.getDimensionPx(R.dimen.feedflow_textcard_size_middle));
                    break;
            }
        }
        // The vertical and horizontal flags are OR-ed so both axes are set in one gravity value.
        int vertical = CardDefaults.getVerticalGravity(te.getValign());
        int horizontal = CardDefaults.getHorizontalGravity(te.getAlign());
        textView.setGravity(vertical | horizontal);
        // A background colour takes precedence over an image: when both are set, only the colour
        // is used and the image view gets a transparent drawable. With neither set, the
        // backgrounds from earlier calls stay as they were.
        if (!TextUtils.isEmpty(te.getBackColor())) {
            textView.setBackgroundColor(Color.parseColor("#" + te.getBackColor()));
            bgView.setImageResource(R.drawable.transparent);
        } else if (!TextUtils.isEmpty(te.getBackImgUrl())) {
            DisplayOptions hdo = new DisplayOptions();
            ImageDisplayHelper.displayImage(te.getBackImgUrl(), bgView, hdo);
            textView.setBackgroundColor(R.drawable.transparent);
            // setBackground exists from API 16; older versions use setBackgroundDrawable to clear
            // the text view's background so the image behind it shows.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                textView.setBackground(null);
            } else {
                textView.setBackgroundDrawable(null);
            }
        }


        // setOnClickListener replaces any previous listener, so repeated setItem calls do not
        // stack handlers.
        closeButton.setOnClickListener(this);
        setOnClickListener(this);
    }

    @Override public int getViewType() {
        return 6;
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feedpublish_item_textcard_close:
                removeSelf();
                break;
            default:
                // The context is cast to Activity, so this card must be created with an Activity
                // context.
                MakeTextCardActivity.start((Activity) context, 7, (TextElement) item);
                break;
        }
    }
}
