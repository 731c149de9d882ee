package touch;

/**
 * A list item that DragItemTouchCallback may move; told when it is picked up and let go.
 */
public interface DraggableViewHolder {

    void onItemSelected();

    void onItemClear();
}
