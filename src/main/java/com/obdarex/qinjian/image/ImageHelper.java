/*
 * Puts an avatar or image into an ImageView through ImageDisplayHelper, falling back to a drawable
 * resource when there is nothing to load. The avatar methods size the request from the view's
 * layout params and pick a variant by snapping the height with BitmapUtil.snapToBucket. The
 * no-cache method leaves the size unset and only turns memory caching off.
 */
package com.obdarex.qinjian.image;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obdarex.core.process.db.entity.Group;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.imageloader.util.DisplayOptions;
import com.obdarex.qinjian.imageloader.util.ImageDisplayHelper;
import com.obdarex.qinjian.util.BitmapUtil;

public class ImageHelper {
    public static void displayAvatar(String avatar, int defaultImgID, ImageView imageView) {
        // Only null falls back here, and to a fixed drawable rather than defaultImgID; an empty
        // string still goes to the loader, unlike in displayAvatarIfNotEmpty.
        if (avatar == null) {
            imageView.setImageResource(R.drawable.button_niming_n_s);
        } else {
            DisplayOptions opts = new DisplayOptions();
            opts.loadingResId = defaultImgID;
            // The view must already have layout params or the field reads throw; MATCH_PARENT and
            // WRAP_CONTENT pass through as their negative constants.
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            opts.width = params.width;
            opts.height = params.height;
            opts.variant = BitmapUtil.snapToBucket(params.height);
            ImageDisplayHelper.displayImage(avatar, imageView, opts);
        }
    }

    public static void displayAvatar(Group group, int defaultImgID, ImageView imageView) {
        if (group == null) {
            // A null group shows defaultImgID; otherwise the group's display avatar is loaded with
            // the same sizing.
            imageView.setImageResource(defaultImgID);
        } else {
            DisplayOptions opts = new DisplayOptions();
            opts.loadingResId = defaultImgID;
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            opts.width = params.width;
            opts.height = params.height;
            opts.variant = BitmapUtil.snapToBucket(params.height);
            ImageDisplayHelper.displayImage(group.getDisplayAvatar(), imageView, opts);
        }
    }

    public static void displayAvatarIfNotEmpty(String avatar, int defaultImgID, ImageView imageView) {
        // Both null and empty strings show defaultImgID instead.
        if (!TextUtils.isEmpty(avatar)) {
            DisplayOptions opts = new DisplayOptions();
            opts.loadingResId = defaultImgID;
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            opts.width = params.width;
            opts.height = params.height;
            opts.variant = BitmapUtil.snapToBucket(params.height);
            ImageDisplayHelper.displayImage(avatar, imageView, opts);
        } else {
            imageView.setImageResource(defaultImgID);
        }
    }

    // The same loads under the names callers use (also reached as image.ImageLoader,
    // image.AvatarLoader, avatar.AvatarLoader and helper.ImageHelper).

    /** Loads without keeping the picture in the memory cache (for images that change under the same path). */
    public static void displayImageNoCache(String path, int defaultImgID, ImageView imageView) {
        if (TextUtils.isEmpty(path)) {
            imageView.setImageResource(defaultImgID);
            return;
        }
        DisplayOptions opts = new DisplayOptions();
        opts.loadingResId = defaultImgID;
        opts.cacheInMemory = false;
        ImageDisplayHelper.displayImage(path, imageView, opts);
    }
}
