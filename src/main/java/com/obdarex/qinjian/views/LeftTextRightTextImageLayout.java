/*
 * Row view with a text on the left and a text plus an image on the right, found by id in
 * onFinishInflate. The two style setters share one rule: a null text, a non-positive size or a
 * zero color leaves that property as it is. The click setters apply their arguments more directly,
 * so callers choose between the two kinds by whether existing values should stay.
 */
package com.obdarex.qinjian.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.AppUtils;

public class LeftTextRightTextImageLayout extends FrameLayout {
	private Context context;
	
	public LeftTextRightTextImageLayout(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setContext(context);
	}

	public LeftTextRightTextImageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setContext(context);
	}

	public LeftTextRightTextImageLayout(Context context) {
		super(context);
		setContext(context);
	}

	private View leftMainLayout;
	private TextView leftText;
	
	private View rightMainLayout;
	private TextView rightText;
	private ImageView rightImage;
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		leftMainLayout = findViewById(R.id.lefttext_righttextimage_left_mainlayout);
		leftText = (TextView)findViewById(R.id.lefttext_righttextimage_left_text);		
		
		rightMainLayout = findViewById(R.id.lefttext_righttextimage_right_mainlayout);
		rightText = (TextView)findViewById(R.id.lefttext_righttextimage_right_text);
		rightImage = (ImageView)findViewById(R.id.lefttext_righttextimage_right_image);
	}
	
	private void setContext(Context context){
		this.context = context;
	}
		
	public void setLeftText(String left){
		setLeftTextStyle(left, 0, 0);
	}
	
	/**
	 * A null text, a non-positive size or a zero color keeps the current left value. The size is
	 * applied in pixels.
	 */
	public void setLeftTextStyle(String left, int size, int color){
		if(null != left){
			leftText.setText(left);
		}
		if(size > 0){
			leftText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppUtils.getDimensionPx(size));
		}
		if(color != 0){
			leftText.setTextColor(color);
		}
	}
	
	public void setRightText(String right){
		// Passes 0 for size and color, so only the text changes.
		setRightTextStyle(right, 0, 0);
	}
	
	public void setRightTextClickListener(String right,OnClickListener listener){
		// Sets the text even when it is null and replaces the click listener even with null,
		// unlike setRightTextStyle and setRootClickListener.
		rightText.setText(right);
		rightText.setOnClickListener(listener);
	}
	
public void setRightImageClickListener(int rightImageId,OnClickListener listener){
    // A zero id keeps the current picture, but the listener is always replaced, so passing 0
    // changes only the click handling. Negative ids still reach setImageResource here, whereas
    // setRightImageResource takes only positive ones.
    if(rightImageId != 0){
        rightImage.setImageResource(rightImageId);
    }
	rightImage.setOnClickListener(listener);
}
	
	/**
	 * The right text takes any nonzero color, as the left text does. A
	 * null text or a non-positive size is skipped.
	 */
	public void setRightTextStyle(String right, int size, int color){
		if(null != right){
			rightText.setText(right);
		}
		if(size > 0){
			rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppUtils.getDimensionPx(size));
		}
		if(color != 0){
			rightText.setTextColor(color);
		}
	}
	
	public void setRightImageResource(int resId){
		if(resId > 0){
			rightImage.setImageResource(resId);
		}
	}
	
	public void setRootClickListener(OnClickListener l){
		// A null listener is ignored, so this method cannot remove a click handler.
		if(l != null){
			this.setOnClickListener(l);
		}
	}
	
	public TextView getRightText() {
		return rightText;
	}

	/** The right text and image under the device screens' names. */
	public TextView getRightTextView() {
		// Returns the same view as getRightText.
		return rightText;
	}

	public ImageView getRightImageView() {
		return rightImage;
	}
}
