package com.obdarex.qinjian.storage;

import android.text.TextUtils;

import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.common.util.SecureHashUtil;
import com.obdarex.core.config.MediaPaths;
import com.obdarex.core.process.model.MediaUtils;
import com.obdarex.core.process.sender.UrlHelper;
import com.obdarex.qinjian.fresco.MediaCacheConfig;
import com.obdarex.qinjian.imageloader.util.DisplayOptions;
import com.obdarex.qinjian.util.Md5Util;

import java.io.File;
import java.io.UnsupportedEncodingException;

public class CachePathResolver extends MediaPaths {

	/**
	 * For URLs that are not local paths, whose cache file doesn't depend on display options.
	 */
	public static String resolveCachePath(String url) {
		return resolveCachePath(url, null);
	}

	public static String getCacheDir() {
		return cacheDir.getAbsolutePath() + File.separator;
	}

	public static String getImageCacheDir() {
		return getImageDir();
	}

	/**
	 * The local file of a downloaded medium: "/a/" paths and audio files go to the audio folder,
	 * "/v/", "/vd/" paths and video files to the video folder, the rest to the image folder.
	 */
	public static String getCachePath(String url) {
		if (TextUtils.isEmpty(url)) {
			return url;
		}
		String lower = url.toLowerCase(java.util.Locale.US);
		if (lower.startsWith("/a/") || lower.matches(".*\\.(amr|aac|mp3|wav|m4a)$")) {
			return getAudioPath(url);
		}
		if (lower.startsWith("/v/") || lower.startsWith("/vd/") || lower.matches(".*\\.(mp4|3gp|mov)$")) {
			return getVideoPath(url);
		}
		return getImagePath(url);
	}

	public static String resolveVideoPath(String url) {
		return getVideoPath(url);
	}

	/**
	 * Returns the cache file path for url. A null or empty url comes back unchanged, and null is
	 * returned only if UTF-8 encoding fails.
	 */
	public static String resolveCachePath(String url, DisplayOptions dispOption) {
		String cachePath = url;
		if(!TextUtils.isEmpty(url)) {
			int type = MediaUtils.getMediaType(url);
			if(type==2){		// this media type lives in the Fresco disk cache
				// The path follows Fresco's disk cache layout: a Base64 SHA-1 of the cache key,
				// stored as "<key>.cnt" in one of 100 bucket folders. The key must come from the
				// same URL the image loader requested, or the path points at nothing.
				String sizedUrl = UrlHelper.buildSizedUrl(0, url);
				SimpleCacheKey cacheKey = new SimpleCacheKey(sizedUrl.toString());
				String filename = cacheKey.toString();
				try {
					byte[] dm = filename.getBytes("UTF-8");
			        String key = SecureHashUtil.makeSHA1HashBase64(dm);

			        int hashCode = key.hashCode();
			        int bucketLength = 100;
			        // hashCode % 100 can be negative, so abs keeps the bucket in 0..99. For
			        // example, a hash of -1234 gives folder "34".
			        final String directoryHash = String.valueOf(Math.abs(hashCode % bucketLength));
			        final File directory = new File(MediaCacheConfig.getDiskCacheDir(), directoryHash);
			        
					cachePath = new File(directory, key + ".cnt").getAbsolutePath();
				} catch (UnsupportedEncodingException e) {
					return null;
				}
		        
			} else {	
				String cacheDir = getImageDir();
				if (UrlHelper.isLocalPath(url)) {
					
					// Local files get the display variant appended before hashing, so each variant
					// caches under its own name. dispOption must be non-null on this branch.
					StringBuilder sb = new StringBuilder();
					sb.append(url);
					sb.append("_").append(dispOption.variant);
					url = sb.toString();
					sb.setLength(0);
					File cacheFile = new File(cacheDir, Md5Util.md5(url));
					cachePath = cacheFile.getAbsolutePath();
					
				} else {
					File cacheFile = new File(cacheDir, Md5Util.md5(url));
					cachePath = cacheFile.getAbsolutePath();
				}
			}
		}
		
		return cachePath;
	}
}
