/*
 * Draws one album tag as a text bubble with a pointer image on its left or right side, and turns
 * touch gestures on it into tag edits. Tags owned by the session user enter edit mode on a long
 * press. In edit mode a drag moves the bubble, a short press flips its side, and the pointer image
 * becomes a delete button. A short press on another user's tag instead toggles that user's avatar
 * in the pointer image. Moves are clamped to the bounds and offset the layer supplies, written
 * back into the JyAlbumTag as relative coordinates, and reported through TagActionListener.
 */
package com.obdarex.qinjian.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.db.entity.JyAlbumTag;
import com.obdarex.core.process.db.entity.JyAlbumTag.SyncType;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.grid.EntityFinder;
import com.obdarex.qinjian.image.ImageHelper;
import com.obdarex.qinjian.imageloader.util.ImageDisplayHelper;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.HintDialog;

public class CustomImageTagTextView extends RelativeLayout implements TouchGestureCallback {

	private LimitLengthTextView textView;
	private EntityFinder host;
	private long tagId;

	private View leftLayout;
	private View rightLayout;
	private ImageView leftImage;
	private ImageView rightImage;
	/**
	 * Whichever of the two pointer images is visible; gestures and icon changes act on it, so it
	 * must be reassigned whenever the side changes.
	 */
	private ImageView activeImage = null;

	private JyAlbumTag tag;
	/**
	 * Bubble position when the touch started; drag deltas are added to it.
	 */
	private int dragStartX;
	private int dragStartY;
	/**
	 * Bounds set by the layer from its scale, so relative coordinates here use the same scale as
	 * the layer's layout.
	 */
	private int maxWidth;
	private int maxHeight;
	private int dragOffsetX;
	private int dragOffsetY;
	/**
	 * Last relative position that clampPosition wrote to the tag.
	 */
	private double relativeX;
	private double relativeY;

	TagActionListener listener;

	/**
	 * null in the plain state, EDIT while the owner edits, USERHEAD while the avatar is shown.
	 */
	private TagMode mode = null;

	/**
	 * Copy of x, y and angle taken at beginEdit so that cancelEdit can restore them.
	 */
	private JyAlbumTag editBackup = null;

	private final int topPaddingDp;

