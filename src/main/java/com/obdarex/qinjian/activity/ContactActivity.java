/*
 * Lets the user pick phone contacts and invite them into the group whose id arrives in key_gid.
 * Contacts are loaded and sorted once in initViews. A search box narrows them: digits are matched
 * against phone numbers, other text against names and their pinyin. Two letter indexes, the
 * SideBar and a touch strip over namesText, scroll the list to the first contact of a letter
 * through getPositionForSection. The adapter reports the chosen numbers, which enable and relabel
 * the invite button. The 4109 listener is registered in initViews and removed in onDestroy.
 */
package com.obdarex.qinjian.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.callback.AckListener;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.adapter.ContactAdapter;
import com.obdarex.qinjian.util.PinyinHelper;
import com.obdarex.qinjian.contacts.Contact;
import com.obdarex.qinjian.contacts.ContactLoader;
import com.obdarex.qinjian.util.ToastUtils;
import com.obdarex.qinjian.views.ClearEditText;
import com.obdarex.qinjian.views.SideBar;
import com.obdarex.qinjian.views.TitleLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

public class ContactActivity extends QinJianBaseActivity implements SectionIndexer,AckListener{

    LinearLayout titleContainer;
    private TitleLayout titleLayout;
    private TextView noFriendsText;

    TextView namesText;

    ListView listView;
    ContactAdapter adapter;

    /**
     * Every loaded contact, sorted by Contact.COMPARATOR. Filtering builds new lists from it and
     * never removes entries.
     */
    List<Contact> groups;

    /**
     * The contacts the list currently shows: groups, or the filtered result.
     */
    List<Contact> shownContacts;

    private SideBar sideBar;
    private TextView dialogText;
    private PinyinHelper pinyinHelper;
    private ClearEditText filterEdit;
    TextView rightButton;

    /**
     * The phone numbers last reported by the adapter's selection listener; null until the first
     * selection change.
     */
    List<String> names;
    TextView catalogText;

    /**
     * Boxed; -1 when the key_gid extra is absent.
     */
    Long groupId;

    /**
     * Index into R.array.filter_names4 of the entry last touched on namesText, clamped to the
     * array bounds.
     */
    int selectedLetterIndex=-1;

    /**
     * The first visible row at the last scroll (ContactScrollListener); -1 before the first.
     */
    int selectedIndex = -1;

    /**
     * Not started for a result. A groupId of 0 or -1 makes the invite button show only a failure
     * toast.
     */
    public static void start(Context context, long groupId) {
        Intent intent = new Intent(context, ContactActivity.class);
        intent.putExtra("key_gid", groupId);

        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts);

        initTitle();

