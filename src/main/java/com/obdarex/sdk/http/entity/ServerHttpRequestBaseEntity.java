/*
 * Carries one server request's description: a request code, POST flag, URL, parameter map, header
 * map and an extra object, plus the response entity that will hold its parsed result. The typed
 * getters read values back from the parameter map. parseJson hands a response body to the attached
 * response entity and links that entity back to this request, so each side can reach the other.
 */
package com.obdarex.sdk.http.entity;

import com.squareup.okhttp.ResponseBody;

import java.util.Map;

/**
 * 服务器请求
 */
public class ServerHttpRequestBaseEntity {
    
	/**
	 * Set only in the constructor; there is no setter.
	 */
	private int mHttpRequestCode;
	
	private ServerHttpResponseBaseEntity mResponseBaseEntity;
	
    private boolean mRequestIsPost;
    private String mRequestUrl;
    private Map<String, Object> mRequestParams;
    private Map<String, String> mHeaderParams;
    
    private Object mExtraParam;
    
    public ServerHttpRequestBaseEntity(int httpRequestCode){
        mHttpRequestCode = httpRequestCode;
    }
    
    public ServerHttpResponseBaseEntity getResponseBaseEntity() {
		return mResponseBaseEntity;
	}

	public void setResponseBaseEntity(ServerHttpResponseBaseEntity responseBaseEntity) {
		this.mResponseBaseEntity = responseBaseEntity;
	}

	public int getHttpRequestCode() {
        return mHttpRequestCode;
    }
    
    public boolean getRequestIsPost() {
        return mRequestIsPost;
    }

    public void setRequestIsPost(boolean requestIsPost) {
        this.mRequestIsPost = requestIsPost;
    }

    public String getRequestUrl() {
        return mRequestUrl;
    }

    public void setRequestUrl(String requestUrl) {
        this.mRequestUrl = requestUrl;
    }
    
    public Map<String, Object> getRequestParams() {
		return mRequestParams;
	}

	public void setRequestParams(Map<String, Object> requestParams) {
		this.mRequestParams = requestParams;
	}	

	public Object getExtraParam() {
		return mExtraParam;
	}

	public void setExtraParam(Object extraParam) {
		this.mExtraParam = extraParam;
	}
	
	public Map<String, String> getHeaderParams() {
		return mHeaderParams;
	}

	public void setHeaderParams(Map<String, String> headerParams) {
		this.mHeaderParams = headerParams;
	}	
	
	/**
	 * 获得请求参数中，以longkey值传递的value
	 */
	public long getLongRequestValue(String key) {
		// Returns 0 when the map is null, the key is missing, or the value's text is not a long:
		// "42" gives 42, "4.2" gives 0.
		long lvalue = 0;
		try {
			Object valObject = mRequestParams.get(key);
			if(null != valObject) {
				lvalue = Long.parseLong(valObject.toString());
			}
		} catch (Exception e) {
		}
		
		return lvalue;
	}
	
	public int getIntRequestValue(String key) {
		// Same rules as the long getter; text outside the int range, such as "3000000000", also
		// gives 0.
		int lvalue = 0;
		try {
			Object valObject = mRequestParams.get(key);
			if(null != valObject) {
				lvalue = Integer.parseInt(valObject.toString());
			}
		} catch (Exception e) {
		}
		
		return lvalue;
	}
	
	public String getStringRequestValue(String key) {
		// Any non-null value is returned as its toString text; a null map or missing key gives
		// null.
		String retString = null;
		try {
			Object valObject = mRequestParams.get(key);
			if(null != valObject) {
				retString = valObject.toString();
			}
		} catch (Exception e) {
		}
		
		return retString;
	}

	public ServerHttpResponseBaseEntity parseJson(ResponseBody entity) {
		// Without an attached response entity nothing is parsed and null is returned.
		if(null != mResponseBaseEntity) {
			mResponseBaseEntity.parseHttpEntity(entity);
			// Linked after parsing, so the response can reach this request's parameters and extra
			// object.
			mResponseBaseEntity.setRequestEntity(this);
			
		}
		
		return mResponseBaseEntity;
	}
}
