/*
 * Background thread that saves album photos into the local image cache and announces each new file
 * to the media scanner. For each photo it resolves a cache path with variant 0 and skips the photo
 * if that file already exists. Otherwise it downloads the photo synchronously with session and
 * client headers, then broadcasts ACTION_MEDIA_SCANNER_SCAN_FILE for the path. Photos are handled
 * one after another on this thread.
 */
package com.obdarex.qinjian.activity;

import android.content.Intent;
import android.net.Uri;

import com.obdarex.core.http.HttpRequestHelper;
import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.db.entity.JyGroupAlbumPhoto;
import com.obdarex.core.process.sender.UrlHelper;
import com.obdarex.qinjian.QinJianApplication;
import com.obdarex.qinjian.imageloader.util.DisplayOptions;
import com.obdarex.qinjian.storage.CachePathResolver;
import com.obdarex.sdk.http.HttpDownloader;
import com.obdarex.sdk.util.FileUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class PhotoDownloadThread extends Thread {
	final GroupAlbumPhotoListActicity activity;
	final List photos;

	PhotoDownloadThread(GroupAlbumPhotoListActicity activity, List photos) {
		this.activity = activity;
		this.photos = photos;
	}

	@Override
	public void run() {
		// A null or empty list ends the thread without doing any work.
		if (photos == null || photos.isEmpty()) {
			return;
		}
		// The raw List is cast element by element, so an element that is not a JyGroupAlbumPhoto
		// throws ClassCastException.
		for (JyGroupAlbumPhoto jyGroupAlbumPhoto : (List<JyGroupAlbumPhoto>) photos) {
			DisplayOptions options = new DisplayOptions();
			options.variant = 0;

			String localUrl = CachePathResolver.resolveCachePath(jyGroupAlbumPhoto.getPhotoUrl(), options);
			// An existing cached file counts as already saved, so saving again skips it and sends
			// no new scan broadcast.
			if (FileUtils.isFile(localUrl)) {
				continue;
			}
			SessionManager.Session session = SessionManager.getInstance().getSession();
			Map<String, String> headers = new HashMap<String, String>();
			// Without a session the token and deviceId headers are left out, and the request
			// carries only os and appVersion.
			if (session != null) {
				headers.put("token", session.token);
				headers.put("deviceId", session.deviceId);
			}
			headers.put("os", HttpRequestHelper.osName);
			headers.put("appVersion", HttpRequestHelper.appVersion);
			// run() is called directly rather than started, so each download returns before the
			// scan broadcast and before the next photo begins.
			new HttpDownloader(null, UrlHelper.resolveBaseUrl(jyGroupAlbumPhoto.getPhotoUrl()), localUrl, null, headers).run();
			QinJianApplication.getInstance2().sendBroadcast(
					new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + localUrl)));
		}
	}
}
