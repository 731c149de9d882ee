/*
 * Stores world-search keywords as one JSON object that maps each keyword to the time it was last
 * used, in milliseconds. The object is kept through FileDataHelper in slot 6 under historyKey.
 * Each call reads the whole file, changes it and writes it back, with no copy kept in memory.
 * getRecentHistory turns the keys into entries, sorts them newest first and returns up to five
 * keywords.
 */
package com.obdarex.qinjian.feed;

import android.text.TextUtils;

import com.obdarex.qinjian.storage.FileDataHelper;
import com.obdarex.core.log.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WorldSearchHistoryHelper {
	public static WorldSearchHistoryHelper instance;
	public static String historyKey = "world_search_history";
	public static class HistoryEntry {
		public static final Comparator<HistoryEntry> recentFirst = new RecentFirstComparator();

		public String keyword;
		public long timestamp;
	}

	private WorldSearchHistoryHelper(){
		
	}
	public static WorldSearchHistoryHelper getInstance(){
		if(instance ==null){
			instance = new WorldSearchHistoryHelper();
		}
		return instance;
	}
	public void addHistory(String historyName){
		Logger.d("addWorldSearchHistoryCache", "historyName:"+historyName);
		// An empty read starts a new object instead of parsing one.
		String value = FileDataHelper.getInstance().readFile(6, historyKey); 
		JSONObject jsonObejct = new JSONObject();
		try {
			if(!TextUtils.isEmpty(value)){
				jsonObejct = new JSONObject(value);
			}else{
				jsonObejct = new JSONObject();
			}
			// put replaces an existing key, so searching the same keyword again keeps one entry
			// and moves it to the front.
			jsonObejct.put(historyName, System.currentTimeMillis());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		Logger.d("WorldSearchHistoryDataHelper","addWorldSearchHistoryCache jsonObejct:"+jsonObejct);
		FileDataHelper.getInstance().saveFile(6, historyKey, jsonObejct.toString());
	}
	
	
	public List<String> getRecentHistory(){
		List<String> results =new ArrayList<String>();
		String value = FileDataHelper.getInstance().readFile(6, historyKey); 
		JSONObject jsonObejct = new JSONObject();
		if(!TextUtils.isEmpty(value)){
			try {
				jsonObejct = new JSONObject(value);
				List<HistoryEntry> entries = new ArrayList<WorldSearchHistoryHelper.HistoryEntry>();
				
				Iterator<String> keys = jsonObejct.keys();
				while(keys.hasNext()){
					HistoryEntry entry = new HistoryEntry();
					entry.keyword = keys.next();
					// optLong gives 0 for a value that is not a number, so such an entry sorts
					// last.
					entry.timestamp = jsonObejct.optLong(entry.keyword);
					entries.add(entry);
				}

				Collections.sort(entries,
						HistoryEntry.recentFirst);
				// at most the five most recent entries
				for (int index = 0, max = Math.min(5,
						entries.size()); index < max; index++) {
					results.add(entries.get(index).keyword);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return results;
	}
	
	public boolean removeHistory(String historyName){
		Logger.d("cleanMusicHistoryCache", "historyName:"+historyName);
		String value = FileDataHelper.getInstance().readFile(6, WorldSearchHistoryHelper.historyKey);
		if(!TextUtils.isEmpty(value)){
			JSONObject jsonObejct = new JSONObject();
			JSONObject newObject ;
			try {
				newObject = new JSONObject(value);
				// An empty name deletes the whole history file, but only when some history is
				// stored.
				if(TextUtils.isEmpty(historyName)){
					FileDataHelper.getInstance().deleteFile(6, WorldSearchHistoryHelper.historyKey);
				}else{
					// A name that is not stored leaves the file unchanged.
					if(newObject.has(historyName)){
						Logger.d("WorldSearchHistoryDataHelper","cleanMusicHistoryCache1 jsonObejct:"+newObject);
						newObject.remove(historyName);
						Logger.d("WorldSearchHistoryDataHelper","cleanMusicHistoryCache2 jsonObejct:"+newObject);
						FileDataHelper.getInstance().saveFile(6, WorldSearchHistoryHelper.historyKey, newObject.toString());
					}
					
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			
		}
		return false;
	}
}
