/*
 * Uploads one file to a URL as a single-part multipart/form-data POST on whatever thread runs it,
 * reporting progress and a final result to an optional listener under the request tag. run() opens
 * the connection, writes the part header, streams the file in 1 KB chunks, writes the closing
 * boundary, then reads and interprets the JSON reply. cancel() may be called from another thread,
 * and run() checks the shared running flag before connecting and before each chunk. Result error
 * codes used here are 0 for success, 1 for cancellation, 2 for transport or format failures, or
 * the server's own code.
 */
package com.obdarex.sdk.http;

import android.text.TextUtils;

import com.obdarex.sdk.util.JsonUtils;
import com.obdarex.core.log.Logger;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.Map;

import org.json.JSONObject;

/**
 * Multipart Upload Task
 */
public class MultipartUploadTask implements Runnable {
	private static final String TAG = MultipartUploadTask.class.getSimpleName();
	
	/**
	 * Starts true and only goes false through cancel(); nothing resets it, so a cancelled task
	 * stays cancelled if run again.
	 */
	private boolean running = true;
	
	private String url;
	private String requestTag;
	private FileUploadInfo fileInfo;
	private Map<String, String> params;
	
	private UploadListener listener;
	
	public MultipartUploadTask(String url, String requestTag, FileUploadInfo fileInfo, Map<String, String> params) {
		this.url = url;
		this.requestTag = requestTag;
		this.fileInfo = fileInfo;
		this.params = params;
	}
	
