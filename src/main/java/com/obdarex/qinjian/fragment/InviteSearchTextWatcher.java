/*
 * Re-filters the invite member list on each text change by passing the whole current search text
 * to filterMembers. The before and after callbacks do nothing.
 */
package com.obdarex.qinjian.fragment;

import android.text.Editable;
import android.text.TextWatcher;

class InviteSearchTextWatcher implements TextWatcher {

  InviteSearchTextWatcher(InviteGroupMemberListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    // Runs once per edit, so clearing the field passes an empty string to the filter.
    fragment.filterMembers(s.toString());

  }

  @Override
  public void afterTextChanged(Editable s) {

  }

  private final InviteGroupMemberListFragment fragment;
}
