/*
 * Tests the chat screen and the conversation list with JMessageClient. It logs in as the doctor to
 * send, as the patient to check receipt and reply, and as the doctor again to find the
 * conversation and reopen it.
 */
package com.wd.yiyangyun;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.wd.yiyangyun.app.DoctorBaseAppliction;
import com.wd.yiyangyun.chat.activity.ChatActivity;
import com.wd.yiyangyun.chat.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.api.BasicCallback;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** chat with a patient through the JMessage stand-in, and the list of conversations */
public class ChatTest extends AppTest {

    private static void loginJMessage(String userName) throws Exception {
        // A one-element array lets the callback store the response code for the wait below, which
        // fails the test if login never reports 0.
        final int[] code = {-1};
        JMessageClient.login(userName, "secret", new BasicCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage) {
                code[0] = responseCode;
            }
        });
        idleUntil(() -> code[0] == 0);
    }

    private static void send(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.chat_input_et)).setText(text);
        chat.findViewById(R.id.chat_send_bt).performClick();
    }

    @Test
    public void doctorChatsWithAPatientAndFindsTheConversationInTheList() throws Exception {
        loginJMessage("doctor_chat_1");
        Intent intent = new Intent().putExtra("conv_title", "王芳").putExtra("targetId", "patient_101_chat")
                .putExtra("targetAppKey", DoctorBaseAppliction.JMAppKey_PATIENT).putExtra("patientId", "101");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        // An empty message is refused with a toast before anything is sent.
        send(chat, "");
        waitForToast("请输入消息内容");
        send(chat, "您好，请描述一下症状");
        RecyclerView messages = chat.findViewById(R.id.chat_recy);
        idleUntil(() -> messages.getAdapter().getItemCount() == 1);
        // Sending clears the input field.
        assertEquals("", ((EditText) chat.findViewById(R.id.chat_input_et)).getText().toString());

        // the patient receives it, with the patient id, and answers
        loginJMessage("patient_101_chat");
        // From the patient's side, the conversation is keyed by the doctor's user name and the
        // doctor app key.
        Conversation patientSide = JMessageClient.getSingleConversation("doctor_chat_1", DoctorBaseAppliction.JMAppKey_DOCTOR);
        Message received = patientSide.getLatestMessage();
        assertEquals(MessageDirect.receive, received.getDirect());
        assertEquals("您好，请描述一下症状", received.getContent().getText());
        // The patientId passed to the chat screen travels with the message as a string extra.
        assertEquals("101", received.getContent().getStringExtra("patientId"));
        JMessageClient.sendMessage(patientSide.createSendTextMessage("胸闷两周了"));
        loginJMessage("doctor_chat_1");

        MainActivity list = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView conversations = list.findViewById(R.id.recy_id);
        // The doctor's list holds a single conversation for both messages.
        assertEquals(1, conversations.getAdapter().getItemCount());
        clickRow(conversations, 0);
        Intent reopen = shadowOf(list).getNextStartedActivity();
        assertEquals("patient_101_chat", reopen.getStringExtra("targetId"));
        ChatActivity again = Robolectric.buildActivity(ChatActivity.class, reopen).setup().get();
        List<Message> all = JMessageClient.getSingleConversation("patient_101_chat", DoctorBaseAppliction.JMAppKey_PATIENT).getAllMessage();
        // The reopened screen lists both messages, and the stored conversation holds the patient's
        // reply second.
        assertEquals(2, ((RecyclerView) again.findViewById(R.id.chat_recy)).getAdapter().getItemCount());
        assertEquals("胸闷两周了", all.get(1).getContent().getText());
    }

    @Test
    public void chatWithoutJMessageLoginSaysSo() throws Exception {
        // While logged out, the screen warns when it opens and again when a message is sent.
        JMessageClient.logout();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("targetId", "patient_9_x")).setup().get();
        waitForToast("聊天服务未登录，请稍后重试");
        // Clears the first warning so the second wait needs a new toast from the send.
        ShadowToast.reset();
        send(chat, "在吗");
        waitForToast("聊天服务未登录，请稍后重试");
    }
}
