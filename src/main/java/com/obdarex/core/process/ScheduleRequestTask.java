/*
 * Runs a schedule request on the work thread; only the month query type is handled, and any other
 * type is ignored without a log.
 */
package com.obdarex.core.process;

import com.obdarex.core.process.event.RequestParams;

class ScheduleRequestTask implements Runnable {

    final ScheduleProcessCenter center;
    final RequestParams request;

    ScheduleRequestTask(ScheduleProcessCenter center, RequestParams request) {
        this.center = center;
        this.request = request;
    }

    @Override
    public void run() {
        switch (request.getType()) {
            // 按月查询日程
            case 32769:
                center.requestScheduleByMonth(request);
                break;
        }
    }
}
