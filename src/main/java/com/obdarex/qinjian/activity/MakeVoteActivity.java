/*
 * Edits a poll and returns the Vote under "key_vote_entity". A poll has a title capped at length
 * 28, an option list in VoteOptionsEditorLayout, three on/off flags (adding items, anonymity,
 * multiple choice) and an end time picked in DatePickerPopup. loadData takes the passed vote, or a
 * new one with all three flags at 1, and writes it into the views. After that the views hold the
 * live state. isValid, which every updateFinishButton runs, refills the title and options from
 * them, while only submit copies the flags. The deadline is the exception, because getEndTime and
 * onDateSelected write it straight into the vote.
 */
package com.obdarex.qinjian.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.ScrollView;

import com.obdarex.core.process.db.entity.Vote;
import com.obdarex.core.process.db.entity.VoteOption;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.HintDialog;
import com.obdarex.qinjian.views.DatePickerPopup;
import com.obdarex.qinjian.views.JyCustomLimitEditText;
import com.obdarex.qinjian.views.LeftTextRightCheckLayout;
import com.obdarex.qinjian.views.LeftTextRightTextLayout;
import com.obdarex.qinjian.views.TitleLayout;
import com.obdarex.qinjian.views.feed.publish.VoteOptionsEditorLayout;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Listens to the three flag rows and the end-time row, to text changes, and to the date popup.
 */
