package com.obdarex.core.process.model;

/**
 * Declaration order fixes ordinal(). Inserting or reordering constants shifts the ordinals of
 * those after it.
 */
public enum DataChangeType {
    DataChangeType_Msg_DelState,
    DataChangeType_Msg_PullNewMsgs,			// notice, 拉取未读消息
    DataChangeType_Group_List,				// notice, 群列表改变
    DataChangeType_Group_UserList,
    DataChangeType_Group_InviteAudit,		// notice, 群邀请审核
    DataChangeType_Group_Kicked,			// notice, 被踢出群聊
    DataChangeType_Box_ScheduleChange,		// notice, 日程提醒
    DataChangeType_Feed_NotifyChange,	    // notice, 通知改变
    DataChangeType_Feed_ListChange,			// notice, 新鲜事改变
    DataChangeType_UnRead_DataChange;		// notice, 未读消息数改变，比如feed
}
