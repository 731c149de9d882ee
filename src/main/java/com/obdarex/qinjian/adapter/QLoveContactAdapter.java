/*
 * Lists contacts with a letter header above the first row of each letter, taken from the first
 * character of each name's pinyin. One listener object serves both click and selection callbacks.
 * In edit mode taps toggle membership in the selected list and report a copy of it. Outside edit
 * mode taps pass the contact and its position to the click listener. setContacts redraws the list
 * and signals a refresh, and it reports the full list only outside edit mode.
 */
package com.obdarex.qinjian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.JyQLoveContact;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.PinyinHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A device's contacts, under the first letter of each name's spelling. In edit mode a tap selects
 * or deselects a row, and the selection is reported; otherwise a tap opens the contact.
 */
public class QLoveContactAdapter extends BaseAdapter {

    public interface OnContactClickListener {
        void onContactClick(JyQLoveContact contact, int position);
    }

    public interface OnContactSelectListener {
        void onAdapterRefresh();

        /** The contacts shown (outside edit mode) or selected now (in edit mode). */
        void onContactsLoaded(List<JyQLoveContact> contacts);
    }

    private final Context context;
    private List<JyQLoveContact> contacts;
    private final List<JyQLoveContact> selected = new ArrayList<>();
    private boolean editMode;
    private OnContactClickListener clickListener;
    private OnContactSelectListener selectListener;

    public QLoveContactAdapter(Context context, List<JyQLoveContact> contacts) {
        this.context = context;
        this.contacts = contacts;
    }

    /**
     * The generic bound requires a single object that implements both interfaces, so both fields
     * are always set together from it.
     */
    public <T extends OnContactClickListener & OnContactSelectListener> void setOnContactListener(T listener) {
        clickListener = listener;
        selectListener = listener;
    }

    public void setContacts(List<JyQLoveContact> contacts) {
        this.contacts = contacts;
        notifyDataSetChanged();
        // onAdapterRefresh fires on every setContacts, but in edit mode the new list is not
        // reported, so the last selection report still stands.
        if (selectListener != null) {
            selectListener.onAdapterRefresh();
            if (!editMode) {
                selectListener.onContactsLoaded(new ArrayList<>(contacts));
            }
        }
    }

    /**
     * Neither redraws nor clears the selection, so the caller must refresh the list and call
     * clearSelection if it needs to.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void clearSelection() {
        selected.clear();
        notifyDataSetChanged();
        if (selectListener != null) {
            // Reports an empty list, so the listener knows the selection is gone.
            selectListener.onContactsLoaded(new ArrayList<>(selected));
        }
    }

    /**
     * Takes the first pinyin character in upper case and returns it only when it is A to Z; an
     * empty spelling or any other character gives "#", so "zhang" gives "Z" and "3abc" gives "#".
     */
    static String letterOf(JyQLoveContact contact) {
        String spelling = PinyinHelper.getInstance().getPinyin(contact.getName());
        char c = spelling == null || spelling.length() == 0 ? '#' : Character.toUpperCase(spelling.charAt(0));
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }

    /** The first row whose name starts with the letter, or -1. */
    public int getPositionForSection(char section) {
        // A linear scan that returns the earliest match; the section is upper-cased first, so 'z'
        // finds rows under "Z" and '#' finds the "#" rows.
        for (int i = 0; i < contacts.size(); i++) {
            if (letterOf(contacts.get(i)).charAt(0) == Character.toUpperCase(section)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return contacts == null ? 0 : contacts.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listitem_qlove_contact, parent, false);
        }
        final JyQLoveContact contact = getItem(position);
        TextView catalog = (TextView) convertView.findViewById(R.id.qlove_contact_catalog);
        TextView name = (TextView) convertView.findViewById(R.id.qlove_contact_name);
        TextView mobile = (TextView) convertView.findViewById(R.id.qlove_contact_mobile);
        CheckBox check = (CheckBox) convertView.findViewById(R.id.qlove_contact_check);
        String letter = letterOf(contact);
        // A header shows where the letter differs from the row above; for letters A, A, B it
        // appears at rows 0 and 2. A list that is not grouped by letter would show the same header
        // more than once.
        boolean first = position == 0 || !letter.equals(letterOf(getItem(position - 1)));
        catalog.setVisibility(first ? View.VISIBLE : View.GONE);
        catalog.setText(letter);
        name.setText(contact.getName());
        mobile.setText(contact.getMobile());
        check.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // Reset on every bind, because recycled rows keep the checked state of the contact they
        // showed before.
        check.setChecked(selected.contains(contact));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editMode) {
                    // remove returns false when the contact was not selected, so the same tap adds
                    // it instead; membership is tested with equals.
                    if (!selected.remove(contact)) {
                        selected.add(contact);
                    }
                    notifyDataSetChanged();
                    if (selectListener != null) {
                        // Each tap reports a fresh copy, so the listener can keep it without
                        // seeing later changes.
                        selectListener.onContactsLoaded(new ArrayList<>(selected));
                    }
                } else if (clickListener != null) {
                    // The position is the one bound to this row when it was last drawn.
                    clickListener.onContactClick(contact, position);
                }
            }
        });
        return convertView;
    }
}
