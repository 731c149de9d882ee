/*
 * Backs an alphabetical contact list for picking friends to invite, with letter headers and a cap
 * of 18 selected phone numbers. Selection state lives in selectedPhones and selectedContacts,
 * keyed by each contact's first phone number. getView derives each checkbox from that state
 * through isContactSelected, not from the recycled row. Row and checkbox clicks run the same
 * toggle: deselect when selected, refuse with a toast at the cap, otherwise select, then report
 * both lists to the SelectionListener. Sections are character codes of the first letter, found by
 * linear scans.
 */
package com.obdarex.qinjian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.obdarex.qinjian.QinJianApplication;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.contacts.Contact;
import com.obdarex.qinjian.views.CheckBoxView;
import com.obdarex.qinjian.views.TipToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 邀请好友时的适配器
 */
public class ContactAdapter extends BaseAdapter implements SectionIndexer {
    private Context context;
    /**
     * Only setChecked and resetCheckbox touch this set; getView does not read it.
     */
    private Set<Integer> checkedPositions = new HashSet<Integer>();
    /**
     * Holds each phone at most once, because select checks contains before adding; its size is
     * what the 18 limit counts.
     */
    private List<String> selectedPhones = new ArrayList<String>();
    private List<Contact> selectedContacts = new ArrayList<Contact>();
    /**
     * Every contact needs at least one phone number, since getView, select and deselect read index
     * 0.
     */
    private List<Contact> contacts = null;

    public ContactAdapter(Context context, List<Contact> contacts) {
        super();
        this.context = context;
        this.contacts = contacts;
    }

    public void setContacts(List<Contact> contacts) {
        this.contacts = contacts;
        notifyDataSetChanged();
    }

    public List<Contact> getContacts() {
        return contacts;
    }

    private SelectionListener selectionListener;

    /**
     * Must be set before any click, because both click listeners call it without a null check.
     */
    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public interface SelectionListener {
        public void onSelectionChanged(List<Contact> contacts, List<String> phones);
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Contact _contact = contacts.get(position);
        ContactViewHolder holder = null;
        if (convertView == null) {
            holder = new ContactViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.listitem_contact_item, null, false);
            holder.nameText = (TextView) convertView.findViewById(R.id.listitem_contact_contact_name);
            holder.phoneText = (TextView) convertView.findViewById(R.id.listitem_contact_contact_phone);
            holder.catalogText = (TextView) convertView.findViewById(R.id.listitem_catalog);
            holder.layoutView = (LinearLayout) convertView.findViewById(R.id.listitem_contact_layout);
            holder.checkBox = (CheckBoxView) convertView.findViewById(R.id.listitem_contact_contact_checkbox);
            holder.divider = convertView.findViewById(R.id.listitem_contact_layout_line);
            convertView.setTag(holder);
        } else {
            holder = (ContactViewHolder) convertView.getTag();
        }

