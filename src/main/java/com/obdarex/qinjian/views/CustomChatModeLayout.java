/*
 * A chat input bar that inflates its own layout, holding a text field, two right-side buttons and
 * seven mode buttons, and swaps input fragments into a panel below the message list. Clicking a
 * mode button looks up a fragment class in a static table keyed by button id, resizes the host's
 * message area and input panel through LinearLayout weights and heights, hides the soft keyboard
 * and posts a delayed task to show the fragment. Text sent from the field goes through
 * MentionUtils, is cut into pieces of at most 5000 characters, and each piece goes out as a packet
 * through the session processor. The host must call setFragmentManager, setInputPanel,
 * setMessageArea and setFragmentContainer before any click, collapse or layout call, because those
 * paths use them without null checks.
 */
package com.obdarex.qinjian.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.SparseArrayCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.db.entity.JyMessage;
import com.obdarex.core.process.event.MessageListPacket;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.FeedVideoActivity;
import com.obdarex.qinjian.fragment.ChatModeBaseFragment;
import com.obdarex.qinjian.fragment.ChatModeCameraFragment;
import com.obdarex.qinjian.fragment.ChatModeEmojiFragment;
import com.obdarex.qinjian.fragment.ChatModeHandwriteFragment;
import com.obdarex.qinjian.fragment.ChatModeImageFragment;
import com.obdarex.qinjian.fragment.ChatModeLocationFragment;
import com.obdarex.qinjian.fragment.ChatModeRecordFragment;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.CharCounter;
import com.obdarex.core.log.Logger;
import com.obdarex.qinjian.util.MentionUtils;

import java.util.ArrayList;

