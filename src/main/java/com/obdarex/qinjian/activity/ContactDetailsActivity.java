/*
 * Shows the contacts of one device as swipeable pages, with video, voice and chat actions and an
 * edit/delete menu for whichever contact is on screen. onCreate loads the contact list for the
 * device's uid before building the views, because the pager adapter and the offscreen limit read
 * that list. The shared position field starts from the launch intent, follows the page listener
 * and is read by every click handler. refreshViews copies the selected entry into currentContact
 * for the popup code. Contact events go to ContactDetailsEventTask on the UI thread.
 */
package com.obdarex.qinjian.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.telecom.Log;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.controller.ContactController;
import com.obdarex.core.process.db.entity.JyQLoveContact;
import com.obdarex.core.process.db.entity.JyQLoveDeviceInfo;
import com.obdarex.core.process.event.DeviceEvent;
import com.obdarex.qinjian.QinJianApplication;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.fragment.ContactDetailsFragment;
import com.obdarex.qinjian.logic.FriendManager;
import com.obdarex.qinjian.util.ConnectivityChecker;
import com.obdarex.qinjian.util.DensityUtil;
import com.obdarex.qinjian.util.ToastUtils;
import com.obdarex.qinjian.views.DepthPageTransformer;
import com.obdarex.qinjian.views.GalleryViewPager;
import com.obdarex.qinjian.voip.VoipManager;

import java.util.ArrayList;
import java.util.List;

public class ContactDetailsActivity extends QinJianBaseActivity implements View.OnClickListener, View.OnTouchListener {
    private ImageView videoButton;

    private ImageView voiceButton;

    private ImageView chatButton;

    private RelativeLayout backLayout;

    private ImageView settingButton;

    private TextView nameText;

    private GalleryViewPager viewPager;

    private DetailsPagerAdapter pagerAdapter;

    /**
     * Starts empty and is replaced in onCreate by the list for the device's uid; the adapter, the
     * page listener and all click handlers index it with position.
     */
    private List<JyQLoveContact> contacts = new ArrayList<>();

    /**
     * Set only by refreshViews; the popup methods read it, so refreshViews must run before the
     * settings menu opens, which onCreate ensures.
     */
    JyQLoveContact currentContact = null;
    /**
     * Index of the visible page, 0 if the extra is missing; it is also the request code a result
     * must match in onActivityResult.
     */
    int position;

    JyQLoveDeviceInfo deviceInfo;

    PopupWindow popupWindow;
    private TextView editText;
    private TextView deleteText;

    public static void start(Context context, JyQLoveDeviceInfo deviceInfo, int position) {
        Intent intent = new Intent(context, ContactDetailsActivity.class);
        intent.putExtra("key_content", deviceInfo);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceInfo = getIntent().getParcelableExtra("key_content");
        // Uses uid 0 when no device was passed; the activity then finishes straight away and the
        // list is never shown.
        contacts = ContactController.getContacts(deviceInfo == null ? 0L : deviceInfo.getUid());
        position = getIntent().getIntExtra("position", 0);
        Log.i("12345", "position=" + position);
        // Without a device there is nothing to show, so the screen closes before inflating any
        // layout; initViews and refreshViews only run with a non-null deviceInfo.
        if (deviceInfo == null)
            finish();
        else {
            setContentView(R.layout.activity_contact_details);
            initViews();
            refreshViews();
        }
    }

