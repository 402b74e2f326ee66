/*
 * Drives the doctor's profile screen under Robolectric against the AppTest server. A seeded doctor
 * logs in through the login screen, the profile screen is built afterwards, and fields are edited
 * or picked from dialogs. Each save is checked twice: in the server's "doctors" row and in the Map
 * the screen posts on the default EventBus. The subscriber is registered inside open, after login,
 * and unregistered after every test, so each test must call open before it reads subscriber.event.
 * The last test follows the profile into the evaluations list and pages through it.
 */
package com.wd.yiyangyun;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.wd.yiyangyun.activity.DataSeeting_Activity;
import com.wd.yiyangyun.activity.DoctorAllTouPiao_Activity;
import com.wd.yiyangyun.activity.Login_Activity;
import com.wd.yiyangyun.app.DoctorBaseAppliction;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** the doctor's profile (DataSeeting_Activity) */
public class ProfileTest extends AppTest {

    /** stands for the Map subscribers (MainActivity and others read "type") */
    public static class Subscriber {
        /**
         * The last Map delivered while registered; it stays null until a post arrives, and each
         * later post replaces it.
         */
        Map<String, Object> event;

        /**
         * EventBus finds this method by the annotation and hands it every Map posted on the
         * default bus, on the posting thread.
         */
        @Subscribe
        public void on(Map<String, Object> map) {
            event = map;
        }
    }

    /**
     * JUnit makes a new test instance for each test, so each test gets a fresh subscriber with no
     * event carried over.
     */
    private final Subscriber subscriber = new Subscriber();

    @After
    public void unregister() {
        // The default EventBus is a process-wide singleton, so without this it would keep
        // delivering to earlier tests' subscribers.
        EventBus.getDefault().unregister(subscriber);
    }

    /** the seeded doctor logs in on the login screen, which stores the profile */
    private DataSeeting_Activity open() throws Exception {
        // setup() runs the activity through create, start and resume, so its views exist before
        // they are filled in.
        Login_Activity login = Robolectric.buildActivity(Login_Activity.class).setup().get();
        ((EditText) login.findViewById(R.id.mobile_ed)).setText("13800000001");
        ((EditText) login.findViewById(R.id.password_ed)).setText("123456");
        // The login request is answered asynchronously; waiting for the success toast means the
        // profile has been stored before the profile screen reads it.
        login.findViewById(R.id.login_btn).performClick();
        waitForToast("登录成功");
        // Registered only after login, so events posted during login are not captured and the
        // event reflects only the profile screen.
        EventBus.getDefault().register(subscriber);
        return Robolectric.buildActivity(DataSeeting_Activity.class).setup().get();
    }

