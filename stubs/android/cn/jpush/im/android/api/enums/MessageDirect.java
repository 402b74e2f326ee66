/* Stand-in for the JMessage IM service (cn.jpush.im): whether a message was sent or received by the user logged in. */
package cn.jpush.im.android.api.enums;

public enum MessageDirect {
    send, receive
}
