/*
 * Finds the clickable span under a touch and fires it on release. The touch point becomes a text
 * offset by removing padding, adding scroll, and asking the layout for the line and then the
 * offset along it.
 */
package com.obdarex.qinjian.views;

import android.text.Layout;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

class AtTextTouchListener implements View.OnTouchListener {
    final JyAtTextView view;

    AtTextTouchListener(JyAtTextView view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        TextView widget = (TextView) v;
        CharSequence text = ((TextView) v).getText();
        // Wrapping the text as a Spannable lets getSpans be queried.
        Spannable buffer = Spannable.Factory.getInstance().newSpannable(text);
        TextView widget2 = widget;
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            int x2 = x - widget2.getTotalPaddingLeft();
            int y2 = y - widget2.getTotalPaddingTop();
            int x3 = x2 + widget2.getScrollX();
            int y3 = y2 + widget2.getScrollY();
            Layout layout = widget2.getLayout();
            int line = layout.getLineForVertical(y3);
            int off = layout.getOffsetForHorizontal(line, x3);
            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);
            // Consuming the down on a span lets the matching up arrive here to fire onClick; a
            // touch off any span returns false and falls through to the view.
            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    link[0].onClick(widget2);
                }
                return true;
            }
            return false;
        }
        return false;
    }
}
