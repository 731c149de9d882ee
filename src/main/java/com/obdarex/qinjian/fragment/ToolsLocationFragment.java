/*
 * Shows a list of location items with an alphabet side bar. onCreateView inflates the layout and
 * calls loadData, which calls showLoading(false) and runs a LoadDataTask for this fragment on a
 * single background thread. initViews later calls dismissLoading, hides the placeholder, sets the
 * header title and binds items to a LocationListAdapter, with item clicks and side-bar letter
 * changes going to listener objects built with this fragment. setTitle only stores the title so
 * that initViews can use it; refreshTitle pushes it to the header, and only works after initViews
 * has found the header view.
 */
package com.obdarex.qinjian.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.entity.LocationEntity;
import com.obdarex.qinjian.adapter.LocationListAdapter;
import com.obdarex.qinjian.views.SideBar;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ToolsLocationFragment extends QinJianBaseFragment {

    FragmentListener callback;
    private View rootView;
    Context context;
    LocationEntity locationEntity = null;
    ListView listView;
    LocationListAdapter adapter;
    List<LocationEntity.LocationItem> items = new ArrayList<>();
    private SideBar sideBar;
    private TextView dialogText;
    private TextView nameText;
    private String title;// 标题
    private RelativeLayout noneLayout;
    Handler handler = new LocationHandler(this);


    /**
     * Returns a fragment with an empty arguments Bundle; the callback is kept in a plain field
     * rather than in the arguments.
     */
    static public ToolsLocationFragment newInstance(FragmentListener callback) {
        ToolsLocationFragment fragment = new ToolsLocationFragment();
        fragment.setArguments(new Bundle());
        fragment.callback = callback;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.toolslocation_fragment, null);
        context = getActivity();
        // Loading starts on every onCreateView call, so each view creation submits a fresh task.
        loadData();
        return rootView;
    }

    final void initViews() {

            dismissLoading();

            listView = (ListView) rootView.findViewById(R.id.country_lvcountry);
            // items starts as an empty ArrayList, so this branch also runs when no location has
            // been loaded.
            if ((items != null)) {
                // 找到占位图
                noneLayout = (RelativeLayout) rootView.findViewById(R.id.none);
                noneLayout.setVisibility(View.GONE);
                nameText = (TextView) rootView.findViewById(R.id.name);

                nameText.setText(title);
                prepareItems();
                adapter = new LocationListAdapter(hostContext, items);
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(new ItemClickListener(this));
                sideBar = (SideBar) rootView.findViewById(R.id.sidrbar);
                sideBar.setVisibility(View.VISIBLE);
                dialogText = (TextView) rootView.findViewById(R.id.dialog);
                sideBar.setTextView(dialogText);
                sideBar.setOnLetterChangedListener(new SideBarListener(this));
            }
    }

    public void loadData() {

        showLoading(false);

        // 异步加载数据
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(new LoadDataTask(this));
        // shutdown stops the executor from taking more work but lets the submitted task run to
        // completion, after which its thread ends.
        executor.shutdown();
    }

    /**
     * 准备数据
     */
    private void prepareItems() {
        if (null != items && items.size() > 0) {
            LocationEntity locationEntity = new LocationEntity();
            locationEntity.new LocationItem();
        }
    }

    // 设置location头部
    public void setTitle(String title) {
        this.title = title;
    }

    // 刷新location头部
    public void refreshTitle() {
        // nameText is assigned only in initViews, so calling this first throws a
        // NullPointerException.
        nameText.setText(title);
    }
}
