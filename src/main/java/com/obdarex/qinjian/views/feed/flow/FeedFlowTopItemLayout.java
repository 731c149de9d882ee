/*
 * Renders a pinned feed entry as one line of summary text and opens that feed's detail screen on
 * tap. Binding indexes the entry's extras by type, picks a display name for the poster, and
 * chooses the summary from the highest-priority extra type present. It then shows a divider or a
 * spacer, depending on whether the next entry has the same item type. The entity,
 * neighbouring-entity and provider fields come from the base class and must be set before bindData
 * runs, since it casts and reads them directly.
 */
package com.obdarex.qinjian.views.feed.flow;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.LongSparseArray;
import android.view.View;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.db.entity.FeedExtraEntity;
import com.obdarex.core.process.db.entity.FeedTopEntity;
import com.obdarex.core.process.db.entity.SongInfo;
import com.obdarex.core.process.db.entity.MusicExtraEntity;
import com.obdarex.core.process.db.entity.ScheduleExtraEntity;
import com.obdarex.core.process.db.entity.SessionEntity;
import com.obdarex.core.process.db.entity.TeleUrlExtraEntity;
import com.obdarex.core.process.db.entity.TextExtraEntity;
import com.obdarex.core.process.db.entity.VoteExtraEntity;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.FeedDetailActivity;
import com.obdarex.qinjian.presenter.TextFormatter;
import com.obdarex.qinjian.views.JyAtTextView;

import java.util.ArrayList;
import java.util.List;

public class FeedFlowTopItemLayout extends FeedFlowBaseItemLayout implements View.OnClickListener {

    private JyAtTextView contentView;
    private View lineView;
    private View spaceLayout;

    public FeedFlowTopItemLayout(Context context) {
        super(context);
    }

    public FeedFlowTopItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedFlowTopItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentView = (JyAtTextView) findViewById(R.id.feedflow_top_content);
        lineView = (View) findViewById(R.id.feedflow_top_line);
        spaceLayout = (View) findViewById(R.id.feedflow_top_spacelayout);
        // The whole item is the click target, so a tap anywhere on the row opens the detail
        // screen.
        setOnClickListener(this);
    }

    @Override
    protected void bindData() {
        FeedTopEntity top = (FeedTopEntity) entity;
        List<FeedExtraEntity> list = top.getExtraList();
        // Views are bound only for a non-empty extra list. With an empty list the content is
        // cleared and the divider and spacer are hidden.
        if (!list.isEmpty()) {
            // Extras are keyed by their type. When two extras share a type, put overwrites the
            // earlier one, so the later one in the list is used.
            LongSparseArray<FeedExtraEntity> param = new LongSparseArray<>();
            for (int i = 0; i < list.size(); i++) {
                param.put(list.get(i).getType(), list.get(i));
            }
        Contact contactEntity = contactProvider.getContact();
            SessionEntity sessionEntity = sessionProvider.getSession(top.getUserId());
            String name = "";
            // When the pinned entry belongs to the signed-in user, the self name is preferred. The
            // general user-name formatting is used only when that self name comes back empty.
            if (SessionManager.getInstance().getUserId() == top.getUserId()) {
            name =  TextFormatter.getSelfName(contactEntity,sessionEntity);
                if (TextUtils.isEmpty(name)) {
                    name = TextFormatter.getUserName(top.getUserName(), contactEntity, sessionEntity);
                }
            } else {
                name = TextFormatter.getUserName(top.getUserName(),contactEntity,sessionEntity);
            }
            String content = "";
            // Types are checked in a fixed priority: 1, 2, 5, 4, 7, 6, 3. An entry holding both
            // key 1 and key 2 extras therefore shows only the text of key 1. Each matched extra is
            // cast to the entity class for its key.
            if (param.indexOfKey(1L) >= 0) {
                TextExtraEntity text = (TextExtraEntity) param.get(1L);
                content = text.getText();
            } else if (param.indexOfKey(2L) >= 0) {
                content = name + "发布的" + "[图片]";
            } else if (param.indexOfKey(5L) >= 0) {
                content = name + "发布的" + "[小视频]";
            } else if (param.indexOfKey(4L) >= 0) {
                MusicExtraEntity music = (MusicExtraEntity) param.get(4L);
                ArrayList<SongInfo> musics = music.getMusicList();
                // Example: a music extra with three songs whose first title is T yields the name,
                // the music label, T and "(3首)". An empty song list yields the name and the label
                // alone.
                if (musics.isEmpty()) {
                    content = name + "发布的[音乐]";
                } else {
                    String title = musics.get(0).getTitle();
                    content = name + "发布的[音乐]" + title + "(" + musics.size() + "首)";
                }
            } else if (param.indexOfKey(7L) >= 0) {
                VoteExtraEntity vote = (VoteExtraEntity) param.get(7L);
                content = name + "发布的[投票]" + vote.getTitle();
            } else if (param.indexOfKey(6L) >= 0) {
                ScheduleExtraEntity schedule = (ScheduleExtraEntity) param.get(6L);
                content = name + "发布的[日程]" + schedule.getTitle();
            } else if (param.indexOfKey(3L) >= 0) {
                TeleUrlExtraEntity teleUrl = (TeleUrlExtraEntity) param.get(3L);
                content = name + "发布的[卡片]" + teleUrl.getTitle();
            } else {
                // Reached when the extras hold none of the seven known type keys, so a fixed
                // message replaces the summary.
                content = "未知类型的置顶数据，请升级到最新版本!";
            }
            contentView.setFeedContent(top,content);
            // Divider line when followed by an item of the same type, spacer otherwise
            if (nextEntity == null) {
                lineView.setVisibility(View.GONE);
                spaceLayout.setVisibility(View.VISIBLE);
            } else if (nextEntity.getItemType() == entity.getItemType()) {
                lineView.setVisibility(View.VISIBLE);
                spaceLayout.setVisibility(View.GONE);
            } else {
                lineView.setVisibility(View.GONE);
                spaceLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // Setting the text to empty, rather than skipping it, keeps a reused view from still
            // showing the previous entry's summary.
            contentView.setFeedContent(top, "");
            lineView.setVisibility(View.GONE);
            spaceLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        FeedTopEntity top = (FeedTopEntity) entity;
        // The entity is read at click time, so the tap opens whichever entry was bound most
        // recently.
        FeedDetailActivity.start(context, top.getFeedId(), top.getGroupId());
    }
}
