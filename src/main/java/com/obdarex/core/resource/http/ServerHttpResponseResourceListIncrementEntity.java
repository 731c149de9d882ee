/*
 * Parses a JSON response into resource categories, each holding its child resources, plus the set
 * of category types and a last-access timestamp. parseHttpEntity resets the collections and reads
 * the result code "c" and message "m". Only when the code is 0 does it walk
 * d.data.resourceCategoryResults, turning each entry's "category" into a parent classify and
 * adding every item of its "resources" array under it. Any exception sets the code to 1000. Before
 * the first parse the getters return null lists and 0.
 */
package com.obdarex.core.resource.http;

import android.annotation.SuppressLint;

import com.obdarex.core.resource.data.entity.JyResourceClassify;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;
import com.obdarex.sdk.util.JsonUtils;
import com.squareup.okhttp.ResponseBody;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServerHttpResponseResourceListIncrementEntity extends
		ServerHttpResponseBaseEntity {
	
	private static final String TAG = ServerHttpResponseResourceListIncrementEntity.class.getSimpleName();
	private List<JyResourceClassify> classifies;
	private Set<Integer> types;
	private long lastAccessTime = 0;
	public ServerHttpResponseResourceListIncrementEntity(int httpRequestCode) {
		super(httpRequestCode);
	}

	@SuppressLint("UseSparseArrays")
	@Override
	public void parseHttpEntity(ResponseBody responseBody) {
		try {
			types = new HashSet<Integer>();
			classifies = new ArrayList<JyResourceClassify>();
			String json = responseBody.string();
			JSONObject jsonObject = new JSONObject(json);
			mResultCode = jsonObject.optInt("c");
			mResultMsg = JsonUtils.optNullableString(jsonObject, "m");
			// A missing "d", "data" or result array returns early with empty collections while the
			// result code stays 0.
			if (mResultCode == 0) {
				JSONObject dObj = jsonObject.optJSONObject("d");
				if(dObj == null){
					return;
				}
			
				JSONObject dataObj = dObj.optJSONObject("data");
				if(dataObj == null){
					return;
				}
				// optLong yields 0 when the key is absent.
				lastAccessTime = dataObj.optLong("lastAccessTime");
				JSONArray resultArray = dataObj.optJSONArray("resourceCategoryResults");
				if (resultArray == null||resultArray.length() <= 0) {
					return;
				}
				for (int i = 0; i < resultArray.length(); i++) {
					// A non-object entry gives null here, the next call throws, and the catch sets
					// code 1000 with the collections holding only the entries parsed before it.
					JSONObject resultObj = resultArray.optJSONObject(i);
					JSONObject categoryObj = resultObj
							.optJSONObject("category");
					JyResourceClassify jyResourceClassify = JyResourceClassify
							.parseResourceClassify(categoryObj);
					JSONArray resourceArray = resultObj
							.optJSONArray("resources");
					if (resourceArray != null && resourceArray.length() > 0) {
						for (int j = 0; j < resourceArray.length(); j++) {
							JyResourceClassify subJyResourceClassify = JyResourceClassify
									.parseResourceClassify(resourceArray
											.optJSONObject(j));
							jyResourceClassify.addJyResourceClassify(subJyResourceClassify);
						}
					}
					// The set drops repeats: categories of types 1, 1 and 2 give types {1, 2}
					// while classifies keeps all three.
					types.add(jyResourceClassify.getType());
					classifies.add(jyResourceClassify);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// 1000 marks a parse failure; mResultMsg keeps whatever was read before the exception.
			mResultCode = 1000;
		}
	}
	
	public List<JyResourceClassify> getClassifies() {
		return classifies;
	}
	
	public long getLastAccessTime() {
		return lastAccessTime;
	}
	
	public Set<Integer> getTypes() {
		return types;
	}

}
