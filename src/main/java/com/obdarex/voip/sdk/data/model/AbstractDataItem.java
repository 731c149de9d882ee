package com.obdarex.voip.sdk.data.model;

/**
 * Base of the items that a DataListener is told about.
 */
public abstract class AbstractDataItem {
}
