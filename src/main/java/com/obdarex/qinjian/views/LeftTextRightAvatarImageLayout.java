/*
 * Row view with a text on the left and an avatar plus a second image on the right, filled by id
 * from an inflated layout in onFinishInflate. Callers style the left text through
 * setLeftTextStyle, load a picture into the avatar through getAvatar, and set the right image
 * directly. Every setter needs onFinishInflate to have run first.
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

public class LeftTextRightAvatarImageLayout extends FrameLayout {
	private Context context;
	
	public LeftTextRightAvatarImageLayout(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Each constructor stores the context through setContext.
		setContext(context);
	}

	public LeftTextRightAvatarImageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setContext(context);
	}

	public LeftTextRightAvatarImageLayout(Context context) {
		super(context);
		setContext(context);
	}

	private View leftMainLayout;
	private TextView leftText;
	
	private View rightMainLayout;
	/**
	 * Protected so subclasses can reach the avatar directly; getAvatar returns the same view.
	 */
	protected ImageView avatar;
	private ImageView rightImage;
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		leftMainLayout = findViewById(R.id.lefttext_rightavatarimage_left_mainlayout);
		leftText = (TextView)findViewById(R.id.lefttext_rightavatarimage_left_text);		
		
		rightMainLayout = findViewById(R.id.lefttext_rightavatarimage_right_mainlayout);
		avatar = (ImageView)findViewById(R.id.lefttext_rightavatarimage_right_avatar);
		rightImage = (ImageView)findViewById(R.id.lefttext_rightavatarimage_right_image);
	}
	
	private void setContext(Context context){
		this.context = context;
	}
		
	public void setLeftText(String left){
		setLeftTextStyle(left, 0, 0);
	}
	
	/**
	 * A null text, a non-positive size or a zero color leaves that property as it is. The size is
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
	
	public void setRootClickListener(OnClickListener l){
		// A null listener is ignored rather than clearing the current one, so a click handler
		// stays once it is set.
		if(l != null){
			this.setOnClickListener(l);
		}
	}
	
	public ImageView getAvatar(){
		return avatar;
	}

	/** The right image's picture and visibility, as the device screens set them. */
	public void setRightImage(int resId) {
		// Unlike the image setters guarded by resId > 0, this one passes any resId through
		// unchecked.
		rightImage.setImageResource(resId);
	}

	public void setRightImageVisibility(int visibility) {
		// Expects View.VISIBLE, View.INVISIBLE or View.GONE.
		rightImage.setVisibility(visibility);
	}
}
