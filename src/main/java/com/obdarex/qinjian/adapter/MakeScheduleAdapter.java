/*
 * Lists repeat options with one radio-style check at selectedIndex. In mode 1, the event span (end
 * minus start time, from the constructor) is compared with each option's repeat period from
 * getOptionDuration. Options shorter than the span are greyed and lose their click handlers, while
 * any other mode keeps every row clickable. Taps are only reported through ScheduleSelectListener
 * with the mode and position, and the adapter never changes selectedIndex itself. Rows appear only
 * once setLabels has supplied them, since getCount is 0 without labels.
 */
package com.obdarex.qinjian.adapter;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.ScheduleMessage;
import com.obdarex.qinjian.QinJianApplication;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.views.CheckBoxView;

public class MakeScheduleAdapter extends BaseAdapter {

    private int mode;

    private ScheduleMessage item;
    private String[] labels;
    private int selectedIndex;
    private ScheduleSelectListener listener;
    /**
     * Event span in milliseconds. It is 0 when getEndTime2 is 0, which in mode 1 leaves every
     * option enabled, because no period is below 0.
     */
    long maxDurationMillis;

    public MakeScheduleAdapter(ScheduleMessage item, int mode, ScheduleSelectListener listener) {
        this.item = item;
        if (item.getEndTime2() == 0) {
            maxDurationMillis = 0;
        } else {
            maxDurationMillis = item.getEndTime2() - item.getStartTime2();
        }

        this.mode = mode;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return labels == null ? 0 : labels.length;
    }

    public void setLabels(String[] labels) {
        this.labels = labels;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public Object getItem(int position) {
        // Rows carry no item object or stable id; positions index labels directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent) {
        ScheduleViewHolder holder = null;

        if (convertView == null) {
            holder = new ScheduleViewHolder();
            convertView = LayoutInflater.from(QinJianApplication.getInstance2()).inflate(R.layout.listitem_makeschedule, parent, false);
            holder.titleView = (TextView) convertView.findViewById(R.id.makeschedule_item_text);
            holder.checkBox = (CheckBoxView) convertView.findViewById(R.id.makeschedule_item_checkbox);
            // Saves the layout's original colours once per view, so an enabled row can undo the
            // grey applied when this view last showed a disabled option.
            holder.defaultTextColors = holder.titleView.getTextColors();
            convertView.setTag(holder);
        } else {
            holder = (ScheduleViewHolder) convertView.getTag();
        }
        holder.titleView.setText(labels[position]);

        // Only the row at selectedIndex is checked; an index outside the labels checks none.
        holder.checkBox.setChecked(selectedIndex == position);
        if (mode == 1) {
            long optionDuration = getOptionDuration(position);
            // Disables options whose period is shorter than the span. A 2-day span (172,800,000
            // ms) exceeds the daily 86,400,000 ms, so daily greys out while weekly (604,800,000
            // ms) stays active. Index 0 maps to Long.MAX_VALUE and is never disabled.
            if (maxDurationMillis > optionDuration) {
                holder.titleView.setTextColor(AppUtils.getResColor(R.color.g5));
                convertView.setOnClickListener(null);
                holder.checkBox.setOnClickListener(null);
            } else {
                holder.titleView.setTextColor(holder.defaultTextColors);
                // Both the row and its checkbox get listeners, so a tap on either reports the same
                // position.
                convertView.setOnClickListener(new ScheduleClickListener(position));
                holder.checkBox.setOnClickListener(new ScheduleClickListener(position));
            }
        } else {
            convertView.setOnClickListener(new ScheduleClickListener(position));
            holder.checkBox.setOnClickListener(new ScheduleClickListener(position));
        }

        return convertView;
    }

    /**
     * Maps an option index to its repeat period in milliseconds, and any index outside 0..5 yields
     * 0. The int products stay below Integer.MAX_VALUE, the largest being 1,209,600,000 for two
     * weeks, while month and year use long arithmetic for 30 and 365 days.
     */
    private long getOptionDuration(int selectedIndex) {
        long time = 0;
        switch (selectedIndex) {
            case 0:// 永不重复
                time = Long.MAX_VALUE;
                break;
            case 1:// 每天重复
                time = 24 * 3600 * 1000;
                break;
            case 2://每周重复
                time = 7 * 24 * 3600 * 1000;
                break;
            case 3:// 每两周重复
                time = 2 * 7 * 24 * 3600 * 1000;
                break;
            case 4:// 每月重复
                time = 30L * 24 * 3600 * 1000;
                break;
            case 5:// 每年重复
                time = 365L * 24 * 3600 * 1000;
                break;
        }
        return time;
    }

    public interface ScheduleSelectListener {
        void onItemSelected(int mode, int position);
    }

    private class ScheduleViewHolder {
        TextView titleView;
        CheckBoxView checkBox;
        ColorStateList defaultTextColors;
    }

    private class ScheduleClickListener implements View.OnClickListener {
        private int position;

        public ScheduleClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // listener is used without a null check, so the constructor needs a non-null one
            // before any tap.
            listener.onItemSelected(mode, position);
        }
    }
}
