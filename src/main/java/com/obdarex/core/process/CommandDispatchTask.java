/*
 * Routes one request command to the TaskProcessor method that handles its type code. It runs as a
 * Runnable, so the work happens on whatever thread executes it rather than on the caller's. The
 * owner and the command are fixed at construction, and run reads the type once. Each matched case
 * makes exactly one call on the owner and then stops.
 */
package com.obdarex.core.process;

import com.obdarex.core.process.event.RequestParams;

/**
 * 请求事件分发任务
 */
class CommandDispatchTask implements Runnable {

    /**
     * Target of every dispatch; this task does no work of its own beyond choosing which of the
     * owner's methods to call.
     */
    final TaskProcessor owner;
    /**
     * Request whose type picks the branch; the same object is handed on as-is, so the handler sees
     * every parameter the caller set on it.
     */
    final RequestParams command;

    /**
     * Neither argument is checked; a null command fails only later, when run calls getType() on
     * it.
     */
    CommandDispatchTask(TaskProcessor owner, RequestParams command) {
        this.owner = owner;
        this.command = command;
    }

    /**
     * Exceptions thrown by an owner method are not caught here, so they reach whichever executor
     * runs this task.
     */
    @Override
    public void run() {
        // Codes with no case here, including 61460, fall to default and are dropped with no reply.
        // The codes are the ones FeedCommands sends; each result event carries the same code.
        switch (command.getType()) {
            //分享消息发送
            case 61441: {
                owner.addPublishTask(command);
                break;
            }
            //拉取分享列表写入
            case 61442: {
                owner.pullFeeds(command);
                break;
            }
            //拉取分享列表更多写入
            case 61443: {
                owner.pullMoreFeeds(command);
                break;
            }
            //查看分享详情
            case 61444: {
                owner.requestFeedDetail(command);
                break;
            }
            //赞投票评论列表用户写入
            case 61445: {
                owner.requestUserFeeds(command);
                break;
            }
            //删除分享
            case 61446: {
                owner.deleteFeed(command);
                break;
            }
            //点赞
            case 61447: {
                owner.praiseFeed(command);
                break;
            }
            //加入评论
            case 61448: {
                owner.addCommentTask(command);
                break;
            }
            case 61449: {
                owner.deleteComment(command);
                break;
            }
            //查看日程投票
            case 61450: {
                owner.viewSchedule(command);
                break;
            }
            case 61451: {
                owner.chooseSchedule(command);
                break;
            }
            //修改投票选择
            case 61452: {
                owner.updateVote(command);
                break;
            }
            //增加投票选项
            case 61453: {
                owner.addVoteOption(command);
                break;
            }
            //发送所有未同步消息
            case 61454: {
                owner.loadPendingFeeds(command);
                break;
            }
            case 61455: {
                owner.deleteSchedule(command);
                break;
            }
            //状态接口
            case 61456: {
                owner.loadNotifies(command);
                break;
            }
            case 61457: {
                owner.clearNotifies(command);
                break;
            }
            //未读数目
            case 61458: {
                owner.requestNoRead(command);
                break;
            }
            //分享转发到相册
            case 61459: {
                owner.shareFeed(command);
                break;
            }
            //相册公告消息
            case 61461: {
                // The only case that does not pass the command on: none of its parameters are read.
                owner.requestAllNotice();
                break;
            }
            //相册公告消息
            case 61462: {
                owner.requestAllNoticeMore(command);
                break;
            }
            case 61463: {
                owner.reportFeed(command);
                break;
            }
            default:
                break;
        }

    }
}