	public CustomImageTagTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		topPaddingDp = 7;
		initViews(context);
	}

	public CustomImageTagTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		topPaddingDp = 7;
		initViews(context);
	}

	public CustomImageTagTextView(Context context, JyAlbumTag tag) {
		super(context);
		topPaddingDp = 7;
		// The tag must be set before initViews, which reads it to style the bubble.
		this.tag = tag;
		initViews(context);
	}

	private void initViews(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_tagtext, this);
		bindViews();
	}

	@SuppressLint({ "ClickableViewAccessibility", "ResourceAsColor" })
	private void bindViews() {
		textView = (LimitLengthTextView) findViewById(R.id.album_tag_textview);
		textView.setText(tag.getContent());
		// Touch events on the text reach this view through the gesture detector callbacks.
		textView.setOnTouchListener(new TouchGestureDetector(this));
		// 设置样式
		if (tag.getUid() == SessionManager.getInstance().getUid()) {
			if (tag.isRotated()) {
				textView.setBackgroundResource(R.drawable.adaptive_daibianjiqipao_n);
				textView.setPadding(AppUtils.dpToPx(12.0F), AppUtils.dpToPx(7.0F), AppUtils.dpToPx(10.0F), 0);
			} else {
				textView.setBackgroundResource(R.drawable.adaptive_daibianjiqipaoyou_n_m);
				textView.setPadding(AppUtils.dpToPx(10.0F), AppUtils.dpToPx(7.0F), AppUtils.dpToPx(12.0F), 0);
			}
		} else { // 别人的标签
			if (tag.isRotated()) {
				textView.setBackgroundResource(R.drawable.adaptive_qipaozuo_n_m);
				textView.setPadding(AppUtils.dpToPx(12.0F), AppUtils.dpToPx(7.0F), AppUtils.dpToPx(10.0F), 0);
			} else {
				textView.setBackgroundResource(R.drawable.adaptive_qipaoyou_n_m);
				textView.setPadding(AppUtils.dpToPx(10.0F), AppUtils.dpToPx(7.0F), AppUtils.dpToPx(12.0F), 0); 
			}
		}

		leftLayout = findViewById(R.id.album_image_left_layout);
		rightLayout = findViewById(R.id.album_image_right_layout);
		leftImage = (ImageView) findViewById(R.id.album_tag_image_left);
		rightImage = (ImageView) findViewById(R.id.album_tag_image_right);
		// 设置点击公用事件
		if (tag.getUid() == SessionManager.getInstance().getUid()) {
			// 设置删除点击监听
			DeleteClickListener listener = new DeleteClickListener(tag.getUid(), tag.getId());
			leftImage.setOnClickListener(listener);
			rightImage.setOnClickListener(listener);
		}

		// Rotated tags show the pointer on the left, all others on the right.
		if (tag.isRotated()) {
			leftLayout.setVisibility(View.VISIBLE);
			rightLayout.setVisibility(View.GONE);
			leftImage.setImageResource(R.drawable.icon_biaoqian_n_s);

			activeImage = leftImage; // 设置当前显示图,配合touch事件
		} else {
			leftLayout.setVisibility(View.GONE);
			rightLayout.setVisibility(View.VISIBLE);
			rightImage.setImageResource(R.drawable.icon_biaoqian_n_s);
			activeImage = rightImage;
		}
	}
	

	public void setHost (EntityFinder host) {
		this.host = host;
	}
	public JyAlbumTag getAlbumTag() {
		return this.tag;
	}

	public void refreshText() {
		textView.setText(tag.getContent());
		// Also switches the pointer image to the delete icon.
		activeImage.setImageResource(R.drawable.button_tlshanchu_n_m);
	}

	@Override
	public void onTouchDown(View v, int absX, int absY, int relX, int relY) {
		// Records the bubble's current position; onDrag adds the gesture's deltas to it, so those
		// deltas must be measured from this down event.
		dragStartX = (int) getX();
		dragStartY = (int) getY();
	}

	@Override
	public void onShortPress(View v) {

		if (mode == TagMode.EDIT) {
			// Flipping switches between angle 180 and 0 and moves the pointer image and edit style
			// to the new side.
			boolean rotate = !tag.isRotated();
			tag.setAngle(rotate ? 180 : 0);
			updateActiveImage();
			if (tag.isRotated()) {
				textView.setBackgroundResource(R.drawable.adaptive_daibianji_n);
				textView.setPadding(AppUtils.dpToPx(12.0F), AppUtils.dpToPx(7.0F), AppUtils.dpToPx(10.0F), 0);
				activeImage = leftImage;
				rightLayout.setVisibility(View.GONE);
				leftLayout.setVisibility(View.VISIBLE);
			} else {
				textView.setBackgroundResource(R.drawable.adaptive_daibianji_nyou);
				textView.setPadding(AppUtils.dpToPx(10.0F), AppUtils.dpToPx(7.0F), AppUtils.dpToPx(12.0F), 0);
				activeImage = rightImage;
				leftLayout.setVisibility(View.GONE);
				rightLayout.setVisibility(View.VISIBLE);
			}
			// The new left edge moves by the measured width less IMAGE_EXCESS toward the former
			// pointer side, then is clamped and stored. For example, a bubble at left 300 with
			// width 200 that becomes rotated is placed at 300 + 200 - IMAGE_EXCESS.
			int left = (int) getX();
			int top = (int) getY();
			int clampedLeft = tag.isRotated() ? left + getMeasuredWidth()
					- CustomImageTagLayer.IMAGE_EXCESS : left - getMeasuredWidth()
					+ CustomImageTagLayer.IMAGE_EXCESS;
			clampPosition(clampedLeft, top);
			activeImage.setImageResource(R.drawable.button_tlshanchu_n_m);
			if (listener != null) {
				listener.onTagChanged();
			}

		} else if (tag.getUid() != SessionManager.getInstance().getUid()) { // 点击别人的标签
			toggleUserHead();
		}
	}

	public void setListener(TagActionListener listener) {
		this.listener = listener;
	}

	@Override
	public void onLongPress(View v) {
		// A long press on a bubble already in edit mode does nothing; beginEdit itself ignores
		// tags the session user does not own.
		if (mode != TagMode.EDIT) {
			beginEdit();
		}
	}

	@Override
	public void onTouchUp(View v) {
	}

	/**
	 * Leaves any mode, including USERHEAD. With restore true and a backup present, position and
	 * angle return to their values at beginEdit; the bubble then gets the own-tag resting style on
	 * its current side.
	 */
	public void cancelEdit(boolean restore) {
		mode = null;
		if (editBackup != null && restore) {
			tag.setX(editBackup.getX());
			tag.setY(editBackup.getY());
			tag.setAngle(editBackup.getAngle());
		}
		if (tag.isRotated()) {
			textView.setBackgroundResource(R.drawable.adaptive_daibianjiqipao_n);
			textView.setPadding(AppUtils.dpToPx(12.0F), AppUtils.dpToPx(7.0F), AppUtils.dpToPx(10.0F), 0);
			activeImage = leftImage;
			rightLayout.setVisibility(View.GONE);
			leftLayout.setVisibility(View.VISIBLE);
		} else {
			textView.setBackgroundResource(R.drawable.adaptive_daibianjiqipaoyou_n_m);
			textView.setPadding(AppUtils.dpToPx(10.0F), AppUtils.dpToPx(7.0F), AppUtils.dpToPx(12.0F), 0);
			activeImage = rightImage;
			leftLayout.setVisibility(View.GONE);
			rightLayout.setVisibility(View.VISIBLE);
		}
		editBackup = null;
	}

	public void beginEdit() {
		if (tag.getUid() == SessionManager.getInstance().getUid()) {
			// Only saved (UPDATE) tags show the delete icon when edit starts; a new ADD tag keeps
			// its pointer icon.
			if (tag.getSyncType() == SyncType.UPDATE) {
				updateActiveImage();
				activeImage.setImageResource(R.drawable.button_tlshanchu_n_m);
			}

			if (tag.isRotated()) {
				textView.setBackgroundResource(R.drawable.adaptive_daibianji_n);
				textView.setPadding(AppUtils.dpToPx(12.0F), AppUtils.dpToPx(7.0F), AppUtils.dpToPx(10.0F), 0);
			} else {
				textView.setBackgroundResource(R.drawable.adaptive_daibianji_nyou);
				textView.setPadding(AppUtils.dpToPx(10.0F), AppUtils.dpToPx(7.0F), AppUtils.dpToPx(12.0F), 0);
			}
			mode = TagMode.EDIT;
			// The backup holds only x, y and angle, so cancelEdit does not undo text changes.
			editBackup = new JyAlbumTag();
			editBackup.setX(tag.getX());
			editBackup.setY(tag.getY());
			editBackup.setAngle(tag.getAngle());
			
			if (listener != null) {
				// Notifies the layer, which cancels any other selected bubble.
				listener.onTagSelected(this);
			}
		}
	}

	public boolean isUserHead() {
		return mode == TagMode.USERHEAD;
	}

	private void toggleUserHead() {
		if (tag.getUid() != SessionManager.getInstance().getUid()) {
			// When the avatar is shown, the image shrinks back to wrap content and gets the
			// pointer icon again; otherwise it grows to album_tag_imagesize and loads the author's
			// avatar.
			if (isUserHead()) { // 当前存在状态则删除它
				updateActiveImage();
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activeImage.getLayoutParams();
				params.width = LayoutParams.WRAP_CONTENT;
				params.height = LayoutParams.WRAP_CONTENT;
				activeImage.setImageResource(R.drawable.icon_biaoqian_n_s);
				mode = null;
			} else {
				updateActiveImage();
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activeImage.getLayoutParams();
				params.width = AppUtils.getDimensionPx(R.dimen.album_tag_imagesize);
				params.height = AppUtils.getDimensionPx(R.dimen.album_tag_imagesize);
	       		 // host and tagId are set only in buildTagViews. Views from addNewTag have
	       		 // neither, but they are own tags and never reach this branch. The value from
	       		 // the member's display avatar is loaded as an image URL, with button_niming_n_s when it is empty.
	       		 String userimgUrl = host.findById(tagId).getDisplayAvatar();
	       		 if (!TextUtils.isEmpty(userimgUrl)) {
	       			 ImageHelper.displayAvatar(userimgUrl, R.drawable.button_niming_n_s,activeImage);
	       		 } else {
	       			 ImageDisplayHelper.displayResource(activeImage, R.drawable.button_niming_n_s);
	       		 }
				mode = TagMode.USERHEAD;
			}
		}
	}

	/**
	 * Derives the visible pointer image from the tag's rotation.
	 */
	private void updateActiveImage() {
		if (tag.isRotated()) {
			activeImage = leftImage;
		} else {
			activeImage = rightImage;
		}
	}

	/**
	 * 负责标签移动
	 */
	@Override
	public void onDrag(View v, int dx, int dy) {
		// Only own tags in edit mode can be dragged.
		if (mode == TagMode.EDIT && tag.getUid() == SessionManager.getInstance().getUid()) {
			int left = dragStartX + dx;
			int top = dragStartY + dy;
			clampPosition(left, top);
			if (listener != null) {
				listener.onTagChanged();
			}
		}
	}

	/**
	 * Keeps the bubble inside dragOffset to dragOffset + max on each axis, then stores the anchor
	 * as a fraction of max. Example: maxWidth 1000, dragOffsetX 20, width 200 and left 900
	 * overflow the right edge (880 + 200 > 1000), so left becomes 820, and a non-rotated tag gets
	 * relativeX (1000 - IMAGE_EXCESS) / 1000.
	 */
	private void clampPosition(int left, int top) {
		if (left - dragOffsetX < 0) {
			left = dragOffsetX;
		} else if (left - dragOffsetX + getWidth() > maxWidth) {
			left = maxWidth - getWidth() + dragOffsetX;
		}
		if (top - dragOffsetY < 0) {
			top = dragOffsetY;
		} else if (top - dragOffsetY + getHeight() >= maxHeight) {
			top = maxHeight - getHeight() + dragOffsetY;
		}
		if (tag.isRotated()) {
			// These formulas invert the layer's onLayout placement, so a stored position
			// reproduces the same bubble position on the next layout.
			relativeX = (double) (left - dragOffsetX + CustomImageTagLayer.IMAGE_EXCESS) / maxWidth;
		} else {
			relativeX = (double) (left - dragOffsetX + getWidth() - CustomImageTagLayer.IMAGE_EXCESS) / maxWidth;
		}
		// Vertically, the anchor is the middle of the bubble.
		relativeY = (double) (top - dragOffsetY + getHeight() / 2) / maxHeight;
		tag.setX(relativeX);
		tag.setY(relativeY);
	}

	public void setDragOffset(int offsetX, int offsetY) {
		dragOffsetX = offsetX;
		dragOffsetY = offsetY;
	}

	/**
	 * The layer passes its scale here, so maxWidth and maxHeight are in the same pixels as its
	 * layout.
	 */
	public void setBounds(int maxWidth, int maxHeight) {
		this.maxWidth = maxWidth;
		this.maxHeight = maxHeight;
	}

	public class DeleteClickListener implements OnClickListener { // 删除监听

		long uid;
		long id;

		public DeleteClickListener(long uid, long id) {
			this.uid = uid;
			this.id = id;
		}

		@Override
		public void onClick(View v) {
			// Saved tags need confirmation before removal. Unsaved tags are removed at once when
			// the captured uid still matches the session user, and edit mode is then left without
			// restore.
			if (tag.getSyncType() == SyncType.UPDATE) {
				final HintDialog dialog = new HintDialog(getContext()).buildTwoButtonDialog();
				dialog.setMessage(R.string.album_delete_confirm)
						.setCancelButton(R.string.dialog_cancel, new OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						})
						.setConfirmButton(R.string.dialog_confirm, new OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
								listener.onTagRemoved();
							}
						}).dismissDelayed();
			} else if (uid == SessionManager.getInstance().getUid()) { // 主人

				if (listener != null) {
					listener.onTagRemoved();
				}
				cancelEdit(false);
			}
		}
	}

	public interface TagActionListener {
		void onTagSelected(CustomImageTagTextView tagText);
		void onTagRemoved();
		void onTagChanged();
	}

	/**
	 * EDIT and USERHEAD are exclusive; a null mode means neither.
	 */
	public enum TagMode {
		EDIT, USERHEAD
	}

	/**
	 * toggleUserHead passes this value to host.findById; the layer passes the tag's uid here.
	 */
	public void setTagId(long uid) {
		tagId = uid;
	}
}
