package com.obdarex.qinjian.contacts;

/**
 * Int value container.
 */
public class IntHolder {
	/**
	 * Mutable box for one int. It reads 0 until setValue is called.
	 */
	private int value;

	/**
	 * @return the value
	 */
	public int getValue() {
		return value;
	}

	/**
	 * @param value
	 *            the value to set
	 */
	public void setValue(int value) {
		this.value = value;
	}
}
