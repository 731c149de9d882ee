package com.obdarex.qinjian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.contacts.Contact;
import com.obdarex.qinjian.views.CheckBoxView;

import java.util.List;

/**
 * The phone book, sorted by letter, for adding numbers to a device: a row's box is checked while
 * its first number is on the device; a tap on an unchecked row asks the listener to add it.
 */
public class ContactSortAdapter extends BaseAdapter {

    public interface ItemListener {
        /**
         * Adds the number, under the phone book's name, to the device; true when the request
         * went out.
         */
        boolean checkContactPrivilege(String uid, String name);

        /** Non-zero while the number is on the device. */
        int getAddPrivilegeStatus(String uid);
    }

    private final Context context;
    private List<Contact> contacts;
    private ItemListener itemListener;

    public ContactSortAdapter(Context context, List<Contact> contacts) {
        this.context = context;
        this.contacts = contacts;
    }

    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setData(List<Contact> contacts) {
        this.contacts = contacts;
        notifyDataSetChanged();
    }

    /** The first row whose letter is the given one, or -1. */
    public int getPositionForSection(char section) {
        for (int i = 0; i < contacts.size(); i++) {
            String letter = contacts.get(i).getSectionLetter();
            if (letter != null && letter.toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Contact getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listitem_contact_item, parent, false);
        }
        Contact contact = contacts.get(position);
        final String phone = contact.getPhoneNumbers().get(0);
        TextView catalog = (TextView) convertView.findViewById(R.id.listitem_catalog);
        String letter = contact.getSectionLetter();
        boolean first = position == 0 || !letter.equals(contacts.get(position - 1).getSectionLetter());
        catalog.setVisibility(first ? View.VISIBLE : View.GONE);
        catalog.setText(letter);
        ((TextView) convertView.findViewById(R.id.listitem_contact_contact_name)).setText(contact.getDisplayName());
        ((TextView) convertView.findViewById(R.id.listitem_contact_contact_phone)).setText(phone);
        final CheckBoxView box = (CheckBoxView) convertView.findViewById(R.id.listitem_contact_contact_checkbox);
        box.setChecked(itemListener != null && itemListener.getAddPrivilegeStatus(phone) != 0);
        View.OnClickListener add = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null && !box.isChecked()) {
                    itemListener.checkContactPrivilege(phone, contact.getDisplayName());
                }
            }
        };
        convertView.findViewById(R.id.listitem_contact_layout).setOnClickListener(add);
        box.setOnClickListener(add);
        return convertView;
    }
}
