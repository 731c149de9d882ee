/*
 * Builds the user's own profile page: a list whose header holds the user's row, shortcut rows, and
 * sections that stay hidden. onCreateView looks up the views first and then creates the adapter.
 * Each resume sends a single-uid request for the session uid and a group refresh. onInit adds four
 * ids to the inherited eventIds collection, and onAck hands each response to UserInfoUpdateTask on
 * the UI thread. refreshIfReady posts UserInfoPendingTask only when both contacts and userProfiles
 * are non-null.
 */
package com.obdarex.qinjian.fragment;

import android.os.Bundle;
import android.support.v4.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.db.entity.ContactInfo;
import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.db.entity.Group;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.sender.GroupCommands;
import com.obdarex.core.process.sender.UidListSender;
import com.obdarex.qinjian.QinJianApplication;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.ChatListActivity;
import com.obdarex.qinjian.activity.SettingsActivity;
import com.obdarex.qinjian.activity.UserDataActivity;
import com.obdarex.qinjian.activity.UserQRCodeActivity;
import com.obdarex.qinjian.adapter.IdentityListAdapter;
import com.obdarex.qinjian.views.LeftImageTextRightImageLayout;
import com.obdarex.qinjian.views.TitleLayout;

import java.util.List;

public class UserInfoFragment extends QinJianBaseFragment implements View.OnClickListener {

    private ListView infoList;
    IdentityListAdapter infoAdapter;
    private RelativeLayout myInfoLayout;
    private LeftImageTextRightImageLayout collectionLayout;
    private LeftImageTextRightImageLayout myQrLayout;
    private LeftImageTextRightImageLayout settingsLayout;
    private LeftImageTextRightImageLayout helperLayout;
    private TitleLayout titleLayout;
    ImageView avatarView;
    TextView nameView;
    /**
     * Read from SessionManager in initData and sent with the uid request on every resume. onResume
     * runs after onCreateView, so the value is set by then.
     */
    long userId;
    ContactInfo currentUser;
    View operateView;
    View worldLayout;
    TextView worldNameView;
    ImageView worldAvatarView;
    /**
     * contacts and userProfiles both start null. refreshIfReady does nothing until neither is
     * null.
     */
    List<Contact> contacts;
    LongSparseArray<Group> userProfiles;
    Contact contact;

