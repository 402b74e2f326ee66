/* Stand-in for the JMessage IM service (cn.jpush.im): a text message of a single conversation. */
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.api.BasicCallback;

/**
 * Only text content exists in this stub, while JMessage messages can also carry images, voice and
 * files.
 */
public class Message {

    final Conversation conversation;
    final UserInfo fromUser;
    final TextContent content;
    final long createTime;
    final MessageDirect direct;
    BasicCallback onSendComplete;

    Message(Conversation conversation, UserInfo fromUser, TextContent content, long createTime, MessageDirect direct) {
        this.conversation = conversation;
        this.fromUser = fromUser;
        this.content = content;
        this.createTime = createTime;
        this.direct = direct;
    }

    public TextContent getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public MessageDirect getDirect() {
        return direct;
    }

    public void setOnSendCompleteCallback(BasicCallback callback) {
        this.onSendComplete = callback;
    }
}
