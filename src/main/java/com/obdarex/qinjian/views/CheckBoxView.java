/*
 * A text view used as a two-state switch, showing one of two background drawables for its checked
 * flag. Drawable ids and the starting state come from unprefixed XML attributes. The view handles
 * its own clicks: an offline click shows a toast and changes nothing. Otherwise the state either
 * flips and is reported, or, with auto-toggle off, only the requested state is reported and the
 * caller must call setChecked. Several listener interfaces all lead to the one onCheckedChanged
 * callback.
 */
package com.obdarex.qinjian.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.AppUtils;

public class CheckBoxView extends TextView implements View.OnClickListener{
	public CheckBoxView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		loadAttributes(attrs);
	}

	public CheckBoxView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		loadAttributes(attrs);
	}

	/**
	 * Skips loadAttributes, so both image ids stay 0 and the view does not handle its own clicks
	 * until loadAttributes or the image setters are called.
	 */
	public CheckBoxView(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Attributes are read with a null namespace, so they must be written without a prefix; missing
	 * ones fall back to the two default drawables and to unchecked. Calling setChecked here paints
	 * the background at once.
	 */
	public void loadAttributes(AttributeSet attrs) {
		checkedImageRes = attrs.getAttributeResourceValue(null,
				"state_checked_img", R.drawable.button_kaiguanopen_n_m);
		uncheckedImageRes = attrs.getAttributeResourceValue(null,
				"state_unchecked_img", R.drawable.button_kaiguanclose_n_m);
		checked = attrs.getAttributeBooleanValue(null, "state_checked", false);
		setChecked(checked);
		this.setOnClickListener(this);
	}

	/**
	 * Reapplies the current state so that the new drawable shows immediately.
	 */
	public void setCheckedImage(int resid) {
		checkedImageRes = resid;
		setChecked(checked);
	}

	public void setUncheckedImage(int resid) {
		uncheckedImageRes = resid;
		setChecked(checked);
	}
	
	/** 设置状态. */
	public void setChecked(boolean checked) {
		this.checked = checked;
		if (this.checked) {
			setBackgroundResource(checkedImageRes);
		} else {
			setBackgroundResource(uncheckedImageRes);
		}
	}
	
	/** 获取状态. */
	public boolean isChecked() {
		return checked;
	}
	
	/** 开关状态改变监听. */
	public void setOnCheckedChangeListener(OnCheckedChangeListener l) {
		checkedChangeListener = l;
	}
	
	public void setToggleEnabled(boolean enable) {
		toggleEnabled = enable;
	}
	
	@Override
	public void onClick(View v) {
		// toggleEnabled only decides whether the offline check runs; when it is false, clicks go
		// on without a network. An offline click changes no state and calls no listener.
		if (!AppUtils.isNetworkConnected(context) && toggleEnabled) {
			TipToast.getInstance().show(
					R.drawable.adaptive_tanchuang_n_s,
					R.drawable.tips_tanchuang_toast_wuwangluo,
					AppUtils.getResString(R.string.tips_toast_no_net_error),
					1000);
		}else if (!autoToggle) {
			// The state waits for the answer: the listener hears the asked-for state.
			if (checkedChangeListener != null) {
				checkedChangeListener.onCheckedChanged(v.getId(), !checked);
			}
		}else{
			// setChecked stores the flipped flag and swaps the background before the listener
			// hears the new value.
			checked = !checked;
			setChecked(checked);
			if (checkedChangeListener != null) {
				checkedChangeListener.onCheckedChanged(v.getId(), checked);
			}
		}

	}
	
	/**
	 * Package-visible state; checked always matches the background set by setChecked, and both
	 * flags start true so clicks toggle directly.
	 */
	boolean checked;
	int checkedImageRes;
	int uncheckedImageRes;
	OnCheckedChangeListener checkedChangeListener;
	public Context context;
	boolean toggleEnabled = true;
	boolean autoToggle = true;

	/** False: a click asks the listener and leaves the state to setChecked. */
	public void setAutoToggle(boolean autoToggle) {
		this.autoToggle = autoToggle;
	}
	

	/** 状态监听. */
	public interface OnCheckedChangeListener {
		public void onCheckedChanged(int id, boolean checked);
	}

	/** The same listener under the device screens' names; CheckChangeListener names its method onCheckChanged. */
	public interface CheckChangeListener extends OnCheckedChangeListener {
		void onCheckChanged(int id, boolean checked);

		@Override
		default void onCheckedChanged(int id, boolean checked) {
			onCheckChanged(id, checked);
		}
	}

	/**
	 * Adds no members; an implementer still supplies only onCheckChanged.
	 */
	public interface CheckListener extends CheckChangeListener {
	}

	public interface OnCheckChangedListener extends CheckChangeListener {
	}
}
