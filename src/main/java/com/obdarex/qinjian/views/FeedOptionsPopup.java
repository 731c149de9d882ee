/*
 * Drop-down menu of actions for one feed item: share, open the poster's feed list, report and
 * delete. It is built in one of two ways. The public constructor inflates the menu at once;
 * create() followed by setTypeAsLocation and showDropdownMenuAt inflates it only when shown.
 * initViews decides which items are visible from the feed's type, whether the feed belongs to the
 * session user, the deletable flag and the file store's reminders. onClick starts the matching
 * screen or command and closes the menu.
 */
package com.obdarex.qinjian.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.db.entity.GroupLocation;
import com.obdarex.core.process.sender.FeedCommands;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.FeedUserFlowActivity;
import com.obdarex.qinjian.activity.ReportComplaintActivity;
import com.obdarex.qinjian.activity.ShareActivity;
import com.obdarex.qinjian.activity.grid.AlbumProvider;
import com.obdarex.qinjian.activity.grid.EntityFinder;
import com.obdarex.qinjian.feed.GroupUtils;
import com.obdarex.qinjian.feed.SingletonManager;
import com.obdarex.qinjian.util.AppUtils;

public class FeedOptionsPopup extends PopupWindow implements View.OnClickListener {

    private Context context;

    private GroupLocation feed;
    /**
     * When true, delete is offered even for another user's feed. It is set from the constructor or
     * derived from the menu type.
     */
    private Boolean isDeletable = false;
    /**
     * Supplies the album that is checked for privileged access before sharing is allowed. create()
     * leaves it null.
     */
    private AlbumProvider feedCallback;
    private EntityFinder feedCallbackExtra;
    private View contentView;

    private View shareLayout;
    private View shareView;
    private View firstLineView;
    private View userListLayout;
    private TextView userListView;
    private View secondLineView;
    private View reportLayout;
    private TextView reportView;
    private View threeLineView;
    private View deleteView;

    @SuppressLint("InflateParams")
    public FeedOptionsPopup(Context context, GroupLocation feed, Boolean isDeletable,
                            AlbumProvider feedCallback, EntityFinder provider) {
        super();

        this.context = context;
        this.feed = feed;
        this.isDeletable = isDeletable;
        this.feedCallback = feedCallback;
        this.feedCallbackExtra = provider;
        // feed must be non-null by this point, because initViews reads it during build.
        build();
    }

    private void build() {
        // The menu is focusable and outside-touchable, with the non-null background below, so that
        // outside taps and the back key close it.
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);

        setWidth(LayoutParams.WRAP_CONTENT);
        setHeight(LayoutParams.WRAP_CONTENT);

        setBackgroundDrawable(new BitmapDrawable());

        contentView = LayoutInflater.from(context).inflate(R.layout.view_feedflow_pop, null);
        setContentView(contentView);

