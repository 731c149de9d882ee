/*
 * Title bar whose left, middle and right parts are looked up by id after inflation, so each setter
 * and getter depends on onFinishInflate having run and the layout holding those ids. The setters
 * share one rule: a null text, a resource id of 0 or less, a color of 0 or a null listener leaves
 * that part as it was, so a call changes only what it is given. Text sizes arrive as dimension
 * resource ids and are converted to pixels. Several getters return the same view under different
 * names.
 */
package com.obdarex.qinjian.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdarex.qinjian.R;

public class TitleLayout extends RelativeLayout {

    /**
     * Kept from the constructor so the setters can resolve dimension resources.
     */
    private Context context;
    private TextView leftText;
    private ImageView leftImage;
    private TextView rightText;
    private TextView middleText;
    private ImageView middleImage;
    private LinearLayout rightContent;
    private RelativeLayout leftContent;
    private View line;

    public TitleLayout(Context context) {
        super(context);
        setContext(context);
    }

    public TitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
    }

    public TitleLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setContext(context);
    }

    /**
     * Until this runs, every view field is null and any setter would throw a NullPointerException.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        middleText = (TextView) findViewById(R.id.title_middle_text);
        middleImage = (ImageView) findViewById(R.id.title_middle_img);
        leftContent = (RelativeLayout) findViewById(R.id.title_left_content);
        leftText = (TextView) findViewById(R.id.title_left_text);
        leftImage = (ImageView) findViewById(R.id.title_left_img);
        rightContent = (LinearLayout) findViewById(R.id.title_right_content);
        rightText = (TextView) findViewById(R.id.title_right_text);
        rightImage = (ImageView) findViewById(R.id.title_right_img);
        line = findViewById(R.id.title_line);
        rightSecondImage = (ImageView) findViewById(R.id.title_right_second_img);
    }

    public TextView getTitleView() {
        return middleText;
    }

    private void setContext(Context context) {
        this.context = context;
    }

    /**
     * Right part: text is made visible only when non-null and is never hidden here; the listener
     * goes on both the text and the whole right container.
     */
    public void setRightText(String rightTxt, int rightIconId, int textSizeId, int rightTxtColor,
            OnClickListener listener) {
        if (rightTxt != null) {
            rightText.setText(rightTxt);
            rightText.setVisibility(View.VISIBLE);
        }

        if (textSizeId > 0) {
            int right_text_size = context.getResources().getDimensionPixelSize(textSizeId);
            // The unit is pixels because getDimensionPixelSize already returns pixels; the default
            // sp unit would scale the size a second time.
            rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, right_text_size);
        }

        // A color of 0 means leave as is, so fully transparent cannot be set through this method.
        if (rightTxtColor != 0) {
            rightText.setTextColor(rightTxtColor);
        }

        if (rightIconId > 0) {
            rightImage.setImageResource(rightIconId);
            rightImage.setVisibility(View.VISIBLE);
        }

        if (listener != null) {
            rightText.setOnClickListener(listener);
            rightContent.setOnClickListener(listener);
        }
    }

    /**
     * Right icon, made visible by setRightText and setRightTextSimple when given an icon id above
     * 0.
     */
    private ImageView rightImage;
    /** A second right icon, where the bar has one. */
    private ImageView rightSecondImage;

    /**
     * Mirror of setRightText for the left part, with the listener on the left text and the left
     * container.
     */
    public void setLeftText(String leftTxt, int leftIconId, int textSizeId, int leftTxtColor,
            OnClickListener listener) {
        if (leftTxt != null) {
            leftText.setText(leftTxt);
            leftText.setVisibility(View.VISIBLE);
        }

        if (textSizeId > 0) {
            int right_text_size = context.getResources().getDimensionPixelSize(textSizeId);
            leftText.setTextSize(TypedValue.COMPLEX_UNIT_PX, right_text_size);
        }

        if (leftTxtColor != 0) {
            leftText.setTextColor(leftTxtColor);
        }

        if (leftIconId > 0) {
            leftImage.setImageResource(leftIconId);
            leftImage.setVisibility(View.VISIBLE);
        }

        if (listener != null) {
            leftText.setOnClickListener(listener);
            leftContent.setOnClickListener(listener);
        }
    }

    /**
     * Middle title: unlike the sides, its visibility is never changed here, and bgResId sets the
     * text's background instead of an icon.
     */
    public void setMiddleText(String middleTxt, int bgResId, int textSizeId, int middleTxtColor,
            OnClickListener listener) {
        if (middleTxt != null) {
            middleText.setText(middleTxt);
        }
        if (textSizeId > 0) {
            int right_text_size = context.getResources().getDimensionPixelSize(textSizeId);
            middleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, right_text_size);
        }
        if (middleTxtColor != 0) {
            middleText.setTextColor(middleTxtColor);
        }
        if (bgResId > 0) {
            middleText.setBackgroundResource(bgResId);
        }
        if (listener != null) {
            middleText.setOnClickListener(listener);
        }
    }

    /**
     * This is the only setter that hides a part: a resId of 0 or less hides the middle image.
     */
    public void setMiddleImage(int resId) {
        if (resId > 0) {
            middleImage.setImageResource(resId);
            middleImage.setVisibility(View.VISIBLE);
        } else {
            middleImage.setVisibility(View.GONE);
        }
    }

    /**
     * Same as setRightText without the size and color arguments.
     */
    public void setRightTextSimple(String rightTxt, int rightIconId, OnClickListener listener) {

        if (rightTxt != null) {
            rightText.setText(rightTxt);
            rightText.setVisibility(View.VISIBLE);
        }

        if (rightIconId > 0) {
            rightImage.setImageResource(rightIconId);
            rightImage.setVisibility(View.VISIBLE);
        }

        // Traced: (null, 5, l) skips the text and sets l on the right container only, while
        // ("Done", 0, l) and (null, 0, l) set it on both.
        if (listener != null) {
            // An icon-only call leaves the text's own action (a screen may set both, one call each).
            if (rightTxt != null || rightIconId <= 0) {
                rightText.setOnClickListener(listener);
            }
            rightContent.setOnClickListener(listener);
        }

    }

    /**
     * Unlike the right variant, the listener always goes on both the left text and the left
     * container.
     */
    public void setLeftTextSimple(String leftTxt, int leftIconId, OnClickListener listener) {

        if (leftTxt != null) {
            leftText.setText(leftTxt);
            leftText.setVisibility(View.VISIBLE);
        }

        if (leftIconId > 0) {
            leftImage.setImageResource(leftIconId);
            leftImage.setVisibility(View.VISIBLE);
        }

        if (listener != null) {
            leftText.setOnClickListener(listener);
            leftContent.setOnClickListener(listener);
        }

    }

    public TextView getRightText() {
        return rightText;
    }

    /**
     * The listener goes only on the left container, not on the left text.
     */
    public void setLeftImage(int leftIconId, OnClickListener listener) {
        if (leftIconId > 0) {
            leftImage.setImageResource(leftIconId);
            leftImage.setVisibility(View.VISIBLE);
        }
        if (listener != null) {
            leftContent.setOnClickListener(listener);
        }
    }


    /**
     * Same as setMiddleText without size and color; the background is applied after the listener.
     */
    public void setMiddleTextSimple(String middleTxt, int bgResId, OnClickListener listener) {
        if (middleTxt != null) {
            middleText.setText(middleTxt);
        }
        if (listener != null) {
            middleText.setOnClickListener(listener);
        }
        if (bgResId > 0) {
            middleText.setBackgroundResource(bgResId);
        }
    }

    /**
     * INVISIBLE, not GONE, so a hidden side still keeps the space it takes in layout.
     */
    public void setRightVisible(boolean visible) {
        rightContent.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setLeftVisible(boolean visible) {
        leftContent.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Returns the same TextView as getRightText.
     */
    public TextView getRightLabel() {
        return rightText;
    }

    public TextView getLeftText() {
        return leftText;
    }

    public ImageView getLeftImage() {
        return leftImage;
    }

    public TextView getMiddleText() {
        return middleText;
    }

    public LinearLayout getRightContent() {
        return rightContent;
    }

    public View getLine() {
        return line;
    }

    // The same parts and setters under the names the device screens use.

    public TextView getTitleTextView() {
        return middleText;
    }

    public ImageView getTitleIconView() {
        return middleImage;
    }

    public TextView getRightButton() {
        return rightText;
    }

    public TextView getRightTextButton() {
        return rightText;
    }

    public TextView getRightTextView() {
        return rightText;
    }

    public LinearLayout getRightLayout() {
        return rightContent;
    }

    public ImageView getRightImage() {
        return rightImage;
    }

    public ImageView getRightImageButton() {
        return rightImage;
    }

    /**
     * No method in this class sets or shows this icon; callers configure the returned view
     * themselves.
     */
    public ImageView getRightSecondImage() {
        return rightSecondImage;
    }

    /**
     * Returns the left container, which is where setLeftImage puts its listener.
     */
    public View getLeftButton() {
        return leftContent;
    }
}
