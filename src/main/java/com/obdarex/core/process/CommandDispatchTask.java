package com.obdarex.core.process;

import com.obdarex.core.process.event.RequestParams;

/**
 * 请求事件分发任务
 */
class CommandDispatchTask implements Runnable {

    /**
     * Maps a request's type code to one TaskProcessor call. It runs on whichever executor it is
     * queued to, and command must be non-null.
     */
    final TaskProcessor owner;
    final RequestParams command;

    CommandDispatchTask(TaskProcessor owner, RequestParams command) {
        this.owner = owner;
        this.command = command;
    }

    @Override
    public void run() {
        // Codes with no case here, including 61460, fall to default and are dropped with no reply.
        switch (command.getType()) {
            //拉取分享列表写入
            case 61441: {
                owner.pullFeeds(command);
                break;
            }
            //拉取分享列表更多写入
            case 61442: {
                owner.pullMoreFeeds(command);
                break;
            }
            //查看分享详情
            case 61443: {
                owner.requestFeedDetail(command);
                break;
            }
            //赞投票评论列表用户写入
            case 61444: {
                owner.requestUserFeeds(command);
                break;
            }
            //删除分享
            case 61445: {
                owner.deleteFeed(command);
                break;
            }
            //点赞
            case 61446: {
                owner.praiseFeed(command);
                break;
            }
            //加入评论
            case 61447: {
                owner.addCommentTask(command);
                break;
            }
            //查看日程投票
            case 61448: {
                owner.viewSchedule(command);
                break;
            }
            //修改投票选择
            case 61449: {
                owner.updateVote(command);
                break;
            }
            //增加投票选项
            case 61450: {
                owner.addVoteOption(command);
                break;
            }
            case 61451: {
                owner.deleteSchedule(command);
                break;
            }
            //状态接口
            case 61452: {
                owner.loadNotifies(command);
                break;
            }
            //未读数目
            case 61453: {
                owner.requestNoRead(command);
                break;
            }
            //分享消息发送
            case 61454: {
                owner.addPublishTask(command);
                break;
            }
            //发送所有未同步消息
            case 61455: {
                owner.loadPendingFeeds(command);
                break;
            }
            //分享转发到相册
            case 61456: {
                owner.shareFeed(command);
                break;
            }
            //相册公告消息
            case 61457: {
                owner.requestAllNotice();
                break;
            }
            //相册公告消息
            case 61458: {
                // This is the paging counterpart of 61457, just as 61462 is of 61461. The label is
                // shared, but the method differs.
                owner.requestAllNoticeMore(command);
                break;
            }
            //分享item转发
            case 61459: {
                owner.chooseSchedule(command);
                break;
            }
            //获取相册公告的点赞列表
            case 61461: {
                // This is the only case that does not pass the command on, so none of its
                // parameters are read.
                owner.requestAllNotice();
                break;
            }
            //获取相册公告的点赞列表
            case 61462: {
                owner.deleteComment(command);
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
