/*
 * Shows the invite fragment's current selection in its header. The title shows the selected count,
 * and a horizontal strip lists the chosen members, growing one slot per member up to six. Any
 * search text is cleared after each change.
 */
package com.obdarex.qinjian.fragment;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.AppUtils;

import java.util.List;

class InviteSelectionCallback implements InviteGroupMemberListFragment.OnSelectionChangedListener {

	InviteSelectionCallback(InviteGroupMemberListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSelectionChanged(List<Contact> members) {
		// The list is stored before any view work, so InviteSubmitClickListener reads this same
		// list when it sends the invite.
		fragment.selectedMembers = members;
		//刷新已选择成员
		if (fragment.selectedMembers != null && !fragment.selectedMembers.isEmpty()) {
			// For three selected members, the title reads the localized invite label followed by
			// (3).
			fragment.titleLeftText.setText(AppUtils.getLocalizedString(R.string.othergroupmemberinvite_invite_right)+"("+fragment.selectedMembers.size()+")");
			fragment.selectedRecycler.setVisibility(View.VISIBLE);
			fragment.selectedAdapter.setMembers(members);
      ViewGroup.LayoutParams params = fragment.selectedRecycler.getLayoutParams();
      // The strip is one slot wide per member, up to six: 4 members give 4 slots, and 9 members
      // also give 6, so items past the sixth lie outside the visible width.
      if (fragment.selectedMembers.size() <= 6) {
        params.width = AppUtils.getDimensionPx(R.dimen.invate_group_member_select_width)*fragment.selectedMembers.size();
      } else {
        params.width = AppUtils.getDimensionPx(R.dimen.invate_group_member_select_width)*6;
      }
      fragment.selectedRecycler.setLayoutParams(params);
			// Both scroll calls aim at the end of the strip; the second targets index size-1, the
			// last selected item.
			fragment.selectedRecycler.scrollToPosition(fragment.selectedMembers.size());
			fragment.selectedRecycler.getLayoutManager().scrollToPosition(fragment.selectedMembers.size()-1);
		} else {
			// With no selection, the strip is hidden and the plain title returns without a count.
			fragment.selectedRecycler.setVisibility(View.GONE);
			fragment.titleLeftText.setText(AppUtils.getLocalizedString(R.string.othergroupmemberinvite_invite_right));
		}
		//清空searchEditText
		if(!TextUtils.isEmpty(fragment.searchEdit.getText().toString())) {
			fragment.searchEdit.setText("");
		}
	}

	private final InviteGroupMemberListFragment fragment;
}
