/*
 * Gives FeedFlowAdapter rows a contact lookup that ignores the requested id and returns a new,
 * empty Contact on every call.
 */
package com.obdarex.qinjian.adapter;

import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.qinjian.activity.grid.EntityFinder;

class CommentCallbackAdapter implements EntityFinder {
    final FeedFlowAdapter adapter;

    CommentCallbackAdapter(FeedFlowAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public Contact findById(long userId) {
        return new Contact();
    }
}
