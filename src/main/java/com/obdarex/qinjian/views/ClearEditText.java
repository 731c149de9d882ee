/*
 * An edit text that shows a clear icon on its right while it has focus and holds text, clears the
 * text when a touch is released over that icon, and trims input past maxLength. The constructor
 * registers the view as its own focus and text listener. Because of this, the icon and the length
 * limit follow every change without outside calls. Setting another focus listener from outside
 * would replace this one and stop the icon from hiding on focus loss.
 */
package com.obdarex.qinjian.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.CharCounter;

public class ClearEditText extends JyCustomEditText implements TextWatcher, View.OnFocusChangeListener {
    /**
     * 删除按钮的引用
     */
    private Drawable clearDrawable;
    /**
     * 监测输入最大数量
     */
    private int maxLength = 16;
	/**
	 * Cursor positions captured at the start of afterTextChanged.
	 */
	private int selectionStart;
	private int selectionEnd;

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyTypeface();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context) {
        this(context, null);
    }

    /**
     * 功能：获取显示可清空的图标，为EditText设置右边界，和相应的点击删除事件。
     */
    private void applyTypeface() {
        // 获取EditText的DrawableRight,假如没有设置我们就使用默认的图片
        clearDrawable = getCompoundDrawables()[2];
        // With no right drawable given in XML, the default clear image is used.
        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(R.drawable.sousuo_shanchu);
        }
        // setCompoundDrawables draws with the bounds already on each drawable, so they are fixed
        // once here from the image's own size.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        // 默认设置隐藏图标
        setClearIconVisible(false);
        // 设置焦点改变的监听
        setOnFocusChangeListener(this);
        // 设置输入框里面内容发生改变的监听
        addTextChangedListener(this);
    }

    /**
     * 功能：因为我们不能直接给EditText设置点击事件，所以我们用记住我们抬起的位置来模拟点击事件，当抬起的位置落在
     * EditText右侧清除图标的区域里，并且EditText的右侧图标不为空时，我们就清空文本。
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 is the right drawable, which is non-null only while the icon is shown. Only the
        // x range is tested, so a release anywhere in that column clears the text. super still
        // runs, so normal cursor and focus handling is kept.
        if (getCompoundDrawables()[2] != null && event.getAction() == MotionEvent.ACTION_UP) {
            // 判断触摸点的区域在不在删除按钮的区域
            boolean isInnerWidth = (event.getX() > (getWidth() - getPaddingRight() - clearDrawable.getIntrinsicWidth()))
                    && (event.getX() < ((getWidth() - getPaddingRight())));
            if (isInnerWidth) {
                setText("");
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 功能：当ClearEditText焦点发生变化的时候，判断里面字符串长度设置清除图标的显示与隐藏
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    /**
     * 功能：设置清除图标的显示与隐藏，调用setCompoundDrawables为EditText绘制上去
     */
    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearDrawable : null;
        // The left, top and bottom drawables are read back and passed through unchanged.
        setCompoundDrawables(getCompoundDrawables()[0],getCompoundDrawables()[1],right,getCompoundDrawables()[3]);
    }

    /**
     * 当文本改变时判断是否显示清除图标
     */
    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        setClearIconVisible(text.length() > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    /**
     * 限制最大输入字符数
     */
    @Override
    public void afterTextChanged(Editable editable) {
		// A maxLength of -1 turns the limit off; here it is fixed at 16.
		if (maxLength != -1) {
	       selectionStart = getSelectionStart();
	       selectionEnd = getSelectionEnd();
		   // Example with maxLength 16 and 18 characters: the characters at indices 15 and 16 go
		   // to CharCounter.isThreeByteLead. The text is cut to 15 characters if it returns true,
		   // else to 16.
		   if (editable.length() - maxLength > 0) {
				   String substring = editable.toString().substring(maxLength - 1, maxLength + 1);
				   boolean threeByteLead = CharCounter.isThreeByteLead(substring);
					 if (threeByteLead) {
						 editable.delete(maxLength - 1, editable.length());
					 } else {
						 editable.delete(maxLength, editable.length());
					 }
						   
					 // 删除时会再次回调本方法，此处读取的是删除后的光标位置
					 int selection = selectionStart;
					 // setText resets the cursor, so setSelection puts back the position held from
					 // selectionStart.
					 setText(editable);
					 setSelection(selection);
		    }
		}
    }
}
