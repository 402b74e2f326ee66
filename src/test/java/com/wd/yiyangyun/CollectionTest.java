/*
 * Drives the doctor's own content screens under Robolectric: own forum posts, collected posts,
 * collected articles and videos, and own uploads. Each test fills the server's "bbs",
 * "collections", "informations", "videos" and "bbsComments" tables through the private helpers,
 * then builds a list activity and taps its rows, checkboxes and dialogs. A screen opened from a
 * list is built from the intent the list recorded as started, so each step continues with exactly
 * what the previous screen sent. Results are checked through started intents, toasts and the row
 * counts left in the server tables.
 */
package com.wd.yiyangyun;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.wd.yiyangyun.activity.CollectForumInfoActivity;
import com.wd.yiyangyun.activity.ExpressInfoActivity;
import com.wd.yiyangyun.activity.ForumActivity;
import com.wd.yiyangyun.activity.ForumInfoActivity;
import com.wd.yiyangyun.activity.MineCollectActivity;
import com.wd.yiyangyun.activity.MineForumActivity2;
import com.wd.yiyangyun.activity.MineShangChuanActivity;
import com.wd.yiyangyun.activity.MineZhiShi_Activity;
import com.wd.yiyangyun.bean.VideoListBean;
import com.wd.yiyangyun.douyinvideolist.DouYinListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** my forum (posts, collected posts), my collection (articles, videos) and my uploads */
public class CollectionTest extends ContentTestBase {

