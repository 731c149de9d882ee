/*
 * Supplies WorldFollowFeedFlowAdapter with an EntityFinder whose findById ignores the id and
 * returns a newly constructed Contact on every call.
 */
package com.obdarex.qinjian.adapter;

import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.qinjian.activity.grid.EntityFinder;

class DefaultEntityFinder implements EntityFinder {
	final WorldFollowFeedFlowAdapter owner;

	DefaultEntityFinder(WorldFollowFeedFlowAdapter adapter) {
		owner = adapter;
	}

	@Override
	public Contact findById(long id) {
		return new Contact();
	}
}
