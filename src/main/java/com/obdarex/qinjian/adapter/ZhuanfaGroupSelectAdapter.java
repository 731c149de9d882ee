/*
 * Lets the user pick several groups from a list in which each row shows an avatar, a name and a
 * checkbox. The selection lives in three shared collections: checkedStates per Group, and
 * selectedIds and selectedNames keyed by group id. A row tap (ItemClickListener) and a checkbox
 * change (CheckBoxListener) run the same toggle on these collections, then report the ids and
 * names to the SelectionListener. getView makes new listeners on every bind, so a recycled row
 * acts on the group it currently shows.
 */
package com.obdarex.qinjian.adapter;

import android.annotation.SuppressLint;
import android.support.v4.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.Group;
import com.obdarex.qinjian.QinJianApplication;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.image.ImageHelper;
import com.obdarex.qinjian.views.CheckBoxView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZhuanfaGroupSelectAdapter extends BaseAdapter {
	
	/**
	 * Null until setGroups is called; getCount treats that as empty.
	 */
	private List<Group> groups;
	/**
	 * Kept in selection order and free of duplicates by the contains check before each add.
	 */
	private List<Long> selectedIds = new ArrayList<Long>();
	private LongSparseArray<String> selectedNames = new LongSparseArray<String>();
	private SelectionListener selectionListener;
	/**
	 * Keyed by the Group object itself, so lookups match through Group's equals and hashCode; a
	 * group with no entry counts as unchecked.
	 */
	private Map<Group, Boolean> checkedStates = new HashMap<Group, Boolean>();
	
	@SuppressLint("UseSparseArrays")
	public ZhuanfaGroupSelectAdapter() {
	}
	
	public void setGroups(List<Group> groups) {
	    // Copies the list, so later edits to the caller's list do not change the rows.
	    this.groups = new ArrayList<Group>(groups);
	    notifyDataSetChanged();
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
	    return groups == null ? 0 : groups.size();
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
	    return groups.get(position);
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
	    // The row id is the position, not the group id.
	    return position;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    
	    final Group group = groups.get(position);
	    GroupSelectViewHolder holder = null;
	    if(convertView == null) {
	        holder = new GroupSelectViewHolder();
	        convertView = LayoutInflater.from(QinJianApplication.getInstance2())
	                .inflate(R.layout.listitem_zhuanfaselectgroup_item, null, false);
	        holder.rowLayout = convertView.findViewById(R.id.listitem_mutilselectgroup_layout);
	        holder.avatarView = (ImageView)convertView.findViewById(R.id.listitem_mutilselectgroup_avatar);
	        holder.nameView = (TextView)convertView.findViewById(R.id.listitem_mutilselectgroup_name);
	        holder.checkBox = (CheckBoxView)convertView.findViewById(R.id.listitem_mutilselectgroup_check);
	        convertView.setTag(holder);
	    }else {
	        holder = (GroupSelectViewHolder)convertView.getTag();
	    }

    	// No entry yet means the group is unchecked.
    	if (checkedStates.get(group) == null) {
    		setChecked(holder.checkBox, false);
    	} else {
    		setChecked(holder.checkBox, checkedStates.get(group));
    	}
	    holder.rowLayout.setTag(holder.checkBox);
        holder.rowLayout.setOnClickListener(new ItemClickListener(holder.checkBox, group));
        holder.checkBox.setOnCheckedChangeListener(new CheckBoxListener(holder.checkBox, group));
	    holder.nameView.setText(group.getName());
	    // Sets the checkbox again from selectedIds, so this state wins over the one set from
	    // checkedStates above; both toggles update the two collections together.
	    if(selectedIds.contains(group.getGroupId())) {
	        holder.checkBox.setChecked(true);
	    }else {
	        holder.checkBox.setChecked(false);
	    }
	    ImageHelper.displayAvatar(group, R.drawable.button_niming_n_s, holder.avatarView);
	    return convertView;
	}
	
	private void setChecked(CheckBoxView checkBox, boolean checked) {
        checkBox.setChecked(checked);
	}

	public void setSelectionListener(SelectionListener selectionListener) {
	    this.selectionListener = selectionListener;
	}

	public class GroupSelectViewHolder {
	    public View rowLayout;
	    public ImageView avatarView;
	    public TextView nameView;
	    private CheckBoxView checkBox;
	}

	/**
	 * Reacts to checkbox changes; it ignores the position argument and uses the group it was built
	 * with.
	 */
	private class CheckBoxListener implements CheckBoxView.OnCheckedChangeListener {
	    
        private Group group;
        private CheckBoxView checkBox;

        public CheckBoxListener(CheckBoxView checkBox, Group group) {
            this.group = group;
            this.checkBox = checkBox;
        }
        
        @Override
        public void onCheckedChanged(int position, boolean isChecked) {
        	
        	// Treats a missing state as unchecked before toggling, so the Boolean read below is
        	// never null.
        	if (checkedStates.get(group) == null) {
        		checkedStates.put(group, false);
        	}

        	// A checked group is unchecked and removed from both id collections; otherwise it is
        	// marked checked and added once. For example, selecting groups 7 then 9 gives
        	// selectedIds [7, 9], and unchecking 7 leaves [9].
        	if (checkedStates.get(group)) {
    			checkedStates.put(group, false);
        		selectedIds.remove(group.getGroupId());
        		selectedNames.remove(group.getGroupId());
	        }else {
	        	checkedStates.put(group, true);
	        	if (!selectedIds.contains(group.getGroupId())) {
	        		selectedIds.add(group.getGroupId());
	        		selectedNames.put(group.getGroupId(), group.getName());
	        	}
			}
        	
        	setChecked(checkBox, checkedStates.get(group));
        	
	        // Passes the adapter's own collections rather than copies, so the listener's
	        // references reflect later toggles too.
	        if(selectionListener != null) {
	            selectionListener.onSelectionChanged(selectedIds, selectedNames);
	        }
        }
    }

    /**
     * Runs the same toggle as CheckBoxListener when the whole row is tapped.
     */
    private class ItemClickListener implements View.OnClickListener {
        private Group group;
        private CheckBoxView checkBox;
    
        public ItemClickListener(CheckBoxView checkBox, Group group) {
            this.group = group;
            this.checkBox = checkBox;
        }
    
        @Override
        public void onClick(View v) {
        	// Treats a missing state as unchecked before toggling, as the checkbox listener does.
        	if (checkedStates.get(group) == null) {
        		checkedStates.put(group, false);
        	}

        	if (checkedStates.get(group)) {
    			checkedStates.put(group, false);
        		selectedIds.remove(group.getGroupId());
        		selectedNames.remove(group.getGroupId());
	        }else {
	        	checkedStates.put(group, true);
	        	if (!selectedIds.contains(group.getGroupId())) {
	        		selectedIds.add(group.getGroupId());
	        		selectedNames.put(group.getGroupId(), group.getName());
	        	}
			}
        	
        	setChecked(checkBox, checkedStates.get(group));
        	
	        if(selectionListener != null) {
	            selectionListener.onSelectionChanged(selectedIds, selectedNames);
	        }
        }
    }

	/**
	 * Receives the selected group ids in selection order, along with their names keyed by id.
	 */
	public interface SelectionListener {
	    public void onSelectionChanged(List<Long> groupIds, LongSparseArray<String> groupNames);
	}
}