public class MakeVoteActivity extends QinJianBaseActivity implements
        View.OnClickListener, TextWatcher, DatePickerPopup.OnDateSelectedListener {
    private TitleLayout titleBar;

    private JyCustomLimitEditText themeEdit;

    private LeftTextRightCheckLayout additemLayout;

    private LeftTextRightCheckLayout anonLayout;

    private LeftTextRightCheckLayout multiselectLayout;

    private LeftTextRightTextLayout endTimeLayout;

    private VoteOptionsEditorLayout optionsEditor;

    private DatePickerPopup datePopup;

    /**
     * initViews works on this default instance; loadData then replaces it with the vote being
     * edited.
     */
    private Vote vote = new Vote();
    
	ScrollView scrollView;

    /**
     * Only submit sets a result, under the same key, and only when isValid passes.
     */
    public static void start(Activity act, int requestCode, Vote vote) {
        Intent intent = new Intent(act, MakeVoteActivity.class);
        intent.putExtra("key_vote_entity", vote);
        act.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_makevote);
        initViews();
        loadData();
    }

    private void loadData() {
    	Vote vote = (Vote) getIntent().getSerializableExtra("key_vote_entity");
    	if (vote != null) {
    		this.vote = vote;
    		// A passed vote with no option list gets an empty one, so the loops below and the
    		// editor always have a list.
    		if (this.vote.getOptions() == null) {
    			this.vote.setOptions(new ArrayList<VoteOption>());
    		}
    		// Options are renumbered by position, so three options get ids 0, 1 and 2 whatever ids
    		// they held before.
    		for (int i = 0; i < this.vote.getOptions().size(); i++) {
    			VoteOption vo = this.vote.getOptions().get(i);
    			vo.setId(i);
			}
    		// Below ten options one blank option is appended, built with the current time in
    		// milliseconds; with exactly ten, nothing is added.
    		if (this.vote.getOptions().size() < 10) {
    			this.vote.getOptions().add(new VoteOption(System.currentTimeMillis(), ""));
			}
    	}
    	else {
    		// A new vote starts with all three flags on and no deadline, so getEndTime below fills
    		// in the default.
    		this.vote = new Vote();
    		this.vote.setAllowAdd(1);
    		this.vote.setAnon(1);
    		this.vote.setMutiSelect(1);
    	}
    	this.optionsEditor.setOptions(this.vote.getOptions());
    	if (!TextUtils.isEmpty(this.vote.getTitle())) {
    		this.themeEdit.setText(this.vote.getTitle());
		}
    	this.datePopup.setSelectedDate(getEndTime());
    	// The end time shows seconds here, while onDateSelected shows it only to the minute.
    	this.endTimeLayout.setRightText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
    			Locale.getDefault()).format(getEndTime()));
    	
    	// A flag counts as on only when it equals 1; any other value leaves the box unchecked.
    	this.additemLayout.getRightCheck().setChecked(this.vote.getAllowAdd() == 1);
    	this.anonLayout.getRightCheck().setChecked(this.vote.getAnon() == 1);
    	this.multiselectLayout.getRightCheck().setChecked(this.vote.getMutiSelect() == 1);
    	// isValid, called from updateFinishButton, copies the title and options from the views into the
    	// vote before judging them.
    	this.updateFinishButton();
    }

    private void initViews() {
        initTitleBar();

        initAddItemLayout();

        initAnonLayout();

        initMultiSelectLayout();

        initEndTimeLayout();

        scrollView = (ScrollView) findViewById(R.id.vote_scrollview);
        themeEdit = (JyCustomLimitEditText) findViewById(R.id.vote_theme);
        themeEdit.setMaxLength(28);
        themeEdit.setListener(new MakeVoteTextListener(MakeVoteActivity.this));
        optionsEditor = (VoteOptionsEditorLayout) findViewById(R.id.vote_optionseditorlayout);

        datePopup = new DatePickerPopup(MakeVoteActivity.this,
                R.string.date_vote_title);
        datePopup.setDateListener(this);
        datePopup.setWheelCyclic(false);
        // initViews runs before loadData, so this uses the fresh Vote's default deadline. loadData
        // sets the date again from the loaded vote.
        datePopup.setSelectedDate(getEndTime());
    }

    private void initTitleBar() {
        titleBar = (TitleLayout) findViewById(R.id.titlebar);
        titleBar.setLeftTextSimple(getResources().getString(R.string.cancel), 0,new MakeVoteBackClickListener(this));
        titleBar.setMiddleTextSimple(getResources().getString(R.string.vote_title), 0, null);
        // The finish label starts grey (g4) until loadData's updateFinishButton sets its real
        // state.
        titleBar.setRightTextSimple(getResources().getString(R.string.finish), AppUtils.getResColor(R.color.g4),new MakeVoteSendClickListener(this));
    }

    @Override
    public void onBackPressed() {
        // super is never called, so back does not close the screen by itself; the dialog's confirm
        // and cancel listeners receive this activity and the dialog.
        final HintDialog dialog = new HintDialog(this).buildTwoButtonDialog();
        dialog.setMessage(AppUtils
                .getLocalizedString(R.string.feedpublish_vote_cancel));
        dialog.setConfirmButton(
                AppUtils.getLocalizedString(R.string.tip_ok),
                0,
                getResources().getColor(R.color.c2),new MakeVoteConfirmDismissListener(MakeVoteActivity.this, dialog));
        dialog.setCancelButton(
                AppUtils.getLocalizedString(R.string.cancel),
                0,
                0,new MakeVoteCancelDismissListener(MakeVoteActivity.this, dialog));
        dialog.dismissDelayed();
    }

    private void initAddItemLayout() {
        additemLayout = (LeftTextRightCheckLayout) findViewById(R.id.vote_additem_layout);
        additemLayout.setBackgroundResource(R.color.g9);
        additemLayout.setLeftText(getString(R.string.vote_allow_additem));
        // A tap on the row goes to onClick and flips the box; the box itself has its own listener.
        additemLayout.setOnClickListener(MakeVoteActivity.this);
        additemLayout.getRightCheck().setOnClickListener(new MakeVoteOptionClickListener(MakeVoteActivity.this));
    }

    private void initAnonLayout() {
        anonLayout = (LeftTextRightCheckLayout) findViewById(R.id.vote_anon_layout);
        anonLayout.setBackgroundResource(R.color.g9);
        anonLayout.setLeftText(getString(R.string.vote_anon));
        anonLayout.setOnClickListener(MakeVoteActivity.this);
        anonLayout.getRightCheck().setOnClickListener(new MakeVoteAttachClickListener(MakeVoteActivity.this));
    }

	private void initMultiSelectLayout() {
		multiselectLayout = (LeftTextRightCheckLayout) findViewById(R.id.vote_multiselect_layout);
		multiselectLayout.setBackgroundResource(R.color.g9);
		multiselectLayout.setLeftText(getString(R.string.vote_multiselect));
		multiselectLayout.setOnClickListener(MakeVoteActivity.this);
		multiselectLayout.getRightCheck().setOnClickListener(new MakeVoteSubmitClickListener(MakeVoteActivity.this));
	}

    private void initEndTimeLayout() {
        DateFormat outFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                Locale.getDefault());
        endTimeLayout = (LeftTextRightTextLayout) findViewById(R.id.vote_endtime_layout);
        endTimeLayout.setBackgroundResource(R.color.g9);
        endTimeLayout.setLeftText(getString(R.string.vote_endtime));
        endTimeLayout.setRightText(outFormat.format(getEndTime()));
        endTimeLayout.setOnClickListener(MakeVoteActivity.this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.vote_additem_layout:
            // The toggles change only the check boxes; the vote sees them when submit copies them
            // in.
            toggleAddItem();
            break;
        case R.id.vote_anon_layout:
            toggleAnon();
            break;
        case R.id.vote_multiselect_layout:
            toggleMultiSelect();
            break;
        case R.id.vote_endtime_layout:
				// showDatePicker opens the date picker.
				showDatePicker();
			break;
		default:
            break;
        }
    }

    final void toggleAddItem() {
        additemLayout.getRightCheck().setChecked(!additemLayout.getRightCheck().isChecked());
    }

    final void toggleAnon() {
        anonLayout.getRightCheck().setChecked(!anonLayout.getRightCheck().isChecked());
    }
    
    final void toggleMultiSelect() {
    	multiselectLayout.getRightCheck().setChecked(!multiselectLayout.getRightCheck().isChecked());
    }

    private void fillVoteTheme() {
        // Type 7 is written on every validation, not only at submit.
        vote.setType(7);
        vote.setTitle(themeEdit.getText().toString());
        fillOptions();
    }

    private void fillVoteFlags() {
        // A checked box becomes 1 and an unchecked box becomes 0.
        vote.setAllowAdd(additemLayout.getRightCheck().isChecked() ? 1 : 0);
        vote.setAnon(anonLayout.getRightCheck().isChecked() ? 1 : 0);
        vote.setMutiSelect(multiselectLayout.getRightCheck().isChecked() ? 1 : 0);
    }

    /**
     * This has side effects. fillVoteTheme overwrites the title and options from the views, and
     * updateEndTimeStyle restyles the end-time text.
     */
    private boolean isValid() {
        fillVoteTheme();
        // Because of short-circuiting, updateEndTimeStyle restyles the end time only when the
        // title and options pass.
        return !TextUtils.isEmpty(vote.getTitle()) && vote.getOptions() != null
                && !vote.getOptions().isEmpty() && updateEndTimeStyle();
    }

    final void submit() {
        // The flags are copied first because isValid fills in only the title and options.
        fillVoteFlags();
        if (isValid()) {
            Intent data = new Intent();
            data.putExtra("key_vote_entity", vote);
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    private void fillOptions() {
        // The vote's list is replaced by whatever the editor returns.
        vote.setOptions(optionsEditor.getOptions());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppUtils.hideKeyboard(this);
    }

    private long getEndTime() {
        // Any deadline below 1, including the unset 0, is replaced, and the vote keeps the new
        // value.
        if (vote.getDeadline() < 1) {
            // default vaule is 1 week
            Calendar cal = Calendar.getInstance(Locale.getDefault());
            // Removes the seconds of the minute but keeps the milliseconds, so 10:15:42.300
            // becomes 10:15:00.300 before the days are added.
            cal.setTimeInMillis(cal.getTimeInMillis() - cal.get(Calendar.SECOND) * 1000L);
            cal.add(Calendar.DAY_OF_MONTH, 7);
            vote.setDeadline(cal.getTimeInMillis());
        }
        return vote.getDeadline();
    }

    private boolean updateEndTimeStyle() {
        Calendar cal = Calendar.getInstance(Locale.getDefault());
        long sec = cal.getTimeInMillis() - cal.get(Calendar.SECOND);
        // A deadline at or before the computed current time is struck through in red and fails
        // validation; a later one is drawn in g5 with no paint flags.
        if (vote.getDeadline() <= sec) {
            endTimeLayout.getRightText().setTextColor(Color.RED);
            // setFlags replaces every paint flag, so anti-aliasing is set again here, and
            // setFlags(0) below clears both flags.
            endTimeLayout.getRightText().getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            return false;
        } else {
            endTimeLayout.getRightText().setTextColor(
                    AppUtils.getResColor(R.color.g5));
            endTimeLayout.getRightText().getPaint().setFlags(0);
             return true;
        }
    }

    public void showDatePicker() {
		AppUtils.hideKeyboard(this);
		// The Handler is bound to the UI thread's looper, so the scroll task runs after this call,
		// once the popup has been asked to open at the bottom of the window.
		new Handler().post(new MakeVoteScrollTask(this));
		datePopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	public void updateFinishButton() {
		// Every call revalidates, so it also rewrites the vote's title and options from the views.
		if (!this.isValid()) {
			this.titleBar.getRightContent().setClickable(false);
			this.titleBar.getRightLabel().setTextColor(this.getResources().getColor(R.color.g7));
		} else {
			this.titleBar.getRightContent().setClickable(true);
			this.titleBar.getRightLabel().setTextColor(this.getResources().getColor(R.color.g2));
		}
	}

	/**
	 * When state is false the add-item box is unchecked and neither the row nor the box accepts
	 * taps; when true the box is checked and both are enabled.
	 */
	public void onFlingStateChanged(boolean state) {
		additemLayout.getRightCheck().setChecked(state);
		additemLayout.setClickable(state);
		additemLayout.getRightCheck().setClickable(state);
	}

	@Override
	public void beforeTextChanged(CharSequence cs, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence cs, int start, int befor, int count) {
	}

	@Override
	public void afterTextChanged(Editable edit) {
		// Each edit revalidates, which copies the current title and options into the vote.
		updateFinishButton();
	}

	@Override
	public void onDateSelected(long date) {
        DateFormat outFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm",
                Locale.getDefault());
		endTimeLayout.setRightText(outFormat.format(date));
        // The deadline is stored first because updateEndTimeStyle and updateFinishButton both read it from
        // the vote.
        vote.setDeadline(date);
        updateEndTimeStyle();
		updateFinishButton();
	}
}
