/*
 * Shows a date wheel in a popup with a title, a cancel button and a confirm button. The caller
 * sets the title, the starting time and a listener, and confirm hands the wheel's selected time to
 * that listener before the popup closes.
 */
package com.obdarex.qinjian.views;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdarex.qinjian.R;

/**
 * 自定义的时间选择dialog
 */
public class DatePickerPopup extends PopupWindow implements View.OnClickListener {
	private Context context;

	private DateWheelView wheelView;

	private OnDateSelectedListener dateListener;

	private TextView titleView;

	public DatePickerPopup(Context context, int titleId) {
		super();
		this.context = context;

		// The popup is focusable and outside-touchable so that back presses and taps outside close
		// it. The non-null background set below is what lets those dismissals work on older
		// platform versions.
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
		setAnimationStyle(R.style.dateStyle);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new BitmapDrawable());

		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_date_picker, null);
		setContentView(view);
		wheelView = (DateWheelView) view
				.findViewById(R.id.dialog_date_wheelview);
		TextView cancleText = (TextView) view.findViewById(R.id.date_cancel);
		TextView confirmText = (TextView) view.findViewById(R.id.date_confirm);
		titleView = (TextView) view.findViewById(R.id.date_title);
		cancleText.setOnClickListener(this);
		confirmText.setOnClickListener(this);

		// titleId must be a string resource id. The constructor sets the title once, and setTitle
		// can replace it later.
		titleView.setText(context.getResources().getText(titleId));
	}

	/**
	 * 修改标题内容
	 * 
	 * @param titleId
	 */
	public void setTitle(int titleId) {
		titleView.setText(context.getResources().getText(titleId));
	}

	/**
	 * 选择时间回调接口
	 */
	public interface OnDateSelectedListener {
		void onDateSelected(long time);
	}

	/**
	 * 设置选择时间回调接口
	 * 
	 * @param listener
	 */
	public void setDateListener(OnDateSelectedListener listener) {
		this.dateListener = listener;
	}

	public void setWheelCyclic(boolean mode) {
		wheelView.setTimeVisible(mode);
	}

	/**
	 * 设置默认选中时间
	 * 
	 * @param time
	 */
	public void setSelectedDate(long time) {
		wheelView.setDateTime(time);
	}

	@Override
	public void onClick(View v) {
		// Only confirm reports a time. Cancel, or any other clicked view, falls through, and every
		// click ends in dismiss().
		switch (v.getId()) {
		case R.id.date_confirm:
			if (dateListener != null) {
				dateListener.onDateSelected(wheelView.getSelectedTime());
			}
			break;

		default:
			break;
		}
		dismiss();
	}
}
