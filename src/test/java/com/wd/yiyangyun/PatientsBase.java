package com.wd.yiyangyun;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;

/** helpers of the patient, referral and diagnosis tests: rows made on the server, hosting a fragment, pulling lists */
abstract class PatientsBase extends AppTest {

    /**
     * Gson's JsonParser parses leniently, so the rows below can use unquoted keys and single
     * quotes.
     */
    static JsonObject row(String json) {
        return new JsonParser().parse(json).getAsJsonObject();
    }

    /** a group of the logged-in doctor; its id */
    static String group(String name) {
        JsonObject group = row("{doctorId:'1', createTime:1700000000000}");
        group.addProperty("groupName", name);
        return server.insert("groups", group).get("id").getAsString();
    }

    /** a patient of the logged-in doctor in the groups ("1,2"); its id */
    static int patient(String name, String groupIds, String jiguang) {
        JsonObject patient = row("{doctorId:'1', sex:'女', age:60, mobile:'13900000001', provinceId:'北京市', cityId:'北京市', address:'东城区1号', addTime:1700000000000}");
        patient.addProperty("name", name);
        patient.addProperty("groupIds", groupIds);
        patient.addProperty("jiguang", jiguang);
        return server.insert("patients", patient).get("id").getAsInt();
    }

    /** the fragment added to a plain activity, as a tab of MainActivity is */
    static <T extends Fragment> T host(T fragment) {
        // setup() takes the activity to resumed, and commitNow adds the fragment at once, so its
        // view exists when this returns.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** the row's view once the adapter holds it, laid out */
    static View row(RecyclerView recycler, int position) throws Exception {
        // Waits for position + 1 items; position 0 needs at least one.
        idleUntil(() -> recycler.getAdapter().getItemCount() > position);
        // The view holder exists only after a layout pass, so the list is measured and laid out at
        // a fixed 1080 x 1920 px.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /** a finger pulls the list up (load more) on a SmartRefreshLayout or a SpringView */
    static void pullUp(ViewGroup layout) {
        long now = SystemClock.uptimeMillis();
        // The down at y 800 goes through onInterceptTouchEvent, as a parent sees it first. The up
        // at y 100, a 700 px drag upward, goes to onTouchEvent.
        layout.onInterceptTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 800, 0));
        layout.onTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    /** the first view of the type under the root */
    static <T extends View> T find(View root, Class<T> type) {
        // Depth-first: the root itself counts, then each child's subtree in order. Null when
        // nothing under the root matches.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
