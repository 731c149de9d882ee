/*
 * Handles the month schedule query. The request is queued on the work thread and sent as an HTTP
 * request with the group id and time. The reply becomes a HistoryPacket for the AckListener, and
 * unlike the favorites center no local copy of the results is kept.
 */
package com.obdarex.core.process;

import android.content.Context;

import com.obdarex.core.http.HttpRequestCode;
import com.obdarex.core.http.HttpRequestHelper;
import com.obdarex.core.process.callback.SocketEventListener;
import com.obdarex.core.process.event.HistoryPacket;
import com.obdarex.core.process.event.RequestParams;
import com.obdarex.core.process.httpentity.ServerHttpResponseScheduleFindByMonthEntity;
import com.obdarex.sdk.http.ResponseCallback;
import com.obdarex.sdk.http.entity.ServerHttpRequestBaseEntity;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;

import java.util.HashMap;

/**
 * 日程请求处理中心
 */
public class ScheduleProcessCenter extends BaseProcessCenter {
    final static String TAG = ScheduleProcessCenter.class.getSimpleName();

    private ResponseCallback httpCallback = new ScheduleHttpCallback(this);

    public ScheduleProcessCenter(Context context, long userId, SocketEventListener listener) {
        super(context, userId, listener);
    }

    @Override
    protected void registerRequestCodes() {
        // 按月查询日程
        requestCodes.add(32769);
    }

    @Override
    public void handleRequest(RequestParams request) {
        if (request != null) {
            ScheduleRequestTask requestTask = new ScheduleRequestTask(this, request);
            // The result arrives later through dispatchResult.
            workExecutor.execute(requestTask);
        }
    }

    @Override
    protected void onConnected() {
        super.onConnected();

    }

    /**
     * Called only from ScheduleRequestTask, which runs after handleRequest has already filtered
     * out null requests.
     */
    final void requestScheduleByMonth(RequestParams request) {

        long groupId = request.getGroupId();
        long month = request.getTime();

        ServerHttpRequestBaseEntity entity = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_SCHEDULEFINDBYMONTH.ordinal());
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("gid", groupId);
        // handleHttpResponse reads "time" back through its string form as the packet id, so it
        // must print as a decimal long.
        params.put("time", month);
        entity.setRequestParams(params);
        HttpRequestHelper.sendRequest(httpExecutor, entity, httpCallback);
    }

    void handleHttpResponse(ServerHttpResponseBaseEntity entity) {
        if (entity instanceof ServerHttpResponseScheduleFindByMonthEntity) {
            ServerHttpResponseScheduleFindByMonthEntity pullEntity = (ServerHttpResponseScheduleFindByMonthEntity) entity;

            HistoryPacket packet = new HistoryPacket();
            packet.setUserId(userId);
            // Items and id are filled only on result code 0; otherwise the packet carries just the
            // user id.
            if (pullEntity.getResultCode() == 0) {
                long moth = Long.valueOf(entity.getRequestEntity().getRequestParams().get("time").toString());

                packet.setItems(pullEntity.getSchedules());
                packet.setId(moth);
            }
            dispatchResult(packet);

        }
    }
}
