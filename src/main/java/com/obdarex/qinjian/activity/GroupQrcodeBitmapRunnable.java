/*
 * Applies a FileInfoRequest reply on GroupQrcodeActivity. It hides the loading dialog and drops
 * replies whose file id differs from activity.groupId. On result code 0 it renders a QR bitmap
 * from the file name and builds a tips line from the file size. A nonzero result shows the server
 * message as a toast, and other message types are ignored.
 */
package com.obdarex.qinjian.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.obdarex.core.process.event.FileInfoRequest;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.QrCodeGenerator;
import com.obdarex.qinjian.util.ToastUtils;

class GroupQrcodeBitmapRunnable implements Runnable {

    final GroupQrcodeActivity activity;
    final ResponseEntity message;

    GroupQrcodeBitmapRunnable(GroupQrcodeActivity activity, ResponseEntity message) {
        this.activity = activity;
        this.message = message;
    }

    public void run() {
        if (message instanceof FileInfoRequest) {
            // The dialog is hidden before the id check, so a reply for another id still dismisses
            // it.
            activity.dismissLoadingDialog();
            FileInfoRequest res = (FileInfoRequest)message;
            if (res.getFileId() != activity.groupId) {
                return;
            }
            if (message.getResultCode() == 0) {
                try {

                    String fileName = res.getFileName();
                    long fileSize = res.getFileSize();
                    // Encodes at 460 by 460 pixels with the app icon decoded from resources. An
                    // exception here or in formatting is printed, and the views after it keep
                    // their old content.
                    Bitmap qrBitmap = QrCodeGenerator.encode(fileName, 460, 460,  BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon));
                    activity.qrcodeView.setImageBitmap(qrBitmap);
                    String deadline = String.format(activity.getString(R.string.groupqrcode_tips2), activity.dateFormat.format(fileSize));
                    activity.tips2Text.setText(deadline);
                    if (activity.qrcodeBitmap != null) {
                        activity.qrcodeBitmap.recycle();
                        activity.qrcodeBitmap = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ToastUtils.show(message.getResultMsg());
            }
        }
    }
}
