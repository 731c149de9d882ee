/*
 * Lists picture folders under a title bar that has a back button and no right-hand content.
 * onAttach captures the host as a PictureActivity, and onCreateView binds the list with item-click
 * and scroll listeners. loadFolders then shows a loading dialog and posts a FolderLoadRunnable.
 * folderList holds GridCell entries, and sortCameraFoldersFirst returns a copy ordered with camera
 * folders at the front.
 */
package com.obdarex.qinjian.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.PictureActivity;
import com.obdarex.qinjian.activity.entity.GridCell;
import com.obdarex.qinjian.adapter.PictureFolderAdapter;
import com.obdarex.qinjian.views.TitleLayout;

import java.util.ArrayList;
import java.util.List;

public class PictureFolderFragment extends QinJianBaseFragment
{
    PictureFolderAdapter folderAdapter;
    /**
     * Read by sortCameraFoldersFirst; starts as an empty list.
     */
    List<GridCell> folderList = new ArrayList<GridCell>();
    ListView folderListView;
    PictureActivity pictureActivity;
    
    public static PictureFolderFragment newInstance()
    {
        PictureFolderFragment fragment = new PictureFolderFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // host is set by the base onAttach, which runs first; the activity must be a
        // PictureActivity.
        pictureActivity = (PictureActivity) host;
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }
    
    /**
     * A field initializer, so the FolderHandler exists from construction, before onAttach or
     * onCreate run.
     */
    @SuppressLint("HandlerLeak")
	Handler handler = new FolderHandler(this);
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.activity_picture_folder, container, false);
        bindViews(v);
        loadFolders();
        return v;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
    	super.setUserVisibleHint(isVisibleToUser);
    }
    
    private void bindViews(View v)
    {
        TitleLayout titleLayout = (TitleLayout) v.findViewById(R.id.titlebar);
        titleLayout.setLeftImage(R.drawable.button_back_n_m, new FolderBackClickListener(this));
        titleLayout.setMiddleTextSimple(getString(R.string.picture_folder_title), 0, null);
        titleLayout.setRightVisible(false);

        folderListView = (ListView) v.findViewById(R.id.picture_folder_mainlist);
        folderListView.setOnItemClickListener(new FolderItemClickListener(this));
        folderListView.setOnScrollListener(new FolderScrollListener(this));
    }

    public void loadFolders()
    {
        // Unless external storage is mounted, nothing is loaded and no dialog appears.
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            showLoading();
            // A new Handler binds to the calling thread's looper, so the runnable runs later on
            // that thread, after the loading dialog is shown.
            new Handler().post(new FolderLoadRunnable(this));
        }
    }
    
    /**
     * 按 folderList 排序, 相机目录排在最前; list 为空时返回 null
     */
    @SuppressLint("DefaultLocale")
	List<GridCell> sortCameraFoldersFirst(List<GridCell> list)
    {
    	// An empty argument returns null rather than an empty list.
    	if (list.size() == 0)
    	{
    		return null;
			}
    	List<GridCell> folderListTemp = new ArrayList<GridCell>();
		// Each folder whose upper-cased title, in the default locale, contains DCIM or CAMERA is
		// inserted at index 0 and the rest are appended. So titles A, DCIM, B, Camera become
		// Camera, DCIM, A, B, with camera folders in reverse of their original order.
		for (int i = 0; i < folderList.size(); i++)
		{
			String upperCase = folderList.get(i).getTitle().toUpperCase();
			if (upperCase.contains("DCIM") || upperCase.contains("CAMERA"))
			{
				folderListTemp.add(0, folderList.get(i));      
			}
			else
			{
				folderListTemp.add(folderList.get(i));
			}
		}
		return folderListTemp;
	}
    
}
