/*
 * Shows the photos of the current album in a grid under a title bar with cancel and album buttons.
 * onCreateView binds the grid and title, then refreshPhotos builds a new PhotoAdapter from the
 * host PictureActivity's clipping settings and starts a SmallLoadRunnable on a new thread.
 * folderMode remembers which album the selection mode was last reset for. Because of it, switching
 * albums resets the PhotoListController to mode 1 once per album.
 */
package com.obdarex.qinjian.fragment;

import android.app.Activity;
import android.content.ContentResolver;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdarex.core.process.callback.AckListener;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.qinjian.QinJianApplication;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.PictureActivity;
import com.obdarex.qinjian.activity.grid.PhotoListController;
import com.obdarex.qinjian.adapter.PhotoAdapter;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.views.HeaderGridView;
import com.obdarex.qinjian.views.TitleLayout;

public class PictureSmallFragment extends QinJianBaseFragment implements AckListener{
	public HeaderGridView gridView;
	public PhotoAdapter adapter;
	public TitleLayout titleLayout;
	public PhotoListController selectionManager;
	public int mode = 0;
	PictureActivity pictureActivity;
	/**
	 * Album id for which the selection mode was last reset; starts at 0 and can be set through
	 * setFolderMode.
	 */
	private int folderMode = 0;
	private PhotoAdapter.PhotoSelectListener itemListener;
	ContentResolver contentResolver;
	
	public static PictureSmallFragment newInstance(String folderName, int position, PhotoListController selectionManager, int mode, PhotoAdapter.PhotoSelectListener itemListener) {
		PictureSmallFragment fragment = new PictureSmallFragment();
        fragment.selectionManager = selectionManager;
        fragment.mode = mode;
        fragment.itemListener = itemListener;
        Bundle arguments = new Bundle();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
    	super.onAttach(activity);
    	// host is set by the base onAttach, which runs first; the activity must be a
    	// PictureActivity.
    	pictureActivity = (PictureActivity)host;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_photo_small, container, false);
        bindViews(v);
        
        refreshPhotos();
        return v;
    }

    private void bindViews(View v) {
    	gridView = (HeaderGridView) v.findViewById(R.id.picture_maingrid);
    	titleLayout = (TitleLayout) v.findViewById(R.id.titlebar);
        titleLayout.setLeftTextSimple(AppUtils.getLocalizedString(R.string.cancel), 0, new SmallCancelClickListener(this));
        titleLayout.setRightTextSimple(getResources().getString(R.string.picture_xiangce), 0, new SmallAlbumClickListener(this));
        // An empty or null album name falls back to the generic folder title.
        if (TextUtils.isEmpty(pictureActivity.albumName))
        {
            titleLayout.setMiddleTextSimple(getResources().getString(R.string.picture_folder_title), 0, null);
		}
        else 
        {
            titleLayout.setMiddleTextSimple(pictureActivity.albumName, 0, null);
		}
        // Inflated against the grid only for its layout params, then resized to the title bar
        // height dimension and added as a grid header.
        View firstView = LayoutInflater.from(QinJianApplication.getInstance()).inflate(R.layout.listitem_livingroom_trans_title,gridView,false);
        ViewGroup.LayoutParams lp = firstView.getLayoutParams();
        lp.height = AppUtils.getDimensionPx(R.dimen.acticity_titlebar_height);
        firstView.setLayoutParams(lp);
        gridView.addHeaderView(firstView);
        gridView.setOnScrollListener(new SmallScrollListener(this));
    }
    
   
    public void setFolderMode(int folderMode){
    	this.folderMode = folderMode;
    }
    
    public void refreshPhotos()
    {
    	
    	// Each call creates a new adapter and sets it on the grid; the select listener is attached
    	// after setAdapter.
    	adapter =  new PhotoAdapter(pictureActivity, selectionManager, mode);
        adapter.setCameraOptions(pictureActivity.clipCircle, pictureActivity.clipWidth, pictureActivity.clipHeight, pictureActivity.clipSize);
        gridView.setAdapter(adapter);
        adapter.setSelectListener(itemListener);
    	// For example, with folderMode 0 and albumId 3, the controller switches to mode 1 and
    	// folderMode becomes 3; a later refresh of album 3 leaves the mode alone.
    	if(folderMode != pictureActivity.albumId){
    		selectionManager.setMode(1);
    		folderMode =  pictureActivity.albumId;
    	}
    	loadPhotos();
    	
    }
    
    private void loadPhotos() {
        // Each call starts its own thread, so the photos are not necessarily loaded when
        // refreshPhotos returns.
        Thread t = new Thread( new SmallLoadRunnable(this));
        t.start();
}
    


	@Override
	public void onAck(ResponseEntity response) {
		// Responses that arrive after detach are dropped; nothing else is done with them.
		if(getActivity() == null) {
			return;
		}
	}
}
