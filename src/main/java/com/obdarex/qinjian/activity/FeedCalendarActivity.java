/*
 * Shows one group's feed records month by month, in a calendar above a swipe list, and keeps each
 * fetched month in memory. FeedCalendarLayout reports month and day selections through
 * SelectionCallback. A month that is not yet in feedItemsCache shows loading and sends
 * GroupTimeSender a timestamp in that month. A successful HistoryPacket in onAck is flattened,
 * sorted, cached under year*1000+month, and shown. Deleting from the adapter sends a hide request,
 * and a successful TimestampPairResponse removes the matching record from feedItems. feedItems is
 * the one list that both the calendar and the adapter are given.
 */
package com.obdarex.qinjian.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.LongSparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fortysevendeg.android.swipelistview.SwipeListView;
import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.db.entity.Group;
import com.obdarex.core.process.db.entity.SortableRecord;
import com.obdarex.core.process.event.HistoryPacket;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.event.TimestampPairResponse;
import com.obdarex.core.process.sender.FeedCommands;
import com.obdarex.core.process.sender.GroupTimeSender;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.adapter.FeedCalendarAdapter;
import com.obdarex.qinjian.activity.grid.AlbumProvider;
import com.obdarex.qinjian.activity.grid.EntityFinder;
import com.obdarex.qinjian.activity.grid.SelectionCallback;
import com.obdarex.qinjian.feed.CalendarUtils;
import com.obdarex.qinjian.feed.DataCache;
import com.obdarex.qinjian.feed.NoopGroupDataListener;
import com.obdarex.qinjian.util.DateUtils;
import com.obdarex.qinjian.util.Utils;
import com.obdarex.qinjian.views.feed.FeedCalendarLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class FeedCalendarActivity extends QinJianBaseActivity implements
        View.OnClickListener, SelectionCallback, AlbumProvider,EntityFinder,FeedCalendarAdapter.DeleteListener{

    private TextView emptyText;
    FeedCalendarLayout calendarLayout;
    SwipeListView listView;
    private ImageView titleLeftImage;
    private TextView titleRightText;
    private TextView currentMonthText;
    private ImageView prevMonthButton;
    private ImageView nextMonthButton;
    Group calendarData;
    /**
     * Read from "key_gid", -1 when absent; it also selects the DataCache instance the listener is
     * added to and removed from.
     */
    public long groupId;
    public String groupName;
    LongSparseArray<Contact> dayInfoMap;
    FeedCalendarAdapter adapter;
    /**
     * The month currently shown; onSelectionRangeChanged compares against it to decide whether a
     * month change is needed.
     */
    int year;
    int month;
    ArrayList<SortableRecord> feedItems = new ArrayList<>();
    /**
     * Keyed by year*1000+month, so month 11 of year Y is stored under Y*1000+11 and months of
     * different years never share a key.
     */
    LongSparseArray<ArrayList<SortableRecord>> feedItemsCache = new LongSparseArray<>();
    public static void start(Context context, long gid, String groupname) {
        Intent intent = new Intent(context, FeedCalendarActivity.class);
        intent.putExtra("key_gid", gid);
        intent.putExtra("key_feed_param_groupname", groupname);
        context.startActivity(intent);
    }

	private void parseIntent(){
		groupId = getIntent().getLongExtra("key_gid", -1L);
	    groupName = getIntent().getStringExtra("key_feed_param_groupname");
	}
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedcalendar);
        parseIntent();
        initViews();
        initData();
    }
	
	private void initTitleViews(){
	    titleLeftImage = (ImageView) findViewById(R.id.feedcalendar_title_left_img);
        titleRightText = (TextView) findViewById(R.id.feedcalendar_title_right_text);
        findViewById(R.id.feedcalendar_title_left_content).setOnClickListener(this);
        currentMonthText = (TextView) findViewById(R.id.feedcalendar_currentmonth);
        prevMonthButton = (ImageView) findViewById(R.id.feedcalendar_prevmonth);
        nextMonthButton = (ImageView) findViewById(R.id.feedcalendar_nextmonth);
        
        calendarLayout.setTitleRightView(titleRightText);
        calendarLayout.setTitleView(currentMonthText);
        calendarLayout.setPrevMonthView(prevMonthButton);
        calendarLayout.setNextMonthView(nextMonthButton);
	}

    @Override
    protected void initPushCodes() {
    	pushCodes.add(32769);
    	pushCodes.add(61455);
    }

    private void initViews() {
        emptyText = (TextView) findViewById(R.id.view_empty_tv);
        emptyText.setText(getResources().getString(R.string.feeddetail_empty_promt));
        emptyText.setVisibility(View.GONE);
        calendarLayout = (FeedCalendarLayout) findViewById(R.id.feedcalendar_calendar);
        listView = (SwipeListView) findViewById(R.id.feedcalendar_list);
        //删除滑动操作开关
        listView.a(false);
        listView.b(false);
        // initTitleViews passes views to calendarLayout, so it must run after calendarLayout is
        // assigned above.
        initTitleViews();
    }

    private void initData() {
        // Registered on the cache for this groupId; onDestroy removes it from the same instance.
        DataCache.getInstance(groupId).addListener(feedListener, false);
        adapter = new FeedCalendarAdapter(FeedCalendarActivity.this,listView);
        listView.setAdapter(adapter);
        adapter.setDeleteListener(this);
        // This activity supplies contacts through findById and the group through getAlbum, and
        // receives calendar selections.
        adapter.setUserProvider(this);
        adapter.setScheduleProvider(this);
        calendarLayout.setListener(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DataCache.getInstance(groupId).removeListener(feedListener);
    }

    @Override
    public void onClick(View v) {
        if(isQuickClick(v)){
            return;
        }
        switch (v.getId()) {
            case R.id.feedcalendar_title_left_content:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onSelectionRangeChanged(int year, int month, int day) {
        // A change of year or month first goes through onSelectionChanged; the list then jumps to
        // the first record, in list order, whose sort time falls on the chosen day of the month.
        if(year!=this.year||month!=this.month){
            onSelectionChanged(year,month);
        }
        for(int i=0;i<feedItems.size();i++){
            if (DateUtils.getDayOfMonth(feedItems
                    .get(i).getSortTime()) == day) {
                listView.setSelection(i);
                break;
            }
        }
    }

    @Override
    public void onSelectionChanged(int year, int month) {
        if(adapter!=null){
            adapter.setPendingIndex(year);
            adapter.setMonth(month);
            adapter.notifyDataSetChanged();
        }
        listView.c();
        this.year = year;
        this.month = month;
        
        // On a cache hit, the stored list is copied into feedItems and shown without any request.
        if(feedItemsCache.indexOfKey(this.year*1000+this.month)>=0){
            feedItems.clear();
            feedItems.addAll(feedItemsCache.get(this.year*1000+this.month));
            emptyText.setVisibility(feedItems.isEmpty() ? View.VISIBLE : View.GONE);
            calendarLayout.setEvents(feedItems);
            adapter.setItems(feedItems);
            if(!feedItems.isEmpty()&&feedItems.get(feedItems.size()-1).getRecordId()==-1L){
                listView.d(0);
            }else{
                listView.d(3);
            }
        }else{
            showLoading();
            // On a cache miss, loading stays up while a timestamp for day 2 of the month is sent
            // with the group id.
            long date = DateUtils.toMillis(this.year, this.month, 2);
            GroupTimeSender.sendGroupTime(groupId ,date);
        }
    }

    // 数据监听
    private NoopGroupDataListener feedListener = new FeedCalendarDataCallback(this);

    @Override
    public void onAck(ResponseEntity response) {
        if (response instanceof HistoryPacket) {
            final HistoryPacket evt = (HistoryPacket) response;
            if (response.getResultCode() == 0) {
                // Records are flattened by CalendarUtils and then ordered with
                // SortableRecord.comparator.
                final ArrayList<SortableRecord> items = CalendarUtils.flattenDays((ArrayList) evt.getItems());
                Collections.sort(items, SortableRecord.comparator);
                if (items != null && !items.isEmpty()) {
                    // The packet id is read as a millisecond time, and the "yyyy-M-d" format gives
                    // the year and month without leading zeros; for example, "Y-7-15" yields month
                    // 7 and key Y*1000+7.
                    long time = evt.getId();
                    Date date = new Date();
                    date.setTime(time);
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d");
                    String dateMsg = format.format(date);
                    String[] dateStr = dateMsg.split("-");
                    int yearss = Integer.parseInt(dateStr[0]);
                    int monthss = Integer.parseInt(dateStr[1]);
                    // Only non-empty results are cached, so an empty month is requested again the
                    // next time it is selected.
                    feedItemsCache.put(monthss + yearss * 1000, items);
                }
                // Changes to the list, calendar and loading state go through runOnUiThread.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        dismissLoading();
                        feedItems.clear();
                        if(items!=null){
                            feedItems.addAll(items);
                        }
                        calendarLayout.setEvents(feedItems);
                        adapter.setItems(feedItems);
                        if (adapter.isEmpty()) {
                            emptyText.setVisibility(View.VISIBLE);
                        } else {
                            emptyText.setVisibility(View.GONE);
                        }
                        if(!feedItems.isEmpty()&&feedItems.get(feedItems.size()-1).getRecordId()==-1L){
                            listView.d(0);
                        }else{
                            listView.d(3);
                        }
                    }
                });
            } else {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        int code = evt.getResultCode();
                        dismissLoading();
                        Utils.showFailPromt(FeedCalendarActivity.this, code);
                    }
                });
            }
        }else if(response instanceof TimestampPairResponse){
            final TimestampPairResponse evt = (TimestampPairResponse) response;
            // On success, drops the first record whose id equals the response id, which is the id
            // sent by onDelete.
            if(response.getResultCode() == 0){
                runOnUiThread(new Runnable() {
                    
                    @Override
                    public void run() {
                        dismissLoading();
                        SortableRecord rm = null;
                        for(SortableRecord feed : feedItems){
                            if(feed.getRecordId() == evt.getId()){
                                rm = feed;
                                break;
                            }
                        }
                        if (rm != null) {
                            feedItems.remove(rm);
                        }
                        // Both views are refreshed even when no record matched.
                        calendarLayout.setEvents(feedItems);
                        adapter.setItems(feedItems);
                    }
                }); 
            }else{
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        int code = evt.getResultCode();
                        dismissLoading();
                        Utils.showFailPromt(FeedCalendarActivity.this, code);
                    }
                });
            }
        }
    }

    @Override
    public com.obdarex.core.process.db.entity.Contact findById(long id) {
        // Returns a new empty Contact, never null, when the map is missing or has no entry for the
        // id.
        if (dayInfoMap == null) {
            return new com.obdarex.core.process.db.entity.Contact();
        }
        com.obdarex.core.process.db.entity.Contact contact = dayInfoMap.get(id);
        if (contact == null) {
            return new com.obdarex.core.process.db.entity.Contact();
        }
        return contact;
    }

    @Override
    public com.obdarex.core.process.db.entity.Group getAlbum() {
        // Creates an empty Group on first use, so callers never receive null.
        if (calendarData == null) {
            calendarData = new com.obdarex.core.process.db.entity.Group();
        }
        return calendarData;
    }

    @Override
    public void onDelete(View v, SortableRecord feed) {
        long photoId = feed.getRecordId();
        showLoading();
        // The record id is sent as the photo id, and loading stays up until onAck handles the
        // TimestampPairResponse.
        FeedCommands.requestFeedHide(groupId, photoId);
    }
}