	public void setListener(UploadListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Synchronized with cancel() so the worker thread sees a cancel issued from another thread.
	 */
	public synchronized boolean isRunning() {
		return running;
	}
	
	public synchronized void cancel() {
		running = false;
	}
	
	@Override
	public void run() {
		Logger.d(TAG, requestTag + "(" + url + ")");
		
		// A task cancelled before it starts reports code 1 without opening a connection.
		if(!isRunning()) {
			notifyCancelled();
			return;
		}
		
		HttpURLConnection conn = null;
		DataOutputStream dos = null;
		String end = "\r\n";
		String twoHyphens = "--";
		String boundary = "****************A1S2D3F4G5H6J7K8L9";  

		try {
			conn = HttpConnections.openConnection(url);
			conn.setConnectTimeout(5 * 1000);   
			conn.setReadTimeout(5 * 1000); 
			conn.setDoInput(true);   
			conn.setDoOutput(true);   
			conn.setUseCaches(false);   
			conn.setRequestMethod("POST");
			
			conn.setRequestProperty("Connection", "Keep-Alive"); 
			conn.setRequestProperty("Charset", "UTF-8"); 
			// The params map is sent as HTTP request headers, not as form fields.
			if(null != params && params.size() > 0) {
				for(String key : params.keySet()) {
					conn.setRequestProperty(key, params.get(key));
				}
			}
			
			// Set after the params loop, so it replaces any Content-Type entry given in params.
			conn.setRequestProperty("Content-Type", "multipart/form-data" + ";boundary=" + boundary); 
			
			// the output stream is closed before any failure is reported
			try {
				//写数据
				dos = new DataOutputStream(conn.getOutputStream());   
				long uploadSize = 0;

				File f = new File(fileInfo.getFilePath()); 
				// uploadSize is still 0 here, so the total is just the file length in bytes.
				final long totalUploadSize = f.length() + uploadSize;
				
				byte[] buffer = new byte[1024];
				int len = 0;
				
				// Part header: boundary line, disposition with the field name and the file's base
				// name, content type, then a blank line before the file bytes.
				StringBuilder sb = new StringBuilder();
				sb.append(twoHyphens + boundary + end);   
				sb.append("Content-Disposition: form-data;");   
				sb.append("name=\"" + fileInfo.getFieldName() + "\";");
				sb.append("filename=\"" + f.getName() + "\"" + end);   
				sb.append("Content-Type: " + fileInfo.getContentType() + end + end);   
				dos.write(sb.toString().getBytes());
				
				FileInputStream is = null;
				
				try {
					is = new FileInputStream(f);
					while((len = is.read(buffer)) != -1) {
						// On cancel, the return skips the closing boundary and the response, while
						// the finally blocks still close the file, the output stream and the
						// connection.
						if(!isRunning()) {
							notifyCancelled();
							return;
						}
						dos.write(buffer, 0, len);
						uploadSize += len;
						
						// Reported after each chunk; for example 1024 of 4096 bytes gives a
						// percent of 0.25.
						notifyProgress(uploadSize, totalUploadSize);
					}
				} finally {
					if(null != is) {
						is.close();
					}
				}
				
				// write end flag 
				dos.write(end.getBytes());
				// The closing delimiter is the boundary with "--" on both sides, and it must
				// follow the CRLF that ends the file bytes.
				dos.write((twoHyphens + boundary + twoHyphens + end).getBytes());
				dos.flush();
				
				// read server response data 
				int responseCode = conn.getResponseCode();
				// Only an HTTP 200 reply has its body read; any other status is reported as code
				// 2.
				if(responseCode == HttpURLConnection.HTTP_OK) {
					BufferedReader in = null;
					StringBuilder strJson = new StringBuilder();
					
					try {
						in = new BufferedReader(new InputStreamReader(conn.getInputStream(),"utf-8"));  				
						String tmp = null;  
						// readLine drops line breaks, so the body is joined into one string before
						// JSON parsing.
						while ((tmp = in.readLine()) != null) {  
							strJson.append(tmp);  
						}
						
						Logger.d(TAG, "result:" + strJson);
						
						JSONObject resultJson = new JSONObject(strJson.toString());
						final int retCode = resultJson.optInt("c");
						// Success needs "c" equal to 0 and a "d" object with a non-empty "u",
						// which becomes the path passed to the listener; anything else under code
						// 0 is reported as code 2.
						if(0 == retCode) {
							JSONObject dataJson = resultJson.optJSONObject("d");
							if(null != dataJson) {
								String pathString = JsonUtils.optNullableString(dataJson, "u");
								if(!TextUtils.isEmpty(pathString)) {
									notifyResult(true, pathString, 0, null);
								}
								else {
									notifyResult(false, null, 2, null);
								}
							}
							else {
								notifyResult(false, null, 2, null);
							}
						}
						else {
							// A non-zero "c" is passed on as the error code together with the
							// server's "m" message.
							notifyResult(false, null, retCode, JsonUtils.optNullableString(resultJson, "m"));
						}
					} finally {
						if(null != in) {
							in.close();
						}
					}
				} else {  
					Logger.e(TAG, "Upload failed(" + conn.getResponseCode() + ")");
					notifyResult(false, null, 2, null);
				}
			} finally {
				if(null != dos) {
					dos.close();
				}
			}
		} catch(Exception e) {
			// Any exception, such as an unreadable file, a network error or malformed JSON, ends
			// as code 2.
			Logger.e(TAG, "Upload exception(" + fileInfo + ") : " + e.toString());
			notifyResult(false, null, 2, null);
		} finally {
			 if(null != conn) {
				 conn.disconnect();
			 }
		}
	}
	
	private void notifyCancelled() {
		if(null != listener) {
			listener.onResult(requestTag, false, null, 1, null);
		}
	}
	
	private void notifyProgress(long uploadSize, long totalUploadSize) {
		if(null != listener) {
			// The cast to double makes the ratio fractional rather than integer division.
			listener.onProgress(requestTag, uploadSize, totalUploadSize, uploadSize / (double)totalUploadSize);
		}
	}
	
	private void notifyResult(boolean successed, String pathString, int errorCode, String msg) {
		if(null != listener) {
			// 接受到回调,意味着这一次文件上传运行结束
			listener.onResult(requestTag, successed, pathString, errorCode, msg);
		}
	}
	
	/**
	 * Both callbacks are called directly on the thread executing run().
	 */
	public interface UploadListener {
		public void onProgress(String reqTag, long uploadSize, long totalUploadSize, double percent);
		public void onResult(String reqTag, boolean successed, String pathUrl, int errorCode, String msg);
	}
}
