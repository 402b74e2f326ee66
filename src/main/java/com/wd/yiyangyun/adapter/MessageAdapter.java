/*
 * Renders the message list for MessageList_Activity. Each row shows the message content, a source
 * label, a formatted time and an unread badge, and a row tap is reported back by position. Data
 * comes from the ArrayList given to the constructor. onCreateViewHolder inflates message_item into
 * a viewholderItem, and onBindViewHolder fills it. Registering the onClickItem callback through
 * setOnClickItem is optional, because the click handler checks for null first.
 */
package com.wd.yiyangyun.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wd.yiyangyun.R;
import com.wd.yiyangyun.activity.MessageList_Activity;
import com.wd.yiyangyun.bean.WeiDuMessage_Bean;
import com.wd.yiyangyun.utils.HcUtils;

import java.util.ArrayList;

public class MessageAdapter extends RecyclerView.Adapter {
    private final MessageList_Activity mMessageList_activity;
    private final ArrayList<WeiDuMessage_Bean.ResultBean> mMlist;
    private onClickItem mOnClickItem;

    public MessageAdapter(MessageList_Activity messageList_activity,  ArrayList<WeiDuMessage_Bean.ResultBean> mlist) {
        mMessageList_activity = messageList_activity;
        mMlist = mlist;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the root's layout params are kept.
        View inflate = LayoutInflater.from(mMessageList_activity).inflate(R.layout.message_item, parent, false);
        viewholderItem viewholderItem = new viewholderItem(inflate);
        return viewholderItem;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        viewholderItem viewholderItem = (MessageAdapter.viewholderItem) holder;
/*
       0 消息未读    1 消息已读
*/
        if (mMlist.get(position).getUnread()==0){
            viewholderItem.mNewxiaoxi_tv.setVisibility(View.VISIBLE);
        }else {
            viewholderItem.mNewxiaoxi_tv.setVisibility(View.GONE);
        }

        viewholderItem.mMessagetitle.setText(mMlist.get(position).getContent());
        // Type 0 gets the fixed system-message label. Any other type shows the entry's own title
        // as its source.
        if (mMlist.get(position).getType()==0){
            viewholderItem.mMessage_laiyuan.setText("系统消息");
        }else {
            viewholderItem.mMessage_laiyuan.setText(mMlist.get(position).getTitle());
        }
        long addTime = mMlist.get(position).getAddTime();
        // HcUtils.getTimeFormatText turns the stored add time into the displayed time text.
        viewholderItem.mTime_tv.setText(HcUtils.getTimeFormatText(mMlist.get(position).getAddTime()));
        viewholderItem.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickItem!=null){
                    // Taps made before a listener is set are ignored.
                    mOnClickItem.onClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the list directly, so the constructor needs a non-null list.
        return mMlist.size();
    }
    class viewholderItem extends RecyclerView.ViewHolder {

        private final ImageView mPhoto_img;
        private final TextView mMessage_laiyuan;
        private final TextView mMessagetitle;
        private final TextView mTime_tv;
        private final TextView mNewxiaoxi_tv;

        public viewholderItem(View itemView) {
            super(itemView);
            mPhoto_img = (ImageView) itemView.findViewById(R.id.photo_img);
            mMessage_laiyuan = (TextView) itemView.findViewById(R.id.message_laiyuan);
            mMessagetitle = (TextView) itemView.findViewById(R.id.messagetitle);
            mTime_tv = (TextView) itemView.findViewById(R.id.time_tv);
            mNewxiaoxi_tv = (TextView) itemView.findViewById(R.id.newxiaoxi_tv);
        }
    }

    /**
     * The host implements this callback to react to a tapped row. It receives the adapter position
     * that was bound to that row.
     */
    public interface onClickItem{
        void onClick(int position);

    }

    public void setOnClickItem(onClickItem onClickItem){
        mOnClickItem = onClickItem;
    }
}
