/*
 * Lets the user end a repeating schedule either never or at a picked date, writing the choice into
 * the deadline of MakeScheduleActivity's shared schedule. initViews preselects an option from the
 * stored remindTime and opens the date picker at once. onDateSelected keeps the last picked date
 * in selectedEndTime and writes it to the deadline only while the end-date option is selected.
 * Tapping an option updates selection and the deadline; never stores -1 and goes back at once, and
 * updateChecks redraws both check images from selection.
 */
package com.obdarex.qinjian.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.MakeScheduleActivity;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.views.DatePickerPopup;
import com.obdarex.qinjian.views.TitleLayout;

/**
 * 选择重复结束时间的Fragment
 * 
 */
public class MakeScheduleSelectRepratEndFragment extends QinJianBaseFragment implements
        DatePickerPopup.OnDateSelectedListener{

    private DatePickerPopup datePicker;

    private TitleLayout titleLayout;
    private RelativeLayout endTimeItem;
    private RelativeLayout neverItem;
    private ImageView endTimeCheck;
    private ImageView neverCheck;
    /**
     * 0 means never and 1 means end at a date; onDateSelected and updateChecks both branch on it.
     */
    private int selection;

    /**
     * The last picked end date; it stays 0 until the picker reports a date.
     */
    protected long selectedEndTime;

    MakeScheduleActivity activity;

    /**
     * 创建Fragment
     */
    public static MakeScheduleSelectRepratEndFragment newInstance() {
        MakeScheduleSelectRepratEndFragment fragment = new MakeScheduleSelectRepratEndFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_makeschedule_select_reprat_end,
                container, false);
        initViews(v);
        return v;
    }


    private void initViews(View v) {
        titleLayout = (TitleLayout) v.findViewById(R.id.titlebar);

        titleLayout.setLeftTextSimple(AppUtils.getLocalizedString(R.string.back), 0, new RepeatEndBackListener(this));
        titleLayout.setMiddleTextSimple(getResources().getString(R.string.makeschedule_repeat_end), 0, null);


        endTimeItem = (RelativeLayout) v.findViewById(R.id.makeschedule_item_endtime);
        neverItem = (RelativeLayout) v.findViewById(R.id.makeschedule_item_never);
        endTimeCheck = (ImageView) v.findViewById(R.id.makeschedule_item_endtime_checkbox);
        neverCheck = (ImageView) v.findViewById(R.id.makeschedule_item_never_checkbox);

        // The wheels are set not to cycle.
        datePicker = new DatePickerPopup(host, R.string.date_vote_title);
        datePicker.setDateListener(this);
        datePicker.setWheelCyclic(false);

        // A positive remindTime selects the end-date option and opens the picker there; otherwise
        // never is marked. Only the checked image is set here, and the other keeps its layout
        // image.
        if(activity.schedule.getRemindTime() > 0){
            endTimeCheck.setImageResource(R.drawable.button_xuanzhe_s_m);
            datePicker.setSelectedDate(activity.schedule.getRemindTime());
            selection = 1;
        }else{
            neverCheck.setImageResource(R.drawable.button_xuanzhe_s_m);
            selection = 0;
        }
        neverItem.setOnClickListener(new OptionClickListener(0));
        endTimeItem.setOnClickListener(new OptionClickListener(1));



        // The picker pops up as soon as the views are built, whichever option is preselected.
        datePicker.showAtLocation(host.getWindow().getDecorView(),
               Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (MakeScheduleActivity) host;
    }

    @Override
    public void onDateSelected(long date) {

        // Stored before any adjustment, so a date later than remindTime stays in selectedEndTime
        // and the deadline, even though the picker moves back, unless that date also falls before
        // the start.
        selectedEndTime = date;

        if(selection == 1){
            activity.schedule.setDeadline(date);
        }
        // A date before the start is moved a day past it, both in the picker and in the stored
        // value. The upper check runs second, so remindTime wins in the picker when both apply.
        if(date < activity.schedule.getStartTime2()){
            datePicker.setSelectedDate(activity.schedule.getStartTime2() + 86400000L);
            selectedEndTime = activity.schedule.getStartTime2() + 86400000L;
            if(selection == 1){
                activity.schedule.setDeadline(selectedEndTime);
            }
        }
        if(date > activity.schedule.getRemindTime()){
            datePicker.setSelectedDate(activity.schedule.getRemindTime());
        }
    }

    /**
     * Redraws both check images from selection; any value other than 0 or 1 leaves them unchanged.
     */
    public void updateChecks() {
        switch (selection){
            case 0:
                endTimeCheck.setImageResource(R.drawable.liebiao_weixuan);
                neverCheck.setImageResource(R.drawable.button_xuanzhe_s_m);
                break;
            case 1:
                endTimeCheck.setImageResource(R.drawable.button_xuanzhe_s_m);
                neverCheck.setImageResource(R.drawable.liebiao_weixuan);
                break;
            default:
                break;
        }
    }


    /**
     * Bound to one option when created: 0 for the never row, 1 for the end-date row.
     */
    class OptionClickListener implements View.OnClickListener{
        private int option;

        public OptionClickListener(int option) {
            this.option = option;
        }

        @Override
        public void onClick(View v) {
            switch (option){
                case 0:
                    selection = 0;
                    // -1 is the never marker; the main screen labels it, and finishEditing turns
                    // it into no repeat before returning the schedule.
                    activity.schedule.setDeadline(-1L);
                    activity.onBackPressed();
                    break;
                case 1:
                    selection = 1;
                    // Writes the last picked date. If no date has been picked yet this is 0, which
                    // the main screen's refreshUi treats as unset and refills from the repeat
                    // defaults.
                    activity.schedule.setDeadline(selectedEndTime);

                    break;
                default:
                    break;
            }
            // Runs after onBackPressed in the never case too, so it still updates this fragment's
            // views.
            updateChecks();
        }
    }
}
