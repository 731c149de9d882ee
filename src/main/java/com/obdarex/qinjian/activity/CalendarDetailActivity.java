/*
 * Pages through detail views of a list of big events, opening at the event the caller picked. The
 * list and the current event arrive in the intent, and findCurrentIndex matches them by event id
 * to choose the starting page. A page-change listener keeps the current event and the "n/total"
 * counter in step with swipes. Edit opens the add screen for the current event unless its type is
 * 2, and delete first asks in a two-button dialog. Add, update and delete events are handed to a
 * runnable on the UI thread.
 */
package com.obdarex.qinjian.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.obdarex.core.process.controller.ContactController;
import com.obdarex.core.process.db.entity.JyQLoveBigEvent;
import com.obdarex.core.process.event.DeviceEvent;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.fragment.CalnedarDetailFragment;
import com.obdarex.qinjian.util.HintDialog;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.ToastUtils;
import com.obdarex.qinjian.views.DepthPageTransformer;

import java.util.ArrayList;
import java.util.List;

public class CalendarDetailActivity extends QinJianBaseActivity implements View.OnClickListener{
    private ViewPager viewPager;
    CalendarPagerAdapter pagerAdapter;
    /**
     * The event on the visible page: it starts as the intent's event, onPageSelected replaces it,
     * and the edit button acts on it.
     */
    JyQLoveBigEvent cureentEvent;
    private View editIcon;
    private View deleteIcon;
    private View backLayout;
    private List<JyQLoveBigEvent> events;
    private TextView countText;

    /**
     * Both extras are needed: onCreate reads the list from "bigEvents" and the starting event from
     * "key_content".
     */
    public static void start(Context context, ArrayList<JyQLoveBigEvent> events, JyQLoveBigEvent currentEvent){
        Intent intent = new Intent(context, CalendarDetailActivity.class);
        intent.putExtra("key_content", currentEvent);
        intent.putParcelableArrayListExtra("bigEvents", events);
        context.startActivity(intent);
    }
    /**
     * Linear search by event id that returns the first match, or page 0 if none matches; for
     * example, with ids [5, 8, 9] and a current id of 8 it returns 1.
     */
    private int findCurrentIndex(){
        for(int i = 0; i < events.size(); i++){
            if (events.get(i).getEventId() == cureentEvent.getEventId()){
                return i;
            }
        }
        return 0;
    }
    @Override
    protected void registerEventTypes() {
        eventTypes.add(ContactController.EVENT_BIGEVENT_ADD);
        eventTypes.add(ContactController.EVENT_BIGEVENT_UPDATE);
        eventTypes.add(ContactController.EVENT_BIGEVENT_DELETE);

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_detail);
        // Both extras are read before initViews, because the adapter count and findCurrentIndex
        // depend on them.
        events = getIntent().getParcelableArrayListExtra("bigEvents");
        cureentEvent = (JyQLoveBigEvent) getIntent().getParcelableExtra("key_content");
        initViews();
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.calendar_detail_viewpager);
        editIcon  = findViewById(R.id.calendar_edit_icon);
        editIcon.setOnClickListener(this);
        deleteIcon = findViewById(R.id.calendar_delete_icon);
        deleteIcon.setOnClickListener(this);
        pagerAdapter = new CalendarPagerAdapter(getSupportFragmentManager());
        backLayout = findViewById(R.id.calendar_back_layout);
        backLayout.setOnClickListener(this);
        countText = (TextView) findViewById(R.id.viewpager_count_number);
        // The adapter is attached before setCurrentItem, so the index found by findCurrentIndex is
        // applied to a pager that already has its pages.
        viewPager.setAdapter(pagerAdapter);
        viewPager.setPageMargin(10);
        // Keeps up to five pages on each side of the current one alive, so nearby detail fragments
        // are not torn down while swiping.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setPageTransformer(true, new DepthPageTransformer());
        viewPager.setOnPageChangeListener(new CalendarPageChangeListener());
        viewPager.setCurrentItem(findCurrentIndex());
        pagerAdapter.notifyDataSetChanged();
        if(events != null) {
            // The counter is one-based: starting on index 1 of 3 events shows "2/3"; it is left
            // unset when no list was passed.
            countText.setText(viewPager.getCurrentItem() + 1 + "/" + events.size());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.calendar_edit_icon:
                // events of type 2 cannot be edited
                if(cureentEvent.getEventType()!= 2) {
                    // Edits the event on the current page, which after a swipe differs from the
                    // one the activity was started with.
                    QloveCalendarAddActivity.startWithBigEvent(this, cureentEvent);
                }else{
                    ToastUtils.show(R.string.calendar_type_unsupport_to_edit);
                }
                break;
            case R.id.calendar_back_layout:
                finish();
                break;
            case R.id.calendar_delete_icon:
                // The dialog only collects the choice; ConfirmDeleteListener and
                // CancelDeleteListener each receive this activity and the dialog to act on.
                HintDialog dialogBuilder = new HintDialog(this).buildTwoButtonDialog();
                dialogBuilder.setTitle(AppUtils.getResString(R.string.qlove_bigevent_list_delete_dialog_title));
                dialogBuilder.setMessage(AppUtils.getResString(R.string.qlove_bigevent_list_delete_dialog_message));
                dialogBuilder.getMessageView().setTextColor(AppUtils.getResColor(R.color.font_color));
                dialogBuilder.setConfirmButton(AppUtils.getResString(R.string.dialog_confirm), 0, Color.parseColor("#FFAF1A"), new ConfirmDeleteListener(this, dialogBuilder));
                dialogBuilder.setCancelButton(AppUtils.getResString(R.string.cancel),0, R.color.g4, new CancelDeleteListener(this, dialogBuilder));
                dialogBuilder.show();

                break;

        }
    }

    @Override
    public void onEvent(DeviceEvent deviceEvent) {
        // Each subscribed event is passed on unfiltered, and CalendarEventRunnable runs on the UI
        // thread, so it may update views.
        runOnUiThread(new CalendarEventRunnable(this, deviceEvent));
    }
    class CalendarPageChangeListener implements ViewPager.OnPageChangeListener{

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

            // Ties cureentEvent to the visible page so the edit button acts on what the user sees,
            // then refreshes the one-based counter.
            cureentEvent = events.get(position);
            countText.setText(viewPager.getCurrentItem() + 1 + "/" + events.size());
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

    }

    /**
     * FragmentPagerAdapter keeps the fragments it has created in the fragment manager, so getItem
     * builds a detail fragment only when a position has none yet.
     */
    class CalendarPagerAdapter extends FragmentPagerAdapter {

        public CalendarPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int position) {
            return CalnedarDetailFragment.newInstance(events.get(position));

        }

        @Override
        public int getCount() {
            // A missing list gives zero pages, so the adapter does not fail on a null list.
            return events != null?events.size(): 0;
        }
    }

}
