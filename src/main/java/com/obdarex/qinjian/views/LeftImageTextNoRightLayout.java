/*
 * Fills in a left-side text and image found by ID among the inflated children; setLeftText changes
 * only the text, while setLeftTextStyle also applies a size and colour when given.
 */
package com.obdarex.qinjian.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.AppUtils;

public class LeftImageTextNoRightLayout extends FrameLayout {

	private TextView leftText;
	private ImageView leftImage;

	public LeftImageTextNoRightLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public LeftImageTextNoRightLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LeftImageTextNoRightLayout(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		// The children are looked up only here, so calling a setter before inflation finishes
		// dereferences a null view.
		super.onFinishInflate();
		leftText = (TextView) findViewById(R.id.leftimagetext_rightimage_left_text);
		leftImage = (ImageView) findViewById(R.id.leftimagetext_rightimage_left_image);
	}

	public void setLeftText(String text) {
		setLeftTextStyle(text, 0, 0);
	}

	public void setLeftTextStyle(String text, int textSize, int textColor) {
		if (text != null) {
			leftText.setText(text);
		}
		if (textSize > 0) {
			// textSize is a dimension resource ID, resolved to pixels and applied as px, and 0
			// keeps the size. A textColor of 0 keeps the colour, so transparent black cannot be
			// set this way.
			leftText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppUtils.getDimensionPx(textSize));
		}
		if (textColor != 0) {
			leftText.setTextColor(textColor);
		}
	}


	public void setLeftImageResource(int resourceId) {
		// Non-positive resource IDs are ignored and the current image stays.
		if(resourceId > 0)
			leftImage.setImageResource(resourceId);
	}
}
