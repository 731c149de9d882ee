/*
 * Lays out menu item views evenly around a circle inside a square area. setMenuItems or
 * setImageUrls sets the item count and data, then populateItems rebuilds the children from
 * itemLayoutId. Each child's image comes from a resource, a generated calendar bitmap or a URL.
 * onMeasure fixes menuSize and the ring padding, which onLayout then uses to place every visible
 * child at angles spaced from currentAngle. Clicks on each image go to the ItemClickListener with
 * that item's index.
 */
package com.obdarex.qinjian.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.imageloader.util.ImageDisplayHelper;
import com.obdarex.qinjian.imageloader.util.DisplayOptions;
import com.obdarex.qinjian.util.AppUtils;

import java.util.Calendar;

public class CircleMenuLayout extends ViewGroup {
    private int itemCount;
    private int[] itemImages;
    private String[] itemTexts;
    private String[] itemImageUrls;
    /**
     * Used when an image entry is 0, and as the loading placeholder when an item has no URL.
     */
    private int defaultImageId = R.drawable.button_jiaqinyou_n_l;

    /**
     * Side of the square the ring is laid out in, set in onMeasure as the larger measured
     * dimension and read by onLayout; it stays 0 until the first measure.
     */
    private int menuSize;
    private float radiusRatio = 0.33333334f;

    /**
     * Angle in degrees of the first child. 0 puts it right of the center, and larger angles go
     * clockwise on screen because y grows downward.
     */
    private double currentAngle = 0;

    private float radiusPadding = 0;

    private int animDuration = 300;

    /**
     * Inflated once per item; it must contain an ImageView with id id_circle_menu_item_image for
     * the item to get an image and click handling.
     */
    private int itemLayoutId = R.layout.view_circle_menu_item;
    ItemClickListener itemClickListener;

	public interface ItemClickListener {
		  void onItemClick(View v, int pos);
	}

    public CircleMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPadding(0, 0, 0, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        int width;
        int height;
        // Only when both sides are exact does the view take the smaller of them, keeping it
        // square. Otherwise each side falls back on its suggested minimum or, when that is 0, on
        // the shorter screen side.
        if (modeWidth == MeasureSpec.EXACTLY && modeHeight == MeasureSpec.EXACTLY) {

            width = height = Math.min(sizeWidth, sizeHeight);

        } else {
            width = getSuggestedMinimumWidth();
			if (width == 0) {
				width = getMinScreenSize();
			}
			height = getSuggestedMinimumHeight();
			if (height == 0) {
				height = getMinScreenSize();
			}

        }
        setMeasuredDimension(width, height);
        menuSize = Math.max(getMeasuredWidth(), getMeasuredHeight());

        final int childCount = getChildCount();
        // Each child is forced to a square a quarter of menuSize, e.g. 150 px for a 600 px menu;
        // onLayout uses the same size.
        int childWidth = (int) (menuSize * 0.25f);
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }

