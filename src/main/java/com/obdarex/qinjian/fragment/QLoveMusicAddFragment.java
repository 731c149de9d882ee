/*
 * Lists online songs that can be added to a device, with search, XListView paging and an error
 * view with a reload button. Song entries from the SDK (OnlineSong) are mapped by convertSongs
 * into ResourceBaseItem rows, shown through a MusicResourceAdapter in TYPE_ADD mode over the items
 * list. Loading runs on plain background Threads: LoadOnlineMusicTask on first display and
 * ReloadTask on reload. The search listeners, the scroll listener, the tasks and the handler are
 * each constructed with this fragment.
 */
package com.obdarex.qinjian.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obdarex.core.process.db.entity.JyQLoveDeviceInfo;
import com.obdarex.core.resource.data.entity.ResourceBaseItem;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.QLoveMusicActivity;
import com.obdarex.qinjian.adapter.MusicResourceAdapter;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.views.XListView.XListView;
import com.selvanix.sdk.entities.OnlineSong;
import com.selvanix.sdk.entities.QueryInfo;

import java.util.ArrayList;
import java.util.List;

public class QLoveMusicAddFragment extends QinJianBaseFragment {

    private View rootView;
    Context context;
    public MusicResourceAdapter adapter;

    EditText searchEdit;
    XListView listView;

    RelativeLayout errorLayout;
    private ImageView searchIcon;
    private Button reloadButton;
    LinearLayout loadLayout;
    private JyQLoveDeviceInfo deviceInfo;

    /**
     * Created in initViews before initList hands it to the adapter; clearItems empties it in
     * place.
     */
    List<ResourceBaseItem> items;
    protected List<OnlineSong> songs;
    protected QueryInfo queryInfo;
    String keyword = "";
    /**
     * The query starts at page 0 with 20 songs per page.
     */
    int pageSize = 20, pageIndex = 0;

    Handler handler = new MusicAddHandler(this);

    /**
     * Maps each song's image URL, name, singers and id, with the id turned into a string (12345
     * becomes "12345"); an empty input gives an empty list.
     */
    List<ResourceBaseItem> convertSongs(List<OnlineSong> songs1) {
        List<ResourceBaseItem> items = new ArrayList<ResourceBaseItem>();
        for (int i = 0; i < songs1.size(); i++) {
            ResourceBaseItem item = new ResourceBaseItem();
            item.setSmallUrl(songs1.get(i).getImageUrl());
            item.setName(songs1.get(i).getSongName());
            item.setSinger(songs1.get(i).getSingers());
            item.setSongId(String.valueOf(songs1.get(i).getSongId()));
            items.add(item);
        }
        return items;
    }

    public static QLoveMusicAddFragment newInstance(JyQLoveDeviceInfo deviceInfo) {

        QLoveMusicAddFragment fragment = new QLoveMusicAddFragment();
        Bundle args = new Bundle();
        args.putParcelable("mDeviceInfo", deviceInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_music_add, container,
                false);
        context = getActivity();
        // Read with the key "mDeviceInfo", the same key newInstance writes.
        deviceInfo = getArguments().getParcelable("mDeviceInfo");
        // initViews has to run first because initList uses listView, items, loadLayout and
        // errorLayout.
        initViews();
        initList();
        return rootView;
    }

    private void initList() {

        // The context is cast to QLoveMusicActivity, so this fragment works only inside that
        // activity.
        adapter = new MusicResourceAdapter(context, items, null,
                (QLoveMusicActivity) QLoveMusicAddFragment.this.getContext(), MusicResourceAdapter.TYPE_ADD);
        listView.setAdapter(adapter);
        listView.setXListViewListener(scrollListener);

        // When AppUtils.isAvailable is false, the error view is shown and no load is attempted;
        // otherwise loading starts on a new background thread.
        if (!AppUtils.isAvailable()) {
            loadLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
        } else {
            Thread onLineTask = new Thread(new LoadOnlineMusicTask(QLoveMusicAddFragment.this));
            onLineTask.start();
        }
    }

    /**
     * Field initializers run at construction, so this listener already exists when initList
     * attaches it.
     */
    private XListView.XListViewListener scrollListener =  new MusicAddScrollListener(this);

    private void initViews() {
        errorLayout = (RelativeLayout) rootView.findViewById(R.id.layout_error);
        reloadButton = (Button) rootView.findViewById(R.id.reload_button);
        loadLayout = (LinearLayout) rootView.findViewById(R.id.load_layout);
        items = new ArrayList<>();
        listView = (XListView) rootView.findViewById(R.id.music_recommend_listview);
        searchEdit = (EditText) rootView.findViewById(R.id.status_music_search_layout);
        searchEdit.setHint(R.string.please_enter_a_song_title_artist_name);
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEdit.setOnEditorActionListener(new SearchActionListener(this));
        searchIcon = (ImageView) rootView.findViewById(R.id.image_search);
        searchIcon.setOnClickListener(new SearchClickListener(this));
        reloadButton.setOnClickListener(new ReloadClickListener(this));

    }

    /**
     * Does nothing for a null or already empty list.
     */
    final void clearItems() {
        if (items != null && items.size() > 0) {
            items.clear();
        }
    }

    final void hideKeyboard() {
        // Uses the inherited hostActivity and the search field's window token to close the soft
        // keyboard.
        InputMethodManager imm = (InputMethodManager) hostActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
    }


    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard();
    }

    /**
     * Follows the same availability check as initList but starts a ReloadTask instead.
     */
    final void reload() {

        if (!AppUtils.isAvailable()) {
            loadLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
        } else {
            Thread onLineTask = new Thread(new ReloadTask(this));
            onLineTask.start();
        }
    }
}
