/*
 * Checks the mall screens under Robolectric against the test server. It covers MallFragment2
 * hosted in a bare FragmentActivity (category tabs, paged goods lists, banner) and the recreation
 * of both MallFragment2 and MallFragment. It also covers the goods page with its first review,
 * sharing and customer-service chat, the full review list with its filters, and the doctor's
 * rebate list. The private helpers give the window a real size, open the share popup and tap an
 * entry, and drag a SpringView upward at the end of its list to load the next page. Each test logs
 * in first, then polls with idleUntil or sleeps and drains the main looper before checking what a
 * screen shows.
 */
package com.wd.yiyangyun;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.liaoinstan.springview.widget.SpringView;
import com.wd.yiyangyun.activity.BannerClickActivity;
import com.wd.yiyangyun.activity.GoodsCommentListActivity;
import com.wd.yiyangyun.activity.GoodsInfoActivity;
import com.wd.yiyangyun.activity.MallRuZhangActivity;
import com.wd.yiyangyun.adapter.NewsTabAdapter;
import com.wd.yiyangyun.app.DoctorBaseAppliction;
import com.wd.yiyangyun.chat.activity.ChatActivity;
import com.wd.yiyangyun.fragment.MallFragment;
import com.wd.yiyangyun.fragment.MallFragment2;
import com.wd.yiyangyun.okutils.DoctorNetService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** the mall: banner, categories and goods, a goods' page, its reviews, the doctor's commissions */
public class MallTest extends AppTest {

