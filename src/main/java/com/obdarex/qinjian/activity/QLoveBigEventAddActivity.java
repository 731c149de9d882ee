/*
 * Creates or shows a "big event" (title, date and type) for a device. start passes device info and
 * an optional existing event; onCreate closes without device info, otherwise it builds the title
 * bar and rows, then calls updateView. updateView copies the event into eventTitle, eventTime and
 * eventTypeId, or resets them for a new event. Tapping a row opens the title editor (request 1), a
 * date picker, or the type list (request 2), and onActivityResult and onDateSelected write the
 * answers back into those three fields. updateSaveButton enables Done only when all three are set,
 * and Done and Delete both go through CalendarControlManager for the device's uid.
 */
package com.obdarex.qinjian.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.obdarex.core.process.controller.ContactController;
import com.obdarex.core.process.event.CallEvent;
import com.obdarex.core.process.db.entity.JyQLoveBigEvent;
import com.obdarex.core.process.db.entity.JyQLoveBigType;
import com.obdarex.core.process.db.entity.JyQLoveDeviceInfo;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.imageloader.util.ImageDisplayHelper;
import com.obdarex.qinjian.imageloader.util.DisplayOptions;
import com.obdarex.qinjian.util.HintDialog;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.TimeUtils;
import com.obdarex.qinjian.views.DatePickerDialog;
import com.obdarex.qinjian.views.LeftTextRightTextImageLayout;
import com.obdarex.qinjian.views.LeftTextRightTextLayout;
import com.obdarex.qinjian.views.TitleLayout;

import java.util.ArrayList;
import java.util.List;

public class QLoveBigEventAddActivity extends QinJianBaseActivity implements OnClickListener, DatePickerDialog.DatePickerListener{


	private TitleLayout titleLayout;
	
	LeftTextRightTextImageLayout titleItem;
	private LeftTextRightTextLayout timeItem;
	LeftTextRightTextLayout typeItem;
	private TextView deleteButton;
	

	JyQLoveDeviceInfo deviceInfo;
	JyQLoveBigEvent event;
	
	private DatePickerDialog datePicker;
	/**
	 * These defaults mean "not set": an empty title, time 0 and type -1 all keep Done disabled in
	 * updateSaveButton.
	 */
	String eventTitle = "";
	long eventTime = 0;
	long eventTypeId = -1;
	
	/**
	 * True only for an existing event whose content type is 2. In that case the rows get no click
	 * listeners and Done is hidden, but Delete still works.
	 */
	private boolean isEditMode = false;
	
    /**
     * The second argument is the event, passed under key_type; null opens the screen for a new
     * event.
     */
    public static void start(Context context, JyQLoveDeviceInfo content, JyQLoveBigEvent type) {
        Intent intent = new Intent(context, QLoveBigEventAddActivity.class);
        intent.putExtra("key_content", content);
        intent.putExtra("key_type", type);
        context.startActivity(intent);
    }
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        deviceInfo = getIntent().getParcelableExtra("key_content");
        event = getIntent().getParcelableExtra("key_type");
        
