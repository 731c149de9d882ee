package grid;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A vertical list that follows the scrolling of its parent: it lays out all its items and does not
 * scroll by itself.
 */
public class FollowLayoutManager extends LinearLayoutManager {

    public FollowLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
