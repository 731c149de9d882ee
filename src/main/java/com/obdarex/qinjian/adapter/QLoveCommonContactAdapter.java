/*
 * Lists contact keys and resolves each one through ContactController.findContactByKey every time a
 * row is needed. The picked list holds the contact objects, and membership is tested with equals.
 * A tap on either the row layout or its checkbox toggles the pick and reports the addition or
 * removal and the new count to the callback. setKeys prunes picks whose key is no longer listed
 * and then resends the whole pick list and count.
 */
package com.obdarex.qinjian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdarex.core.process.controller.ContactController;
import com.obdarex.core.process.db.entity.JyQLoveContact;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.QLoveGroupInviteActivity;
import com.obdarex.qinjian.views.CheckBoxView;

import java.util.ArrayList;
import java.util.List;

/**
 * A device's contacts under the favourites circle, one row per contact key; a tap picks or
 * unpicks the row's contact and tells the callback.
 */
public class QLoveCommonContactAdapter extends BaseAdapter {

    private final Context context;
    private List<String> keys = new ArrayList<>();
    private final List<JyQLoveContact> picked = new ArrayList<>();
    private QLoveGroupInviteActivity.InviteCallback callback;

    public QLoveCommonContactAdapter(Context context) {
        this.context = context;
    }

    public void setInviteCallback(QLoveGroupInviteActivity.InviteCallback callback) {
        this.callback = callback;
    }

    /** The rows' contact keys; picks of keys no longer listed are dropped. */
    public void setKeys(List<String> keys) {
        this.keys = keys;
        // Walking backwards means removing index i does not shift entries not yet checked; for
        // example, with picks [A,B] where B's key is gone, i=1 removes B and i=0 keeps A.
        for (int i = picked.size() - 1; i >= 0; i--) {
            if (!keys.contains(picked.get(i).getKey())) {
                picked.remove(i);
            }
        }
        // The callback receives the pruned list and count after every setKeys, even when nothing
        // was removed.
        if (callback != null) {
            callback.sendPicked(picked);
            callback.pickContactCount(picked.size());
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return keys.size();
    }

    @Override
    public JyQLoveContact getItem(int position) {
        // The lookup runs on each call and may give null for a key it cannot resolve; such rows
        // show empty text.
        return ContactController.findContactByKey(keys.get(position));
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
        final JyQLoveContact contact = getItem(position);
        // The letter header is hidden, so this list shows no grouping.
        convertView.findViewById(R.id.listitem_catalog).setVisibility(View.GONE);
        ((TextView) convertView.findViewById(R.id.listitem_contact_contact_name)).setText(contact == null ? "" : contact.getName());
        ((TextView) convertView.findViewById(R.id.listitem_contact_contact_phone)).setText(contact == null ? "" : contact.getMobile());
        final CheckBoxView box = (CheckBoxView) convertView.findViewById(R.id.listitem_contact_contact_checkbox);
        // Set on every bind, because a recycled row may still show the checked state of another
        // contact.
        box.setChecked(picked.contains(contact));
        View.OnClickListener pick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing on rows without a contact, and do nothing before a callback is
                // set.
                if (contact == null || callback == null) {
                    return;
                }
                if (picked.remove(contact)) {
                    callback.removePicked(contact);
                } else {
                    picked.add(contact);
                    callback.addPicked(contact);
                }
                // Updates this row's box directly instead of redrawing the whole list.
                box.setChecked(picked.contains(contact));
                callback.pickContactCount(picked.size());
            }
        };
        // The same listener is on the row and on its box, so a tap on either toggles the pick
        // exactly once.
        convertView.findViewById(R.id.listitem_contact_layout).setOnClickListener(pick);
        box.setOnClickListener(pick);
        return convertView;
    }
}
