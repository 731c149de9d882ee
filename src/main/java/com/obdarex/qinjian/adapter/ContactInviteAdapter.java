package com.obdarex.qinjian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.obdarex.core.process.db.entity.JyQLoveContact;
import com.obdarex.qinjian.activity.QLoveGroupInviteActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A device's contacts to pick from: a tap checks or unchecks one and tells the listener.
 */
public class ContactInviteAdapter extends BaseAdapter {

    private final Context context;
    private List<JyQLoveContact> contacts = new ArrayList<>();
    private final Set<JyQLoveContact> checked = new HashSet<>();
    private QLoveGroupInviteActivity.InviteCallback listener;

    public ContactInviteAdapter(Context context) {
        this.context = context;
    }

    public void setListener(QLoveGroupInviteActivity.InviteCallback listener) {
        this.listener = listener;
    }

    public void setData(List<JyQLoveContact> contacts) {
        this.contacts = contacts == null ? new ArrayList<JyQLoveContact>() : contacts;
        checked.retainAll(this.contacts);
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
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_multiple_choice, parent, false);
        }
        final JyQLoveContact contact = getItem(position);
        CheckedTextView row = (CheckedTextView) convertView;
        row.setText(contact.getName());
        row.setChecked(checked.contains(contact));
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isChecked = checked.add(contact) || !checked.remove(contact);
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onContactChecked(contact, isChecked);
                }
            }
        });
        return convertView;
    }
}
