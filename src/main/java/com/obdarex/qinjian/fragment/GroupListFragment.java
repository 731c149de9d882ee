/*
 * Shows the user's groups in a two-column grid, a title-bar button for notices with a dot, and an
 * empty-state layout with four create-group shortcuts. onViewCreated builds the views and
 * registers this fragment with the file store, the cache manager and the sync manager, and
 * onDestroy removes all three registrations. Each callback passes its data to a runnable on the UI
 * thread. updateNoticeDot adds up the per-group notice counts and compares the total with the last
 * seen total stored in PrefsStore under key_feednotice_count. Opening the notices writes the
 * current total there, and each onResume asks the sync manager to refresh.
 */
package com.obdarex.qinjian.fragment;

import android.os.Bundle;
import android.support.v4.util.LongSparseArray;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.obdarex.core.config.PrefsStore;
import com.obdarex.core.process.db.entity.Group;
import com.obdarex.core.process.db.entity.GroupInvitation;
import com.obdarex.core.process.db.entity.GroupRequest;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.CreateGroupActivity;
import com.obdarex.qinjian.activity.GlobalNoticeActivity;
import com.obdarex.qinjian.adapter.GroupListAdapter;
import com.obdarex.qinjian.fresco.SimpleDraweeView;
import com.obdarex.qinjian.feed.AlbumCountManager;
import com.obdarex.qinjian.feed.GroupListManager;
import com.obdarex.qinjian.feed.GroupInfoManager;
import com.obdarex.qinjian.feed.SingletonManager;
import com.obdarex.qinjian.views.GroupListAddDialog;

import java.util.List;

