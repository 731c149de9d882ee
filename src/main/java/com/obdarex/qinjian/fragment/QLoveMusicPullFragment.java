/*
 * Shows the songs already on a device. loadPullList sends ContactController.queryMusicList for the
 * device's user id, and the fragment registers for EVENT_MUSIC_LIST. Each device event is run as a
 * PullUiUpdateTask on the host activity's UI thread. The page switches between list, empty and
 * error views through the three show methods, and convertMusic maps JyQLoveMusic entries to the
 * ResourceBaseItem rows the adapter uses.
 */
package com.obdarex.qinjian.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.obdarex.core.process.db.entity.JyQLoveDeviceInfo;
import com.obdarex.core.process.db.entity.JyQLoveMusic;
import com.obdarex.core.process.event.DeviceEvent;
import com.obdarex.core.process.controller.ContactController;
import com.obdarex.core.resource.data.entity.ResourceBaseItem;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.QLoveMusicActivity;
import com.obdarex.qinjian.adapter.MusicResourceAdapter;

import java.util.ArrayList;
import java.util.List;

public class QLoveMusicPullFragment extends QinJianBaseFragment implements  View.OnClickListener{

    private View rootView;
    Context context;
    List<JyQLoveMusic> musicList;
    public List<ResourceBaseItem> items;
    MusicResourceAdapter adapter;

    private RelativeLayout emptyLayout, errorLayout;
    private ListView listView;
    private Button reloadButton;
    LinearLayout loadLayout;
    JyQLoveDeviceInfo deviceInfo;

    @Override
    protected void registerPermissions() {
        // Registers for the music-list event only.
        messageTypes.add(ContactController.EVENT_MUSIC_LIST);
    }

    public static QLoveMusicPullFragment newInstance(JyQLoveDeviceInfo deviceInfo) {

        QLoveMusicPullFragment fragment = new QLoveMusicPullFragment();
        Bundle args = new Bundle();
        args.putParcelable("mDeviceInfo", deviceInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_music_pull, container,
                false);
        context = getActivity();
        // hostActivity is set here and is needed by onDeviceStatusChanged, so events that arrive
        // before onCreateView have no activity to run on.
        hostActivity = (QLoveMusicActivity) context;
        this.deviceInfo = getArguments().getParcelable("mDeviceInfo");
        initViews();
        // The query is sent after initViews, because the reply handling uses the views built
        // there.
        loadPullList();
        return rootView;
    }

    /**
     * Only sends the request; the result arrives later as a device event.
     */
    public void loadPullList() {

        ContactController.queryMusicList(this.deviceInfo
                .getUserId());
    }

    private void initViews() {
        emptyLayout = (RelativeLayout) rootView.findViewById(R.id.no_collect_layout);
        errorLayout = (RelativeLayout) rootView.findViewById(R.id.layout_error);
        reloadButton = (Button) rootView.findViewById(R.id.reload_button);
        loadLayout = (LinearLayout) rootView.findViewById(R.id.load_layout);
        reloadButton.setOnClickListener(this);
        musicList = new ArrayList<>();
        items = new ArrayList<>();
        listView = (ListView) rootView.findViewById(R.id.music_pull_listview);
        // The adapter starts with a null list, in TYPE_DEVICE mode, inside QLoveMusicActivity.
        adapter = new MusicResourceAdapter(context, null,
                null, (QLoveMusicActivity) QLoveMusicPullFragment.this.getContext(), MusicResourceAdapter.TYPE_DEVICE);
        listView.setAdapter(adapter);

    }

    @Override
    public void onDeviceStatusChanged(DeviceEvent event) {
        // runOnUiThread runs the task at once on the UI thread and posts it from any other thread.
        hostActivity.runOnUiThread(new PullUiUpdateTask(this,event));
    }

    /**
     * None of the three state methods hides loadLayout, so callers must manage the loading view
     * themselves.
     */
    final void showListState() {
        listView.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);

    }


    final void showEmptyState() {

        listView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);

    }

    final void showErrorState() {

        listView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);

    }


    /**
     * Performs the same mapping as QLoveMusicAddFragment's convertSongs, but from JyQLoveMusic,
     * reading getName and getSinger.
     */
    List<ResourceBaseItem> convertMusic(List<JyQLoveMusic> musics) {
        List<ResourceBaseItem> items = new ArrayList<ResourceBaseItem>();
        for (int i = 0; i < musics.size(); i++) {
            ResourceBaseItem item = new ResourceBaseItem();
            item.setSmallUrl(musics.get(i).getImageUrl());
            item.setName(musics.get(i).getName());
            item.setSinger(musics.get(i).getSinger());
            item.setSongId(String.valueOf(musics.get(i).getSongId()));
            items.add(item);
        }
        return items;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // Shows the loading view, hides the other three and queries again; the result comes
            // back through onDeviceStatusChanged.
            case R.id.reload_button:
                loadLayout.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.GONE);
                loadPullList();
                break;
        }
    }
}
