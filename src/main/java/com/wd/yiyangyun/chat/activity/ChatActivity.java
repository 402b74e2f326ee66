/*
 * Shows and sends text messages in one single conversation through the JMessage client. initData
 * resolves the conversation from the target extras, reusing a stored one or creating it. It stops
 * early with a toast when the target is missing or no user is logged in, which leaves
 * mConversation null. onResume and each successful send call refreshMessages, which clears the
 * unread count and refills the shared mList from the conversation. sendText and refreshMessages
 * both check mConversation first, so the screen does nothing when setup failed.
 */
package com.wd.yiyangyun.chat.activity;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.wd.yiyangyun.R;
import com.wd.yiyangyun.base.BaseActivity;
import com.wd.yiyangyun.chat.utils.ToastUtil;
import com.wd.yiyangyun.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.api.BasicCallback;

/**
 * 单聊：extras conv_title（标题）、targetId（对方极光账号）、targetAppKey、patientId（可无，随消息带给患者端）
 */
public class ChatActivity extends BaseActivity {

    private ImageView mBack;
    private TextView mName;
    private RecyclerView mChat_recy;
    private EditText mChat_input_et;
    private Button mChat_send_bt;
    /**
     * Final and shared by reference with MessageAdapter, so it is refilled in place.
     */
    private final List<Message> mList = new ArrayList<>();
    private MessageAdapter mAdapter;
    /**
     * Null until initData resolves it; if it is still null afterwards, setup stopped early.
     */
    private Conversation mConversation;
    private String mTargetId;
    private String mTargetAppKey;
    /**
     * Optional; when it is null, no extra is attached to sent messages.
     */
    private String mPatientId;

    @Override
    protected Activity provideBindView() {
        return this;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    public Context context() {
        return this;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mBack = findViewById(R.id.title_back);
        mName = findViewById(R.id.title_name);
        mBack.setVisibility(View.VISIBLE);
        mName.setText(getIntent().getStringExtra("conv_title"));
        mChat_recy = findViewById(R.id.chat_recy);
        mChat_input_et = findViewById(R.id.chat_input_et);
        mChat_send_bt = findViewById(R.id.chat_send_bt);
        mChat_recy.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MessageAdapter(mList);
        mChat_recy.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        mTargetId = getIntent().getStringExtra("targetId");
        mTargetAppKey = getIntent().getStringExtra("targetAppKey");
        mPatientId = getIntent().getStringExtra("patientId");
        if (mTargetId == null || mTargetId.isEmpty()) {
            ToastUtil.shortToast(this, "数据有误");
            return;
        }
        if (JMessageClient.getMyInfo() == null) {
            ToastUtil.shortToast(this, "聊天服务未登录，请稍后重试");
            return;
        }
        // Reuses the stored conversation when one exists, so earlier messages show, and creates
        // one only when the lookup returns null.
        mConversation = JMessageClient.getSingleConversation(mTargetId, mTargetAppKey);
        if (mConversation == null) {
            mConversation = Conversation.createSingleConversation(mTargetId, mTargetAppKey);
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Relies on initViews having run first, because mBack and mChat_send_bt are assigned
        // there.
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mChat_send_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to the screen, so messages that arrived while it was hidden
        // appear.
        refreshMessages();
    }

    private void sendText() {
        // The text is trimmed, so input made only of spaces counts as empty and is rejected below.
        String text = mChat_input_et.getText().toString().trim();
        if (mConversation == null) {
            ToastUtil.shortToast(this, "聊天服务未登录，请稍后重试");
            return;
        }
        if (text.isEmpty()) {
            ToastUtil.shortToast(this, "请输入消息内容");
            return;
        }
        Message message = mConversation.createSendTextMessage(text);
        // The patient id travels as a string extra inside the message content, and only when the
        // screen was opened with one.
        if (mPatientId != null) {
            message.getContent().setStringExtra("patientId", mPatientId);
        }
        message.setOnSendCompleteCallback(new BasicCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage) {
                // Only a response code of 0 counts as success: the input is cleared and the list
                // reloaded so the new message shows. On failure the text stays in the box for
                // another try.
                if (responseCode == 0) {
                    mChat_input_et.setText("");
                    refreshMessages();
                } else {
                    LogUtil.e("--------发送失败" + responseMessage);
                    ToastUtil.shortToast(ChatActivity.this, "发送失败，请稍后重试");
                }
            }
        });
        JMessageClient.sendMessage(message);
    }

    private void refreshMessages() {
        if (mConversation == null) {
            return;
        }
        // Clearing the unread count here lets the conversation list show this chat without an
        // unread suffix after it has been opened.
        mConversation.resetUnreadCount();
        mList.clear();
        // The adapter holds this same list, so notifyDataSetChanged is enough to redraw it. With
        // 12 messages, the view then scrolls to position 11.
        mList.addAll(mConversation.getAllMessage());
        mAdapter.notifyDataSetChanged();
        if (!mList.isEmpty()) {
            mChat_recy.scrollToPosition(mList.size() - 1);
        }
    }

    /**
     * 消息：自己发的靠右，对方发的靠左
     */
    static class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {

        private final List<Message> mList;

        MessageAdapter(List<Message> list) {
            this.mList = list;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.chat_item, viewGroup, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            Message message = mList.get(position);
            // Direction decides the side: sent messages get the send background and END gravity,
            // received ones the receive background and START gravity.
            boolean send = message.getDirect() == MessageDirect.send;
            holder.mMsg_tv.setText(message.getContent().getText());
            holder.mMsg_tv.setBackgroundResource(send ? R.drawable.chat_send_bg : R.drawable.chat_receive_bg);
            ((android.widget.LinearLayout) holder.itemView).setGravity(send ? Gravity.END : Gravity.START);
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        static class ViewHolder extends RecyclerView.ViewHolder {
            private final TextView mMsg_tv;

            ViewHolder(@NonNull View itemView) {
                super(itemView);
                mMsg_tv = (TextView) itemView.findViewById(R.id.msg_tv);
            }
        }
    }
}
