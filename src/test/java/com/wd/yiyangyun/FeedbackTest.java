/*
 * Drives the feedback screens end to end under Robolectric and checks the rows the server stores.
 * The first test writes a PNG into the public Pictures folder and passes it through the image
 * selector into the feedback form. It then submits the form, checks the stored opinion, and opens
 * that opinion from the list and its detail page. The second test checks the list's empty state.
 * findList searches a view tree for the selector's list, since no id for it is used.
 */
package com.wd.yiyangyun;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.wd.yiyangyun.activity.FanKuiInfo_Activity;
import com.wd.yiyangyun.activity.YiJianFanKuiList_Activity;
import com.wd.yiyangyun.activity.YiJianFanKui_Activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** feedback: send one with a screenshot, list it, open it */
public class FeedbackTest extends AppTest {

    @Test
    public void feedbackWithAScreenshotIsSentListedAndShown() throws Exception {
        login();
        // The write permission is granted on the application shadow before any file is written or
        // the selector starts, so permission checks made by the app see it granted.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // A 20 by 20 PNG is written as screen.png so the selector has one picture to list;
        // try-with-resources closes the stream before the selector reads the folder.
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "screen.png"))) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        YiJianFanKui_Activity activity = Robolectric.buildActivity(YiJianFanKui_Activity.class).setup().get();
        // Submitting with no description must stop at validation and raise the toast asserted
        // next, before any picture or text is set.
        activity.findViewById(R.id.tijiao_btn).performClick();
        assertEquals("请输入您的意见描述", ShadowToast.getTextOfLatestToast());

        // the picture comes from the image selector
        activity.findViewById(R.id.tianjia_img).performClick();
        // The add-picture click starts the selector for a result; that intent is taken from the
        // shadow and used to build a real selector activity, so the selector gets the same extras.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        MultiImageSelectorActivity selector = Robolectric.buildActivity(MultiImageSelectorActivity.class, pick).setup().get();
        ListView images = findList(selector.getWindow().getDecorView());
        // Position 0 is the one picture written above; no row view is passed to the click.
        images.performItemClick(null, 0, 0);
        ((android.view.ViewGroup) images.getParent()).getChildAt(0).performClick();
        // receiveResult hands the selector's result intent back to the feedback activity as the
        // RESULT_OK answer to the same pick intent.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, shadowOf(selector).getResultIntent());
        // One chosen picture gives one item in the screenshot recycler.
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.recy_id)).getAdapter().getItemCount());

        ((RadioButton) activity.findViewById(R.id.kadun_rb)).setChecked(true);
        ((EditText) activity.findViewById(R.id.yijian_ed)).setText("列表滑动时很卡");
        ((EditText) activity.findViewById(R.id.mobile_ed)).setText("13800000001");
        activity.findViewById(R.id.tijiao_btn).performClick();
        // The opinion is read as row 0 of opinions, so that table is expected to hold no earlier
        // row. problem 1 matches the checked kadun_rb button, which the detail page later shows as
        // 卡顿.
        waitForToast("反馈成功");
        JsonObject opinion = server.table("opinions").get(0).getAsJsonObject();
        assertEquals(1, opinion.get("problem").getAsInt());
        assertEquals("13800000001", opinion.get("contact").getAsString());
        assertEquals(1, opinion.getAsJsonArray("screenshot").size());

        // The list is built fresh. Clicking row 0 shows that data loaded, because the empty
        // picture is hidden, and it records the detail intent used to build FanKuiInfo_Activity.
        YiJianFanKuiList_Activity list = Robolectric.buildActivity(YiJianFanKuiList_Activity.class).setup().get();
        clickRow(list.findViewById(R.id.recy_id), 0);
        assertEquals(View.GONE, list.findViewById(R.id.wuneirong_img).getVisibility());
        FanKuiInfo_Activity info = Robolectric.buildActivity(FanKuiInfo_Activity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("卡顿", ((TextView) info.findViewById(R.id.wenti_tv)).getText().toString());
        assertEquals("列表滑动时很卡", ((TextView) info.findViewById(R.id.wentimiaoshu_tv)).getText().toString());
        // The status asserted is the initial one, since nothing in the test changes the stored
        // opinion after submitting.
        assertEquals("未处理", ((TextView) info.findViewById(R.id.chulijieguo_tv)).getText().toString());
        // With one screenshot stored, only the first image slot shows and the second stays GONE.
        assertEquals(View.VISIBLE, info.findViewById(R.id.img_1).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.img_2).getVisibility());
    }

    @Test
    public void anEmptyFeedbackListShowsTheEmptyPicture() throws Exception {
        login();
        YiJianFanKuiList_Activity list = Robolectric.buildActivity(YiJianFanKuiList_Activity.class).setup().get();
        // The empty picture is checked only after smart_id turns GONE, which this test treats as
        // the load having finished.
        idleUntil(() -> list.findViewById(R.id.smart_id).getVisibility() == View.GONE);
        assertTrue(list.findViewById(R.id.wuneirong_img).getVisibility() == View.VISIBLE);
    }

    /**
     * Depth-first pre-order search that returns the first ListView met, or null when the tree has
     * none; a ListView is returned itself without looking inside it.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