            int makeMeasureSpec = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY);
            child.measure(makeMeasureSpec, makeMeasureSpec);
        }
        // One twelfth of menuSize, taken off the ring radius in onLayout so items sit inward from
        // the edge.
        radiusPadding = 0.083333336f * menuSize;
    }

	public void setItemClickListener(ItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int layoutRadius = menuSize;
        final int childCount = getChildCount();

        if (childCount == 0) {
            return;
        }

        int left, top;
        int cWidth = (int) (layoutRadius * 0.25f);
        // This is integer division and counts GONE children too, e.g. 5 children give 72 degrees
        // and 7 give 51.
        float angleDelay = 360 / getChildCount();

		// Place the visible children evenly on a circle around the center
		double startAngle = currentAngle;
		for (int i = 0; i < childCount; i++) {
			final View child = getChildAt(i);

			if (child.getVisibility() == GONE) {
				continue;
			}
			// currentAngle is restored after the loop, so each layout pass starts at the same
			// angle. The modulo keeps it below 360.
			currentAngle %= 360;

			// Distance from the center to each child's center: half the menu, less half a child,
			// less the padding. For menuSize 600, cWidth 150 and padding 50 it is 300 - 75 - 50 =
			// 175.
			float tmp = layoutRadius / 2f - cWidth / 2 - radiusPadding;

			// Child centers lie on the circle, so half a child width is subtracted to get the
			// corner. In that example, at angle 0, left = 300 + round(175 - 75) = 400 and top =
			// 300 + round(0 - 75) = 225.
			left = layoutRadius / 2
					+ (int) Math.round(tmp
							* Math.cos(Math.toRadians(currentAngle)) - 1 / 2f
							* cWidth);

			top = layoutRadius / 2
					+ (int) Math.round(tmp
							* Math.sin(Math.toRadians(currentAngle)) - 1 / 2f
							* cWidth);

			child.layout(left, top, left + cWidth, top + cWidth);



			currentAngle += angleDelay;
		}
		currentAngle = startAngle;
    }

    public void setMenuItems(int[] res, String[] texts) {
        itemImages = res;
        itemTexts = texts;

        // The fields are assigned before this check; at least one array must be non-null.
        if (res == null && texts == null)
            throw new IllegalArgumentException("菜单项文本和图片至少设置其一");
        // With both arrays given, only as many items as the shorter one holds are built.
        itemCount = res == null ? texts.length : res.length;
        if(res != null && texts != null)
            itemCount = Math.min(res.length, texts.length);
        populateItems();
    }

    public void setImageUrls(String[] texts) {
        // itemImages is not cleared here, so an earlier resource array still takes precedence for
        // the indexes it covers.
        itemImageUrls = texts;
        if (texts == null)
            throw new IllegalArgumentException("菜单项文本和图片至少设置其一");
        itemCount = texts == null ? 0 : texts.length;
        populateItems();
    }

    private void populateItems() {
        // Drops existing children so each call replaces the menu rather than appending to it.
        removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());

        for (int i = 0; i < itemCount; i++) {
            final View menuItem = inflater.inflate(itemLayoutId, this, false);
            ImageView iv = (ImageView) menuItem.findViewById(R.id.id_circle_menu_item_image);
            if (iv != null) {
                iv.setVisibility(View.VISIBLE);
                // Copies the loop index so each click reports the position of its own item.
                final int j = i;
                iv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.onItemClick(v, j);
                    }
                });
                if(itemImages != null && i < itemImages.length) {
                    // A 0 entry means the default image, and the calendar resource is swapped for
                    // a bitmap showing today's day of month.
                    if(itemImages[i] == 0) {
                        iv.setImageResource(defaultImageId);
                    } else if (itemImages[i] == R.drawable.qlove_common_apps_calendar) {

		    iv.setImageBitmap(createCalendarBitmap(Integer.toString(Calendar.getInstance().get(Calendar.DAY_OF_MONTH))));
		    } else {
                        iv.setImageResource(itemImages[i]);
                    }
                } else {
		    // Items past the resource array load from itemImageUrls. The placeholder is the
		    // default image when the URL is missing and another icon otherwise, and the size comes
		    // from a dimension resource.
		    DisplayOptions options = new DisplayOptions();
		    if(itemImageUrls == null || itemImageUrls[i] == null) {
                        options.loadingResId = defaultImageId;
                    } else {
                        options.loadingResId = R.drawable.icon_qlove90_n_m;
                    }
                    options.width = AppUtils.getDimensionPx(R.dimen.groupnotic_touxiang_size);
                    options.height = AppUtils.getDimensionPx(R.dimen.groupnotic_touxiang_size);
                    ImageDisplayHelper.displayImage(itemImageUrls == null ? null : itemImageUrls[i], iv, options);
                }
            }

            addView(menuItem);
        }

    }

	private int getMinScreenSize() {
		// Returns the shorter side of the default display in pixels, used when measuring gives no
		// exact size and no minimum.
		WindowManager wmManager = (WindowManager) getContext()
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wmManager.getDefaultDisplay().getMetrics(dm);
		return Math.min(dm.widthPixels, dm.heightPixels);
	}

	// Draws the given text centered onto a copy of the calendar icon
	public Bitmap createCalendarBitmap(String text) {
		Bitmap bitmap = BitmapFactory.decodeResource(getContext()
				.getResources(), R.drawable.qlove_common_apps_calendar);
		// The decoded icon is drawn onto a new mutable bitmap of the same size so text can be
		// painted over it.
		Bitmap destBitmap = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(destBitmap);
		canvas.drawBitmap(bitmap, 0, 0, null);
		TextPaint textPaint = new TextPaint();
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(AppUtils.dpToPx(30));
		textPaint.setTypeface(Typeface.DEFAULT_BOLD);
		textPaint.setColor(Color.WHITE);
        // The text wraps to the bitmap width less 4 dp and is centered within that width. The
        // canvas shift then moves it 4 dp right and puts its top 22 dp below the bitmap top.
        StaticLayout layout = new StaticLayout(text,textPaint,destBitmap.getWidth() - AppUtils.dpToPx(4), Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, false);
		canvas.translate(AppUtils.dpToPx(4), AppUtils.dpToPx(22));
        layout.draw(canvas);
		return destBitmap;
	}
}
