/*
 * Shows one calendar event, passed in through the arguments under "bigEvent", in a
 * CalendarItemView.
 */
package com.obdarex.qinjian.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdarex.core.process.db.entity.JyQLoveBigEvent;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.views.CalendarItemView;

public class CalnedarDetailFragment extends QinJianBaseFragment {

    private JyQLoveBigEvent bigEvent;
    private CalendarItemView itemView;
    private View rootView;

    /**
     * The event travels as a Parcelable in the arguments, so it is available again when the
     * fragment is re-created.
     */
    public static Fragment newInstance (final JyQLoveBigEvent bigEvent) {
        Fragment fragment = new CalnedarDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable("bigEvent", bigEvent);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read in onCreate, which runs before onCreateView, so bigEvent is set by the time the
        // item view is filled.
        bigEvent = getArguments().getParcelable("bigEvent");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_calendar_detail, null);
        itemView = (CalendarItemView) rootView.findViewById(R.id.fragment_calendar_detail_item);
        // Fills the item view with the event each time the view is created.
        itemView.setEvent(bigEvent);
        return rootView;
    }
}
