/*
 * Builds and shows one Android Dialog at a time for a context: hint dialogs with one or two
 * buttons, a spinning loading dialog, and full-screen menus of up to four rows. A builder or show*
 * method inflates a layout, caches the text views it needs and stores a new Dialog in the dialog
 * field. The setters then fill those views and return this for chaining, and show() or
 * dismissDelayed() puts the dialog on screen. The package-level dialog, handler and runnable
 * fields are shared with ShowDialogTask, DismissDialogTask and the small dismiss listeners, which
 * act through this instance.
 */
package com.obdarex.qinjian.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdarex.qinjian.QinJianApplication;
import com.obdarex.qinjian.R;

/**
 * 提示对话框、加载对话框以及选择操作对话框的构建工具
 * 
 */
public class HintDialog implements View.OnClickListener {
	/**
	 * Holds the current dialog. It is null before any builder runs and after dismiss(). Each
	 * builder overwrites it, so only the latest dialog is reachable from here.
	 */
	Dialog dialog;

	private Context context;

	/**
	 * Every constructor creates it with no Looper argument, so it binds to the constructing
	 * thread's Looper. That thread must have a Looper, and delayed tasks run on it.
	 */
	Handler handler;

	/**
	 * Filled by the builders from the inflated layout. cancelButton is set only by
	 * buildTwoButtonDialog, and hintText and titleView only by the build*Dialog methods, so the
	 * setters that use them need the matching builder to run first.
	 */
	private TextView hintText, titleView, cancelButton, confirmButton;

	/**
	 * Both tasks read this object's fields when they run and afterwards remove their own pending
	 * posts from handler.
	 */
	Runnable dismissRunnable = new DismissDialogTask(this);

	Runnable showRunnable = new ShowDialogTask(this);

	/**
	 * Close the dialog.
	 */
	public void dismiss() {
		// After the first call, repeated calls do nothing because of the null check. Clearing the
		// field also makes isShowing() return false afterwards.
		if (dialog == null)
			return;

		dialog.dismiss();
		dialog.cancel();
		dialog = null;
	}

	/**
	 * Each constructor only stores the context and creates the Handler; no dialog exists until a
	 * builder runs.
	 */
	public HintDialog(Context context) {
		this.context = context;
		handler = new Handler();
	}

	public HintDialog(Activity activity) {
		this.context = activity;
		handler = new Handler();
	}

	public HintDialog() {
		this.context = QinJianApplication.getInstance2();
		handler = new Handler();
	}

	/**
	 * Leaves both buttons without listeners, so setCancelButton and setConfirmButton must supply
	 * them. The dialog is built but not shown, and setCancelable(true) lets the back key cancel
	 * it.
	 */
	public HintDialog buildTwoButtonDialog() {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.dialog_hint_two_button_layout, null);
		titleView = (TextView) view.findViewById(R.id.dialog_title);
		titleView.setVisibility(View.GONE);
		hintText = (TextView) view.findViewById(R.id.dialog_title_hinttext);

		cancelButton = (TextView) view.findViewById(R.id.btn_cancel);
		confirmButton = (TextView) view.findViewById(R.id.btn_confirm);