        // Views are looked up only after setContentView, because initViews reads them through
        // getContentView().
        initViews();
    }

    /**
     * Menus of a feed's header row: the owner's may delete the feed, the fans' only their own.
     */
    public static final int TYPE_GROUP_OWNER_LOCATION = 0;
    public static final int TYPE_GROUP_FANS_LOCATION = 1;
    public static final int TYPE_GROUP_OWNER_FORWARD = 2;
    public static final int TYPE_GROUP_FANS_FORWARD = 3;
    /**
     * The menu drops below the anchor from its left edge.
     */
    public static final int LEFT_TOP = 0;

    /**
     * Leaves every field unset, so callers of create() must supply the feed through
     * setTypeAsLocation before the menu is built.
     */
    private FeedOptionsPopup() {
        super();
    }

    /**
     * An empty menu, filled by setTypeAsLocation and shown by showDropdownMenuAt.
     */
    public static FeedOptionsPopup create() {
        return new FeedOptionsPopup();
    }

    public void setTypeAsLocation(int type, GroupLocation feed, int mode) {
        this.feed = feed;
        // Owner types 0 and 2 set isDeletable to true. Fan types 1 and 3, and any other value, set
        // it to false.
        this.isDeletable = type == TYPE_GROUP_OWNER_LOCATION || type == TYPE_GROUP_OWNER_FORWARD;
    }

    public void showDropdownMenuAt(Context context, int position, View anchor) {
        // Call order matters: setTypeAsLocation must come first so that build() finds a feed. Each
        // call re-inflates the content view before the menu drops below anchor.
        this.context = context;
        build();
        showAsDropDown(anchor);
    }

    private void initViews() {
        shareView = getContentView().findViewById(R.id.feedflow_opt_share);
        firstLineView = getContentView().findViewById(R.id.feedflow_opt_firstline);
        userListView = (TextView) getContentView().findViewById(R.id.feedflow_opt_userlist);
        secondLineView = getContentView().findViewById(R.id.feedflow_opt_secondline);
        reportView = (TextView) getContentView().findViewById(R.id.feedflow_opt_report);
        threeLineView = getContentView().findViewById(R.id.feedflow_opt_threeline);
        deleteView = getContentView().findViewById(R.id.feedflow_opt_delete);

        shareLayout = getContentView().findViewById(R.id.feedflow_opt_share_layout);
        userListLayout = getContentView().findViewById(R.id.feedflow_opt_userlist_layout);
        reportLayout = getContentView().findViewById(R.id.feedflow_opt_report_layout);

        String userListTitle = AppUtils.getLocalizedString(R.string.userinfo_feed);
        // When the feed's uid equals the session user's, the label switches to the user's own-feed
        // text.
        if (feed.getUid() == SessionManager.getInstance().getUid()) {
            userListTitle = AppUtils.getLocalizedString(R.string.my_feed);
        }
        userListView.setText(userListTitle);

        // True when the file store holds a reminder for this group. Together with a null callback
        // or an unprivileged album, this hides sharing in types 1 and 3.
        boolean feedInFileStore = SingletonManager.getInstance().getFileStore().containsReminder(feed.getGroupId());

        // Feed types other than 0, 1 and 3 change no visibility, so the inflated layout's defaults
        // stand.
        switch (feed.getType()) {
            case 0:
                shareLayout.setVisibility(View.GONE);
                userListLayout.setVisibility(View.VISIBLE);
                reportLayout.setVisibility(View.GONE);

                // Type 0 offers only the user list. Delete and its divider appear for the session
                // user's own feed, or when isDeletable is true.
                if (feed.getUid() == SessionManager.getInstance().getUid() || isDeletable) {
                    deleteView.setVisibility(View.VISIBLE);
                    secondLineView.setVisibility(View.VISIBLE);
                } else {
                    deleteView.setVisibility(View.GONE);
                    secondLineView.setVisibility(View.GONE);
                }
                break;
            case 1:
                userListLayout.setVisibility(View.GONE);
                reportLayout.setVisibility(View.GONE);

                if (feed.getUid() == SessionManager.getInstance().getUid() || isDeletable) {
                    deleteView.setVisibility(View.VISIBLE);
                } else {
                    deleteView.setVisibility(View.GONE);
                }

                if (feedInFileStore && (feedCallback == null || !GroupUtils.isPrivileged(feedCallback.getAlbum()))) {
                    shareLayout.setVisibility(View.GONE);
                } else {
                    shareLayout.setVisibility(View.VISIBLE);
                    // The first divider is shown only when share and delete are both visible. If
                    // share is hidden, the divider keeps its layout state.
                    if (deleteView.getVisibility() == View.VISIBLE) {
                        firstLineView.setVisibility(View.VISIBLE);
                    } else {
                        firstLineView.setVisibility(View.GONE);
                    }
                }
                break;
            case 3:
                if (feedInFileStore && (feedCallback == null || !GroupUtils.isPrivileged(feedCallback.getAlbum()))) {
                    shareLayout.setVisibility(View.GONE);
                } else {
                    shareLayout.setVisibility(View.VISIBLE);
                }
                userListLayout.setVisibility(View.VISIBLE);
                // Own or deletable feeds get delete instead of report. Other feeds get report with
                // the third divider hidden, so exactly one of the two is offered.
                if (feed.getUid() == SessionManager.getInstance().getUid() || isDeletable) {
                    deleteView.setVisibility(View.VISIBLE);
                    reportLayout.setVisibility(View.GONE);
                } else {
                    deleteView.setVisibility(View.GONE);
                    reportLayout.setVisibility(View.VISIBLE);
                    threeLineView.setVisibility(View.GONE);
                }
                break;
        }

        // Listeners are set on every item even when it is hidden. GONE views cannot be clicked, so
        // only visible items act.
        shareView.setOnClickListener(this);
        userListView.setOnClickListener(this);
        reportView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feedflow_opt_share:
                ShareActivity.start(context, feed.getGroupId(), feed.getNewsId());

                break;
            case R.id.feedflow_opt_userlist:
                FeedUserFlowActivity.start(context, feed.getGroupId(), feed.getUid(), feed.getAddress());

                break;
            case R.id.feedflow_opt_report:
                ReportComplaintActivity.start(context,
                        AppUtils.getLocalizedString(R.string.report_complaint_title_feed),
                        feed.getNewsId(), feed.getGroupId(), 0L, "");
                break;
            case R.id.feedflow_opt_delete:
                // Delete does not change anything locally; it only sends
                // FeedCommands.requestFeedCount with the news id and the group id.
                FeedCommands.requestFeedCount(feed.getNewsId(), feed.getGroupId());

                break;
        }

        // Every item click closes the menu. The isShowing check covers the case where the menu was
        // already dismissed.
        if (isShowing()) {
            dismiss();
        }
    }
}
