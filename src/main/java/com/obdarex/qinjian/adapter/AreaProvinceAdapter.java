/*
 * List adapter for the area picker: it shows each TitledItemList's title in a row and hides the
 * divider under the last row. Rows are recycled through a view holder kept as the view's tag.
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
import com.obdarex.qinjian.activity.entity.TitledItemList;

import java.util.List;

public class AreaProvinceAdapter extends BaseAdapter {
	private Context context;
	private List<TitledItemList> items = null;
	
	public AreaProvinceAdapter(Context context,List<TitledItemList> items){
		this.context = context;
		this.items = items;
	}
	
	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * The id is just the position, so ids do not stay fixed when the list changes.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		AreaCountryViewHolder holder = null;
		TitledItemList  item = items.get(position);
		// A new row is inflated and its views looked up once; recycled rows reuse the holder from
		// their tag.
		if (convertView == null) {
			holder = new AreaCountryViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.listitem_area_country_item, parent, false);
			holder.title = (TextView)convertView.findViewById(R.id.listitem_area_country_title);
			holder.arrow = (ImageView)convertView.findViewById(R.id.listitem_area_xiangyoujiantou);
			holder.spaceLine = convertView.findViewById(R.id.listitem_area_spcaeline);
			convertView.setTag(holder);
		} else {
			holder = (AreaCountryViewHolder) convertView.getTag();
		}
		holder.title.setText(item.getTitle());
		// Visibility is set in both branches because a recycled row may have hidden its line
		// earlier; with five items only position 4 hides it.
		if(position == items.size()-1){
			holder.spaceLine.setVisibility(View.GONE);
		}else{
			holder.spaceLine.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	public class AreaCountryViewHolder {
		public TextView title;
		public ImageView arrow;
		public View spaceLine;
	}
}
