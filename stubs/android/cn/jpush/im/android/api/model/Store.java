/* Stand-in for the JMessage IM service (cn.jpush.im): the accounts and messages, kept in memory for the process. */
package cn.jpush.im.android.api.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.jpush.im.android.api.enums.MessageDirect;

public final class Store {

    private static final Map<String, UserInfo> users = new LinkedHashMap<>();
    private static final Map<String, Conversation> conversations = new LinkedHashMap<>();

    private Store() {
    }

    /** The account userName (made if new: the app's server registers accounts, which this stand-in doesn't see). */
    public static synchronized UserInfo user(String userName, String appKey) {
        for (UserInfo u : users.values()) {
            if (u.getUserName().equals(userName) && (appKey == null || appKey.isEmpty() || appKey.equals(u.getAppKey()) || u.getAppKey().isEmpty())) {
                return u;
            }
        }
        UserInfo u = new UserInfo(userName, appKey == null ? "" : appKey);
        users.put(appKey + "/" + userName, u);
        return u;
    }

    /** Checks the password; the first login of an account sets it. */
    public static synchronized boolean login(UserInfo user, String password) {
        if (user.password == null) {
            user.password = password;
        }
        return user.password.equals(password);
    }

    public static void setAvatar(UserInfo user, String path) {
        user.avatar = path;
    }

    static synchronized Conversation conversation(UserInfo owner, UserInfo target, boolean create) {
        if (owner == null) {
            return null;
        }
        String key = owner.getUserName() + ">" + target.getUserName();
        Conversation c = conversations.get(key);
        if (c == null && create) {
            c = new Conversation(owner, target);
            conversations.put(key, c);
        }
        return c;
    }

    public static synchronized Conversation find(UserInfo owner, String userName, String appKey) {
        return conversation(owner, user(userName, appKey), false);
    }

    public static synchronized List<Conversation> conversationsOf(UserInfo owner) {
        List<Conversation> list = new ArrayList<>();
        for (Conversation c : conversations.values()) {
            if (c.owner == owner) {
                list.add(c);
            }
        }
        return list;
    }

    /** Stores the message in the sender's conversation and delivers it to the target's conversation. */
    public static synchronized void deliver(Message message) {
        Conversation from = message.conversation;
        from.messages.add(message);
        Conversation to = conversation(from.target, from.owner, true);
        to.messages.add(new Message(to, message.fromUser, message.content, message.createTime, MessageDirect.receive));
        to.unread++;
    }

    public static cn.jpush.im.api.BasicCallback sendCallback(Message message) {
        return message.onSendComplete;
    }

    public static Conversation conversationOf(Message message) {
        return message.conversation;
    }
}
