/*
 * Shows each contact's nickname in a single built-in text row, reusing recycled rows, and hands
 * the tapped contact to the registered listener's onQuitGroupClick. setData replaces the whole
 * list and refreshes.
 */
package com.obdarex.qinjian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.Contact;

import java.util.ArrayList;
import java.util.List;

/**
 * A device's groups, one row each (the device as a member of the group, named by the group); a
 * tap asks the listener to take the device out of that group.
 */
public class GroupAdapter extends BaseAdapter {

    public interface GroupClickListener {
        void onQuitGroupClick(Contact group);
    }

    private final Context context;
    private List<Contact> groups = new ArrayList<>();
    private GroupClickListener listener;

    public GroupAdapter(Context context) {
        this.context = context;
    }

    public void setListener(GroupClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<Contact> groups) {
        // Keeps the caller's list itself rather than a copy, so its later changes appear on the
        // next refresh; a null list makes getCount throw.
        this.groups = groups;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Contact getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change after setData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The cast below relies on this layout's root being a TextView.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        final Contact group = getItem(position);
        ((TextView) convertView).setText(group.getNickname());
        // Set on every bind so a recycled row reports the contact now at its position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps do nothing.
                if (listener != null) {
                    listener.onQuitGroupClick(group);
                }
            }
        });
        return convertView;
    }
}
