/*
 * Applies a tag list response to the label fragment. On result code 0, the fragment's labels are
 * replaced and its adapter refreshed; otherwise the server message is shown as a toast.
 */
package com.obdarex.qinjian.fragment;

import com.obdarex.core.process.event.TagListResponse;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.qinjian.util.ToastUtils;

class GroupLabelResponseTask implements Runnable {

    final CreateGroupFirstLabelFragment fragment;
    final ResponseEntity response;

    GroupLabelResponseTask(CreateGroupFirstLabelFragment fragment, ResponseEntity response) {
        this.fragment = fragment;
        this.response = response;
    }

    @Override
    public void run() {
        // Null responses and any other response type are ignored with no feedback.
        if (response != null && response instanceof TagListResponse) {
            if (response.getResultCode() == 0) {
                TagListResponse rsp = (TagListResponse) response;
                // Only the list reference is swapped, so the adapter sees the new tags only if it
                // reads fragment.labels on each access.
                fragment.labels = rsp.getTags();
                fragment.adapter.notifyDataSetChanged();
            } else {
                ToastUtils.show(response.getResultMsg());
            }
        }
    }
}
