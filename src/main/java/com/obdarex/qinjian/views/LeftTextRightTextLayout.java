package com.obdarex.qinjian.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.AppUtils;

/**
 * A row with left and right text, whose child views are bound in onFinishInflate.
 */
public class LeftTextRightTextLayout extends FrameLayout {
	private Context context;
	
	public LeftTextRightTextLayout(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setContext(context);
	}

	public LeftTextRightTextLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setContext(context);
	}

	public LeftTextRightTextLayout(Context context) {
		super(context);
		setContext(context);
	}

	private View leftMainLayout;
	private TextView leftText;
	
	private View rightMainLayout;
	private TextView rightText;
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		leftMainLayout = findViewById(R.id.lefttext_righttext_left_mainlayout);
		leftText = (TextView)findViewById(R.id.lefttext_righttext_left_text);
		
		rightMainLayout = findViewById(R.id.lefttext_righttext_right_mainlayout);
		// Every setter and getRightText depend on these lookups having run.
		rightText = (TextView)findViewById(R.id.lefttext_righttext_right_text);
	}
	
	private void setContext(Context context){
		this.context = context;
	}
		
	public void setLeftText(String left){
		setLeftTextStyle(left, 0, 0);
	}
	
	/**
	 * A null text, a non-positive size or a zero color leaves the left text unchanged. The size is
	 * converted by AppUtils.getDimensionPx and applied in pixels.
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
		setRightTextStyle(right, 0, 0);
	}
	
	/**
	 * The right side accepts any nonzero color, as the left side does. A null text or a
	 * non-positive size is skipped.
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
	
	/**
	 * This exposes the view directly, so callers can change it past the rules above.
	 */
	public TextView getRightText() {
		return rightText;
	}

	/** The right text under the device screens' name. */
	public TextView getRightTextView() {
		return rightText;
	}
}
