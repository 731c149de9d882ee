/*
 * Runs one favorites request on the center's work thread and picks the center method by request
 * type.
 */
package com.obdarex.core.process;

import com.obdarex.core.log.Logger;
import com.obdarex.core.process.event.RequestParams;

class CollectRequestTask implements Runnable {
    final CollectProcessCenter center;
    final RequestParams request;

    CollectRequestTask(CollectProcessCenter center, RequestParams request) {
        this.center = center;
        this.request = request;
    }

    @Override
    public void run() {
        // The cases mirror the codes in CollectProcessCenter.registerRequestCodes. An unknown type
        // is only logged, so no result is dispatched for it.
        switch (request.getType()) {
            // 添加收藏
            case 655361:
                center.addCollect(request);
                break;
            // 删除收藏
            case 655362:
                center.deleteCollect(request);
                break;
            // 拉取收藏
            case 655363:
                center.pullCollects(request);
                break;
            default:
                Logger.e(CollectProcessCenter.TAG, "CollectProcessCenter process viewrequest error(reqid not existed) : "
                        + request.toString());
                break;
        }
    }
}
