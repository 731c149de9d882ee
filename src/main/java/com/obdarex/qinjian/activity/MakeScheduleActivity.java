/*
 * Hosts the schedule editor as one of three fragments in a single container, swapping them with
 * replace transactions. currentStep records which fragment is shown. Back from the selection or
 * repeat-end step returns to the main fragment, and back from the main fragment closes the
 * activity. The schedule being edited comes from the intent, or is a new empty ScheduleMessage
 * when none was passed.
 */
package com.obdarex.qinjian.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obdarex.core.process.db.entity.ScheduleMessage;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.fragment.MakeScheduleMainFragment;
import com.obdarex.qinjian.fragment.MakeScheduleSelFragment;
import com.obdarex.qinjian.fragment.MakeScheduleSelectRepratEndFragment;
import com.obdarex.qinjian.util.AppUtils;

/**
 * 创建日程
 * 
 */
public class MakeScheduleActivity extends QinJianBaseActivity implements View.OnClickListener {

    private MakeScheduleMainFragment mainFragment;// 创建日程主界面
    private MakeScheduleSelFragment selFragment;// 创建日程选择
    private MakeScheduleSelectRepratEndFragment repeatEndFragment;// 创建日程
    /**
     * Each show method updates this, and onBackPressed reads it.
     */
    private Step currentStep;

    /** 要编辑的日程 */
    public ScheduleMessage schedule;

    public enum Step {
        MAIN, SEL, selectRepratEnd 
    }

    /**
     * The context must be an Activity because the screen is started for a result.
     */
    public static void start(Context context, int requestCode, ScheduleMessage schedule) {
        Intent intent = new Intent(context, MakeScheduleActivity.class);
        intent.putExtra("key_schedule", schedule);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_makeschedule);

        schedule = (ScheduleMessage) getIntent().getSerializableExtra("key_schedule");
        if (schedule == null)
            schedule = new ScheduleMessage();

        showMainFragment();
    }

    private void showMainFragment() {
        mainFragment = MakeScheduleMainFragment.newInstance();
        // Each call creates a new main fragment; commitAllowingStateLoss lets the swap run even
        // after state is saved, though the change may not survive a restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.makeschedule_fragment_content, mainFragment, MakeScheduleMainFragment.class.getSimpleName()).commitAllowingStateLoss();
        currentStep = Step.MAIN;
    }

    public void showSelFragment(int schedulesel) {
        selFragment = MakeScheduleSelFragment.newInstance(schedulesel);
        getSupportFragmentManager().beginTransaction().replace(R.id.makeschedule_fragment_content, selFragment, MakeScheduleSelFragment.class.getSimpleName()).commitAllowingStateLoss();
        currentStep = Step.SEL;
    }

  

    @Override
    public void onBackPressed() {
        // Hides the keyboard before any fragment change or finish.
        AppUtils.hideKeyboard(this);
        if (this.currentStep == Step.SEL) {
            showMainFragment();
        } else if (currentStep == Step.selectRepratEnd) {
            showMainFragment();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View view) {

    }

   
    public void showRepeatEndFragment() {
        repeatEndFragment = MakeScheduleSelectRepratEndFragment.newInstance();
        getSupportFragmentManager().beginTransaction().replace(
                R.id.makeschedule_fragment_content, 
                repeatEndFragment,
                MakeScheduleSelectRepratEndFragment.class.getSimpleName()).commitAllowingStateLoss();
        currentStep = Step.selectRepratEnd;
    }

}
