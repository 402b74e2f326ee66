/*
 * Robolectric tests that drive the news screens and check the test server's tables after each
 * action: a fragment with one list per news type, the article screen opened from a list row, and
 * the screen for publishing news. Each test logs in first. Each later screen is built from the
 * intent the previous screen started, so the flow runs through real intents rather than hand-made
 * extras. openArticle stores the hosting activity in the main field, and the list assertions that
 * follow read rows from it. Asynchronous server replies are awaited with waitForToast or idleUntil
 * before anything that depends on them is asserted.
 */
package com.wd.yiyangyun;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.wd.yiyangyun.activity.AddNewsActivity;
import com.wd.yiyangyun.activity.ExpressInfoActivity;
import com.wd.yiyangyun.fragment.InformationFragment3;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** news: the tab per news type, an article with likes, collection, comments and share */
public class NewsTest extends ContentTestBase {

    @Test
    public void newsTabsListArticlesAndOneIsLikedCollectedCommentedAndShared() throws Exception {
        login();
        // openArticle also sets main, so main must not be read before this call.
        ExpressInfoActivity article = openArticle();
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("健康速递", tabs.getTabAt(0).getText().toString());
        ListView list = main.findViewById(R.id.jiankang_list);
        // The first article's row starts at one comment; the comment added below should raise it
        // to two by the end of the test.
        assertTrue(textsOf(row(main, list, 0)).contains("1条评论"));
        assertTrue(textsOf(row(main, list, 1)).contains("春季流感高发，这些预防要点要记牢"));
        // On this screen the view with id comment_tv holds the article's title, not a comment.
        assertEquals("高血压患者的日常饮食建议", text(article, R.id.comment_tv));
        assertTrue(text(article, R.id.content_tv).contains("每日食盐不超过 5 克"));

        click(article, R.id.dianzan_iv);
        waitForToast("点赞成功");
        // the count, hidden at 0, stayed hidden after the first like
        assertEquals(View.VISIBLE, article.findViewById(R.id.dianzan_count_tv).getVisibility());
        assertEquals("1", text(article, R.id.dianzan_count_tv));
        // Each like is stored as a row in informationZans, so the count goes to 1 on this click
        // and back to 0 on the next one.
        assertEquals(1, server.table("informationZans").size());
        nextClick();
        click(article, R.id.dianzan_iv);
        waitForToast("取消点赞成功");
        assertEquals(0, server.table("informationZans").size());

        nextClick();
        click(article, R.id.collect_iv);
        waitForToast("收藏成功");
        // A fresh collect stores collectionType 0; the second click below is expected to empty the
        // table again.
        assertEquals(0, server.table("collections").get(0).getAsJsonObject().get("collectionType").getAsInt());
        nextClick();
        // uncollecting is insertCollection again with type 1
        click(article, R.id.collect_iv);
        waitForToast("取消成功");
        assertEquals(0, server.table("collections").size());

        click(article, R.id.comment_show_tv);
        click(article, R.id.send_tv);
        // The empty-comment check shows its toast at once without a server call, so reading the
        // latest toast needs no wait.
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        type(article, R.id.comment_et, "写得很清楚，已转给患者");
        click(article, R.id.send_tv);
        waitForToast("评论成功");
        ListView comments = article.findViewById(R.id.comment_list);
        assertTrue(textsOf(row(article, comments, 0)).contains("写得很清楚，已转给患者"));
        // The count rises from the seeded 1 to 2 with the new comment, which sorts first as row 0.
        assertEquals("2", text(article, R.id.comment_count_tv));

        // the patient's comment can't be deleted, one's own can
        row(article, comments, 1).findViewById(R.id.comment_ll).performLongClick();
        assertEquals("你无法删除该评论", ShadowToast.getTextOfLatestToast());
        row(article, comments, 0).findViewById(R.id.comment_ll).performLongClick();
        confirm();
        waitForToast("删除成功");
        // Only the seeded patient comment is left in the table and in the adapter after the own
        // comment is deleted.
        assertEquals(1, server.table("informationComments").size());
        assertEquals(1, comments.getAdapter().getCount());

        // a reply to the patient's comment
        row(article, comments, 0).findViewById(R.id.comment_ll).performClick();
        // Clicking a comment row, unlike a long press, makes it the reply target and shows its
        // author's name in zhuiping_tv.
        assertEquals("回复@患者王芳", text(article, R.id.zhuiping_tv));
        click(article, R.id.comment_show_tv);
        type(article, R.id.comment_et, "是的，包括酱油里的盐");
        click(article, R.id.send_tv);
        waitForToast("回复成功");
        // The reply is stored as the second row of informationComments and carries commentID 1.
        assertEquals("1", server.table("informationComments").get(1).getAsJsonObject().get("commentID").getAsString());

        click(article, R.id.share_iv);
        clickInPopup(R.id.weixinghaoyou);
        // the share reports itself done, and the article records it
        idleUntil(() -> server.find("operateLogs", "content", "转发健康速递、图文") != null);
        // The share log is matched by its content text, and its type field is checked as the
        // string 13.
        assertEquals("13", server.find("operateLogs", "content", "转发健康速递、图文").get("type").getAsString());
        click(article, R.id.share_iv);
        clickInPopup(R.id.gengduo);
        // it shared a fixed video's page
        assertEquals("/doctorOnlineApp/app/news/shareInformation.jsp?informationId=2", sharedPage(article));

        // back on the list, the article shows its new comment count; another tab's row at that
        // position kept its own (every tab wrote the count there)
        ListView chronicList = find(((ViewPager) main.findViewById(R.id.view_page)).getChildAt(1), ListView.class);
        click(article, R.id.title_back);
        assertTrue(article.isFinishing());
        assertTrue(textsOf(row(main, list, 0)).contains("2条评论"));
        assertTrue(textsOf(row(main, chronicList, 0)).contains("0条评论"));
    }

