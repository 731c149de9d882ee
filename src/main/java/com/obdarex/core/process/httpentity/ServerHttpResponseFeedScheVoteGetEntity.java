/*
 * Parses the reply to a request for feed schedules and votes into two lists of GroupNews.
 * parseHttpEntity sets the inherited result code and message. Only on code 0 does it fill
 * scheduleList from "d.schedule_list" and then voteList from "d.vote_list", building each item
 * with GroupNews(itemObj, true). Any JSON, parse or read failure sets the code to 1000, and a list
 * that was not filled stays null.
 */
package com.obdarex.core.process.httpentity;

import com.obdarex.core.log.Logger;
import com.obdarex.core.process.db.entity.GroupNews;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;
import com.obdarex.sdk.util.JsonUtils;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.ParseException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：获取朋友圈日程和投票Http请求回复的消息体
 */
public class ServerHttpResponseFeedScheVoteGetEntity extends ServerHttpResponseBaseEntity
{

    /**
     * Null unless schedule_list held at least one element; GroupNews objects in the order of the
     * JSON array.
     */
    private List<GroupNews> scheduleList;
    
    /**
     * Null unless vote_list held at least one element; filled only after the schedule list has
     * been parsed.
     */
    private List<GroupNews> voteList;
    
    public ServerHttpResponseFeedScheVoteGetEntity(int httpRequestCode)
    {
        super(httpRequestCode);
    }
    
    @Override
    public void parseHttpEntity(ResponseBody responseBody)
    {
        try
        {
            String response = responseBody.string();
            Logger.d(TAG, response);
            // Envelope is c (code), d (data), m (message); a missing c reads as 0 and is treated
            // as success.
            JSONObject jObj = new JSONObject(response);
            //{"c":0,"d":{},"m":""}
            mResultCode = jObj.optInt("c");
            mResultMsg = JsonUtils.optNullableString(jObj, "m");
            //成功
            if (mResultCode == 0)
            {
                // When d is missing or not an object, both lists stay null while the code stays 0.
                JSONObject obj = jObj.optJSONObject("d");
                if (obj != null)
                {
                    JSONArray scheduleArray = obj.optJSONArray("schedule_list");
                    // Each array is checked on its own, so a missing schedule_list does not stop
                    // vote_list from being read.
                    if (scheduleArray != null && scheduleArray.length() > 0)
                    {
                        scheduleList = new ArrayList<GroupNews>();
                        for (int i = 0; i < scheduleArray.length(); i++)
                        {
                            // A non-object element throws JSONException, which skips the rest of
                            // this loop and the whole vote_list step; voteList then stays null and
                            // the code becomes 1000.
                            JSONObject itemObj = scheduleArray.getJSONObject(i);
                            GroupNews item = new GroupNews(itemObj, true);
                            scheduleList.add(item);
                        }
                    }
                    
                    JSONArray voteArray = obj.optJSONArray("vote_list");
                    if (voteArray != null && voteArray.length() > 0)
                    {
                        voteList = new ArrayList<GroupNews>();
                        for (int i = 0; i < voteArray.length(); i++)
                        {
                            JSONObject itemObj = voteArray.getJSONObject(i);
                            // The same constructor flag is used as for schedule items, so both
                            // lists hold GroupNews built in the same way.
                            GroupNews item = new GroupNews(itemObj, true);
                            voteList.add(item);
                        }
                    }
                }
            }
        }
        catch (JSONException e)
        {
            // Every catch logs the error and forces mResultCode to 1000, overriding the code read
            // from c.
            Logger.d(TAG, "parseJson exception : " + e);
            //设置失败
            mResultCode = 1000;
        }
        catch (ParseException e)
        {
            Logger.d(TAG, "parseJson exception : " + e);
            //设置失败
            mResultCode = 1000;
        }
        catch (IOException e)
        {
            Logger.d(TAG, "parseJson exception : " + e);
            //设置失败
            mResultCode = 1000;
        }
    }

    /**
     * Returns the internal list, or null when there were no schedules or parsing failed first.
     */
    public List<GroupNews> getScheduleList()
    {
        return scheduleList;
    }

    public List<GroupNews> getVoteList()
    {
        return voteList;
    }

}