        // A header shows only on the first row whose letter matches this row's section, such as
        // the first 'B' contact in a run of B names.
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            holder.catalogText.setVisibility(View.VISIBLE);
            holder.catalogText.setText(_contact.getSectionLetter());
        } else {
            holder.catalogText.setVisibility(View.GONE);
        }
        // The divider is hidden on the last row and on any row directly followed by a new section
        // header, so no line sits above a header.
        if (position == getCount() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            int nextSection = getSectionForPosition(position + 1);
            int nextSectionPosition = getPositionForSection(nextSection);
            if (position + 1 == nextSectionPosition) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
        }

        if (isContactSelected(_contact)) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        holder.nameText.setText(contacts.get(position).getDisplayName());
        holder.phoneText.setText(String.valueOf(contacts.get(position).getPhoneNumbers().get(0)));
        // Fresh listeners are bound on every getView call, so a recycled view acts on the contact
        // it now shows rather than the one it was built for.
        holder.layoutView.setOnClickListener(new RowClickListener(_contact, holder));
        holder.checkBox.setOnClickListener(new CheckClickListener(_contact, holder));
        return convertView;
    }

    /**
     * With several numbers, the contact counts as selected only if every number is in
     * selectedPhones, and the loop stops at the first missing one. With one number it is a single
     * contains check.
     */
    private boolean isContactSelected(Contact _contact) {
        Boolean result = false;
        int size = _contact.getPhoneNumbers().size();
        if (size > 1) {
            for (int i = 0; i < size; i++) {
                if (!selectedPhones.contains(_contact.getPhoneNumbers().get(i))) {
                    result = false;
                    break;
                } else {
                    result = true;
                }
            }
        } else {
            result = selectedPhones.contains(_contact.getPhoneNumbers().get(0)) ? true : false;
        }
        return result;
    }

    public class ContactViewHolder {
        public LinearLayout layoutView;
        public TextView nameText;
        public TextView phoneText;
        public CheckBoxView checkBox;
        public TextView catalogText;
        public View divider;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the first character of the section letter as an int code ('A' gives 65), which
        // getPositionForSection compares against.
        return contacts.get(position).getSectionLetter().charAt(0);
    }

    public void setChecked(int position, boolean checked) {
        if (checked) {
            checkedPositions.add(position);
        } else {
            checkedPositions.remove(position);
        }
    }

    /**
     * Sets the box to the opposite of whether the phone is currently selected, then removes the
     * position from checkedPositions.
     */
    public void resetCheckbox(String phone, int position, ContactViewHolder holder) {
        if (selectedPhones.contains(phone)) {
            holder.checkBox.setChecked(false);
        } else {
            holder.checkBox.setChecked(true);
        }
        setChecked(position, false);
    }

    @Override
    public int getPositionForSection(int section) {
        // Scans from the top, so the first matching row wins; letters are upper-cased before
        // comparing, and -1 means no row has that letter.
        for (int i = 0; i < getCount(); i++) {
            char sectionLetter = contacts.get(i).getSectionLetter().toUpperCase().charAt(0);
            if (sectionLetter == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        // Returning null means no section labels are offered through SectionIndexer.
        return null;
    }

    class RowClickListener implements View.OnClickListener {
        private ContactViewHolder holder;
        private Contact contact;

        public RowClickListener(Contact contact, ContactViewHolder holder) {
            this.contact = contact;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            if (isContactSelected(contact)) {
                deselect(contact, holder);
            } else if (selectedPhones.size() >= 18) {
                String too_much_invite_friends = context.getResources().getString(R.string.invite_select_too_much,
                        18);
                TipToast.getInstance().show(R.drawable.adaptive_tanchuang_n_s, 0,
                        too_much_invite_friends, 1000);
                // Returns before notifying, so the listener hears nothing about a refused
                // selection.
                return;
            } else {
                select(contact, holder);
            }
            selectionListener.onSelectionChanged(selectedContacts, selectedPhones);
        }
    }

    /**
     * Unchecks the box first, then removes the first phone and the contact only if that phone was
     * selected; List.remove matches the contact by equals.
     */
    public void deselect(Contact contact, ContactViewHolder holder) {
        holder.checkBox.setChecked(false);
        String phone = contact.getPhoneNumbers().get(0);
        if (selectedPhones.contains(phone)) {
            selectedPhones.remove(phone);
            selectedContacts.remove(contact);
        }
    }

    /**
     * Adds the first phone and the contact once; the checkbox then reflects whether the phone is
     * in the list.
     */
    public void select(Contact contact, ContactViewHolder holder) {

        String phone = contact.getPhoneNumbers().get(0);
        if (!selectedPhones.contains(phone)) {
            selectedPhones.add(phone);
            selectedContacts.add(contact);
        }
        holder.checkBox.setChecked(selectedPhones.contains(phone));
    }

    /**
     * Same toggle and 18 cap as RowClickListener, so tapping the checkbox or the row gives the
     * same result.
     */
    class CheckClickListener implements View.OnClickListener {
        private ContactViewHolder holder;
        private Contact contact;

        public CheckClickListener(Contact contact, ContactViewHolder holder) {
            this.contact = contact;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            if (isContactSelected(contact)) {
                deselect(contact, holder);
            } else if (selectedPhones.size() >= 18) {
                String too_much_invite_friends = context.getResources().getString(R.string.invite_select_too_much,
                        18);
                TipToast.getInstance().show(R.drawable.adaptive_tanchuang_n_s, 0,
                        too_much_invite_friends, 1000);
                return;
            } else {
                select(contact, holder);
            }
            selectionListener.onSelectionChanged(selectedContacts, selectedPhones);
        }
    }
}
