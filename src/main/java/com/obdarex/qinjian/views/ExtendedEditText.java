/*
 * An edit text that records every TextWatcher added to it, registers itself as one, and can cut
 * its text to a maximum length. afterTextChanged trims text longer than maxLength. It drops one
 * extra character when CharCounter flags the two characters at the cut, then puts the cursor back.
 * beforeTextChanged and afterTextChanged also forward to an optional limitListener. applyTypeface
 * removes every recorded watcher from the base view and leaves only this one registered.
 */
package com.obdarex.qinjian.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.obdarex.qinjian.util.CharCounter;

import java.util.ArrayList;

public class ExtendedEditText extends JyCustomEditText implements TextWatcher {

    /**
     * Mirrors each watcher added through the override, so applyTypeface can remove them all; it is
     * created on first add.
     */
    private ArrayList<TextWatcher> watchers = null;
    /**
     * -1 means no length limit.
     */
    private int maxLength = -1;
    private int selectionStart;
    private int selectionEnd;
    private JyCustomLimitEditText.LimitListener limitListener;

    public ExtendedEditText(Context context, AttributeSet attrs,
			    int defStyle) {
	super(context, attrs, defStyle);
	addSelfWatcher();
    }

    public ExtendedEditText(Context context, AttributeSet attrs) {
	super(context, attrs);
	addSelfWatcher();
    }

    public ExtendedEditText(Context context) {
	super(context);
	addSelfWatcher();
    }

    private void addSelfWatcher() {
	addTextChangedListener(this);
    }

    @Override
    public void addTextChangedListener(TextWatcher watcher) {
	if(watchers == null) watchers = new ArrayList<>();
	watchers.add(watcher);
	super.addTextChangedListener(watcher);
    }

    @Override
    public void removeTextChangedListener(TextWatcher watcher) {
	if(watchers != null) {
	    int index = watchers.indexOf(watcher);
	    // Only the first matching entry is removed from the list.
	    if(index >= 0) watchers.remove(index);
	}
	super.removeTextChangedListener(watcher);
    }

    public void applyTypeface() {
	if(watchers != null) {
	    for(TextWatcher watcher : watchers) super.removeTextChangedListener(watcher);
	    watchers.clear();
	    watchers = null;
	    // Re-adding this view starts a new list holding just itself.
	    addTextChangedListener(this);
	}
    }

    public void setMaxLength(int max) {
	maxLength = max;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	if(limitListener != null) {
	    limitListener.onTextChanged(s);
	}
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
			      int count) {
	super.onTextChanged(s, start, before, count);
    }

     @Override
	public void afterTextChanged(Editable s) {

	 if(limitListener != null) {
	     // Called on every text change, before the length check.
	     limitListener.onLimitReached();
	 }
	if (maxLength != -1) {
	    selectionStart = this.getSelectionStart();
	    selectionEnd = this.getSelectionEnd();
	    // Example: maxLength 10 and length 12 checks the characters at indexes 9 and 10. If they
	    // are flagged, the delete starts at 9 and leaves 9 characters; otherwise it starts at 10
	    // and leaves 10.
	    if (s.length() - maxLength > 0) {
		String tmp = s.toString();

		if(CharCounter.isThreeByteLead(tmp.substring(maxLength -1, maxLength +1))) {
		    s.delete(maxLength -1, s.length());
		} else {
		    s.delete(maxLength, s.length());
		}

		// The cursor start is saved before setText, then restored.
		int tempSelection = selectionStart;

		this.setText(s);
		this.setSelection(tempSelection);
	    }
	}
    }


}
