/*
 * Enumerates every server endpoint the client calls, binding each constant to one HttpRequestInfo
 * that holds its relative path, whether auth data is sent, and which response entity class to
 * build. The constant's ordinal doubles as its request code. The constructor stamps that code into
 * the HttpRequestInfo, fromOrdinal turns a stored code back into its constant, and each response
 * entity is created with that code. getUrl, isAuthRequired and newResponseEntity only delegate to
 * the held HttpRequestInfo, which picks the host at call time and instantiates the response class
 * by reflection.
 */
package com.obdarex.core.http;

import com.obdarex.core.login.ServerHttpResponseJoinEntity;
import com.obdarex.core.login.ServerHttpResponseLoginUserDrawingEntity;
import com.obdarex.core.login.ServerHttpResponseSendSmsEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseAllNoticeMoreEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseCollectAddEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseCollectPullEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseConfigCommonsEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseQLoveInfoEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseQLoveBindFindByFamilyTypeEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseQLoveContactsGetListEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseQLoveCtrlEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseQLoveMobileAddEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseQLoveBigEventGetListEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseQLoveBigEventAddEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseQLoveSettingEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseQLoveTempPwdEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseQLoveMusicPullListEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseFeedAllNoticeEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseFeedCommentEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseFeedDeleteEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseFeedDetailEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseFeedNoReadEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseFeedNotifyGetEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseFeedPraiseEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseFeedPublishEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseFeedPullDataEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseFeedPullDataMoreEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseFeedScheVoteGetEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseFeedShareEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseFeedUserListEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseGroupAlbumCreateEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseGroupAlbumListEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseGroupAlbumPhotoAddEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseGroupAlbumPhotoDeleteEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseGroupAlbumPhotoListEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseGroupAlbumPhotoMoveEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseGroupAlbumTagAddEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseGroupAlbumTagListEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseGroupCreateGroupEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseGroupDropOutEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseGroupFindGroupUsersEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseGroupFindGroupsEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseGroupFindUserInviteEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseGroupGetGroupExtraEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseGroupGetGroupInfoEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseGroupInviteConfirmEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseGroupInviteMobilesEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseGroupTagListEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseInviteCodeExchangeEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseInviteCodeGenEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseInviteWeChatEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseLoginUserGetConfigEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseLoginUserGetInfoEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseMsgGetNewestEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponsePhotoFeedPublishEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseScheduleChooseEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseScheduleFindByMonthEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseScheduleViewEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseUpdateMobileEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseUserBatchInfoEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseUserQrCodeEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseVoteAddOptionEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseVoteChooseEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseWorldAddFollowEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseWorldFeaturedPullDataEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseWorldFollowListEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseWorldFollowPullDataEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseWorldRecommendPullDataEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseWorldRecommendGroupsPullDataEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseTopicHistoryEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseTopicDetailEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseTopicFeedListEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseWorldNotifyEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseWorldSearchHotwordsEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseWorldSearchResultEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseWorldTopListsEntity;
import com.obdarex.core.resource.http.ServerHttpResponseResourceListIncrementEntity;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;

/**
 * Request codes are positional. Adding, removing or reordering constants renumbers every constant
 * after the change, so any int code kept from before then resolves through fromOrdinal to a
 * different endpoint. Appending at the end leaves existing codes untouched.
 */
public enum HttpRequestCode {

