/*
 * Runs a chat handwriting input screen: strokes drawn on a PaintView are exported as bitmaps into
 * a list that a nine-column grid shows, and an indicator bitmap normally sits at the end of that
 * list. New entries (drawings, spacers, line fillers) are inserted just before the last element,
 * so the indicator stays at the tail. The space, enter and delete buttons edit this list, and send
 * shows a loading dialog and dispatches a save task. Mode 1 shows the auto/manual input bar and
 * mode 2 hides it and commits the drawing. Listeners and the adapter observer are registered in
 * onStart and removed in onStop, and onDestroy cancels timers and pending messages and releases
 * the paint view's bitmaps.
 */
package com.obdarex.qinjian.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdarex.qinjian.R;
import com.obdarex.core.log.Logger;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.sdk.util.TaskRunner;
import com.obdarex.qinjian.util.ShapeDrawableFactory;
import com.obdarex.qinjian.util.ToastUtils;
import com.obdarex.qinjian.views.PaintView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ChatModeHandwriteFragment extends ChatModeBaseFragment
		implements View.OnClickListener, View.OnTouchListener, 
		PaintView.DrawLimiter, PaintView.StrokeListener {
	
	/**
	 * Column count of the grid, and also the row length that insertEnter pads up to.
	 */
	private static final int REACH_NEWLINE_COUNT = 9;
	/**
	 * canDraw allows drawing only while the list, indicator included, has fewer than 37 entries,
	 * so at most 36 drawn entries can precede the indicator; the value is also shown in the "too
	 * much" toast.
	 */
	static final int MAX_DRAW_LIMIT = 36;
	/**
	 * Runs scrollRunnable; its pending message 0 is dropped in onDestroy, releaseResources and
	 * clearBitmaps.
	 */
	Handler handler = new Handler();
	PaintView paintView;
	HandwriteAdapter adapter;
	ImageView tipsImage;
	/**
	 *默认自动书写
	 */
	private boolean autoInput = true;
	/**
	 * Grid data; normally ends with the indicator bitmap. recycleBitmaps sets it to null, after
	 * which the adapter reports zero items.
	 */
	List<Bitmap> bitmaps = new ArrayList<Bitmap>();
	GridView bitmapGrid;
	private int []location = new int[2];
	/**
	 * Grid index picked for deletion, or -1 when nothing is picked; deleteSelected then falls back
	 * to undoing the drawing or removing the last entry.
	 */
	private int selectedIndex = -1;
	private ImageView deleteButton;
	private ImageView spaceButton, enterButton;
	private ImageView sendButton;
	private View switchLayout;
	private ImageView switchButton;
	private View autoInputLayout;
	private TextView manualText, autoText;
	private TextView okText;
	
	/**
	 * Cached as each grid cell's tag so recycled cells skip findViewById.
	 */
	class ViewHolder {
		public ImageView imageView;
	}

	/**
	 * Drives repeated deletes while the delete button is held; created on ACTION_DOWN and
	 * cancelled on release or destroy.
	 */
	Timer timer;
	TimerTask deleteTimerTask;
	int count = 0;
	
	/**
	 * Gets message 1, which is cleared when delete is released, and message 2, which is scheduled
	 * 3 s after entering mode 2 with manual input.
	 */
	Handler timeoutHandler = new HandwriteHandler(this);

	private RelativeLayout inputModeLayout;

	/**
	 * Posted 100 ms after onStart and again 200 ms after clearAll rebuilds the indicator.
	 */
	Runnable scrollRunnable = new GridBlinkTask(this);

	private HandwriteAdapterObserver adapterObserver;

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops queued work and stops the repeat-delete timer so nothing touches views or bitmaps
		// after destruction.
		handler.removeMessages(0);
		handler.removeCallbacks(scrollRunnable);

		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		timeoutHandler.removeMessages(1);
		timeoutHandler.removeMessages(2);

		// paintView is nulled after its bitmaps are released, so later callers must check it for
		// null.
		if (paintView != null) {
			paintView.releaseBitmaps();
			paintView = null;
		}
	}
	
	@Override
	public void onDestroyView(){
		super.onDestroyView();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing toId or toType reads as -1, while groupId and messageType read as 0 (the
		// Bundle defaults); getArguments() must not be null here.
		toId = getArguments().getLong("key_to_id", -1);
		toType = getArguments().getInt("key_to_type", -1);
		groupId = getArguments().getLong("key_gid");
		messageType = getArguments().getInt("key_message_type");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_chatmode_handwrite,
				container, false);
		initViews(view);
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// A new callback is attached on each start.
		paintView.setCallback(new HandwritePaintListener(this));

		if (bitmaps.isEmpty()) { // indicator bitmap added to the last.
			// The check above keeps a restart from adding a second indicator.
			bitmaps.add(paintView.createIndicatorBitmap());
		}

		handler.postDelayed(scrollRunnable, 100);
		adapterObserver = new HandwriteAdapterObserver(this);
		// This registration is paired with the unregister in onStop, one per start/stop cycle.
		adapter.registerDataSetObserver(adapterObserver);
		updateSendButton();
	}

	private void initViews(View view) {
		paintView = (PaintView) view.findViewById(R.id.handwrite_viewpaint);
		paintView.setLimiter(this);
		paintView.setChangeListener(this);
		// Drawing starts read-only, which matches the autoInput default of true.
		paintView.setReadOnly(true);
		
		bitmapGrid = (GridView) view.findViewById(R.id.handwrite_bitmaplist);
		adapter = new HandwriteAdapter(host);
		bitmapGrid.setAdapter(adapter);
		bitmapGrid.setNumColumns(REACH_NEWLINE_COUNT);
		
		deleteButton = (ImageView) view.findViewById(R.id.handwrite_delete);
		deleteButton.setOnTouchListener(this);
		deleteButton.setOnClickListener(this);
		
		spaceButton = (ImageView) view.findViewById(R.id.handwrite_space);
		spaceButton.setOnClickListener(this);
		
		enterButton = (ImageView) view.findViewById(R.id.handwrite_enter);
		enterButton.setOnClickListener(this);
		
		sendButton = (ImageView) view.findViewById(R.id.handwrite_send);
		sendButton.setOnClickListener(this);
		
		switchLayout = view.findViewById(R.id.handwrite_switchlayout);
		switchLayout.setOnClickListener(this);
		
		switchButton = (ImageView) view.findViewById(R.id.handwrite_switch);
		
		autoInputLayout = view.findViewById(R.id.handwrite_autoinput_layout);
		inputModeLayout = (RelativeLayout) view.findViewById(R.id.handwrite_input_modle_layout);
        // API 16 and later use setBackground; older versions fall back to setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        	inputModeLayout.setBackground(ShapeDrawableFactory
    				.createRoundedDrawable(
    						ShapeDrawableFactory.lineWidth,
    						AppUtils.getResColor(R.color.c4),
    						AppUtils.getResColor(R.color.transparent),
    						ShapeDrawableFactory.iconSize));
        } else {
        	inputModeLayout.setBackgroundDrawable(ShapeDrawableFactory
    				.createRoundedDrawable(
    						ShapeDrawableFactory.lineWidth,
    						AppUtils.getResColor(R.color.c4),
    						AppUtils.getResColor(R.color.transparent),
    						ShapeDrawableFactory.iconSize));
        }
        
		autoText = (TextView) view.findViewById(R.id.handwrite_autoinput_zidong_text);
		manualText = (TextView) view.findViewById(R.id.handwrite_autoinput_shoudong_text);
		okText = (TextView) view.findViewById(R.id.handwrite_autoinput_ok_text);
		
		 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			 okText.setBackground(ShapeDrawableFactory.createRoundedDrawable(
					ShapeDrawableFactory.lineWidth,
					AppUtils.getResColor(R.color.c2),
					AppUtils.getResColor(R.color.g9),
					ShapeDrawableFactory.largeRadius));
	     } else {
	    	 okText.setBackgroundDrawable(ShapeDrawableFactory.createRoundedDrawable(
	    			 ShapeDrawableFactory.lineWidth,
	    			 AppUtils.getResColor(R.color.c2),
	    			 AppUtils.getResColor(R.color.g9),
	    			 ShapeDrawableFactory.largeRadius));
	     }
		
		tipsImage = (ImageView) view.findViewById(R.id.handwrite_autoinput_tips_text);
		autoText.setOnClickListener(this);
		manualText.setOnClickListener(this);
		okText.setOnClickListener(this);
		okText.setVisibility(View.GONE);
		updateModeColors();
		// On first creation the list is still empty because onStart adds the indicator later, so
		// the size check in addCurrentPaint stops any insert here.
		onModeChanged(2);
	}

	@Override
	public void onClick(View v) {
		// Clicks that isDoubleClick rejects are ignored entirely.
		if (isDoubleClick(v))
			return;
		switch (v.getId()) {
		case R.id.handwrite_delete:
			deleteSelected();
			break;
		case R.id.handwrite_space:
			insertSpace();
			updateSendButton();
			break;
		case R.id.handwrite_enter:
			insertEnter();
			updateSendButton();
			break;
		case R.id.handwrite_send:
			sendContent();
			// sendContent only dispatches the task, so the switch back to mode 2 happens before
			// saving finishes.
			if(mode == 1){
				setMode(2);
			}
			break;
		case R.id.handwrite_switchlayout:
			// Toggles between the two modes. Going back to mode 2 also resets to auto input with
			// read-only drawing and hides the OK button.
			if (mode == 1) {
				setMode(2);
				switchButton.setImageResource(R.drawable.btn_chat_xie_switch_manping);
				autoInput = true;
				okText.setVisibility(View.GONE);
				paintView.setReadOnly(true);
				updateModeColors();
			} else {
				setMode(1);
				switchButton.setImageResource(R.drawable.btn_chat_xie_switch_suohui);
			}
			break;
		case R.id.handwrite_autoinput_ok_text:
			commitPaint();
			break;
		case R.id.handwrite_autoinput_shoudong_text:
			/*手动书写*/
			autoInput = false;
			okText.setVisibility(View.GONE);
			paintView.setReadOnly(false);
			updateModeColors();
			break;
		case R.id.handwrite_autoinput_zidong_text:		
			/*自动书写*/
			autoInput = true;
			okText.setVisibility(View.GONE);
			paintView.setReadOnly(true);
			updateModeColors();
			// Switching to auto commits any drawing left on the canvas right away.
			commitPaint();
			break;
		}
	}
	
	/**
	 * The chosen option gets g9 text over a filled c3 background, and the other gets c3 text over
	 * transparent. rs holds four corner pairs: auto rounds the first and last pairs, manual the
	 * middle two.
	 */
	private void updateModeColors() {
		if (autoInput) {
			autoText.setTextColor(AppUtils.getResColor(R.color.g9));
			
			float []rs = new float[]{
					ShapeDrawableFactory.iconSize, ShapeDrawableFactory.iconSize, 
					0, 0,
					0, 0,
					ShapeDrawableFactory.iconSize, ShapeDrawableFactory.iconSize
			};
			
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				autoText.setBackground(ShapeDrawableFactory.createRoundedDrawableWithRadii(0, 0, 
						AppUtils.getResColor(R.color.c3), rs));
	        } else {
	        	autoText.setBackgroundDrawable(ShapeDrawableFactory.createRoundedDrawableWithRadii(0, 0, 
						AppUtils.getResColor(R.color.c3), rs));
	        }
			
			manualText.setTextColor(AppUtils.getResColor(R.color.c3));
			manualText.setBackgroundColor(AppUtils.getResColor(R.color.transparent));
		} else {
			float []rs = new float[]{
					0, 0, 
					ShapeDrawableFactory.iconSize, ShapeDrawableFactory.iconSize,
					ShapeDrawableFactory.iconSize, ShapeDrawableFactory.iconSize,
					0, 0
			};
			
			manualText.setTextColor(AppUtils.getResColor(R.color.g9));
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				manualText.setBackground(ShapeDrawableFactory.createRoundedDrawableWithRadii(0, 0, 
						AppUtils.getResColor(R.color.c3), rs));
	        } else {
	        	manualText.setBackgroundDrawable(ShapeDrawableFactory.createRoundedDrawableWithRadii(0, 0, 
						AppUtils.getResColor(R.color.c3), rs));
	        }
			autoText.setTextColor(AppUtils.getResColor(R.color.c3));
			autoText.setBackgroundColor(AppUtils.getResColor(R.color.transparent));
		}
	}

	@Override
	public void commitPaint() {
			addCurrentPaint();
			updateSendButton();
	}

	private void insertSpace() {
		// Needs the list to hold at least one entry. If the last entry isn't the indicator, input
		// counts as full and the limit toast is shown.
		boolean isLastIndicator = PaintView.isIndicatorBitmap(
				bitmaps.get(bitmaps.size() - 1));
		if (isLastIndicator) {
			// A space is a spacer bitmap placed before the indicator. If none is created, the
			// grid is still refreshed.
			Bitmap bm = paintView.createSpacerBitmap();
			if (bm != null) {
				bitmaps.add(bitmaps.size() - 1, bm);
			}
			adapter.notifyDataSetChanged();
			showAllItems();
			bitmapGrid.smoothScrollToPosition(bitmaps.size() - 1);
		} else {
			ToastUtils.show(String.format(
					getResources().getString(R.string.handwrite_input_toomuch), 
					MAX_DRAW_LIMIT));
		}
	}
	
	private void insertEnter() {
		boolean isLastIndicator = PaintView.isIndicatorBitmap(
				bitmaps.get(bitmaps.size() - 1));
		if (isLastIndicator) {
			// fill the rest of the current row so the next input starts a new row
			int count =REACH_NEWLINE_COUNT -( (bitmaps.size() - 1)% REACH_NEWLINE_COUNT);
			int emptyCount = 0;
			// The loop counts attempts, not inserts, so if createLineBitmap returns null fewer
			// fillers are added and the row stays short.
			while(emptyCount != count){
				Bitmap bm = paintView.createLineBitmap();
				if(bm != null ){
					bitmaps.add(bitmaps.size() - 1, bm);
				}
				emptyCount++;
			}
			adapter.notifyDataSetChanged();
			showAllItems();
			bitmapGrid.smoothScrollToPosition(bitmaps.size() - 1);
		} else {
			ToastUtils.show(String.format(
					getResources().getString(R.string.handwrite_input_toomuch), 
					MAX_DRAW_LIMIT));
		}
	}

	private void recycleBitmaps() {
		// Once the list is null, getCount returns 0, and the null-checking methods (canDraw,
		// isBitmapListEmpty, removeLastBitmap, clearAll) treat it as empty.
		if (bitmaps != null && !bitmaps.isEmpty()) {
			for (Bitmap bm : bitmaps) {
				if (!bm.isRecycled()) {
					bm.recycle();
				}
			}
			bitmaps.clear();
			bitmaps = null;
			adapter.notifyDataSetChanged();
		}
	}

	final void deleteSelected() {
		// The order of choices is: a picked grid item first, then undoing an unfinished drawing,
		// then removing the last entry before the indicator.
		if (selectedIndex > -1 ) {
			View child = bitmapGrid.getChildAt(selectedIndex);
			Bitmap bm = bitmaps.remove(selectedIndex);
			if(bm!=null && !bm.isRecycled()){
				bm.recycle();
			}
			((ViewHolder) child.getTag()).imageView.setBackgroundResource(0);
			selectedIndex = -1;
			adapter.notifyDataSetChanged();
		}else if(paintView.isDrawn()){
			paintView.resetOrUndo(false);
		} else {
			removeLastBitmap();
		}
		updateSendButton();
	}

	final void clearAll() {
		if (bitmaps != null) {
			boolean isLastIndicator = false;
			if (!bitmaps.isEmpty()) {
				isLastIndicator = PaintView.isIndicatorBitmap(bitmaps.get(bitmaps.size() - 1));
			}
			// Removing from the end backwards keeps lower indices valid while shrinking. With the
			// indicator present it stops at size-2 so only the indicator remains; otherwise
			// everything is removed and a new indicator is appended.
			if (isLastIndicator) {
				for (int i = bitmaps.size() - 2; i >= 0; i--) {
					Bitmap bm = bitmaps.remove(i);
					if(bm!=null && !bm.isRecycled()){
						bm.recycle();
					}
					View child = bitmapGrid.getChildAt(i);
					if(child!=null && child.getTag()!=null){
						((ViewHolder) child.getTag()).imageView.setBackgroundResource(0);
					}
				}
			} else {
				for (int i = bitmaps.size() - 1; i >= 0; i--) {
					Bitmap bm = bitmaps.remove(i);
					if(bm!=null && !bm.isRecycled()){
						bm.recycle();
					}
					View child = bitmapGrid.getChildAt(i);
					if(child!=null && child.getTag()!=null){
						((ViewHolder) child.getTag()).imageView.setBackgroundResource(0);
					}
				}
				bitmaps.add(paintView.createIndicatorBitmap());
				
				handler.removeCallbacks(scrollRunnable);
				// The removeCallbacks above stops a second scroll task from being queued before
				// this one.
				handler.postDelayed(scrollRunnable, 200);
			}
			adapter.notifyDataSetChanged();
			paintView.resetOrUndo(false);
			updateSendButton();
		}
	}

	@SuppressLint("NewApi")
	private void sendContent() {
		// The second dispatch argument is passed as given; the saving itself happens in
		// HandwriteSaveTask.
		showLoadingDialog(false);
		TaskRunner.dispatch(new HandwriteSaveTask(this), true);
	}

	private void removeLastBitmap() {
		// Requiring more than one entry keeps a lone indicator from being removed. Example: with 5
		// entries ending in the indicator, index 3 is removed; with no indicator, the last index
		// is removed.
		if (bitmaps != null && bitmaps.size() > 1) {
			Bitmap bmp;
			boolean isLastIndicator = PaintView.isIndicatorBitmap(
					bitmaps.get(bitmaps.size() - 1));
			bmp = bitmaps.remove(isLastIndicator ? 
					bitmaps.size() - 2 : bitmaps.size() - 1);
			if(bmp!=null && !bmp.isRecycled()){
				bmp.recycle();
			}
			adapter.notifyDataSetChanged();
			showAllItems();
		}
	}

	/**
	 * Affects only the grid children currently attached, not every adapter position.
	 */
	private void showAllItems() {
		for (int i = 0; i < bitmapGrid.getChildCount(); i++) {
			bitmapGrid.getChildAt(i).setVisibility(View.VISIBLE);
		}
	}

	private void addCurrentPaint() {
		Bitmap bmp = paintView.exportBitmap();
		// Nothing is added when exportBitmap gives null or the list is empty. Otherwise the bitmap
		// goes before the last element, which is normally the indicator.
		if (bmp != null && bitmaps.size() > 0) {
			bitmaps.add(bitmaps.size() - 1, bmp);
			adapter.notifyDataSetChanged();
			showAllItems();
			bitmapGrid.smoothScrollToPosition(bitmaps.size() - 1);
		}
	}

	private void updateSendButton() {
		// Send is disabled when the list holds only the indicator or when every entry before it is
		// a line filler. Example: [line, line, indicator] gives bitmapCount 2 and emptyCount 2, so
		// send is disabled. Spacers count as content.
		if (bitmaps.size() <= 1) {
			sendButton.setEnabled(false);
			sendButton.setSelected(false);
		} else {
			int bitmapCount = 0;
			if (PaintView.isIndicatorBitmap(bitmaps.get(bitmaps.size() - 1))) {
				bitmapCount = bitmaps.size() - 1;
			} else {
				bitmapCount = bitmaps.size();
			}

			int emptyCount = 0;
			for (int i = 0; i < bitmapCount; i++) {
				if (PaintView.isLineBitmap(bitmaps.get(i)))
					emptyCount++;
			}
			if (emptyCount == bitmapCount) {
				sendButton.setEnabled(false);
				sendButton.setSelected(false);
			} else {
				sendButton.setEnabled(true);
				sendButton.setSelected(true);
			}
		}
	}

	@Override
	public void onModeChanged(int mode) {
		// Mode 1 shows the auto/manual bar and cancels the pending message 2. Both branches hide
		// the OK button.
		if (mode == 1){
			timeoutHandler.removeMessages(2);
			autoInputLayout.setVisibility(View.VISIBLE);
			if (!autoInput){
				okText.setVisibility(View.GONE);
			} else {
				okText.setVisibility(View.GONE);
			}
			adapter.notifyDataSetChanged();
		} else { // switch to fullscreen 
			autoInputLayout.setVisibility(View.GONE);
			
			okText.setVisibility(View.GONE);
			// In manual input the tips image is shown, and message 2 is rescheduled for 3000 ms,
			// replacing any earlier one.
			if (!autoInput){
				tipsImage.setVisibility(View.VISIBLE);
				timeoutHandler.removeMessages(2);
				Message msg = timeoutHandler.obtainMessage();
				msg.what = 2;
				timeoutHandler.sendMessageDelayed(msg, 3000);
			}
			// Any other mode locks drawing and commits whatever is on the canvas.
			paintView.setReadOnly(true);
			addCurrentPaint();
		}
	}

	@Override
	public void onInputReady() {
		sendContent();
	}

	@Override
	public boolean canDraw() {
		// A null or empty list allows drawing; otherwise the last entry must be the indicator and
		// the size must be below 37.
		boolean yes = true;
		if (bitmaps != null && !bitmaps.isEmpty()) {
			int len = bitmaps.size();
			boolean isLastIndicator = PaintView.isIndicatorBitmap(bitmaps.get(bitmaps.size() - 1));
			yes = len < MAX_DRAW_LIMIT + 1 && isLastIndicator;
		}
		return yes;
	}

	class HandwriteAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public HandwriteAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Returns 0 after recycleBitmaps has nulled the list.
			return bitmaps != null ? bitmaps.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return bitmaps.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint({ "NewApi", "InflateParams" })
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.listitem_handwrite_item,
						null, false);
				viewHolder = new ViewHolder();
				viewHolder.imageView = (ImageView) convertView
						.findViewById(R.id.img_item_textimage);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Each cell shows the bitmap at its adapter position, including the trailing
			// indicator.
			viewHolder.imageView.setImageBitmap(bitmaps.get(position));
			convertView.setEnabled(false);
			return convertView;
		}
	}

	public boolean isBitmapListEmpty() {
		// True when the list is null or holds at most one entry, that is, only the indicator.
		return !(bitmaps != null && bitmaps.size() > 1);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.handwrite_delete:
			// Holding delete starts repeated deletes after 1 s, then every 100 ms. ACTION_UP
			// or ACTION_CANCEL cancels the timer and drops any pending message 1. Returning false lets the click
			// listener still handle a single tap.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				Logger.d(logTag, "ACTION_DOWN");
				timer = new Timer();
				deleteTimerTask = new SendMessageTimerTask(this);
				timer.schedule(deleteTimerTask, 1000, 100);
			} else if (event.getAction() == MotionEvent.ACTION_UP
					|| event.getAction() == MotionEvent.ACTION_CANCEL) {
				Logger.d(logTag, "ACTION_UP");
				if (timer != null) {
					timer.cancel();
					timer = null;
				}
				
				if (deleteTimerTask != null) {
					deleteTimerTask.cancel();
					deleteTimerTask = null;
				}
				timeoutHandler.removeMessages(1);
			}
			break;
		}
		return false;
	}

	@Override
	public void onStrokeChanged(boolean hasStrokes) {
		// The OK button is shown exactly while the canvas reports strokes.
		if (hasStrokes) {
			okText.setVisibility(View.VISIBLE);
		} else {
			okText.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// In auto input, finishStrokeSafely ends any stroke first, and the drawing is then
		// exported into the list.
		if (autoInput && paintView!= null){
			paintView.finishStrokeSafely();
			addCurrentPaint();
		}
	}
	
	/**
	 * Unlike clearBitmaps, this also nulls paintView and the list itself.
	 */
	public void releaseResources() {
		handler.removeMessages(0);
		if (paintView != null) { 
			paintView.releaseBitmaps();
			paintView = null;
		}
		recycleBitmaps();
	}
	
	@Override
	public void onStop(){
		super.onStop();
		// Undoes the registration from onStart, and nulling the field guards against a second
		// unregister.
		if (adapterObserver != null) {
			adapter.unregisterDataSetObserver(adapterObserver);
			adapterObserver = null;
		}
	}

	/**
	 * Empties the list but keeps both the list and paintView, so the next onStart finds it empty
	 * and adds a fresh indicator.
	 */
	public void clearBitmaps() {
		handler.removeMessages(0);
		if (paintView != null) { 
			paintView.releaseBitmaps();
		}
		if (bitmaps != null && !bitmaps.isEmpty()) {
			for (Bitmap bm : bitmaps) {
				if (!bm.isRecycled()) {
					bm.recycle();
				}
			}
			bitmaps.clear();
			adapter.notifyDataSetChanged();
		}
	}
}
