/*
 * Shows device images in a cursor-backed horizontal list and sends them either by dragging a
 * thumbnail upward out of the list or from a full-size view. onCreate reads the recipient fields
 * from the arguments, and onActivityCreated starts loader 0 with the callbacks held in
 * loaderCallbacks. A drag runs through onDragStart, which reads the row and shows a floating
 * preview, then onDragMove, which moves and tilts it, then onFlingDetected, which either
 * dispatches a send task and restarts the loader or just hides the preview. Mode 2 shows the list
 * and mode 1 shows imagePath full size. The floating layer is added to the activity window in
 * onCreateView and removed in onDestroyView.
 */
package com.obdarex.qinjian.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore.Images;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.imagepipeline.request.ImageRequest;
import com.obdarex.core.process.model.MediaUtils;
import com.obdarex.qinjian.QinJianApplication;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.entity.JyPhoto;
import com.obdarex.qinjian.adapter.ChatModeImageAdapter;
import com.obdarex.qinjian.fresco.SimpleDraweeView;
import com.obdarex.qinjian.imageloader.util.DisplayOptions;
import com.obdarex.qinjian.imageloader.util.ImageDisplayHelper;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.sdk.util.TaskRunner;
import com.obdarex.qinjian.views.CustomAlbumLayout;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.HashMap;

import uk.co.senab.photoview.PhotoView;

/**
 * 聊天模式系统图片Fragment
 */
@SuppressLint("UseSparseArrays")
public class ChatModeImageFragment extends ChatModeBaseFragment implements CustomAlbumLayout.ScrollListener {

    /**
     * Each entry is a MediaStore _ID, stored as a string in onFlingDetected just before loader 0
     * is restarted.
     */
    ArrayList<String> imageIds = new ArrayList<>(); //拖出发送的图片id
    CustomAlbumLayout rootLayout;
    private ImageView backButton;
    private ImageView sendButton;
    private ImageView photoImageView;
    PhotoView bigPhotoView;
    private SimpleDraweeView bigDraweeView;
    private RelativeLayout bigLayout;
    HListView listView;
    ChatModeImageAdapter adapter;
    public HashMap<Integer, Boolean> selectedMap = new HashMap<Integer, Boolean>();
    private Cursor cursor;

    private View floatView;// 悬浮层根View
    private View previewView;// 预览界面View
    private ImageView previewImage;// 预览图片
    private int screenWidth; // 屏幕宽度
    private int screenHeight;// 屏幕高度

    /**
     * onFlingDetected compares this with the list's top to decide whether the drag left the list.
     */
    private int lastScrollY;// 上一次Y位移
    private int imageId;
    private String selectedPath;
    /**
     * This is the MediaStore ORIENTATION column as text. Only "90", "180" and "270" are used as a
     * rotation; any other value, null included, counts as 0.
     */
    private String orientation;

    /**
     * In mode 1 this value is passed through DisplayOptions.sampleSize, the same field that
     * onDragStart fills with the orientation.
     */
    int rotation;// 大图旋转角度
    String imagePath;// 大图图片路径

