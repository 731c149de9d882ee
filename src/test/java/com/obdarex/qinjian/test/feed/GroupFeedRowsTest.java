/*
 * Checks how FeedItemList.buildFeedList turns one server-shaped text post into feed rows, then how
 * the header and footer layouts behave once bound to those rows. The post is built as the JSON the
 * server sends, with its content and each comment's content nested as JSON strings. The three rows
 * that come back are cast to the entity classes that header, text and footer use, and their fields
 * are compared with the post's values. Both layouts are then inflated into a Robolectric activity,
 * bound and clicked, and the popup and started intent are read from Robolectric's shadows.
 */
package com.obdarex.qinjian.test.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.widget.PopupWindow;

import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.db.entity.ContentPart;
import com.obdarex.core.process.db.entity.GroupLocation;
import com.obdarex.core.process.db.entity.MessageBatch;
import com.obdarex.core.process.db.entity.NewsItem;
import com.obdarex.core.process.db.entity.TextMessage;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.feed.FeedItemList;
import com.obdarex.qinjian.views.feed.flow.FeedFlowFooterItemLayout;
import com.obdarex.qinjian.views.feed.flow.FeedFlowHeaderItemLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

/**
 * A text post of a group, as the server sends it, becomes the feed's rows: a header the header
 * item reads (poster, nick, avatar, place, time), the text, and a footer with the comment and the
 * praise counts; the header row's "more" button drops the post's menu and the footer's comment
 * button opens the post.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupFeedRowsTest {

    @Test
    public void textPostWithCommentAndPraiseBecomesHeaderTextAndFooter() throws Exception {
        // A comment's own content is itself a JSON object, serialized to a string inside the
        // comment.
        JSONObject comment = new JSONObject().put("id", 5).put("type", 1).put("uid", 1002)
                .put("nick", "小红").put("cont", new JSONObject().put("content", "赞同").toString());
        JSONObject cont = new JSONObject()
                .put("cont", new JSONArray().put(new JSONObject().put("type", 1).put("cont", "今天天气真好")))
                .put("comments", new JSONArray().put(comment));
        // The post's cont field is likewise sent as a string, not as a nested object.
        JSONObject post = new JSONObject().put("news_id", 7).put("uid", 1001).put("gid", 42)
                .put("comment_nums", 1).put("praise_nums", 2).put("is_praise", 1)
                .put("nick", "小明").put("avatar", "http://127.0.0.1/a.png").put("address", "西湖")
                .put("insert_time", 1700000000000L).put("cont", cont.toString());
        List<NewsItem> posts = new ArrayList<>();
        posts.add(new NewsItem(post, 1));

        List<ContentPart> rows = FeedItemList.buildFeedList(posts, 1);

        // One post yields exactly three rows, in the order header, text, footer.
        assertEquals(3, rows.size());
        GroupLocation header = (GroupLocation) rows.get(0);
        // The header reuses GroupLocation's fields: the nick lands in address, the avatar URL in
        // city and the place in title, as these assertions pin down.
        assertEquals(1001, header.getUid());
        assertEquals("小明", header.getAddress());
        assertEquals("http://127.0.0.1/a.png", header.getCity());
        assertEquals("西湖", header.getTitle());
        assertEquals(1700000000000L, header.getShareTime());
        assertEquals(42, header.getGroupId());

        TextMessage text = (TextMessage) rows.get(1);
        assertEquals("今天天气真好", text.getContent());
        // The text row keeps the post's news_id 7 and group 42, the same two values the footer's
        // intent carries below.
        assertEquals(7, text.getNewsId());
        assertEquals(42, text.getGroupId());

        // The header row's "more" button drops the post's menu.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        FeedFlowHeaderItemLayout row = (FeedFlowHeaderItemLayout) LayoutInflater.from(screen)
                .inflate(R.layout.feedflow_itemlayout_header, null);
        // Setting the row as content puts it in the activity's window before its menu is shown
        // from it.
        screen.setContentView(row);
        // Any id resolves to an empty Contact and the info provider yields null, so binding needs
        // no user data from a server.
        row.setUserCache(id -> new Contact());
        row.setInfoProvider(() -> null);
        row.bind(header, null);
        row.findViewById(R.id.feedflow_header_more).performClick();
        PopupWindow menu = Shadows.shadowOf(screen.getApplication()).getLatestPopupWindow();
        assertTrue(menu != null && menu.isShowing());

        MessageBatch footer = (MessageBatch) rows.get(2);
        assertEquals(1, footer.getMessages().size());
        assertEquals("赞同", footer.getMessages().get(0).getContent());
        // The footer's counts also sit in reused fields: praise_nums 2 in last time, comment_nums
        // 1 in batch end time, and is_praise 1 in unread.
        assertEquals(2, footer.getLastTime());
        assertEquals(1, footer.getBatchEndTime());
        assertTrue(footer.getUnread() == 1);

        // The footer's comment button opens the post in its group.
        FeedFlowFooterItemLayout bottom = (FeedFlowFooterItemLayout) LayoutInflater.from(screen)
                .inflate(R.layout.feedflow_itemlayout_footer, null);
        screen.setContentView(bottom);
        bottom.setUserCache(id -> new Contact());
        bottom.setInfoProvider(() -> null);
        bottom.bind(footer, null);
        bottom.findViewById(R.id.follow_comment_layout).performClick();
        Intent detail = Shadows.shadowOf(screen).getNextStartedActivity();
        // Both extras come from the bound footer: gid 42 and news_id 7 from the JSON above; the
        // default 0 would show if either were missing.
        assertEquals(42, detail.getLongExtra("key_gid", 0));
        assertEquals(7, detail.getLongExtra("key_feedid", 0));
    }
}
