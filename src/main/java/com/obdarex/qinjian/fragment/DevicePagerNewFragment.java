/*
 * Shows one device as a pager page: a header with its name, online status, code and phone number,
 * plus buttons for video call, phone call, chat and a popup that leads to further device screens.
 * Device info arrives as a Parcelable argument read in onCreate, and setDeviceInfo can replace it
 * later. refreshView redraws the header and buttons from whatever deviceInfo holds. A
 * DeviceEventHandler is registered with the DeviceEventManager singleton from onCreate until
 * onDestroy, and device events reaching onDeviceStatusChanged are posted to uiHandler. Resuming
 * the fragment, or the page becoming visible, asks ContactController to refresh the device by its
 * code.
 */
package com.obdarex.qinjian.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.DeviceMessage;
import com.obdarex.core.process.db.entity.JyQLoveDeviceInfo;
import com.obdarex.core.process.event.DeviceEvent;
import com.obdarex.core.process.controller.ContactController;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.ChatListActivity;
import com.obdarex.qinjian.activity.NoFamilyContactActivity;
import com.obdarex.qinjian.activity.QLoveAllContactsActivity;
import com.obdarex.qinjian.activity.QLoveAppsActivity;
import com.obdarex.qinjian.activity.QLoveCommonContactActivity;
import com.obdarex.qinjian.activity.QLoveMusicActivity;
import com.obdarex.qinjian.activity.QLoveSettingActivity;
import com.obdarex.qinjian.activity.QinJianMainActivity;
import com.obdarex.qinjian.activity.QloveAllCalendarActivity;
import com.obdarex.qinjian.image.ImageHelper;
import com.obdarex.qinjian.manager.DeviceEventManager;
import com.obdarex.qinjian.util.ConnectivityChecker;
import com.obdarex.qinjian.util.DensityUtil;
import com.obdarex.qinjian.util.ToastUtils;
import com.obdarex.qinjian.views.RoundedImageView;
import com.obdarex.qinjian.voip.VoipManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own click listener, so a single onClick switch on view id serves both the
 * page's buttons and the rows of the popup.
 */
@SuppressLint("ValidFragment")
public class DevicePagerNewFragment extends QinJianBaseFragment implements View.OnClickListener {

    /**
     * Unread-chat badge icon and count; refreshView shows both only when hasUnreadMessage finds a
     * non-zero count.
     */
    private ImageView chatDotIcon;
    private TextView chatDotText;
    /**
     * Set in onCreate by casting the host activity, so any host other than QinJianMainActivity
     * fails there; it is used for popup sizing, the shadow overlay and starting the detail
     * activities.
     */
    QinJianMainActivity mainActivity;
    /**
     * refreshView tolerates null here, but onResume, updateChatIcon, showMorePopup and onClick all
     * dereference it.
     */
    JyQLoveDeviceInfo deviceInfo;

    private View rootView;
    private RoundedImageView avatarView;
    private TextView titleText, numberText;
    private ImageView  voiceIcon;
    private View videoPanel, phonePanel, morePanel, chatPanel,mainContent;
    private ImageView videoIcon, chatIcon;
    /**
     * Non-null only while a popup built by showMorePopup is alive; dismissPopup sets it back to
     * null.
     */
    private PopupWindow popupWindow;
    private TextView popTitle;

    private View allContactsLayout, playGameLayout, notificationLayout;
    private View deviceInfoLayout, deviceInfoAdminLayout;
    private View musicStoreLayout, favoriteContactsLayout,
            favoriteAppLayout, settingLayout;
    private View adminContactPanel, commonContactPanel;

    private final int modeCommon = 0, modeAdmin = 1, modeDefault = 1;

    /**
     * Searched by hasUnreadMessage for this device's entry; while it is empty the unread badge
     * stays hidden.
     */
    List<DeviceMessage> messageList = new ArrayList<>();


