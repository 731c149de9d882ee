/*
 * Shows a device's common contacts on an eight-slot circle menu and lists their keys in a
 * ListView. onCreate asks ContactController for the device's contacts. Each event of the two
 * registered types reloads the favourite contacts from ContactController and, on the UI thread,
 * redraws the slot avatars through refreshSlots and the list through refreshContactNames. Tapping
 * a position records its slot in pendingSlot and opens a dialog. A filled slot can be cleared with
 * setCommonContact or replaced, and an empty slot can be filled; both of these use
 * QLoveOneMenuDeviceContactActivity. onActivityResult writes the chosen contact, or a group, into
 * that slot.
 */
package com.obdarex.qinjian.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdarex.core.process.event.CallEvent;
import com.obdarex.core.process.controller.ContactController;
import com.obdarex.core.process.db.entity.JyQLoveContact;
import com.obdarex.core.process.db.entity.JyQLoveDeviceInfo;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.adapter.QLoveCommonContactAdapter;
import com.obdarex.qinjian.manager.DeviceConnectionManager;
import com.obdarex.qinjian.util.HintDialog;
import com.obdarex.core.log.Logger;
import com.obdarex.qinjian.util.PinyinHelper;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.ToastUtils;
import com.obdarex.qinjian.views.CircleMenuLayout;
import com.obdarex.qinjian.views.EmptyProgressLayout;
import com.obdarex.qinjian.views.TitleLayout;

import java.util.ArrayList;
import java.util.List;

