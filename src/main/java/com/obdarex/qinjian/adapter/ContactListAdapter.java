/*
 * Backs a contact list grouped by letter, with an edit mode. Rows show a letter header wherever
 * the letter changes, and in edit mode they show a check box read from the adapter's own
 * selection. A tap in edit mode flips the contact in that selection, refreshes all rows and hands
 * the listener a copy. Outside edit mode a tap asks the listener to edit the contact. setData and
 * clearSelection also report to the listener, so it can keep counts or buttons in step.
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

import java.util.ArrayList;
import java.util.List;

/**
 * A device's contacts under the first letter of their names. Outside the edit mode a tap opens the
 * contact's editor; in it a tap selects or deselects it and the selection is reported.
 */
public class ContactListAdapter extends BaseAdapter {

    public interface OnContactActionListener {
        void onEditContact(JyQLoveContact contact);
    }

    public interface OnContactSelectListener {
        void onItemsChanged();

        /** The contacts selected now. */
        void onContactsLoaded(List<JyQLoveContact> contacts);
    }

    private final Context context;
    private List<JyQLoveContact> contacts = new ArrayList<>();
    private final List<JyQLoveContact> selected = new ArrayList<>();
    private boolean editMode;
    private OnContactActionListener actionListener;
    private OnContactSelectListener selectListener;

    public ContactListAdapter(Context context) {
        this.context = context;
    }

    /**
     * The bound on T forces one object to implement both interfaces, and that object fills both
     * listener fields.
     */
    public <T extends OnContactActionListener & OnContactSelectListener> void setListener(T listener) {
        actionListener = listener;
        selectListener = listener;
    }

    public void setData(List<JyQLoveContact> contacts) {
        // A null list becomes an empty one, so getCount returns 0 and getPositionForSection
        // returns -1.
        this.contacts = contacts == null ? new ArrayList<JyQLoveContact>() : contacts;
        notifyDataSetChanged();
        if (selectListener != null) {
            selectListener.onItemsChanged();
        }
    }

    public void setEditMode(boolean editMode) {
        // This only stores the flag. Boxes appear or vanish when rows are next bound, for example
        // after notifyDataSetChanged.
        this.editMode = editMode;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void clearSelection() {
        selected.clear();
        notifyDataSetChanged();
        if (selectListener != null) {
            // The listener gets a copy, always empty at this point, so it cannot change the
            // adapter's selection.
            selectListener.onContactsLoaded(new ArrayList<>(selected));
        }
    }

    public int getPositionForSection(char section) {
        for (int i = 0; i < contacts.size(); i++) {
            // The section is upper-cased before the comparison, so 'b' finds the first row whose
            // letter starts with 'B'. That row starts its group only when the rows are sorted by
            // letter.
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
            convertView = LayoutInflater.from(context).inflate(R.layout.listitem_qlove_contact, parent, false);
        }
        final JyQLoveContact contact = getItem(position);
        TextView catalog = (TextView) convertView.findViewById(R.id.qlove_contact_catalog);
        String letter = QLoveContactAdapter.letterOf(contact);
        // A header shows on the first row and wherever the letter differs from the row above. For
        // letters A, A, B, headers show on rows 0 and 2.
        catalog.setVisibility(position == 0 || !letter.equals(QLoveContactAdapter.letterOf(getItem(position - 1))) ? View.VISIBLE : View.GONE);
        catalog.setText(letter);
        ((TextView) convertView.findViewById(R.id.qlove_contact_name)).setText(contact.getName());
        ((TextView) convertView.findViewById(R.id.qlove_contact_mobile)).setText(contact.getMobile());
        CheckBox check = (CheckBox) convertView.findViewById(R.id.qlove_contact_check);
        check.setVisibility(editMode ? View.VISIBLE : View.GONE);
        check.setChecked(selected.contains(contact));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editMode) {
                    // remove returns false when the contact was not selected, so the contact is
                    // added instead.
                    if (!selected.remove(contact)) {
                        selected.add(contact);
                    }
                    // Refreshes every row so the tapped row's box shows the new state.
                    notifyDataSetChanged();
                    if (selectListener != null) {
                        selectListener.onContactsLoaded(new ArrayList<>(selected));
                    }
                } else if (actionListener != null) {
                    actionListener.onEditContact(contact);
                }
            }
        });
        return convertView;
    }
}
