/*
 * Shows a list of city names supplied by the caller, and sends item taps to a click listener that
 * holds this fragment. newInstance stores the callback and the list directly on the instance, not
 * in the empty arguments Bundle. onCreateView builds the adapter from that stored list, so the
 * list must be assigned before the view is created.
 */
package com.obdarex.qinjian.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.adapter.AreaCountryAdapter;

import java.util.ArrayList;

public class UserAreaCityFragment extends QinJianBaseFragment {

    private ListView listView;
    ArrayList<String> cityNames;
    SelectionCallback callback;
    private AreaCountryAdapter cityAdapter;
    public static UserAreaCityFragment newInstance(SelectionCallback callback, ArrayList<String> cities) {
        UserAreaCityFragment fragment = new UserAreaCityFragment();
        fragment.setArguments(new Bundle());
        fragment.callback = callback;
        fragment.cityNames = cities;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_user_area_county, container, false);
        initViews(contentView);
        return contentView;
    }

    private void initViews(View contentView) {
        listView = (ListView) contentView.findViewById(R.id.country_lvcountry);
        listView.setOnItemClickListener(new UserAreaCityClickListener(this));
        // cityNames is passed to the adapter exactly as newInstance received it. host is inherited
        // from the base fragment.
        cityAdapter = new AreaCountryAdapter(host, cityNames);
        listView.setAdapter(cityAdapter);
    }
}
