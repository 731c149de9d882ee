/*
 * Drives ItemTouchHelper for a RecyclerView. A long press starts a drag on any
 * DraggableViewHolder, each step of the drag between items of the same view type is reported to
 * the ItemDragListener, and the holder is told when it is picked up and dropped. Touch never
 * starts a swipe, but if a swipe does run, the item fades with distance and the listener gets the
 * dismissal.
 */
package touch;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * 子视图触摸回调处理
 */
public class DragItemTouchCallback extends ItemTouchHelper.Callback {

    private final ItemDragListener listener;

    public DragItemTouchCallback(ItemDragListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        // With this false, touch gestures never start a swipe, even though getMovementFlags grants
        // swipe directions.
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView,
                                RecyclerView.ViewHolder viewHolder) {
        // Other holders get no flags and cannot be dragged at all.
        final boolean isDraggable = viewHolder instanceof DraggableViewHolder;

        int dragFlags = 0;
        int swipeFlags = 0;
        if (isDraggable) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN
                    | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
        }

        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                          RecyclerView.ViewHolder target) {
        if (viewHolder.getItemViewType() != target.getItemViewType()) {
            // Refusing keeps an item from swapping places with a holder of another view type.
            return false;
        }
        // Notify the listener of the move
        listener.onItemMoved(viewHolder.getAdapterPosition(),
                target.getAdapterPosition());
        // Returning true tells ItemTouchHelper the move took place, so the listener is expected to
        // have moved the data and notified the adapter by now.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // Notify the listener of the dismissal
        listener.onItemSwiped(viewHolder.getAdapterPosition());
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView,
                            RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState,
                            boolean isCurrentlyActive) {

        // 滑动时改变Item的透明度
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState,
                isCurrentlyActive);
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Fades linearly with distance: on a 400 px wide item, dX of 100 or -100 gives alpha
            // 0.75, and a full-width swipe gives 0.
            final float alpha = 1.0f - Math.abs(dX) / (float) viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // We only want the active item to change
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof DraggableViewHolder) {
                DraggableViewHolder myViewHolder = (DraggableViewHolder) viewHolder;
                myViewHolder.onItemSelected();
            }
        }

        // The listener hears every state change, including the return to idle, where
        // ItemTouchHelper may pass a null holder.
        listener.onItemSelected(viewHolder, actionState);
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView,
                          RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);

        if (viewHolder instanceof DraggableViewHolder) {
            // Resets the fade applied in onChildDraw so that a recycled view is not left
            // transparent.
            viewHolder.itemView.setAlpha(1.0f);
            DraggableViewHolder myViewHolder = (DraggableViewHolder) viewHolder;
            myViewHolder.onItemClear();
        }
    }
}
