/*
 * Implements PairedEntitySubscriber.Listener with an empty callback, so it ignores every entity
 * update it receives.
 */
package com.obdarex.qinjian.feed;

import com.obdarex.core.process.db.entity.ContactInfo;

public class NoOpPairedListener implements PairedEntitySubscriber.Listener {
    @Override
    public void onEntitiesChanged(ContactInfo first, ContactInfo second) {

    }
}
