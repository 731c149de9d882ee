/*
 * Backs a list of contacts where each row shows a name and mobile number with a check box. The
 * adapter keeps its own checked list beside the contacts. Every bind reads the box state from that
 * list. A tap on the row or on the box flips the contact in the list, updates the box and reports
 * the new state to the listener.
 */
package com.obdarex.qinjian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.JyQLoveContact;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.QLoveGroupInviteActivity;
import com.obdarex.qinjian.views.CheckBoxView;

import java.util.ArrayList;
import java.util.List;

/** A device's contacts to invite, each with a box; a tap checks or unchecks it and tells the listener. */
public class ContactInviteAdapter extends BaseAdapter {
    private final Context context;
    private List<JyQLoveContact> contacts = new ArrayList<>();
    /**
     * Holds the checked contacts, matched by the entity's equals. It is kept apart from contacts,
     * so setData leaves it unchanged.
     */
    private final List<JyQLoveContact> checked = new ArrayList<>();
    private QLoveGroupInviteActivity.InviteCallback listener;

    public ContactInviteAdapter(Context context) {
        this.context = context;
    }

    public void setListener(QLoveGroupInviteActivity.InviteCallback listener) {
        this.listener = listener;
    }

    public void setData(List<JyQLoveContact> contacts) {
        this.contacts = contacts;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public JyQLoveContact getItem(int position) {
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
        final JyQLoveContact contact = contacts.get(position);
        // The row layout has a section header, but this list has no sections, so the header is
        // hidden on every bind.
        convertView.findViewById(R.id.listitem_catalog).setVisibility(View.GONE);
        ((TextView) convertView.findViewById(R.id.listitem_contact_contact_name)).setText(contact.getName());
        ((TextView) convertView.findViewById(R.id.listitem_contact_contact_phone)).setText(contact.getMobile());
        final CheckBoxView box = (CheckBoxView) convertView.findViewById(R.id.listitem_contact_contact_checkbox);
        // Rows are recycled, so the box is reset from the checked list on every bind rather than
        // keeping the state of the row's last contact.
        box.setChecked(checked.contains(contact));
        View.OnClickListener check = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If remove finds the contact, the && stops and on is false. If it does not, add
                // runs and returns true, so on is true.
                boolean on = !checked.remove(contact) && checked.add(contact);
                box.setChecked(on);
                if (listener != null) {
                    listener.onContactChecked(contact, on);
                }
            }
        };
        // The row and the box share one listener, so a tap on either flips the contact once.
        convertView.findViewById(R.id.listitem_contact_layout).setOnClickListener(check);
        box.setOnClickListener(check);
        return convertView;
    }
}