    private void initViews() {
        videoButton = (ImageView) findViewById(R.id.shipin);
        videoButton.setOnClickListener(this);
        // Each action button gets both listeners: onTouch swaps the pressed image and returns
        // false, so the click still reaches onClick.
        videoButton.setOnTouchListener(this);
        voiceButton = (ImageView) findViewById(R.id.yuyin);
        voiceButton.setOnClickListener(this);
        voiceButton.setOnTouchListener(this);
        chatButton = (ImageView) findViewById(R.id.liaotian);
        chatButton.setOnClickListener(this);
        chatButton.setOnTouchListener(this);
        backLayout = (RelativeLayout) findViewById(R.id.back);
        backLayout.setOnClickListener(this);
        settingButton = (ImageView) findViewById(R.id.setting);
        settingButton.setOnClickListener(this);
        nameText = (TextView) findViewById(R.id.name);

        viewPager = (GalleryViewPager) findViewById(R.id.view_pager);
        pagerAdapter = new DetailsPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setPageMargin(20);
        // Keeps every contact's fragment alive, e.g. 5 contacts give a limit of 5; an empty list
        // skips the call.
        if (contacts.size() > 0)
            viewPager.setOffscreenPageLimit(contacts.size());
        // Runs before the change listener is attached, so this first selection does not reach
        // onPageSelected; onCreate calls refreshViews itself instead.
        viewPager.setCurrentItem(position);
        viewPager.setPageTransformer(true, new DepthPageTransformer());
        viewPager.setOnPageChangeListener(new PageChangeListener());

    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int index) {
            position = index;
            refreshViews();
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.setting:
                // The popup is built once, so its edit row and delete background are re-evaluated
                // here for whatever contact is now current.
                refreshPopupWindow();
                int location[] = new int[2];
                v.getLocationOnScreen(location);
                // Puts the popup's right edge 10 dp right of the button's left edge and 30 dp
                // below its top; e.g. if dip2px gives 30 for 10 and the popup width is 381, a
                // button at x 1000 puts the popup at x 649.
                popupWindow.showAtLocation(v, Gravity.NO_GRAVITY,location[0]+DensityUtil.dip2px(this, 10) - popupWindow.getWidth(), location[1]+DensityUtil.dip2px(this, 30));
                break;
            case R.id.shipin:
                long userId = contacts.get(position).getUserId();
                // Type 3 contacts cannot take a video call, so the handler stops with a toast
                // before touching VoipManager.
                if (contacts.get(position).getType() == 3) {
                    ToastUtils.show(R.string.voip_notqinjian);
                    return;
                }
                // A call needs both the VoIP client online and a network connection; when the
                // client is offline it is also released after the toast.
                if (VoipManager.getInstance().isOnline()) {
                    if (ConnectivityChecker.isConnected(this)) {
                        VoipManager.getInstance().startCall(-1L, userId, false);
                    } else {
                        ToastUtils.show(R.string.voip_off_line);
                    }
                } else {
                    ToastUtils.show(R.string.voip_off_line);
                    VoipManager.getInstance().release();
                }
                break;
            case R.id.yuyin:
                // ACTION_CALL dials directly rather than opening the dialer; the phone value is
                // turned into a string for the tel: URI.
                String phone = String.valueOf(contacts.get(position).getPhone());
                startActivity(new Intent(
                        "android.intent.action.CALL",
                        Uri.parse("tel:" + phone)));
                break;
            case R.id.liaotian:
                long friendUserId = contacts.get(position).getUserId();
                // Chat opens only for someone FriendManager lists as a friend; the phone number is
                // passed along as a string.
                if (FriendManager.getInstance().isFriend(friendUserId)) {
                    ChatListActivity.start(this, 4, friendUserId, -1, contacts.get(position).getPhone() + "");
                } else {
                    ToastUtils.show(R.string.qlove_not_friend);
                }
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN and ACTION_UP swap images; on UP the chat button gets ui_xiaoxi, not
        // the ui_liaotian base of its pressed image.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                switch (v.getId()) {
                    case R.id.shipin:
                        videoButton.setImageResource(R.drawable.ui_shipin_pre);
                        break;

                    case R.id.yuyin:
                        voiceButton.setImageResource(R.drawable.ui_yuyin_pre);
                        break;

                    case R.id.liaotian:
                        chatButton.setImageResource(R.drawable.ui_liaotian_pre);
                        break;
                }
                break;

