/*
 * Positions a set of album tag bubbles over an image and drives their editing and saving. setTags
 * reuses or creates one CustomImageTagTextView per tag. onLayout then places each bubble from the
 * tag's relative x/y, using the scale and offset the host sets, with the anchor point IMAGE_EXCESS
 * inside the bubble edge on the pointer side. Bubbles report selection, removal and movement back
 * through TagActionListener. Saves and removals go through the PhotoTagHandler, whose TagCallback
 * results are applied by tasks posted to the UI thread. setTagRepository must be called before any
 * save, removal or result, because it also fixes whether tags are keyed by tagSeq or by id.
 */
package com.obdarex.qinjian.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.db.entity.JyAlbumTag;
import com.obdarex.core.process.db.entity.JyAlbumTag.SyncType;
import com.obdarex.qinjian.QinJianApplication;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.grid.EntityFinder;
import com.obdarex.qinjian.feed.PhotoTagHandler;
import com.obdarex.qinjian.util.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class CustomImageTagLayer extends ViewGroup implements PhotoTagHandler.TagCallback, CustomImageTagTextView.TagActionListener {

	/**
	 * Half the screen width; addNewTag uses it so that a new tag's anchor starts at the horizontal
	 * middle of the screen.
	 */
	private int halfScreenWidth;
	/**
	 * A third of the screen height without the status bar, e.g. (1920 - 60) / 3 = 620; this is the
	 * vertical start point for new tags.
	 */
	private int tagAreaHeight;

	// 0: 按tagSeq匹配标签, 其他: 按id匹配
	private int tagType;
	
	/**
	 * Tag data behind the bubbles; a non-empty list passed to setTags replaces it as a whole, and
	 * addNewTag appends to it.
	 */
	List<JyAlbumTag> tags = new ArrayList<JyAlbumTag>();
	/**
	 * Only views in this list are measured and laid out; children left out of it after a rebuild
	 * stay attached but are not positioned here.
	 */
	private List<View> tagViews = new ArrayList<View>(); // 持有初始化好的标签子控件

	private PhotoTagHandler tagRepository;
	private Context context;

	/**
	 * Multipliers from relative tag coordinates to pixels; each bubble also receives them as its
	 * drag bounds, so bubble and layer share one coordinate mapping.
	 */
	private int scaleX;
	private int scaleY;
	/**
	 * Pixel shift added after scaling; each bubble receives it as its drag offset.
	 */
	private int offsetX;
	private int offsetY;

	/**
	 * The bubble currently in edit mode, or null; selecting another bubble cancels the previous
	 * one, so at most one is selected.
	 */
	private CustomImageTagTextView selectedView;
	private TagStateListener stateListener;
	
	private EntityFinder host;

	/**
	 * Set while a save is in flight so that onLayout leaves the bubbles where they are; the add
	 * and update result callbacks clear it.
	 */
	private AtomicBoolean layoutSuspended = new AtomicBoolean(false);
	private ImageView draggedImage;
	/**
	 * Distance from the bubble edge on the pointer side to the anchor point, read once from a
	 * dimension resource when the class loads.
	 */
	public static final int IMAGE_EXCESS = AppUtils.getDimensionPx(R.dimen.album_tag_imageexcess);

	public CustomImageTagLayer(Context context) {
		super(context);
		this.context = context;
		initSizes();
	}

	public CustomImageTagLayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initSizes();
	}

	public CustomImageTagLayer(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		initSizes();
	}

	public void setTagRepository(PhotoTagHandler tagRepository) {
		this.tagRepository = tagRepository;
		// Fixes the key scheme for the layer: 0 matches and removes tags by tagSeq, any other
		// value by id.
		this.tagType = tagRepository.getSourceType();
	}
	
	public void setHost (EntityFinder host) {
		this.host = host;
	}

	public void setTags(List<JyAlbumTag> tags) {
		// A null or empty list keeps the previous tags, so an empty list never clears the bubbles;
		// views are rebuilt only when at least one tag exists.
		if (tags != null && tags.size() > 0)
			this.tags = tags;
		if (this.tags != null && this.tags.size() != 0) {
			buildTagViews();
		}
	}

	/**
	 * 清除全部控件标签并重置list
	 */
	final void clearTagViews() {
		removeAllViews();
		if (tagViews != null)
			tagViews.clear();
	}

	public void setScale(int scaleX, int scaleY) {
		this.scaleX = scaleX;
		this.scaleY = scaleY;
	}

	public void setOffset(int offsetX, int offsetY) {
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}

	/**
	 * Leaves edit mode. A tag never saved (ADD) is removed entirely, while a saved tag gets its
	 * position and angle back from the edit backup before a refresh is posted.
	 */
	public void endEditing() {
		if (selectedView != null) {
			if (selectedView.getAlbumTag().getSyncType() == SyncType.ADD) {
				onTagRemoved();
			} else {
				selectedView.cancelEdit(true);
				selectedView = null;
				postRefresh();
			}
		}
	}
	
	/**
	 * 指示是否已进入编辑模式
	 */
	public boolean hasSelection() {
		return selectedView != null;
	}
	
	/**
	 * 基于预设的view, 重复调用addView插入此ViewGroup
	 */
	@SuppressLint({ "ClickableViewAccessibility", "ResourceAsColor" })
	final void buildTagViews() {
		
		if (tagViews != null) {
			tagViews.clear(); 
		}
			
		// Each tag resolves to a child whose view tag equals its key (tagSeq or id, per tagType),
		// so a rebuild keeps existing bubbles. If two tags share a key, both resolve to the same
		// child, which then appears twice in tagViews.
		for (JyAlbumTag tag : tags) {
			
			// 重用与标签匹配的已有子view, 没有则新建
			
			boolean hasReuse = false;
			for (int j = 0; j < getChildCount(); j++) {
				View label = getChildAt(j); // 存在为null的情况
				if (label != null) {
					// The child's view tag is unboxed from Long and compared with the tag's key
					// value.
					if ( (Long) label.getTag() == (tagType == 0 ? tag.getTagSeq() : tag.getId())) {
						tagViews.add(label);
						hasReuse = true;
						break;
					}
				}
			}
			
			if (!hasReuse) {
				CustomImageTagTextView textView = new CustomImageTagTextView(context, tag);
				// New bubbles are keyed the same way so that a later rebuild can find them.
				textView.setTag((tagType == 0 ? tag.getTagSeq() : tag.getId()));
				textView.setDragOffset(offsetX, offsetY);
				textView.setBounds(scaleX, scaleY);
				textView.setListener(this);
				textView.setTagId(tag.getUid());
				textView.setHost(host);
				tagViews.add(textView);
				addView(textView);
			}
		}
		
	}

	/**
	 * 清除拖拽相关图属性
	 */
	final boolean clearDraggedImage() {
		boolean cleared = false;
		if (draggedImage != null) {
			draggedImage = null;
			cleared = true;
		}
		return cleared;
	}

	/**
	 * View.post places the work on the UI thread's queue, so these helpers can be called from
	 * repository callbacks and run after the current layout pass.
	 */
	final void postRefresh() {
		post(new TagLayerRefreshTask(this));
	}
	
	private void postTagUpdate(long oldId, JyAlbumTag tag) {
		post(new TagReplaceTask(this, oldId, tag));
	}
	
	private void postClearSelection() {
		post(new TagRemoveDefaultTask(this));
	}
	
	private void postTagSelect(long oldId, JyAlbumTag tag, boolean remove) {
		post(new TagUpdateTask(this, oldId, remove, tag));
	}
	
	private void postRemoveNewTag() {
		post(new TagRemoveAddTask(this));
	}
	@SuppressLint("ClickableViewAccessibility")
	private void initSizes() {

		halfScreenWidth = QinJianApplication.getInstance2().getScreenWidth() / 2;
		tagAreaHeight = (QinJianApplication.getInstance2().getScreenHeight() - QinJianApplication.getInstance2().getStatusBarHeight())/3;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An UNSPECIFIED spec resolves to 0, so the layer needs a bounded parent size to show
		// anything.
		int w = resolveWidth(widthMeasureSpec);
		int h = resolveHeight(heightMeasureSpec);

		// Only tracked bubbles are measured; their sizes feed the placement in onLayout.
		for (int i = 0; i < tagViews.size(); i++) {
			measureChild(tagViews.get(i), widthMeasureSpec, heightMeasureSpec);
		}

		setMeasuredDimension(w, h);
	}

	private int resolveWidth(int widthMeasureSpec) {

		int specMode = MeasureSpec.getMode(widthMeasureSpec);
		int specSize = MeasureSpec.getSize(widthMeasureSpec);
		int width = 0;

		switch (specMode) {

		case MeasureSpec.AT_MOST:
		case MeasureSpec.EXACTLY:
			width = specSize;
			break;
		}

		return width;
	}

	private int resolveHeight(int heightMeasureSpec) {

		int specMode = MeasureSpec.getMode(heightMeasureSpec);
		int specSize = MeasureSpec.getSize(heightMeasureSpec);
		int height = 0;

		switch (specMode) {

		case MeasureSpec.AT_MOST:
		case MeasureSpec.EXACTLY:
			height = specSize;
			break;
		}

		return height;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		// While a save is pending, the previous placement is kept so a bubble does not jump back
		// before the result arrives.
		if (layoutSuspended.get())
			return;
		
		for (int i = 0; i < tagViews.size(); i++) {
			View view = tagViews.get(i);

			if (view instanceof CustomImageTagTextView) {
				JyAlbumTag tag = ((CustomImageTagTextView) view).getAlbumTag();
				// Worked example: x = 0.5, scaleX = 1000 and offsetX = 20 give centerX 520. A
				// rotated bubble starts IMAGE_EXCESS left of 520 and extends rightward; any other
				// bubble ends IMAGE_EXCESS right of 520. Vertically, every bubble is centred on
				// centerY.
				int centerX = (int) (tag.getX() * scaleX) + offsetX;
				int centerY = (int) (tag.getY() * scaleY) + offsetY;
				if (tag.isRotated()) {
					view.layout(centerX - IMAGE_EXCESS, centerY - view.getMeasuredHeight() / 2, 
							centerX + view.getMeasuredWidth()- IMAGE_EXCESS , centerY + view.getMeasuredHeight() / 2);
				} else {
					view.layout(centerX - view.getMeasuredWidth() + IMAGE_EXCESS , centerY - view.getMeasuredHeight() / 2, 
							centerX + IMAGE_EXCESS , centerY + view.getMeasuredHeight() / 2);
				}
			}
		}
	}

	/**
	 * Leaves edit mode without restoring, so the edited position and angle stay on the tag.
	 */
	private void deselectCurrent() {
		if (selectedView != null) {
			selectedView.cancelEdit(false);
			selectedView = null;
		}
	}


	public void saveSelectedTag() {
		if (selectedView != null) {
			// Layout stays suspended until onTagAdded or onTagUpdated runs.
			layoutSuspended.set(true);
			JyAlbumTag tag = selectedView.getAlbumTag();
			tag.setUid(SessionManager.getInstance().getUid());
			// A tag never saved is added and then marked UPDATE, so later saves go through
			// addTagWithRemark.
			if (tag.getSyncType() == SyncType.ADD) {
				tagRepository.addTag(tag);
				tag.setSyncType(SyncType.UPDATE);
			} else {
				tagRepository.addTagWithRemark(tag);
			}
		}
		deselectCurrent();
	}

	public void addNewTag() {

		// The current time becomes the new tag's extraId, which onTagAdded uses to find the bubble
		// to replace.
		long seq = System.currentTimeMillis();
		// Inverts the layout formula so the anchor lands at half the screen width: with
		// halfScreenWidth 540, offsetX 40 and scaleX 1000, the relative x is 0.5.
		double centerX = (double)(halfScreenWidth - offsetX )/ scaleX;
		double centerY = (double)(tagAreaHeight - offsetY) / scaleY;
		
		JyAlbumTag tag = new JyAlbumTag();
		tag.setUid(SessionManager.getInstance().getUid());
		tag.setExtraId(seq);
		tag.setContent("");
		// 180 is the angle onShortPress assigns when it turns rotation on.
		tag.setAngle(180);
		tag.setX(centerX);
		tag.setY(centerY);
		tag.setSyncType(SyncType.ADD);
		tags.add(tag);
		CustomImageTagTextView textView = new CustomImageTagTextView(this.context, tag);
		textView.setTag(tag.getId());
		textView.setDragOffset(offsetX, offsetY);
		textView.setBounds(scaleX, scaleY);
		textView.setListener(this);

		tagViews.add(textView);
		addView(textView);
		// The refresh task is posted to the bubble itself, so it runs after the bubble has been
		// added.
		textView.post(new TagTextRefreshTask(this, textView));
	}

	/**
	 * Call only while hasSelection() is true.
	 */
	public void updateSelectedText(String msg) {
		selectedView.getAlbumTag().setContent(msg);
		selectedView.refreshText();
		requestLayout();
	}

	public void setStateListener(TagStateListener listener) {
		this.stateListener = listener;
	}

	@Override
	public void onTagSelected(CustomImageTagTextView textView) {
		// A previous selection is cancelled with restore, so switching bubbles discards unsaved
		// moves of the old one.
		if (this.selectedView != null) {
			selectedView.cancelEdit(true);
			requestLayout();
		} 
		selectedView = textView;
		if (stateListener != null) {
			stateListener.onEditStart();
		}
		
	}

	@Override
	public void onTagRemoved() {
		// Requires a selection. Unsaved tags are dropped locally by a posted task; saved tags go
		// to the repository, keyed by tagSeq or id per tagType.
		if (selectedView.getAlbumTag().getSyncType() == SyncType.ADD) {
			postRemoveNewTag();
		} else {
			if (tagType == 0) {
				tagRepository.removeTag(selectedView.getAlbumTag().getTagSeq());
			} else {
				tagRepository.removeTag(selectedView.getAlbumTag().getId());
			}
		}
		selectedView = null;
		if (stateListener != null) {
			stateListener.onEditEnd();
		}
		requestLayout();
	}

	@Override
	public void onTagChanged() {
		requestLayout();
	}
	
	@Override
	public void onTagsLoaded(boolean success, List<JyAlbumTag> tags) {
	}

	@Override
	public void onTagAdded(boolean success, JyAlbumTag tag, List<JyAlbumTag> tags) {
		// Re-enables layout now that the save has finished, whether or not it succeeded.
		layoutSuspended.set(false);
		// With tagType 0 the whole returned list is applied. Otherwise, on success the bubble
		// keyed by the temporary extraId is swapped for the stored tag; on failure the selection
		// is cleared and a toast is posted.
		if (tagType == 0) {
			post(new TagSaveResultTask(this, success, tags));
		} else {
			if (success) { 
				postTagUpdate(tag.getExtraId(), tag);
			} else {
				postClearSelection();
				post(new TagSaveFailedToast(this));
			}
		}
	}

	@Override
	public void onTagUpdated(boolean success, JyAlbumTag tag, List<JyAlbumTag> tags) {
		layoutSuspended.set(false);
		if (tagType == 0) {
			// tagType 0 applies the returned list regardless of success; other types reapply the
			// single tag only on success.
			post(new TagListReplaceTask(this, tags));
		} else {
			if (success) {
				postTagSelect(tag.getId(), tag, false);
			}
		}
	}

	@Override
	public void onTagsReplied(boolean success, long tagId, List<JyAlbumTag> tags) {
		// Deletion results: tagType 0 passes the outcome and list to a posted task. Otherwise, and
		// only on success, edit mode ends and the bubble for tagId is removed.
		if (tagType == 0) {
			post(new TagDeleteResultTask(this, success, tags));
		} else {
			if (success) {
				if (stateListener != null) {
					stateListener.onEditEnd();
				}
				postTagSelect(tagId, null, true);
				post(new TagDeleteSuccessToast(this));
			}
		}
	}

	/**
	 * Lets the host react when a bubble enters or leaves edit mode.
	 */
	public interface TagStateListener {
		void onEditStart();
		void onEditEnd();
	}
}
