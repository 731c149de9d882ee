/*
 * Fills in a row with two left texts and one right text, all found by ID once inflation finishes.
 * Each text has a style setter that applies an optional size and colour by the same rules. The two
 * left texts also have a plain setter that changes only the text.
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

public class LeftTwoTextRightTextImageLayout extends FrameLayout {

	private View leftMainLayout;
	private TextView leftText1, leftText2;

	private View rightMainLayout;
	private ImageView rightImage;
	private TextView rightText;
	private Context context;

	public LeftTwoTextRightTextImageLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		setContext(context);
	}

	public LeftTwoTextRightTextImageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setContext(context);
	}

	public LeftTwoTextRightTextImageLayout(Context context) {
		super(context);
		setContext(context);
	}

	@Override
	protected void onFinishInflate() {
		// Every view field is null until this runs, so the setters must be called after inflation.
		super.onFinishInflate();
		leftMainLayout = findViewById(R.id.lefttext_righttextimage_left_mainlayout);

		leftText1 = (TextView) findViewById(R.id.lefttwotext_rightcheck_left1_text);

		leftText2 = (TextView) findViewById(R.id.lefttwotext_rightcheck_left2_text);

		rightMainLayout = findViewById(R.id.lefttext_righttextimage_right_mainlayout);
		rightText = (TextView) findViewById(R.id.lefttext_righttextimage_right_text);

		rightImage = (ImageView) findViewById(R.id.lefttext_righttextimage_right_image);
	}

	private void setContext(Context context) {
		this.context = context;

	}

	public void setLeftFirstText(String txt) {
		// Passes size 0 and colour 0 so only the text changes.
		setLeftFirstTextStyle(txt, 0, 0);
	}

	public void setLeftFirstTextStyle(String txt, int textSize, int textColor) {
		if (txt != null) {
			leftText1.setText(txt);
		}
		if (textSize > 0) {
			// textSize is a dimension resource ID that AppUtils turns into pixels, set as px. 0 or
			// less keeps the current size, and a textColor of 0 keeps the colour.
			leftText1.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppUtils.getDimensionPx(textSize));
		}
		if (textColor != 0) {
			leftText1.setTextColor(textColor);
		}
	}

	/**
	 * Same as setLeftFirstText but for the second left text, again changing only the text.
	 */
	public void setLeftSecondText(String txt) {
		setLeftSecondTextStyle(txt, 0, 0);
	}

	public void setLeftSecondTextStyle(String txt, int textSize, int textColor) {
		if (txt != null) {
			leftText2.setText(txt);
		}
		if (textSize > 0) {
			// Same size and colour rules as the first left text: a resource ID resolved to px,
			// with 0 meaning no change.
			leftText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppUtils.getDimensionPx(textSize));
		}
		if (textColor != 0) {
			leftText2.setTextColor(textColor);
		}
	}

	/** A null text or a non-positive size keeps that property; a colour of 0 keeps the colour. */
	public void setRightText(String txt, int textSize, int textColor) {
		if (txt != null) {
			rightText.setText(txt);
		}
		if (textSize > 0) {
			// For example, setRightText(null, 0, Color.RED) only recolours the right text and
			// keeps its words and size.
			rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppUtils.getDimensionPx(textSize));
		}
		if (textColor != 0) {
			rightText.setTextColor(textColor);
		}
	}
}
