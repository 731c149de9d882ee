/*
 * Turns incoming chat messages into system notifications for the signed-in user. The singleton
 * registers for pull-all-messages acks. onAck drops the user's own messages, message type 10 and
 * messages for the conversation recorded by setOfflineState, builds the text with
 * buildNotificationText and queues a group or contact task. All showing and cancelling runs on one
 * single-thread executor, so tasks run in submission order; the tasks reach into
 * notificationManager, context and lastNotifiedId directly. applyNotificationSettings spaces out
 * sound and vibration for both task types.
 */
package com.obdarex.qinjian.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.callback.AckListener;
import com.obdarex.core.process.db.DatabaseManager;
import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.db.entity.ContactInfo;
import com.obdarex.core.process.db.entity.Group;
import com.obdarex.core.process.db.entity.JyMessage;
import com.obdarex.core.process.event.MessagePullRequest;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.qinjian.QinJianApplication;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.phiz.PhizCache;
import com.obdarex.qinjian.phiz.PhizInfo;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.core.log.Logger;
import com.obdarex.sdk.util.PropertyStore;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class NotificationHelper implements AckListener {
	private static String TAG = "JyNotificationManager";

	private static NotificationHelper instance = null;

	Context context;
	NotificationManager notificationManager;
	/**
	 * One thread, so notifications are posted and cancelled in the order they are queued.
	 */
	private ExecutorService executor = Executors.newFixedThreadPool(1);

	/**
	 * Together with offlineGid and offlineToId, this records the conversation whose messages
	 * should not notify; all three are 0 after resetOfflineState.
	 */
	private AtomicInteger offlineChatType = new AtomicInteger(0);
	private AtomicLong offlineGid = new AtomicLong(0);
	private AtomicLong offlineToId = new AtomicLong(0);

	/**
	 * Time of the last notification built, used to space out sound and vibration.
	 */
	private AtomicLong lastNotifyTime = new AtomicLong(0);

	/**
	 * Group id of the last group notification shown; written by ShowChatNotificationTask on the
	 * executor thread, compared by cancelGoNotification, and reset to 0 by CancelAllTask and
	 * CancelGoNotificationTask.
	 */
	long lastNotifiedId;

	private NotificationHelper() {
		context = QinJianApplication.getInstance2();
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// 12289: pull-all-messages response
		SessionManager.getInstance().getProcessor().registerListener(12289, this);
	}

	public static NotificationHelper getInstance() {
		if (instance == null) {
			synchronized (NotificationHelper.class) {
				if (instance == null) {
					instance = new NotificationHelper();
				}
			}
		}

		return instance;
	}


	public void cancelAllNotifications() {
		executor.execute(new CancelAllTask(this));
	}

	/**
	 * Queues removal only if the id is the group shown last; any other id leaves the group
	 * notification in place.
	 */
	public void cancelGoNotification(long idString) {
		if (idString == lastNotifiedId) {
			executor.execute(new CancelGoNotificationTask(this));
		}
	}

	/**
	 * Unconditional, unlike cancelGoNotification.
	 */
	public void cancelPoNotification() {
		executor.execute(new CancelPoNotificationTask(this));
	}


	/**
	 * onAck compares all three values, while the show methods compare only the group id, or the
	 * group id and sender.
	 */
	public void setOfflineState(int toType, long gidString, long toId) {
		offlineChatType.set(toType);
		offlineGid.set(gidString);
		offlineToId.set(toId);
	}

	public void resetOfflineState() {
		offlineChatType.set(0);
		offlineGid.set(0);
		offlineToId.set(0);
	}

	public void showOfflineChatNotification(int type, long toId, long gidString, String msg) {
		if (!SessionManager.getInstance().isLoggedIn()) {
			Logger.e(TAG, "updateOfflineChatMsg user is not valid");
			return;
		}

		// Any message for the recorded group id is dropped, whatever its toId.
		if (offlineGid.get() == gidString) {
			return;
		}

		ShowChatNotificationTask task = new ShowChatNotificationTask(this, gidString, msg, type, toId);
		executor.execute(task);
	}

	public void showOfflineContactNotification(int type, long gidString, long chatId, String msg) {
		if (!SessionManager.getInstance().isLoggedIn()) {
			Logger.e(TAG, "updateOfflineChatMsg user is not valid");
			return;
		}

        // Dropped only when both the group id and the sender match the recorded state.
        if (offlineGid.get() == gidString
                && offlineToId.get() == chatId) {
            return;
        }

		ShowContactNotificationTask task = new ShowContactNotificationTask(this, gidString, chatId, msg, type);
		executor.execute(task);
	}


    @Override
    public void onAck(ResponseEntity response) {
        if (response instanceof MessagePullRequest) {
            MessagePullRequest req = (MessagePullRequest) response;
            if (req.isSuccess()) {
                // Only the first message of a successful pull is considered; later messages in the
                // same batch raise nothing.
                if (req.getMessages() != null && req.getMessages().size() > 0) {
                    JyMessage msg = req.getMessages().get(0);
                    // Skips messages the current user created.
                    if (msg.getCreatorUid() != SessionManager.getInstance().getUid()) {
                        if (msg.getMsgType() != 10) {
                            // Example: with state (1, 5, 9) set, a message with toType 1, groupId
                            // 5 and toId 9 is skipped, while toType 2 with the same ids still
                            // notifies.
                            if (!(msg.getToType() == offlineChatType.get()
                                    && offlineGid.get() == msg.getGroupId()
                                    && msg.getToId() == offlineToId.get())) {
                                String text = buildNotificationText(msg);

                                // to type 1 is a group chat
                                if (msg.getToType() == 1) {
                                    showOfflineChatNotification(msg.getToType(), msg.getToId(), msg.getGroupId(), text);
                                } else {
                                    // Contact messages pass the creator uid as chatId, which
                                    // becomes the task's toId, used for the title lookup and the
                                    // intent.
                                    showOfflineContactNotification(msg.getToType(), msg.getGroupId(), msg.getCreatorUid(), text);
                                }
                            }
                        }
                    }
                }
            }
        }
    }


	/**
	 * Returns the generic new-message string when previews are off; otherwise a per-type summary,
	 * which for group chats gets the sender's name as a prefix.
	 */
	private String buildNotificationText(JyMessage msg) {
		int msgRes = 0;
		String text = null;
		// The setting is stored as text; anything but "true" (any case) turns previews off, and
		// the default "true" keeps them on.
		if (!(Boolean.valueOf(PropertyStore.getInstance(QinJianApplication.getInstance2(), SessionManager.getInstance().getUid()).getValue("setting_tongzhi_type", "true")))) {
			text = AppUtils.getLocalizedString(R.string.notification_message_newmessage);
		} else {
			if (msg.getMsgType() == 2) {
				msgRes = R.string.notification_message_image;
			} else if (msg.getMsgType() == 3) {
				msgRes = R.string.notification_message_handwrite;
			} else if (msg.getMsgType() == 4) {
				msgRes = R.string.notification_message_sound;
			} else if (msg.getMsgType() == 5) {

				// If the sticker is not in PhizCache, the unknown-message string is used instead.
				PhizInfo phizInfo = PhizCache.getInstance().getPhiz(msg.getMsgContent());
				if (phizInfo != null) {
					text = ": [" + phizInfo.getName() + "]";
				} else {
					msgRes = R.string.notification_message_unknow;
				}
			} else if (msg.getMsgType() == 6) {
				msgRes = R.string.notification_message_greetingcard;
			} else if (msg.getMsgType() == 7) {
				msgRes = R.string.notification_message_location;
			} else if (msg.getMsgType() == 8) {
				msgRes = R.string.notification_message_share;
			} else if (msg.getMsgType() == 9) {
				msgRes = R.string.notification_message_albumtag;
			} else if (msg.getMsgType() == 1) {
				if (msg.getSubType() == 0) {
					// Plain text (subtype 0) goes through AppUtils.truncateWithEllipsis with a
					// limit of 20; other subtypes get the fixed burn-text string.
					text = AppUtils.truncateWithEllipsis(msg.getMsgContent(), 20);
				} else {
					msgRes = R.string.notification_message_burn_text;
				}
			} else if (msg.getMsgType() == 12) {
				// A card with file content shows its title instead of the fixed card string.
				if(msg.getFileContent() != null) {
					text = msg.getFileContent().getTitle();
				}else {
					msgRes = R.string.notification_message_worldcard;
				}
			} else if (msg.getMsgType() == 11) {
				msgRes = R.string.notification_message_smallvideo;
			} else {
				msgRes = R.string.notification_message_unknow;
			}


			// msgRes stays 0 only in the branches that already set text, so the resource lookup
			// never overwrites a direct preview.
			if (msgRes != 0) {
				text = AppUtils.getLocalizedString(msgRes);
			}


			DatabaseManager instance = DatabaseManager.getInstance(QinJianApplication.getInstance2(), SessionManager.getInstance().getUid());
			// Without a database instance the bare summary is returned, with no sender name.
			if (instance != null) {
				if (msg.getToType() == 1) {
					Group group = instance.getGroupStore().getMainGroup(msg.getToId());
					Contact contact = instance.getGroupStore().getGroupUser(msg.getToId(), msg.getCreatorUid());
					ContactInfo contactInfo = instance.getUserStore().queryByUid(msg.getCreatorUid());

					StringBuilder builder = new StringBuilder();
					// The group nickname is used only when the group shows nicknames (flag 1) and
					// the member has a non-empty one; otherwise the stored user name is used, and
					// with neither the bare summary stays.
					if (contact != null) {
						if (group != null && group.getDisplayNickname() == 1 && !TextUtils.isEmpty(contact.getNickname())) {
							builder.append(contact.getNickname()).append(": ").append(text);
						}
					}
					if (builder.length() == 0 && contactInfo != null ) {
						builder.append(contactInfo.getName()).append(": ").append(text);
					}
					if (builder.length() > 0) {
						text = builder.toString();
					}

				} else {
					ContactInfo contactInfo = instance.getUserStore().queryByUid(msg.getCreatorUid());
					if (contactInfo != null) {
						text = "" + text;
					}
				}
			}
		}
		return text;
	}

	void applyNotificationSettings(NotificationCompat.Builder builder) {
		boolean needSound = Boolean.valueOf(PropertyStore.getInstance(QinJianApplication.getInstance2(), SessionManager.getInstance().getUid()).getValue("setting_xiangling_type",
				"true"));
		boolean needVibrate = Boolean.valueOf(PropertyStore.getInstance(QinJianApplication.getInstance2(), SessionManager.getInstance().getUid()).getValue("setting_zendong_type",
				"true"));

		long nowTime = System.currentTimeMillis();

		// sound, vibration and lights are applied at most once every 5 seconds
		if (nowTime - lastNotifyTime.get() >= 5 * 1000L) {
			// Both on: default vibration plus the app's sound resource; sound only: the sound
			// resource; vibration only: default vibration; neither: default lights only.
			if (needSound && needVibrate) {
				builder.setDefaults(Notification.DEFAULT_VIBRATE);
				builder.setSound(Uri.parse("android.resource://" + QinJianApplication.getInstance2().getPackageName() + "/2131099649"));
			} else if (needSound) {
				builder.setSound(Uri.parse("android.resource://" + QinJianApplication.getInstance2().getPackageName() + "/2131099649"));
			} else {
				if (needVibrate) {
					builder.setDefaults(Notification.DEFAULT_VIBRATE);
				} else {
					builder.setDefaults(Notification.DEFAULT_LIGHTS);
				}
			}
		}
		// Updated on every call, even inside the quiet window: with calls at 0 s, 3 s and 6 s only
		// the first plays, because each call moves the mark (3 - 0 and 6 - 3 are both under 5).
		lastNotifyTime.set(nowTime);
		
	}
}
