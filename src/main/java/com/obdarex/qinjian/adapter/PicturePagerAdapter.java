/*
 * Supplies one PictureFragment per photo to a ViewPager through FragmentStatePagerAdapter, handing
 * each fragment its photo, index, the controller, this adapter, the display mode and the selection
 * listener. fragmentPositions records the index of every fragment created; weak keys let entries
 * vanish once a fragment is collected, and destroyItem also removes them.
 */
package com.obdarex.qinjian.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.obdarex.qinjian.activity.grid.PhotoListController;
import com.obdarex.qinjian.activity.entity.JyPhoto;
import com.obdarex.qinjian.fragment.PictureFragment;
import com.obdarex.qinjian.views.CheckBoxView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class PicturePagerAdapter extends FragmentStatePagerAdapter {
    private List<JyPhoto> photos;
    /**
     * Weak keys keep this map from holding fragments in memory after the pager lets them go.
     */
    private Map<PictureFragment, Integer> fragmentPositions = new WeakHashMap<PictureFragment, Integer>();
    public CheckBoxView checkBox;
    private PhotoListController pictureCallback;
    private int displayMode;
    private PhotoAdapter.PhotoSelectListener pictureListener;

    public PicturePagerAdapter(FragmentManager fm, List<JyPhoto> photos, PhotoListController pictureCallback, int displayMode, PhotoAdapter.PhotoSelectListener pictureListener) {
        super(fm);
        // The photo list is copied, so the page count stays fixed at construction size.
        this.photos = new ArrayList<JyPhoto>(photos);
        this.pictureCallback = pictureCallback;
        this.displayMode = displayMode;
        this.pictureListener = pictureListener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        fragmentPositions.remove(object);
    }

    @Override
    public Fragment getItem(int position) {
        // Builds a new fragment on each call and records its position for lookup by fragment.
        PictureFragment pictureFragment = PictureFragment.newInstance(photos.get(position), position, pictureCallback, this, displayMode, pictureListener);
        fragmentPositions.put(pictureFragment, position);
        return pictureFragment;
    }

    @Override
    public int getCount() {
        return photos.size();
    }
}
