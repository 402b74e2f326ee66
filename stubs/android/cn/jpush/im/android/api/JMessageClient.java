/* Stand-in for the JMessage IM service (cn.jpush.im, JPush's chat SDK), which is not rebuilt: accounts and single
 * text conversations kept in memory for the process, callbacks on the main thread as the SDK gives them. */
package cn.jpush.im.android.api;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.List;

import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.Store;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

public class JMessageClient {

    private static UserInfo myInfo;

    public static void login(String userName, String password, BasicCallback callback) {
        if (userName == null || userName.isEmpty()) {
            post(callback, 801003, "user not exist");
            return;
        }
        // Unlike JMessage, which refuses a user name that was never registered, this stub makes
        // the account here, and its first login sets the password.
        UserInfo user = Store.user(userName, "");
        if (!Store.login(user, password)) {
            post(callback, 801004, "invalid password");
            return;
        }
        myInfo = user;
        post(callback, 0, "Success");
    }

    public static void logout() {
        myInfo = null;
    }

    /** The account logged in, or null. */
    public static UserInfo getMyInfo() {
        return myInfo;
    }

    public static void updateUserAvatar(File avatar, BasicCallback callback) {
        if (myInfo == null) {
            post(callback, 871300, "user not login");
        } else if (avatar == null || !avatar.exists()) {
            post(callback, 871301, "invalid avatar file");
        } else {
            Store.setAvatar(myInfo, avatar.getAbsolutePath());
            post(callback, 0, "Success");
        }
    }

    /** The conversation with userName of appKey, or null when there is none yet (or nobody is logged in). */
    public static Conversation getSingleConversation(String userName, String appKey) {
        return myInfo == null ? null : Store.find(myInfo, userName, appKey);
    }

    public static List<Conversation> getConversationList() {
        return myInfo == null ? null : Store.conversationsOf(myInfo);
    }

    public static void sendMessage(Message message) {
        BasicCallback callback = Store.sendCallback(message);
        if (myInfo == null || Store.conversationOf(message) == null) {
            post(callback, 871300, "user not login");
            return;
        }
        Store.deliver(message);
        post(callback, 0, "Success");
    }

    private static void post(final BasicCallback callback, final int code, final String msg) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(code, msg);
            }
        });
    }
}