    /**
     * The host activity of the news fragment, set by openArticle or by a test directly; JUnit
     * creates a new test instance per test, so it starts null in each one.
     */
    private FragmentActivity main;

    /** the news tab, and its first article opened */
    private ExpressInfoActivity openArticle() throws Exception {
        main = host(new InformationFragment3());
        row(main, (ListView) main.findViewById(R.id.jiankang_list), 0).performClick();
        // The row opens the article for a result, so the intent is read from the
        // started-for-result record rather than from getNextStartedActivity.
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        ExpressInfoActivity article = Robolectric.buildActivity(ExpressInfoActivity.class, open).setup().get();
        // The article body loads asynchronously, and an empty content_tv means the server reply
        // has not arrived yet.
        idleUntil(() -> ((TextView) article.findViewById(R.id.content_tv)).length() > 0);
        return article;
    }

    @Test
    public void deletingOnesOwnReplyUnderAnArticleComment() throws Exception {
        // the adapter read the id from "PatientId", which nothing writes: the long press crashed
        login();
        // A deep copy of the seeded comment becomes a reply with commentID 1 and posterID 1, so
        // the long press below is expected to offer deletion rather than refusal.
        JsonObject reply = server.table("informationComments").get(0).getAsJsonObject().deepCopy();
        reply.addProperty("commentID", "1");
        reply.addProperty("posterID", 1);
        reply.addProperty("loginName", "张明");
        reply.addProperty("content", "每天不超过 5 克");
        server.insert("informationComments", reply);
        ExpressInfoActivity article = openArticle();
        ListView comments = article.findViewById(R.id.comment_list);
        // The replies list is filled only after zhankai_tv expands the comment row.
        row(article, comments, 0).findViewById(R.id.zhankai_tv).performClick();
        ListView replies = row(article, comments, 0).findViewById(R.id.replycomment_list);
        assertTrue(textsOf(row(article, replies, 0)).contains("每天不超过 5 克"));
        row(article, replies, 0).findViewById(R.id.reply_comment_ll).performLongClick();
        confirm();
        waitForToast("删除成功");
        // Deleting the reply leaves only the seeded comment.
        assertEquals(1, server.table("informationComments").size());
    }

