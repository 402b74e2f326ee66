package com.wd.yiyangyun;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.wd.yiyangyun.activity.ExpressInfoActivity;
import com.wd.yiyangyun.fragment.InformationFragment3;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** news: the tab per news type, an article with likes, collection, comments and share */
public class NewsTest extends ContentTestBase {

    @Test
    public void newsTabsListTheArticlesOfEachTypeAndOpenOne() throws Exception {
        login();
        FragmentActivity main = host(new InformationFragment3());
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("健康速递", tabs.getTabAt(0).getText().toString());

        ListView list = main.findViewById(R.id.jiankang_list);
        assertTrue(textsOf(row(main, list, 1)).contains("春季流感高发，这些预防要点要记牢"));
        View first = row(main, list, 0);
        assertTrue(textsOf(first).contains("高血压患者的日常饮食建议"));
        assertTrue(textsOf(first).contains("1条评论"));
        first.performClick();

        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        ExpressInfoActivity article = Robolectric.buildActivity(ExpressInfoActivity.class, open).setup().get();
        TextView content = article.findViewById(R.id.content_tv);
        idleUntil(() -> content.getText().toString().contains("每日食盐不超过 5 克"));
        assertEquals("高血压患者的日常饮食建议", ((TextView) article.findViewById(R.id.comment_tv)).getText().toString());
        ListView comments = article.findViewById(R.id.comment_list);
        assertTrue(textsOf(row(article, comments, 0)).contains("每天的盐真的要控制在 5 克以内吗？"));
    }

    @Test
    public void anArticleIsLikedCollectedAndCommentedOn() throws Exception {
        login();
        ExpressInfoActivity article = openArticle(1);
        article.findViewById(R.id.dianzan_iv).performClick();
        waitForToast("点赞成功");
        assertEquals("1", ((TextView) article.findViewById(R.id.dianzan_count_tv)).getText().toString());
        assertEquals(1, server.table("informationZans").size());
        nextClick();
        article.findViewById(R.id.dianzan_iv).performClick();
        waitForToast("取消点赞成功");
        assertEquals(0, server.table("informationZans").size());

        nextClick();
        article.findViewById(R.id.collect_iv).performClick();
        waitForToast("收藏成功");
        assertEquals(0, server.table("collections").get(0).getAsJsonObject().get("collectionType").getAsInt());
        nextClick();
        // uncollecting is insertCollection again with type 1
        article.findViewById(R.id.collect_iv).performClick();
        waitForToast("取消成功");
        assertEquals(0, server.table("collections").size());

        article.findViewById(R.id.comment_show_tv).performClick();
        article.findViewById(R.id.send_tv).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        ((EditText) article.findViewById(R.id.comment_et)).setText("写得很清楚，已转给患者");
        article.findViewById(R.id.send_tv).performClick();
        waitForToast("评论成功");
        ListView comments = article.findViewById(R.id.comment_list);
        assertTrue(textsOf(row(article, comments, 0)).contains("写得很清楚，已转给患者"));
        assertEquals("2", ((TextView) article.findViewById(R.id.comment_count_tv)).getText().toString());

        // a reply to the patient's comment
        row(article, comments, 1).findViewById(R.id.comment_ll).performClick();
        assertEquals("回复@患者王芳", ((TextView) article.findViewById(R.id.zhuiping_tv)).getText().toString());
        article.findViewById(R.id.comment_show_tv).performClick();
        ((EditText) article.findViewById(R.id.comment_et)).setText("是的，包括酱油里的盐");
        article.findViewById(R.id.send_tv).performClick();
        waitForToast("回复成功");
        JsonObject reply = server.table("informationComments").get(2).getAsJsonObject();
        assertEquals("1", reply.get("commentID").getAsString());
        assertEquals(3, server.table("informationComments").size());

        // the patient's comment can't be deleted, one's own can
        row(article, comments, 1).findViewById(R.id.comment_ll).performLongClick();
        assertEquals("你无法删除该评论", ShadowToast.getTextOfLatestToast());
        row(article, comments, 0).findViewById(R.id.comment_ll).performLongClick();
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast("删除成功");
        assertEquals(2, server.table("informationComments").size());
        assertEquals(1, comments.getAdapter().getCount());
    }

    private static ExpressInfoActivity openArticle(int position) throws Exception {
        FragmentActivity main = host(new InformationFragment3());
        row(main, (ListView) main.findViewById(R.id.jiankang_list), position).performClick();
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        ExpressInfoActivity article = Robolectric.buildActivity(ExpressInfoActivity.class, open).setup().get();
        idleUntil(() -> ((TextView) article.findViewById(R.id.content_tv)).length() > 0);
        return article;
    }
}
