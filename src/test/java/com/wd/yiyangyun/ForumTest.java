/*
 * Exercises the forum end to end: the post list in ForumActivity, a single post in
 * ForumInfoActivity started for a result, and publishing in AddForumActivity. Tests log in, build
 * each screen with Robolectric and act through inherited helpers such as click, type, send,
 * confirm and row. They then check both the views and the server's bbs, bbsComments and
 * collections tables. openPost() reaches a post the same way the list does, and the
 * repeated-delete scenario runs through the inherited deleteOnesTwoCommentsThenTapThePatients.
 */
package com.wd.yiyangyun;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.wd.yiyangyun.activity.AddForumActivity;
import com.wd.yiyangyun.activity.ForumActivity;
import com.wd.yiyangyun.activity.ForumInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** the forum: the post list, a post with likes, collection, comments and share, publishing */
public class ForumTest extends ContentTestBase {

    @Test
    public void theForumListsPostsAndAPostIsLikedCollectedAndCommentedOn() throws Exception {
        login();
        ForumActivity forum = Robolectric.buildActivity(ForumActivity.class).setup().get();
        RecyclerView posts = forum.findViewById(R.id.forum_list);
        // Position 1 is the post whose title is checked next; the click starts ForumInfoActivity
        // for a result.
        clickRow(posts, 1);
        assertTrue(textsOf(posts.findViewHolderForAdapterPosition(1).itemView).contains("老年患者多重用药如何管理？"));
        // The IntentForResult is kept so the post's result can be delivered back to the list
        // against the same intent later.
        ShadowActivity.IntentForResult open = shadowOf(forum).getNextStartedActivityForResult();
        ForumInfoActivity post = Robolectric.buildActivity(ForumInfoActivity.class, open.intent).setup().get();
        assertEquals("李华", text(post, R.id.publisher_tv));
        ListView comments = post.findViewById(R.id.comment_list);
        assertTrue(textsOf(row(post, comments, 0)).contains("我家老人就是用药盒按早中晚分好。"));
        // the comment count shows, a nought like count doesn't (they showed only when 0)
        assertEquals(View.VISIBLE, post.findViewById(R.id.comment_count_tv).getVisibility());
        // The count matches the one comment already on this post.
        assertEquals("1", text(post, R.id.comment_count_tv));
        assertEquals(View.INVISIBLE, post.findViewById(R.id.dianzan_count_tv).getVisibility());

        click(post, R.id.dianzan_iv);
        waitForToast("点赞成功");
        // it stayed hidden after the like
        assertEquals(View.VISIBLE, post.findViewById(R.id.dianzan_count_tv).getVisibility());
        // One like takes the count from 0 to 1.
        assertEquals("1", text(post, R.id.dianzan_count_tv));
        nextClick();
        click(post, R.id.collect_iv);
        waitForToast("收藏成功");
        assertEquals("1", text(post, R.id.collect_count_tv));
        assertEquals(1, server.table("collections").get(0).getAsJsonObject().get("collectionType").getAsInt());

        click(post, R.id.comment_show_tv);
        // Sending with an empty box is refused before any request is made.
        click(post, R.id.send_tv);
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        type(post, R.id.comment_et, "可以让家属每周整理一次药盒");
        click(post, R.id.send_tv);
        waitForToast("评论成功");
        // The new comment is added after the existing one, so the list grows to two.
        idleUntil(() -> comments.getAdapter().getCount() == 2);
        row(post, comments, 1).findViewById(R.id.comment_ll).performLongClick();
        assertEquals("你无法删除该评论", ShadowToast.getTextOfLatestToast());
        // A plain click on a comment makes it the reply target, so the next send posts a reply
        // rather than a new comment.
        row(post, comments, 1).findViewById(R.id.comment_ll).performClick();
        click(post, R.id.comment_show_tv);
        type(post, R.id.comment_et, "这个办法好");
        click(post, R.id.send_tv);
        waitForToast("回复成功");
        // The reply is the table's third row, after the original comment and the new one, and it
        // points at comment 1 through commentID.
        assertEquals("1", server.table("bbsComments").get(2).getAsJsonObject().get("commentID").getAsString());

        click(post, R.id.share_iv);
        // The share popup's entry hands the post's title to the system chooser as the inner
        // intent's EXTRA_TEXT.
        clickInPopup(R.id.gengduo);
        Intent chooser = shadowOf(post).getNextStartedActivity();
        assertEquals("老年患者多重用药如何管理？", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        // back in the list, the post keeps its like and collection
        click(post, R.id.title_back);
        // Delivers the post's result intent to the list as onActivityResult would, with result
        // code 300.
        shadowOf(forum).receiveResult(open.intent, 300, shadowOf(post).getResultIntent());
        assertEquals(1, shadowOf(post).getResultIntent().getIntExtra("collectNum", 0));
        assertEquals(1, shadowOf(post).getResultIntent().getIntExtra("zanFlag", 0));
    }

    @Test
    public void aReplyToALowerCommentThenDeletingAnUpperOneLeavesThePostsCommentsShown() throws Exception {
        // the adapter read the row of the last reply on every draw: after the delete it was past the end
        login();
        ForumInfoActivity post = openPost();
        ListView comments = post.findViewById(R.id.comment_list);
        send(post, "可以让家属每周整理一次药盒");
        // The reply below needs the new comment's row to exist first.
        idleUntil(() -> comments.getAdapter().getCount() == 2);
        row(post, comments, 1).findViewById(R.id.comment_ll).performClick();
        send(post, "这个办法好");
        waitForToast("回复成功");
        layout(post);
        row(post, comments, 0).findViewById(R.id.comment_ll).performLongClick();
        // Accepts the delete dialog that the long click opened.
        confirm();
        idleUntil(() -> comments.getAdapter().getCount() == 1);
        assertTrue(textsOf(row(post, comments, 0)).contains("我家老人就是用药盒按早中晚分好。"));
        // Three rows existed (the original, the new comment and the reply), so exactly one row was
        // removed on the server.
        assertEquals(2, server.table("bbsComments").size());
    }

    @Test
    public void afterDeletesEachActionOnAPostsCommentsUsesTheCommentTapped() throws Exception {
        // deleting and replying looked the row up in the comments as loaded, which deletes left
        // behind: a second delete sent the first one's id
        login();
        ForumInfoActivity post = openPost();
        deleteOnesTwoCommentsThenTapThePatients(post);
    }

    @Test
    public void aPostIsPublishedWithAPictureAndTheForumReloads() throws Exception {
        login();
        ForumActivity forum = Robolectric.buildActivity(ForumActivity.class).setup().get();
        RecyclerView posts = forum.findViewById(R.id.forum_list);
        // Two posts are listed before publishing.
        idleUntil(() -> posts.getAdapter().getItemCount() == 2);
        click(forum, R.id.title_right_tv);
        AddForumActivity add = Robolectric.buildActivity(AddForumActivity.class, shadowOf(forum).getNextStartedActivity()).setup().get();
        click(add, R.id.title_right_tv);
        assertEquals("请输入标题和内容", ShadowToast.getTextOfLatestToast());

        type(add, R.id.title_et, "社区随访经验分享");
        type(add, R.id.content_ed, "电话随访前先看一遍上次的记录。");
        // Attaches one picture, which becomes the single coverPhoto entry checked below.
        NewsTest.pickPicture(add);
        // meanwhile a patient posts without a name
        server.insert("bbs", PatientsBase.row("{title:'饮食控制的经验', content:'少盐少油。', coverPhoto:[], posterID:102, posterType:2, posterName:'', createUserPhoto:'', createTime:1583193600000}"));
        click(add, R.id.title_right_tv);
        waitForToast("发布成功");
        // Rows 0 to 2 are the seeded posts and the one inserted while editing, so the published
        // post is row 3.
        JsonObject published = server.table("bbs").get(3).getAsJsonObject();
        assertEquals("社区随访经验分享", published.get("title").getAsString());
        assertEquals("电话随访前先看一遍上次的记录。", published.get("content").getAsString());
        assertEquals(1, published.getAsJsonArray("coverPhoto").size());
        assertEquals(1, published.get("posterID").getAsInt());
        assertTrue(add.isFinishing());
        // After the editor finishes, the list reloads and shows all four posts.
        idleUntil(() -> posts.getAdapter().getItemCount() == 4);
        clickRow(posts, 0);
        assertTrue(textsOf(posts.findViewHolderForAdapterPosition(0).itemView).contains("社区随访经验分享"));
        // its row, which showed another post before the reload, shows no poster
        assertEquals("", ((TextView) item(posts, 1, R.id.forum_name_tv)).getText().toString());
    }

    /** the forum's second post, with a patient's comment */
    private static ForumInfoActivity openPost() throws Exception {
        ForumActivity forum = Robolectric.buildActivity(ForumActivity.class).setup().get();
        clickRow(forum.findViewById(R.id.forum_list), 1);
        // The post is built from the intent the list started for a result, so it gets the same
        // extras a real tap would give it.
        return Robolectric.buildActivity(ForumInfoActivity.class, shadowOf(forum).getNextStartedActivityForResult().intent).setup().get();
    }
}
