/*
 * Turns a member pick in the master-appoint list into an appointMaster call that pairs the
 * fragment's groupId with the chosen member's id.
 */
package com.obdarex.qinjian.fragment;

class MasterAppointCallback implements GroupMasterAppointFragment.OnMemberSelectedListener {

	@Override
	public void onMemberSelected(long selectedMember) {
		fragment.appointMaster(fragment.groupId, selectedMember);
	}

	MasterAppointCallback(GroupMasterAppointFragment fragment) {
		this.fragment = fragment;
	}

	private final GroupMasterAppointFragment fragment;
}
