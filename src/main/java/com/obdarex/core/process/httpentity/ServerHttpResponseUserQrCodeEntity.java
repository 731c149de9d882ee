/*
 * Reads an image reply and decodes it into the Bitmap held in qrCode. parseHttpEntity copies the
 * body stream into memory in 1024-byte chunks, decodes the collected bytes, and sets mResultCode
 * to 0; getQrCode returns the decoded image.
 */
package com.obdarex.core.process.httpentity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.obdarex.core.log.Logger;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;
import com.squareup.okhttp.ResponseBody;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ServerHttpResponseUserQrCodeEntity extends ServerHttpResponseBaseEntity {

	private Bitmap qrCode;
	
	public ServerHttpResponseUserQrCodeEntity(int httpRequestCode) {
		super(httpRequestCode);
	}
	
	@Override
	public void parseHttpEntity(ResponseBody responseBody) {
		InputStream in = null;  
        try {  
        	in = responseBody.byteStream();
        	ByteArrayOutputStream outStream = new ByteArrayOutputStream();  
        	byte[] buffer = new byte[1024];  
            int len = 0;  
            while( (len=in.read(buffer)) != -1) {  
                outStream.write(buffer, 0, len);  
            }  
            in.close();  
            byte[] data = outStream.toByteArray();  
            // decodeByteArray returns null when the bytes are not a decodable image, and
            // mResultCode is still set to 0 on the next line, so a caller has to check getQrCode
            // for null.
            qrCode = BitmapFactory.decodeByteArray(data, 0, data.length, null);  
            mResultCode = 0;
		} catch (IllegalStateException e) {
			Logger.d(TAG ,"parseJson exception : " + e);
			mResultCode = 1000;
		} catch (IOException e) {
			Logger.d(TAG ,"parseJson exception : " + e);
			mResultCode = 1000;
		}
	}
	
	/**
	 * 获取二维码
	 * @return
	 */
	public Bitmap getQrCode() {
		return qrCode;
	}

}
