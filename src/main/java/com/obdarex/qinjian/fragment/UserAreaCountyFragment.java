/*
 * Builds a country picker with a letter side bar. It parses the bundled country.xml asset into
 * SortableName entries, sorts them, and lifts the entry named "中国" to the front. It then shows a
 * copy of that list through CountryAdapter. Item taps go to one listener object and letter touches
 * on the side bar go to another; both receive this fragment and can reach the callback from
 * newInstance.
 */
package com.obdarex.qinjian.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.entity.SortableName;
import com.obdarex.qinjian.adapter.CountryAdapter;
import com.obdarex.qinjian.util.ContactParser;
import com.obdarex.qinjian.views.SideBar;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UserAreaCountyFragment extends QinJianBaseFragment {

    ListView listView;
    CountryAdapter countyAdapter;
    ArrayList<SortableName> filteredCountries;
    private SideBar sideBar;
    private TextView dialogText;
    private List<SortableName> countries;
    SelectionCallback callback;
    public static UserAreaCountyFragment newInstance(SelectionCallback callback) {
        UserAreaCountyFragment fragment = new UserAreaCountyFragment();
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
        // Declared outside the try so that the finally block can close the stream whether parsing
        // returned or threw. Parse errors are only printed.
        InputStream inputStream = null;
        try {
            inputStream = host.getAssets().open("country.xml");
            ContactParser pg=new ContactParser();
            countries=pg.parse(inputStream);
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
        // Sorting has to happen before moveChinaToFront. Sorting afterwards would move that entry
        // back to its alphabetical place.
        Collections.sort(countries, SortableName.comparator);
        moveChinaToFront();
        // The adapter receives a separate copy, so countries keeps its own sorted order.
        filteredCountries = new ArrayList<SortableName>(countries);
        countyAdapter = new CountryAdapter(host, filteredCountries);
        listView.setAdapter(countyAdapter);
        listView.setOnItemClickListener(new UserAreaCountyClickListener(this));
        sideBar=(SideBar)contentView.findViewById(R.id.sidrbar);
        sideBar.setVisibility(View.VISIBLE);
        dialogText=(TextView)contentView.findViewById(R.id.dialog);
        sideBar.setHintView(dialogText);
        sideBar.setOnTouchingLetterChangedListener(new UserAreaCountySideBarListener(this));
    }

    private void moveChinaToFront() {//把中国放在第一位
        if (countries != null && countries.size() > 0) {
            SortableName country = new SortableName();
            country.setName("中国");
            // indexOf matches through equals, so this depends on SortableName equality covering
            // the name. An index of 0 (already first) or -1 (absent) leaves the list unchanged. If
            // the entry is found at 7, it is removed and reinserted at 0, and entries 0 to 6 each
            // shift down one place.
            if (countries.indexOf(country) > 0) {
                SortableName china = countries.remove(countries.indexOf(country));
                countries.add(0, china);
            }
        }
    }
}
