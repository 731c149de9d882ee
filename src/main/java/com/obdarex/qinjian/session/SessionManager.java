/*
 * Five static hooks. Each first logs out through the core session processor, then posts one task
 * to a handler on the main looper. That task runs on the main thread after the hook returns,
 * whatever thread called the hook. Account change and full logout also destroy the feed
 * singletons. Full logout also unregisters push and posts the task that clears the image cache.
 */
package com.obdarex.qinjian.session;

import android.os.Handler;
import android.os.Looper;

import com.obdarex.qinjian.feed.SingletonManager;
import com.obdarex.qinjian.push.PushRegistrar;

/**
 * Session lifecycle hooks: each one updates the core session and then posts
 * a follow-up task to the main thread.
 */
public class SessionManager {

	public static void logoutCurrent() {
		// The name is fully qualified because this class shares the simple name SessionManager
		// with the core one.
		com.obdarex.core.login.SessionManager.getInstance().getProcessor().logout();

		new Handler(Looper.getMainLooper())
				.post(new ClearUserTask());
	}

	public static void onKickedOut() {
		com.obdarex.core.login.SessionManager.getInstance().getProcessor().logout();

		new Handler(Looper.getMainLooper())
				.post(new ResetStateTask());
	}

	public static void onAccountChanged() {
		com.obdarex.core.login.SessionManager.getInstance().getProcessor().logout();
		SingletonManager.getInstance().destroy();

		new Handler(Looper.getMainLooper()).post(new NotifyUserTask());
	}

	public static void onSessionExpired() {
		com.obdarex.core.login.SessionManager.getInstance().getProcessor().logout();

		new Handler(Looper.getMainLooper()).post(new RefreshFeedTask());
	}

	public static void onFullLogout() {
		com.obdarex.core.login.SessionManager.getInstance().getProcessor().logout();
		SingletonManager.getInstance().destroy();
		PushRegistrar.getInstance().unregister();

		new Handler(Looper.getMainLooper()).post(new ReloadAppTask());
	}
}