public class GroupListFragment extends QinJianBaseFragment implements View.OnClickListener,
        GroupListManager.GroupListListener, GroupInfoManager.GroupInfoListener, AlbumCountManager.CountsListener {

    ImageView leftIcon;
    private View rightLayout;
    SimpleDraweeView leftGifView;
    ImageView leftPoint;

    List<Group> groups;
    GroupListAdapter groupAdapter;
    RecyclerView groupRecyclerView;

    /**
     * In updateNoticeDot, leftPoint is visible exactly when this is above zero.
     */
    int memberCount = 0;
    private int noticeCount = 0;
    /**
     * Set by updateNoticeDot only when there is an unseen nonzero notice total, and cleared when
     * the notices are opened.
     */
    boolean showNoticeDot = false;
    /**
     * Maps filled by the update tasks. updateNoticeDot sums noticeCounts into the notice total.
     */
    LongSparseArray<Long> feedCounts = new LongSparseArray<>();
    LongSparseArray<Long> joinCounts = new LongSparseArray<>();
    LongSparseArray<Long> noticeCounts = new LongSparseArray<>();
    LongSparseArray<Long> memberCounts = new LongSparseArray<>();

    View emptyLayout;
    private GroupListAddDialog menuDialog;

    public static GroupListFragment newInstance() {
        GroupListFragment fragment = new GroupListFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle instance) {
        super.onCreate(instance);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.fragment_grouplist, container, false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        SingletonManager.getInstance().getSyncManager().refresh();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle instance) {
        initViews(view);
        registerListeners();
    }

    private void initViews(View view) {

        groupRecyclerView = (RecyclerView) view.findViewById(R.id.grouplist_recyclerview);
        groupRecyclerView.setVisibility(View.VISIBLE);
        // Two spans per row; the lookup receives the manager and decides, per position, how many
        // of the two spans an item fills.
        GridLayoutManager layoutManager = new GridLayoutManager(host, 2);
        groupRecyclerView.setLayoutManager(layoutManager);
        groupAdapter = new GroupListAdapter(host);
        groupRecyclerView.setAdapter(groupAdapter);
        groupAdapter.setGroups(groups, memberCounts);
        layoutManager.setSpanSizeLookup(new GroupListSpanSizeLookup(this, layoutManager));

        leftIcon = (ImageView) view.findViewById(R.id.title_left_icon);
        leftGifView = (SimpleDraweeView) view.findViewById(R.id.title_left_gifview);
        leftPoint = (ImageView) view.findViewById(R.id.title_left_point);

        // Starting state: the plain icon is visible, and the animated view and the dot are hidden
        // until updateNoticeDot decides.
        leftIcon.setVisibility(View.VISIBLE);
        leftGifView.setVisibility(View.GONE);
        leftPoint.setVisibility(View.GONE);

        leftIcon.setOnClickListener(this);
        leftGifView.setOnClickListener(this);
        rightLayout = view.findViewById(R.id.title_right_layout);
        rightLayout.setOnClickListener(this);

        // Fresco loads the drawable resource. setAutoPlayAnimations starts any animation as soon
        // as it is loaded, and passing the old controller lets Fresco reuse it rather than build
        // everything anew.
        ImageRequest request = ImageRequestBuilder.newBuilderWithResourceId(R.drawable.button_syquntongzhi_n_m).build();
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setAutoPlayAnimations(true)
                .setOldController(leftGifView.getController())
                .build();
        leftGifView.setController(controller);

        emptyLayout = view.findViewById(R.id.grouplist_empty_layout_main);
        // Hidden at first; nothing in this class makes it visible before list data arrives.
        emptyLayout.setVisibility(View.GONE);

        view.findViewById(R.id.grouplist_empty_item1).setOnClickListener(this);
        view.findViewById(R.id.grouplist_empty_item2).setOnClickListener(this);
        view.findViewById(R.id.grouplist_empty_item3).setOnClickListener(this);
        view.findViewById(R.id.grouplist_empty_item4).setOnClickListener(this);
    }

    private void registerListeners() {
        SingletonManager.getInstance().getFileStore().addListener(this);
        SingletonManager.getInstance().getCacheManager().addListener(this);
        SingletonManager.getInstance().getSyncManager().addListener(this);
    }

    @Override
    protected void onInit() {
        // Event id 3 is added to the base class's eventIds during its init step.
        eventIds.add(3);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.title_left_gifview:
            case R.id.title_left_icon:
                // Opening the notices stores the current total as seen. updateNoticeDot then sets the
                // dot again only when the total differs from this value.
                showNoticeDot = false;
                PrefsStore.getInstance().put("key_feednotice_count", noticeCount);
                GlobalNoticeActivity.start(host);
                break;

            case R.id.grouplist_empty_item1:
                CreateGroupActivity.start(host, 1);
                break;
            case R.id.grouplist_empty_item2:
                CreateGroupActivity.start(host, 2);
                break;
            case R.id.grouplist_empty_item3:
                CreateGroupActivity.start(host, 3);
                break;
            case R.id.grouplist_empty_item4:
                CreateGroupActivity.start(host, 4);
                break;
            case R.id.title_right_layout:
                // A new dialog is built on every tap; onPause dismisses it and drops the
                // reference.
                menuDialog = new GroupListAddDialog(host, R.style.dialogstyle2);
                menuDialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDataChanged(final List<GroupRequest> requests, final List<GroupInvitation> invitations) {
        // Both lists go to a runnable on the UI thread unchanged; host is used without a null
        // check here.
        host.runOnUiThread(new UpdateEmptyStateRunnable(this, requests, invitations));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter is released before the three unregistrations, which mirror
        // registerListeners.
        groupAdapter.release();
        // Mirrors the three registrations in registerListeners.
        SingletonManager.getInstance().getFileStore().removeListener(this);
        SingletonManager.getInstance().getCacheManager().removeListener(this);
        SingletonManager.getInstance().getSyncManager().removeListener(this);
    }

    @Override
    public void onListChanged(final List<Group> list) {
        host.runOnUiThread(new SetListDataRunnable(this, list));
    }

    @Override
    public void onCountsChanged(final LongSparseArray<Long> feeds, final LongSparseArray<Long> joins, final LongSparseArray<Long> members) {
        // Unlike the other callbacks, this one checks for a detached fragment first. Note the
        // runnable takes members before joins, unlike this method's parameter order.
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new ApplySparseDataRunnable(this, feeds, members, joins));
    }

    /**
     * Example: stored last total 3, noticeCounts {a: 2, b: 4}. The total is 6, which differs from
     * 3 and is above 0, so showNoticeDot becomes true. A total of 3 or 0 takes the else branch
     * instead. In both branches leftIcon is shown, leftGifView is hidden and leftPoint follows
     * memberCount alone, so the branch only decides showNoticeDot.
     */
    final void updateNoticeDot() {
        final int noticeCountLast = PrefsStore.getInstance().getInt("key_feednotice_count", 0);

        // With no counts, the stored total is reset to 0, so the next nonzero total counts as new.
        if (noticeCounts.size() == 0) {
            PrefsStore.getInstance().put("key_feednotice_count", 0);
        }
        if (noticeCounts == null) {
            noticeCount = 0;
        } else {
            noticeCount = 0;
            for (int i = 0; i < noticeCounts.size(); i++) {
                // Each partial sum is cast to int, so totals beyond the int range wrap.
                noticeCount = (int) (noticeCount + noticeCounts.valueAt(i).longValue());
            }
        }
        if (noticeCountLast != noticeCount && noticeCount > 0) {
            if (memberCount > 0)
                leftPoint.setVisibility(View.VISIBLE);
            else
                leftPoint.setVisibility(View.GONE);

            leftGifView.setVisibility(View.GONE);
            leftIcon.setVisibility(View.VISIBLE);
            showNoticeDot = true;
        } else {
            if (memberCount > 0) {
                leftGifView.setVisibility(View.GONE);
                leftPoint.setVisibility(View.VISIBLE);
                leftIcon.setVisibility(View.VISIBLE);
                showNoticeDot = false;
            } else {
                leftGifView.setVisibility(View.GONE);
                leftPoint.setVisibility(View.GONE);
                leftIcon.setVisibility(View.VISIBLE);
                showNoticeDot = false;
            }
        }
    }

    @Override
    public void onAck(final ResponseEntity entity) {
        // The response entity is not passed on; only this fragment goes to the runnable.
        host.runOnUiThread(new EmptyRunnable(this));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissing here keeps the dialog from staying open over a paused fragment; the next tap
        // builds a fresh one.
        if (menuDialog != null && menuDialog.isShowing()) {
            menuDialog.dismiss();
            menuDialog = null;
        }
    }

}
