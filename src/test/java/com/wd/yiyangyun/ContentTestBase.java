package com.wd.yiyangyun;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.liaoinstan.springview.widget.SpringView;
import com.wd.yiyangyun.utils.MineCommentClickListenerUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers of the content tests (news, videos, forum, collections): a fresh EventBus and click
 * throttle per test, a host for the tab fragments, rows of list views, dialogs and popups.
 */
public abstract class ContentTestBase extends AppTest {

    /**
     * Runs before each test, so every test starts with a new default EventBus and an open click
     * guard.
     */
    @Before
    public void freshStaticState() throws Exception {
        // screens register on the default EventBus and never unregister; each test gets a new one
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        // The field is private and static, so reflection is used and the target object is null.
        bus.setAccessible(true);
        // With the field null, the next EventBus.getDefault() builds a new bus, and screens left
        // over from earlier tests stop receiving events.
        bus.set(null, null);
        // Without this, the first tap of a test could fall within a second of the previous test's
        // last tap and be dropped.
        nextClick();
    }

    /** lets the next tap through the app's one-second double-tap guard */
    protected static void nextClick() throws Exception {
        // After this advance, elapsedRealtime is at least 2000, so the stored time below never
        // goes negative.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        Field last = MineCommentClickListenerUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // The gap is exactly 2000 ms, above the one-second guard. For example, a clock of 10000
        // stores 8000.
        last.setLong(null, SystemClock.elapsedRealtime() - 2000);
    }

    /** a plain activity showing the fragment, as MainActivity shows its tabs */
    protected static FragmentActivity host(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment synchronously, so its view exists when host returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        layout(activity);
        return activity;
    }

    /** measures and lays out the whole window (list rows and pager pages appear on layout) */
    protected static void layout(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // EXACTLY fixes the window at 1080×1920 whatever the content asks for, so every run lays
        // out the same number of rows.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
    }

