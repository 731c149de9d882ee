/*
 * Renders the header of a location feed item: avatar, display name, an optional place line, share
 * time, an optional "from group" label and a more button. bindData reads a GroupLocation and uses
 * its getSize() category to decide which icon and listener the more button gets. That choice also
 * depends on whether the viewer is in the group, taken from the file-store reminder, and whether
 * they manage it. onClick opens the author's profile, a group's flow or the map screen. The two
 * popup listeners share one lazily created FeedOptionsPopup and choose owner or fan menus through
 * isFeedOwner, which relies on isOwner being set during bindData.
 */
package com.obdarex.qinjian.views.feed.flow;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.db.entity.Group;
import com.obdarex.core.process.db.entity.GroupLocation;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.FeedFlowActivity;
import com.obdarex.qinjian.activity.GroupUserInfoActivity;
import com.obdarex.qinjian.activity.LocationDisplayActivity;
import com.obdarex.qinjian.feed.MessageTextUtils;
import com.obdarex.qinjian.feed.GroupUtils;
import com.obdarex.qinjian.feed.SingletonManager;
import com.obdarex.qinjian.image.ImageHelper;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.DateUtils;
import com.obdarex.qinjian.util.HintDialog;
import com.obdarex.qinjian.views.FeedOptionsPopup;
import com.obdarex.qinjian.views.LimitLengthTextView;
import com.obdarex.qinjian.views.RoundedImageView;

/**
 * bindData, onClick and both popup listeners cast feedItem to GroupLocation without checking its
 * type.
 */
public class FeedFlowHeaderItemLayout extends FeedFlowBaseItemLayout implements View.OnClickListener {
    private RoundedImageView avatarView;
    private LimitLengthTextView usernameText;
    private TextView fromText;
    private LimitLengthTextView fromGroupNameText;
    private ImageView locationIcon;
    private TextView locationText;
    private TextView timeText;
    private ImageView moreButton;

    public FeedFlowHeaderItemLayout(Context context) {
        super(context);
    }

    public FeedFlowHeaderItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedFlowHeaderItemLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        avatarView = (RoundedImageView) findViewById(R.id.feedflow_header_avatar);
        usernameText = (LimitLengthTextView) findViewById(R.id.feedflow_header_username);

        fromText = (TextView) findViewById(R.id.feedflow_header_from);
        fromGroupNameText = (LimitLengthTextView) findViewById(R.id.feedflow_header_from_group_name);
        // Source group names in the from label are cut to 6 characters.
        fromGroupNameText.setMaxLength(6);
        locationIcon = (ImageView) findViewById(R.id.feedflow_header_loction_img);
        locationText = (TextView) findViewById(R.id.feedflow_header_loction_text);
        timeText = (TextView) findViewById(R.id.feedflow_header_time_text);
        moreButton = (ImageView) findViewById(R.id.feedflow_header_more);

        locationText.setOnClickListener(this);

