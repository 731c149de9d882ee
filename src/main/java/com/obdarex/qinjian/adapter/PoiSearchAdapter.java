/*
 * Lists map search results, one PoiItem per row showing its title and snippet, with a go-to icon
 * on the selected row. setItems replaces the list and moves the selection back to the first row,
 * and setSelectedPosition moves it elsewhere; both refresh the list. getView shows the icon only
 * where the position equals selectedPosition. The list and the selection are public fields, so
 * writing them directly skips the refresh.
 */
package com.obdarex.qinjian.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.obdarex.qinjian.QinJianApplication;
import com.obdarex.qinjian.R;

import java.util.ArrayList;
import java.util.List;

public class PoiSearchAdapter extends BaseAdapter {

    /**
     * 选中的位置
     */
    public int selectedPosition = 0;

    /**
     * 地址列表
     */
    public List<PoiItem> items = new ArrayList<PoiItem>();

    /**
     * 设置列表
     *
     * @param items 地址列表
     */
    public void setItems(List<PoiItem> items) {
        // Keeps the caller's list itself, so later edits to that list appear after the next
        // refresh.
        this.items = items;
        selectedPosition = 0;
        notifyDataSetChanged();
    }

    /**
     * 设置选中位置
     *
     * @param position 位置
     */
    public void setSelectedPosition(int position) {
        // Any position is accepted; one outside the list simply marks no row.
        selectedPosition = position;
        notifyDataSetChanged();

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
        PoiItem item = items.get(position);
        PoiViewHolder holder;
        if (convertView == null) {
            holder = new PoiViewHolder();
            convertView = LayoutInflater.from(QinJianApplication.getInstance2()).inflate(R.layout.listitem_mapsearchresult_item, null, false);
            holder.nameView = (TextView) convertView.findViewById(R.id.listitem_mapsearch_name);
            holder.addressView = (TextView) convertView.findViewById(R.id.listitem_mapsearch_address);
            holder.gotoView = (ImageView) convertView.findViewById(R.id.listitem_mapsearch_goto);
            convertView.setTag(holder);
        } else {
            holder = (PoiViewHolder) convertView.getTag();
        }

        holder.nameView.setText(item.getTitle());
        holder.addressView.setText(item.getSnippet());

        // Visibility is set both ways on each bind because a recycled row may still show the icon
        // from its previous position.
        if (position == selectedPosition) {
            holder.gotoView.setVisibility(View.VISIBLE);
        } else {
            holder.gotoView.setVisibility(View.GONE);
        }

        return convertView;
    }

    public List<PoiItem> getItems() {
        return items;
    }

    /**
     * 地址列表缓存视图
     */
    public class PoiViewHolder {
        /**
         * 地址名
         */
        public TextView nameView;

        /**
         * 选中项的图标
         */
        public ImageView gotoView;

        /**
         * 地址描述
         */
        public TextView addressView;
    }
}
