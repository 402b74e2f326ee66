/*
 * Lists the logged-in user's conversations from the JMessage client and opens ChatActivity for the
 * one tapped. onResume reloads the list each time the screen shows, so unread counts cleared
 * inside ChatActivity appear on return. The activity and ConversationAdapter share mList by
 * reference. A tap travels from the row's listener through the onChick callback back to the
 * activity, which packs title, targetId and targetAppKey into the extras that ChatActivity reads.
 */
package com.wd.yiyangyun.chat.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wd.yiyangyun.R;
import com.wd.yiyangyun.base.BaseActivity;
import com.wd.yiyangyun.chat.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

/**
 * 会话列表：医生的单聊会话，点击进入 ChatActivity
 */
public class MainActivity extends BaseActivity {

    private ImageView mBack;
    private TextView mName;
    private RecyclerView mRecy_id;
    private TextView mWuneirong_tv;
    /**
     * Final and shared with the adapter, so updates clear and refill it in place.
     */
    private final List<Conversation> mList = new ArrayList<>();
    private ConversationAdapter mAdapter;

    @Override
    protected Activity provideBindView() {
        return this;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_chat_main;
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
        mName.setText("消息");
        mRecy_id = findViewById(R.id.recy_id);
        mWuneirong_tv = findViewById(R.id.wuneirong_tv);
        mRecy_id.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ConversationAdapter(mList);
        mRecy_id.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
        super.initListener();
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Relies on initViews having created mAdapter and mBack before this runs.
        mAdapter.setOnChick(new ConversationAdapter.onChick() {
            @Override
            public void onClick(int position) {
                Conversation conversation = mList.get(position);
                Intent intent = new Intent(MainActivity.this, ChatActivity.class);
                // These three extras match the keys ChatActivity reads. No patientId is passed, so
                // messages sent after opening a chat this way carry no patient extra.
                intent.putExtra("conv_title", conversation.getTitle());
                intent.putExtra("targetId", conversation.getTargetId());
                intent.putExtra("targetAppKey", conversation.getTargetAppKey());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        List<Conversation> list = JMessageClient.getConversationList();
        // A null list is treated as the chat service not being logged in. The toast shows, but the
        // list is still cleared below so that stale rows do not remain.
        if (list == null) {
            ToastUtil.shortToast(this, "聊天服务未登录，请稍后重试");
        }
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        // The empty hint shows both for a null list and for a logged-in user with no
        // conversations; only the null case also gets the toast.
        mWuneirong_tv.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 会话：对方、最后一条消息、未读数
     */
    static class ConversationAdapter extends RecyclerView.Adapter<ConversationAdapter.ViewHolder> {

        private final List<Conversation> mList;
        private onChick mOnChick;

        ConversationAdapter(List<Conversation> list) {
            this.mList = list;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.conversation_item, viewGroup, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
            Conversation conversation = mList.get(position);
            Message latest = conversation.getLatestMessage();
            int unread = conversation.getUnReadMsgCnt();
            // The unread suffix appears only for a positive count: 3 gives the title followed by
            // （3条未读）, while 0 shows the bare title.
            holder.mName_tv.setText(conversation.getTitle() + (unread > 0 ? "（" + unread + "条未读）" : ""));
            // A conversation with no messages shows empty text instead of failing on a null latest
            // message.
            holder.mContent_tv.setText(latest == null ? "" : latest.getContent().getText());
            // A new listener is set on each bind and captures that bind's position; it does
            // nothing until setOnChick has supplied a callback.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnChick != null) {
                        mOnChick.onClick(position);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        void setOnChick(onChick onChick) {
            this.mOnChick = onChick;
        }

        interface onChick {
            void onClick(int position);
        }

        static class ViewHolder extends RecyclerView.ViewHolder {
            private final TextView mName_tv;
            private final TextView mContent_tv;

            ViewHolder(@NonNull View itemView) {
                super(itemView);
                mName_tv = (TextView) itemView.findViewById(R.id.name_tv);
                mContent_tv = (TextView) itemView.findViewById(R.id.content_tv);
            }
        }
    }
}