            case MotionEvent.ACTION_UP:
                switch (v.getId()) {
                    case R.id.shipin:
                        videoButton.setImageResource(R.drawable.ui_shipin);
                        break;

                    case R.id.yuyin:
                        voiceButton.setImageResource(R.drawable.ui_yuyin);
                        break;

                    case R.id.liaotian:
                        chatButton.setImageResource(R.drawable.ui_xiaoxi);
                        break;
                }
                break;
        }
        return false;
    }

    /**
     * The voice button depends on the device's phone, not the contact's. Chat shows only for type
     * 2 contacts, and only the other branch sets video visibility, hiding video and voice for the
     * logged-in user's own entry.
     */
    private void refreshViews() {
        if (TextUtils.isEmpty(deviceInfo.getPhone())) {
            voiceButton.setVisibility(View.GONE);
        } else {
            voiceButton.setVisibility(View.VISIBLE);
        }
        currentContact = contacts.get(position);
        nameText.setText(currentContact.getName());
        if (2 != currentContact.getType()) {
            chatButton.setVisibility(View.GONE);
            // No video or voice call to the logged-in user's own entry
            if (currentContact.getUserId() == SessionManager.getInstance().getUid()) {
                videoButton.setVisibility(View.GONE);
                voiceButton.setVisibility(View.GONE);
            } else {
                videoButton.setVisibility(View.VISIBLE);
            }
        } else {
            chatButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Inflates the menu with no parent, 127 dp wide and content-high, and focusable. The edit row
     * shows only for contacts that are not type 2 and whose relation is not "1", and the delete
     * row's background is switched to match.
     */
    protected void createPopupWindow() {
        View popupWindowView = getLayoutInflater().inflate(
                R.layout.activity_details_popupwindow, null, false);
        popupWindow = new PopupWindow(popupWindowView, DensityUtil.dip2px(this, 127),
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        editText = (TextView) popupWindowView.findViewById(R.id.editor);
        deleteText = (TextView) popupWindowView.findViewById(R.id.delete);
        editText.setText(getString(R.string.edit));
        deleteText.setText(getString(R.string.delete_contacts));
        if (2 != currentContact.getType() && !currentContact.getRelation().equals("1")) {
            editText.setVisibility(View.VISIBLE);
            deleteText.setBackground(getDrawable(R.drawable.contact_bg3));
        } else {
            editText.setVisibility(View.GONE);
            deleteText.setBackground(getDrawable(R.drawable.contact_bg5));
        }
        // The three listeners receive this activity; what edit, delete and touching the menu do is
        // handled in those classes.
        editText.setOnClickListener(new ContactDetailsEditClickListener(this));
        deleteText.setOnClickListener(new ContactDetailsDeleteClickListener(this));
        popupWindowView.setOnTouchListener(new ContactDetailsPopupTouchListener(this));
    }

    private void refreshPopupWindow() {
        // The first call builds the window; later calls keep it and only redo the per-contact
        // parts, using the same rule as createPopupWindow.
        if (popupWindow == null) {
            createPopupWindow();
        } else {
            deleteText.setText(getString(R.string.delete_contacts));
            if (2 != currentContact.getType() && !currentContact.getRelation().equals("1")) {
                editText.setVisibility(View.VISIBLE);
                deleteText.setBackground(getDrawable(R.drawable.contact_bg3));
            } else {
                editText.setVisibility(View.GONE);
                deleteText.setBackground(getDrawable(R.drawable.contact_bg5));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An edit screen started with this page's position as request code finished successfully
        if (resultCode == RESULT_OK && requestCode == position) {
            finish();
        }
    }

    @Override
    protected void registerMessageTypes() {
        // messageTypes is inherited from the base activity; these are the types that reach
        // onEvent.
        messageTypes.add(3);
        messageTypes.add(ContactController.EVENT_CONTACT_DELETE);
        messageTypes.add(ContactController.EVENT_CONTACT_UPDATE);
        messageTypes.add(ContactController.EVENT_UNBIND);
    }

    @Override
    public void onEvent(DeviceEvent event) {
        // Each event is handed to a task run on the UI thread so it can touch views and the
        // contact list.
        runOnUiThread(new ContactDetailsEventTask(this, event));
    }

    class DetailsPagerAdapter extends FragmentPagerAdapter {
        public DetailsPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            return ContactDetailsFragment.newInstance(deviceInfo, contacts.get(position), position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            return contacts.size();
        }

        /**
         * POSITION_NONE makes the pager treat every page as changed, so pages are rebuilt whenever
         * notifyDataSetChanged is called after the list changes.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
