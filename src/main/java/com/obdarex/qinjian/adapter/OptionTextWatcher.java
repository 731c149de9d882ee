/*
 * Keeps a vote option's title in step with its edit field and grows the option list: on each text
 * change it writes the text into the option tagged on the field, and when that option is the last
 * one and the text is non-empty the adapter appends a new option. It then refreshes the finish
 * button when the host is MakeVoteActivity, and the adapter's add button.
 */
package com.obdarex.qinjian.adapter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.obdarex.core.process.db.entity.VoteOption;
import com.obdarex.qinjian.activity.MakeVoteActivity;
import com.obdarex.qinjian.views.ExtendedEditText;

class OptionTextWatcher implements TextWatcher {

    final VoteOptionsEditorAdapter adapter;
    final ExtendedEditText editText;

    OptionTextWatcher(VoteOptionsEditorAdapter adapter, ExtendedEditText editText) {
        this.adapter = adapter;
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String val = s.toString();
        VoteOption opt = (VoteOption) editText.getTag();
        if (null != opt) {
            opt.setTitle(val);
            if (!TextUtils.isEmpty(val)) {
                long id = opt.getId();
                // idx stays -1 when the option is not in the list; with 3 options only idx 2
                // triggers addOption.
                int idx = -1;
                for (int i = 0; i < adapter.options.size(); i++) {
                    if (adapter.options.get(i).getId() == id) {
                        idx = i;
                        break;
                    }
                }
                // typing into the last option appends a new empty one
                if (idx == adapter.options.size() - 1) {
                    adapter.addOption();
                }
            }
        }
        if (adapter.context instanceof MakeVoteActivity) {
            ((MakeVoteActivity) adapter.context).updateFinishButton();
        }
        adapter.updateAddButton();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