        initViews();
    }

    private void initTitle() {

        titleLayout = ((TitleLayout) this.findViewById(R.id.titlebar));

        titleLayout.setLeftTextSimple(null, R.drawable.button_back_n_m, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleLayout.setMiddleTextSimple(getResources().getString(R.string.contact_invite_qinyou), 0, null);
        titleLayout.setRightTextSimple(getResources().getString(R.string.invite_invitebtn), 0, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // -1 is the default when key_gid is missing, and 0 is rejected as well, so in both
                // cases nothing is sent and the toast appears.
                if(groupId != -1 && groupId != 0) {
                    // The chosen numbers go in one invitation (65540), whose answer (4109) closes
                    // the screen.
                    new ContactConfirmClickListener(ContactActivity.this).onClick(view);
                }else{
                    ToastUtils.show("邀请失败,请重试");
                }
            }
        });

        // Kept in a field so the selection listener can relabel and enable it.
        rightButton = titleLayout.getRightLabel();
        rightButton.setTextColor(getResources().getColor(R.color.g4));
    }

    private void initViews() {
        // Registered before the list is built so the invitation answer is caught; removed again in
        // onDestroy.
        SessionManager.getInstance().getProcessor().registerListener(4109, this);

        Intent intent = getIntent();
        groupId = intent.getLongExtra("key_gid", -1);

        titleContainer = ((LinearLayout) this.findViewById(R.id.title_layout));

        catalogText = ((TextView) this.findViewById(R.id.title_layout_catalog));
        namesText = ((TextView) this.findViewById(R.id.contacts_text_names));
        noFriendsText = (TextView) this.findViewById(R.id.title_layout_no_friends);

        sideBar = ((SideBar) findViewById(R.id.sidrbar));
        dialogText = ((TextView) findViewById(R.id.dialog));
        pinyinHelper = PinyinHelper.getInstance();

        // The SideBar shows the letter being touched in dialogText.
        sideBar.setHintView(dialogText);

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = getPositionForSection(s.charAt(0));
                // -1 means no shown contact starts with that letter, so the list stays where it
                // is.
                if (position != -1) {
                    listView.setSelection(position );
                }

            }
        });

        listView = ((ListView) this.findViewById(R.id.country_lvcountry));
        // Sorted once up front. getPositionForSection searches the shown list, which keeps this
        // order, so the letter jumps depend on it.
        groups = new ContactLoader().loadContacts(this, true);
        Collections.sort(groups, Contact.COMPARATOR);
        shownContacts = groups;

        namesText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                String[] namesArr = getResources().getStringArray(R.array.filter_names4);

                int action = event.getActionMasked();
                switch (action) {
                    case MotionEvent.ACTION_MOVE:
                    case MotionEvent.ACTION_DOWN:
                        int height = namesText.getHeight();
                        int y = (int) event.getY();
                        int i = namesArr.length;

                        // Maps the touch height to an entry. With a 500-pixel strip, 27 entries
                        // and y = 250, (250 / 500) * 27 = 13.5 truncates to 13. Touches above or
                        // below the strip give a negative or too-large index, which is clamped to
                        // the first or last entry.
                        selectedLetterIndex = (int) ((y / (float)height) * i);
                        if (selectedLetterIndex >= i) {
                            selectedLetterIndex = i - 1;
                        }
                        if (selectedLetterIndex < 0) {
                            selectedLetterIndex = 0;
                        }
                        // While the finger is down, the catalog label is widened to the container
                        // and the container is shown; UP or CANCEL hides it again.
                        catalogText.setWidth(titleContainer.getWidth());
                        catalogText.setText(namesArr[selectedLetterIndex]);

                        //该字母首次出现的位置
                        int position = getPositionForSection(namesArr[selectedLetterIndex].charAt(0));
                        if (position != -1){
                            listView.setSelection(position );
                        }

                        titleContainer.setVisibility(View.VISIBLE);
                        break;

                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        titleContainer.setVisibility(View.GONE);
                        break;
                }
                // Returning true consumes the gesture, so the MOVE and UP events keep arriving
                // here.
                return true;
            }
        });
        // The adapter starts with the full list, the same object shownContacts refers to.
        adapter = new ContactAdapter(this, groups);
        adapter.setSelectionListener(new ContactAdapter.SelectionListener() {
            @Override
            public void onSelectionChanged(List<Contact> contacts, List<String> phones) {
                // The label shows the count in full-width parentheses; with none chosen it reverts
                // to the plain label and the button is disabled.
                names = phones;
                rightButton.setEnabled(phones.size() > 0);
                rightButton.setText(getApplicationContext().getString(R.string.invite_qin) + "（" + phones.size() + "）");
                if (phones.size() == 0) {
                    rightButton.setText(getApplicationContext().getString(R.string.invite_qin));
                }
            }
        });
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        filterEdit = (ClearEditText) findViewById(R.id.filter_edit);

        //根据输入框输入值的改变来过滤搜索
        filterEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, so each keystroke rebuilds the shown list from groups.
                filterContacts(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     */
    void filterContacts(String str) {

        // Digits-only input searches phone numbers. Anything else takes the name branch, including
        // the empty string, which isNumeric rejects. Clearing the box therefore restores groups
        // there.
        if(isNumeric(str)){
            List<Contact> result = new ArrayList<>();
            if (TextUtils.isEmpty(str)) {
                result = groups;
                noFriendsText.setVisibility(View.GONE);
            } else {
                result.clear();

                for (Contact contact : groups) {
                    List<String> phones = contact.getPhoneNumbers();
                    for (int i = 0;i<phones.size();i++){
                        String number = contact.getPhoneNumbers().get(i);
                        // A contact is added at most once, at its first number that contains the
                        // input or whose pinyin starts with it. For example, input 138 matches
                        // 13812345678 and also 0138.
                        if (number.indexOf(str.toString()) != -1 || pinyinHelper.getPinyin(number).startsWith(str.toString())) {
                            result.add(contact);
                            break;
                        }
                    }
                }
            }

            // shownContacts is set to the same list the adapter gets, because
            // getPositionForSection searches it to map letters to rows.
            shownContacts = result;
            // When result is groups itself, this sorts the full list in place again.
            Collections.sort(result, Contact.COMPARATOR);

            adapter.setContacts(result);
            // The no-friends text appears only for an empty result.
            if(result.size() == 0){
                noFriendsText.setVisibility(View.VISIBLE);
            }else{
                noFriendsText.setVisibility(View.GONE);
            }
        }else{
            List<Contact> result = new ArrayList<>();
            if (TextUtils.isEmpty(str)) {
                result = groups;
                noFriendsText.setVisibility(View.GONE);
            } else {
                result.clear();

                for (Contact contact : groups) {
                    String name = contact.getDisplayName();
                    // A contact matches on any substring of the display name or a prefix of the
                    // name's pinyin.
                    if (name.indexOf(str.toString()) != -1 || pinyinHelper.getPinyin(name).startsWith(str.toString())) {
                        result.add(contact);
                    }
                }
            }

            shownContacts = result;
            Collections.sort(result, Contact.COMPARATOR);

            adapter.setContacts(result);
            if(result.size() == 0){
                noFriendsText.setVisibility(View.VISIBLE);
            }else{
                noFriendsText.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public Object[] getSections() {
        // No section array is supplied; both letter indexes call getPositionForSection directly.
        return null;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the section letter's character code for a row of groups, the full sorted list.
        // It returns 0 when the list is null or the position is past its end.
        if (groups == null) {
            return 0;
        }

        if (position < groups.size()) {
            Contact c = groups.get(position);
            return c.getSectionLetter().charAt(0);
        }
        return 0;
    }

    @Override
    @SuppressLint("DefaultLocale")
    public int getPositionForSection(int sectionIndex) {
        // sectionIndex is compared as a character code against the upper-cased first letter.
        // Returns the first matching index in the shown list, or -1.
        for (int i = 0; i < this.shownContacts.size(); i++) {
            String sortStr = shownContacts.get(i).getSectionLetter();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }

        return -1;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors the registration in initViews, so this screen receives no more 4109 answers once
        // it is destroyed.
        SessionManager.getInstance().getProcessor().unregisterListener(4109, this);
    }

    @Override
    public void onAck(ResponseEntity entity) {
        // The answer is processed by ContactInviteRunnable on the UI thread.
        runOnUiThread(new ContactInviteRunnable(this, entity));
    }

    /**
     * True only for a non-empty string of ASCII digits: 138 passes, but 13a and the empty string
     * do not.
     */
    public boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*"); //正则表达式
        return (!TextUtils.isEmpty(str)) && pattern.matcher(str).matches();
    }
}
