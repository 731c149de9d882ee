/*
 * Lists SortableName entries by name and maps the first letters of their sort keys to rows through
 * SectionIndexer. The first row shows an arrow and the last row hides its divider.
 */
package com.obdarex.qinjian.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.entity.SortableName;

import java.util.List;

@SuppressLint("DefaultLocale")
public class CountryAdapter extends BaseAdapter implements SectionIndexer {
	
	/**
	 * Held by reference; a null list means zero rows.
	 */
	private List<SortableName> countries = null;
	private Context context;
	
	public CountryAdapter(Context context, List<SortableName> countries) {
		this.context = context;
		this.countries = countries;
	}
	
	@Override
	public int getCount() {
		return (countries == null) ? 0 : countries.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		SortableName countryInfo = countries.get(position);
		CountryViewHolder holder;
		if (convertView == null) {
			holder = new CountryViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.listitem_area_country_item, parent, false);
			holder.titleView = (TextView) convertView.findViewById(R.id.listitem_area_country_title);
			holder.arrowView = (ImageView) convertView.findViewById(R.id.listitem_area_xiangyoujiantou);
			holder.divider = convertView.findViewById(R.id.listitem_area_spcaeline);
			convertView.setTag(holder);
		} else{
			holder = (CountryViewHolder) convertView.getTag();
		}
		
		holder.titleView.setText(countryInfo.getName());
		// Only position 0 shows the arrow, and visibility is set both ways so recycled rows are
		// reset.
		if(position == 0){
			holder.arrowView.setVisibility(View.VISIBLE);
		}else{
			holder.arrowView.setVisibility(View.GONE);
		}
		
		// The last row drops its divider; for example, with 10 entries only position 9 hides it.
		if(position == countries.size() -1){
			holder.divider.setVisibility(View.GONE);
		}else{
			holder.divider.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}
	
	public class CountryViewHolder {
		public TextView titleView;
		public ImageView arrowView;
		public View divider;
	}
	
	@Override
	public Object getItem(int position) {
		return countries.get(position);
	}

	@Override
	public Object[] getSections() {
		// No section labels are supplied.
		return null;
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
	    // Scans in order for the first entry whose upper-cased sort-key first character equals
	    // sectionIndex read as a char code, so 65 matches a key starting with "a" or "A". It
	    // returns -1 when none match, and an empty sort key throws at charAt(0).
	    for (int i = 0; i < this.getCount(); i++) {  
	        String sortStr = countries.get(i).getSortKey();  
	        char firstChar = sortStr.toUpperCase().charAt(0);  
	        if (firstChar == sectionIndex) {  
	            return i;  
	        }  
	    }  
	    return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Returns the sort key's first character as its code without upper-casing; for example,
		// "B" gives 66.
		return countries.get(position).getSortKey().charAt(0);
	}

	
	

}