    @Test
    public void mallTabShowsTheBannerTheCategoriesAndPagedGoods() throws Exception {
        login();
        // A plain FragmentActivity hosts the fragment, so no other app screen is involved.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MallFragment2 mall = new MallFragment2();
        // commitNow attaches the fragment and creates its view before the next line reads it.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mall).commitNow();
        // Without a measure and layout pass the ViewPager and the lists would create no pages or
        // rows to inspect.
        layout(host);
        TabLayout tabs = mall.getView().findViewById(R.id.tab_layout);
        // Tab 0 is the all-goods tab and tab 2 is a single category.
        assertEquals(4, tabs.getTabCount());
        assertEquals("全部", tabs.getTabAt(0).getText().toString());
        assertEquals("血压计", tabs.getTabAt(2).getText().toString());

        // "全部": every goods, ten a page
        ViewPager pager = mall.getView().findViewById(R.id.view_page);
        // The page fragment's view is read directly, so it must already exist after the layout
        // above.
        View all = ((NewsTabAdapter) pager.getAdapter()).getItem(0).getView();
        RecyclerView goods = all.findViewById(R.id.jiankang_list);
        // The first page has ten goods and the second has two, giving twelve; a third pull must
        // add none.
        idleUntil(() -> goods.getAdapter().getItemCount() == 10);
        pullUp(host, all.findViewById(R.id.suifang_spring));
        idleUntil(() -> goods.getAdapter().getItemCount() == 12);
        pullUp(host, all.findViewById(R.id.suifang_spring));
        // A fixed sleep followed by draining the main looper lets any late reply land before
        // checking that the count stayed at twelve and the list stayed visible.
        Thread.sleep(200);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(12, goods.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, goods.getVisibility());
        // Opening a goods passes its id as a String extra, "1" for the first row.
        clickRow(goods, 0);
        assertTrue(textsOf(goods).startsWith("心率手环 H1\n¥119.00\n¥179.00\n13人付款\n"));
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(GoodsInfoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1", open.getStringExtra("id"));

        // one category
        pager.setCurrentItem(2);
        layout(host);
        RecyclerView bloodPressure = ((NewsTabAdapter) pager.getAdapter()).getItem(2).getView().findViewById(R.id.jiankang_list);
        idleUntil(() -> bloodPressure.getAdapter().getItemCount() == 4);
        clickRow(bloodPressure, 3);
        assertTrue(textsOf(bloodPressure).startsWith("上臂式电子血压计 B1\n"));

        // the banner opens its title and content
        View banner = mall.getView().findViewById(R.id.home_bannerid);
        // Waits until the banner's indicator reads 1/2, meaning two slides have loaded.
        idleUntil(() -> "1/2\n".equals(textsOf(banner)));
        banner.performClick();
        BannerClickActivity page = Robolectric.buildActivity(BannerClickActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals("健康监测季", ((TextView) page.findViewById(R.id.title_name)).getText().toString());
        assertTrue(((TextView) page.findViewById(R.id.content_tv)).getText().toString().contains("医生推荐给患者购买可得返利"));
    }

    @Test
    public void aRecreatedMallKeepsItsCategories() throws Exception {
        // a recreated category page lost its type and listed every goods; MallFragment's pages
        // couldn't be recreated at all
        login();
        // The controller is kept so that recreate() can rebuild the activity along with its saved
        // fragment state.
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        MallFragment2 shown = new MallFragment2();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, shown).commitNow();
        ((ViewPager) shown.getView().findViewById(R.id.view_page)).setCurrentItem(2);
        layout(controller.get());
        controller.recreate();
        FragmentActivity host = controller.get();
        // After recreate the restored MallFragment2 is the manager's first fragment; the earlier
        // instance is gone.
        MallFragment2 mall = (MallFragment2) host.getSupportFragmentManager().getFragments().get(0);
        ViewPager pager = mall.getView().findViewById(R.id.view_page);
        layout(host);
        // Page 2 is found by the tag FragmentPagerAdapter gives it, "android:switcher:" plus the
        // pager id and the position, in the fragment's child manager.
        RecyclerView bloodPressure = mall.getChildFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":2").getView().findViewById(R.id.jiankang_list);
        // Four goods means the restored page kept its category rather than listing every goods.
        idleUntil(() -> bloodPressure.getAdapter().getItemCount() == 4);

        ActivityController<FragmentActivity> other = Robolectric.buildActivity(FragmentActivity.class).setup();
        other.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MallFragment()).commitNow();
        other.recreate();
        Fragment categories = other.get().getSupportFragmentManager().getFragments().get(0);
        // The restored MallFragment must still build its four category buttons.
        assertEquals(4, ((RadioGroup) categories.getView().findViewById(R.id.group_id)).getChildCount());
    }

    @Test
    public void goodsPageShowsTheDetailsTheFirstReviewAndSharesTheGoodsLink() throws Exception {
        login();
        // The goods page reads its goods id from the "id" extra; the review list below uses
        // "goodsId".
        GoodsInfoActivity info = Robolectric.buildActivity(GoodsInfoActivity.class, new Intent().putExtra("id", "1")).setup().get();
        idleUntil(() -> "心率手环 H1".equals(text(info, R.id.mall_name)));
        assertEquals("¥119.00", text(info, R.id.mall_ture_price));
        assertEquals("¥179.00", text(info, R.id.mall_price));
        assertEquals("已售13件", text(info, R.id.mall_num));
        assertTrue(text(info, R.id.fuwenben_tv).contains("适合居家健康监测"));
        assertEquals("1/2\n", textsOf(info.findViewById(R.id.home_bannerid)));
        // The review block becomes visible only once a review has loaded; the reviewer's name
        // shows masked.
        idleUntil(() -> info.findViewById(R.id.pingjia_ll).getVisibility() == View.VISIBLE);
        assertEquals("赵**", text(info, R.id.mall_pingjiaren));
        assertEquals("好评", text(info, R.id.pingjia_tv));
        assertEquals("给父母买的，操作简单。", text(info, R.id.pingjia_content));

        // a WeChat share is recorded once done; "更多" hands the goods' link to the system chooser
        share(info, R.id.weixinghaoyou);
        // Waits until the server has logged the share in operateLogs.
        idleUntil(() -> server.find("operateLogs", "content", "分享转发") != null);
        share(info, R.id.gengduo);
        Intent chooser = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String link = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The link is the app.server property plus the goods page path, with id=1, status=0 and an
        // empty groupId.
        assertEquals(System.getProperty("app.server") + "/doctorOnlineApp/app/news/goodsInfo.jsp?id=1&status=0&groupId=", link);
        // Fetching the link checks that the server really serves that page.
        assertTrue(DoctorNetService.requestString(link, null).contains("医养云可穿戴商城"));

        info.findViewById(R.id.kefu_ll).performClick();
        Intent chat = shadowOf(info).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The customer-service entry opens ChatActivity with the targetId extra shown.
        assertEquals("D3_13000000000", chat.getStringExtra("targetId"));

        GoodsInfoActivity unreviewed = Robolectric.buildActivity(GoodsInfoActivity.class, new Intent().putExtra("id", "2")).setup().get();
        idleUntil(() -> "运动手环 S2".equals(text(unreviewed, R.id.mall_name)));
        Thread.sleep(200);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Goods 2 has no reviews, so after a sleep and a looper drain the review block must stay
        // gone.
        assertEquals(View.GONE, unreviewed.findViewById(R.id.pingjia_ll).getVisibility());
    }

    @Test
    public void allReviewsAreFilteredIntoGoodAndMiddling() throws Exception {
        login();
        GoodsInfoActivity info = Robolectric.buildActivity(GoodsInfoActivity.class, new Intent().putExtra("id", "1")).setup().get();
        idleUntil(() -> "心率手环 H1".equals(text(info, R.id.mall_name)));
        info.findViewById(R.id.all_pingjia).performClick();
        GoodsCommentListActivity reviews = Robolectric.buildActivity(GoodsCommentListActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
        RecyclerView list = reviews.findViewById(R.id.pingjia_recyc);
        clickRow(list, 2);
        String texts = textsOf(list);
        assertTrue(texts, texts.startsWith("赵**\n好评\n给父母买的，操作简单。\n"));
        assertTrue(texts, texts.contains("王**\n好评\n戴着很舒服，心率测得准。\n") && texts.contains("用户追评\n") && texts.contains("用了一个月，续航也不错。\n"));
        // Each review row holds its own images list under the same pingjia_recyc id, so the lookup
        // starts from row 2's view, not from the activity.
        RecyclerView images = list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.pingjia_recyc);
        assertEquals(2, images.getAdapter().getItemCount());

        reviews.findViewById(R.id.haoping_tv).performClick();
        // The first filter keeps two reviews, none of them middling; the second filter keeps one.
        idleUntil(() -> list.getAdapter().getItemCount() == 2);
        clickRow(list, 1);
        assertTrue(!textsOf(list).contains("中评"));
        reviews.findViewById(R.id.zhongping_tv).performClick();
        idleUntil(() -> list.getAdapter().getItemCount() == 1);
        clickRow(list, 0);
        assertTrue(textsOf(list).startsWith("李**\n中评\n"));
        pullUp(reviews, reviews.findViewById(R.id.bingcheng_springview));
        // The filtered list has no next page, so a pull only toasts.
        assertEquals("暂无更多数据", ShadowToast.getTextOfLatestToast());

        reviews.findViewById(R.id.kefu_ll).performClick();
        assertEquals("D3_10000000000", shadowOf(reviews).getNextStartedActivity().getStringExtra("targetId"));

        // The review list takes its goods through the "goodsId" extra; goods 2 has none, so the
        // empty-state image shows.
        GoodsCommentListActivity none = Robolectric.buildActivity(GoodsCommentListActivity.class, new Intent().putExtra("goodsId", "2")).setup().get();
        idleUntil(() -> none.findViewById(R.id.wuneirong_img).getVisibility() == View.VISIBLE);
    }

    @Test
    public void commissionsListTheDoctorsRebates() throws Exception {
        login();
        MallRuZhangActivity ruZhang = Robolectric.buildActivity(MallRuZhangActivity.class).setup().get();
        ListView list = ruZhang.findViewById(R.id.yongyao_list);
        idleUntil(() -> list.getAdapter().getCount() == 2);
        // getView(0, null, list) binds row 0 directly through the adapter, without waiting on
        // layout.
        assertEquals("上臂式电子血压计 B1\n+15海康币\n购买患者：王建国  成交价：¥239.00\n2024-05-20\n", textsOf(list.getAdapter().getView(0, null, list)));
        assertEquals(View.GONE, ruZhang.findViewById(R.id.wuneirong).getVisibility());

        // Changing the stored DoctorId before building a second activity makes it load another
        // doctor's rebates, which are empty.
        DoctorBaseAppliction.spUtil.putString("DoctorId", "2");
        MallRuZhangActivity none = Robolectric.buildActivity(MallRuZhangActivity.class).setup().get();
        idleUntil(() -> none.findViewById(R.id.wuneirong).getVisibility() == View.VISIBLE);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Measures and lays out the whole window at exactly 1080×1920, so size-dependent views such as
     * lists and pagers create their children.
     */
    private static void layout(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
    }

    /** the share popup, then one of its entries */
    private static void share(Activity activity, int entry) {
        activity.findViewById(R.id.share_ll).performClick();
        // The popup is taken as the application's latest PopupWindow, so the click just before
        // must be the one that opened it.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(entry).performClick();
    }

    /** a pull up at the end of the list: load the next page */
    private static void pullUp(Activity activity, SpringView spring) {
        // Casts child 1, so the SpringView must hold its list at that index.
        RecyclerView content = (RecyclerView) spring.getChildAt(1);
        // Scrolling to the last row first makes the drag a pull past the end rather than a scroll.
        content.scrollToPosition(content.getAdapter().getItemCount() - 1);
        layout(activity);
        long now = SystemClock.uptimeMillis();
        // Down at y=800, move to y=300 and up: one 500-pixel upward drag, with every event stamped
        // with the same time.
        spring.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 800, 0));
        spring.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, 300, 0));
        spring.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 300, 0));
    }
}
