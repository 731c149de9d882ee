/*
 * Downloads one URL to a file on the calling thread, resuming from a partial temporary file and
 * reporting progress and the final result to an optional listener. Bytes go to savePath plus
 * ".tmp", and that file is renamed to savePath only after the stream ends, so an existing savePath
 * is treated as already complete. cancel may be called from another thread, and run checks the
 * flag before starting and after each buffer read. Result codes are 0 for success, 1 for
 * cancellation and 2 for any exception.
 */
package com.obdarex.sdk.http;

import com.obdarex.core.log.Logger;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.util.Map;

public class HttpDownloader implements Runnable {
	
	private static final String TAG = HttpDownloader.class.getSimpleName();
	private String savePath;
	private String url;
	private String key;
	private Map<String, String> headers;
	private DownloadListener listener;
	private Object tag;
	/**
	 * Holds the last whole percentage reported, so onProgress fires only when the percentage
	 * rises.
	 */
	private int progress = 0;
	/**
	 * After construction this flag is read and written only through the synchronized isRunning and
	 * cancel.
	 */
	private boolean running;
	
	
	public HttpDownloader(String key, String url, String savePath, Object tag, Map<String, String> headers) {
		this.key = key;
		this.url = url;
		this.savePath = savePath;
		this.tag = tag;
		this.headers = headers;
		running = true;
	}
	
	/**
	 * 设置监听
	 * @param listener
	 */
	public void setListener(DownloadListener listener) {
		this.listener = listener;
	}
	
	public synchronized boolean isRunning() {
		return running;
	}
	
	public synchronized void cancel() {
		running = false;
	}
	
	@Override
	public void run() {
		if (!isRunning()) {
			notifyResult(false, null, 1, null);
			return;
		}
		
		if (new File(savePath).exists()) {
			this.notifyResult(true, savePath, 0, null);
			return;
        }
		
		// resume from the partially downloaded temporary file
		String tmpPath = savePath + ".tmp";
		File tmpFile = new File(tmpPath);
		// The byte count already on disk becomes the start of the Range request. For example, a
		// 3000-byte temp file asks for "bytes=3000-".
		long startIndex = 0;
		 if (tmpFile.exists()) {
			 startIndex = tmpFile.length();
		 }
		HttpURLConnection connection = null;
		RandomAccessFile outStream = null;
		InputStream inputStream = null;
		try {
			connection = HttpConnections.openConnection(url);
			connection.setConnectTimeout(5 * 1000);  
			connection.setReadTimeout(5 * 1000);
			connection.setRequestMethod("GET");
			connection.setRequestProperty("Range", "bytes=" + startIndex + "-");
			if (headers != null && headers.size() > 0) {
				for (String key : headers.keySet()) {
					connection.setRequestProperty(key, headers.get(key));
				}
			}
			// "rwd" writes content synchronously to storage on every write. When the server honours
			// the range, the seek keeps bytes already saved and appends after them.
			outStream = new RandomAccessFile(tmpPath, "rwd");
			// A server that ignores Range answers with the full body instead of 206. In that case
			// the partial file is truncated and the download restarts from zero. getResponseCode
			// is also what sends the request here.
			if (startIndex > 0 && connection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
				startIndex = 0;
				outStream.setLength(0);
			}
			outStream.seek(startIndex);
			
			int contentLength = connection.getContentLength();
			// contentLength counts only the remaining bytes, so startIndex is added to get the
			// total. For example, 3000 bytes on disk plus 7000 remaining gives 10000 and an
			// initial progress of 30. An unknown length (-1) makes the total 0, so progress stays
			// 0 and onProgress never fires.
			long totlalSize = contentLength > 0 ? startIndex + contentLength : 0;
			long readTotal = startIndex; 
			progress = totlalSize > 0 ? (int)(readTotal * 100 / totlalSize) : 0;
			inputStream = connection.getInputStream();
			byte[] buffer = new byte[4096];
			int offset = 0;
			while ((offset = inputStream.read(buffer)) != -1) {
				// A cancel stops here with code 1. The finally block still closes everything, and
				// the temp file stays for a later resume.
				if (!isRunning()) {
					notifyResult(false, null, 1, null);
					return;
				}
				
				outStream.write(buffer, 0, offset);
				readTotal += offset;
				// This local shadows the field. The field moves only after a notification, so 30
				// to 30.9 percent sends nothing.
				int progress = totlalSize > 0 ? (int)(readTotal * 100 / totlalSize) : 0;
				if (progress > this.progress) {
					this.notifyProgress(readTotal, totlalSize, progress);
					this.progress = progress;
				}
			}
			
			// savePath appears only once read has returned -1, after the whole body was written.
			new File(tmpPath).renameTo(new File(savePath));
			Logger.d(TAG, "download finished : " + savePath);
			this.notifyResult(true, savePath, 0, null);
			
		} catch (Exception e) {
			Logger.e(TAG, "download exception : " + e);
			notifyResult(false, null, 2, null);
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				
				if (outStream != null) {
					outStream.close();
				}
				
				if (connection != null) {
					connection.disconnect();
				}
			} catch (Exception e) {
				Logger.e(TAG, "close file or url connection exception : " + e);
			}
		}
	}
	
	private void notifyProgress(long readSize, long totlalSize, int progress) {
		if (listener != null) {
			listener.onProgress(key, tag, readSize, totlalSize, progress);
		}
	}
	
	/**
	 * With no listener set, results and progress are dropped silently.
	 */
	private void notifyResult(boolean result, String savePath, int errorCode, String errorMessage) {
		if (listener != null) {
			listener.onResult(key, tag, result, savePath, errorCode, errorMessage);
		}
	}

	public interface DownloadListener {
		public void onProgress(String key, Object tag, long readSize, long totlalSize, int progress);
		public void onResult(String key, Object tag, boolean result, String path, int errorCode, String errorMessage);
	}
	
}
