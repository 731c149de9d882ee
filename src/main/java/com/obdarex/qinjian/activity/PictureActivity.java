/*
 * Photo picker that swaps three fragments in one container, tracked by pageMode: the small-image
 * grid, a large preview added on the back stack, and a folder list. The fragments call back
 * through PhotoListController and PhotoSelectListener to toggle, check and count entries in
 * selectedPhotos, the one shared selection list. On send, the clip type hands the first photo to
 * ClipActivity, while the avatar type returns the selection at once. A returned result in
 * onActivityResult also ends with the list under key_avatarpath in the launching intent and a
 * finish.
 */
package com.obdarex.qinjian.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.grid.PhotoListController;
import com.obdarex.qinjian.activity.entity.JyPhoto;
import com.obdarex.qinjian.adapter.PhotoAdapter;
import com.obdarex.qinjian.fragment.PictureBigFragment;
import com.obdarex.qinjian.fragment.PictureFolderFragment;
import com.obdarex.qinjian.fragment.PictureSmallFragment;

import java.util.ArrayList;

/**
 * 图片选择界面
 */
public class PictureActivity extends QinJianBaseActivity implements View.OnClickListener,
        PhotoListController, PhotoAdapter.PhotoSelectListener {
    //所有图片和当前选中的图片
    public ArrayList<JyPhoto> allPhotos = new ArrayList<JyPhoto>();
    /**
     * Created in onCreate before any fragment is built, so the callbacks that read it find a list.
     */
    public ArrayList<JyPhoto> selectedPhotos;
    public boolean singleChoice;
    //预览、发送
    public TextView previewButton;
    public TextView sendButton;
    //选择图片的类型
    public int pickType;
    /**
     * These values are used as switch labels in onCreate and compared with requestCode in
     * onActivityResult.
     */
    public final int pickTypeClip = 1;
    public final int pickTypeAvatar = 2;
    public final int pickTypeMulti = 3;
    //相册的名称
    public String albumName;
    //相册的ID
    public int albumId;
    //页面模式：1 小图，2 大图，3 文件夹
    public int pageMode = 1;
    /**
     * Clip settings read from the intent (circle defaults to true, sizes to 0) and passed
     * unchanged to ClipActivity.
     */
    public boolean clipCircle;
    public int clipWidth;
    public int clipHeight;
    public int clipSize;
    //小图列表的Fragment
    private PictureSmallFragment smallFragment;
    //大图片预览的Fragment
    private PictureBigFragment bigFragment;
    //文件夹图片的Fragment
    private PictureFolderFragment folderFragment;
    private View bottomLayout;
    /**
     * Selection cap read from key_size with a default of 9; removePhoto compares the selection
     * size against it.
     */
    private int maxCount;

    /**
     * 剪裁头像
     */
    public static void startClip(Context context, int requestCode, int pickType, boolean clipCircle,
                                 int clipWidth, int clipHeight, int clipSize) {
        // The context must be an Activity, since it is cast to one to start for a result.
        Intent intent = new Intent(context, PictureActivity.class);
        intent.putExtra("key_to_type", pickType);
        intent.putExtra("key_clip_view_iscircle", clipCircle);
        intent.putExtra("key_clip_view_width", clipWidth);
        intent.putExtra("key_clip_view_height", clipHeight);
        intent.putExtra("key_clip_view_size", clipSize);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * 剪裁头像
     */
    public static void startClipFromFragment(Fragment fragment, int requestCode, int pickType,
                                             boolean clipCircle, int clipWidth, int clipHeight, int clipSize) {
        // Same extras as startClip, but the fragment starts the activity, so the result goes to
        // the fragment's onActivityResult.
        Intent intent = new Intent(fragment.getActivity(), PictureActivity.class);
        intent.putExtra("key_to_type", pickType);
        intent.putExtra("key_clip_view_iscircle", clipCircle);
        intent.putExtra("key_clip_view_width", clipWidth);
        intent.putExtra("key_clip_view_height", clipHeight);
        intent.putExtra("key_clip_view_size", clipSize);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void startPick(Context context, int requestCode, int pickType) {
        Intent intent = new Intent(context, PictureActivity.class);
        intent.putExtra("key_to_type", pickType);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    public static void startPickFromFragment(Fragment fragment, int requestCode, int pickType) {
        Intent intent = new Intent(fragment.getActivity(), PictureActivity.class);
        intent.putExtra("key_to_type", pickType);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void startPickWithSize(Activity activity, int requestCode, int pickType, int size) {
        // Only this launcher sets key_size; every other launcher gets the default cap of 9.
        Intent intent = new Intent(activity, PictureActivity.class);
        intent.putExtra("key_to_type", pickType);
        intent.putExtra("key_size", size);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture);

        // A missing type falls back to pickTypeClip (1).
        pickType = getIntent().getIntExtra("key_to_type", pickTypeClip);
        maxCount = getIntent().getIntExtra("key_size", 9);
        clipCircle = getIntent().getBooleanExtra("key_clip_view_iscircle", true);
        clipWidth = getIntent().getIntExtra("key_clip_view_width", 0);
        clipHeight = getIntent().getIntExtra("key_clip_view_height", 0);
        clipSize = getIntent().getIntExtra("key_clip_view_size", 0);

        initViews();

        if (selectedPhotos == null) {
            selectedPhotos = new ArrayList<JyPhoto>();
        }

        // The activity is passed twice, once as the PhotoListController and once as the
        // PhotoSelectListener.
        smallFragment = PictureSmallFragment.newInstance(albumName, albumId, this, pickType, this);
        smallFragment.setFolderMode(albumId);
        // Clip allows a single photo; avatar and any other type leave singleChoice false.
        switch (pickType) {
            case pickTypeClip:
                singleChoice = true;
                break;
            case pickTypeAvatar:
                singleChoice = false;
                break;
            default:
                break;
        }
        pageMode = 1;
        // The grid is put in with replace and not on the back stack, so back in mode 1 finishes
        // the activity through onBackPressed.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.picture_fragment_content, smallFragment, PictureSmallFragment.class.getSimpleName())
                .commitAllowingStateLoss();
    }

    @Override
    public void setMode(int pageMode) {
        // Every mode change drops the selection, the full list is cleared only for mode 1, and the
        // send button returns to its empty look.
        if (selectedPhotos != null) {
            selectedPhotos.clear();
        }
        if (pageMode == 1) {
            if (allPhotos != null) {
                allPhotos.clear();
            }
        }
        updateSendButton();
    }

    //添加列表
    @Override
    public boolean addPhoto(JyPhoto photo) {
        // Toggle by equals: a photo already in the list is removed and false returned, a new one
        // is added and true returned, and null changes nothing and returns false.
        boolean isAdded = false;
        if (photo != null) {
            if (selectedPhotos.contains(photo)) {
                selectedPhotos.remove(photo);
            } else {
                selectedPhotos.add(photo);
                isAdded = true;
            }
        }
        return isAdded;
    }

    //判断选择的标志
    @Override
    public boolean isSingleChoice() {
        return singleChoice;
    }

    //判断是否已达到可选数量上限
    @Override
    public boolean removePhoto(JyPhoto photo) {
        // Returns true when the cap is reached and the photo is not yet selected. With maxCount 9:
        // 9 selected and a new photo gives true; an already selected photo gives false; fewer than
        // 9 gives false. With maxCount 1 and another photo selected, the list is cleared and false
        // returned, so the new pick replaces the old. A null list gives true.
        boolean removed = true;
        if (selectedPhotos != null) {
            if (selectedPhotos.size() >= maxCount) {
                if (selectedPhotos.size() == 1 && !containsPhoto(photo)) {
                    selectedPhotos.clear();
                    removed = false;
                } else {
                    if (containsPhoto(photo)) {
                        removed = false;
                    }
                }
            } else {
                removed = false;
            }
        }
        return removed;
    }

    @Override
    public void updatePhoto(JyPhoto photo) {
        pageMode = 2;
        // Previews the selection, opened at the photo's position; a photo not in the selection
        // gives indexOf -1.
        bigFragment = PictureBigFragment.newInstance(selectedPhotos, this, pickType, this);
        bigFragment.setCurrentPage(selectedPhotos.indexOf(photo));
        // Added on the back stack above the grid, so popBackStack in navigateBack brings back the
        // same grid.
        getSupportFragmentManager().beginTransaction().add(R.id.picture_fragment_content, bigFragment)
                .addToBackStack(PictureBigFragment.class.getSimpleName()).commitAllowingStateLoss();

        previewButton.setVisibility(View.GONE);
        bottomLayout.setBackgroundResource(R.color.transparent);
    }

    @Override
    public int getMaxCount() {
        return maxCount;
    }

    @Override
    public void selectPhoto(JyPhoto photo) {
        pageMode = 2;
        // Same as updatePhoto, but pages through allPhotos instead of the selection.
        bigFragment = PictureBigFragment.newInstance(allPhotos, this, pickType, this);
        bigFragment.setCurrentPage(allPhotos.indexOf(photo));
        getSupportFragmentManager().beginTransaction().add(R.id.picture_fragment_content, bigFragment)
                .addToBackStack(PictureBigFragment.class.getSimpleName()).commitAllowingStateLoss();

        previewButton.setVisibility(View.GONE);
        bottomLayout.setBackgroundResource(R.color.transparent);
    }

    private void updateSendButton() {
        // With zero selected, both buttons use g5 and the bare label; otherwise they use c3 and
        // the label carries the count, e.g. three photos give the send label followed by "(3)".
        if (selectedPhotos.size() == 0) {
            sendButton.setTextColor(getResources().getColor(R.color.g5));
            previewButton.setTextColor(getResources().getColor(R.color.g5));
        } else {
            sendButton.setTextColor(getResources().getColor(R.color.c3));
            previewButton.setTextColor(getResources().getColor(R.color.c3));
        }
        if (selectedPhotos.size() == 0) {
            sendButton.setText(getResources().getString(R.string.picture_send));
        } else {
            sendButton
                    .setText(getResources().getString(R.string.picture_send) + "(" + selectedPhotos.size() + ")");
        }
    }

    @Override
    public void onSelectionChanged() {
        updateSendButton();
    }

    @Override
    public boolean containsPhoto(JyPhoto photo) {
        return selectedPhotos.contains(photo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //数据回传
        if (Activity.RESULT_OK == resultCode) {
            // A missing or empty returned list ends here without setting a result or finishing.
            ArrayList<JyPhoto> avatarPaths = data.getParcelableArrayListExtra("key_avatarpath");
            if (avatarPaths == null || avatarPaths.isEmpty()) {
                return;
            }
            // Clip and avatar request codes replace the selection with the first returned photo;
            // any other request code keeps the current selection, which is returned the same way.
            if (requestCode == pickTypeClip) {
                selectedPhotos.clear();
                selectedPhotos.add(avatarPaths.get(0));
            } else if (requestCode == pickTypeAvatar) {
                selectedPhotos.clear();
                selectedPhotos.add(avatarPaths.get(0));
            }

            // The launching intent is reused as the result, so the caller gets its own extras back
            // plus key_avatarpath.
            Intent retIntent = getIntent();
            retIntent.putParcelableArrayListExtra("key_avatarpath", selectedPhotos);
            setResult(RESULT_OK, retIntent);
            finish();
        }
    }

    //初始化视图
    private void initViews() {
        bottomLayout = findViewById(R.id.picture_bottomlayout);

        sendButton = (TextView) findViewById(R.id.picture_send);
        if (isSingleChoice()) {
            sendButton.setText(R.string.tip_ok);
        }
        previewButton = (TextView) findViewById(R.id.picture_preview);

        sendButton.setOnClickListener(this);
        previewButton.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // Only preview mode 2 and unknown mode values go to navigateBack; grid and folder modes
        // finish.
        if (pageMode != 1 && pageMode != 3) {
            navigateBack();
        } else {
            finish();
        }
    }

    /**
     * Mode 2 pops the preview, mode 3 puts the grid back, mode 1 opens the folder list and hides
     * the bottom bar, and any other value finishes. From onBackPressed only mode 2 and unknown
     * values arrive here; the other branches run only when navigateBack is called directly.
     */
    public void navigateBack() {
        if (pageMode == 2) {
            getSupportFragmentManager().popBackStack();
            pageMode = 1;
            previewButton.setVisibility(View.VISIBLE);
            // Restores the bar background that opening the preview made transparent.
            bottomLayout.setBackgroundResource(R.drawable.g9);
            bottomLayout.setVisibility(View.VISIBLE);
        } else if (pageMode == 3) {
            // smallFragment is the instance made in onCreate, reused rather than rebuilt, so it
            // keeps its album settings.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.picture_fragment_content, smallFragment, PictureSmallFragment.class.getSimpleName())
                    .commitAllowingStateLoss();
            pageMode = 1;
            previewButton.setVisibility(View.VISIBLE);
            bottomLayout.setBackgroundResource(R.drawable.g9);
            bottomLayout.setVisibility(View.VISIBLE);
        } else if (pageMode == 1) {
            folderFragment = PictureFolderFragment.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.picture_fragment_content, folderFragment, PictureFolderFragment.class.getSimpleName())
                    .commitAllowingStateLoss();
            pageMode = 3;
            bottomLayout.setVisibility(View.GONE);
        } else {
            finish();
        }
    }

    @SuppressLint("UseSparseArrays")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.picture_send:
                sendResult();
                break;
            case R.id.picture_preview:
                // With nothing selected the preview is not opened.
                if (selectedPhotos == null || selectedPhotos.size() == 0) {
                    return;
                }
                pageMode = 2;
                // The preview gets a copy of the selection, so later edits to selectedPhotos do
                // not change its list.
                bigFragment = PictureBigFragment.newInstance(new ArrayList<>(selectedPhotos), this, pickType, this);
                getSupportFragmentManager().beginTransaction().add(R.id.picture_fragment_content, bigFragment)
                        .addToBackStack(PictureBigFragment.class.getSimpleName()).commitAllowingStateLoss();

                previewButton.setVisibility(View.GONE);
                bottomLayout.setBackgroundResource(R.color.transparent);
                break;
            default:
                break;
        }
    }

    private void sendResult() {
        // Nothing happens with an empty selection or with a pick type other than clip or avatar,
        // such as pickTypeMulti.
        if (selectedPhotos != null && selectedPhotos.size() > 0) {
            if (pickType == pickTypeClip) {
                // Only the first selected photo is clipped, using its large picture and rotation
                // together with the clip settings from the intent.
                ClipActivity.start(this, pickType, selectedPhotos.get(0).getLargePicture(), 1, selectedPhotos.get(0).getRotation(),
                        clipCircle, clipWidth, clipHeight, clipSize);
            } else if (pickType == pickTypeAvatar) {
                Intent retIntent = getIntent();
                retIntent.putParcelableArrayListExtra("key_avatarpath", selectedPhotos);
                setResult(RESULT_OK, retIntent);
                finish();
            }
        }
    }

    @Override
    public void onSingleSelected() {
        // Sends straight away, exactly as a tap on the send button does.
        sendResult();
    }
}
