/*
 * Leaves a fixed gap after each row, below it in a vertical list and to its right otherwise, and
 * paints that gap in the given colour beneath the rows. The gap is converted from dp to pixels
 * once, in the constructor.
 */
package com.obdarex.qinjian.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** A gap of the given dp between a list's rows, painted in the given colour. */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int orientation;
    private final int space;
    private final Paint paint = new Paint();

    public SpaceItemDecoration(Context context, int orientation, int spaceDp, int color) {
        this.orientation = orientation;
        // Rounds to the nearest pixel: 1 dp at density 1.5 gives 1.5, plus 0.5, cast to 2.
        this.space = (int) (spaceDp * context.getResources().getDisplayMetrics().density + 0.5f);
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Any orientation other than vertical is treated as horizontal.
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, space);
        } else {
            outRect.set(0, 0, space, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == LinearLayoutManager.VERTICAL) {
                // The strip spans the list's width inside its padding and runs from the child's
                // bottom edge down by the gap.
                c.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(), child.getBottom() + space, paint);
            } else {
                c.drawRect(child.getRight(), parent.getPaddingTop(), child.getRight() + space, parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}
