package com.obdarex.core.process;

import com.obdarex.core.process.event.RequestParams;

/**
 * Routes one request event to the matching GroupProcess method by its event id. Each id maps to
 * exactly one method.
 */
class GroupPcEventTask implements Runnable {
	final RequestParams event;
	final GroupProcess owner;

	GroupPcEventTask(GroupProcess o, RequestParams e) {
		owner = o;
		event = e;
	}

	@Override
	public void run() {
		// An id with no case, such as 65542 or 65545, falls to default and is dropped without any
		// reply. A new event id needs its own case to be handled.
		// Each code reaches the handler that reads the values GroupCommands puts under it.
		switch (event.getEventId()) {
			case 65537:
				owner.queryAllGroups(event);
				break;

			case 65538:
				owner.createGroup(event);
				break;

			case 65539:
				owner.inviteMobile(event);
				break;

			case 65540:
				owner.inviteMobiles(event);
				break;

			case 65541:
				owner.inviteUser(event);
				break;

			case 65543:
				owner.inviteUids(event);
				break;

			case 65544:
				owner.getGroupUserInfo(event);
				break;

			case 65546:
				owner.handleGroupInfoQuery(event);
				break;

			case 65550:
				owner.dropOutGroup(event);
				break;

			case 65551:
				owner.configGroup(event);
				break;

			case 65556:
				owner.syncGroupData(event);
				break;

			case 65557:
				owner.confirmInvite(event);
				break;

			case 65560:
				owner.rejectGroupUser(event);
				break;

			case 65561:
				owner.requestGroupExtra(event);
				break;

			case 65562:
				owner.openTags(event);
				break;

			case 65563:
				owner.appointMaster(event);
				break;

			case 65564:
				owner.auditUser(event);
				break;

			case 65565:
				owner.openTags(event);
				break;

			case 65566:
				owner.queryGroupList(event);
				break;

			case 65567:
				owner.applyPublicGroup(event);
				break;

			case 65568:
				owner.handleGroupUsersQuery(event);
				break;

			case 65569:
				owner.genInviteCode(event);
				break;

			case 65570:
				owner.exchangeInviteCode(event);
				break;

			case 65571:
				owner.confirmWeChatInvite(event);
				break;

			default:
				break;
		}
	}
}