    @Test
    public void myPostsAreListedAndSeveralDeletedAtOnce() throws Exception {
        login();
        // Two posts by the logged-in doctor, the second inserted last.
        post("我的第一个帖子");
        post("我的第二个帖子");
        MineForumActivity2 mine = Robolectric.buildActivity(MineForumActivity2.class).setup().get();
        RecyclerView posts = mine.findViewById(R.id.wenzhang_recyc);
        // Tapping a row must open the post detail screen.
        tapRow(posts, 1, R.id.forum_ll);
        assertEquals(ForumInfoActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
        // The later post is expected at position 0.
        assertTrue(textsOf(posts.findViewHolderForAdapterPosition(0).itemView).contains("我的第二个帖子"));

        // Edit mode shows the checkboxes; the layout pass is needed so rows exist before they are
        // ticked.
        click(mine, R.id.title_right_tv);
        layout(mine);
        for (int i = 0; i < 2; i++) {
            ((CheckBox) item(posts, i, R.id.cb)).setChecked(true);
        }
        clickInPopup(R.id.grid_del_img);
        waitForToast("删除成功");
        // Two rows remain in "bbs" after both new posts are gone, so the batch delete removed the
        // two ticked posts and nothing else.
        assertEquals(2, server.table("bbs").size());
        idleUntil(() -> posts.getAdapter().getItemCount() == 0);
    }

    @Test
    public void aCollectedPostDeletesOnesOwnCommentIsUncollectedAndRemovedFromMyForum() throws Exception {
        // the post screen read the doctor's id from "PatientId", which nothing writes: deleting
        // crashed and uncollecting sent no user
        login();
        // Posts 1 and 2 collected as type 1.
        collect(1, 1);
        collect(2, 1);
        MineForumActivity2 mine = Robolectric.buildActivity(MineForumActivity2.class).setup().get();
        ((TabLayout) mine.findViewById(R.id.tab_id)).getTabAt(1).select();
        RecyclerView collected = mine.findViewById(R.id.wenzhang_recyc2);
        tapRow(collected, 1, R.id.forum_ll);
        // The detail screen is opened for a result, so its intent is taken from the for-result
        // queue.
        CollectForumInfoActivity post = Robolectric.buildActivity(CollectForumInfoActivity.class, shadowOf(mine).getNextStartedActivityForResult().intent).setup().get();
        assertEquals("老年患者多重用药如何管理？", text(post, R.id.comment_tv));
        click(post, R.id.comment_show_tv);
        type(post, R.id.comment_et, "收藏了，慢慢学习");
        click(post, R.id.send_tv);
        waitForToast("评论成功");
        ListView comments = post.findViewById(R.id.comment_list);
        // Two rows: the comment the post already had plus the one just sent.
        idleUntil(() -> comments.getAdapter().getCount() == 2);
        // Row 0 is the doctor's own new comment; a long press offers it for deletion.
        row(post, comments, 0).findViewById(R.id.comment_ll).performLongClick();
        confirm();
        waitForToast("删除成功");
        assertEquals(1, server.table("bbsComments").size());
        // Uncollecting from the detail leaves one collection, the other post.
        click(post, R.id.collect_iv);
        waitForToast("取消成功");
        assertEquals(1, server.table("collections").size());

        // the other one is removed from the list
        item(collected, 0, R.id.item_bingzheng_delete).performClick();
        confirm();
        waitForToast("删除成功");
        assertEquals(0, server.table("collections").size());

        // collected again, it is a collected post (it was collected as a video, gone from my forum)
        nextClick();
        click(post, R.id.collect_iv);
        waitForToast("收藏成功");
        // Collecting again from the detail must store type 1.
        assertEquals(1, server.table("collections").get(0).getAsJsonObject().get("collectionType").getAsInt());
    }

    @Test
    public void afterDeletesEachActionOnACollectedPostsCommentsUsesTheCommentTapped() throws Exception {
        // deleting and replying looked the row up in the comments as loaded, which deletes left
        // behind: after one's own was deleted, the patient's was offered for deletion
        login();
        // Only post 1 is collected, so the collected tab holds a single row.
        collect(1, 1);
        MineForumActivity2 mine = Robolectric.buildActivity(MineForumActivity2.class).setup().get();
        ((TabLayout) mine.findViewById(R.id.tab_id)).getTabAt(1).select();
        tapRow(mine.findViewById(R.id.wenzhang_recyc2), 0, R.id.forum_ll);
        CollectForumInfoActivity post = Robolectric.buildActivity(CollectForumInfoActivity.class, shadowOf(mine).getNextStartedActivityForResult().intent).setup().get();
        deleteOnesTwoCommentsThenTapThePatients(post);
    }

    @Test
    public void deletingOnesOwnReplyUnderAPostComment() throws Exception {
        // the adapter read the id from "PatientId", which nothing writes: the long press crashed
        login();
        // deepCopy gives a fresh row, so the existing comment is not changed. commentID "1" and
        // posterID 1 set the reply's fields, 1 being the logged-in doctor's id as in post() and
        // collect().
        JsonObject reply = server.table("bbsComments").get(0).getAsJsonObject().deepCopy();
        reply.addProperty("commentID", "1");
        reply.addProperty("posterID", 1);
        reply.addProperty("content", "药盒是个好办法");
        server.insert("bbsComments", reply);
        ForumActivity forum = Robolectric.buildActivity(ForumActivity.class).setup().get();
        clickRow(forum.findViewById(R.id.forum_list), 1);
        ForumInfoActivity post = Robolectric.buildActivity(ForumInfoActivity.class, shadowOf(forum).getNextStartedActivity()).setup().get();
        ListView comments = post.findViewById(R.id.comment_list);
        // The replies list is read from the row again after the expand tap.
        row(post, comments, 0).findViewById(R.id.zhankai_tv).performClick();
        ListView replies = row(post, comments, 0).findViewById(R.id.replycomment_list);
        row(post, replies, 0).findViewById(R.id.reply_comment_ll).performLongClick();
        confirm();
        waitForToast("删除成功");
        // Only the original comment is left after the reply is deleted.
        assertEquals(1, server.table("bbsComments").size());
    }

    @Test
    public void myCollectionOpensItsArticlesAndVideosAndRemovesThem() throws Exception {
        login();
        // Two articles and video 2 collected, so each tab has rows.
        collect(1, 0);
        collect(2, 0);
        collect(2, 2);
        MineCollectActivity mine = Robolectric.buildActivity(MineCollectActivity.class).setup().get();
        RecyclerView articles = mine.findViewById(R.id.wenzhang_recyc);
        // Row 1 must open article "1", the first one collected, which places the newer collection
        // at row 0.
        tapRow(articles, 1, R.id.layout);
        Intent open = shadowOf(mine).getNextStartedActivity();
        assertEquals("1", open.getStringExtra("id"));
        ExpressInfoActivity article = Robolectric.buildActivity(ExpressInfoActivity.class, open).setup().get();
        idleUntil(() -> text(article, R.id.content_tv).contains("勤洗手"));

        // edit, tick both, delete
        click(mine, R.id.title_right_tv);
        layout(mine);
        for (int i = 0; i < 2; i++) {
            ((CheckBox) item(articles, i, R.id.cb)).setChecked(true);
        }
        clickInPopup(R.id.grid_del_img);
        waitForToast("删除成功");
        // The single row left is the video collection.
        assertEquals(1, server.table("collections").size());
        idleUntil(() -> mine.findViewById(R.id.nomessage_img).getVisibility() == View.VISIBLE);

        ((TabLayout) mine.findViewById(R.id.tab_id)).getTabAt(1).select();
        RecyclerView videos = mine.findViewById(R.id.wenzhang_recyc2);
        tapRow(videos, 0, R.id.layout);
        Intent play = shadowOf(mine).getNextStartedActivity();
        assertEquals(DouYinListActivity.class.getName(), play.getComponent().getClassName());
        // The player gets the video list as a serializable extra, with this title first.
        assertEquals("中风后手部功能训练", ((VideoListBean) play.getSerializableExtra("videoListBean")).getResult().get(0).getClassVideoTitle());
        // "更多" shared a fixed video's page
        item(videos, 0, R.id.share_img).performClick();
        clickInPopup(R.id.gengduo);
        // The shared page names the video of the tapped row, id 2.
        assertEquals("/doctorOnlineApp/app/news/shareInformationVideo.jsp?informationVideoId=2", sharedPage(mine));
        item(videos, 0, R.id.item_bingzheng_delete).performClick();
        confirm();
        waitForToast("删除成功");
        assertEquals(0, server.table("collections").size());
    }

    @Test
    public void aCollectedVideoTappedAfterLoadingMoreOpensThatVideoInThePlayer() throws Exception {
        // the list handed the player only its last page, with the position counted over all pages
        login();
        // Eleven copies of the first video, each collected as type 2 under the id the server
        // assigned on insert.
        for (int i = 1; i <= 11; i++) {
            JsonObject video = server.table("videos").get(0).getAsJsonObject().deepCopy();
            video.addProperty("classVideoTitle", "康复训练第" + i + "课");
            collect(server.insert("videos", video).get("id").getAsInt(), 2);
        }
        MineCollectActivity mine = Robolectric.buildActivity(MineCollectActivity.class).setup().get();
        ((TabLayout) mine.findViewById(R.id.tab_id)).getTabAt(1).select();
        RecyclerView videos = mine.findViewById(R.id.wenzhang_recyc2);
        // The first page holds 10; pulling up loads the eleventh.
        idleUntil(() -> videos.getAdapter().getItemCount() == 10);
        pullUp(mine, mine.findViewById(R.id.bingcheng_springview2));
        idleUntil(() -> videos.getAdapter().getItemCount() == 11);
        // The row has no view holder until it is scrolled into view.
        videos.scrollToPosition(10);
        tapRow(videos, 10, R.id.layout);
        Intent play = shadowOf(mine).getNextStartedActivity();
        VideoListBean given = (VideoListBean) play.getSerializableExtra("videoListBean");
        // selectPosition must index the list that was handed over. With newest first, positions 0
        // to 10 hold lessons 11 to 1, so position 10 must resolve to lesson 1 in that list.
        assertEquals("康复训练第1课", given.getResult().get(play.getIntExtra("selectPosition", -1)).getClassVideoTitle());
    }

    @Test
    public void theVideoTabStartsAtItsFirstPageAfterMoreArticlesWereLoaded() throws Exception {
        login();
        // Eleven article copies collected as type 0, enough for a second page of 10 plus 1.
        for (int i = 0; i < 11; i++) {
            collect(server.insert("informations", server.table("informations").get(0).getAsJsonObject().deepCopy()).get("id").getAsInt(), 0);
        }
        collect(2, 2);
        MineCollectActivity mine = Robolectric.buildActivity(MineCollectActivity.class).setup().get();
        RecyclerView articles = mine.findViewById(R.id.wenzhang_recyc);
        idleUntil(() -> articles.getAdapter().getItemCount() == 10);
        pullUp(mine, mine.findViewById(R.id.bingcheng_springview));
        idleUntil(() -> articles.getAdapter().getItemCount() == 11);
        ((TabLayout) mine.findViewById(R.id.tab_id)).getTabAt(1).select();
        RecyclerView videos = mine.findViewById(R.id.wenzhang_recyc2);
        // The video tab must show its one item even though the article tab is on its second page.
        idleUntil(() -> videos.getAdapter().getItemCount() == 1);
    }

    @Test
    public void myKnowledgeListsTheCollectedArticles() throws Exception {
        // the list asked for the collections of "PatientId", which nothing writes: always empty
        login();
        // Article 3 collected as type 0.
        collect(3, 0);
        MineZhiShi_Activity mine = Robolectric.buildActivity(MineZhiShi_Activity.class).setup().get();
        RecyclerView articles = mine.findViewById(R.id.wenzhang_recyc);
        tapRow(articles, 0, R.id.layout);
        assertTrue(textsOf(articles.findViewHolderForAdapterPosition(0).itemView).contains("糖尿病患者如何监测血糖"));
        // The tapped row passes the article's id as a string extra.
        assertEquals("3", shadowOf(mine).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void myUploadsOpenAnArticleAndDeleteArticlesAndVideos() throws Exception {
        // the article was handed over as HealthExpressBean2.ResultBean, which the article screen
        // can't read (no header, a tap on like crashed); the batch delete of videos used the
        // article act (the batch bar has no way in yet, so it is tapped directly)
        login();
        // The returned object's "id" is used later to check that the article is gone.
        JsonObject news = upload();
        MineShangChuanActivity mine = Robolectric.buildActivity(MineShangChuanActivity.class).setup().get();
        RecyclerView articles = mine.findViewById(R.id.wenzhang_recyc);
        tapRow(articles, 0, R.id.layout);
        ExpressInfoActivity article = Robolectric.buildActivity(ExpressInfoActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        assertEquals("我的科普文章", text(article, R.id.comment_tv));
        // A like on the opened article must succeed.
        click(article, R.id.dianzan_iv);
        waitForToast("点赞成功");
        item(articles, 0, R.id.item_bingzheng_delete).performClick();
        confirm();
        // Waits until the server no longer finds the deleted article by its id.
        idleUntil(() -> server.find("informations", "id", news.get("id").getAsString()) == null);
        // A second upload, so each tab has one of the doctor's rows again.
        upload();

        ((TabLayout) mine.findViewById(R.id.tab_id)).getTabAt(1).select();
        RecyclerView videos = mine.findViewById(R.id.wenzhang_recyc2);
        // Row 1 of the videos tab opens the player.
        tapRow(videos, 1, R.id.layout);
        assertEquals(DouYinListActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
        item(videos, 1, R.id.item_bingzheng_delete).performClick();
        confirm();
        // With both uploads the table held 5 videos; deleting one leaves 4.
        idleUntil(() -> server.table("videos").size() == 4);
        // The activity's own video list, read by reflection, so a row can be marked directly.
        List<VideoListBean.ResultBean> list = (List<VideoListBean.ResultBean>) field(mine, "list2");
        // The list shrinks to the doctor's one remaining video; settle() then lets pending work
        // finish before the size is checked again.
        idleUntil(() -> list.size() == 1);
        settle();
        assertEquals(1, list.size());
        list.get(0).setChecked(true);
        ((View) field(mine, "grid_delImg")).performClick();
        // The batch delete removes that video, so 4 becomes 3.
        idleUntil(() -> server.table("videos").size() == 3);
        // "informations" keeps its 4 rows, so the video batch delete removed no article.
        assertEquals(4, server.table("informations").size());
    }

    /** taps a view of a row (the rows are swipe layouts; their content takes the taps) */
    private static void tapRow(RecyclerView list, int position, int id) throws Exception {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so a row
        // beyond the first screen must be scrolled to first, as the paging test does.
        clickRow(list, position);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
    }

    /** a post of the logged-in doctor */
    private static void post(String title) {
        // The cover photo list is empty; poster id 1 and poster type 1 match the logged-in doctor.
        JsonObject post = new JsonObject();
        post.addProperty("title", title);
        post.addProperty("content", title + "的内容");
        post.add("coverPhoto", new com.google.gson.JsonArray());
        post.addProperty("posterID", 1);
        post.addProperty("posterType", 1);
        post.addProperty("createTime", System.currentTimeMillis());
        server.insert("bbs", post);
    }

    /** the logged-in doctor collects an item (type 0 article, 1 post, 2 video) */
    private static void collect(int id, int type) {
        // collectionID is stored as a string and collectionType as a number.
        JsonObject collection = new JsonObject();
        collection.addProperty("userID", "1");
        collection.addProperty("collectionID", id + "");
        collection.addProperty("collectionType", type);
        server.insert("collections", collection);
    }

    /** an article and a video of the logged-in doctor */
    private static JsonObject upload() {
        // Copies an existing row, so every field the screens read is present, and overrides only
        // the owner and title fields. The article's owner is the string "1"; the video's owner is
        // the number 1.
        JsonObject news = server.table("informations").get(0).getAsJsonObject().deepCopy();
        news.addProperty("name", "我的科普文章");
        news.addProperty("createUserId", "1");
        news.addProperty("isFrom", 1);
        server.insert("informations", news);
        JsonObject video = server.table("videos").get(0).getAsJsonObject().deepCopy();
        video.addProperty("classVideoDescript", "我的康复视频");
        video.addProperty("createUser", 1);
        server.insert("videos", video);
        return news;
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField finds only fields declared on the runtime class itself, not inherited
        // ones, and throws NoSuchFieldException otherwise; setAccessible allows reading private
        // fields.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
