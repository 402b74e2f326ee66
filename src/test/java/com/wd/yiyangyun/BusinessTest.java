/*
 * Tests the business settings screens: opening and closing services on the main settings screen,
 * and entering each service's price and amount on its own screen. Values go in through enter,
 * which opens a screen's input popup, types into the activity's private EditText field and
 * confirms. Results are read back from the server's interrogations rows by entry id, and from the
 * screens' labels and editors. Several tests first seed rows with setPrice, so a screen opens
 * holding saved values and saves as a change instead of a new entry.
 */
package com.wd.yiyangyun;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.wd.yiyangyun.activity.DianHuaWenZhenSetting_Activity;
import com.wd.yiyangyun.activity.MianFeiDianHuaSeeting_Activity;
import com.wd.yiyangyun.activity.MianFeiWenZhenSetting_Activity;
import com.wd.yiyangyun.activity.SiRenWenZhenSetting_Activity;
import com.wd.yiyangyun.activity.TuWenWenZhenSetting_Activity2;
import com.wd.yiyangyun.activity.YeWu_Setting_Activity;
import com.wd.yiyangyun.activity.YuanChengWenZhenSetting_Activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** business settings: services open or closed, each service's price and amount */
public class BusinessTest extends AppTest {

    /**
     * Reads a private field declared on the activity's own class by reflection; a field inherited
     * from a superclass is not found, and NoSuchFieldException is thrown.
     */
    private static EditText editor(Activity activity, String name) throws Exception {
        Field field = activity.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (EditText) field.get(activity);
    }

    /** opens the popup through its label, types the value and confirms */
    private static void enter(Activity activity, int label, String editor, String value) throws Exception {
        activity.findViewById(label).performClick();
        EditText ed = editor(activity, editor);
        ed.setText(value);
        // The editor lives in the popup's window, so the confirm button is looked up from the
        // editor's root view, not the activity's layout.
        ed.getRootView().findViewById(R.id.queren_btn).performClick();
    }