		dialog = new Dialog(context, R.style.dialogstyle);
		dialog.setCancelable(true);
		dialog.setContentView(view);
		return this;
	}

	/**
	 * Same as buildSingleButtonDialog: the confirm button routes to onClick below, which
	 * dismisses, until setConfirmButton replaces its listener.
	 */
	public HintDialog buildConfirmDialog() {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.dialog_hint_single_button_layout, null);
		titleView = (TextView) view.findViewById(R.id.dialog_title);
		titleView.setVisibility(View.GONE);
		hintText = (TextView) view.findViewById(R.id.dialog_title_hinttext);
		confirmButton = (TextView) view.findViewById(R.id.btn_confirm);
		confirmButton.setOnClickListener(this);
		dialog = new Dialog(context, R.style.dialogstyle);
		dialog.setCancelable(true);
		dialog.setContentView(view);
		return this;
	}

	public HintDialog buildSingleButtonDialog() {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.dialog_hint_single_button_layout, null);
		titleView = (TextView) view.findViewById(R.id.dialog_title);
		titleView.setVisibility(View.GONE);
		hintText = (TextView) view.findViewById(R.id.dialog_title_hinttext);
		confirmButton = (TextView) view.findViewById(R.id.btn_confirm);
		confirmButton.setOnClickListener(this);
		dialog = new Dialog(context, R.style.dialogstyle);
		dialog.setCancelable(true);
		dialog.setContentView(view);
		return this;
	}

	public HintDialog showDefaultLoading() {
		showLoading(null);
		return this;
	}

	public HintDialog showLoading(String title) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// 加载布局
		View view = inflater.inflate(R.layout.dialog_loading, null);

		// 加载图片
		ImageView logo = (ImageView) view.findViewById(R.id.loading_img);

		// 加载旋转动画
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.rotate_animation);
		// 设置动画是否平均差值器
		LinearInterpolator linearInterpolator = new LinearInterpolator();
		animation.setInterpolator(linearInterpolator);
		// 启动动画
		logo.startAnimation(animation);

		// Closes any dialog this instance still holds before replacing it, so the loading dialog
		// is not stacked over an earlier one. setCancelable(false) then stops the back key from
		// closing it.
		dismiss();
		dialog = new Dialog(context, R.style.loading_dialog);
		dialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		dialog.setCancelable(false);

		return this;
	}

	/**
	 * 选择头像的dialog
	 * 
	 * @param onTitle1Click
	 *            第一项的点击监听
	 * @param title1
	 *            第一项的文字
	 * @param onTitle2Click
	 *            第二项的点击监听
	 * @param title2
	 *            第二项的文字
	 * @param onTitle3Click
	 *            第三项的点击监听
	 * @param title3
	 *            第三项的文字
	 * @param onTitle4Click
	 *            第四项的点击监听
	 * @return
	 */
	public HintDialog showAvatarSelectDialog(View.OnClickListener onTitle1Click, String title1, View.OnClickListener onTitle2Click, String title2, View.OnClickListener onTitle3Click,
			String title3, View.OnClickListener onTitle4Click) {

		return showAvatarSelectDialogWithTips(null, onTitle1Click, title1, onTitle2Click, title2, onTitle3Click, title3, onTitle4Click);

	}

	/**
	 * 
	 * @param tips
	 *            提示
	 * @param onTitle1Click
	 *            第一项的点击监听
	 * @param title1
	 *            第一项的文字
	 * @param onTitle2Click
	 *            第二项的点击监听
	 * @param title2
	 *            第二项的文字
	 * @param onTitle3Click
	 *            第三项的点击监听
	 * @param title3
	 *            第三项的文字
	 * @param onTitle4Click
	 *            第四项的点击监听
	 * @return
	 */
	public HintDialog showAvatarSelectDialogWithTips(String tips, View.OnClickListener onTitle1Click, String title1, View.OnClickListener onTitle2Click, String title2,
			View.OnClickListener onTitle3Click, String title3, View.OnClickListener onTitle4Click) {

		LayoutInflater inflater = LayoutInflater.from(context);
		// 加载布局
		View view = inflater.inflate(R.layout.dialog_select_avatar, null);
		// 提示
		TextView tipsTextView = (TextView) view.findViewById(R.id.dialog_alertdialog_tips);
		if (!TextUtils.isEmpty(tips)) {
			tipsTextView.setVisibility(View.VISIBLE);
			tipsTextView.setText(tips);
		} else {
			tipsTextView.setVisibility(View.GONE);
		}

		// 标题1
		TextView title1Text = (TextView) view.findViewById(R.id.dialog_alertdialog_title1);
		// 标题2
		TextView title2Text = (TextView) view.findViewById(R.id.dialog_alertdialog_title2);
		// 标题3
		TextView title3Text = (TextView) view.findViewById(R.id.dialog_alertdialog_title3);
		// 标题4
		TextView title4Text = (TextView) view.findViewById(R.id.dialog_alertdialog_title4);
		// Rows one to three appear only when they have a listener, and their text is set only
		// then. Row four is always visible and gets its listener even when that listener is null.
		if (onTitle1Click != null) {
			title1Text.setVisibility(View.VISIBLE);
			title1Text.setOnClickListener(onTitle1Click);
			title1Text.setText(title1);
		} else {
			title1Text.setVisibility(View.GONE);
		}

		if (onTitle2Click != null) {
			title2Text.setVisibility(View.VISIBLE);
			title2Text.setOnClickListener(onTitle2Click);
			title2Text.setText(title2);
		} else {
			title2Text.setVisibility(View.GONE);
		}

		if (onTitle3Click != null) {
			title3Text.setVisibility(View.VISIBLE);
			title3Text.setOnClickListener(onTitle3Click);
			title3Text.setText(title3);
		} else {
			title3Text.setVisibility(View.GONE);
		}
		title4Text.setOnClickListener(onTitle4Click);
		// 点击布局的其他位置关闭对话框
		view.setOnClickListener(new DialogCancelListener(this));
		// The dialog is sized to the full screen width and to the screen height minus the status
		// bar. The layout's root therefore covers the window, and taps on it outside the rows
		// dismiss the dialog.
		dialog = new Dialog(context, R.style.loading_dialog);
		dialog.setCancelable(true);
		dialog.setContentView(view, new LinearLayout.LayoutParams(QinJianApplication.getInstance2().getScreenWidth(), QinJianApplication.getInstance2()
				.getScreenHeight() - QinJianApplication.getInstance2().getStatusBarHeight()));

		return this;
	}

	/**
	 * 相片操作dialog
	 * 
	 * @param onTitle1Click
	 *            第一项的点击监听
	 * @param onTitle2Click
	 *            第二项的点击监听
	 * @param onTitle3Click
	 *            第三项的点击监听
	 * @param onTitle4Click
	 *            第四项的点击监听
	 * @return
	 */
	public HintDialog showAlbumOperateDialog(View.OnClickListener onTitle1Click, View.OnClickListener onTitle2Click, View.OnClickListener onTitle3Click,
			View.OnClickListener onTitle4Click) {

		LayoutInflater inflater = LayoutInflater.from(context);
		// 加载布局
		View view = inflater.inflate(R.layout.dialog_select_albumoperate, null);
		// 标题1
		View title1Text = view.findViewById(R.id.dialog_alertdialog_title1);
		// 标题2
		View title2Text = view.findViewById(R.id.dialog_alertdialog_title2);
		// 标题3
		View title3Text = view.findViewById(R.id.dialog_alertdialog_title3);
		// 标题4
		View title4Text = view.findViewById(R.id.dialog_alertdialog_title4);

		// Follows the same visibility rule as the avatar menu: rows one to three need a listener,
		// and row four is always shown.
		if (onTitle1Click != null) {
			title1Text.setVisibility(View.VISIBLE);
			title1Text.setOnClickListener(onTitle1Click);
		} else {
			title1Text.setVisibility(View.GONE);
		}

		if (onTitle2Click != null) {
			title2Text.setVisibility(View.VISIBLE);
			title2Text.setOnClickListener(onTitle2Click);
		} else {
			title2Text.setVisibility(View.GONE);
		}

		if (onTitle3Click != null) {
			title3Text.setVisibility(View.VISIBLE);
			title3Text.setOnClickListener(onTitle3Click);
		} else {
			title3Text.setVisibility(View.GONE);
		}

		title4Text.setOnClickListener(onTitle4Click);
		// 点击布局的其他位置关闭对话框
		view.setOnClickListener(new AlbumDialogDismissListener(this));

		dialog = new Dialog(context, R.style.loading_dialog);
		dialog.setCancelable(true);
		dialog.setContentView(view, new LinearLayout.LayoutParams(QinJianApplication.getInstance2().getScreenWidth(), QinJianApplication.getInstance2()
				.getScreenHeight() - QinJianApplication.getInstance2().getStatusBarHeight()));

		return this;
	}

	/**
	 * 群相片操作dialog
	 * 
	 * @param onTitle1Click
	 *            第一项的点击监听
	 * @param onTitle2Click
	 *            第二项的点击监听
	 * @param onTitle3Click
	 *            第三项的点击监听
	 * @return
	 */
	public HintDialog showGroupAlbumOperateDialog(View.OnClickListener onTitle1Click, View.OnClickListener onTitle2Click, View.OnClickListener onTitle3Click) {

		LayoutInflater inflater = LayoutInflater.from(context);
		// 加载布局
		View view = inflater.inflate(R.layout.dialog_select_groupalbumoperate, null);
		// 标题1
		View title1Text = view.findViewById(R.id.dialog_alertdialog_title1);
		// 标题2
		View title2Text = view.findViewById(R.id.dialog_alertdialog_title2);
		// 标题3
		View title3Text = view.findViewById(R.id.dialog_alertdialog_title3);

		// This menu has only two optional rows; row three is always shown and always gets the
		// given listener.
		if (onTitle1Click != null) {
			title1Text.setVisibility(View.VISIBLE);
			title1Text.setOnClickListener(onTitle1Click);
		} else {
			title1Text.setVisibility(View.GONE);
		}

		if (onTitle2Click != null) {
			title2Text.setVisibility(View.VISIBLE);
			title2Text.setOnClickListener(onTitle2Click);
		} else {
			title2Text.setVisibility(View.GONE);
		}

		title3Text.setOnClickListener(onTitle3Click);
		// 点击布局的其他位置关闭对话框
		view.setOnClickListener(new GroupAlbumDialogDismissListener(this));

		dialog = new Dialog(context, R.style.loading_dialog);
		dialog.setCancelable(true);
		dialog.setContentView(view, new LinearLayout.LayoutParams(QinJianApplication.getInstance2().getScreenWidth(), QinJianApplication.getInstance2()
				.getScreenHeight() - QinJianApplication.getInstance2().getStatusBarHeight()));

		return this;
	}

	/**
	 * Requires a built dialog. Called before any builder, dialog is null and this throws
	 * NullPointerException.
	 */
	public HintDialog setCancelable(boolean cancancle) {
		dialog.setCancelable(cancancle);
		return this;
	}

	/**
	 * Only valid after buildTwoButtonDialog, the only builder that sets cancelButton. textSize is
	 * a dimension resource id resolved to pixels. It is applied only when positive and textColor
	 * only when non-zero, so 0 keeps the layout's values.
	 */
	public HintDialog setCancelButton(String text, int textSize, int textColor, View.OnClickListener listener) {
		cancelButton.setText(text);
		if (textSize > 0)
			cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(textSize));
		if (textColor != 0)
			cancelButton.setTextColor(textColor);
		cancelButton.setOnClickListener(listener);
		return this;
	}

	public HintDialog setCancelButton(int textId, View.OnClickListener listener) {
		return setCancelButton(context.getString(textId), 0, 0, listener);
	}

	public HintDialog setConfirmButton(int textId, View.OnClickListener listener) {
		return setConfirmButton(context.getString(textId), 0, 0, listener);
	}

	public HintDialog setConfirmButton(String text, int textSize, int textColor, View.OnClickListener listener) {
		confirmButton.setText(text);
		if (textSize > 0)
			confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(textSize));
		if (textColor != 0)
			confirmButton.setTextColor(textColor);
		// A null listener falls back to SingleButtonDismissListener, so the button still closes
		// the dialog. The button is made visible in every case.
		if (listener == null)
			confirmButton.setOnClickListener(new SingleButtonDismissListener(this));
		else
			confirmButton.setOnClickListener(listener);
		confirmButton.setVisibility(View.VISIBLE);
		return this;
	}

	/**
	 * Show the dialog after 300ms if it is not showing yet.
	 */
	public void dismissDelayed() {
		// Posts showRunnable on handler to run 300 ms later. Calls repeated while the dialog is
		// hidden queue it again, but ShowDialogTask shows the dialog only once: it checks
		// isShowing and then removes the remaining posts.
		if (!isShowing()) {
			handler.postDelayed(showRunnable, 300);
		}
	}

	/**
	 * Returns false when dialog is null, as it is after dismiss().
	 */
	public boolean isShowing() {
		return dialog != null && dialog.isShowing();
	}

	public HintDialog setMessage(int id) {
		return setMessage(context.getString(id));
	}

	public HintDialog setMessage(String param) {
		// Does nothing until a build*Dialog method has set hintText. An empty or null message
		// hides the view instead of showing blank text.
		if (hintText != null) {
			if (TextUtils.isEmpty(param)) {
				hintText.setVisibility(View.GONE);
			} else {
				hintText.setText(param);
				hintText.setVisibility(View.VISIBLE);
			}
		}
		return this;
	}

	/**
	 * 对话框的标题
	 * 
	 * @param title
	 * @return
	 */
	public HintDialog setTitle(String title) {
		if (titleView != null) {
			if (TextUtils.isEmpty(title)) {
				titleView.setVisibility(View.GONE);
			} else {
				titleView.setText(title);
				titleView.setVisibility(View.VISIBLE);
			}
		}
		return this;
	}

	/**
	 * Only buildConfirmDialog and buildSingleButtonDialog register this instance as a click
	 * listener, on their confirm button. Both ids simply dismiss.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm:
			dismiss();
			break;
		case R.id.btn_cancel:
			dismiss();
			break;
		}
	}

	public TextView getHintText() {
		return hintText;
	}


	/** 点击菜单项，参数为菜单项序号（从 0 开始） */
	public interface OnClickListener {
		/**
		 * btnIndex is 0, 1 or 2, matching the position of the item passed to setMenuItems.
		 */
		void onClick(int btnIndex);
	}

	public interface DialogDismissListener {
		void onDismiss();
	}

	/** Shows the built dialog now, if it is not showing yet. */
	public void show() {
		// Does nothing before a builder runs or while the dialog is already showing, so repeated
		// calls neither throw nor show it again.
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
	}

	/** Closes the dialog once its row's action has run (also reached as execute() and start()). */
	public void cancel() {
		dismiss();
	}

	/**
	 * A menu of up to three items; a null listener hides its item. The last row closes the menu
	 * and tells the dismiss listener.
	 */
	public HintDialog setMenuItems(OnClickListener l1, String title1, OnClickListener l2, String title2, OnClickListener l3,
			String title3, final DialogDismissListener dismissListener) {
		// Titles are passed by position. For example, l2 with title2 fills row two and reports
		// index 1; a null listener hides its row.
		return showAvatarSelectDialog(menuItem(l1, 0), title1, menuItem(l2, 1), title2, menuItem(l3, 2), title3,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
						if (dismissListener != null) {
							dismissListener.onDismiss();
						}
					}
				});
	}

	private View.OnClickListener menuItem(final OnClickListener listener, final int index) {
		if (listener == null) {
			return null;
		}
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismisses before the callback runs, so a listener that builds another dialog on
				// this instance does not have it closed by this click.
				dismiss();
				listener.onClick(index);
			}
		};
	}

	/**
	 * Returns the same view as getHintText; it is null until a build*Dialog method runs.
	 */
	public TextView getMessageView() {
		return hintText;
	}

}
