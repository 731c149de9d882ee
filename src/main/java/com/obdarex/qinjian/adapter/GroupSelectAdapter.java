/*
 * Backs a checkable list of groups where the user can pick any number of them. The constructor
 * seeds selectedGroupIds with the current group id unless that id is -1. getView binds each row's
 * name, avatar, separator and section title, and shows a row as checked when its id is in
 * selectedGroupIds. The row listener and the checkbox listener both flip that selection, mirror it
 * in checkedStates and pass the same live id list to the GroupSelectListener. getSelectedGroupIds
 * returns that live list as well.
 */
package com.obdarex.qinjian.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.Group;
import com.obdarex.qinjian.QinJianApplication;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.image.ImageHelper;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.views.CheckBoxView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupSelectAdapter extends BaseAdapter {

    /**
     * Caches a row's child views in the row's tag, so a recycled view skips the findViewById
     * lookups.
     */
    public class GroupViewHolder {

        private CheckBoxView checkBox;

        private View spaceLine;

        public ImageView avatarView;

        public TextView nameView;

        public TextView titleView;

        public View layout;

    }

    private List<Group> groups;

    /**
     * -1 means there is no current group: nothing is pre-selected, and the section titles on rows
     * 0 and 1 are hidden.
     */
    private long currentGroupId = 0L;

    /**
     * Per-group checked flag, filled lazily by the click and check listeners. Lookups go through
     * Group's equals and hashCode, and getView treats a missing entry as unchecked.
     */
    private Map<Group, Boolean> checkedStates;

    @SuppressLint("UseSparseArrays")
    public GroupSelectAdapter(long currentGroupId) {
        // selectedGroupIds is already set at this point, because field initializers run before the
        // constructor body even though the field is declared further down.
        if (currentGroupId != -1) {
            selectedGroupIds.add(currentGroupId);
        }
        this.currentGroupId = currentGroupId;
        this.checkedStates = new HashMap<>();
    }

    public interface GroupSelectListener {
        void onSelectionChanged(List<Long> groupIds);
    }

    /**
     * Ids of the checked groups in the order they were added. It holds no duplicates because both
     * listeners check contains before adding, and this same list object is handed to callers and
     * to the listener.
     */
    private List<Long> selectedGroupIds = new ArrayList<>();

    private GroupSelectListener listener;

    public void setGroups(List<Group> items) {
        // Copies the list, so later edits to the caller's list do not shift rows until setGroups
        // is called again.
        this.groups = new ArrayList<Group>(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they change whenever setGroups reorders the list.
        return position;
    }

    @Override
    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent) {
        Group group = groups.get(position);
        GroupViewHolder holder;
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = LayoutInflater.from(QinJianApplication.getInstance2()).inflate(R.layout.listitem_mutilselectgroup_item, null, false);
            holder.layout = convertView.findViewById(R.id.listitem_mutilselectgroup_layout);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.listitem_mutilselectgroup_avatar);
            holder.nameView = (TextView) convertView.findViewById(R.id.listitem_mutilselectgroup_name);
            holder.checkBox = (CheckBoxView) convertView.findViewById(R.id.listitem_mutilselectgroup_check);
            holder.titleView = (TextView) convertView.findViewById(R.id.listitem_mutilselectgroup_title);
            holder.spaceLine = convertView.findViewById(R.id.listitem_mutilselectgroup_spaceline);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        // First applies the stored flag, or unchecked when none is stored. The selectedGroupIds
        // check further down runs last and decides what the row finally shows.
        if (checkedStates.get(group) == null) {
            setCheckState(holder.checkBox, false);
        } else {
            setCheckState(holder.checkBox, checkedStates.get(group));
        }

        holder.layout.setTag(holder.checkBox);
        // Listeners are rebuilt on every bind because a recycled row view would otherwise still
        // act on the group it showed before.
        holder.layout.setOnClickListener(new GroupClickListener(holder.checkBox, group));
        holder.checkBox.setOnCheckedChangeListener(new GroupCheckListener(holder.checkBox, group));
        holder.nameView.setText(group.getName());

        // The separator is hidden only under the last row; with 5 groups, only position 4 has
        // none.
        if (groups.size() - 1 == position) {
            holder.spaceLine.setVisibility(View.GONE);
        } else {
            holder.spaceLine.setVisibility(View.VISIBLE);
        }

        // Rows 0 and 1 carry section titles: the current-group title above row 0 and the
        // other-groups title above row 1, shown only when a current group id was given. Every
        // other row hides the title, which a recycled view may still be showing.
        if (0 == position) {
            if (currentGroupId == -1) {
                holder.titleView.setVisibility(View.GONE);
            } else {
                holder.titleView.setVisibility(View.VISIBLE);
            }
            holder.titleView.setText(QinJianApplication.getInstance2().getResources().getString(R.string.selectgroup_current));
            // Margins are set on each bind because the same title view may last have been laid out
            // as the other header.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.titleView.getLayoutParams();
            layoutParams.topMargin = 0;
            layoutParams.bottomMargin = AppUtils.dpToPx(4);
            holder.titleView.setLayoutParams(layoutParams);
        } else if (1 == position) {
            if (currentGroupId == -1) {
                holder.titleView.setVisibility(View.GONE);
            } else {
                holder.titleView.setVisibility(View.VISIBLE);
            }
            holder.titleView.setText(QinJianApplication.getInstance2().getResources().getString(R.string.selectgroup_other));
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.titleView.getLayoutParams();
            layoutParams.topMargin = AppUtils.dpToPx(4);
            layoutParams.bottomMargin = AppUtils.dpToPx(3);
            holder.titleView.setLayoutParams(layoutParams);
        } else {
            holder.titleView.setVisibility(View.GONE);
        }

        // The final checked state comes from selectedGroupIds. A group whose id was passed as the
        // current id, say 12, therefore shows checked on first display even with no checkedStates
        // entry.
        if (selectedGroupIds.contains(group.getGroupId())) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        ImageHelper.displayAvatar(group, R.drawable.button_niming_n_s, holder.avatarView);

        return convertView;
    }

    private void setCheckState(CheckBoxView checkBox, boolean isCheck) {
        checkBox.setChecked(isCheck);
    }

    /**
     * Handles a tap anywhere on the row and toggles the group's selection with the same steps as
     * GroupCheckListener.
     */
    private class GroupClickListener implements View.OnClickListener {
        private Group group;
        private CheckBoxView checkBox;

        public GroupClickListener(CheckBoxView checkBox, Group group) {
            this.group = group;
            this.checkBox = checkBox;
        }

        @Override
        public void onClick(View v) {
            // A missing entry is first stored from selectedGroupIds, so the toggle below always
            // reads a non-null value that matches the shown state.
            if (checkedStates.get(group) == null) {
                checkedStates.put(group, selectedGroupIds.contains(group.getGroupId()));
            }

            // Flips the stored state and keeps selectedGroupIds in step. For id 7 stored as true,
            // the flag becomes false and 7 is removed; stored as false, it becomes true and 7 is
            // appended once.
            if (checkedStates.get(group)) {
                checkedStates.put(group, false);
                selectedGroupIds.remove(Long.valueOf(group.getGroupId()));
            } else {
                checkedStates.put(group, true);
                if (!selectedGroupIds.contains(group.getGroupId())) {
                    selectedGroupIds.add(Long.valueOf(group.getGroupId()));
                }
            }
            setCheckState(checkBox, checkedStates.get(group));
            if (listener != null) {
                // The listener receives the live list, so a list it keeps will change again on the
                // next toggle.
                listener.onSelectionChanged(selectedGroupIds);
            }

        }

    }

    /**
     * Reacts to a checkbox change by flipping the stored state rather than reading isChecked, so
     * each change event counts as one toggle.
     */
    private class GroupCheckListener implements CheckBoxView.OnCheckedChangeListener {
        private Group group;
        private CheckBoxView checkBox;

        public GroupCheckListener(CheckBoxView checkBox, Group group) {
            this.group = group;
            this.checkBox = checkBox;
        }

        @Override
        public void onCheckedChanged(int checkBoxId, boolean isChecked) {
            // Same lazy seeding as the row click: a missing entry takes its value from
            // selectedGroupIds before the flip.
            if (checkedStates.get(group) == null) {
                checkedStates.put(group, selectedGroupIds.contains(group.getGroupId()));
            }

            if (checkedStates.get(group)) {
                checkedStates.put(group, false);
                selectedGroupIds.remove(Long.valueOf(group.getGroupId()));
            } else {
                checkedStates.put(group, true);
                if (!selectedGroupIds.contains(group.getGroupId())) {
                    selectedGroupIds.add(Long.valueOf(group.getGroupId()));
                }
            }
            setCheckState(checkBox, checkedStates.get(group));
            if (listener != null) {
                listener.onSelectionChanged(selectedGroupIds);
            }

        }

    }

    /**
     * Returns the internal map itself, so writes through it change what getView shows on the next
     * bind.
     */
    public Map<Group, Boolean> getCheckedStates() {
        return checkedStates;
    }

    public List<Long> getSelectedGroupIds() {
        return selectedGroupIds;
    }

    public void setListener(GroupSelectListener listener) {
        this.listener = listener;
    }

}
