/*
 * Supplies the two fixed notification ids. Each method hashes a constant string, so every call
 * returns the same int, and the group and contact notifications each replace their own previous
 * one instead of stacking.
 */
package com.obdarex.qinjian.notification;

public class NotificationUtils {
	private static String TAG = "NotificationUtils";
	/**
	 * Shared scratch buffer, cleared before and after each use inside the synchronized blocks.
	 */
	static StringBuilder idBuilder = new StringBuilder();

	public static int getGoNotificationId() {
		synchronized (NotificationUtils.class.getClass()) {
			idBuilder.setLength(0);
			idBuilder.append("_GOCRC");
			int id = idBuilder.toString().hashCode();
			idBuilder.setLength(0);
			return id;
		}
	}

	public static int getPoNotificationId() {
    synchronized (NotificationUtils.class.getClass()) {
      idBuilder.setLength(0);
      idBuilder.append("_POCRC");
      int id = idBuilder.toString().hashCode();
      idBuilder.setLength(0);
      return id;
    }
  }
}