    /**
     * Also works for EditText fields, because EditText is a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The click must show its list dialog at once; clickOnItem then picks by zero-based position
     * in the latest dialog.
     */
    private static void pick(Activity activity, int id, int item) {
        activity.findViewById(id).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    @Test
    public void theProfileIsChangedWithANewPhotoAndSaved() throws Exception {
        // Puts the IM client in a logged-in state so it has a user whose avatar can change after
        // saving; the result is ignored.
        JMessageClient.login("doctor_1", "123456", new BasicCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage) {
            }
        });
        // Granted up front so choosing the camera item reaches the capture intent.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        DataSeeting_Activity activity = open();
        // The stored profile fills the department field as soon as the screen opens.
        assertEquals("心血管内科", text(activity, R.id.doctor_keshi2));
        ((EditText) activity.findViewById(R.id.doctorname_tv)).setText("");
        // An empty name blocks the save with a toast, and nothing is sent.
        activity.findViewById(R.id.title_right_tv).performClick();
        assertEquals("请输入您的姓名！", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.doctorname_tv)).setText("张明远");

        // The pickers are used in order: title, then parent department, then department, each
        // taking its second item.
        pick(activity, R.id.doctor_zhiwei, 1);
        pick(activity, R.id.doctor_keshi1, 1);
        pick(activity, R.id.doctor_keshi2, 1);
        assertEquals("副主任医师 外科 骨科", text(activity, R.id.doctor_zhiwei) + " " + text(activity, R.id.doctor_keshi1) + " " + text(activity, R.id.doctor_keshi2));

        // a photo from the camera, cropped, then uploaded
        pick(activity, R.id.photo_relative, 0);
        // The camera is started for a result, so its intent is taken from the shadow's queue of
        // those starts.
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // An OK result with an empty intent moves the screen on to starting the crop.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent());
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop answers with a 250 x 250 bitmap under "data", and the screen uploads it.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888)));
        // The path is only in a private field, read by reflection; the upload is asynchronous, so
        // the test waits until the path contains "/upload/".
        Field photo = DataSeeting_Activity.class.getDeclaredField("photourl");
        photo.setAccessible(true);
        idleUntil(() -> String.valueOf(photo.get(activity)).contains("/upload/"));

        activity.findViewById(R.id.title_right_tv).performClick();
        waitForToast("修改成功");
        JsonObject doctor = server.find("doctors", "id", "1");
        assertEquals("张明远", doctor.get("name").getAsString());
        assertEquals("副主任医师", doctor.get("duty").getAsString());
        assertEquals("骨科", doctor.get("departmentName").getAsString());
        assertEquals("外科", doctor.get("departmentPname").getAsString());
        // The saved photo URL is the exact path the upload returned.
        assertEquals(photo.get(activity), doctor.get("photoUrl").getAsString());
        // The picked department's id is also kept in shared preferences.
        assertEquals("7", DoctorBaseAppliction.spUtil.getString("KESHIID2", ""));
        assertEquals("张明远", subscriber.event.get("name"));
        // the JMessage avatar is updated, then the screen closes
        idleUntil(activity::isFinishing);
        // Checked only once the screen finishes, after the avatar update has run.
        assertTrue(JMessageClient.getMyInfo().getAvatar() != null);
    }

    /** DataSeeting_Activity:591 sent duty as null unless the title was picked; :625 posted a map without "type";
     * the server answered the birthday as milliseconds, which :203 showed and :588 sent back */
    @Test
    public void savingWithoutPickingTheTitleKeepsItAndTheEventHasAType() throws Exception {
        DataSeeting_Activity activity = open();
        // The birthday is shown as a year-month-day date.
        assertEquals("1980-01-01", text(activity, R.id.doctor_birthday));
        ((EditText) activity.findViewById(R.id.doctor_age)).setText("43");
        activity.findViewById(R.id.title_right_tv).performClick();
        waitForToast("修改成功");
        JsonObject doctor = server.find("doctors", "id", "1");
        // The title was not picked, so the seeded title is sent unchanged.
        assertEquals("主任医师", doctor.get("duty").getAsString());
        assertEquals(43, doctor.get("age").getAsInt());
        // The date goes back to the server in the same form it was shown.
        assertEquals("1980-01-01", doctor.get("brithday").getAsString());
        assertEquals("ziliaoshezhi", subscriber.event.get("type"));
    }

    @Test
    public void evaluationsOpenFromTheProfileNewestFirstAndPagedUntilNoMoreData() throws Exception {
        DataSeeting_Activity profile = open();
        profile.findViewById(R.id.seeAlltoupiao_relative).performClick();
        // The evaluations screen is built from the intent the profile started, so it gets that
        // intent's extras.
        DoctorAllTouPiao_Activity activity = Robolectric.buildActivity(DoctorAllTouPiao_Activity.class, shadowOf(profile).getNextStartedActivity()).setup().get();
        RecyclerView list = activity.findViewById(R.id.recy_id);
        assertEquals("张明的患者投票", text(activity, R.id.title_name));
        clickRow(list, 0);
        // The first page holds ten evaluations.
        assertEquals(10, list.getAdapter().getItemCount());
        // Row 0 is the newest evaluation; the full row text is passed as the failure message.
        assertTrue(textsOf(list.getChildAt(0)), textsOf(list.getChildAt(0)).startsWith("评论人：朱婷\n心血管内科\n随访很及时，服务周到。\n2024-02-03"));
        // The progress bar is hidden once the first page has loaded.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.jindutiao_line).getVisibility());

        SmartRefreshLayout smart = activity.findViewById(R.id.smart_id);
        DoctorTest.pullUp(smart);
        // Twelve rows means the second page added two.
        idleUntil(() -> list.getAdapter().getItemCount() == 12);
        DoctorTest.pullUp(smart);
        // A pull with no further data loads nothing and shows this toast.
        assertEquals("暂无更多数据", ShadowToast.getTextOfLatestToast());
    }
}
