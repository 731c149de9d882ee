/*
 * Regroups the number field after every edit: all spaces are stripped, then a space goes before
 * the fourth and the seventh character, so "12345" becomes "123 45".
 */
package com.obdarex.qinjian.fragment;

import android.text.Editable;
import android.text.TextWatcher;

/** Shows a typed device number in groups, "123 456 7890" (the spaces are dropped on adding). */
class NumberTextWatcher implements TextWatcher {
    private final AddByNumFragment fragment;
    private boolean formatting;

    NumberTextWatcher(AddByNumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // s.replace below calls this watcher again; the flag makes that nested call return at once
        // instead of looping.
        if (formatting) {
            return;
        }
        String digits = s.toString().replace(" ", "");
        StringBuilder grouped = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i == 3 || i == 6) {
                grouped.append(' ');
            }
            grouped.append(digits.charAt(i));
        }
        // The text is replaced only when it differs: typing "1234" gives "123 4", while an already
        // grouped "123 4" is left alone.
        if (!grouped.toString().equals(s.toString())) {
            formatting = true;
            s.replace(0, s.length(), grouped);
            formatting = false;
        }
    }
}
