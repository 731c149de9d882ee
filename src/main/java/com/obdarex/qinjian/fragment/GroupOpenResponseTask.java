/*
 * Applies a tag list response to the open-group settings fragment. On result code 0 it replaces
 * the fragment's area list and refreshes the label adapter.
 */
package com.obdarex.qinjian.fragment;

import android.text.TextUtils;

import com.obdarex.core.process.event.TagListResponse;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.ToastUtils;

class GroupOpenResponseTask implements Runnable {

    final CreateGroupOpenSettingFragment fragment;
    final ResponseEntity response;

    GroupOpenResponseTask(CreateGroupOpenSettingFragment fragment, ResponseEntity response) {
        this.fragment = fragment;
        this.response = response;
    }

    @Override
    public void run() {
        // Anything that is not a TagListResponse, including null, is dropped with no feedback.
        if (response != null && response instanceof TagListResponse) {
            if (response.getResultCode() == 0) {
                TagListResponse rsp = (TagListResponse) response;
                // Only the reference is replaced, so the label adapter shows the new areas only if
                // it reads fragment.areaList when asked for items.
                fragment.areaList = rsp.getTags();
                fragment.labelAdapter.notifyDataSetChanged();
            } else {
                // On failure the server's message is preferred. A null or empty message falls back
                // to the generic network error string, so a failed response always shows a toast.
                if (!TextUtils.isEmpty(response.getResultMsg())) {
                    ToastUtils.show(response.getResultMsg());
                } else {
                    ToastUtils.show(R.string.error_neterror);
                }
            }
        }
    }
}
