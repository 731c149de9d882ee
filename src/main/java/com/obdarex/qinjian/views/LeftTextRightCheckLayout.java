/*
 * Row view with a text on the left and a CheckBoxView on the right, filled by id from an inflated
 * layout in onFinishInflate. setRightCheck sets the check state, its two images and its change
 * listener in one call, while setRightChecked changes only the state. getRightCheck and
 * getCheckBox both return the same box for callers that need it directly.
 */
package com.obdarex.qinjian.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.AppUtils;

public class LeftTextRightCheckLayout extends FrameLayout {
	private Context context;
	
	public LeftTextRightCheckLayout(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setContext(context);
	}

	public LeftTextRightCheckLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setContext(context);
	}

	public LeftTextRightCheckLayout(Context context) {
		super(context);
		setContext(context);
	}

	private View leftMainLayout;
	private TextView leftText;
	private CheckBoxView rightCheck;
	private View rightMainLayout;
		
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		leftMainLayout = findViewById(R.id.lefttext_rightcheck_left_mainlayout);
		leftText = (TextView)findViewById(R.id.lefttext_rightcheck_left_text);
		
		rightMainLayout = findViewById(R.id.lefttext_rightcheck_right_mainlayout);
		// The cast assumes the layout puts a CheckBoxView under this id.
		rightCheck = (CheckBoxView)findViewById(R.id.lefttext_rightcheck_right_check);
	}
	
	private void setContext(Context context){
		this.context = context;
	}
		
	public void setLeftText(String left){
		setLeftTextStyle(left, 0, 0);
	}
	
	/**
	 * A null text, a non-positive size or a zero color keeps the current value. The size is applied in
	 * pixels after AppUtils.getDimensionPx.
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
	
	public void setRightCheck(boolean checked, int checkedRes, int uncheckedRes, CheckBoxView.OnCheckedChangeListener listener){
		// The state is set before the new listener is attached, so a listener passed in this call
		// is not yet attached when the state changes.
		rightCheck.setChecked(checked);
		// Resource ids of 0 or below keep the current images and a null listener keeps the current
		// one, so calling it with 0, 0 and null changes only the state.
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
	
	public void setRightChecked(boolean checked){
		// Leaves the images and the listener as they are.
		rightCheck.setChecked(checked);
	}
	
	public CheckBoxView getRightCheck(){
		return rightCheck;
	}

	/** The check box under the device screens' name. */
	public CheckBoxView getCheckBox() {
		return rightCheck;
	}
}
