/*
 * Lists a device's big events in a swipe list and keeps it in step with ContactController events.
 * onCreate closes without device info; otherwise initViews hides the list behind a loading view
 * and loadEvents attaches a BigEventAdapter and requests the events for the device's uid. An
 * EVENT_BIGEVENT_LIST reply applies its added, removed and modified lists to the adapter and then
 * shows either the list or an empty or error message. A successful add, update or delete triggers
 * a fresh request. Deleting from a row goes through a confirm dialog to CalendarControlManager.
 */
package com.obdarex.qinjian.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.fortysevendeg.android.swipelistview.SwipeListView;
import com.obdarex.core.process.event.CallEvent;
import com.obdarex.core.process.controller.ContactController;
import com.obdarex.core.process.db.entity.JyQLoveBigEvent;
import com.obdarex.core.process.db.entity.JyQLoveDeviceInfo;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.adapter.BigEventAdapter;
import com.obdarex.qinjian.util.HintDialog;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.views.EmptyProgressLayout;
import com.obdarex.qinjian.views.TitleLayout;

import java.util.List;

public class QLoveBigEventListActivity extends QinJianBaseActivity implements OnClickListener, BigEventAdapter.DeleteListener{

	SwipeListView listView;
	EmptyProgressLayout emptyView;
	private TitleLayout titleLayout;

	BigEventAdapter adapter;
	List<JyQLoveBigEvent> events;
	JyQLoveDeviceInfo deviceInfo;
	
	
    public static void start(Context context, JyQLoveDeviceInfo content) {
        Intent intent = new Intent(context, QLoveBigEventListActivity.class);
        intent.putExtra("key_content", content);
        context.startActivity(intent);
    }
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        deviceInfo = getIntent().getParcelableExtra("key_content");
        
        if(deviceInfo == null){
        	finish();
        }else{
        	setContentView(R.layout.activity_qlove_bigevent_list);
        
        	initViews();
        
        	loadEvents();
        }
	}
	
	
	private void initViews() {
		initTitleBar();
		listView = (SwipeListView) findViewById(R.id.qlove_bigevent_list_list);
		// swipe offset leaves room for the delete button
		listView.a(AppUtils.getScreenWidth() - AppUtils.getDimension(R.dimen.feed_calendar_swipe_button_delete_width));		
		// The list stays invisible until a list reply has at least one event.
		emptyView = (EmptyProgressLayout) findViewById(R.id.emptyprogressview);
		emptyView.showLoading();
		listView.setVisibility(View.INVISIBLE);
		// The swipe listener is given this activity.
		listView.a(new BigEventSwipeListener(this));
	}

	private void initTitleBar() {
		titleLayout = (TitleLayout) findViewById(R.id.titlebar);
		titleLayout.setLeftImage(R.drawable.button_back_n_m, new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleLayout.setMiddleTextSimple(AppUtils.getResString(R.string.qlove_bigevent_list_title), 0, null);
		// Opens the editor with a null event, which is create mode.
		titleLayout.setRightTextSimple(AppUtils.getResString(R.string.qlove_add_contact_mobile_add), 0, new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				QLoveBigEventAddActivity.start(QLoveBigEventListActivity.this, deviceInfo, null);
			}
		});
	}
	
	@Override
	protected void registerMessages() {
		// These four types are the ones onEvent switches on.
		messageTypes.add(ContactController.EVENT_BIGEVENT_LIST);
		messageTypes.add(ContactController.EVENT_BIGEVENT_DELETE);
		messageTypes.add(ContactController.EVENT_BIGEVENT_ADD);
		messageTypes.add(ContactController.EVENT_BIGEVENT_UPDATE);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	private void loadEvents(){
		adapter = new BigEventAdapter(this);
		adapter.setListener(this);
		listView.setAdapter(adapter);
		showLoading();

		// The result comes back asynchronously as EVENT_BIGEVENT_LIST in onEvent.
		ContactController.requestEvents(deviceInfo.getUid());
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// A quick repeat click returns early; a normal click also does nothing here.
		if(!isQuickClick(v)){
			return;
		}
	}

	@Override
	public void onEvent(final CallEvent event) {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				switch (event.getType()) {
				case ContactController.EVENT_BIGEVENT_LIST:
					CallEvent e = event;
					hideLoading();
					if(e.getError() == null){
						// Data slots 0, 1 and 2 hold the added, removed and modified events. They
						// are merged into the adapter's current contents rather than replacing it.
						List<JyQLoveBigEvent> added = (List<JyQLoveBigEvent>) event.getData(0);
						List<JyQLoveBigEvent> removed = (List<JyQLoveBigEvent>) event.getData(1);
						List<JyQLoveBigEvent> modified = (List<JyQLoveBigEvent>) event.getData(2);
						adapter.addEvents(added);
						adapter.removeEvents(removed);
						adapter.updateEvents(modified);
						// When the result is empty, the list stays invisible and the empty text shows.
						if (adapter.getCount() > 0){
							listView.setVisibility(View.VISIBLE);
							emptyView.hideAll();
						} else {
							emptyView.showEmptyRes(R.string.qlove_bigevent_list_empty);
						}
					
					} else {
						// On error the message goes into the empty view, and the list's visibility
						// is left as it was.
						emptyView.showEmptyText(e.getError());
					}
					break;
				case ContactController.EVENT_BIGEVENT_DELETE:
					CallEvent e2 = event;
					if(e2.getError() == null){
						// The whole list is requested again; the reply arrives as
						// EVENT_BIGEVENT_LIST.
						ContactController.requestEvents(deviceInfo.getUid());
					}
					break;
				case ContactController.EVENT_BIGEVENT_ADD:
					CallEvent e3 = event;
					if(e3.getError() == null){
						ContactController.requestEvents(deviceInfo.getUid());
					}
					
					break;
				case ContactController.EVENT_BIGEVENT_UPDATE:
					CallEvent e4 = event;
					if(e4.getError() == null){
						ContactController.requestEvents(deviceInfo.getUid());
					}
					break;
				}
			}
		});
	}


		@Override
		public void onDeleteClick(View v, final JyQLoveBigEvent event) {
			final HintDialog builder = new HintDialog(this).buildTwoButtonDialog();
			builder.setTitle(AppUtils.getResString(R.string.qlove_bigevent_list_delete_dialog_title));
			builder.setMessage(AppUtils.getResString(R.string.qlove_bigevent_list_delete_dialog_message));
			builder.getMessageView().setTextColor(AppUtils.getResColor(R.color.g2));
			builder.setConfirmButton(AppUtils.getResString(R.string.dialog_confirm),0,R.color.c3,new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					CalendarControlManager.getInstance(deviceInfo.getUid()).deleteEvent(event);
					builder.dismiss();
			}});
			
			builder.setCancelButton(AppUtils.getResString(R.string.cancel),0,R.color.g4,new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					builder.dismiss();
				}
			});
			builder.show();
		}
}