    /**
     * The same callbacks instance is used by both initLoader and restartLoader, so loader 0 keeps
     * one set of callbacks.
     */
    private LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new ImageLoaderCallbacks(this);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getLoaderManager().initLoader(0, null, loaderCallbacks);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If an argument is missing, toId and toType default to -1, while groupId and messageType
        // fall back to 0.
        this.toId = getArguments().getLong("key_to_id", -1L);
        this.toType = getArguments().getInt("key_to_type", -1);
        this.groupId = getArguments().getLong("key_gid");
        messageType = getArguments().getInt("key_message_type");
    }

    @SuppressLint({"HandlerLeak", "InflateParams"})
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chatmode_image, container, false);
        bindViews(view);
        // initAdapter uses listView, so bindViews must run first.
        initAdapter();

        // 用于记录触摸点在屏幕内的位置，用来指定预览图片位置
        View viewFloat = inflater.inflate(R.layout.view_picture_float, null);
        floatView = viewFloat;
        // The layer is added to the whole activity window at MATCH_PARENT, so the preview can sit
        // anywhere on screen above the fragment. Each onCreateView adds a new layer, and
        // onDestroyView must remove it.
        getActivity().getWindow()
        .addContentView(viewFloat, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        previewImage = (ImageView) viewFloat.findViewById(R.id.view_systemalbum_img);
        previewView = viewFloat.findViewById(R.id.view_systemalbum_preview);

        screenWidth = AppUtils.getScreenWidth(host);
        screenHeight = AppUtils.getScreenHeight(host);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The layer is removed only while it is still attached to a ViewGroup parent.
        if (floatView.getParent() instanceof ViewGroup) {
            ((ViewGroup) floatView.getParent()).removeView(floatView);
        }
    }

    private void bindViews(View view) {
        rootLayout = (CustomAlbumLayout) view.findViewById(R.id.chatmode_systemalbum_root);
        backButton = (ImageView) view.findViewById(R.id.chatmode_systembigalbum_title_back);
        sendButton = (ImageView) view.findViewById(R.id.chatmode_systembigalbum_send);
        photoImageView = (ImageView) view.findViewById(R.id.chatmode_systemalbum_photo);
        bigPhotoView = (PhotoView) view.findViewById(R.id.systemalbum_big_viewpager_photoview);
        bigDraweeView = (SimpleDraweeView) view.findViewById(R.id.systemalbum_big_viewpager_draweeview);
        bigLayout = (RelativeLayout) view.findViewById(R.id.chatmode_systemalbum_big_layout);
        listView = (HListView) view.findViewById(R.id.chatmode_systemalbum_list);

        bigPhotoView.setOnViewTapListener(new PhotoTapListener(this));
        // Item click and scroll listeners are registered through HListView's a methods.
        listView.a(new ImageItemClickListener(this));
        listView.a(new ImageScrollListener(this));
        backButton.setOnClickListener(new ImageClickListener(this));
        sendButton.setOnClickListener(new ImageSendClickListener(this));
        photoImageView.setOnClickListener(new PictureOpenClickListener(this));
    }

    private void initAdapter() {
        adapter = new ChatModeImageAdapter(host, cursor);
        listView.setAdapter(adapter);
        // The fragment starts in list mode; onModeChanged handles the visibility for each mode.
        setMode(2);
    }

    /**
     * 拖动结束后处理选中的图片。
     *
     * @param orientation
     *            拍照方向
     * @param selectedPath
     *            拖动的图片地址
     */
    void loadImage(int orientation, String selectedPath) {
        // The sending work is handed to a SendSingleImageTask through TaskRunner.
        TaskRunner.dispatch(new SendSingleImageTask(this, selectedPath, orientation), true);
    }

    private void handlePickedPhotos(ArrayList<JyPhoto> photos) {
        TaskRunner.dispatch(new SendImageListTask(this, photos), true);
    }

    @Override
    public void onModeChanged(int mode) {
        // Mode 2 is the list and mode 1 is the big image; any other value changes nothing.
        switch (mode) {
        case 2:// 列表模式
            sendButton.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            bigLayout.setVisibility(View.GONE);
            // A new ImageSelectListener is set each time list mode is entered.
            adapter.setItemActionListener(new ImageSelectListener(this));
            break;
        case 1:// 大图模式
            sendButton.setVisibility(View.VISIBLE);
            bigLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            // Media type 2 is shown through the Fresco drawee with auto-played animations, and
            // every other type goes to the PhotoView. Passing the old controller lets Fresco reuse
            // it.
            if (MediaUtils.getMediaType(imagePath) == 2) {
                bigDraweeView.setVisibility(View.VISIBLE);
                bigPhotoView.setVisibility(View.GONE);
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(ImageRequest.fromUri(Uri.parse("file://" + imagePath))).setAutoPlayAnimations(true)
                .setOldController(bigDraweeView.getController()).build();
                bigDraweeView.setController(controller);
            } else {
                bigPhotoView.setVisibility(View.VISIBLE);
                bigDraweeView.setVisibility(View.GONE);
                DisplayOptions options = new DisplayOptions();
                // Both bounds are the screen width, which gives a square target.
                options.width = QinJianApplication.getInstance2().getScreenWidth();
                options.height = QinJianApplication.getInstance2().getScreenWidth();
                options.tag = imagePath;
                options.sampleSize = rotation;
                options.cacheInMemory = false;
                ImageDisplayHelper.displayImage(imagePath, bigPhotoView, options);
            }
            break;
        default:
            break;
        }
    }

    /**
     * 获取选择后的图片。
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 with RESULT_OK is handled; cancelled or other results are ignored.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            final ArrayList<JyPhoto> array = data.getParcelableArrayListExtra("key_avatarpath");
            handlePickedPhotos(array);
        }
    }

    @Override
    public void onDragStart(int x, int y) {
        // pointToPosition returns -1 when the touch is not on an item. No preview is shown then,
        // and the later drag callbacks return early while the preview is GONE.
        int posion = listView.pointToPosition(x, y);
        if (posion != -1) {
            Cursor cursor = (Cursor) adapter.getItem(posion);
            // The shared cursor is moved to this row before its columns are read.
            cursor.moveToPosition(posion);
            imageId = cursor.getInt(cursor.getColumnIndex(Images.Media._ID));
            selectedPath = cursor.getString(cursor.getColumnIndex(Images.Media.DATA));
            orientation = cursor.getString(cursor.getColumnIndex(Images.Media.ORIENTATION));
            DisplayOptions options = new DisplayOptions();
            options.width = QinJianApplication.getInstance2().getScreenWidth();
            options.height = QinJianApplication.getInstance2().getScreenWidth();
            options.tag = selectedPath;
            // Only these three angles are set on sampleSize; other orientations leave the default.
            if (TextUtils.equals(orientation, "90") || TextUtils.equals(orientation, "180")
            || TextUtils.equals(orientation, "270")) {
                options.sampleSize = Integer.valueOf(orientation);
            }
            ImageDisplayHelper.displayImage(selectedPath, previewImage, options);

            // 按列表高度设置预览图尺寸并显示
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) previewView.getLayoutParams();
            // The preview size follows the list's height. For example, a list 400 px high gives a
            // 200x200 preview with a 100 px bottom margin.
            lp.width = lp.height = listView.getMeasuredHeight() / 2;
            lp.bottomMargin = listView.getMeasuredHeight() / 4;
            previewView.setLayoutParams(lp);
            previewView.setVisibility(View.VISIBLE);
            lastScrollY = y;
        }
    }

    // 拖动中 设置预览图片的位置
    @Override
    public void onDragMove(int y) {
        if (View.GONE == previewView.getVisibility()) {
            return;
        }
        // For example, with lastScrollY 800 and y 770, moveY is -30 and the preview moves up 30
        // px.
        int moveY = y - lastScrollY;
        if (moveY != 0) {
            int top = previewView.getTop() + moveY;
            int bottom = previewView.getBottom() + moveY;
            // A move that would push the bottom past the screen is dropped. lastScrollY still
            // updates, so that step is lost rather than deferred.
            if (bottom <= screenHeight) {
                previewView.layout(previewView.getLeft(), top, previewView.getRight(), bottom);
                // The tilt is 40*(screenHeight-bottom)/listHeight degrees in integer math. For
                // example, 1920 screen, bottom 1720 and list 400 give 40*200/400 = 20 degrees; a
                // bottom at the screen edge gives 0.
                previewView.setRotation(40 * (screenHeight - bottom) / listView.getMeasuredHeight());
            }
        }
        lastScrollY = y;
    }

    @Override
    public void onPointerChanged(int x) {
        // This resets the reference, so the next onDragMove measures from the given value.
        lastScrollY = x;
    }

    @Override
    public void onFlingDetected(boolean isFling) {
        if (View.GONE == previewView.getVisibility()) {
            return;
        }
        // A send happens on a fling or when the last pointer y is above the list. For example,
        // with the list top at 1500, a lastScrollY of 1300 sends.
        if (isFling || lastScrollY < listView.getTop()) {// 拖出列表区域
            if (TextUtils.equals(orientation, "90") || TextUtils.equals(orientation, "180") || TextUtils.equals(orientation, "270")) {
                loadImage(Integer.valueOf(orientation), selectedPath);
            } else {
                loadImage(0, selectedPath);
            }
            imageIds.add(String.valueOf(imageId));
            // Restarting loader 0 reloads the list after the id has been recorded.
            getLoaderManager().restartLoader(0, null, loaderCallbacks);
        }
        // The preview is hidden in every case, so moves are ignored until the next onDragStart
        // shows it.
        previewView.setVisibility(View.GONE);
    }
}
