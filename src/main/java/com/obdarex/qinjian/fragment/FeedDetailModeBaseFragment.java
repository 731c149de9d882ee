/*
 * Serves as the shared base for feed detail fragments. The static factory creates the requested
 * subclass through its no-argument constructor and hands it the comment container, input field and
 * visibility callback as plain fields. It packs the feed, group, comment and time values into the
 * arguments bundle, which survives fragment recreation while the three fields do not. If
 * reflective creation fails, the stack trace is printed and null is returned, so callers must
 * check the result.
 */
package com.obdarex.qinjian.fragment;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.obdarex.qinjian.activity.grid.VisibilityCallback;
import com.obdarex.core.log.Logger;

public abstract class FeedDetailModeBaseFragment extends QinJianBaseFragment {

    protected long groupId;
    protected long feedId;
    protected int commentType;
    protected long replyUid;
    protected String commentContent;
    protected String atUids;
    protected long time;
    protected FrameLayout container;
    protected EditText commentInput;
    protected String imageSize;
    protected VisibilityCallback callback;


    public static FeedDetailModeBaseFragment newInstance(Class<? extends FeedDetailModeBaseFragment> claz, FrameLayout container, EditText commentInput,
                                                         long feedId, long gid, int commentType, String commentContent, long reply_uid, String imageSize, String atUids, long time,
                                                         VisibilityCallback callback) {
        try {
            // claz needs an accessible no-argument constructor. An abstract class throws
            // InstantiationException and an inaccessible constructor throws
            // IllegalAccessException; both are caught below.
            FeedDetailModeBaseFragment fragment = claz.newInstance();

            fragment.container = container;
            fragment.commentInput = commentInput;
            fragment.callback = callback;

            Bundle arg = new Bundle();
            // Each value goes in under a fixed string key and must be read back with the same name
            // and type, for example key_gid as a long.
            arg.putLong("key_feedid", feedId);
            arg.putLong("key_gid", gid);
            arg.putInt("key_feedcommenttype", commentType);
            arg.putString("key_feedcommentcontent", commentContent);
            arg.putLong("key_feedreplyuid", reply_uid);
            arg.putString("key_feedimgsize", imageSize);
            arg.putString("key_feedatuids", atUids);
            arg.putLong("key_time", time);


            fragment.setArguments(arg);
            return fragment;
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }
    @Override
    protected void finalize() throws Throwable {
        // Logs under the base class's logTag when the garbage collector finalizes the instance.
        Logger.d(logTag, "finalize");
        super.finalize();
    }
}