    @Test
    public void aReplyToALowerCommentThenDeletingAnUpperOneLeavesTheArticlesCommentsShown() throws Exception {
        // the adapter read the row of the last reply on every draw: after the delete it was past the end
        login();
        ExpressInfoActivity article = openArticle();
        ListView comments = article.findViewById(R.id.comment_list);
        send(article, "写得很清楚，已转给患者");
        // Waiting for two rows makes row 1 the seeded comment, because the new one sorts first.
        idleUntil(() -> comments.getAdapter().getCount() == 2);
        row(article, comments, 1).findViewById(R.id.comment_ll).performClick();
        send(article, "是的，包括酱油里的盐");
        waitForToast("回复成功");
        // A layout pass redraws the list after the reply so that the redraw runs before the
        // delete.
        layout(article);
        row(article, comments, 0).findViewById(R.id.comment_ll).performLongClick();
        confirm();
        idleUntil(() -> comments.getAdapter().getCount() == 1);
        assertTrue(textsOf(row(article, comments, 0)).contains("每天的盐真的要控制在 5 克以内吗？"));
        // The two rows left are the seeded comment and the reply to it.
        assertEquals(2, server.table("informationComments").size());
    }

    @Test
    public void publishingNewsUploadsItsPictureAndTheTypeListReloads() throws Exception {
        login();
        InformationFragment3 news = new InformationFragment3();
        main = host(news);
        // The tag follows FragmentPagerAdapter's android:switcher:<pager id>:<position> format, so
        // this reaches the page at position 1 through the child fragment manager.
        ListView chronicList = news.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_page + ":1").getView().findViewById(R.id.jiankang_list);
        assertTrue(textsOf(row(main, chronicList, 0)).contains("糖尿病患者如何监测血糖"));

        // MainActivity's type picker opens the screen with the chosen type
        AddNewsActivity add = Robolectric.buildActivity(AddNewsActivity.class, new Intent().putExtra("newsType", "2")).setup().get();
        click(add, R.id.title_right_tv);
        // Both toasts are shown; showedToast checks every toast shown, while the latest one is the
        // combined message checked next.
        assertTrue(ShadowToast.showedToast("请输入标题"));
        assertEquals("请输入标题和内容", ShadowToast.getTextOfLatestToast());
        type(add, R.id.title_et, "控糖饮食一周食谱");
        click(add, R.id.title_right_tv);
        assertTrue(ShadowToast.showedToast("请输入内容"));
        // No validation failure reaches the server, so the three seeded rows stay unchanged.
        assertEquals(3, server.table("informations").size());

        // a title of spaces is refused by the server, and the screen stays open
        type(add, R.id.title_et, "  ");
        type(add, R.id.content_ed, "主食定量");
        // Resetting the toasts is needed because the same message was already shown above, and
        // waitForToast would otherwise match the old one.
        ShadowToast.reset();
        click(add, R.id.title_right_tv);
        waitForToast("请输入标题和内容");
        assertFalse(add.isFinishing());
        type(add, R.id.title_et, "控糖饮食一周食谱");

        Intent pick = pickPicture(add);
        assertEquals(1, ((RecyclerView) add.findViewById(R.id.album_list)).getAdapter().getItemCount());
        // The picture picker is opened with a limit of nine pictures.
        assertEquals(9, pick.getIntExtra("max_select_count", 0));
        type(add, R.id.content_ed, "主食定量，粗细搭配，少量多餐。");
        click(add, R.id.title_right_tv);
        idleUntil(add::isFinishing);
        // Index 3 is the first row after the three seeded ones.
        JsonObject published = server.table("informations").get(3).getAsJsonObject();
        assertEquals("控糖饮食一周食谱", published.get("name").getAsString());
        assertEquals("主食定量，粗细搭配，少量多餐。", published.get("content").getAsString());
        assertEquals("2", published.get("type").getAsString());
        assertEquals(1, published.getAsJsonArray("coverPhoto").size());
        // The reload of the type's list shows up as a second row in the adapter, with the new item
        // first.
        idleUntil(() -> chronicList.getAdapter().getCount() == 2);
        assertTrue(textsOf(row(main, chronicList, 0)).contains("控糖饮食一周食谱"));
    }
}