    /** the row view of a ListView once the adapter holds it */
    protected static View row(final Activity activity, final ListView list, final int position) throws Exception {
        // position must be below the adapter's count. Waiting first keeps this from failing on a
        // list still loading.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
        layout(activity);
        // getChildAt counts only the children on screen. With first visible 3 and position 5 it
        // returns child 2; a row off screen gives null.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** scrolls the list of a SpringView to its end and pulls up there: SpringView loads the next page */
    protected static void pullUp(Activity activity, SpringView spring) {
        // With more than one child, the second child is taken as the list; otherwise the only
        // child is.
        View content = spring.getChildAt(spring.getChildCount() > 1 ? 1 : 0);
        // Content that is neither a ListView nor a RecyclerView is not scrolled, and the pull then
        // starts wherever it stands.
        if (content instanceof ListView) {
            ((ListView) content).setSelection(((ListView) content).getCount() - 1);
        } else if (content instanceof RecyclerView) {
            ((RecyclerView) content).scrollToPosition(((RecyclerView) content).getAdapter().getItemCount() - 1);
        }
        // The scroll takes effect only on layout, and the pull up counts only once the list is at
        // its end.
        layout(activity);
        long now = SystemClock.uptimeMillis();
        // All three events share one down time, so they form one gesture: a 400 px drag upward
        // from y 800 to y 400.
        spring.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 500, 800, 0));
        spring.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 500, 400, 0));
        spring.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 500, 400, 0));
    }

    /** the page that "更多" handed to the system share sheet the screen started, after the server's address */
    protected static String sharedPage(Activity screen) {
        // This consumes the next started activity. The system share sheet is a chooser whose
        // target send intent sits in EXTRA_INTENT.
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The system property app.server must be set; the returned string is then only the path
        // after the server's address.
        return send.getStringExtra(Intent.EXTRA_TEXT).replace(System.getProperty("app.server"), "");
    }

    protected static AlertDialog latestDialog() {
        // This is null when no dialog was shown, and the cast fails for a dialog that is not an
        // AlertDialog.
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /** "确定" on the latest confirm dialog */
    protected static void confirm() {
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** writes in the comment box of an article or a post (a reply when a comment was tapped) and sends it */
    protected static void send(Activity screen, String text) {
        click(screen, R.id.comment_show_tv);
        type(screen, R.id.comment_et, text);
        click(screen, R.id.send_tv);
    }

    /**
     * On a post with a patient's comment: two comments of one's own are sent and deleted in turn,
     * then the patient's comment is long-pressed (refused) and replied to.
     */
    protected static void deleteOnesTwoCommentsThenTapThePatients(Activity post) throws Exception {
        ListView comments = post.findViewById(R.id.comment_list);
        // The post starts with the patient's comment, so the counts after the two sends are 2 and
        // 3.
        send(post, "先按医嘱列一张用药清单");
        idleUntil(() -> comments.getAdapter().getCount() == 2);
        send(post, "再请药师核对一遍");
        idleUntil(() -> comments.getAdapter().getCount() == 3);
        // Each pass deletes row 0, the newest comment, and waits until the count drops to left:
        // 3→2, then 2→1.
        for (int left = 2; left >= 1; left--) {
            final int count = left;
            row(post, comments, 0).findViewById(R.id.comment_ll).performLongClick();
            confirm();
            idleUntil(() -> comments.getAdapter().getCount() == count);
            assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        }
        // Only the patient's comment is left on the server.
        assertEquals(1, server.table("bbsComments").size());
        // A long press on someone else's comment offers no delete and only toasts.
        row(post, comments, 0).findViewById(R.id.comment_ll).performLongClick();
        assertEquals("你无法删除该评论", ShadowToast.getTextOfLatestToast());
        // A tap on a comment turns the next send into a reply to it.
        row(post, comments, 0).findViewById(R.id.comment_ll).performClick();
        assertEquals("回复@患者王芳", text(post, R.id.zhuiping_tv));
        send(post, "这个办法好");
        waitForToast("回复成功");
        // The reply is the second stored row and points at comment 1, the patient's.
        assertEquals("1", server.table("bbsComments").get(1).getAsJsonObject().get("commentID").getAsString());
    }

    /** a view of a bound row of a RecyclerView */
    protected static View item(RecyclerView list, int position, int id) {
        // This throws when the position is not bound, for example before layout or when scrolled
        // away.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** taps an item of the latest popup (the share popup, the batch-delete bar) */
    protected static void clickInPopup(int id) {
        // This throws when no popup has been shown yet.
        PopupWindow popup = shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(id).performClick();
    }

    /** a file in a public folder of the external storage, where the pickers look */
    protected static File publicFile(String folder, String name, byte[] bytes) throws Exception {
        // Without this grant the app's write-permission check fails and the picker finds nothing.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File dir = Environment.getExternalStoragePublicDirectory(folder);
        // The result of mkdirs is ignored, because the folder may already exist.
        dir.mkdirs();
        File file = new File(dir, name);
        // A file of the same name is overwritten.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    /** the picker the screen started: the first file ticked, 完成 tapped, the result handed back */
    protected static Intent pickFirst(Activity screen, Class<? extends Activity> picker) {
        // This takes and consumes the intent the screen started for a result.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        Activity selector = Robolectric.buildActivity(picker, pick).setup().get();
        ListView files = find(selector.getWindow().getDecorView(), ListView.class);
        // This ticks position 0 with a null view and id 0.
        files.performItemClick(null, 0, 0);
        ((ViewGroup) files.getParent()).getChildAt(0).performClick();
        // The selector's result goes back to the screen as if the picker had finished.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, shadowOf(selector).getResultIntent());
        return pick;
    }

    /** a picture picked with the image selector the screen's image_iv starts */
    protected static Intent pickPicture(Activity screen) throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // This makes a 20×20 blank picture. PNG is lossless, so the quality value of 100 has no
        // effect.
        Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        publicFile(Environment.DIRECTORY_PICTURES, "photo.png", png.toByteArray());
        click(screen, R.id.image_iv);
        return pickFirst(screen, MultiImageSelectorActivity.class);
    }

    protected static <T extends View> T find(View root, Class<T> type) {
        // The search is depth-first and includes root itself. The first match wins, and null means
        // none was found.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
