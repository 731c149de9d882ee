package grid;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Grid layout manager that sizes the RecyclerView from its measured items whenever the measure
 * spec does not fix a dimension.
 */
public class AutoSizeGridLayoutManager extends GridLayoutManager {

    // internal param used for measureItem
    private int[] itemSizes;

    public AutoSizeGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        // Index 0 holds width and index 1 holds height, both including margins. The array is
        // reused for every item, so measuring allocates nothing per item.
        itemSizes = new int[2];
    }



    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        final int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);
        int width = 0;
        int height = 0;

        // Along the scroll axis, only the first item of each line (every spanCount-th position)
        // adds to the total. Across the axis, the first item's size is used. Example: vertical, 7
        // items, spanCount 3, item height 40 gives rows at 0, 3 and 6, so height 120. The count is
        // the one the recycler serves positions for: the RecyclerView measures before it takes the
        // adapter's new count (it is 0 for options just set), and lays out and sizes from the
        // items itself after.
        final int itemCount = state.getItemCount();
        final int spanCount = getSpanCount();
        for (int i = 0; i < itemCount; i++) {
            measureItem(recycler, i, View.MeasureSpec.makeMeasureSpec(i,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(i,
                View.MeasureSpec.UNSPECIFIED), itemSizes);

            if (getOrientation() == LinearLayoutManager.HORIZONTAL) {
                if (i % spanCount == 0) {
                    width += itemSizes[0];
                }
                if (i == 0) {
                    height = itemSizes[1];
                }
            } else {
                if (i % spanCount == 0) {
                    height += itemSizes[1];
                }
                if (i == 0) {
                    width = itemSizes[0];
                }
            }
        }

        // Only EXACTLY replaces the summed size. AT_MOST and UNSPECIFIED keep the sum, so an
        // AT_MOST bound is not applied here.
        switch (widthMode) {
        case View.MeasureSpec.EXACTLY:
            width = widthSize;
        case View.MeasureSpec.AT_MOST:
        case View.MeasureSpec.UNSPECIFIED:
        }

        switch (heightMode) {
        case View.MeasureSpec.EXACTLY:
            height = heightSize;
        case View.MeasureSpec.AT_MOST:
        case View.MeasureSpec.UNSPECIFIED:
        }

        setMeasuredDimension(width, height);
    }

    /**
     * Writes the size into measuredDimension. An out-of-range position or an exception leaves the
     * array unchanged, so the previous values stay.
     */
    private void measureItem(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] measuredDimension) {
        if (position < getItemCount()) {

            try {
                // the view for the given position is measured
                View view = recycler.getViewForPosition(position);

                if (view != null) {

                    final RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
                    final int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                        getPaddingLeft() + getPaddingRight(), p.width);
                    final int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                        getPaddingTop() + getPaddingBottom(), p.height);
                    view.measure(childWidthSpec, childHeightSpec);
                    measuredDimension[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
                    measuredDimension[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
                    // Hands the view back to the recycler so the layout pass that follows can
                    // reuse it.
                    recycler.recycleView(view);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