        moreButton.setOnClickListener(this);
        fromGroupNameText.setOnClickListener(this);
    }

    @Override
    protected void bindData() {
        GroupLocation locationItem = (GroupLocation) feedItem;
        Group group = infoProvider.getAlbum();
        Contact contact = userCache.findById(locationItem.getUid());
        // isOwner is true when the viewer's own contact has getMaster() == 1. It must be set here
        // before either popup listener calls isFeedOwner.
        isOwner = userCache.findById(SessionManager.getInstance().getUid()).getMaster() == 1;
        // True when the item's group id is among the file store's reminders. It decides, together
        // with the manager check, whether the more button appears for categories 0 and 1.
        boolean isFromContact = SingletonManager.getInstance().getFileStore().containsReminder(locationItem.getGroupId());
        // The avatar URL is built from getCity(), the contact and its avatar, with
        // button_niming_n_s as the placeholder.
        ImageHelper.displayAvatar(MessageTextUtils.avatarUrlOf(locationItem.getCity(), contact, contact.getAvatar()),
                R.drawable.button_niming_n_s, avatarView);
        String name = "";
        // For the viewer's own item, the group-specific name is tried first and the address-based
        // fallback is used only if it is empty. For anyone else, only the fallback is used.
        if (SessionManager.getInstance().getUid() == locationItem.getUid()) {
            name = MessageTextUtils.displayNameOf(group, contact);
            if (TextUtils.isEmpty(name)) {
                name = MessageTextUtils.displayNameOrFallback(locationItem.getAddress(), group, contact);
            }
        } else {
            name = MessageTextUtils.displayNameOrFallback(locationItem.getAddress(), group, contact);
        }
        // An empty name becomes the localized unknown-user label in c6, and tapping the avatar
        // then shows a hint dialog instead of opening the profile.
        if (TextUtils.isEmpty(name)) {
            name = AppUtils.getLocalizedString(R.string.feedflow_user_unknow);
            usernameText.setTextColor(AppUtils.getResColor(R.color.c6));
            avatarView.setOnClickListener(unknownUserClickListener);
        } else {
            usernameText.setTextColor(AppUtils.getResColor(R.color.c2));
            avatarView.setOnClickListener(this);
        }
        // Category 2 names are cut to 5 characters; the others have no limit.
        usernameText.setMaxLength(locationItem.getSize() == 2 ? 5 : -1);
        usernameText.setText(name);
        // The place line and its icon appear only when the item has a title, which onClick also
        // passes to the map screen.
        if (TextUtils.isEmpty(locationItem.getTitle())) {
            locationIcon.setVisibility(View.GONE);
            locationText.setVisibility(View.GONE);
        } else {
            locationIcon.setVisibility(View.VISIBLE);
            locationText.setVisibility(View.VISIBLE);
            locationText.setText(locationItem.getTitle());
        }
        timeText.setText(DateUtils.formatTime(locationItem.getShareTime()));

        // Category 0 and 1 differ in icon, listener and who sees the more button. Category 2
        // always shows the button and the from label, and category 3 only hides the button. Any
        // other value leaves the more button and the from label as the previous bind left them.
        switch (locationItem.getSize()) {
            case 0:
                moreButton.setVisibility(View.VISIBLE);
                // The forward icon with moreClickListener is hidden only when the viewer is in the
                // group but is not a manager of it. A viewer outside the group, or a manager, sees
                // it.
                if (!isFromContact || GroupUtils.isGroupManager(infoProvider.getAlbum())) {
                    moreButton.setImageResource(R.drawable.button_forwarding_n_m);
                    moreButton.setOnClickListener(moreClickListener);
                } else {
                    moreButton.setVisibility(View.GONE);
                }
                // The from label appears only for a positive group id with a non-empty source
                // group name.
                if (locationItem.getGroupId() > 0) {
                    if (!TextUtils.isEmpty(locationItem.getShareFromGroupName())) {
                        fromText.setVisibility(View.VISIBLE);
                        fromGroupNameText.setVisibility(View.VISIBLE);
                        fromGroupNameText.setText(MessageTextUtils.memberNameOrFallback(locationItem.getShareFromGroupName(), infoProvider.getAlbum()));
                    } else {
                        fromText.setVisibility(View.GONE);
                        fromGroupNameText.setVisibility(View.GONE);
                    }
                } else {
                    fromText.setVisibility(View.GONE);
                    fromGroupNameText.setVisibility(View.GONE);
                }
                break;
            case 1:
                moreButton.setVisibility(View.VISIBLE);
                // The more icon with forwardClickListener is hidden only for a manager of a group
                // the viewer belongs to, and only when the item is by someone else.
                if (!isFromContact || !GroupUtils.isGroupManager(infoProvider.getAlbum())
                        || locationItem.getUid() == SessionManager.getInstance().getUid()) {
                    moreButton.setImageResource(R.drawable.button_gengduo_n_m);
                    moreButton.setOnClickListener(forwardClickListener);
                } else {
                    moreButton.setVisibility(View.GONE);
                }
                if (locationItem.getGroupId() > 0) {
                    if (!TextUtils.isEmpty(locationItem.getShareFromGroupName())) {
                        fromText.setVisibility(View.VISIBLE);
                        fromGroupNameText.setVisibility(View.VISIBLE);
                        fromGroupNameText.setText(MessageTextUtils.memberNameOrFallback(locationItem.getShareFromGroupName(), infoProvider.getAlbum()));
                    } else {
                        fromText.setVisibility(View.GONE);
                        fromGroupNameText.setVisibility(View.GONE);
                    }
                } else {
                    fromText.setVisibility(View.GONE);
                    fromGroupNameText.setVisibility(View.GONE);
                }
                break;
            case 2:
                // The g2 colour here overrides what was set above for this item.
                moreButton.setVisibility(View.VISIBLE);
                moreButton.setImageResource(R.drawable.button_forwarding_n_m);
                moreButton.setOnClickListener(moreClickListener);
                usernameText.setTextColor(AppUtils.getResColor(R.color.g2));
                fromText.setVisibility(View.VISIBLE);
                fromGroupNameText.setVisibility(View.VISIBLE);
                fromGroupNameText
                        .setText(MessageTextUtils.memberNameOrFallback(locationItem.getShareFromGroupName(), infoProvider.getAlbum()));
                fromGroupNameText.setText(locationItem.getGroupName());
                break;
            case 3:
                // Category 3 only hides the more button; the from label keeps whatever state it
                // had.
                moreButton.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        GroupLocation locationItem = (GroupLocation) feedItem;
        switch (v.getId()) {
            case R.id.feedflow_header_avatar:
                // Inside the group, the profile opens by uid and group id. Outside it, the item's
                // group name, address and city are passed along with 0L.
                if (SingletonManager.getInstance().getFileStore().containsReminder(locationItem.getGroupId())) {
                    GroupUserInfoActivity.start(context, locationItem.getUid(),
                            locationItem.getGroupId());
                } else {
                    GroupUserInfoActivity.startWithInfo(context, locationItem.getUid(),
                            locationItem.getGroupId(), locationItem.getGroupName(), locationItem.getAddress(),
                            locationItem.getCity(), 0L);
                }
                break;
            case R.id.feedflow_header_from_group_name:
                    // Opens the source group's flow when there is one, otherwise the flow for the
                    // item's own group id.
                    if (locationItem.getShareFromGid() > 0) {
                        FeedFlowActivity.start(context, locationItem.getShareFromGid(), mode);
                    } else {
                        FeedFlowActivity.start(context, locationItem.getGroupId(), mode);
                    }
                break;
            case R.id.feedflow_header_loction_text:
                // Opens the map screen at the item's latitude and longitude, titled with the place
                // text.
                LocationDisplayActivity.start(context,
                        locationItem.getLatitude(), locationItem.getLongitude(),
                        locationItem.getTitle());
                break;
        }
    }
    /**
     * Set in bindData and false until the first bind.
     */
    boolean isOwner;

    /**
     * The viewer manages the feed as its author or as the group's owner.
     */
    private boolean isFeedOwner(long uid) {
        return uid == SessionManager.getInstance().getUid() || isOwner;
    }
    /**
     * Shown from the avatar when no name could be resolved; its single button only dismisses it.
     */
    private OnClickListener unknownUserClickListener=(v)->{
        HintDialog dialog = new HintDialog(context).buildSingleButtonDialog();
        dialog.setMessage(AppUtils.getLocalizedString(R.string.feedflow_user_unknow_hint));
        dialog.setConfirmButton(R.string.understand, (v1) -> {
            dialog.dismiss();
        });
        dialog.show();
    };
    /**
     * Created on the first menu tap and reused for later taps and for later items bound to this
     * view.
     */
    FeedOptionsPopup popupHolder;
    /**
     * The author or a viewer whose contact is marked master gets the owner location menu, and
     * everyone else gets the fan menu. The dropdown is anchored at moreButton's left top for every
     * category.
     */
    private OnClickListener moreClickListener=(v)->{
        if (popupHolder == null) {
            popupHolder = FeedOptionsPopup.create();
        }
        GroupLocation feed = (GroupLocation) feedItem;
        if (isFeedOwner(feed.getUid())) {
            popupHolder.setTypeAsLocation(FeedOptionsPopup.TYPE_GROUP_OWNER_LOCATION, feed, mode);
            if (feed.getSize() == 0) {
                popupHolder.showDropdownMenuAt(context, FeedOptionsPopup.LEFT_TOP, moreButton);
            }else {
                popupHolder.showDropdownMenuAt(context, FeedOptionsPopup.LEFT_TOP, moreButton);
            }
        }else {
            popupHolder.setTypeAsLocation(FeedOptionsPopup.TYPE_GROUP_FANS_LOCATION, feed, mode);
            if (feed.getSize() == 0) {
                popupHolder.showDropdownMenuAt(context, FeedOptionsPopup.LEFT_TOP, moreButton);
            }else {
                popupHolder.showDropdownMenuAt(context, FeedOptionsPopup.LEFT_TOP, moreButton);
            }

        }
    };
    /**
     * Same owner-or-fan choice for category 1 items, using the forward menus.
     */
    private OnClickListener forwardClickListener=(v)->{
        if (popupHolder == null) {
            popupHolder = FeedOptionsPopup.create();
        }
        GroupLocation feed = (GroupLocation) feedItem;
        if (isFeedOwner(feed.getUid())) {
            popupHolder.setTypeAsLocation(FeedOptionsPopup.TYPE_GROUP_OWNER_FORWARD, feed, mode);
            popupHolder.showDropdownMenuAt(context, FeedOptionsPopup.LEFT_TOP, moreButton);
        } else {
            popupHolder.setTypeAsLocation(FeedOptionsPopup.TYPE_GROUP_FANS_FORWARD, feed, mode);
            popupHolder.showDropdownMenuAt(context, FeedOptionsPopup.LEFT_TOP, moreButton);
        }
    };
}
