/*
 * Keeps a list of big events that the screen updates piece by piece, and renders each event as a
 * row of date, text and type label. Add, remove and update all match entries through indexOf,
 * which compares ids, and each ends with notifyDataSetChanged even when given null. Delete taps go
 * to an optional listener.
 */
package com.obdarex.qinjian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.JyQLoveBigEvent;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/** A device's big events (date, title, type); a row's delete button asks to delete it. */
public class BigEventAdapter extends BaseAdapter {

    /**
     * Told which event's delete button was tapped, along with the tapped view.
     */
    public interface DeleteListener {
        void onDeleteClick(View v, JyQLoveBigEvent event);
    }

    private final Context context;
    private final List<JyQLoveBigEvent> events = new ArrayList<>();
    private DeleteListener listener;

    public BigEventAdapter(Context context) {
        this.context = context;
    }

    public void setListener(DeleteListener listener) {
        this.listener = listener;
    }

    /** Adds the events not shown yet (by id). */
    public void addEvents(List<JyQLoveBigEvent> added) {
        // An event whose id is already listed is skipped, so the shown one keeps its place and its
        // old data; updateEvents is what replaces it.
        if (added != null) {
            for (JyQLoveBigEvent e : added) {
                if (indexOf(e) < 0) {
                    events.add(e);
                }
            }
        }
        notifyDataSetChanged();
    }

    public void removeEvents(List<JyQLoveBigEvent> removed) {
        if (removed != null) {
            for (JyQLoveBigEvent e : removed) {
                // Events with no matching id are ignored.
                int i = indexOf(e);
                if (i >= 0) {
                    events.remove(i);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces each given event whose id matches, keeping its position; unmatched events are not
     * added.
     */
    public void updateEvents(List<JyQLoveBigEvent> modified) {
        if (modified != null) {
            for (JyQLoveBigEvent e : modified) {
                int i = indexOf(e);
                if (i >= 0) {
                    events.set(i, e);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Linear scan that returns the position of the first event with the same id, or -1.
     */
    private int indexOf(JyQLoveBigEvent event) {
        for (int i = 0; i < events.size(); i++) {
            if (events.get(i).getId() == event.getId()) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return events.size();
    }

    @Override
    public JyQLoveBigEvent getItem(int position) {
        return events.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listitem_qlove_bigevent, parent, false);
        }
        final JyQLoveBigEvent event = getItem(position);
        // Types index the string array from 1: type 2 gives types[1], and 0 or anything past the
        // array's length shows an empty label.
        String[] types = context.getResources().getStringArray(R.array.qlove_bigevent_type);
        int type = event.getType();
        ((TextView) convertView.findViewById(R.id.qlove_bigevent_time)).setText(TimeUtils.formatDate(event.getTime()));
        ((TextView) convertView.findViewById(R.id.qlove_bigevent_content)).setText(event.getContent());
        ((TextView) convertView.findViewById(R.id.qlove_bigevent_type)).setText(type >= 1 && type <= types.length ? types[type - 1] : "");
        // The click handler is reset on every bind so a recycled row deletes the event it now
        // shows; the listener field is read at click time.
        convertView.findViewById(R.id.qlove_bigevent_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDeleteClick(v, event);
                }
            }
        });
        return convertView;
    }
}
