// Replacement of it.sephiroth.android.library.widget.AdapterView (horizontal list library, not
// served): the base of the horizontal list, with its item-click listener.
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;

public abstract class AdapterView<T extends Adapter> extends FrameLayout {

    public interface OnItemClickListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    OnItemClickListener itemClickListener;

    public AdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract T getAdapter();

    public abstract void setAdapter(T adapter);

    /** Sets the item-click listener. */
    public void a(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public Object getItemAtPosition(int position) {
        T adapter = getAdapter();
        return adapter == null || position < 0 || position >= adapter.getCount() ? null : adapter.getItem(position);
    }

    /**
     * Only calls the listener; Android's AdapterView, which the library copies, also plays the
     * click sound and sends an accessibility event.
     */
    boolean performItemClick(View view, int position) {
        if (itemClickListener == null) return false;
        itemClickListener.onItemClick(this, view, position, getAdapter().getItemId(position));
        return true;
    }
}