        // Without device info the screen closes before any layout is set.
        if(deviceInfo == null){
        	finish();
        }else{
        	setContentView(R.layout.activity_qlove_bigevent_add);
        	
        	// The title bar must come first because updateView and updateSaveButton use
        	// titleLayout. initViews must run before updateView, which touches every row.
        	initTitleBar();
        	initViews();
        	updateView();
        }
	}
	
	@Override
	protected void registerMessages() {
		messageTypes.add(ContactController.EVENT_BIGEVENT_ADD);
		messageTypes.add(ContactController.EVENT_BIGEVENT_UPDATE);
		messageTypes.add(ContactController.EVENT_BIGEVENT_DELETE);
		
	}
	
	private void updateView(){
		
    	isEditMode = ( null == event )? false: (2 == event.getContentType());

		if(event == null){
			deleteButton.setVisibility(View.GONE);
			titleItem.getRightImageView().setVisibility(View.GONE);
			titleItem.getRightTextView().setVisibility(View.VISIBLE);
			
			eventTitle = "";
			eventTime = 0;
			eventTypeId = -1;
		}else{
			
			// For content type 2 the content is loaded as an image into the row's image view, with
			// a placeholder icon and a fixed size. Any other type shows the content as text.
			if(event.getContentType() == 2){
				titleItem.getRightImageView().setVisibility(View.VISIBLE);
				titleItem.getRightTextView().setVisibility(View.GONE);
                DisplayOptions options = new DisplayOptions();
                options.loadingResId = R.drawable.icon_qlove90_n_m;
                options.width = AppUtils.getDimension(R.dimen.groupnotic_touxiang_size);
                options.height = AppUtils.getDimension(R.dimen.groupnotic_touxiang_size);
				ImageDisplayHelper.displayImage(event.getContent(), titleItem.getRightImageView(), options
				);
		}else{
				titleItem.getRightImageView().setVisibility(View.GONE);
				titleItem.getRightTextView().setVisibility(View.VISIBLE);
				titleItem.setRightText(event.getContent());
			}
			timeItem.setRightText(TimeUtils.formatDate(event.getTime()));
			
			// Delete is shown only for an existing event.
			deleteButton.setVisibility(View.VISIBLE);
			
			// The event's values are copied in, so Done can be enabled right away for an existing
			// event.
			eventTitle = event.getContent();
			eventTime = event.getTime();
			eventTypeId = event.getType();
		}
		
		// This runs after the fields are set because it matches the type names against
		// eventTypeId.
		initTypeList();
        if(isEditMode){
        	titleLayout.getRightLayout().setVisibility(View.INVISIBLE);
        }else{
        	titleItem.setOnClickListener(this);
        	timeItem.setOnClickListener(this);
        	typeItem.setOnClickListener(this);
        	titleLayout.setRightTextSimple(AppUtils.getResString(R.string.qlove_info_setting_done), 0, new OnClickListener() {
    			
    			@Override
    			public void onClick(View v) {
    				// saveEvent gets the current event (null for a new one) and the three
    				// collected values, with eventTypeId cast to int.
    				if(event == null){
    					CalendarControlManager.getInstance(deviceInfo.getUid()).saveEvent(event, eventTitle, eventTime, (int) eventTypeId);
    					finish();
    				}else{
    					CalendarControlManager.getInstance(deviceInfo.getUid()).saveEvent(event, eventTitle, eventTime, (int) eventTypeId);
    					finish();
    				}
    			}
    		});
        }
        // Sets Done's initial state from the values just loaded.
        updateSaveButton();
	}
	
	/**
	 * Type ids are the array index plus one. With eventTypeId 3, the third name is shown; -1
	 * matches nothing and leaves the row text unchanged.
	 */
	private void initTypeList(){
        String[] types = this.getResources().getStringArray(R.array.qlove_bigevent_type);  
        List<JyQLoveBigType> typeList = new ArrayList<JyQLoveBigType>();
        
        if(types != null){
            for (int i = 0; i < types.length; i++) {
            	JyQLoveBigType type = new JyQLoveBigType();
            	type.setName(types[i]);
            	type.setId(i + 1);
            	typeList.add(type);
            	if (type.getId() == eventTypeId){
            		// typeList.get(i) is the entry just added, so it is the same object as type.
            		typeItem.getRightTextView().setText(typeList.get(i).getName());
            	}
            }
        }else{
        	if(event != null){
        		typeItem.setRightText(String.valueOf(event.getType()));
        	}
        }
	}
	
	private void initViews() {
		titleItem = (LeftTextRightTextImageLayout) findViewById(R.id.qlove_bigevent_add_title);
		timeItem = (LeftTextRightTextLayout) findViewById(R.id.qlove_bigevent_add_time);
		typeItem = (LeftTextRightTextLayout) findViewById(R.id.qlove_bigevent_add_type);
		deleteButton = (TextView) findViewById(R.id.qlove_bigevent_add_delete_button);
		
		titleItem.setBackgroundResource(R.color.g9);
		timeItem.setBackgroundResource(R.color.g9);
		typeItem.setBackgroundResource(R.color.g9);

		titleItem.setLeftText(AppUtils.getResString(R.string.qlove_bigevent_add_title));
		timeItem.setLeftText(AppUtils.getResString(R.string.qlove_bigevent_add_time));
		typeItem.setLeftText(AppUtils.getResString(R.string.qlove_bigevent_add_type));
		
    	// The picker shows only a date, with no time of day.
    	datePicker = new DatePickerDialog(this, R.string.date_schedule_start);
    	datePicker.setListener(this);
    	datePicker.setShowTime(false);
    	
    	// Delete is wired here, outside updateView, so it stays clickable in every mode.
    	deleteButton.setOnClickListener(this);
	}

	
	private void initTitleBar() {
		titleLayout = (TitleLayout) findViewById(R.id.titlebar);
		// Back closes the screen without saving.
		titleLayout.setLeftTextSimple((String)null, R.drawable.button_back_n_m, new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		titleLayout.setMiddleTextSimple(AppUtils.getResString(R.string.qlove_bigevent_addt_title), 0, null);
	}

	/**
	 * The three registered events are received but lead to no action here.
	 */
	@Override
	public void onEvent(final CallEvent event) {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				switch (event.getType()) {
				case ContactController.EVENT_BIGEVENT_ADD:
					break;
				case ContactController.EVENT_BIGEVENT_UPDATE:
					break;
				case ContactController.EVENT_BIGEVENT_DELETE:
					break;
				}
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Request 1 comes from the title editor, which returns the title under "key_name"; request
		// 2 from the type list, which returns its value under "result".
		if(requestCode == 1 && resultCode == RESULT_OK){
			// onActivityResult already runs on the main thread, so the block runs on it at once.
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					titleItem.setRightText(data.getStringExtra("key_name"));
					eventTitle = data.getStringExtra("key_name");
					updateSaveButton();
				}
			});
			
		}else if(requestCode == 2 && resultCode == RESULT_OK){
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					// A missing extra gives -1, which keeps Done disabled.
					eventTypeId = data.getIntExtra("result", -1);
					// The type list also returns every type under "results". The name is found by
					// id, and if no id matches the row text stays as it was.
					List<JyQLoveBigType> bigTypes = data.getParcelableArrayListExtra("results");
					if(bigTypes != null){
						for(JyQLoveBigType type : bigTypes){
							if(type.getId() == eventTypeId){
								typeItem.setRightText(type.getName());
								break;
							}
						}
					}
					updateSaveButton();
				}
			});
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.qlove_bigevent_add_title:
				// The title editor opens for a new event or for content type 1. Other content
				// types do nothing here.
				if(event == null){
					UpdateNameActivity.start(this, 1, "", AppUtils.getResString(R.string.qlove_bigevent_add_title_edit_title));
				}else{
					if(event.getContentType() == 1){
						UpdateNameActivity.start(this, 1, event.getContent(), AppUtils.getResString(R.string.qlove_bigevent_add_title_edit_title));
					}
				}

				break;
			case R.id.qlove_bigevent_add_time:
				// The picker starts at the event's time, or at the current time for a new event.
				if(event != null){
					datePicker.setTime(event.getTime());
				}else{
					datePicker.setTime(System.currentTimeMillis());
				}
				datePicker.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				break;
			case R.id.qlove_bigevent_add_type:
				QLoveBigEventTypeListActivity.start(this, 2, deviceInfo);
				break;
			case R.id.qlove_bigevent_add_delete_button:
				
				final HintDialog builder = new HintDialog(this).buildTwoButtonDialog();
				builder.setTitle(AppUtils.getResString(R.string.qlove_bigevent_list_delete_dialog_title));
				builder.setMessage(AppUtils.getResString(R.string.qlove_bigevent_list_delete_dialog_message));
				builder.getMessageView().setTextColor(AppUtils.getResColor(R.color.g2));
				builder.setConfirmButton(AppUtils.getResString(R.string.dialog_confirm),0,R.color.c3,new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The screen closes right after deleteEvent is called, without waiting for
						// a reply.
						CalendarControlManager.getInstance(deviceInfo.getUid()).deleteEvent(event);
						builder.dismiss();
						finish();
				}});
				
			builder.setCancelButton(AppUtils.getResString(R.string.cancel),0,R.color.g4,new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						builder.dismiss();
					}
				});
				builder.show();
				break;
		}
	}

	/**
	 * All three values must be set. For example, title "Birthday", any nonzero time and type 2
	 * give color c3 and a clickable Done; an empty title gives g7 and a Done that ignores taps.
	 */
	final void updateSaveButton(){
		if(!TextUtils.isEmpty(eventTitle) && 0 != eventTime && -1 != eventTypeId ){
			titleLayout.getRightTextView().setTextColor(getResources().getColor(R.color.c3));
			titleLayout.getRightLayout().setClickable(true);
			titleLayout.getRightTextView().setClickable(true);
		} else {
			titleLayout.getRightTextView().setTextColor(getResources().getColor(R.color.g7));
			titleLayout.getRightTextView().setClickable(false);
			titleLayout.getRightLayout().setClickable(false);
		}
	}

	@Override
	public void onDateSelected(long time) {
		// The stored time is passed through atTimeOfDay with hour 7 and minute 0. The label still
		// formats the picked time as a date.
		eventTime = TimeUtils.atTimeOfDay(time, 7, 0);
		timeItem.setRightText(TimeUtils.formatDate(time));
		updateSaveButton();
	}
}