	/**
	 * Ordinal 0. HttpRequestInfo.getUrl compares against this constant's ordinal and, for this
	 * entry alone, prefixes the server base URL instead of the API URL. The check follows the
	 * constant, not the position, so moving it does not break the special case.
	 */
	HTTPREQUESTCODE_CONFIG_COMMONS(new HttpRequestInfo("/config/commons", ServerHttpResponseConfigCommonsEntity.class)), // 获取CommonsConfig
    /**
     * Path plus response class keeps auth on (true). A path alone also keeps auth on and yields a
     * plain ServerHttpResponseBaseEntity, and a boolean second argument sets the auth flag
     * explicitly.
     */
    HTTPREQUESTCODE_SENDSMS(new HttpRequestInfo("/user/sendsms", ServerHttpResponseSendSmsEntity.class)), // 获取短信验证码
    HTTPREQUESTCODE_JOIN(new HttpRequestInfo("/user/joinin", ServerHttpResponseJoinEntity.class)), // 用户登录
    /**
     * Same two-argument form as the entries above, so this request is sent with auth data and
     * parsed into its own entity type.
     */
    HTTPREQUESTCODE_USERDRAWING(new HttpRequestInfo("/user/drawing", ServerHttpResponseLoginUserDrawingEntity.class)),
    /**
     * No response class is given, so newResponseEntity builds a bare ServerHttpResponseBaseEntity
     * that carries only the request code. The same holds for every path-only or path-and-boolean
     * entry below.
     */
    HTTPREQUESTCODE_LOGINUSERUPDATEINFO (new HttpRequestInfo("/user/update")), // 修改用户的信息
    HTTPREQUESTCODE_LOGINUSERUPDATECONFIG (new HttpRequestInfo("/user/config/update")), // 修改用户的配置
    HTTPREQUESTCODE_LOGINUSERGETINFO(new HttpRequestInfo("/user/get", ServerHttpResponseLoginUserGetInfoEntity.class)), // 获取登录用户信息
    HTTPREQUESTCODE_LOGINUSERGETCONFIG(new HttpRequestInfo("/user/config/get", ServerHttpResponseLoginUserGetConfigEntity.class)), //获取登录用户配置
    /**
     * Sent without auth data (false), and with no response class it parses into the base entity.
     */
    HTTPREQUESTCODE_LOGINOUT(new HttpRequestInfo("/user/logout", false)), // 用户退出
    HTTPREQUESTCODE_UPDATE_MOBILE(new HttpRequestInfo("/user/mobile/update", ServerHttpResponseUpdateMobileEntity.class)), // 修改手机号码
    HTTPREQUESTCODE_USERBATCHINFO(new HttpRequestInfo("/user/batch/info", ServerHttpResponseUserBatchInfoEntity.class)), // 批量获取用户信息
    HTTPREQUESTCODE_MSGGETMSG(new HttpRequestInfo("/msg/v2/get", ServerHttpResponseMsgGetNewestEntity.class)), // 获取最新消息
    HTTPREQUESTCODE_PUSH(new HttpRequestInfo("/user/registerPushDeviceToken")), // 注册推送设备token
    HTTPREQUESTCODE_COLLECTADD(new HttpRequestInfo("/msg/favor/v2/add", ServerHttpResponseCollectAddEntity.class)), //收藏-新增
    HTTPREQUESTCODE_COLLECTDEL(new HttpRequestInfo("/msg/favor/v2/del")), // 删除
    HTTPREQUESTCODE_COLLECTPULL(new HttpRequestInfo("/msg/favor/v2/pull", ServerHttpResponseCollectPullEntity.class)), //拉取
    /**
     * Path, false, class: an unauthenticated request with a typed response. Most group lookups and
     * the world and topic reads below use this same pattern.
     */
    HTTPREQUESTCODE_RESOURCELIST(new HttpRequestInfo("/resource/incrementResourceCategories", false, ServerHttpResponseResourceListIncrementEntity.class)), // 获取Resource增量数据
    HTTPREQUESTCODE_LOGINUSERQCODE(new HttpRequestInfo("/user/qr_code", false, ServerHttpResponseUserQrCodeEntity.class)), // 用户二维码
    /**
     * The group lookups from here to getGroupUsers all skip auth data while returning typed
     * entities.
     */
    HTTPREQUESTCODE_FINDGROUPS(new HttpRequestInfo("/group/findGroups", false, ServerHttpResponseGroupFindGroupsEntity.class)), // 获取所有的群组
    HTTPREQUESTCODE_GROUPGETGROUPINFO(new HttpRequestInfo("/group/getGroupInfo", false, ServerHttpResponseGroupGetGroupInfoEntity.class)), // 获取某个群的信息
    HTTPREQUESTCODE_GROUPGETGROUPEXTRA(new HttpRequestInfo("/group/getGroupExtra", false, ServerHttpResponseGroupGetGroupExtraEntity.class)), // 获取某个群的extra信息
    HTTPREQUESTCODE_GROUPFINDGROUPUSERS(new HttpRequestInfo("/group/findGroupUsers", false, ServerHttpResponseGroupFindGroupUsersEntity.class)), // 获取某个群的成员信息
    HTTPREQUESTCODE_GROUPINVITEMOBILE (new HttpRequestInfo("/group/invite/mobile")), // 邀请联系人加入群组
    /**
     * Unlike the single-mobile invite above, which parses into the base entity, the batch invite
     * has its own response type.
     */
    HTTPREQUESTCODE_GROUPINVITEMOBILES (new HttpRequestInfo("/group/invite/mobiles",ServerHttpResponseGroupInviteMobilesEntity.class)), // 邀请多个联系人加入群组
    HTTPREQUESTCODE_GROUPINVITEUSERID (new HttpRequestInfo("/group/invite/uid")), // 邀请用户加入群组
    HTTPREQUESTCODE_GROUPINVITEUIDS (new HttpRequestInfo("/group/invite/uids")), // 邀请多个用户加入群组
    /**
     * Path-only form, so auth is required and the response is the base entity.
     */
    HTTPREQUESTCODE_GROUPINVITECODE (new HttpRequestInfo("/group/invite/code")),
    HTTPREQUESTCODE_GROUPCONFIGGROUP (new HttpRequestInfo("/group/config")), // 修改群组信息
    HTTPREQUESTCODE_GROUPCREATEGROUP (new HttpRequestInfo("/group/v2/create", ServerHttpResponseGroupCreateGroupEntity.class)), // 创建群组
    HTTPREQUESTCODE_GROUPDROPOUT (new HttpRequestInfo("/group/quitGroup", ServerHttpResponseGroupDropOutEntity.class)), // 退出群组
    HTTPREQUESTCODE_REJECT_GROUPUSER (new HttpRequestInfo("/group/rejectGroupUser")),
    HTTPREQUESTCODE_BATCHIGNORE(new HttpRequestInfo("/group/user/batchIgnore")),
    /**
     * An explicit true behaves exactly like the two-argument form. It only spells the auth flag
     * out.
     */
    HTTPREQUESTCODE_INVITECONFIRMINVITE(new HttpRequestInfo("/group/user/confirm", true,ServerHttpResponseGroupInviteConfirmEntity.class)), //  群邀请确认
    HTTPREQUESTCODE_GROUPMASTERAPPOINT (new HttpRequestInfo("/group/master/appoint")), // 群主任命管理员
    /**
     * Pending invites are fetched without auth data, unlike the invite confirm and audit calls
     * around it.
     */
    HTTPREQUESTCODE_GROUPFINDUSERINVITES (new HttpRequestInfo("/group/user/findUserInvites", false, ServerHttpResponseGroupFindUserInviteEntity.class)), // 查询未确认的群邀请
    HTTPREQUESTCODE_GROUPAUDIT (new HttpRequestInfo("/group/audit")), // 加群审核
    HTTPREQUESTCODE_GROUPOPENTAGS(new HttpRequestInfo("/group/tags", false, ServerHttpResponseGroupTagListEntity .class)), // 获取群组分类列表
    HTTPREQUESTCODE_APPLYPUBLICGROUP(new HttpRequestInfo("/group/invite/apply")), //公开群申请加群
    /**
     * Generating an invite code requires auth, while exchanging one (next entry) is sent without
     * it.
     */
    HTTPREQUESTCODE_INVITECODEGEN(new HttpRequestInfo("/group/invite/code/gen", true,ServerHttpResponseInviteCodeGenEntity.class)), // 生成邀请码
    HTTPREQUESTCODE_INVITECODEEXCHANGE(new HttpRequestInfo("/group/invite/exchange", false, ServerHttpResponseInviteCodeExchangeEntity.class)), // 通过邀请码加群
    /**
     * Auth required, with a typed response, the same as the two-argument form would give.
     */
    HTTPREQUESTCODE_WECHAT_INVITECONFIRM(new HttpRequestInfo("/group/invite/weixin", true,ServerHttpResponseInviteWeChatEntity.class)), // 微信好友加群
    /**
     * The feed entries below use the two-argument form unless they pass false, so they carry auth
     * by default.
     */
    HTTPREQUESTCODE_FEEDPUBLISH(new HttpRequestInfo("/feed/news/add", ServerHttpResponseFeedPublishEntity.class)), // 发布班级圈
    HTTPREQUESTCODE_FEEDPULLDATA(new HttpRequestInfo("/feed/news/pull", ServerHttpResponseFeedPullDataEntity.class)), //班级圈列表
    HTTPREQUESTCODE_FEEDPULLDATAMORE(new HttpRequestInfo("/feed/news/getPrev", ServerHttpResponseFeedPullDataMoreEntity.class)), //班级圈列表更多
    HTTPREQUESTCODE_FEEDDETAIL(new HttpRequestInfo("/feed/news/detail", ServerHttpResponseFeedDetailEntity.class)), //班级圈详情
    HTTPREQUESTCODE_FEEDUSERLIST(new HttpRequestInfo("/feed/news/userpull", ServerHttpResponseFeedUserListEntity.class)), //拉取用户最新的班级圈数据
    HTTPREQUESTCODE_FEEDDELETE(new HttpRequestInfo("/feed/news/delete", ServerHttpResponseFeedDeleteEntity.class)), //班级圈删除
    HTTPREQUESTCODE_FEEDCOMMENT(new HttpRequestInfo("/feed/comment/add", ServerHttpResponseFeedCommentEntity.class)), //评论
    HTTPREQUESTCODE_FEEDPRAISE(new HttpRequestInfo("/feed/praise/add", ServerHttpResponseFeedPraiseEntity.class)), //点赞
    HTTPREQUESTCODE_FEEDCOMMENTDELETE(new HttpRequestInfo("/feed/comment/delete")), // 删除评论
    HTTPREQUESTCODE_FEEDVOTEUPDATE(new HttpRequestInfo("/feed/vote/update", ServerHttpResponseVoteChooseEntity.class)), //更新投票数据
    HTTPREQUESTCODE_FEEDVOTEADDOPTION(new HttpRequestInfo("/feed/vote/addOption", ServerHttpResponseVoteAddOptionEntity.class)), //投票添加项
    HTTPREQUESTCODE_FEEDSCHEDULEVIEW(new HttpRequestInfo("/feed/schedule/view", ServerHttpResponseScheduleViewEntity.class)), //查看接龙
    HTTPREQUESTCODE_FEEDSCHEDULECHOOSE(new HttpRequestInfo("/feed/schedule/choose", ServerHttpResponseScheduleChooseEntity.class)), //接龙choose
    HTTPREQUESTCODE_FEEDSCHEDULEDELETE(new HttpRequestInfo("/feed/schedule/delete")), // 删除接龙
    /**
     * The path /feed/notify/get also appears in HTTPREQUESTCODE_FEEDNOTICEALLMORE with a different
     * response class. The two differ only by ordinal, so the request code, not the path, decides
     * which entity type a response becomes.
     */
    HTTPREQUESTCODE_FEEDNOTIFYGET(new HttpRequestInfo("/feed/notify/get", false, ServerHttpResponseFeedNotifyGetEntity.class)), //班级圈消息
    /**
     * An explicit true means auth is sent, unlike the notification fetch just above.
     */
    HTTPREQUESTCODE_FEEDNOTIFYSCHEVOTEGET(new HttpRequestInfo("/feed/notify/findScheAndVote", true, ServerHttpResponseFeedScheVoteGetEntity.class)), //班级圈接龙和投票结果
    /**
     * Share and unread both spell out true, so they behave like the default two-argument form.
     */
    HTTPREQUESTCODE_FEEDSHARE(new HttpRequestInfo("/feed/news/share",true,ServerHttpResponseFeedShareEntity.class)),
    HTTPREQUESTCODE_FEEDNOREAD(new HttpRequestInfo("/feed/unread",true,ServerHttpResponseFeedNoReadEntity.class)),
    HTTPREQUESTCODE_FEEDNOTICEALL(new HttpRequestInfo("/feed/notify/getAll",false,ServerHttpResponseFeedAllNoticeEntity.class)),
    /**
     * Same path as HTTPREQUESTCODE_FEEDNOTIFYGET. It is told apart only by its own ordinal and
     * response class.
     */
    HTTPREQUESTCODE_FEEDNOTICEALLMORE(new HttpRequestInfo("/feed/notify/get",false,ServerHttpResponseAllNoticeMoreEntity.class)),
    HTTPREQUESTCODE_FEEDREPORT(new HttpRequestInfo("/feed/report")), // 举报班级圈
    /**
     * Album create, photo add, delete and move send auth. The album list, photo list and tag list
     * reads skip it.
     */
    HTTPREQUESTCODE_GROUPALBUMCREATE(new HttpRequestInfo("/feed/album/add", ServerHttpResponseGroupAlbumCreateEntity.class)), // 添加班级相册
    HTTPREQUESTCODE_GROUPALBUMLIST(new HttpRequestInfo("/feed/album/list", false, ServerHttpResponseGroupAlbumListEntity.class)), // 取得班级相册列表
    HTTPREQUESTCODE_GROUPALBUMUPDATE(new HttpRequestInfo("/feed/album/update")), // 修改班级相册
    HTTPREQUESTCODE_GROUPALBUMDELETE(new HttpRequestInfo("/feed/album/del")), // 删除班级相册
    HTTPREQUESTCODE_GROUPALBUMPHOTOADD(new HttpRequestInfo("/feed/photo/add", ServerHttpResponseGroupAlbumPhotoAddEntity.class)), // 添加班级相册照片
    HTTPREQUESTCODE_GROUPALBUMPHOTOLIST(new HttpRequestInfo("/feed/photo/list", false, ServerHttpResponseGroupAlbumPhotoListEntity.class)), // 取得班级照片列表
    HTTPREQUESTCODE_GROUPALBUMPHOTODELETE(new HttpRequestInfo("/feed/photo/del", ServerHttpResponseGroupAlbumPhotoDeleteEntity.class)), // 删除班级相册照片
    HTTPREQUESTCODE_GROUPALBUMPHOTOMOVE(new HttpRequestInfo("/feed/photo/move", ServerHttpResponseGroupAlbumPhotoMoveEntity.class)), // 移动班级相册照片
    HTTPREQUESTCODE_GROUPALBUMTAGADD(new HttpRequestInfo("/feed/imgtag/add", ServerHttpResponseGroupAlbumTagAddEntity.class)), // 相册照片标记
    HTTPREQUESTCODE_GROUPALBUMTAGDEL(new HttpRequestInfo("/feed/imgtag/delete")), // 删除相册照片标记
    HTTPREQUESTCODE_GROUPALBUMTAGMODIFY(new HttpRequestInfo("/feed/imgtag/update")), // 修改相册照片标记
    HTTPREQUESTCODE_GROUPALBUMTAGLIST(new HttpRequestInfo("/feed/imgtag/get", false, ServerHttpResponseGroupAlbumTagListEntity.class)), // 取得相册照片标记列表
    /**
     * Publishing a photo feed has its own response type, separate from the plain feed publish
     * entry.
     */
    HTTPREQUESTCODE_GROUPALBUMPUBLISHFEED(new HttpRequestInfo("/feed/news/addImgNews", ServerHttpResponsePhotoFeedPublishEntity.class)), // 发布照片班级圈
    HTTPREQUESTCODE_SCHEDULEFINDBYMONTH(new HttpRequestInfo("/feed/schedule/findByMonth", ServerHttpResponseScheduleFindByMonthEntity.class)), // 查询月接龙
    /**
     * The world entries mostly read without auth. Follow and unfollow use the default
     * authenticated forms.
     */
    HTTPREQUESTCODE_WORLDSEARCH(new HttpRequestInfo("/world/search", false, ServerHttpResponseWorldSearchResultEntity.class)), //搜索
    /**
     * The path /world/follow is shared with HTTPREQUESTCODE_WORLDFOLLOWLIST. This entry sends auth
     * and parses ServerHttpResponseWorldAddFollowEntity, while the list entry skips auth and
     * parses a list entity.
     */
    HTTPREQUESTCODE_WORLDFOLLOW(new HttpRequestInfo("/world/follow", ServerHttpResponseWorldAddFollowEntity.class)), //关注
    HTTPREQUESTCODE_WORLDFOLLOWDELETE(new HttpRequestInfo("/world/follow/delete")), //取消关注
    /**
     * Same path as HTTPREQUESTCODE_WORLDFOLLOW, distinguished by ordinal, auth flag and response
     * class.
     */
    HTTPREQUESTCODE_WORLDFOLLOWLIST(new HttpRequestInfo("/world/follow", false, ServerHttpResponseWorldFollowListEntity.class)), // 获取关注列表
    HTTPREQUESTCODE_WORLDSEARCHHOTWORDS(new HttpRequestInfo("/world/hotwords", false, ServerHttpResponseWorldSearchHotwordsEntity.class)), // 获取搜索热词
    HTTPREQUESTCODE_WORLDTOPLIST(new HttpRequestInfo("/world/toplist", false, ServerHttpResponseWorldTopListsEntity.class)), // 获取排行榜
    HTTPREQUESTCODE_WORLDNOTIFY(new HttpRequestInfo("/feed/world/notify", false, ServerHttpResponseWorldNotifyEntity.class)), // 获取大世界消息
    HTTPREQUESTCODE_WORLDFEATUREDPULLDATA(new HttpRequestInfo("/feed/featured", false, ServerHttpResponseWorldFeaturedPullDataEntity.class)), // 推荐数据
    HTTPREQUESTCODE_WORLDFOLLOWPULLDATA(new HttpRequestInfo("/feed/news/follows", false, ServerHttpResponseWorldFollowPullDataEntity.class)), // 关注数据
    HTTPREQUESTCODE_WORLDRECOMMENDPULLDATA(new HttpRequestInfo("/world/recommend", false, ServerHttpResponseWorldRecommendPullDataEntity.class)), // 推荐活动与群
    HTTPREQUESTCODE_WORLDRECOMMENDGROUPS(new HttpRequestInfo("/world/recommend/groups", false, ServerHttpResponseWorldRecommendGroupsPullDataEntity.class)), // 推荐群列表
    /**
     * The topic list and topic history entries share ServerHttpResponseTopicHistoryEntity. Only
     * the request code stored in the entity tells their responses apart.
     */
    HTTPREQUESTCODE_TOPICLIST(new HttpRequestInfo("/topic/list", false, ServerHttpResponseTopicHistoryEntity.class)), // 话题列表
    HTTPREQUESTCODE_TOPICHISTORY(new HttpRequestInfo("/topic/history", false, ServerHttpResponseTopicHistoryEntity.class)), // 往期话题
    HTTPREQUESTCODE_TOPICDETAIL(new HttpRequestInfo("/topic/detail", false, ServerHttpResponseTopicDetailEntity.class)), // 话题详情
    HTTPREQUESTCODE_TOPICFEEDLIST(new HttpRequestInfo("/topic/feeds", false, ServerHttpResponseTopicFeedListEntity.class)), // 话题帖子
    /**
     * The bind, info and update entries share ServerHttpResponseQLoveInfoEntity. Every qlove entry
     * uses a one- or two-argument form, so all of them carry auth data.
     */
    HTTPREQUESTCODE_QLOVEBIND(new HttpRequestInfo("/qlove/bind", ServerHttpResponseQLoveInfoEntity.class)), // 绑定设备
    HTTPREQUESTCODE_QLOVELIST(new HttpRequestInfo("/qlove/list", ServerHttpResponseQLoveBindFindByFamilyTypeEntity.class)), // 我的设备
    HTTPREQUESTCODE_QLOVEINFO(new HttpRequestInfo("/qlove/info", ServerHttpResponseQLoveInfoEntity.class)), // 设备信息
    HTTPREQUESTCODE_QLOVEUPDATE(new HttpRequestInfo("/qlove/update", ServerHttpResponseQLoveInfoEntity.class)), // 修改设备信息
    /**
     * Path-only form, so unbinding parses into the base entity.
     */
    HTTPREQUESTCODE_QLOVEUNBIND(new HttpRequestInfo("/qlove/unbind")), // 解绑设备
    HTTPREQUESTCODE_QLOVECONTACTSLIST(new HttpRequestInfo("/qlove/contacts/list", ServerHttpResponseQLoveContactsGetListEntity.class)), // 设备联系人
    HTTPREQUESTCODE_QLOVECONTACTSADD(new HttpRequestInfo("/qlove/contacts/add", ServerHttpResponseQLoveMobileAddEntity.class)), // 添加联系人
    /**
     * Contact update and delete return only the base entity, while add has a typed response.
     */
    HTTPREQUESTCODE_QLOVECONTACTSUPDATE(new HttpRequestInfo("/qlove/contacts/update")), // 修改联系人
    HTTPREQUESTCODE_QLOVECONTACTSDELETE(new HttpRequestInfo("/qlove/contacts/delete")), // 删除联系人
    HTTPREQUESTCODE_QLOVEBIGEVENTLIST(new HttpRequestInfo("/qlove/bigevent/list", ServerHttpResponseQLoveBigEventGetListEntity.class)), // 大事件/日程
    /**
     * The add entry is typed, while update and delete below are path-only and parse into the base
     * entity.
     */
    HTTPREQUESTCODE_QLOVEBIGEVENTADD(new HttpRequestInfo("/qlove/bigevent/add", ServerHttpResponseQLoveBigEventAddEntity.class)),
    HTTPREQUESTCODE_QLOVEBIGEVENTUPDATE(new HttpRequestInfo("/qlove/bigevent/update")),
    HTTPREQUESTCODE_QLOVEBIGEVENTDELETE(new HttpRequestInfo("/qlove/bigevent/delete")),
    /**
     * The get and update entries share ServerHttpResponseQLoveSettingEntity.
     */
    HTTPREQUESTCODE_QLOVESETTINGSGET(new HttpRequestInfo("/qlove/settings/get", ServerHttpResponseQLoveSettingEntity.class)), // 设备设置
    HTTPREQUESTCODE_QLOVESETTINGSUPDATE(new HttpRequestInfo("/qlove/settings/update", ServerHttpResponseQLoveSettingEntity.class)),
    HTTPREQUESTCODE_QLOVETEMPPWD(new HttpRequestInfo("/qlove/temppwd", ServerHttpResponseQLoveTempPwdEntity.class)), // 临时密码
    /**
     * The list, add and flag entries share ServerHttpResponseQLoveMusicPullListEntity.
     */
    HTTPREQUESTCODE_QLOVEMUSICLIST(new HttpRequestInfo("/qlove/music/list", ServerHttpResponseQLoveMusicPullListEntity.class)), // 设备音乐
    HTTPREQUESTCODE_QLOVEMUSICADD(new HttpRequestInfo("/qlove/music/add", ServerHttpResponseQLoveMusicPullListEntity.class)), // 添加音乐
    HTTPREQUESTCODE_QLOVEMUSICFLAG(new HttpRequestInfo("/qlove/music/flag", ServerHttpResponseQLoveMusicPullListEntity.class)), // 收藏音乐
    /**
     * Last constant, and the semicolon ends the list. An entry appended after it takes the next
     * ordinal without shifting any existing code.
     */
    HTTPREQUESTCODE_QLOVECTRL(new HttpRequestInfo("/qlove/ctrl", ServerHttpResponseQLoveCtrlEntity.class)); // 设备控制