    public static UserInfoFragment newInstance() {
        UserInfoFragment fragment = new UserInfoFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_user_info, container, false);
        // initViews must run before initData, because initData sets the adapter on infoList, which
        // initViews looks up and gives a header.
        initViews(contentView);
        initData();
        return contentView;
    }


    private void initData() {

        userId = SessionManager.getInstance().getUid();
        infoAdapter = new IdentityListAdapter(host);
        // The adapter is set after the header was added, which follows ListView's rule on older
        // Android versions that headers come before setAdapter.
        infoList.setAdapter(infoAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        UidListSender.sendSingleUidRequest(userId);
        GroupCommands.requestGroupRefresh();
    }

    private void initViews(View contentView) {
        infoList = (ListView) contentView.findViewById(R.id.userinfo_info_list);
        // Inflated with the application context and no parent, so the root's layout_ attributes
        // are not resolved against a parent here; addHeaderView then attaches the view to the
        // list.
        View layoutView = LayoutInflater.from(QinJianApplication.getInstance2()).inflate(R.layout.fragment_user_info_header, null, false);
        myInfoLayout = (RelativeLayout) layoutView.findViewById(R.id.userinfo_my_layout);
        infoList.addHeaderView(layoutView);

        avatarView = (ImageView) layoutView.findViewById(R.id.user_item_left_avatar);
        nameView = (TextView) layoutView.findViewById(R.id.user_item_left_text);

        collectionLayout = (LeftImageTextRightImageLayout) layoutView.findViewById(R.id.userinfo_collection_layout);
        myQrLayout = (LeftImageTextRightImageLayout) layoutView.findViewById(R.id.userinfo_myre_layout);
        settingsLayout = (LeftImageTextRightImageLayout) layoutView.findViewById(R.id.userinfo_setting_layout);
        helperLayout = (LeftImageTextRightImageLayout) layoutView.findViewById(R.id.userinfo_qj_helper_layout);

        myInfoLayout.setBackgroundResource(R.color.g9);
        collectionLayout.setBackgroundResource(R.color.g9);
        myQrLayout.setBackgroundResource(R.color.g9);
        settingsLayout.setBackgroundResource(R.color.g9);
        helperLayout.setBackgroundResource(R.color.g9);

        collectionLayout.setLeftImageResource(R.drawable.icon_shoucang_n_m);
        myQrLayout.setLeftImageResource(R.drawable.icon_erweima_n_m);
        settingsLayout.setLeftImageResource(R.drawable.icon_shezhi_n_m);
        helperLayout.setLeftImageResource(R.drawable.icon_xiaoguanjia_n_m);

        collectionLayout.setLeftText(getActivity().getResources().getString(R.string.user_collect));
        myQrLayout.setLeftText(getActivity().getResources().getString(R.string.user_qr_code));
        settingsLayout.setLeftText(getActivity().getResources().getString(R.string.user_settings));
        helperLayout.setLeftText(getActivity().getResources().getString(R.string.user_qj_helper));

        myInfoLayout.setOnClickListener(this);
        collectionLayout.setOnClickListener(this);
        myQrLayout.setOnClickListener(this);
        settingsLayout.setOnClickListener(this);
        helperLayout.setOnClickListener(this);

        // The collection row is built and given this listener like the others but stays hidden.
        // onClick has no case for its id.
        collectionLayout.setVisibility(View.GONE);
        initTitle(contentView);

        operateView = layoutView.findViewById(R.id.userinfo_qj_info_operate);
        worldLayout = layoutView.findViewById(R.id.userinfo_qj_world_layout);
        worldNameView = (TextView)layoutView.findViewById(R.id.listitem_worldidentity_username);
        worldAvatarView = (ImageView) layoutView.findViewById(R.id.listitem_worldidentity_avatar);
        // The world-identity row gets its own click listener holding this fragment, then stays
        // hidden along with the operate view.
        worldLayout.setOnClickListener(new UserInfoGroupClickListener(this));
        //运营功能
        operateView.setVisibility(View.GONE);
        worldLayout.setVisibility(View.GONE);
    }

    private void initTitle(View rootView) {
        titleLayout = (TitleLayout) rootView.findViewById(R.id.titlebar);
        titleLayout.setMiddleTextSimple(getResources().getString(R.string.chat_self), 0, null);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked row's id. An id with no case, such as the collection row's,
        // does nothing.
        switch (v.getId()) {
            case R.id.userinfo_my_layout:
                UserDataActivity.start(host);
                break;
            case R.id.userinfo_myre_layout:
                UserQRCodeActivity.start(host);
                break;
            case R.id.userinfo_setting_layout:
                SettingsActivity.start(host);
                break;
            case R.id.userinfo_qj_helper_layout:
                // The helper row opens a chat with fixed argument values.
                ChatListActivity.startChat(host, 3, 10000L, -1L);
                break;
        }
    }

    @Override
    protected void onInit() {
        // These four ids go into the inherited eventIds collection.
        eventIds.add(8193);
        eventIds.add(4126);
        eventIds.add(4097);
        eventIds.add(4098);
    }

    @Override
    public void onAck(final ResponseEntity re) {
        // onAck does no work itself: UserInfoUpdateTask receives this fragment and the response
        // and runs on the UI thread through host.
        host.runOnUiThread(new UserInfoUpdateTask(this, re));
    }

    /**
     * synchronized so that callers on different threads check the pair of fields one at a time.
     * While either field is null nothing is posted; once both are set, every call posts a new
     * task.
     */
    final synchronized void refreshIfReady() {
        if (contacts != null && userProfiles != null) {
            host.runOnUiThread(new UserInfoPendingTask(this));
        }
    }
}