    /**
     * Added to DeviceEventManager in onCreate and removed in onDestroy; the two calls must stay
     * paired so the singleton drops its reference to this fragment.
     */
    private DeviceEventManager.DeviceEventCallback deviceListener = new DeviceEventHandler(this);
    /**
     * Last unread count found by hasUnreadMessage, shown as the badge text.
     */
    private long unreadCount = 0;

    /**
     * Stores the device info in the arguments bundle under "JyQLoveDeviceInfo", the key onCreate
     * reads back; unlike a plain field, arguments are restored when the system re-creates the
     * fragment.
     */
    public static Fragment newInstance(JyQLoveDeviceInfo info) {

        DevicePagerNewFragment fragment = new DevicePagerNewFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("JyQLoveDeviceInfo", info);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Adds three message types to the inherited messageTypes list: two numeric codes and
     * ContactController.EVENT_DEVICE_INFO.
     */
    @Override
    protected void registerPermissions() {
        messageTypes.add(40997);
        messageTypes.add(ContactController.EVENT_DEVICE_INFO);
        messageTypes.add(3);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeviceEventManager.getInstance().addCallback(deviceListener);
        // getArguments is non-null only when the fragment was built through newInstance; any other
        // construction fails here.
        deviceInfo = getArguments().getParcelable("JyQLoveDeviceInfo");
        mainActivity = (QinJianMainActivity) this.getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with a null parent, so the root's layout parameters are not resolved against
        // the container; rootView must be assigned before initViews runs its lookups.
        rootView = inflater.inflate(R.layout.device_pager_new, null);
        initViews();
        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Asks for fresh device data on every resume, keyed by the device code.
        ContactController.refreshDevice(deviceInfo.getCode());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The isAdded check skips the refresh while the fragment is not attached to an activity,
        // when deviceInfo may not have been read yet.
        if (isVisibleToUser && isAdded()){
            ContactController.refreshDevice(deviceInfo.getCode());
        }
    }

    /**
     * Looks up the page's views and routes their clicks to onClick; each panel and its icon share
     * an onClick case, so tapping either does the same thing.
     */
    private void initViews() {
        avatarView = (RoundedImageView) rootView.findViewById(R.id.avatar_iv);
        titleText = (TextView) rootView.findViewById(R.id.device_title);
        numberText = (TextView) rootView.findViewById(R.id.device_number_tv);
        morePanel = rootView.findViewById(R.id.gengduo_panel);
        videoPanel = rootView.findViewById(R.id.shipin_panel);
        phonePanel = rootView.findViewById(R.id.dianhua_panel);
        chatPanel = rootView.findViewById(R.id.liaotian_panel);
        chatDotIcon = (ImageView) rootView.findViewById(R.id.liaotian_dian_iv);
        chatDotText = (TextView) rootView.findViewById(R.id.liaotian_dian_tv);
        mainContent = rootView.findViewById(R.id.device_pager_main_content);

        videoIcon = (ImageView) rootView.findViewById(R.id.shipin_iv);
        voiceIcon = (ImageView) rootView.findViewById(R.id.yuyin_iv);
        chatIcon = (ImageView) rootView.findViewById(R.id.liaotian_iv);
        // Sets the chat icon once from the initial deviceInfo, before any refreshView call.
        updateChatIcon();
        avatarView.setOnClickListener(this);
        morePanel.setOnClickListener(this);
        videoPanel.setOnClickListener(this);
        phonePanel.setOnClickListener(this);
        chatPanel.setOnClickListener(this);
        videoIcon.setOnClickListener(this);
        chatIcon.setOnClickListener(this);
        voiceIcon.setOnClickListener(this);
    }


    /**
     * Builds a fresh popup on every call: the layout is inflated again and every row's listener is
     * rebound, so nothing from an earlier popup is reused.
     */
    private void showMorePopup() {
        View contentView = View.inflate(getContext(), R.layout.devicepager_gengduo_layout,null);
        popTitle = (TextView) contentView.findViewById(R.id.device_pop_title);
        deviceInfoLayout = contentView.findViewById(R.id.device_info_layout);
        deviceInfoAdminLayout = contentView.findViewById(R.id.device_info_admin_layout);
        allContactsLayout = contentView.findViewById(R.id.device_all_contacts_layout);
        playGameLayout = contentView.findViewById(R.id.play_game_layout);
        notificationLayout = contentView.findViewById(R.id.create_notification_layout);
        musicStoreLayout = contentView.findViewById(R.id.music_store_layout);
        favoriteContactsLayout = contentView.findViewById(R.id.device_favorite_contacts_layout);
        favoriteAppLayout = contentView.findViewById(R.id.device_favorite_app_layout);
        settingLayout = contentView.findViewById(R.id.else_setting_layout);
        adminContactPanel =  contentView.findViewById(R.id.device_pager_admin_contact);
        commonContactPanel =  contentView.findViewById(R.id.device_pager_common_contact);

        // The remark wins when non-empty; otherwise the device name is used.
        String name =  TextUtils.isEmpty(deviceInfo.getRemark())? deviceInfo.getName() :deviceInfo.getRemark();
        // The title is the about_device_info string followed by the name in double quotes.
        String str =  getResources().getString(R.string.about_device_info)+"\""+ name +"\"";
        popTitle.setText(str);
        // Any earlier popup is dismissed first and the field cleared, so for a role other than 0
        // or 1 popupWindow stays null and the check below returns.
        dismissPopup();
        // Role 0 shows the common contact panel in a popup 136dp tall; role 1 shows the admin
        // panel at 216dp. Width -1 is MATCH_PARENT and the final true makes the popup focusable.
        if(deviceInfo.getRole() == 0){
            adminContactPanel.setVisibility(View.GONE);
            commonContactPanel.setVisibility(View.VISIBLE);
            popupWindow = new PopupWindow(contentView,-1, DensityUtil.dip2px(mainActivity,136f),true);
        }else if(deviceInfo.getRole() == 1){
            adminContactPanel.setVisibility(View.VISIBLE);
            commonContactPanel.setVisibility(View.GONE);
            popupWindow = new PopupWindow(contentView,-1,DensityUtil.dip2px(mainActivity,216f),true);

        }
        // Unknown roles end here with no popup, which onClick also checks before showing anything.
        if (popupWindow == null) {
            return;
        }
        popupWindow.setOnDismissListener(new PopupDismissListener(this));
        deviceInfoLayout.setOnClickListener(this);
        deviceInfoAdminLayout.setOnClickListener(this);
        allContactsLayout.setOnClickListener(this);
        playGameLayout.setOnClickListener(this);
        notificationLayout.setOnClickListener(this);
        musicStoreLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        favoriteContactsLayout.setOnClickListener(this);
        favoriteAppLayout.setOnClickListener(this);
        // Gives the popup a non-null background; on older platform versions a PopupWindow without
        // one is not dismissed by outside touches or Back.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

    }

    /**
     * Only stores the new info and sends message 1 to uiHandler; it touches no views itself.
     */
    public void setDeviceInfo(JyQLoveDeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
        uiHandler.sendEmptyMessage(1);
    }

    private void updateChatIcon() {

        // The friend-style chat icon is used when the type is 3 or the role is 0, e.g. type 1 with
        // role 1 gets ui_liaotian_click.
        if (deviceInfo.getType() == 3 || deviceInfo.getRole() == 0)
            chatIcon.setBackgroundResource(R.drawable.ui_liaotian_friend_click);
        else
            chatIcon.setBackgroundResource(R.drawable.ui_liaotian_click);
    }

    /**
     * Redraws the page from deviceInfo; with null info it only clears the title and number texts.
     */
    final void refreshView() {

        if (deviceInfo == null) {

            clearTexts();
            return;
        }

        updateChatIcon();
        // Role 0 gets the second background and the common video icon, role 1 the standard pair;
        // any other role keeps whatever drawables were set before.
        if (deviceInfo.getRole() == 0) {
            mainContent.setBackgroundResource(R.drawable.main_panel_backgroud_new2);
            videoIcon.setImageResource(R.drawable.ui_shipin_click_common);
        } else if(deviceInfo.getRole() == 1) {
            mainContent.setBackgroundResource(R.drawable.main_panel_backgroud_new);
            videoIcon.setImageResource(R.drawable.ui_shipin_click);
        }

        // The phone panel is hidden when there is no number; onClick still guards the empty case
        // with a toast.
        if (TextUtils.isEmpty(deviceInfo.getPhoneNumber())) {
            phonePanel.setVisibility(View.GONE);
        } else {
            phonePanel.setVisibility(View.VISIBLE);
        }

        // The badge views are null until initViews has run.
        if (chatDotIcon != null) {

            // hasUnreadMessage also updates unreadCount, so the badge text shows the value it has
            // just found.
            if(hasUnreadMessage()){
                chatDotIcon.setVisibility(View.VISIBLE);
                chatDotText.setVisibility(View.VISIBLE);
                chatDotText.setText(String.valueOf(unreadCount));
            } else {
                chatDotIcon.setVisibility(View.GONE);
                chatDotText.setVisibility(View.GONE);
            }
        }
        String remark = deviceInfo.getRemark();
        String number = deviceInfo.getPhoneNumber();
        String code = deviceInfo.getCode();
        String selfName = deviceInfo.getName();

        if (remark == null || remark.equals("")) {
            remark = selfName;
        }
        SpannableString title ;
        int color;
        // Online status 1 appends the online string in green; any other value appends the offline
        // string in blue.
        if(deviceInfo.getOnlineStatus() == 1){
             title= new SpannableString(remark +
                    getResources().getString(R.string.online));
            color = getResources().getColor(android.R.color.holo_green_light);
        } else {
            title= new SpannableString(remark +
                    getResources().getString(R.string.offline));
            color = getResources().getColor(android.R.color.holo_blue_bright);
        }
        // The coloured, smaller span covers the last "[" through the last "]" of the title, so the
        // status strings must contain both brackets; with no "[" the start is -1 and setSpan
        // throws. For example, "Mom" plus a status of "[online]" gives start 3 and end 11.
        int start = title.toString().lastIndexOf("[");
        int end = title.toString().lastIndexOf("]") + 1;
        title.setSpan(new ForegroundColorSpan(color),start,end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        title.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(getContext(),10f)),start,end,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        titleText.setText(title);
        // Without a phone number only the code is shown; otherwise it is "code, number", e.g.
        // "A123, 5550100".
        if (number == null || number.equals("")) {
            numberText.setText(code);
        } else {
            numberText.setText(code + ", " + number);
        }

        // The avatar is loaded through ImageHelper's no-cache call, with button_niming_n_s as the
        // placeholder.
        ImageHelper.displayImageNoCache(deviceInfo.getAvatarUrl(), R
                .drawable.button_niming_n_s, avatarView);
    }

    private void clearTexts() {
        titleText.setText("");
        numberText.setText("");
    }

    @Override
    public void onClick(View view) {

        Intent intent = null;
        switch (view.getId()) {

            case R.id.shipin_panel:
            case R.id.shipin_iv:
                // A call starts only when VoipManager reports online and the device has a network
                // connection; with no network only a toast is shown, and when VoIP is offline a
                // reconnect is also requested so a later tap can succeed.
                if (VoipManager.getInstance().isOnline()) {
                    if(! ConnectivityChecker.isConnected(getContext())){
                        ToastUtils.show(R.string.voip_off_line);
                    } else {
                        VoipManager.getInstance().startCall(-1l, deviceInfo.getUserId(), false);
                    }
                } else {
                    ToastUtils.show(R.string.voip_off_line);
                    VoipManager.getInstance().reconnect();
                }
                break;
            case R.id.gengduo_panel:
                showMorePopup();
                // showMorePopup leaves popupWindow null for unknown roles, so nothing is shown.
                if (popupWindow == null) {
                    break;
                }
                // Places the popup's top edge at the screen height minus the popup height so that
                // it sits on the bottom edge, e.g. 1920 - 432 puts the top at y=1488.
                int screenHeigtht = this.getActivity().getWindowManager().getDefaultDisplay().getHeight();
                popupWindow.showAtLocation(this.getView(), Gravity.NO_GRAVITY, 0, screenHeigtht - popupWindow.getHeight());
                // Turns on the host's shadow overlay while the popup is showing.
                mainActivity.setShadowVisible(true);

                break;

            case R.id.liaotian_iv:
            case R.id.liaotian_panel:
                // Opens the chat list with the constant 4, the device's user id, -1 and its phone
                // number.
                ChatListActivity.start(getContext(), 4, deviceInfo.getUserId(), -1l, deviceInfo.getPhoneNumber());
                break;
            case R.id.yuyin_iv:
            case R.id.dianhua_panel:
                String number = deviceInfo.getPhoneNumber();
                // With no number only a toast is shown; otherwise ACTION_CALL dials directly,
                // which needs the CALL_PHONE permission.
                if (number == null || number.equals("")) {
                    ToastUtils.show("该联系人暂无手机号");
                } else {
                    intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                            + deviceInfo.getPhoneNumber()));
                    startActivity(intent);
                }
                break;
            // Every popup row dismisses the popup before opening its screen for this device from
            // mainActivity.
            case R.id.device_all_contacts_layout:
                dismissPopup();
                QLoveAllContactsActivity.start(mainActivity,deviceInfo);
                break;
            case R.id.create_notification_layout:
                dismissPopup();
                QloveAllCalendarActivity.start(mainActivity,deviceInfo);
                break;
            case R.id.music_store_layout:
                dismissPopup();
                QLoveMusicActivity.start(mainActivity,deviceInfo);
                break;
            case R.id.device_favorite_contacts_layout:
                dismissPopup();
                QLoveCommonContactActivity.start(mainActivity,deviceInfo);
                break;
            case R.id.device_favorite_app_layout:
                dismissPopup();
                QLoveAppsActivity.start(mainActivity,deviceInfo);
                break;
            case R.id.else_setting_layout:
                dismissPopup();
                QLoveSettingActivity.start(mainActivity,deviceInfo);
                break;
            // Both device-info rows, the admin one and the common one, open the same screen, which
            // also receives the current account.
            case R.id.device_info_admin_layout:
            case R.id.device_info_layout:
                dismissPopup();
                NoFamilyContactActivity.start(mainActivity, deviceInfo, mainActivity.getCurrentAccount());
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // Pairs with addCallback in onCreate.
        DeviceEventManager.getInstance().removeCallback(deviceListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    // Looks up the unread count of the first message entry belonging to this device.
    private boolean hasUnreadMessage() {

        // unreadCount changes only when a matching entry is found: a match with count 0 returns
        // false and sets unreadCount to 0, while no match returns false and keeps the old value.
        if (messageList != null) {
            for (DeviceMessage message : messageList) {
                if (message.getUserId() == deviceInfo.getUserId()) {
                    unreadCount = message.getUnreadCount();
                    return (unreadCount != 0);
                }
            }
        }
        return false;
    }


    @Override
    public void onDeviceStatusChanged(DeviceEvent event) {
        // Device events are handed to uiHandler as a DeviceEventRunnable, so the view work runs on
        // the handler's thread instead of the caller's.
        uiHandler.post(new DeviceEventRunnable(this,event));
    }

    /**
     * The initializer runs at construction, so the handler exists before setDeviceInfo or
     * onDeviceStatusChanged can use it.
     */
    Handler uiHandler = new DeviceRefreshHandler(this);

    /**
     * Focus is released before dismissing, and the field is nulled so that showMorePopup and
     * onClick can tell that no popup exists.
     */
    public void dismissPopup(){
        if(popupWindow != null){
            popupWindow.setFocusable(false);
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

}
