/* Stand-in for the JMessage IM service (cn.jpush.im): a single conversation of the user logged in with one target. */
package cn.jpush.im.android.api.model;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.MessageDirect;

public class Conversation {

    final UserInfo owner;
    final UserInfo target;
    final List<Message> messages = new ArrayList<>();
    int unread;

    Conversation(UserInfo owner, UserInfo target) {
        this.owner = owner;
        this.target = target;
    }

    /** The conversation of the user logged in with userName of appKey (made if new); null when nobody is logged in. */
    public static Conversation createSingleConversation(String userName, String appKey) {
        return Store.conversation(JMessageClient.getMyInfo(), Store.user(userName, appKey), true);
    }

    public String getTitle() {
        return target.getUserName();
    }

    public String getTargetId() {
        return target.getUserName();
    }

    public String getTargetAppKey() {
        return target.getAppKey();
    }

    public Message createSendTextMessage(String text) {
        return new Message(this, owner, new TextContent(text), System.currentTimeMillis(), MessageDirect.send);
    }

    public List<Message> getAllMessage() {
        synchronized (Store.class) {
            return new ArrayList<>(messages);
        }
    }

    public Message getLatestMessage() {
        synchronized (Store.class) {
            return messages.isEmpty() ? null : messages.get(messages.size() - 1);
        }
    }

    public int getUnReadMsgCnt() {
        return unread;
    }

    public boolean resetUnreadCount() {
        unread = 0;
        return true;
    }
}
