/*
 * Binds calendar reminders to RecyclerView rows. The selection is kept as string ids rather than
 * positions, so it still matches after setEvents replaces the list. In edit mode a tap toggles the
 * row's id and redraws the list. Otherwise it opens CalendarDetailActivity with a copy of the list
 * and the tapped event. setEditMode does not redraw, so the caller must refresh the list to show
 * or hide the checkboxes.
 */
package com.obdarex.qinjian.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.JyQLoveBigEvent;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.CalendarDetailActivity;
import com.obdarex.qinjian.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A device's calendar reminders: date and text per row. A tap opens the reminders' detail pages at
 * this one (their edit button opens the editor); in edit mode it selects the row for deletion
 * instead.
 */
public class QLoveCalendarAdapter extends RecyclerView.Adapter<QLoveCalendarAdapter.Holder> {

    static class Holder extends RecyclerView.ViewHolder {
        final TextView time;
        final TextView content;
        final CheckBox check;

        Holder(View view) {
            super(view);
            time = (TextView) view.findViewById(R.id.qlove_calendar_time);
            content = (TextView) view.findViewById(R.id.qlove_calendar_content);
            check = (CheckBox) view.findViewById(R.id.qlove_calendar_check);
        }
    }

    private final Context context;
    private List<JyQLoveBigEvent> events = new ArrayList<>();
    /**
     * Ids are the String.valueOf form of each event's id, and the same form is used in binding and
     * clicks.
     */
    private final List<String> selectedIds = new ArrayList<>();
    private boolean editMode;

    public QLoveCalendarAdapter(Context context) {
        this.context = context;
    }

    public void setEvents(List<JyQLoveBigEvent> events) {
        this.events = events;
        notifyDataSetChanged();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Leaving edit mode drops the selection, so entering it again starts with nothing checked.
        if (!editMode) {
            selectedIds.clear();
        }
    }

    /** The ids of the reminders chosen for deletion. */
    public List<String> getSelectedIds() {
        // Returns a copy, so the caller cannot change the adapter's selection through it.
        return new ArrayList<>(selectedIds);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.listitem_qlove_calendar, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final JyQLoveBigEvent event = events.get(position);
        final String id = String.valueOf(event.getId());
        holder.time.setText(TimeUtils.formatDate(event.getTime()));
        holder.content.setText(event.getContent());
        holder.check.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // Reset on every bind, because a recycled holder keeps the checked state of its last row.
        holder.check.setChecked(selectedIds.contains(id));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editMode) {
                    // remove returns false when the id was absent, so a single tap adds the id and
                    // a second tap removes it.
                    if (!selectedIds.remove(id)) {
                        selectedIds.add(id);
                    }
                    notifyDataSetChanged();
                } else {
                    // The list is copied, so the detail pages keep their own snapshot when
                    // setEvents replaces the list later.
                    CalendarDetailActivity.start(context, new ArrayList<>(events), event);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return events.size();
    }
}
