/*
 * Shows group join requests and invitations as one list, fed by the cache manager's
 * GroupInfoListener callbacks. The activity registers in initData and again on each new intent,
 * and unregisters on destroy. onDataChanged wraps each request and each invitation in a card,
 * requests first, and posts the cards along with the raw lists to the UI thread. A flag set from
 * the notification extra or a push result decides whether Back opens the main screen or just
 * finishes.
 */
package com.obdarex.qinjian.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obdarex.core.process.db.entity.GroupInvitation;
import com.obdarex.core.process.db.entity.GroupRequest;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.entity.AlbumPhotoPair;
import com.obdarex.qinjian.adapter.GroupNoticeAdapter;
import com.obdarex.qinjian.feed.GroupInfoManager;
import com.obdarex.qinjian.feed.SingletonManager;
import com.obdarex.qinjian.views.EmptyProgressLayout;
import com.obdarex.qinjian.views.TitleLayout;
import com.obdarex.qinjian.views.XListView.XListView;

import java.util.ArrayList;
import java.util.List;

public class GroupNoticActivity extends QinJianBaseActivity implements GroupInfoManager.GroupInfoListener {

    XListView listView;
    TitleLayout titleLayout;
    EmptyProgressLayout emptyView;
    private boolean fromNotification = false;
    GroupNoticeAdapter adapter;


    public static void start(Context context) {
        Intent intent = new Intent(context, GroupNoticActivity.class);
        // CLEAR_TOP together with SINGLE_TOP reuses an existing instance, delivering the intent to
        // onNewIntent instead of creating a new activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_groupnotic);
        fromNotification = getIntent().getBooleanExtra("key_notification", false);
        // Runs after the extra is read, so a present push result turns a false extra into true.
        checkPushResult();
        initViews();
        initData();
    }

    private void initViews() {
        emptyView = (EmptyProgressLayout) findViewById(R.id.emptyprogressview);
        emptyView.showLoading();
        listView = (XListView) findViewById(R.id.groupnotic_list);
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        titleLayout = (TitleLayout) findViewById(R.id.titlebar);
        titleLayout.setLeftImage(R.drawable.button_back_n_m, new NoticeFinishClickListener(this));
        titleLayout.setMiddleTextSimple(getString(R.string.groupnotice_title), 0, null);
        titleLayout.setRightVisible(false);
    }

    private void initData() {
        adapter = new GroupNoticeAdapter();
        listView.setAdapter(adapter);
        // Registers only after the adapter is attached to the list.
        SingletonManager.getInstance().getCacheManager().addListener(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        fromNotification = intent.getBooleanExtra("key_notification", false);
        checkPushResult();
        // Registers again whenever the existing instance is reused.
        SingletonManager.getInstance().getCacheManager().addListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SingletonManager.getInstance().getCacheManager().removeListener(this);
    }


    private void checkPushResult() {
        // pushResult is inherited; any non-null value marks the screen as opened from a
        // notification, and this method never sets the flag back to false.
        if (pushResult != null) {
            fromNotification = true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 with RESULT_OK and a positive key_gid opens that group's feed; a missing
        // extra reads as 0 and is ignored.
        if (1 == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                long gid = data.getLongExtra("key_gid", 0);
                if (gid > 0) {
                    FeedFlowActivity.start(this, gid, 0);
                }
            }
        }
    }

    @Override
    public void onDataChanged(final List<GroupRequest> requests, final List<GroupInvitation> invitations) {

        List<AlbumPhotoPair> cards = new ArrayList<AlbumPhotoPair>();
        // Requests become cards through setAlbum and invitations through setPhoto, so each card
        // holds one kind. Example: 2 requests and 1 invitation give 3 cards, with the two requests
        // first.
        if (requests != null && !requests.isEmpty()) {
            for (GroupRequest r : requests) {
                AlbumPhotoPair card = new AlbumPhotoPair();
                card.setAlbum(r);
                cards.add(card);
            }
        }
        if (invitations != null && !invitations.isEmpty()) {
            for (GroupInvitation i : invitations) {
                AlbumPhotoPair card = new AlbumPhotoPair();
                card.setPhoto(i);
                cards.add(card);
            }

        }
        // Cards are built on the calling thread; the runnable posted to the UI thread receives
        // them together with the original lists.
        runOnUiThread(new NoticeRefreshRunnable(this, cards, requests, invitations));
    }

    @Override
    public void onBackPressed() {
        if (fromNotification) {
            // The flag is cleared before the main screen opens, so a later Back press on this
            // screen just finishes.
            fromNotification = false;
            QinJianMainActivity.start(this);
        } else {
            finish();
        }
    }


}
