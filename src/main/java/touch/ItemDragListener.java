package touch;

import android.support.v7.widget.RecyclerView;

/**
 * 处理移动事件
 */
public interface ItemDragListener {

    // Called when an item has been dragged far enough to trigger a move. This is called every time
    // an item is shifted, and not at the end of a "drop" event.
    void onItemMoved(int fromPosition, int toPosition);

    /**
     * Receives the adapter position of the swiped item.
     */
    void onItemSwiped(int position);

    /**
     * Called on every selection change, including the change back to idle.
     */
    void onItemSelected(RecyclerView.ViewHolder viewHolder, int actionState);
}
