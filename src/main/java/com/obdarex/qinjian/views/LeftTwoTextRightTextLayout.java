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
 * A row with two left texts and one right text, bound in onFinishInflate.
 */
public class LeftTwoTextRightTextLayout extends FrameLayout {
	private Context context;
	
	public LeftTwoTextRightTextLayout(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setContext(context);
	}

	public LeftTwoTextRightTextLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setContext(context);
	}

	public LeftTwoTextRightTextLayout(Context context) {
		super(context);
		setContext(context);
	}

	private View leftMainLayout;
	private TextView leftText1;
	private TextView leftText2;
	
	private View rightMainLayout;
	private TextView rightText;
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		leftMainLayout = findViewById(R.id.lefttwotext_righttext_left_mainlayout);
		// leftText1 belongs to the setLeftText methods and leftText2 to the setSecondLeftText
		// methods. Both are null before inflation.
		leftText1 = (TextView)findViewById(R.id.lefttwotext_righttext_left1_text);
		leftText2 = (TextView)findViewById(R.id.lefttwotext_righttext_left2_text);
		
		rightMainLayout = findViewById(R.id.lefttwotext_righttext_right_mainlayout);
		rightText = (TextView)findViewById(R.id.lefttwotext_righttext_right_text);
	}
	
	private void setContext(Context context){
		this.context = context;
	}
		
	public void setLeftText(String left){
		setLeftTextStyle(left, 0, 0);
	}
	
	/**
	 * This styles the first left line only. A null text, a non-positive size or a zero color
	 * is skipped.
	 */
	public void setLeftTextStyle(String left, int size, int color){
		if(null != left){
			leftText1.setText(left);
		}
		if(size > 0){
			leftText1.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppUtils.getDimensionPx(size));
		}
		if(color != 0){
			leftText1.setTextColor(color);
		}
	}
	
	public void setSecondLeftText(String left){
		setSecondLeftTextStyle(left, 0, 0);
	}
	
	/**
	 * This styles the second left line only, under the same null, non-positive and zero rules as
	 * the first.
	 */
	public void setSecondLeftTextStyle(String left, int size, int color){
		if(null != left){
			leftText2.setText(left);
		}
		if(size > 0){
			leftText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppUtils.getDimensionPx(size));
		}
		if(color != 0){
			leftText2.setTextColor(color);
		}
	}
	
	/**
	 * The right text applies any nonzero color, as the left lines do. A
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
	
	public TextView getSecondLeftText() {
		return leftText2;
	}

	public TextView getRightText() {
		return rightText;
	}
}
