/*
 * Shows one list for picking either the repeat option or the remind option of the schedule shared
 * through MakeScheduleActivity. newInstance stores the mode, and onCreateView restores it from the
 * arguments. initViews then chooses the label array, the preselected index and the title from the
 * mode, and hands the schedule, the mode and optionListener to MakeScheduleAdapter.
 */
package com.obdarex.qinjian.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.MakeScheduleActivity;
import com.obdarex.qinjian.adapter.MakeScheduleAdapter;
import com.obdarex.qinjian.views.TitleLayout;

/**
 * 选择重复方式或提醒方式的Fragment
 * 
 */
public class MakeScheduleSelFragment extends QinJianBaseFragment{

    MakeScheduleActivity activity;

    private TitleLayout titleLayout;
    private ListView listView;
    /**
     * 2 selects the remind list. Any other value selects the repeat list. The value is stored in a
     * field and in the arguments bundle.
     */
    int mode;
    /**
     * Created along with the fragment and passed to the adapter; it is constructed with this
     * fragment.
     */
    private MakeScheduleAdapter.ScheduleSelectListener optionListener = new RepeatOptionListener(this);

    public static MakeScheduleSelFragment newInstance(int mode) {
        MakeScheduleSelFragment fragment = new MakeScheduleSelFragment();
        Bundle args = new Bundle();
        // The mode is kept in both the field and the arguments. onCreateView prefers the
        // arguments, which the framework keeps when it recreates the fragment without newInstance.
        fragment.mode = mode;
        args.putInt("mode", mode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_makeschedule_sel,
                container, false);
        Bundle args = getArguments();
        if (args != null) {
            // Falls back to the field when the bundle has no mode key.
            mode = args.getInt("mode", mode);
        }
        initViews(v);
        return v;
    }


    private void initViews(View v) {

        titleLayout = (TitleLayout) v.findViewById(R.id.titlebar);
        titleLayout.setLeftImage(R.drawable.button_back_n_m, new RepeatBackListener(this));
        titleLayout.setRightVisible(false);
        

        listView = (ListView)v.findViewById(R.id.makeschedule_repeat_list);
        MakeScheduleAdapter adapter = new MakeScheduleAdapter(activity.schedule,mode, optionListener);
        if(mode == 2) {
            adapter.setLabels(getResources().getStringArray(R.array.makeschedule_remind_items));
            // The stored option value is used directly as the list index, so option values must
            // match positions in the string arrays.
            adapter.setSelectedIndex(activity.schedule.getAlter());
            titleLayout.setMiddleTextSimple(getResources().getString(R.string.makeschedule_setremind), 0, null);
        }else{
            adapter.setLabels(getResources().getStringArray(R.array.makeschedule_repeat_items));
            adapter.setSelectedIndex(activity.schedule.getRepeat());
            titleLayout.setMiddleTextSimple(getResources().getString(R.string.makeschedule_setrepeat), 0, null);
        }
        listView.setAdapter(adapter);
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // initViews reads activity.schedule, which works because onAttach runs before
        // onCreateView; the cast needs the host to be MakeScheduleActivity.
        this.activity = (MakeScheduleActivity) host;
    }
}
