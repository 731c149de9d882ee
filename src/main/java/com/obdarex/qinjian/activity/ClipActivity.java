/*
 * Lets the user crop an image and hands the crop back to the caller. start packs the image path,
 * orientation, crop shape and sizes into an intent and launches this screen for a result. onCreate
 * reads those extras back, configures the ClipLayout, and then decodes and shows the bitmap.
 * Pressing done crops the image and writes it as a JPEG into the image cache directory. When the
 * type extra is 1, it also returns the file path wrapped in a one-item JyPhoto list. Processor
 * acknowledgements are passed to ClipResultRunnable on the UI thread.
 */
package com.obdarex.qinjian.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.obdarex.core.process.callback.AckListener;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.qinjian.QinJianApplication;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.entity.JyPhoto;
import com.obdarex.qinjian.storage.CachePathResolver;
import com.obdarex.qinjian.util.BitmapUtil;
import com.obdarex.qinjian.util.ToastUtils;
import com.obdarex.qinjian.views.ClipLayout;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ClipActivity extends QinJianBaseActivity implements View.OnClickListener, AckListener{

    private ClipLayout clipLayout;


    private String imagePath;
    private int orientation;

    private int clipWidth;
    private int clipHeight;
    private int clipSize;

    /**
     * Read with getIntExtra, defaulting to 0; only the value 1 makes saving return a result.
     */
    private long type;

    /**
     * Read from key_gid, which start never puts in the intent, so it stays 0 when the screen is
     * launched through start.
     */
    long groupId;

    private boolean isCircle = true;


    /**
     * The context must be an Activity, because the cast below is what makes startActivityForResult
     * available. width and height only matter for a non-circular crop, and a clipSize of 0 later
     * falls back to 600.
     */
    public static void start(Context context, int type, String imagePath, int requestCode, int orientation,boolean isCircle, int width, int height, int clipSize) {
        Intent intent = new Intent(context, ClipActivity.class);
        intent.putExtra("key_type", type);
        intent.putExtra("key_imagepath", imagePath);
        intent.putExtra("key_orientation", orientation);

        intent.putExtra("key_clip_view_iscircle", isCircle);
        intent.putExtra("key_clip_view_width", width);
        intent.putExtra("key_clip_view_height", height);
        intent.putExtra("key_clip_view_size", clipSize);

        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip_avatar);
        this.type = getIntent().getIntExtra("key_type", 0);
        this.groupId = getIntent().getLongExtra("key_gid", 0L);
        this.imagePath = getIntent().getStringExtra("key_imagepath");
        this.orientation = getIntent().getIntExtra("key_orientation", 0);

        this.isCircle = getIntent().getBooleanExtra("key_clip_view_iscircle",true);
        this.clipWidth = getIntent().getIntExtra("key_clip_view_width",0);
        this.clipHeight = getIntent().getIntExtra("key_clip_view_height",0);
        this.clipSize = getIntent().getIntExtra("key_clip_view_size",0);

        initViews();

        loadBitmap();
    }


	private void initViews() {
        clipLayout = ((ClipLayout) this.findViewById(R.id.clip_layout));

        this.findViewById(R.id.clipavatar_cancel).setOnClickListener(this);
        this.findViewById(R.id.clipavatar_done).setOnClickListener(this);

        // A rectangular crop first resets the layout. A custom width and height are applied only
        // when both are non-zero; otherwise the layout keeps its own size.
        if(!isCircle){
            clipLayout.resetClip();
            if(clipWidth != 0 && clipHeight != 0){
                clipLayout.setClipSizeIfNonZero(clipWidth,clipHeight);
                clipLayout.setClipSize(clipWidth,clipHeight);
            }
        }


        // defaultSize is static, so the value set here is shared by every ClipLayout until the
        // next ClipActivity sets it again.
        if(clipSize != 0){
            ClipLayout.defaultSize = clipSize;
        }else{
            ClipLayout.defaultSize = 600;
        }
    }


    private void loadBitmap() {
        // Decoding is bounded by the screen height and uses RGB_565 at two bytes a pixel. The
        // orientation extra is passed straight to the decoder.
        Bitmap orinBitmap = BitmapUtil.decodeFileScaled(this.imagePath,
                QinJianApplication.getInstance().getScreenHeight(),
                true, this.orientation,
                Bitmap.Config.RGB_565);
        // A failed decode shows the cannot-select toast and closes the screen without a result.
        if (orinBitmap == null) {
            ToastUtils.show(R.string.clipavatar_cantsel);
            this.finish();
            return;
        }

        Window window = this.getWindow();
        File imageFile = new File(this.imagePath);
        // If the source file no longer exists, the screen closes without the toast shown for a
        // failed decode.
        if(imageFile.exists()) {
            clipLayout.setBitmap(orinBitmap, window);
        }else{
            this.finish();
        }
    }

    private void saveClippedImage() {
        Bitmap newBitmap = clipLayout.getCroppedBitmap();
        if (newBitmap == null) {
            return;
        }

        String parentPath = CachePathResolver.getImageDir();
        // Each crop gets a file named after the current time in milliseconds.
        String fileName = System.currentTimeMillis() + ".jpg";
        File myCaptureFile = new File(parentPath, fileName);

        FileOutputStream out = null;

        try {
            out = new FileOutputStream(myCaptureFile.getAbsolutePath());
            // Quality 100 asks for the least JPEG compression. The stream is closed in finally
            // whether or not the write succeeds.
            newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

            // Only type 1 sends the path back, under key_avatarpath in the launching intent. With
            // any other type the file is still written, but the screen stays open.
            if(type == 1) {
                Intent intent = getIntent();
                ArrayList<JyPhoto> photoList = new ArrayList<>();

                JyPhoto photo = new JyPhoto();
                photo.setLargePicture(myCaptureFile.getAbsolutePath());
                photoList.add(photo);

                intent.putParcelableArrayListExtra("key_avatarpath", photoList);

                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The cropped bitmap is recycled whatever happened above, so it must not be used after
            // this method returns.
            if (newBitmap != null) {
                newBitmap.recycle();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (isQuickClick(v)) {
            return;
        }

        switch (v.getId()) {
            case R.id.clipavatar_cancel:
                finish();
                break;
            case R.id.clipavatar_done:
                saveClippedImage();
                break;

        }
    }


    @Override
    public void onAck(ResponseEntity entity) {
        // The response is processed by ClipResultRunnable, posted to run on the UI thread.
        runOnUiThread(new ClipResultRunnable(this, entity));
    }
}
