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
 * A row with two stacked left texts and a right CheckBoxView, bound in onFinishInflate.
 */
public class LeftTwoTextRightCheckLayout extends FrameLayout {
	private Context context;
	
	public LeftTwoTextRightCheckLayout(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setContext(context);
	}

	public LeftTwoTextRightCheckLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setContext(context);
	}

	public LeftTwoTextRightCheckLayout(Context context) {
		super(context);
		setContext(context);
	}

	private View leftMainLayout;
	private TextView leftText1;
	private TextView leftText2;
	
	private CheckBoxView rightCheck;
	private View rightMainLayout;
		
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		leftMainLayout = findViewById(R.id.lefttwotext_rightcheck_left_mainlayout);
		
		// leftText1 is styled by the setLeftText methods and leftText2 by the setSecondLeftText
		// methods.
		leftText1 = (TextView)findViewById(R.id.lefttwotext_rightcheck_left1_text);
		leftText2 = (TextView)findViewById(R.id.lefttwotext_rightcheck_left2_text);
		
		rightMainLayout = findViewById(R.id.lefttwotext_rightcheck_right_mainlayout);
		rightCheck = (CheckBoxView)findViewById(R.id.lefttwotext_rightcheck_right_check);
	}
	
	private void setContext(Context context){
		this.context = context;
	}
		
	public void setLeftText(String left){
		setLeftTextStyle(left, 0, 0);
	}
	
	/**
	 * This affects only the first left line. A null text, a non-positive size or a zero color keeps
	 * the current value, and the size is applied in pixels.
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
	 * This affects only the second left line, with the same rules: null text, non-positive size
	 * and zero color are ignored.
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
	 * The listener is set after setChecked, so it does not hear about this initial state.
	 * Non-positive image ids and a null listener leave the existing ones in place.
	 */
	public void setRightCheck(boolean checked, int checkedRes, int uncheckedRes, CheckBoxView.OnCheckedChangeListener listener){
		rightCheck.setChecked(checked);
		if(checkedRes > 0){
			rightCheck.setCheckedImage(checkedRes);
		}
		if(uncheckedRes > 0){
			rightCheck.setUncheckedImage(uncheckedRes);
		}
		if(null != listener){
			rightCheck.setOnCheckedChangeListener(listener);
		}
	}
	
	public CheckBoxView getRightCheck() {
		return rightCheck;
	}
	
	/**
	 * Returns the second left line, which is null before inflation.
	 */
	public TextView getSecondLeftText() {
		return leftText2;
	}

	/** The check box and second line under the device screens' names. */
	public CheckBoxView getCheckBox() {
		return rightCheck;
	}
}
