// Replacement of com.fortysevendeg.android.swipelistview.BaseSwipeListViewListener (swipe list
// library, obfuscated in the app, not served): the callbacks of SwipeListView, all empty.
package com.fortysevendeg.android.swipelistview;

public class BaseSwipeListViewListener {

    /** The front view of the row at position (counting header views) was tapped. */
    public void a(int position) {
    }

    /** The row at position was swiped open (toRight false: opened to the left). */
    public void onOpened(int position, boolean toRight) {
    }

    public void onClosed(int position, boolean fromRight) {
    }
}
