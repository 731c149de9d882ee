/*
 * Handles user-profile work for a process center: changing the mobile number, updating profile
 * fields (uploading an avatar first when needed), and batch-fetching contact info. Commands, task
 * results and socket pushes arrive through handleRequest, handleResult and handleSocketPush, each
 * wrapped in a runnable and run on workExecutor. HTTP calls go out on httpExecutor and come back
 * through UserHttpListener onto the same executor. Cached contacts are read and written through
 * the contact DAO, and changes are announced with dispatchResult. Two pieces of state span calls:
 * requestingUids, the uids with a batch request in flight, and pendingAvatarTasks, the profile
 * updates waiting for their avatar upload.
 */
package com.obdarex.core.process;

import android.content.Context;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;

import com.obdarex.core.http.HttpRequestCode;
import com.obdarex.core.http.HttpRequestHelper;
import com.obdarex.core.log.Logger;
import com.obdarex.core.process.callback.SocketEventListener;
import com.obdarex.core.process.db.entity.ContactInfo;
import com.obdarex.core.process.event.AlbumMapRequest;
import com.obdarex.core.process.event.ChunkRequest;
import com.obdarex.core.process.event.ContentRequest;
import com.obdarex.core.process.event.ExtraTitlePacket;
import com.obdarex.core.process.event.HttpRequestPacket;
import com.obdarex.core.process.event.RequestParams;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.event.ResultCountPacket;
import com.obdarex.core.process.event.UploadTaskRequest;
import com.obdarex.core.process.httpentity.ServerHttpResponseUpdateMobileEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseUserBatchInfoEntity;
import com.obdarex.core.process.httpentity.StringValueRequestEntity;
import com.obdarex.core.process.httpentity.UserProfile;
import com.obdarex.core.process.httpentity.UserProfileRequestEntity;
import com.obdarex.core.process.model.MediaUtils.MediaKind;
import com.obdarex.core.process.sender.MediaHelper;
import com.obdarex.core.process.sender.UrlHelper;
import com.obdarex.core.socket.message.NotificationResponse;
import com.obdarex.core.socket.message.ResponsePacket;
import com.obdarex.sdk.http.entity.ServerHttpRequestBaseEntity;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;
import com.obdarex.sdk.util.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UserInfoProcessor extends BaseProcessCenter {
	
	/**
	 * Uids for which a batch-info request has been sent; requestUserBatchInfo skips them. Entries
	 * leave only on a failed response, on a 3000 notification for that uid, or when onConnected
	 * clears the set.
	 */
	private Set<Long> requestingUids = new HashSet<Long>();
	/**
	 * One listener serves every HTTP request this processor sends and routes results back to the
	 * on...Response methods.
	 */
	private UserHttpListener httpListener = new UserHttpListener(this);
	/**
	 * Profile updates waiting for an avatar upload, keyed by the upload key from buildAvatarKey;
	 * access is guarded by synchronizing on the map itself.
	 */
	private Map<String, ResultCountPacket> pendingAvatarTasks = new HashMap<String, ResultCountPacket>();
	
	public UserInfoProcessor(Context context, long userId,
			SocketEventListener socketEventListener) {
		super(context, userId, socketEventListener);
	}
	
	@Override
	protected void onConnected() {
		super.onConnected();
		// Clearing lets uids still marked as in flight before the reconnect be requested again.
		requestingUids.clear();
	}
	
	/**
	 * The three codes are the command types CommandRunnable routes to handleUpdateMobile,
	 * handleAvatarUpdate and handleUserQuery.
	 */
	@Override
	protected void registerRequestCodes() {
		// 更新手机号、更新资料/头像、查询用户信息
		requestCodes.add(131076);
		requestCodes.add(131078);
		requestCodes.add(131080);
	}
	
	@Override
	protected void registerPushEvents() {
		// Must match the case in UserSocketEventRunnable.
		pushEventTypes.add(25);
	}
	
	/**
	 * 24578 is also the only event id TaskRunnable handles, sending it to onUploadFinished.
	 */
	@Override
	protected void registerHttpRequestCodes() {
		httpRequestCodes.add(24578);
	}
	
	/**
	 * Null requests are ignored; others run later on workExecutor through CommandRunnable, which
	 * picks the handler by type.
	 */
	@Override
	public void handleRequest(RequestParams request) {
		if (request != null) {
            CommandRunnable runnable = new CommandRunnable(this, request);
			workExecutor.execute(runnable);
		}
	}

	/**
	 * Null results are ignored; TaskRunnable then filters by event id on workExecutor.
	 */
	@Override
	public void handleResult(ResponseEntity result) {
		if (result != null) {
            TaskRunnable runnable = new TaskRunnable(this, result);
			workExecutor.execute(runnable);
		}
	}
	
	@Override
	protected void handleSocketPush(ResponsePacket event) {
		if (event != null) {
            UserSocketEventRunnable runnable = new UserSocketEventRunnable(this, event);
			workExecutor.execute(runnable);
		}
	}
	
	/**
	 * 更新用户资料，需要时先上传头像
	 * 
	 * @param request
	 */
	final void handleAvatarUpdate(RequestParams request) {
		// Requests of any other class are ignored. The count carries the update flags, and only
		// its low 16 bits select the field, so 0x10002 is treated like 2.
		if (request instanceof ResultCountPacket) {
			ResultCountPacket resultCount = (ResultCountPacket) request;
			int count = resultCount.getCount();
			// A zero flag value means there is nothing to update.
			if (count == 0) {
				return;
			}
			// Example: low bits 2 with an avatar path that UrlHelper.isRemotePath accepts give 1,
			// so the avatar is uploaded. Low bits 22 with such a world avatar give 2. Anything
			// else gives 0 and goes straight to the profile update.
			int flag = resolveAvatarUploadType(count, resultCount);
			if (flag > 0) {
				String origin;
				if (flag == 1) {
					//个人头像路径
					origin = resultCount.getResult().getAvatar();
				} else {
					//世界头像路径
					origin = resultCount.getResult().getWorldAvatar();
				}
				// The key is "userpc_" plus the normalized path, so onUploadFinished can recognise
				// this processor's uploads by the prefix and find the pending packet by the whole
				// key.
				String key = MediaHelper.normalizeUrl(origin);
				key = buildAvatarKey(key);
				// The packet is stored before the upload is dispatched so the completion can find
				// it; a second update for the same path replaces the first.
				synchronized (pendingAvatarTasks) {
					pendingAvatarTasks.put(key, resultCount);
				}
				// The key goes in the packet's url field and the original path in its method
				// field.
				HttpRequestPacket uploadEntityPacket = new HttpRequestPacket();
				uploadEntityPacket.setUrl(key);
				uploadEntityPacket.setMethod(origin);
				uploadEntityPacket.setMediaKind(MediaKind.AVATAR);
				dispatchRequest(uploadEntityPacket);
			} else {
				UserProfile userProfile = resultCount.getResult();
				if ((resultCount.getCount() & 0x0FFFF) == 2
						&& userProfile.getType() == 1) {
					userProfile.setAvatar(userProfile.getAvatar());
				}
				// No upload is needed here: the update is sent with the full flag value (upper
				// bits included) and the profile. The response returns through httpListener to
				// onLoginUserUpdateResponse, which reads both back from this request.
				UserProfileRequestEntity requestEntity = new UserProfileRequestEntity(
						HttpRequestCode.HTTPREQUESTCODE_LOGINUSERUPDATEINFO
								.ordinal());
				requestEntity.setFlags(resultCount.getCount());
				requestEntity.setProfile(userProfile);
				requestEntity.setRequestParams(requestEntity.buildParams());
				HttpRequestHelper.sendRequest(httpExecutor, requestEntity, httpListener);
			}
		}
	}
	
	/**
	 * 返回1表示上传个人头像，2表示上传世界头像，0表示直接更新资料
	 * @param flags
	 * @param resultCount
	 * @return
	 */
	private int resolveAvatarUploadType(int flags, ResultCountPacket resultCount) {
		// Only the low 16 bits count, and they must equal 2 or 22 exactly; the matching path must
		// also satisfy UrlHelper.isRemotePath.
		int type = 0;
		if ((flags & 0x0FFFF) == 2 && UrlHelper.isRemotePath(resultCount.getResult().getAvatar())) {
			type = 1;
		} else if ((flags & 0x0FFFF) == 22 && UrlHelper.isRemotePath(resultCount.getResult().getWorldAvatar())) {
			type = 2;
		}
		return type;
	}
	
	/**
	 * 查询用户信息
	 * 
	 * @param request
	 */
	final void handleUserQuery(RequestParams request) {
		// A null or empty uid array does nothing.
		long[] uids = request.getUids();
		if (uids == null || uids.length == 0) {
			return;
		}
		List<Long> queryUids = new ArrayList<Long>(uids.length);
		for (int i = 0; i < uids.length; i++) {
			queryUids.add(uids[i]);
		}
        // Cached contacts are dispatched first, as a map keyed by uid, before any network request
        // is made.
        List<ContactInfo> oldList = getDatabase().getContactDao().queryByUids(queryUids);
		// 通知界面刷新
		if (oldList != null && oldList.size() > 0) {
			AlbumMapRequest queryResult = new AlbumMapRequest();
			queryResult.setUserId(userId);
            LongSparseArray<ContactInfo> array = new LongSparseArray<ContactInfo>();
			for (ContactInfo item : oldList) {
				array.put(item.getUid(), item);
			}
			queryResult.setContactMap(array);
			dispatchResult(queryResult);
		}
		//去除已有数据且正在请求中的uid
		Set<Long> newUids = new HashSet<Long>(queryUids);
        if (oldList != null && oldList.size() > 0) {
            for (int i = 0; i < oldList.size(); i++) {
                ContactInfo item = oldList.get(i);
                if (requestingUids.contains(item.getUid())) {
                    newUids.remove(item.getUid());
                }
            }
        }
		if (newUids.size() > 0) {
		    List<Long> newQueryUids = new ArrayList<Long>(newUids);
		    requestUserBatchInfo(newQueryUids);
		}
	}
	
	/**
	 * 更新手机号码
	 * @param request
	 */
	final void handleUpdateMobile(RequestParams request) {
		// Other request classes are ignored. The mobile is also stored as the entity's value,
		// because onUpdateMobileResponse reads it from the request to update the cached contact.
		if (request instanceof ExtraTitlePacket) {
			ExtraTitlePacket extraTitlePacket = (ExtraTitlePacket) request;
			StringValueRequestEntity entity = new StringValueRequestEntity(HttpRequestCode.HTTPREQUESTCODE_UPDATE_MOBILE.ordinal());
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("mobile", extraTitlePacket.getMobile());
			//设备的uuid
			params.put("deviceId", extraTitlePacket.getExtra2());
			//短信验证码
			params.put("smscode", extraTitlePacket.getSubtitle());
			entity.setRequestParams(params);
			entity.setValue(extraTitlePacket.getMobile());			
			HttpRequestHelper.sendRequest(httpExecutor, entity, httpListener);
		}
	}
	
	/**
	 * Handles the profile update response. On success with a cached contact, it copies only the
	 * field chosen by the low 16 bits of the flags into that contact, saves it and dispatches it.
	 * Then, for any result, it dispatches a ChunkRequest carrying the result, the full flags and
	 * the profile.
	 */
	void onLoginUserUpdateResponse(ServerHttpResponseBaseEntity response) {
		if (response instanceof ServerHttpResponseBaseEntity) {
			ServerHttpResponseBaseEntity baseResponse = response;
			ServerHttpRequestBaseEntity baseRequest = baseResponse.getRequestEntity();
			if (baseRequest instanceof UserProfileRequestEntity) {
				UserProfileRequestEntity userProfileRequestEntity = (UserProfileRequestEntity) baseRequest;
				UserProfile userProfile = userProfileRequestEntity.getProfile();
				if ((userProfileRequestEntity.getFlags() & 0x0FFFF) == 2
						&& userProfile.getType() == 1) {
					userProfile.setAvatar(userProfile.getAvatar());
				}
				if (userProfile != null && response.getResultCode() == 0) {
					ContactInfo info = getDatabase().getContactDao().queryByUid(userProfile.getUid());
					if (info != null) {
						int flags = userProfileRequestEntity.getFlags();
						// Each check is an equality on the low 16 bits, so at most one branch
						// runs. For example, 0x10002 masks to 2 and copies the type and avatar.
						// Unknown values copy nothing but still save and dispatch.
						if ((flags & 0x0FFFF) == 1) {
							info.setName(userProfile.getName());
						}
						if ((flags & 0x0FFFF) == 4) {
							info.setGender(String.valueOf(userProfile.getGender()));
						}
						if ((flags & 0x0FFFF) == 8) {
							info.setBirthday(String.valueOf(userProfile.getBirthday()));
						}
						if ((flags & 0x0FFFF) == 0x0010) {
							info.setArea(userProfile.getArea());
						}
						if ((flags & 0x0FFFF) == 18) {
							info.setMobile(userProfile.getMobile());
						}
						if ((flags & 0x0FFFF) == 2) {
							info.setType(userProfile.getType());
							info.setAvatar(userProfile.getAvatar());
						}
						//更新世界头像
						if ((flags & 0x0FFFF) == 22) {
							info.setWorldAvatar(userProfile.getWorldAvatar());
						}
						//更新世界昵称
						if ((flags & 0x0FFFF) == 20) {
							info.setWorldName(userProfile.getWorldName());
						}
						getDatabase().getContactDao().save(info);
						AlbumMapRequest queryResult = new AlbumMapRequest();
						queryResult.setUserId(userId);
                        LongSparseArray<ContactInfo> array = new LongSparseArray<ContactInfo>();
						array.put(info.getUid(), info);
						queryResult.setContactMap(array);
						dispatchResult(queryResult);
					}
				}
				// This is sent for failures too, with the flags as the index and the requested
				// profile attached.
				ChunkRequest commandResult = new ChunkRequest();
				commandResult.setUserId(userId);
				commandResult.setResultCode(response.getResultCode());
				commandResult.setResultMsg(response.getResultMsg());
				commandResult.setIndex(userProfileRequestEntity.getFlags());
				commandResult.setUserProfile(userProfileRequestEntity.getProfile());
				dispatchResult(commandResult);
			}
		}
	}
	
	/**
	 * On success, writes the mobile kept in the request's value to the current user's cached
	 * contact, saves it and dispatches it. The ContentRequest with the result code and message
	 * goes out in both cases; its user id and content are set only when that contact was found and
	 * updated.
	 */
	void onUpdateMobileResponse(ServerHttpResponseBaseEntity response) {
		if (response instanceof ServerHttpResponseUpdateMobileEntity) {
			ServerHttpResponseUpdateMobileEntity responseEntity = (ServerHttpResponseUpdateMobileEntity) response;
			ServerHttpRequestBaseEntity baseRequest = responseEntity.getRequestEntity();
			if (baseRequest instanceof StringValueRequestEntity) {
				ContentRequest contentRequest = new ContentRequest();
				contentRequest.setResultCode(responseEntity.getResultCode());
				contentRequest.setResultMsg(responseEntity.getResultMsg());
				if (responseEntity.getResultCode() == 0) {
					StringValueRequestEntity entity = (StringValueRequestEntity) baseRequest;
					ContactInfo myInfo = getDatabase().getContactDao().queryByUid(userId);
					if (myInfo != null) {
						String value = entity.getValue();
						myInfo.setMobile(value);
						getDatabase().getContactDao().save(myInfo);
						contentRequest.setUserId(userId);
						contentRequest.setContent(value);

						AlbumMapRequest queryResult = new AlbumMapRequest();
						queryResult.setUserId(userId);
                        LongSparseArray<ContactInfo> array = new LongSparseArray<ContactInfo>();
						array.put(myInfo.getUid(), myInfo);
						queryResult.setContactMap(array);
						dispatchResult(queryResult);
					}
				} else {
					Logger.i(tag, "http httpGetQrCodeResponse error : "+ responseEntity.getResultMsg());
				}
				dispatchResult(contentRequest);
			}
		}
	}
	
	/**
	 * 获取用户信息列表
	 * @param response
	 */
	void onUserBatchInfoResponse(ServerHttpResponseBaseEntity response) {
	    // Other entity classes are ignored. On success, all returned contacts are saved and
	    // dispatched as one map keyed by uid; an empty or null list dispatches nothing.
	    if (response instanceof ServerHttpResponseUserBatchInfoEntity) {
	        ServerHttpResponseUserBatchInfoEntity entity = (ServerHttpResponseUserBatchInfoEntity) response;
	        if (entity.getResultCode() == 0) {
	            List<ContactInfo> resultList = entity.getUsers();
	            if (resultList != null && resultList.size() > 0) {
                    getDatabase().getContactDao().saveAll(resultList);
	                AlbumMapRequest queryResult = new AlbumMapRequest();
	                queryResult.setUserId(userId);
                    LongSparseArray<ContactInfo> array = new LongSparseArray<ContactInfo>();
	                for (ContactInfo item : resultList) {
	                    array.put(item.getUid(), item);
	                }
	                queryResult.setContactMap(array);
	                dispatchResult(queryResult);
	            }
	        } else {
	            // A failure removes the uids this request sent (its extra param, set in
	            // requestUserBatchInfo) from requestingUids so later queries can request them
	            // again.
	            if (entity.getRequestEntity() != null && entity.getRequestEntity().getExtraParam() != null) {
	                Set<Long> resultUids = (Set<Long>)entity.getRequestEntity().getExtraParam();
	                requestingUids.removeAll(resultUids);
	            }
	        }
	    }
	}
	
	/**
	 * 请求用户信息列表
	 * @param uids 用户id列表
	 */
	private void requestUserBatchInfo(List<Long> uids) {
	    // Without network nothing is sent and no uid is marked in flight, so a later query can try
	    // again.
	    if (!NetworkUtil.isNetworkAvailable(context)) {
	        return;
	    }
	    if (uids == null || uids.size() == 0) {
	        return;
	    }
	    // Builds the uids param as comma-joined uid_updateTime pairs, using 0 for uncached uids.
	    // For example, uids 7 and 9 with 7 cached at update time 1500 give "7_1500,9_0".
	    StringBuilder builder = new StringBuilder();
        List<ContactInfo> oldList = getDatabase().getContactDao().queryByUids(uids);
        //存在旧数据
        LongSparseArray<ContactInfo> oldArray = new LongSparseArray<ContactInfo>();
        if (oldList != null && oldList.size() > 0) {
            for (ContactInfo item : oldList) {
                oldArray.put(item.getUid(), item);
            }
        }
        //对于存在旧数据请求时需要带上update_time，对于不存在旧数据的则还是带0
        Set<Long> requestUids = new HashSet<Long>();
        for (int i = 0; i < uids.size(); i++) {
            long uid = uids.get(i);
            // Uids already in flight are skipped, and each sent uid is marked at once, so a
            // duplicate later in the same list is skipped too.
            if (requestingUids.contains(uid)) {
                continue;
            }
            requestingUids.add(uid);
            requestUids.add(uid);
            long updateTime = 0;
            if (oldArray.get(uid) != null) {
                updateTime = oldArray.get(uid).getUpdateTime();
            }
            if (builder.length() == 0) {
                builder.append(uid).append("_").append(updateTime);
            } else {
                builder.append(",").append(uid).append("_").append(updateTime);
            }
        }
        
        // If every uid was skipped, no request is sent.
        if (builder.length() > 0) {
            ServerHttpRequestBaseEntity entity = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_USERBATCHINFO.ordinal());
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("uids", builder.toString());
            entity.setRequestParams(params);
            // The exact uid set travels with the request so a failed response can release it.
            entity.setExtraParam(requestUids);
            HttpRequestHelper.sendRequest(httpExecutor, entity, httpListener);  
        }
	}
	
	/**
	 * socket用户类型事件类型
	 * @param event                        事件
	 */
	void onSocketUserEvent(ResponsePacket event) {
	    // Content type 3000 forces a refetch of the sender. Removing the uid from requestingUids
	    // first makes requestUserBatchInfo send it even if an earlier request is still in flight.
	    if (event instanceof NotificationResponse) {
	        NotificationResponse response = (NotificationResponse) event;
	        NotificationResponse.Notification notification = response.getNotification();
            if (notification == null) {
                return;
            }
	        switch (notification.getContentType()) {
	            // 重新拉取该用户的信息
	            case 3000: {
	                List<Long> uids = new ArrayList<Long>();
	                uids.add(notification.getFromUser());
	                requestingUids.removeAll(uids);
	                requestUserBatchInfo(uids);
	                break;
	            }
	            default:
	                break;
	        }
	    }
	}
	
	void onUploadFinished(ResponseEntity result) {
		// Non-upload results are ignored. A key whose first underscore-separated part is not
		// "userpc", including an empty key, belongs elsewhere and is only logged.
		if (result instanceof UploadTaskRequest) {
			UploadTaskRequest uploadTaskRequest = (UploadTaskRequest) result;
			String key = uploadTaskRequest.getKey();
			//解析buildKey
			String [] keys = splitAvatarKey(key);
			String folder = keys != null && keys.length >= 1 ? keys[0] : "";
			if (!"userpc".equals(folder)) {
				Logger.i(tag, "upload not belong user processcenter");
				return;
			}
			ResultCountPacket countPacket = null;
			// remove returns the packet and drops it in one locked step, so each upload result is
			// applied at most once; a missing entry is only logged.
			synchronized (pendingAvatarTasks) {
				countPacket = pendingAvatarTasks.remove(key);
			}
			if (countPacket != null) {
				// On success, the uploaded URL replaces the avatar (low bits 2) or the world
				// avatar (otherwise), and handleAvatarUpdate runs again. It sends the profile
				// update once resolveAvatarUploadType returns 0 for the new path.
				if (uploadTaskRequest.getState() == UploadTaskRequest.TaskState.Finished) {
					if ((countPacket.getCount() & 0x0FFFF) == 2) {
						countPacket.getResult().setAvatar(uploadTaskRequest.getUrl());
					} else {
						countPacket.getResult().setWorldAvatar(uploadTaskRequest.getUrl());
					}
					handleAvatarUpdate(countPacket);
				} else {
					// A failed upload ends the update here. A ChunkRequest with result code 1000,
					// the upload's message and the flags as index is dispatched, and no profile
					// request is sent.
					ChunkRequest commandResult = new ChunkRequest();
					commandResult.setUserId(userId);
					commandResult.setResultCode(1000);
					commandResult.setResultMsg(uploadTaskRequest.getResultMsg());
					commandResult.setIndex(countPacket.getCount());
					dispatchResult(commandResult);
				}
			} else {
				Logger.e(tag , "upload avatar success but config avatarentity not existed!");
			}
		}
	}
	
	
	/**
	 * Prefixes the normalized path with "userpc_"; splitAvatarKey recovers the prefix as the first
	 * part even if the path itself contains underscores.
	 */
	private String buildAvatarKey(String key) {
		StringBuilder sb = new StringBuilder();
		return sb.append("userpc").append("_").append(key).toString();
	}
	
	/**
	 * Returns null for a null or empty key; otherwise returns the key split at every underscore.
	 */
	private String [] splitAvatarKey(String key) {
		if (!TextUtils.isEmpty(key)) {
			return key.split("_");
		} else {
			return null;
		}
	
	}
}
