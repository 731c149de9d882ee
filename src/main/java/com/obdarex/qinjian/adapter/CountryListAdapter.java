/*
 * Shows countries as a name and a code, and lets the caller jump to the first country under a
 * letter using its pinyin.
 */
package com.obdarex.qinjian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.entity.CountryEntity;

import java.util.List;

/**
 * Country-code list: each row shows a country and its code; sections are pinyin initials.
 */
public class CountryListAdapter extends BaseAdapter {
	private final Context context;
	private final List<CountryEntity> countries;

	public CountryListAdapter(Context context, List<CountryEntity> countries) {
		this.context = context;
		this.countries = countries;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getPositionForSection returns -1 without reading the
		// list.
		return countries == null ? 0 : countries.size();
	}

	@Override
	public Object getItem(int position) {
		return countries.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** The first row whose pinyin starts with the given upper-case letter, or -1. */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			// The first pinyin character is upper-cased and compared with section as an int. For
			// example, 'C' (67) matches a pinyin starting with "c".
			if (Character.toUpperCase(countries.get(i).getPinyin().charAt(0)) == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.listitem_area_country_item, parent, false);
			// The arrow is hidden only when the row is inflated. Nothing here shows it again, so
			// recycled rows keep it hidden.
			convertView.findViewById(R.id.listitem_area_xiangyoujiantou).setVisibility(View.GONE);
		}
		CountryEntity country = countries.get(position);
		((TextView) convertView.findViewById(R.id.listitem_area_country_title))
				.setText(country.getName() + "  " + country.getCode());
		return convertView;
	}
}
