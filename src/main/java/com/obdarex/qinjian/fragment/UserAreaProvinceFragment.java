/*
 * Shows a province list. It parses the bundled city.xml asset through ProvinceParser into
 * TitledItemList entries and displays them with AreaProvinceAdapter. Item taps go to a click
 * listener that receives this fragment, and the callback from newInstance stays in a field so that
 * listener can reach it.
 */
package com.obdarex.qinjian.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.entity.TitledItemList;
import com.obdarex.qinjian.adapter.AreaProvinceAdapter;
import com.obdarex.qinjian.util.ProvinceParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class UserAreaProvinceFragment extends QinJianBaseFragment {

    private ListView listView;
    ArrayList<TitledItemList> provinceList;
    private AreaProvinceAdapter provinceAdapter;
    private List<TitledItemList> provinces;
    SelectionCallback callback;
    public static UserAreaProvinceFragment newInstance(SelectionCallback callback) {
        UserAreaProvinceFragment fragment = new UserAreaProvinceFragment();
        fragment.setArguments(new Bundle());
        fragment.callback = callback;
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
        // The click listener is attached before any data loads. It can only fire after the adapter
        // is set at the end of this method.
        listView.setOnItemClickListener(new UserAreaProvinceClickListener(this));
        // Kept outside the try so that the finally block can close the stream whether parsing
        // returned or threw. Any exception is only printed.
        InputStream inputStream = null;
        try {
            inputStream = host.getAssets().open("city.xml");
            ProvinceParser pg=new ProvinceParser();
            provinces=pg.parse(inputStream);
            // The adapter receives this copy, not provinces itself. The copy is made inside the
            // try, so it is assigned only when parse returns normally.
            provinceList = new ArrayList<TitledItemList>(provinces);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        provinceAdapter = new AreaProvinceAdapter(host, provinceList);
        listView.setAdapter(provinceAdapter);
    }
}
