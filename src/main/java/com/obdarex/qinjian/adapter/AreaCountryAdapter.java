/*
 * Feeds a ListView with one text row per string given to the constructor, reusing row views
 * through a holder kept in each view's tag. Every row hides its arrow icon, and only the last row
 * hides its divider line.
 */
package com.obdarex.qinjian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarex.qinjian.R;

import java.util.List;

public class AreaCountryAdapter extends BaseAdapter {

    /**
     * Held by reference from the constructor and read on every getCount and getView call, so it
     * must not be null.
     */
    private List<String> items = null;
    private Context context = null;

    public AreaCountryAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AreaCountryViewHolder holder = null;
        String item = items.get(position);

        // A row is inflated only when no recycled view is offered; the holder caches the view
        // lookups so recycled rows skip findViewById.
        if (convertView == null) {
            holder = new AreaCountryViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.listitem_area_country_item, parent, false);
            holder.title = (TextView) convertView.findViewById(R.id.listitem_area_country_title);
            holder.arrow = (ImageView) convertView.findViewById(R.id.listitem_area_xiangyoujiantou);
            holder.divider = convertView.findViewById(R.id.listitem_area_spcaeline);
            convertView.setTag(holder);
        } else {
            holder = (AreaCountryViewHolder) convertView.getTag();
        }

        holder.title.setText(item);
        holder.arrow.setVisibility(View.GONE);
        // With three items, positions 0 and 1 show the divider and position 2 hides it.
        if (position == items.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    public class AreaCountryViewHolder {
        public TextView title;
        public ImageView arrow;
        public View divider;
    }
}
