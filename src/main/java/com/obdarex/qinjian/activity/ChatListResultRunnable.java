/*
 * Handles a server reply for the chat screen according to its packet type. A TimestampPacket
 * reports the outcome of a save to the user. A TransferProgressPacket is passed on to
 * ChatListNoticeRunnable, which reads this runnable's event and activity fields. Any other reply
 * is ignored.
 */
package com.obdarex.qinjian.activity;

import android.text.TextUtils;

import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.event.TimestampPacket;
import com.obdarex.core.process.event.TransferProgressPacket;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.core.log.Logger;
import com.obdarex.qinjian.util.ToastUtils;
import com.obdarex.qinjian.views.TipToast;

class ChatListResultRunnable implements Runnable {

    /**
     * Read by ChatListNoticeRunnable, which casts it back to TransferProgressPacket.
     */
    final ResponseEntity event;
    final ChatListActivity activity;

    ChatListResultRunnable(ChatListActivity activity, ResponseEntity response) {
        this.activity = activity;
        this.event = response;
    }

    @Override
    public void run() {
        int i = event.getResultCode();
        String s = event.getResultMsg();

        // A failure shows its message when there is one. Success logs the id and shows the
        // saved tip for 1000 ms.
        if (event instanceof TimestampPacket) {
            if (i != 0) {
                if (!TextUtils.isEmpty(s)) {
                    ToastUtils.show(s);
                }
            } else {
                TimestampPacket packet = (TimestampPacket) event;
                Logger.d(activity.className, "信息是" + packet.getId());
                TipToast.getInstance().show(R.drawable.adaptive_tanchuang_n_s, R.drawable.tips_tanchuang_toast_duigou,
                        AppUtils.getResString(R.string.dialog_chatmenu_shoucang_success), 1000);
            }
        } else if (event instanceof TransferProgressPacket) {
            // runOnUiThread runs the runnable at once when called on the UI thread and queues it
            // otherwise.
            activity.runOnUiThread(new ChatListNoticeRunnable(this));
        }
    }
}
