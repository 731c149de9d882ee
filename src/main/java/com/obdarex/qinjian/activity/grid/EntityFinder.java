/*
 * Looks up a Contact by its numeric id.
 */
package com.obdarex.qinjian.activity.grid;

import com.obdarex.core.process.db.entity.Contact;

public interface EntityFinder {

	public abstract Contact findById(long id);

}
