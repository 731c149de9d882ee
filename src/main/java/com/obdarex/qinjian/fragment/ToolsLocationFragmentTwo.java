/*
 * Shows a location list with an alphabet side bar and a clickable placeholder view. onCreateView
 * only inflates the layout and records the activity, so loading begins only when loadData is
 * called. loadData does nothing once items holds entries, so repeated calls do not reload.
 * LoadDataTaskTwo and LocationHandlerTwo are both built with this fragment. initViews calls
 * dismissLoading, sets the title and binds items through a LocationListAdapter, with the Two
 * listener classes handling item clicks and side-bar letters.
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

public class ToolsLocationFragmentTwo extends QinJianBaseFragment {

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
    Handler handler = new LocationHandlerTwo(this);

    /**
     * Returns a fragment with an empty arguments Bundle; the callback is kept in a plain field
     * rather than in the arguments.
     */
    static public ToolsLocationFragmentTwo newInstance(FragmentListener callback) {
        ToolsLocationFragmentTwo fragment = new ToolsLocationFragmentTwo();
        fragment.setArguments(new Bundle());
        fragment.callback = callback;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.toolslocation_fragment, null);
        context = getActivity();
        return rootView;
    }

    final void initViews() {

        dismissLoading();

        noneLayout = (RelativeLayout) rootView.findViewById(R.id.none);
        // The placeholder is made visible and clickable on every call, before and apart from the
        // items check.
        noneLayout.setVisibility(View.VISIBLE);
        noneLayout.setOnClickListener(new NoneClickListener(this));

        nameText = (TextView) rootView.findViewById(R.id.name);

        nameText.setText(title);
        listView = (ListView) rootView.findViewById(R.id.country_lvcountry);
        if ((items != null)) {
            prepareItems();
            adapter = new LocationListAdapter(hostContext, items);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new ItemClickListenerTwo(this));
            sideBar = (SideBar) rootView.findViewById(R.id.sidrbar);
            sideBar.setVisibility(View.VISIBLE);
            dialogText = (TextView) rootView.findViewById(R.id.dialog);
            sideBar.setTextView(dialogText);
            sideBar.setOnLetterChangedListener(new SideBarListenerTwo(this));
        }
    }

    public void loadData() {
        // Example: once a load has filled items with three entries, a second call returns here
        // without calling showLoading or starting another task.
        if (items.size() > 0) {
            return;
        }
        showLoading(false);

        // 异步加载数据
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(new LoadDataTaskTwo(this));
        // shutdown lets the one submitted task finish and then releases the executor's thread.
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
        // Requires initViews to have run first, because nameText is assigned only there.
        nameText.setText(title);
    }
}
