package com.obdarex.qinjian.util;

/**
 * Decides how the chat list moves when its messages change, from the kind of change (the pull
 * type of MessageManager) and what the list shows now.
 */
public class ChatScrollUtils {

    /**
     * @return 1 older messages were put above: keep the rows in view; 2 go to the end; 3 a message
     *         changed in place; 4 nothing to move; 6 new messages came while reading further up:
     *         count them instead of moving.
     */
    public static int getScrollType(int pullType, int firstVisiblePosition, int visibleCount, int itemCount) {
        switch (pullType) {
            case 4:
                return 1;
            case 2:
                return 2;
            case 1:
            case 8:
            case 16:
                // The last row is the footer; a list showing the last message counts as at the end.
                boolean atEnd = itemCount <= 0 || firstVisiblePosition + visibleCount >= itemCount - 1;
                return atEnd ? 2 : 6;
            case 9999:
                return 3;
            default:
                return 4;
        }
    }
}
