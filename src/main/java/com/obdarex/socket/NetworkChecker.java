/*
 * Runs as a background thread that probes one host until it answers, then notifies the listener
 * once and ends. Between failed probes it sleeps for the next delay from a rotating static list,
 * so the waits cycle through 1, 2, 4, 4 and 4 minutes and then repeat. stopChecking clears the
 * running flag and interrupts the thread, which ends any sleep.
 */
package com.obdarex.socket;

import com.obdarex.socket.log.Logger;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * 检测网络是否存在
 */
public class NetworkChecker extends Thread {

	public interface ReachableListener {
		/**
		 * 网络存在时调用 
		 */
		void onReachable();
	}

	private ReachableListener listener;
	// 每次检测失败后依次等待的时间，用完后循环使用
	private static final List<Long> delays = new ArrayList<Long>();
	private boolean running = true;

	static {
		delays.add(1000 * 60l);
		delays.add(1000 * 60 * 2l);
		delays.add(1000 * 60 * 4l);
		delays.add(1000 * 60 * 4l);
		delays.add(1000 * 60 * 4l);
	}

	public NetworkChecker(ReachableListener listener) {
		this.listener = listener;
	}

	public synchronized void stopChecking() {
		running = false;
		interrupt();
	}

	/**
	 * 判断线程是否还在运行
	 */
	public synchronized boolean isRunning() {
		return running;
	}

	/**
	 * The host probed: the cs host when the setting qinjian.cs.url points the back end elsewhere.
	 */
	private static String probeHost() {
		String url = System.getProperty("qinjian.cs.url");
		// Uses the host part of the URL in the system property, and falls back to a fixed default
		// host when the property is unset.
		return url != null ? java.net.URI.create(url).getHost() : "server.example";
	}

	@Override
	public void run() {
		Logger.verbose("检测网络是否存在");
		while (isRunning()) {
			boolean isreachable = false;
			try {
				InetAddress inet = InetAddress.getByName(probeHost());
				isreachable = inet.isReachable(3000);
				if (isreachable) {
					Logger.verbose("reachable");
				} else {
					Logger.verbose("not reachable");
				}
			} catch (UnknownHostException e) {
				Logger.verbose("not reachable : " + e);
			} catch (IOException e) {
				Logger.verbose("not reachable : " + e);
			}
			// Checking again after the probe keeps a checker that was stopped from calling the
			// listener.
			if (isRunning()) {
				if (isreachable) {
					if (listener != null) {
						listener.onReachable();
					}
					break;
				} else {
					try {
						// Moving the head to the tail changes the static list, so a later checker
						// resumes the cycle where an earlier one left it rather than at one
						// minute.
						long delayTime = delays.remove(0);
						delays.add(delayTime);
						Thread.sleep(delayTime);
						Logger.verbose("CheckNetworkThread delayTime : " + delayTime);
					} catch (InterruptedException e) {
						break;
					}
				}
			} else {
				break;
			}
		}
	}
}