    /**
     * One HttpRequestInfo per constant, created during enum initialization and held for as long as
     * the enum class is loaded. Its fields are public and mutable, so any change to them would
     * affect every later request made with this code.
     */
    private HttpRequestInfo info;

    /**
     * Enum's own constructor has already assigned the ordinal when this body runs, so ordinal()
     * returns this constant's position here.
     */
    private HttpRequestCode(HttpRequestInfo info) {
    	this.info = info;
    	// Stamping the ordinal lets HttpRequestInfo recognise the commons-config entry in getUrl
    	// and pass the code to each response entity's constructor. Without it every requestCode
    	// would stay 0, which equals HTTPREQUESTCODE_CONFIG_COMMONS.ordinal(), so every request
    	// would resolve against the base URL.
    	this.info.setRequestCode(ordinal());
    }

    /**
     * The full URL is rebuilt on each call from the current ServerConfigManager values, so a
     * config change applies to the next call. For example, HTTPREQUESTCODE_JOIN (ordinal 2) yields
     * the configured API URL followed by /user/joinin.
     */
    public String getUrl() {
    	return info.getUrl();
    }

    /**
     * Reads the public field directly. It is true for every entry except those built with an
     * explicit false.
     */
    public boolean isAuthRequired() {
    	return info.isAuthRequired;
    }

    /**
     * Returns a fresh entity on each call, or null when the response class has no public (int)
     * constructor or construction throws, so callers must handle null.
     */
    public ServerHttpResponseBaseEntity newResponseEntity() {
    	return info.newResponseEntity();
    }

    /**
     * Inverse of ordinal(): fromOrdinal(2) is HTTPREQUESTCODE_JOIN. values() copies the constant
     * array on each call, and a code below 0 or at least the number of constants throws
     * ArrayIndexOutOfBoundsException.
     */
    public static HttpRequestCode fromOrdinal(int ordinal) {
        return HttpRequestCode.values()[ordinal];
    }
}
