/*
 * Shows one album photo with its tags, in one of two ways chosen by the tag handler's source id.
 * When the id is 2, a Fresco drawee view shows the image and plays animations, and the root view
 * only passes gestures on; otherwise a photo view loads the image through a posted runnable. The
 * tag handler is built and submitted in onCreateView before the views are set up, and it reports
 * back through the tag callbacks. onLoadComplete fits the tag layer over the shown image and sets
 * tagsReady, which gates onAddTag. Adding a tag starts AlbumAddTagActivity with request code 1,
 * and its result either names or ends the selected tag.
 */
package com.obdarex.qinjian.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.obdarex.core.process.db.entity.EmptyEntity;
import com.obdarex.core.process.db.entity.JyAlbumTag;
import com.obdarex.core.process.sender.UrlHelper;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.AlbumActivity;
import com.obdarex.qinjian.activity.AlbumAddTagActivity;
import com.obdarex.qinjian.activity.grid.EntityFinder;
import com.obdarex.qinjian.feed.PhotoTagHandler;
import com.obdarex.qinjian.feed.SingletonManager;
import com.obdarex.qinjian.fresco.SimpleDraweeView;
import com.obdarex.qinjian.imageloader.util.DisplayOptions;
import com.obdarex.qinjian.storage.CachePathResolver;
import com.obdarex.qinjian.util.BitmapUtil;
import com.obdarex.qinjian.util.BlockFilter;
import com.obdarex.qinjian.util.HintDialog;
import com.obdarex.qinjian.util.ImagePathUtils;
import com.obdarex.qinjian.util.ToastUtils;
import com.obdarex.qinjian.views.CustomAlbumRootView;
import com.obdarex.qinjian.views.CustomImageTagLayer;
import com.obdarex.sdk.util.FileUtils;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class AlbumFragment extends AlbumBaseFragment implements
		ControllerListener, PhotoTagHandler.TagCallback, DisplayOptions.LoadingCallback,
		CustomAlbumRootView.FlingStateListener, CustomAlbumRootView.TapListener {

	/**
	 * SDV on use
	 */
	SimpleDraweeView draweeView;

	/**
	 * normal mode on use
	 */
	PhotoView photoView;

	/**
	 * Built in onCreateView, handed to the tag layer as its tag repository, and its listeners are
	 * unregistered in onDestroy.
	 */
	PhotoTagHandler dataLoader;
	/**
	 * Size of the image once fitted into the photo view; set in onLoadComplete.
	 */
	Point fitSize;
	CustomImageTagLayer tagLayer;

	AlbumActivity.ToggleListener activityCallback;

	/**
	 * Receives the fling state this fragment forwards; may be null, so every use is checked.
	 */
	CustomAlbumRootView.FlingStateListener rootListener;
	private CustomAlbumRootView rootView;
	private EmptyEntity entity;
	boolean imageLoaded;
	View tagSendView, loadingView;

	/**
	 * Starts empty and is what onLoadComplete gives to the tag layer.
	 */
	List<JyAlbumTag> tags = new ArrayList<JyAlbumTag>();
	HintDialog request;
	private EntityFinder editor;
	/**
	 * Values 0, 1 and 2 pick the long-press dialog in loadData; the value is also passed to the
	 * tag handler.
	 */
	private int mode = 0;
	long albumId;

	/**
	 * Set only at the end of onLoadComplete; until then onAddTag does nothing.
	 */
	boolean tagsReady = false;
	
	/**
	 * The values are kept in fields, and the arguments Bundle set here stays empty.
	 */
	public static AlbumFragment newInstance(EmptyEntity entity,
			CustomAlbumRootView.FlingStateListener flingListener, long albumId, int mode,
			EntityFinder editor) {
		AlbumFragment fragment = new AlbumFragment();
		fragment.entity = entity;
		fragment.rootListener = flingListener;
		fragment.albumId = albumId;
		fragment.mode = mode;
		fragment.editor = editor;
		fragment.setArguments(new Bundle());
		return fragment;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// dataLoader is still null if onCreateView never ran.
		if (dataLoader != null) {
			dataLoader.unregisterListeners();
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_album, container, false);
		// The handler must exist before initViews, which reads its source id, cover URL and photo
		// title and gives it to the tag layer.
		dataLoader = new PhotoTagHandler(albumId, mode, entity, this);
		dataLoader.submitOnce();
		initViews(view);
		return view;
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// tagLayer is null until initViews has run.
		if (isVisibleToUser && tagLayer != null) {
			tagLayer.setVisibility(View.VISIBLE);
		}
	}

	private void initViews(View root) {
		rootView = (CustomAlbumRootView) root
				.findViewById(R.id.album_rootview);
		loadingView = root.findViewById(R.id.album_loadingview);

		tagLayer = (CustomImageTagLayer) root
				.findViewById(R.id.album_taglayer);
		tagLayer.setHost(editor);
		tagLayer.setTagRepository(dataLoader);
		tagLayer.setStateListener(new AlbumTagLayerListener(this));

		photoView = (PhotoView) root.findViewById(R.id.album_mainview);
		photoView
				.setOnPhotoTapListener(new AlbumPhotoTapListener(this));
		photoView.setOnLongClickListener(new AlbumLongClickListener(this));

		tagSendView = root.findViewById(R.id.album_tagsend);
		tagSendView
				.setOnClickListener(new AlbumRetryClickListener(this));

		draweeView = (SimpleDraweeView) root.findViewById(R.id.album_draweeview);

		if (dataLoader.getSourceId() == 2) {
			// 大图模式
			rootView.setGestureOnly(true);
			rootView.setTapListener(this);

			photoView.setVisibility(View.GONE);

			// gif动画展示
			String uri = !TextUtils.isEmpty(dataLoader.getCoverUrl())
					&& FileUtils.isFile(dataLoader.getCoverUrl()) ? "file://" + dataLoader.getCoverUrl()
					: UrlHelper.buildSizedUrl(0, dataLoader.getPhotoTitle());
			PipelineDraweeControllerBuilder controllerBuilder = 
				Fresco.newDraweeControllerBuilder()
				.setControllerListener(this);
			ImageRequest imageRequest = ImageRequest.fromUri(uri);
			controllerBuilder.setImageRequest(imageRequest);
			// Passing the old controller lets the drawee view reuse it, and auto-play starts
			// animated images as soon as they are set.
			AbstractDraweeController draweeController = controllerBuilder.setAutoPlayAnimations(true).setOldController(draweeView.getController()).build();
			draweeView.setController(draweeController);
		} else {
			// 普通模式
			rootView.setGestureOnly(false);
			draweeView.setVisibility(View.GONE);

			photoView.setOnViewTapListener(new AlbumViewTapListener(this));
			// The load is posted to the view's message queue instead of running inside
			// onCreateView.
			photoView.post(new AlbumLoadImageRunnable(this));
		}
		rootView.setPhotoView(photoView);
		rootView.setFlingStateListener(this);
	}

	@Override
	public void setControlsVisible(boolean isVisible) {
		// Before the views exist there is nothing to show or hide.
		if (tagLayer == null) {
			return;
		}
		if (isVisible) {
			tagLayer.setVisibility(View.VISIBLE);
		} else {
			tagLayer.setVisibility(View.GONE);
		}
	}
	@Override
	@SuppressLint("ResourceAsColor")
	public void onLoadComplete() {
		imageLoaded = true;
		loadingView.setVisibility(View.GONE);
		Rect bounds = photoView.getDrawable().getBounds();
		// The tag layer is scaled to the fitted image and offset to center it in the view: a
		// 1080x1920 view with a fitted size of 1080x810 gets an offset of (0, 555).
		fitSize = BitmapUtil.computeFitSize(photoView.getWidth(),
				photoView.getHeight(), bounds.width(), bounds.height());
		tagLayer.setScale(fitSize.x, fitSize.y);
		tagLayer.setOffset((photoView.getWidth() - fitSize.x) / 2,
				(photoView.getHeight() - fitSize.y) / 2);
		tagLayer.setTags(tags);
		// The first tag decides the filter: if its type is not 2, the tags are filtered against
		// the block list of the first tag's owner from the chat manager; a type 2 first tag or an
		// empty list shows the tags unfiltered.
		if (tags != null && !tags.isEmpty()) {
			JyAlbumTag first = tags.get(0);
			if(first.getType() != 2){
				tagLayer
				.setTags(BlockFilter.filterBlockedTags(tags, SingletonManager
						.getInstance()
						.getChatManager()
						.getById(first.getOwnerId())));
			}else{
				tagLayer.setTags(tags);
			}
					
		} else {
			tagLayer.setTags(tags);
		}
		tagsReady = true;
	}

	@Override
	public void onLoadStart() {
		loadingView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadFail() {
		loadingView.setVisibility(View.GONE);
		ToastUtils.show(R.string.error_net_notgood);
	}

	@Override
	public void onFailure(String id, Throwable throwable) {
		// A failed final image from the pipeline is handled the same way as onLoadFail.
		loadingView.setVisibility(View.GONE);
		ToastUtils.show(R.string.error_net_notgood);
	}

	@Override
	public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
		onImageLoaded(id, (ImageInfo) imageInfo, animatable);
		
	}

	public void onImageLoaded(String id, ImageInfo imageInfo, Animatable animatable) {
		// Posted to the drawee view, so the work runs later on the UI thread rather than inside
		// the pipeline callback.
		draweeView.post(new AlbumImageLoadedRunnable(this,	imageInfo));
	}

	@Override
	public void onIntermediateImageFailed(String id, Throwable throwable) {
		
	}

	@Override
	public void onIntermediateImageSet(String id, Object imageInfo) {
		onIntermediateImage(id, (ImageInfo) imageInfo);
		
	}

	public void onIntermediateImage(String id, ImageInfo imageInfo) {
		
	}

	@Override
	public void onRelease(String id) {
	
	}

	@Override
	public void onSubmit(String id, Object callerContext) {
	}

	@Override
	public void onFlingStateChanged(boolean hideControls) {
		// Ignored while a tag is selected; the flag is passed unchanged as the visibility of the
		// tag layer and then forwarded.
		if (tagLayer != null && !tagLayer.hasSelection()) {
			setControlsVisible(hideControls);
			if (rootListener != null) {
				rootListener.onFlingStateChanged(hideControls);
			}
		}
	}

	@Override
	public void onAddTag() {
		// Ignored until onLoadComplete has set tagsReady.
		if (tagsReady) {
			if (rootListener != null) {
				rootListener.onFlingStateChanged(false);
			}
			tagLayer.addNewTag();
			// Resets the zoom to scale 1 with animation before the tag is named.
			photoView.setScale(1f, true);
			tagSendView.setVisibility(View.GONE);
			Intent intent = new Intent(host, AlbumAddTagActivity.class);
			// Request code 1 is matched in onActivityResult.
			startActivityForResult(intent, 1);
		}
	}

	@Override
	public void onSingleTap() {
		// A tap while the send view is shown ends the current tag edit and tells the listener to
		// hide controls; any other tap closes the host activity.
		if (tagSendView.getVisibility() == View.VISIBLE) {
			tagSendView.setVisibility(View.GONE);
			tagLayer.endEditing();
			if (rootListener != null) {
				rootListener.onFlingStateChanged(true);
			}
		} else {
			host.finish();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 1 with RESULT_OK is handled, so a cancelled naming leaves the tag layer as
		// it is. An empty name ends editing, and a non-empty one becomes the selected tag's text.
		switch (requestCode) {
		case 1:
			switch (resultCode) {
			case Activity.RESULT_OK:
				String name = data
						.getStringExtra("key_name");
				if (TextUtils.isEmpty(name)) {
					tagSendView.setVisibility(View.GONE);
					tagLayer.endEditing();
				} else {
					tagLayer.updateSelectedText(name);
					tagSendView
							.setVisibility(View.VISIBLE);
				}
				break;
			}
			break;
		}
	}

	@Override
	public void onLongPressed() {
		loadData();
	}
	final void loadData() {
		// Mode 2 shows the group dialog without its first listener; any other mode shows no dialog
		// and leaves request unchanged.
		if (mode == 0) {
			request = new HintDialog(host).showAlbumOperateDialog(
					null, null, new AlbumBackClickListener(this), 
					new AlbumShareClickListener(this));
			request.dismissDelayed();
		} else if (mode == 1) {
			request = new HintDialog(host)
					.showGroupAlbumOperateDialog(
							new AlbumFeedClickListener(this),
							new AlbumClickListener(this),
							new AlbumCancelClickListener(this));
			request.dismissDelayed();
		} else if (mode == 2) {
			request = new HintDialog(host).showGroupAlbumOperateDialog(null,
					new AlbumClickListener(this), new AlbumCancelClickListener(this));
			request.dismissDelayed();
		}
	}
	
	final void downloadImage() {
		DisplayOptions config = new DisplayOptions();
		// Variant 0 picks the cache path of the unsized photo, which is saved to the gallery; the
		// returned string is shown as a toast.
		config.variant = 0;
		ToastUtils.show(ImagePathUtils.saveToGallery(CachePathResolver
				.resolveCachePath(dataLoader.getPhotoTitle(), config)));
		
	}

	@Override
	public void onTagsLoaded(boolean success, final List<JyAlbumTag> tags) {
		// runOnUiThread makes the task touch views on the UI thread whatever thread the handler
		// calls from.
		host.runOnUiThread(new AlbumTagTask(this, success, tags));
	}

	@Override
	public void onTagAdded(boolean success, JyAlbumTag tag,
			List<JyAlbumTag> tags) {
		// submitOnce runs before initViews, so a callback can come while tagLayer is still null,
		// and it is then dropped.
		if (tagLayer != null) {
			tagLayer.onTagAdded(success, tag,
					tags);
		}
	}

	@Override
	public void onTagUpdated(boolean success, JyAlbumTag tag,
			List<JyAlbumTag> tags) {
		if (tagLayer != null) {
			tagLayer.onTagUpdated(success, tag,
					tags);
		}
	}

	@Override
	public void onTagsReplied(boolean success, long id, List<JyAlbumTag> tags) {
		if (tagLayer != null) {
			tagLayer.onTagsReplied(success, id, tags);
		}
	}
}
