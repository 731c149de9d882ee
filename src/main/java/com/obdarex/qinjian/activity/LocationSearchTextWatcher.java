/*
 * Watches the location search box: each text change may ask for input suggestions, and each edit
 * is cut back to maxLength. A suggestion request goes out only when a location fix exists, no
 * request is pending and the trimmed text is not empty. searchPending blocks overlapping requests
 * until InputtipsResultListener clears it.
 */
package com.obdarex.qinjian.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.help.Inputtips;
import com.obdarex.qinjian.util.CharCounter;

class LocationSearchTextWatcher implements TextWatcher {

    final LocationActivity activity;

    /**
     * Maximum length in chars, set to 16 here; -1 turns truncation off.
     */
    private int maxLength;

    private int selectionStart;

    private int selectionEnd;

    LocationSearchTextWatcher(LocationActivity activity) {

        this.activity = activity;
        this.maxLength = 16;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        String newText = s.toString().trim();
        Inputtips inputTips = new Inputtips(activity, new InputtipsResultListener(this));
        try {
            if (activity.locationInfo != null && !activity.searchPending && !TextUtils.isEmpty(newText)) {
                activity.searchPending = true;
                inputTips.requestInputtips(newText, activity.locationInfo.getCity());
            }
        } catch (AMapException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

        if (maxLength != -1) {
            selectionStart = activity.searchEdit.getSelectionStart();
            selectionEnd = activity.searchEdit.getSelectionEnd();

            if (s.length() - maxLength > 0) {
                // When CharCounter flags the two chars at indexes 15 and 16, the text is cut to 15
                // chars instead of 16. Example: 20 typed chars end as 16 chars, or 15 when
                // flagged.
                boolean isThreeByte = CharCounter.isThreeByteLead(s.toString().substring(
                        maxLength - 1, maxLength + 1));
                if (isThreeByte) {
                    s.delete(maxLength - 1, s.length());
                } else {
                    s.delete(maxLength, s.length());
                }

                int tempSelection = selectionStart;
                // setText calls this watcher again, but the text is now within the limit, so
                // nothing is cut a second time.
                activity.searchEdit.setText(s);
                // the cursor may lie past the shortened text
                activity.searchEdit.setSelection(Math.min(tempSelection, activity.searchEdit.getText().length()));

            }
        }
    }
}
