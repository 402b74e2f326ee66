/*
 * Checks the help and information screens: the help list and one answer, the about page's HTML
 * from the server, and two WebView pages. For the WebView pages the test only reads the loaded
 * URL, then downloads it with fetch to check its content. None of these tests log in.
 */
package com.wd.yiyangyun;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.wd.yiyangyun.activity.AboutUs_Activity;
import com.wd.yiyangyun.activity.BangZhuZhongXinInfo_Activity;
import com.wd.yiyangyun.activity.BangZhuZhongXin_Activity;
import com.wd.yiyangyun.activity.RegisterWeb_Activity;
import com.wd.yiyangyun.activity.YinSiZhengCe_Activity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** help centre, about us, privacy policy, service agreement */
public class HelpAndPagesTest extends AppTest {

    @Test
    public void helpCentreListsQuestionsAndOpensAnAnswer() throws Exception {
        BangZhuZhongXin_Activity list = Robolectric.buildActivity(BangZhuZhongXin_Activity.class).setup().get();
        RecyclerView recycler = list.findViewById(R.id.recy_id);
        // Row 1 is the second of three questions, and its click starts the detail screen with
        // helpId 2.
        clickRow(recycler, 1);
        assertEquals(3, recycler.getAdapter().getItemCount());
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(2, intent.getIntExtra("helpId", 0));

        BangZhuZhongXinInfo_Activity info = Robolectric.buildActivity(BangZhuZhongXinInfo_Activity.class, intent).setup().get();
        // The title is checked straight away, while the answer text is waited for because it
        // arrives later.
        assertEquals("忘记密码怎么办？", ((TextView) info.findViewById(R.id.title_name)).getText().toString());
        TextView answer = info.findViewById(R.id.text_tv);
        idleUntil(() -> answer.getText().toString().contains("用注册手机号获取验证码"));
    }

    @Test
    public void aboutUsShowsTheServersHtml() throws Exception {
        AboutUs_Activity activity = Robolectric.buildActivity(AboutUs_Activity.class).setup().get();
        TextView text = activity.findViewById(R.id.text_id);
        idleUntil(() -> text.getText().toString().contains("在线问诊、患者管理"));
        // The about text must be the server's HTML rendered as text, with no raw paragraph tags
        // left.
        assertTrue(!text.getText().toString().contains("<p>"));
    }

    @Test
    public void privacyPolicyAndAgreementAreTheServersPages() throws Exception {
        YinSiZhengCe_Activity privacy = Robolectric.buildActivity(YinSiZhengCe_Activity.class).setup().get();
        // The WebView itself does not run; only the URL it was asked to load is read from its
        // shadow and checked to start with the app.server system property.
        String url = shadowOf((WebView) privacy.findViewById(R.id.web_id)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(System.getProperty("app.server")));
        assertTrue(fetch(url).contains("隐私保护政策"));

        RegisterWeb_Activity agreement = Robolectric.buildActivity(RegisterWeb_Activity.class).setup().get();
        url = shadowOf((WebView) agreement.findViewById(R.id.web_id)).getLastLoadedUrl();
        assertTrue(fetch(url).contains("注册服务协议"));
    }

    private static String fetch(String url) throws Exception {
        // The \A delimiter makes the whole stream a single token, so next() returns the full page;
        // an empty body makes next() throw NoSuchElementException.
        try (InputStream in = new URL(url).openStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            return scanner.useDelimiter("\\A").next();
        }
    }
}
