/*
 * Renders each big-event type's name in a row; setTypes swaps in a new list and redraws.
 */
package com.obdarex.qinjian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.JyQLoveBigType;
import com.obdarex.qinjian.R;

import java.util.ArrayList;
import java.util.List;

/** The kinds of big event to choose from. */
public class BigEventTypeAdapter extends BaseAdapter {
    private final Context context;
    private List<JyQLoveBigType> types = new ArrayList<>();

    public BigEventTypeAdapter(Context context) {
        this.context = context;
    }

    /**
     * The given list is kept itself, not copied, and getCount reads its size, so it must not be
     * null.
     */
    public void setTypes(List<JyQLoveBigType> types) {
        this.types = types;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return types.size();
    }

    @Override
    public JyQLoveBigType getItem(int position) {
        return types.get(position);
    }

    /**
     * Unlike the position ids in the other adapters, the id is the type's own id, so an item-click
     * handler receives that id directly.
     */
    @Override
    public long getItemId(int position) {
        return getItem(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only the name view is set, so a recycled row needs no other reset.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listitem_qlove_bigevent_type, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.qlove_bigevent_type_name)).setText(getItem(position).getName());
        return convertView;
    }
}