    /**
     * Scans the interrogations table and returns the first row whose entryId matches, or null when
     * none does; entry ids are compared as strings.
     */
    private static JsonObject price(String entryId) {
        for (com.google.gson.JsonElement e : server.table("interrogations")) {
            if (e.getAsJsonObject().get("entryId").getAsString().equals(entryId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Inserts a saved row for doctor 1 straight into the server, with every value as a string,
     * before any screen is opened.
     */
    private static void setPrice(int entryId, String price, String num) {
        JsonObject row = new JsonObject();
        row.addProperty("doctorId", "1");
        row.addProperty("entryId", String.valueOf(entryId));
        row.addProperty("price", price);
        row.addProperty("num", num);
        server.insert("interrogations", row);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void servicesAreOpenedAndClosedAndLeadToTheirSettings() throws Exception {
        login();
        YeWu_Setting_Activity settings = Robolectric.buildActivity(YeWu_Setting_Activity.class).setup().get();
        settings.findViewById(R.id.tuwenwenzhen_isopen).performClick();
        // Item 0 of the dialog opens the service and item 1 closes it, as the toasts that follow
        // show.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitForToast("开启成功");
        // The label text carries three spaces on each side and must match exactly.
        idleUntil(() -> text(settings, R.id.tuwenwenzhen_isopen).equals("   已开启   "));
        assertEquals("   未开启   ", text(settings, R.id.siren_isopen));

        settings.findViewById(R.id.siren_isopen).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idleUntil(() -> text(settings, R.id.siren_isopen).equals("   已开启   "));
        settings.findViewById(R.id.tuwenwenzhen_isopen).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        waitForToast("关闭成功");
        idleUntil(() -> text(settings, R.id.tuwenwenzhen_isopen).equals("   未开启   "));
        assertEquals("   已开启   ", text(settings, R.id.siren_isopen));
        // Opening two services and closing one leaves two rows, one per service touched.
        assertEquals(2, server.table("doctorBusinesses").size());

        settings.findViewById(R.id.tuwen_relative).performClick();
        // getNextStartedActivity removes the intent it returns, so each assertion sees only the
        // screen started by the click before it.
        assertEquals(TuWenWenZhenSetting_Activity2.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(R.id.siren_relative).performClick();
        assertEquals(SiRenWenZhenSetting_Activity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(R.id.mianfei_relative).performClick();
        assertEquals(MianFeiWenZhenSetting_Activity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(R.id.mianfeidianhua_relative).performClick();
        assertEquals(MianFeiDianHuaSeeting_Activity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachServiceSavesItsPriceAndAmount() throws Exception {
        login();
        TuWenWenZhenSetting_Activity2 tuwen = Robolectric.buildActivity(TuWenWenZhenSetting_Activity2.class).setup().get();
        // price_ed holds the amount, shown on shichang_tv, and price_ed2 holds the price, shown on
        // pic_tv; here that is 20 messages at 30 for entry 1.
        enter(tuwen, R.id.shichang_tv, "price_ed", "20");
        enter(tuwen, R.id.pic_tv, "price_ed2", "30");
        assertEquals("20条", text(tuwen, R.id.shichang_tv));
        tuwen.findViewById(R.id.title_right_tv).performClick();
        waitForToast("设置成功");
        assertEquals("30", price("1").get("price").getAsString());
        assertEquals("20", price("1").get("num").getAsString());

        DianHuaWenZhenSetting_Activity phone = Robolectric.buildActivity(DianHuaWenZhenSetting_Activity.class).setup().get();
        enter(phone, R.id.shichang_tv, "price_ed", "15");
        enter(phone, R.id.pic_tv, "price_ed2", "50");
        phone.findViewById(R.id.title_right_tv).performClick();
        // No toast is checked for this screen, so the test waits for entry 2's row to appear.
        idleUntil(() -> price("2") != null);
        assertEquals("15", price("2").get("num").getAsString());

        YuanChengWenZhenSetting_Activity remote = Robolectric.buildActivity(YuanChengWenZhenSetting_Activity.class).setup().get();
        enter(remote, R.id.shichang_tv, "price_ed", "30");
        enter(remote, R.id.pic_tv, "price_ed2", "80.5");
        remote.findViewById(R.id.title_right_tv).performClick();
        idleUntil(() -> price("4") != null);
        assertEquals("80.5", price("4").get("price").getAsString());

        SiRenWenZhenSetting_Activity personal = Robolectric.buildActivity(SiRenWenZhenSetting_Activity.class).setup().get();
        // The personal service takes only a price, and confirming the popup saves it without the
        // title button.
        enter(personal, R.id.pic_tv, "price_ed2", "200");
        idleUntil(() -> price("9") != null);
        assertEquals("200", price("9").get("price").getAsString());

        MianFeiDianHuaSeeting_Activity freePhone = Robolectric.buildActivity(MianFeiDianHuaSeeting_Activity.class).setup().get();
        enter(freePhone, R.id.shichang_tv, "price_ed", "10");
        idleUntil(() -> price("8") != null);
        assertEquals("10", price("8").get("num").getAsString());
        // The free phone service stores its minutes as num, with a price of 0.
        assertEquals("0", price("8").get("price").getAsString());

        TuWenWenZhenSetting_Activity2 again = Robolectric.buildActivity(TuWenWenZhenSetting_Activity2.class).setup().get();
        // A fresh screen loads the saved row for entry 1, showing the price with 元 and the amount
        // with 条.
        idleUntil(() -> text(again, R.id.pic_tv).equals("30元"));
        assertEquals("20条", text(again, R.id.shichang_tv));
    }

    /** DianHuaWenZhenSetting_Activity:310, TuWenWenZhenSetting_Activity2:289 and YuanChengWenZhenSetting_Activity:328 put the saved price into the amount's editor */
    @Test
    public void aChangedPriceStaysInThePriceEditor() throws Exception {
        login();
        // Each seeded row has price 30 and amount 20, so the three screens open in change mode
        // with different values in the two editors.
        setPrice(1, "30", "20");
        setPrice(2, "30", "20");
        setPrice(4, "30", "20");
        for (Class<? extends Activity> screen : new Class[]{TuWenWenZhenSetting_Activity2.class, DianHuaWenZhenSetting_Activity.class, YuanChengWenZhenSetting_Activity.class}) {
            // Clears the last toast so that waitForToast cannot match the previous screen's 修改成功.
            ShadowToast.reset();
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            idleUntil(() -> text(activity, R.id.pic_tv).equals("30元"));
            enter(activity, R.id.pic_tv, "price_ed2", "35");
            activity.findViewById(R.id.title_right_tv).performClick();
            waitForToast("修改成功");
            // The screen's name is the assertion message, so a failure says which screen failed.
            assertEquals(screen.getSimpleName(), "20", editor(activity, "price_ed").getText().toString());
            assertEquals("35", editor(activity, "price_ed2").getText().toString());
        }
        // Only the last screen's row is checked on the server.
        assertEquals("35", price("4").get("price").getAsString());
        assertEquals("20", price("4").get("num").getAsString());
    }

    /** a screen whose price is left unset saves its amount, first as new and then as a change */
    @Test
    public void anAmountWithoutAPriceIsSavedAndThenChanged() throws Exception {
        login();
        String[] entries = {"1", "2", "4"};
        Class<? extends Activity>[] screens = new Class[]{TuWenWenZhenSetting_Activity2.class, DianHuaWenZhenSetting_Activity.class, YuanChengWenZhenSetting_Activity.class};
        for (int i = 0; i < screens.length; i++) {
            ShadowToast.reset();
            Activity activity = Robolectric.buildActivity(screens[i]).setup().get();
            enter(activity, R.id.shichang_tv, "price_ed", "25");
            // With no price entered, the first save still creates the row and reports 设置成功.
            activity.findViewById(R.id.title_right_tv).performClick();
            waitForToast("设置成功");
            // Clicking again on the same screen now finds the row and reports 修改成功 instead.
            activity.findViewById(R.id.title_right_tv).performClick();
            waitForToast("修改成功");
            assertEquals(screens[i].getSimpleName(), "25", price(entries[i]).get("num").getAsString());
        }
    }

    /** MianFeiWenZhenSetting_Activity:262-266 and 294-298 put the saved count into the duration editor and the duration into the count editor */
    @Test
    public void freeServicesKeepCountAndDurationInTheirOwnEditors() throws Exception {
        login();
        // Entry 3 is the free message count, shown on pic_tv with 条, and entry 8 is the free
        // minutes, shown on shichang_tv with 分钟.
        setPrice(3, "0", "5");
        setPrice(8, "0", "10");
        MianFeiWenZhenSetting_Activity free = Robolectric.buildActivity(MianFeiWenZhenSetting_Activity.class).setup().get();
        idleUntil(() -> text(free, R.id.pic_tv).equals("5条") && text(free, R.id.shichang_tv).equals("10分钟"));
        enter(free, R.id.pic_tv, "price_ed2", "6");
        // This screen saves when the popup is confirmed, with no title button.
        waitForToast("修改成功");
        assertEquals("6", editor(free, "price_ed2").getText().toString());
        assertEquals("10", editor(free, "price_ed").getText().toString());
        enter(free, R.id.shichang_tv, "price_ed", "15");
        idleUntil(() -> price("8").get("num").getAsString().equals("15"));
        // The server row and the editor are each awaited, since neither is asserted straight after
        // the confirm.
        idleUntil(() -> editor(free, "price_ed").getText().toString().equals("15"));
        assertEquals("6", editor(free, "price_ed2").getText().toString());
        // Changing the minutes leaves the count row for entry 3 at 6.
        assertEquals("6", price("3").get("num").getAsString());
    }

    @Test
    public void theFreeMinutesAndTheFreeMessageCountAreEachFirstSetOnTheirOwn() throws Exception {
        login();
        MianFeiWenZhenSetting_Activity free = Robolectric.buildActivity(MianFeiWenZhenSetting_Activity.class).setup().get();
        enter(free, R.id.shichang_tv, "price_ed", "10");
        waitForToast("设置成功");
        ShadowToast.reset();
        enter(free, R.id.pic_tv, "price_ed2", "4");
        // After the reset exactly one toast must appear, so the count is saved as a new row and is
        // not reported as a change to the minutes row.
        idleUntil(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals("4", price("3").get("num").getAsString());
        assertEquals("10", price("8").get("num").getAsString());
    }

    @Test
    public void aMalformedPriceIsRefused() throws Exception {
        login();
        SiRenWenZhenSetting_Activity personal = Robolectric.buildActivity(SiRenWenZhenSetting_Activity.class).setup().get();
        // A price with three decimals is refused with a toast, and nothing is saved for entry 9.
        enter(personal, R.id.pic_tv, "price_ed2", "1.234");
        waitForToast("价格格式有误");
        assertEquals(null, price("9"));
    }
}