public class QLoveCommonContactActivity extends QinJianBaseActivity implements View.OnClickListener,
        CircleMenuLayout.ItemClickListener {
    private static final String TAG = "QLoveCommonContactActivity";

    /**
     * Result code for a group pick; onActivityResult stores the returned group in the pending slot
     * as type 4.
     */
    private static int REQUEST_PICK_GROUP = 2;

    private TitleLayout titleLayout;
    private CircleMenuLayout circleMenu;

    /** The device travels under "key_content_1", the key onCreate reads. */
    public static void start(Context context, JyQLoveDeviceInfo deviceInfo) {
        Intent intent = new Intent(context, QLoveCommonContactActivity.class);
        intent.putExtra("key_content_1", deviceInfo);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceInfo = getIntent().getParcelableExtra("key_content_1");
        if (deviceInfo == null) {
            finish();
        } else {
            setContentView(R.layout.activity_qlove_common_contact);
            initViews();
            // Layout and views are set up before the request, so the event that answers it finds
            // them ready.
            requestContacts();
        }
    }

    EmptyProgressLayout emptyView;
    ListView listView;
    PinyinHelper contactHelper;
    QLoveCommonContactAdapter adapter;
    JyQLoveDeviceInfo deviceInfo;
    TextView hintText;
    RelativeLayout hintLayout;

    private void initViews() {
        initTitleBar();
        // Eight entries by menu position. null means the slot is empty, and "" means the slot is
        // filled but has no avatar; onItemClick relies on this difference.
        slotNames = new String[8];
        circleMenu = (CircleMenuLayout) findViewById(R.id.qlove_common_contact_circlemenulayout);
        emptyView = (EmptyProgressLayout) findViewById(R.id.emptyprogressview);
        emptyView.showLoading();
        circleMenu.setImageUrls(slotNames);
        circleMenu.setItemClickListener(this);
        contactHelper = PinyinHelper.getInstance();
        listView = (ListView) findViewById(R.id.qlove_common_contact_list);
        adapter = new QLoveCommonContactAdapter(this);
        adapter.setInviteCallback(adapterListener);
        listView.setAdapter(adapter);
        hintText = (TextView) findViewById(R.id.qlove_manager_top_title_hint);
        hintLayout = (RelativeLayout) findViewById(R.id.qlove_manager_top_title_hint_layout);
    }

    @Override
    protected void registerMessageTypes() {
        // These are the two event types onEvent reacts to.
        messageTypes.add(ContactController.EVENT_CONTACT_LIST);
        messageTypes.add(ContactController.EVENT_COMMON_CONTACT);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Replaced with ContactController's favourite contacts on every event.
     */
    List<JyQLoveContact> contacts = new ArrayList<>();

    private void requestContacts() {
        ContactController
                .requestContacts(deviceInfo.getUid(), 0L);
    }

    private void initTitleBar() {
        titleLayout = (TitleLayout) findViewById(R.id.titlebar);
        titleLayout.setLeftImage(R.drawable.button_back_n_m, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleLayout.setMiddleTextSimple(AppUtils.getResString(R.string.qlove_onesetmenu_common_contacts), 0, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    int pendingSlot = -1;

    @Override
    public void onClick(View v) {
        if (isQuickClick(v)) {
            return;
        }

    }

    @Override
    public void onEvent(final CallEvent ev) {
        // Only a slot change triggers a new request. Every event still reloads the contacts below.
        if (ev.getType() == ContactController.EVENT_COMMON_CONTACT) {
            // A slot changed: the list is asked again.
            requestContacts();
        }
        // Read before posting, so the UI runnable draws the list taken at event time.
        contacts = ContactController.getFavouriteContacts(deviceInfo.getUid());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Closes the loading dialog shown after a setCommonContact call.
                dismissLoading();
                emptyView.hideAll();
                refreshSlots();
                refreshContactNames();
            }
        });
    }

    /**
     * Returns the first contact whose slot equals slot, or null when there is none or contacts is
     * null.
     */
    private JyQLoveContact findContactBySlot(int slot) {
        if (contacts != null) {
            for (JyQLoveContact c : contacts) {
                if (slot == c.getSlot()) {
                    return c;
                }
            }
        }
        return null;
    }

    @Override
    public void onItemClick(View view, int pos) {
        if (!DeviceConnectionManager.getInstance(deviceInfo.getUid()).isOnline()) {
            ToastUtils.show(R.string.qlove_onesetmenu_not_online);
        } else {
            // Menu position to device slot; refreshSlots uses the reverse map.
            pendingSlot = (Integer) AppUtils.getSlotByPosition().get(pos);
            // Any non-null name, even "", means a contact occupies this position.
            if (slotNames[pos] != null) {
                dialog = new HintDialog(this).showAvatarSelectDialog(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }, AppUtils.getResString(R.string.qlove_common_contact_dialog_title1), null, null,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                JyQLoveContact contact = findContactBySlot(pendingSlot);
                                if (contact != null) {
                                    // The slot is cleared by sending an empty key, group id 0 and
                                    // an empty avatar, keeping the contact's type.
                                    ContactController.setCommonContact(deviceInfo.getUid(), "", 0L,
                                            pendingSlot, contact.getType(), "");
                                    showLoadingDialog(false);
                                }
                                dialog.dismiss();
                            }
                        },
                        AppUtils.getResString(R.string.delete), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Replacing reuses the same pick flow as filling; the result
                                // overwrites pendingSlot's contact.
                                QLoveOneMenuDeviceContactActivity.start(QLoveCommonContactActivity.this,
                                        deviceInfo, REQUEST_PICK_CONTACT);
                            }
                        });
            } else {
                dialog = new HintDialog(this).showAvatarSelectDialog(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }, AppUtils.getResString(R.string.qlove_common_contact_dialog_title1), null, null,
                        null, null, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                QLoveOneMenuDeviceContactActivity.start(QLoveCommonContactActivity.this,
                                        deviceInfo, REQUEST_PICK_CONTACT);
                            }
                        });
            }

            dialog.show();
        }
    }

    static int REQUEST_PICK_CONTACT = 1;
    HintDialog dialog;

    private QLoveGroupInviteActivity.InviteCallback adapterListener
            = new QLoveGroupInviteActivity.InviteCallback() {

        @Override
        public void sendPicked(List<? extends JyQLoveContact> ps) {
            if (ps != null) {
                pickedContacts = new ArrayList<>(ps);
            } else {
                pickedContacts.clear();
            }
        }

        @Override
        public void addPicked(JyQLoveContact p) {
            // contains uses equals, so the same contact is never added twice.
            if (!pickedContacts.contains(p)) {
                pickedContacts.add(p);
            }
        }

        @Override
        public void removePicked(JyQLoveContact p) {
            pickedContacts.remove(p);
        }

        @Override
        public void groupPicked(long gid) {
        }

        @Override
        public void pickContactCount(int count) {
        }
    };
    List<JyQLoveContact> pickedContacts = new ArrayList<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the first selected contact is used, and any others are ignored.
        if (requestCode == REQUEST_PICK_CONTACT && resultCode == RESULT_OK && data != null) {
            Logger.d(TAG, TAG + ":onActivityResult:CONTACTS");

            List<JyQLoveContact> selectedContacts = data
                    .getParcelableArrayListExtra("key_contents");
            if (selectedContacts != null && !selectedContacts.isEmpty() && pendingSlot >= 0) {
                JyQLoveContact contact = selectedContacts.get(0);
                if (contact != null) {
                    ContactController.setCommonContact(deviceInfo.getUid(), contact.getKey(), contact.getTarGid(), pendingSlot,
                            contact.getType(), contact.getAvatarPath());
                    showLoadingDialog(false);
                }
                // Reset only when a usable selection arrived, so an empty result leaves the slot
                // pending.
                pendingSlot = -1;
            }
        } else if (requestCode == REQUEST_PICK_GROUP && resultCode == RESULT_OK && data != null) {
            // A missing gid defaults to 0, which fails the gid > 0 check, so nothing is sent.
            long gid = data.getLongExtra("key_gid", 0L);
            String content = data.getStringExtra("key_avatarpath");
            if (gid > 0 && pendingSlot >= 0) {
                // Type 4 marks a group entry
                ContactController.setCommonContact(deviceInfo.getUid(), "", gid, pendingSlot,
                        4, content);
                showLoadingDialog(false);
            }
            pendingSlot = -1;
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private String[] slotNames = null;

    /**
     * Returns the lowest slot from 0 to 7 that no contact occupies. Example: contacts in slots 0,
     * 1 and 3 give 2.
     */
    final int findFreeSlot() {
        for (int i = 0; i <= 7; i++) {
            boolean found = false;
            for (JyQLoveContact c : contacts) {
                if (i == Integer.valueOf(c.getSlot())) {
                    found = true;
                }
            }
            if (!found) {
                return i;
            }
        }
        // Reaching this line means all eight slot values are taken. That needs at least eight
        // contacts, so 7 is returned.
        return contacts.size() >= 8 ? 7 : 0;
    }

    final void refreshSlots() {
        // A fresh array, so slots that were cleared go back to null.
        slotNames = new String[8];
        if (contacts != null) {
            for (int i = 0; i < contacts.size(); i++) {
                JyQLoveContact c = contacts.get(i);
                if (c != null && !TextUtils.isEmpty(c.getAvatarPath())) {
                    // The contact's slot is mapped to its menu position before storing the avatar.
                    slotNames[(Integer) AppUtils.getPositionBySlot().get(c.getSlot())] = c.getAvatarPath();
                } else {
                    slotNames[(Integer) AppUtils.getPositionBySlot().get(c.getSlot())] = "";
                }
            }
        }
        circleMenu.setImageUrls(slotNames);
    }

    List<JyQLoveContact> pendingContacts = new ArrayList<>();
    ArrayList<String> contactKeys = new ArrayList<>();

    final void refreshContactNames() {
        // Keys are kept in first-seen order without duplicates, and the adapter shows this list.
        contactKeys = new ArrayList<>();
        if (contacts != null) {
            for (JyQLoveContact c : contacts) {
                if (!contactKeys.contains(c.getKey())) {
                    contactKeys.add(c.getKey());
                }
            }
        }
        adapter.setKeys(contactKeys);
    }
}
