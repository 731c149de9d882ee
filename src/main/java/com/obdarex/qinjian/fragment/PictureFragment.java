/*
 * Shows one photo of the full-screen pager with a selection check box. bindViews picks the display
 * path by media type: type 2 plays as an animation through a Fresco drawee from a file URI, and
 * anything else loads into a zoomable PhotoView at screen width. Taps on either view go to
 * PhotoClickListener and check changes to PhotoCheckListener. onCheckClick applies the selection
 * rules against the shared PhotoListController. It also records the last checked box in the pager
 * adapter, so that single-choice mode can uncheck it from another page.
 */
package com.obdarex.qinjian.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.imagepipeline.request.ImageRequest;
import com.obdarex.core.process.model.MediaUtils;
import com.obdarex.core.process.callback.AckListener;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.qinjian.QinJianApplication;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.entity.JyPhoto;
import com.obdarex.qinjian.activity.grid.PhotoListController;
import com.obdarex.qinjian.adapter.PhotoAdapter;
import com.obdarex.qinjian.adapter.PicturePagerAdapter;
import com.obdarex.qinjian.fresco.SimpleDraweeView;
import com.obdarex.qinjian.imageloader.util.DisplayOptions;
import com.obdarex.qinjian.imageloader.util.ImageDisplayHelper;
import com.obdarex.qinjian.util.ToastUtils;
import com.obdarex.qinjian.views.CheckBoxView;
import com.obdarex.sdk.util.FileUtils;

import uk.co.senab.photoview.PhotoView;

public class PictureFragment extends QinJianBaseFragment implements AckListener
{
	
	private JyPhoto photo;
	private CheckBoxView checkBox;
	private PhotoListController selectionManager;
	private PicturePagerAdapter pagerAdapter;
	PhotoView photoView;
	private SimpleDraweeView gifView;
	int mode;
	PhotoAdapter.PhotoSelectListener itemListener;
	
	
    public static PictureFragment newInstance(JyPhoto photo, int position, PhotoListController selectionManager, PicturePagerAdapter pagerAdapter, int mode, PhotoAdapter.PhotoSelectListener itemListener)
    {
    	PictureFragment fragment = new PictureFragment();
    	fragment.photo = photo;
        fragment.selectionManager = selectionManager;
        fragment.pagerAdapter = pagerAdapter;
        fragment.mode = mode;
        fragment.itemListener = itemListener;
        Bundle arguments = new Bundle();
        fragment.setArguments(arguments);
        return fragment;
    }
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_picture_big_item, container, false);
        bindViews(v);
        return v;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
    	super.setUserVisibleHint(isVisibleToUser);
    }
    
    private void bindViews(View v) {  
    	checkBox = (CheckBoxView) v.findViewById(R.id.picture_viewpager_checkbox);
        // Mode 1 swaps in a transparent unchecked image, so an unchecked box shows nothing; other
        // modes show the selection icon.
        if (mode == 1) {
            checkBox.setUncheckedImage(R.drawable.transparent);
        } else {
            checkBox.setUncheckedImage(R.drawable.button_xuanzhe_n_m);
        }
        photoView = (PhotoView) v.findViewById(R.id.picture_big_viewpager_photoview);
        gifView = (SimpleDraweeView) v.findViewById(R.id.picture_big_viewpager_draweeview);
        // Both views carry the check box as their tag, which onCheckClick reads from the tapped
        // view to remember the box in the adapter.
        photoView.setTag(checkBox);
        gifView.setTag(checkBox);
        
    	// The initial state mirrors whether the controller already holds this photo.
    	if(selectionManager.containsPhoto(photo)) {
    		checkBox.setChecked(true);
    	} else {
    		checkBox.setChecked(false);
    	}
        photoView.setOnViewTapListener(new PhotoClickListener(this));
        gifView.setOnClickListener(new PhotoClickListener(this));

        // 类型 2 为 gif, 用 Fresco 播放动画
        if (MediaUtils.getMediaType(photo.getLargePicture()) == 2) {
            // Only the drawee stays visible for animations; the other branch hides the drawee
            // instead.
            photoView.setVisibility(View.GONE);

            AbstractDraweeController ctrl = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(ImageRequest.fromUri("file://" + photo.getLargePicture()))
                    .setAutoPlayAnimations(true)
                    .setOldController(gifView.getController())
                    .build();
            gifView.setController(ctrl);
        } else {
            gifView.setVisibility(View.GONE);

            final DisplayOptions options = new DisplayOptions();
            // Width and height are both the screen width, giving a square target size.
            options.width = QinJianApplication.getInstance().getScreenWidth();
            options.height =  QinJianApplication.getInstance().getScreenWidth();
            options.tag = photo.getLargePicture();
            options.sampleSize= photo.getRotation();
            // The decoded bitmap is not kept in the memory cache.
            options.cacheInMemory = false;

            ImageDisplayHelper.displayImage(photo.getLargePicture(), photoView, options);
        }


        // The check listener is attached only after the initial checked state has been set above.
        checkBox.setOnCheckedChangeListener(new PhotoCheckListener(this));
    }
    
    void onCheckClick(View v) {
    	// Outside single choice, a type 2 file larger than 3 * 1024 * 1024 = 3,145,728 bytes is
    	// refused with a toast before any selection change; a file of exactly that size still
    	// passes.
    	if(!selectionManager.isSingleChoice() && MediaUtils.getMediaType(photo.getLargePicture()) == 2
    	        && FileUtils.getFileLength(photo.getLargePicture()) > 3 * 1024 * 1024) {
    		ToastUtils.show(R.string.chat_giftobig);
    		return;
    	}	
        // In single choice, the box remembered from another page is unchecked and the controller
        // mode is set to 2 before the toggle below.
        if (selectionManager.isSingleChoice()) {
            if (pagerAdapter.checkBox != null) {
                pagerAdapter.checkBox.setChecked(false);
            }
            selectionManager.setMode(2);
        }
        // When removePhoto returns true, the box is unchecked and a toast showing the controller's
        // maximum count appears; onSelectionChanged is not called on this path.
        if(selectionManager.removePhoto(photo)) {
        	checkBox.setChecked(false);
            ToastUtils.show(host.getResources().getString(R.string.picture_select_too_much, selectionManager.getMaxCount()));
        } else {
        	// A successful add checks the box and stores it, taken from the tapped view's tag, as
        	// the adapter's last checked box; a refused add leaves it unchecked.
        	if(selectionManager.addPhoto(photo)) {
        		checkBox.setChecked(true);
        		pagerAdapter.checkBox = (CheckBoxView) v.getTag();
        	} else {
        		checkBox.setChecked(false);
        	}
        	selectionManager.onSelectionChanged();
            // Only mode 1 with a listener reports a single selection, and it does so after the
            // controller has been notified.
            if (itemListener != null && mode == 1) {
                itemListener.onSingleSelected();
            }
        }
    }
    
 
	@Override
	public void onAck(ResponseEntity response) {
		// Responses that arrive after detach are dropped; no other handling follows.
		if(getActivity() == null) {
			return;
		}
	}



}
