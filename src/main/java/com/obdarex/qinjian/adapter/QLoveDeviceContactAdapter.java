/*
 * Lists a device's contacts in a ListView, with a letter header above the first row of each letter
 * group and the check box hidden on every row. Data arrives through setData, getPositionForSection
 * lets an index bar jump to a letter, and getView's tap handler reads type to choose between the
 * click listener and a one-element list for the select listener. Rows inflate with the
 * constructor's Context or, failing that, the fragment's activity, so a fragment-built adapter
 * needs its fragment attached first. setListener takes one object implementing both listener
 * interfaces.
 */
package com.obdarex.qinjian.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.JyQLoveContact;
import com.obdarex.qinjian.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A device's contacts under the first letter of their names. Type/mode 1: a tap opens the contact;
 * otherwise a tap picks it (the picker returns it at once).
 */
public class QLoveDeviceContactAdapter extends BaseAdapter {

    /**
     * Called with the tapped contact when type is 1.
     */
    public interface ItemClickListener {
        void onContactClick(JyQLoveContact contact);
    }

    /**
     * Receives a tapped contact when type is not 1; the default onContactsSelected forwards to
     * onContactsLoaded, so an implementer may override either one.
     */
    public interface ContactSelectListener {
        default void onContactsSelected(List<JyQLoveContact> contacts) {
            onContactsLoaded(contacts);
        }

        /** The same under the name the device contacts fragment overrides. */
        default void onContactsLoaded(List<JyQLoveContact> contacts) {
        }
    }

    private Context context;
    private Fragment fragment;
    private List<JyQLoveContact> contacts = new ArrayList<>();
    /**
     * Starts at 1, so a new adapter opens contacts on tap; setType and setMode both write this one
     * field.
     */
    private int type = 1;
    private ItemClickListener clickListener;
    private ContactSelectListener selectListener;

    public QLoveDeviceContactAdapter(Context context) {
        this.context = context;
    }

    public QLoveDeviceContactAdapter(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Prefers the Context given; otherwise asks the fragment for its activity, which is null while
     * the fragment is detached.
     */
    private Context context() {
        return context != null ? context : fragment.getActivity();
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setMode(int mode) {
        this.type = mode;
    }

    /**
     * The intersection bound makes the compiler demand one object implementing both interfaces,
     * and it fills both fields so either tap path has a target.
     */
    public <T extends ItemClickListener & ContactSelectListener> void setListener(T listener) {
        clickListener = listener;
        selectListener = listener;
    }

    public void setData(List<JyQLoveContact> contacts) {
        // Null becomes an empty list so getCount returns 0; a non-null list is kept as given, not
        // copied.
        this.contacts = contacts == null ? new ArrayList<JyQLoveContact>() : contacts;
        notifyDataSetChanged();
    }

    /** The first row whose name starts with the letter, or -1. */
    public int getPositionForSection(char section) {
        for (int i = 0; i < contacts.size(); i++) {
            // Upper-cases the section before comparing, so 'b' and 'B' give the same row; the
            // first match wins, e.g. letters A, B, B give 1 for 'b'. This only jumps to a whole
            // group when rows are grouped by letter.
            if (QLoveContactAdapter.letterOf(contacts.get(i)).charAt(0) == Character.toUpperCase(section)) {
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
            convertView = LayoutInflater.from(context()).inflate(R.layout.listitem_qlove_contact, parent, false);
        }
        final JyQLoveContact contact = getItem(position);
        TextView catalog = (TextView) convertView.findViewById(R.id.qlove_contact_catalog);
        String letter = QLoveContactAdapter.letterOf(contact);
        // The header shows only where the letter differs from the row above, e.g. letters A, A, B
        // show headers on rows 0 and 2; setting visibility on every bind stops a recycled view
        // keeping a stale header.
        catalog.setVisibility(position == 0 || !letter.equals(QLoveContactAdapter.letterOf(getItem(position - 1))) ? View.VISIBLE : View.GONE);
        catalog.setText(letter);
        ((TextView) convertView.findViewById(R.id.qlove_contact_name)).setText(contact.getName());
        ((TextView) convertView.findViewById(R.id.qlove_contact_mobile)).setText(contact.getMobile());
        ((CheckBox) convertView.findViewById(R.id.qlove_contact_check)).setVisibility(View.GONE);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // type is read at tap time, so a later setType also applies to rows already on
                // screen.
                if (type == 1) {
                    if (clickListener != null) {
                        clickListener.onContactClick(contact);
                    }
                } else if (selectListener != null) {
                    // Wraps the single contact in a mutable ArrayList so the receiver may add to
                    // or change it.
                    selectListener.onContactsSelected(new ArrayList<>(Collections.singletonList(contact)));
                }
            }
        });
        return convertView;
    }
}
