/*
 * Runnable whose only job is to make its ChatMessageManager reload its message list.
 */
package com.obdarex.core.process;

/**
 * 启动时，加载本地数据库缓存
 */
class LoadCacheTask implements Runnable {
    final ChatMessageManager owner;

    LoadCacheTask(ChatMessageManager o) {
        owner = o;
    }

    @Override
    public void run() {
        // 初始化消息列表
        owner.reloadMessages();
    }
}