public class CustomChatModeLayout extends LinearLayout implements View.OnClickListener,
		ChatModeBaseFragment.FinishListener, ChatModeBaseFragment.TypeListener {
	protected String tag = getClass().getSimpleName();
	
    /**
     * Maps each mode button id to the fragment class it opens. Fragments are later found by the
     * class's simple name as tag. Button6 maps to null, so it still receives a click listener but
     * opens no fragment; onClick handles it separately.
     */
    private static SparseArrayCompat<Class<? extends ChatModeBaseFragment>> fragmentClasses;
    static {
        fragmentClasses = new SparseArrayCompat<Class<? extends ChatModeBaseFragment>>();
        fragmentClasses.put(R.id.chatmode_input_button1, ChatModeHandwriteFragment.class);
        fragmentClasses.put(R.id.chatmode_input_button2, ChatModeRecordFragment.class);
        fragmentClasses.put(R.id.chatmode_input_button3, ChatModeCameraFragment.class);
        fragmentClasses.put(R.id.chatmode_input_button4, ChatModeImageFragment.class);
        fragmentClasses.put(R.id.chatmode_input_button5, ChatModeEmojiFragment.class);
        fragmentClasses.put(R.id.chatmode_input_button6, null);
        fragmentClasses.put(R.id.chatmode_input_button7, ChatModeLocationFragment.class);
    }
    
	/**
	 * Called from updateModeViews with the new input mode; the primary listener is notified before
	 * the secondary one.
	 */
	public interface OnModeChangeListener {
		public void onModeChanged(int mode);
	}
	
	private Context context;
	private ViewGroup messageArea;
	ViewGroup inputPanel;
	private FrameLayout fragmentContainer;
	private JyAtEditText editText;
	private ImageView rightButton;
	ImageView rightButton2;
	private View keyboardLayout;
	private ImageView writeButton;
	private ImageView speakButton;
	private ImageView photoButton;
	private ImageView albumButton;
	private ImageView emojiButton;
	private ImageView videoButton;
	private ImageView locationButton;
	
	FragmentManager fragmentManager;
	ChatModeBaseFragment activeFragment = null;
	private ChatModeHandwriteFragment handwriteFragment = null;
	
	private int chatType;
	private long ownerId;
	private long targetId;
	
	/**
	 * 0 is the normal mode and 3 the alternate mode toggled by the right button; getInputText
	 * returns text only in mode 0.
	 */
	private int inputMode;
	/**
	 * Set true only when a mode button click passes the debounce, so the next keyboard-hidden
	 * callback does not post the deferred panel task; that callback resets it.
	 */
	boolean inputClicked = false;
    boolean keyboardVisible;
    
    private long lastClickTime = 0;
    private int lastClickId = 0;
    
    /**
     * -1 means no fragment panel is active; otherwise it holds the id of the mode button whose
     * fragment is shown or pending.
     */
    private int activeButtonId = -1;
    private OnModeChangeListener primaryListener;
    private OnModeChangeListener secondaryListener;
    
    /**
     * Starts at 2 and is overwritten by onTypeChanged; onKeyboardHeightChanged posts its task only
     * while it is 2.
     */
    protected int orientation = 2;
	
	public CustomChatModeLayout(Context context) {
		super(context);
		initViews(context);
	}
	
	public CustomChatModeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}
	
	public CustomChatModeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}
	
	/**
	 * Called from every constructor. Inflating into this makes the layout's children findable
	 * here. The mode buttons get their click listener in onFinishInflate, not here.
	 */
	public void initViews(Context context){
		// Load the XML Layout for this View and attach it to this object instance
		this.context = context;
	    LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    li.inflate(R.layout.chat_chatmode_choice, this);
		
	    keyboardLayout = findViewById(R.id.chat_keybord_layout);
	    keyboardLayout.setVisibility(View.VISIBLE);
	    
	    rightButton = (ImageView) findViewById(R.id.chat_right_button);
	    rightButton2 = (ImageView) findViewById(R.id.chat_right_button2);
	    rightButton.setOnClickListener(this);
	    rightButton2.setOnClickListener(this);
	    
	    editText = (JyAtEditText) findViewById(R.id.chat_edittext);
	    editText.setOnTouchListener(new ChatModeTouchListener(this));
	    editText.setOnEditorActionListener(new ChatModeEditorActionListener(this));
	    editText.addTextChangedListener(new ChatModeTextWatcher(this));
	    
	    writeButton = (ImageView) findViewById(R.id.chatmode_input_button1);
	    speakButton = (ImageView) findViewById(R.id.chatmode_input_button2);
	    photoButton = (ImageView) findViewById(R.id.chatmode_input_button3);
	    albumButton = (ImageView) findViewById(R.id.chatmode_input_button4);
	    emojiButton = (ImageView) findViewById(R.id.chatmode_input_button5);
	    videoButton = (ImageView) findViewById(R.id.chatmode_input_button6);
	    locationButton = (ImageView) findViewById(R.id.chatmode_input_button7);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Walks every key in the table, including button6 whose class is null, so every mode
		// button routes clicks to onClick.
		if (fragmentClasses.size() > 0) {
			for (int i = 0; i < fragmentClasses.size(); i++) {
				int id = fragmentClasses.keyAt(i);
				findViewById(id).setOnClickListener(this);
			}
		}
	}
	
	/**
	 * Returns to the plain text row: drops the active fragment, gives the message area all
	 * leftover space and the input panel zero height, then hides the keyboard. The context is cast
	 * to Activity, so it must be one.
	 */
	public void collapseInputPanel(){
		
		removeActiveFragment();
		
        ViewGroup.LayoutParams lp1 = messageArea.getLayoutParams();
        LinearLayout.LayoutParams linearParams1 = (LinearLayout.LayoutParams) lp1;
        ViewGroup.LayoutParams lp2 = inputPanel.getLayoutParams();
        LinearLayout.LayoutParams linearParams2 = (LinearLayout.LayoutParams) lp2;
        
        linearParams1.height = LayoutParams.MATCH_PARENT;
        linearParams1.weight = 1.0f;
        messageArea.setLayoutParams(linearParams1);
        
        linearParams2.height = 0;
        linearParams2.weight = 0.0f;
        inputPanel.setLayoutParams(linearParams2);
        
        keyboardLayout.setVisibility(View.VISIBLE);   
        editText.requestFocus();
        AppUtils.hideKeyboard((Activity) context);	
        
        // Outside mode 0 only the write icon is reset, because updateModeViews hides the emoji
        // button in mode 3.
        if (inputMode == 0) {
    		writeButton.setImageResource(R.drawable.btn_chat_custommode_xie);
    		emojiButton.setImageResource(R.drawable.btn_chat_custommode_biaoqing);
    	} else {
    		writeButton.setImageResource(R.drawable.btn_chat_custommode_xie);
    	}
        
        int size = fragmentClasses.size();
        for (int i = 0; i < size; i++) {
            View view = findViewById(fragmentClasses.keyAt(i));
            view.setSelected(false);
        }
	}
	
	/**
	 * The task is posted, so it runs on a later pass of the UI loop, after the current layout
	 * work.
	 */
	public void refreshLayoutDeferred(){
		post(new ShowChatPanelTask(this));
	}
	
	/**
	 * Removes the fragment of the active button by its class-name tag. commitAllowingStateLoss
	 * lets the removal go through even after the host has saved its state. The kept handwrite
	 * instance is released only when it has no bitmaps, so written content survives a switch.
	 * activeButtonId is reset to -1 whenever it was set, even if no fragment was found.
	 */
	private void removeActiveFragment(){
		if (activeButtonId != -1) {
        	Class<? extends ChatModeBaseFragment> clazz = fragmentClasses.get(activeButtonId);
        	if (clazz != null) {
        		Fragment f = fragmentManager.findFragmentByTag(clazz.getSimpleName());
        		if (f != null) {
        			fragmentManager.beginTransaction().remove(f).commitAllowingStateLoss();
        			if (handwriteFragment != null && handwriteFragment.isBitmapListEmpty()) {
	    				handwriteFragment.releaseResources();
	    				handwriteFragment = null;
	    			}
        			activeFragment = null;
        		}
        	}
        	activeButtonId = -1;
        }
	}
	
	/**
	 * With true, the message area takes the leftover space at height 0 and weight 1 while the
	 * input panel gets the fixed keyboard_height dimension. With false, the input panel collapses
	 * to height 0 and its weight is left unchanged.
	 */
	final void adjustLayoutForKeyboard(int keyboardHeight, boolean setMessageAreaWeight) {
		ViewGroup.LayoutParams lp1 = messageArea.getLayoutParams();
        LinearLayout.LayoutParams linearParams1 = (LinearLayout.LayoutParams) lp1;
        ViewGroup.LayoutParams lp2 = inputPanel.getLayoutParams();
        LinearLayout.LayoutParams linearParams2 = (LinearLayout.LayoutParams) lp2;
        
		if (setMessageAreaWeight) {
			linearParams1.weight = 1.0f;
			linearParams1.height = 0;
            messageArea.setLayoutParams(linearParams1);
            
			linearParams2.weight = 0.0f;
            linearParams2.height = AppUtils.getDimensionPx(R.dimen.keyboard_height);
            inputPanel.setLayoutParams(linearParams2);
		} else {
			linearParams1.weight = 1.0f;
			linearParams1.height = LayoutParams.MATCH_PARENT;
            messageArea.setLayoutParams(linearParams1);
            
            linearParams2.height = 0;
            inputPanel.setLayoutParams(linearParams2);
		}
		messageArea.postInvalidate();
		inputPanel.postInvalidate();
	}
	
	/**
	 * Like collapseInputPanel, but it toggles the keyboard instead of hiding it and leaves the
	 * write button selected.
	 */
	final void showTextInput(){
		removeActiveFragment();
		// 移除之后，显示键盘
        ViewGroup.LayoutParams lp1 = messageArea.getLayoutParams();
        LinearLayout.LayoutParams linearParams1 = (LinearLayout.LayoutParams) lp1;
        ViewGroup.LayoutParams lp2 = inputPanel.getLayoutParams();
        LinearLayout.LayoutParams linearParams2 = (LinearLayout.LayoutParams) lp2;
        
        linearParams1.weight = 1.0f;
        linearParams1.height = LayoutParams.MATCH_PARENT;
        messageArea.setLayoutParams(linearParams1);
        
        linearParams2.height = 0;
        inputPanel.setLayoutParams(linearParams2);
        
        AppUtils.toggleKeyboard();
        keyboardLayout.setVisibility(View.VISIBLE);  
        editText.requestFocus();
        
        // 设置书写与表情的按钮效果
        if (inputMode == 0) {
    		writeButton.setImageResource(R.drawable.btn_chat_custommode_xie);
    		emojiButton.setImageResource(R.drawable.btn_chat_custommode_biaoqing);
    	} else {
    		writeButton.setImageResource(R.drawable.btn_chat_custommode_xie);
    	}
		// The loop below clears every mapped button, then writeButton is selected again.
		int size = fragmentClasses.size();
        for (int i = 0; i < size; i++) {
            View view = findViewById(fragmentClasses.keyAt(i));
            view.setSelected(false);
        }
		writeButton.setSelected(true);
	}
	
	/**
	 * Returns null in any mode other than 0.
	 */
	public String getInputText(){
		return inputMode == 0 ? editText.getTextString() : null;
	}
	
	public void setInputText(String data){
		editText.setTextWithEntities(data);
		// Places the cursor after the last character of the inserted text.
		editText.setSelection(editText.getText().toString().length());
		post(new HideChatPanelTask(this));
	}

	@Override
    public void onClick(View v) {
		// Rapid clicks are dropped before any state changes, including inputClicked.
		if (isRapidClick(v))
			return;
		
		inputClicked = false;
		
		switch (v.getId()) {
		case R.id.chat_right_button: // 右边编辑按钮
			if (inputMode == 0) {
				inputMode = 3;
			} else {
				inputMode = 0;
			}
			updateModeViews(inputMode);
			break;
		case R.id.chat_right_button2: // 右边发送按钮
			sendInput();
			break;
		default:
			inputClicked = true;
			// Every mode click releases a handwrite instance that holds no bitmaps, so an empty
			// one is rebuilt on the next handwrite click.
			if (handwriteFragment != null && handwriteFragment.isBitmapListEmpty()) {
				handwriteFragment.releaseResources();
				handwriteFragment = null;
			}
			// The tapped write or emoji button shows the keyboard icon, because tapping it again
			// while its fragment is active returns to text input through the branch below.
			if (v.getId() == R.id.chatmode_input_button1) {
				writeButton.setImageResource(R.drawable.button_jianpan_s_m);
				emojiButton.setImageResource(R.drawable.btn_chat_custommode_biaoqing);
			} else if (v.getId() == R.id.chatmode_input_button5) {
				writeButton.setImageResource(R.drawable.btn_chat_custommode_xie);
				emojiButton.setImageResource(R.drawable.button_jianpan_s_m);
				editText.requestFocus();
			} else {
				writeButton.setImageResource(R.drawable.btn_chat_custommode_xie);
				if (inputMode == 0) {
					emojiButton.setImageResource(R.drawable.btn_chat_custommode_biaoqing);
				}
			}
			
			int size = fragmentClasses.size();
			for (int i = 0; i < size; i++) {
				int id = fragmentClasses.keyAt(i);
			    if (id == v.getId()) {
			        findViewById(id).setSelected(true);
			    } else {
			        findViewById(id).setSelected(false);
			    }
			}
			// A second tap on emoji or handwrite while its own fragment is showing closes the
			// panel. break leaves the switch, so no new fragment is created.
			if ((v.getId() == R.id.chatmode_input_button5 && activeFragment instanceof ChatModeEmojiFragment)
					|| (v.getId() == R.id.chatmode_input_button1 && activeFragment instanceof ChatModeHandwriteFragment)) {
				showTextInput();
				activeFragment = null;
				activeButtonId = -1;
				editText.requestFocus();
				break;
			}
			// 记录下该id，标记被点击过
			activeButtonId = v.getId();
			Class<? extends ChatModeBaseFragment> clazz = fragmentClasses.get(activeButtonId);
			if (clazz != null) {
				// 手写fragment复用同一个实例
				if (TextUtils.equals(clazz.getSimpleName(), ChatModeHandwriteFragment.class.getSimpleName())) {
					if (handwriteFragment != null) { // 已经创建好了的，修改消息类型即可
						handwriteFragment.setMessageType(inputMode);
						activeFragment = handwriteFragment;
					} else {
						activeFragment = ChatModeBaseFragment.newInstance(clazz, fragmentContainer, editText, 
								chatType, ownerId, targetId, inputMode, this, this);
						handwriteFragment = (ChatModeHandwriteFragment) activeFragment;
					}
				} else {// 其他不用保存之前状态的按钮 采用如下方式
					// Tapping the button of the fragment that is already active does nothing more;
					// activeButtonId has already been set to that button.
					if (activeFragment != null && TextUtils.equals(clazz.getSimpleName(), activeFragment.getClass().getSimpleName())) {
						break;
					}
					activeFragment = ChatModeBaseFragment.newInstance(clazz, fragmentContainer, editText, 
							chatType, ownerId, targetId, inputMode, this, this);
				}
				
				if (activeFragment != null) {
				    // activeButtonId now equals the clicked id, so the text row stays visible only
				    // for the emoji button.
				    keyboardLayout.setVisibility(isEmojiOrIdle() ? View.VISIBLE : View.GONE);
					AppUtils.hideKeyboard((Activity) context);
					editText.requestFocus();
					// 延迟100ms后再显示fragment
					postDelayed(new ChatModeShowFragmentTask(this, v), 100);
				}
			} else {
			    // Of the null-class buttons, only button6 acts: the panel is collapsed, which
			    // resets activeButtonId to -1, and then FeedVideoActivity is started.
			    if (activeButtonId == R.id.chatmode_input_button6) {
			        collapseInputPanel();
			        FeedVideoActivity.start(context, 1012);
			    }
			}
			break;
		}
	}
	
	/**
	 * Restyles the buttons and text field for the mode and always notifies both listeners, even
	 * when the mode has not changed.
	 */
	private void updateModeViews(int inputMode){
		if (inputMode == 3) { // 阅后即焚模式
        	writeButton.setImageResource(R.drawable.btn_chat_custommode_xie);
    		speakButton.setImageResource(R.drawable.btn_chat_custommode_shuo);
    		photoButton.setImageResource(R.drawable.btn_chat_custommode_pai);
    		albumButton.setImageResource(R.drawable.btn_chat_custommode_xiangce);
    		emojiButton.setVisibility(View.GONE);
    		videoButton.setVisibility(View.GONE);
    		locationButton.setVisibility(View.GONE);
    		rightButton.setVisibility(View.VISIBLE);
    		
    		rightButton.setImageResource(R.drawable.button_shanchu_n_l);
    		editText.setTextColor(AppUtils.getResColor(R.color.g9));
    		editText.setHint(R.string.chat_burninput_hint);
    		editText.setBackgroundColor(AppUtils.getResColor(R.color.c3));
    		editText.setHintTextColor(AppUtils.getResColor(R.color.c7));
    		keyboardLayout.setBackgroundColor(AppUtils.getResColor(R.color.c3));
        } else { // 普通模式
        	writeButton.setImageResource(R.drawable.btn_chat_custommode_xie);
    		speakButton.setImageResource(R.drawable.btn_chat_custommode_shuo);
    		photoButton.setImageResource(R.drawable.btn_chat_custommode_pai);
    		albumButton.setImageResource(R.drawable.btn_chat_custommode_xiangce);
    		emojiButton.setVisibility(View.VISIBLE);
    		videoButton.setVisibility(View.VISIBLE);
    		locationButton.setVisibility(View.VISIBLE);
    		if (chatType == 2) {
    			rightButton.setVisibility(View.VISIBLE);
    			rightButton.setImageResource(R.drawable.button_yuefen_n_m);
    		} else {
    			rightButton.setVisibility(View.GONE);
    		}
    		
    		editText.setTextColor(AppUtils.getResColor(R.color.g2));
    		editText.setBackgroundColor(AppUtils.getResColor(R.color.transparent));
    		editText.setHintTextColor(AppUtils.getResColor(R.color.g6));
    		editText.setHint(R.string.chat_input_hint);
    		keyboardLayout.setBackgroundColor(AppUtils.getResColor(R.color.g9));
        }
		// Listeners run after the views are restyled, so they see the new state.
		if (primaryListener != null) {
			primaryListener.onModeChanged(inputMode);
		}
		if (secondaryListener != null) {
			secondaryListener.onModeChanged(inputMode);
		}
	}
	
	/**
	 * While the handwrite fragment is active, sending is handed to that fragment's onInputReady;
	 * otherwise the field's plain text is sent. Empty or whitespace-only text sends nothing.
	 */
	final void sendInput(){
		if (activeButtonId == R.id.chatmode_input_button1) {
			pauseActiveFragment();
		} else {
			String message = editText.getPlainText();
			if(!TextUtils.isEmpty(message) && !TextUtils.isEmpty(message.trim())) {
				String tempMessage = MentionUtils.replaceMentionsWithNames(message);
				// A 12001-character text yields pieces of up to 5000, 5000 and 2001 characters,
				// fewer if a cut is pulled back; each piece is sent in order.
				ArrayList<String> messageList = splitIntoSegments(tempMessage);
				for (String text : messageList) {
					sendMessage(text);
				}
			}
		}
	}
	
	private int segmentCount;
	
	/**
	 * start is inclusive and end exclusive, both indexes into the full input.
	 */
	class TextSegment {
        String text;
        int start;
        int end;
    }

	
	private ArrayList<String> splitIntoSegments(String dataInput) {
        ArrayList<String> msgs = new ArrayList<String>();
        ArrayList<TextSegment> segmentList = new ArrayList<TextSegment>();
        // The piece count is estimated up front as ceil(length / 5000). For example, 12001
        // characters give 3 and 5000 give 1. Pieces are cut until the whole text is used, each
        // beginning where the previous one actually ended.
        segmentCount = dataInput.length() / 5000 + (dataInput.length() % 5000 > 0 ? 1 : 0);
        // 将1条超长的文本分割成N条短消息进行发送.
        TextSegment segment = new TextSegment();
        // The first segment has end 0, so cutting begins at index 0. The loop stops once a piece
        // ends at the input length.
        for (int i = 0; segment.end < dataInput.length(); i++) {
            segment = createSegment(dataInput, i + 1, segment);
            if (segment == null) {
                continue;
            }
            msgs.add(segment.text);
            segmentList.add(segment);
            
        }
        
        return msgs;
    }

	/**
	 * Builds one type-1 message with the current mode as subtype and sends it. The field is
	 * cleared after each piece.
	 */
	private void sendMessage(String msgContent){
		MessageListPacket msgPacket = new MessageListPacket();		
		JyMessage message = new JyMessage();
		message.setMsgContent(msgContent);
		message.setGroupId(targetId);
		message.setToId(ownerId);
		message.setToType(chatType);
		message.setMsgType(1);
		message.setSubType(inputMode);		
		// Mention ids are read from the field's current text at the time of each send.
		message.setIdList(MentionUtils.extractUserIds(editText.getTextString()));
		msgPacket.setMessage(message);
		SessionManager.getInstance().getProcessor().send(msgPacket);
		
		editText.setText("");
	}
	
	 /**
	  * Cuts the next piece, starting where lastSegment ended, at most 5000 characters long, and
	  * pulls the end back so a character pair or a bracketed entity is not split; the last piece
	  * is never pulled back. The bracket check looks only at this piece. Example: with 6000
	  * characters, start 0 and end 5000, if the last "]" is at 4990 and a "[" follows at 4995, end
	  * becomes 4991. If no "]" comes before that "[", end becomes 4995.
	  */
	 private TextSegment createSegment(String dataInput, int pieceNum, TextSegment lastSegment) {
        TextSegment segment = new TextSegment();
        // 以5000字符为单位拆分，但不在字符或实体中间截断.
        int start = lastSegment.end;
        int end = 0;
        if (dataInput.length() > start + 5000) {
            end = start + 5000;
        } else {
            end = dataInput.length();
        }
        
        // The pair check comes first. For input of length 6000 and end 5000 it inspects characters
        // 4999 and 5000. When it fires, the bracket check is skipped for this piece.
        if (dataInput.length() >= (end + 1) && 
                CharCounter.isThreeByteLead(dataInput.substring(end - 1, end + 1))) {
            end = end - 1;
        } else if (end < dataInput.length()) {
            // 防止实体被截断
            String string = dataInput.substring(start, end);
            int tail = string.lastIndexOf("]");
            int lead = string.lastIndexOf("[");
            if (lead > tail) {
                if (tail < 0) {
                    // The lead > 0 guard keeps the piece non-empty: a cut at lead 0 would make end
                    // equal start, and the loop in splitIntoSegments would never advance.
                    if (lead > 0) {
                        end = start + lead;
                    }
                } else {
                    end = start + tail + 1;
                }
            }
        }

        segment.text = dataInput.substring(start, end);
        segment.start = start;
        segment.end = end;
        return segment;
    }
	
	/**
	 * True when the emoji panel or no panel is active; onClick uses this to decide whether the
	 * text row stays visible.
	 */
	public boolean isEmojiOrIdle(){
	     return activeButtonId == R.id.chatmode_input_button5 || activeButtonId == -1;
	}
	
	/**
	 * Calls onInputReady on the fragment of the active button, if that fragment is attached under
	 * its class-name tag.
	 */
	public void pauseActiveFragment(){
		if (activeButtonId != -1) {
			Class<? extends ChatModeBaseFragment> clazz = fragmentClasses.get(activeButtonId);
        	if (clazz != null) {
        		ChatModeBaseFragment f = (ChatModeBaseFragment) fragmentManager.findFragmentByTag(clazz.getSimpleName());
        		if (f != null) {
        			f.onInputReady();
        		}
        	}
		}
	}
	
	/***
	 * 类型为1时输入面板占满，消息区域隐藏；否则恢复键盘高度
	 * @param type
	 */
	@Override
    public void onTypeChanged(final int type) {
    	// Stored even with no panel open, because onKeyboardHeightChanged checks it. Type 1 hides
    	// the message area and lets the input panel fill the space; any other type restores the
    	// keyboard height.
    	orientation = type;
        if (activeButtonId != -1) {
            ViewGroup.LayoutParams lp = inputPanel.getLayoutParams();
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) lp;
                
        	if (type == 1) {  
                messageArea.setVisibility(View.GONE);
        		linearParams.height = LayoutParams.MATCH_PARENT;
                inputPanel.setLayoutParams(linearParams);
        	} else {
        		messageArea.setVisibility(View.VISIBLE);
        		linearParams.height = AppUtils.getDimensionPx(R.dimen.keyboard_height);
        		inputPanel.setLayoutParams(linearParams);
        	}
                
        }
    }
	
	/**
	 * Passes the height to the active fragment's onModeChanged; nothing happens when no panel is
	 * active or its fragment is not attached.
	 */
	public void notifyFragmentHeight(int keyboardHeight){
			 if (activeButtonId != -1) {
			        Class<? extends ChatModeBaseFragment> clazz = fragmentClasses.get(activeButtonId);
		        	if (clazz != null) {
		        		ChatModeBaseFragment f = (ChatModeBaseFragment) fragmentManager.findFragmentByTag(clazz.getSimpleName());
		        		if (f != null) {
		        			f.onModeChanged(keyboardHeight);
		        		}
		        	}
			    }
	}
	
	public void setFragmentManager(FragmentManager f){
		this.fragmentManager = f;
	}
	
	public void setInputPanel(ViewGroup inputPanel){
		this.inputPanel = inputPanel;
	}
	
	public void setMessageArea(ViewGroup m){
		this.messageArea = m;
	}
	
	public void setFragmentContainer(FrameLayout container){
		fragmentContainer = container;
	}
	
	/**
	 * Type 2 shows the right button with its mode-switch icon; other types hide it.
	 * updateModeViews repeats this choice in mode 0.
	 */
	public void setChatType(int type){
		chatType = type;
		if (chatType == 2) {
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setImageResource(R.drawable.button_yuefen_n_m);
		} else {
			rightButton.setVisibility(View.GONE);
		}
	}
	
	public void setOwnerId(long ownerId){
		this.ownerId = ownerId;
	}
	
	public void setTargetId(long targetId){
		this.targetId = targetId;
		// Only chat type 1 passes the id to the field, so setChatType must be called before this.
		if (chatType == 1) {
			editText.setGroupId(targetId);
		}
	}
	
	/**
	 * Styles the views for the mode and notifies the listeners, even if the mode is unchanged.
	 */
	public void setInputMode(int mode){
		this.inputMode = mode;
		updateModeViews(mode);
	}
	
	public void handleIntent(Intent intent){
		editText.loadEntityFromIntent(intent);
	}
	
	/**
	 * Clears the handwrite bitmaps and forgets the instance, so the next handwrite click creates a
	 * new one.
	 */
	public void clearInput(){
		if (handwriteFragment != null) {
			handwriteFragment.clearBitmaps();
			handwriteFragment = null;
		}
		editText.setText("");
	}
	
	public int getScreenOrientation(){
		return orientation;
	}
	
	/**
	 * A fragment's finish callback sends the current input in the same way as the send button.
	 */
	@Override
    public void onFinish() {
		sendInput();
    }
	
	 /**
	  * Blocks a click that comes within 500 ms of the last recorded click, on any button. Blocked
	  * clicks also refresh the timestamp, so steady tapping stays blocked. For button A at 0, 300,
	  * 700 and 1300 ms: 300 and 700 are blocked because the gaps are 300 and 400 ms, and 1300
	  * passes because the gap is 600 ms. A null view is never blocked.
	  */
	 protected boolean isRapidClick(View v) {
	        if (v != null) {
	            // lastClickId 0 means no click has been recorded yet, so the first click always
	            // passes.
	            if (lastClickId == 0) {
	                lastClickId = v.getId();
	                lastClickTime = System.currentTimeMillis();
	                return false;
	            } else {
	                int id = v.getId();
	                long now = System.currentTimeMillis();
	                if (id == lastClickId) {
	                    long delta = now - lastClickTime;
	                    if (delta > 500) {
	                        lastClickTime = now;
	                        return false;
	                    }
	                    lastClickTime = now;
	                    return true;
	                } else {
	                    long delta = now - lastClickTime;
	                    if (delta > 500) {
	                        lastClickTime = now;
	                        lastClickId = id;
	                        return false;
	                    }
	                    lastClickTime = now;
	                    lastClickId = id;
	                    return true;
	                }
	            }
	        }

	        return false;
	    }

	public void onKeyboardHeightChanged(boolean bVisible, int h, int oldh) {
		Logger.d(tag, "keybordHeightChagned bVisible:"+bVisible+",h:"+h+",oldh:"+oldh);
		keyboardVisible = bVisible;
		
		// A keyboard hide that was not caused by a mode click, in orientation 2, posts a task to
		// restore the chat panel. inputClicked is cleared on every call, so it suppresses only one
		// callback.
		if (!keyboardVisible && !inputClicked && orientation == 2) {
			post(new ShowChatPanelLaterTask(this));
		}
		inputClicked = false;
	}
	
	/**
	 * True while a mode button's panel is active or pending.
	 */
	public boolean hasActiveFragment(){
		return activeButtonId != -1;
	}
	
	/**
	 * Unlike removeActiveFragment, this releases the handwrite instance even if it still holds
	 * bitmaps.
	 */
	public void releaseHandwriteFragment(){
		if (handwriteFragment != null) {
			handwriteFragment.releaseResources();
			handwriteFragment = null;
		}
	}
	
	public void setPrimaryListener(OnModeChangeListener listener){
		this.primaryListener = listener;
	}

}
