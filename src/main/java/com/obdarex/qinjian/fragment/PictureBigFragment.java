/*
 * Hosts a full-screen pager of JyPhoto pages under a transparent title bar whose only visible
 * control is the back button. newInstance stores the photo list, selection controller, mode and
 * listener. bindViews then hands them to a PicturePagerAdapter together with the activity's
 * fragment manager. setCurrentPage can be called before or after the view exists, because
 * currentIndex is kept and applied when the pager is bound.
 */
package com.obdarex.qinjian.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdarex.core.process.callback.AckListener;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.PictureActivity;
import com.obdarex.qinjian.activity.grid.PhotoListController;
import com.obdarex.qinjian.activity.entity.JyPhoto;
import com.obdarex.qinjian.adapter.PhotoAdapter;
import com.obdarex.qinjian.adapter.PicturePagerAdapter;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.views.TitleLayout;

import java.util.List;

public class PictureBigFragment extends QinJianBaseFragment implements AckListener{
	private TitleLayout titleLayout;
	private ViewPager viewPager;
	private List<JyPhoto> photoList;
	PictureActivity pictureActivity;
	private PhotoListController selectionManager;
	private int mode;
	private PhotoAdapter.PhotoSelectListener itemListener;
	/**
	 * Page to show; written by setCurrentPage and applied in bindViews, 0 unless set earlier.
	 */
	int currentIndex = 0;
	private PicturePagerAdapter pagerAdapter;
	
    public static PictureBigFragment newInstance(List<JyPhoto> photoList, PhotoListController selectionManager, int mode, PhotoAdapter.PhotoSelectListener itemListener)
    {
		PictureBigFragment fragment = new PictureBigFragment();
        fragment.photoList = photoList;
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
    	// Runs after the base onAttach has set host, so the cast sees the attached activity; the
    	// host must be a PictureActivity or the cast fails.
    	pictureActivity = (PictureActivity)host;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_photo_big, container, false);
        bindViews(v);
        initData();
        return v;
    }

    private void bindViews(View v) {
    	initTitleBar(v);
    	
        viewPager = (ViewPager) v.findViewById(R.id.picture_viewpager);
        // Page changes go to PictureBigPageChangeListener, which receives this fragment.
        viewPager.setOnPageChangeListener(new PictureBigPageChangeListener(this));
        // The adapter is built on the activity's fragment manager rather than this fragment's
        // child manager, and shares the controller and listener passed to newInstance.
        pagerAdapter = new PicturePagerAdapter(pictureActivity.getSupportFragmentManager(), photoList, selectionManager, mode,itemListener);
        viewPager.setAdapter(pagerAdapter);
        // Applies any page requested through setCurrentPage before the view was created.
        viewPager.setCurrentItem(currentIndex);
    }
    
    private void initTitleBar(View v) {
    	titleLayout = (TitleLayout)v.findViewById(R.id.titlebar);
    	titleLayout.setLeftImage(R.drawable.button_tushangfanhui_n_m, new BigBackClickListener(this));
    	titleLayout.getMiddleText().setVisibility(View.INVISIBLE);
    	titleLayout.getRightContent().setVisibility(View.INVISIBLE);
    	titleLayout.setBackgroundColor(AppUtils.getResColor(R.color.transparent));
    	titleLayout.getLine().setVisibility(View.INVISIBLE);
    }
    
    public void initData()
    {

    }

	@Override
	public void onAck(ResponseEntity response) {
		// Responses that arrive after detach are dropped; nothing else is done with them.
		if(getActivity() == null) {
			return;
		}
	}


    public void setCurrentPage(int page)
    {
        this.currentIndex = page;
        // Before the view exists, only the index is stored for bindViews to apply. Afterwards the
        // pager moves and the adapter is told to refresh its pages.
        if (null != viewPager)
        {
            viewPager.setCurrentItem(currentIndex);
            pagerAdapter.notifyDataSetChanged();
        }
    }


}
