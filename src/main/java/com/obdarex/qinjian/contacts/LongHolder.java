package com.obdarex.qinjian.contacts;

/**
 * Long value container.
 */
public class LongHolder {
	/**
	 * Mutable box for one long. It reads 0 until setValue is called.
	 */
	private long value;

	/**
	 * @return the value
	 */
	public long getValue() {
		return value;
	}

	/**
	 * @param value
	 *            the value to set
	 */
	public void setValue(long value) {
		this.value = value;
	}
}
