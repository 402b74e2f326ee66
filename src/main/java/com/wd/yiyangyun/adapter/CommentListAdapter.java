/*
 * Feeds a ListView of comments, each row showing the poster's avatar, name, role, relative time
 * and text, plus a nested list of replies. getView binds a row, appends any replies staged by
 * commentMoreBeans to the comment at selectPosition, and then either builds a ReplyCommentAdapter
 * for the replies when the comment's isShow flag is set or hides them. Taps are reported through
 * onButtonClickListener with an action code and long presses through OnDeleteClickListener. A
 * reply posted by the logged-in doctor can be deleted after a confirm dialog by requestDelete,
 * which updates the local lists and redraws.
 */
package com.wd.yiyangyun.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.mylhyl.circledialog.CircleDialog;
import com.wd.yiyangyun.R;
import com.wd.yiyangyun.app.DoctorBaseAppliction;
import com.wd.yiyangyun.bean.CodeMsgBean;
import com.wd.yiyangyun.bean.CommentBean;
import com.wd.yiyangyun.okutils.DoctorNetService;
import com.wd.yiyangyun.okutils.NetWorkRequestInterface;
import com.wd.yiyangyun.utils.AdapterUtility;
import com.wd.yiyangyun.utils.HcUtils;
import com.wd.yiyangyun.utils.SetHeight;
import com.wd.yiyangyun.utils.ToastUtils;
import com.wd.yiyangyun.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentListAdapter extends BaseAdapter {
    /**
     * Caches a comment row's views; it is stored as the row view's tag so recycled rows skip
     * findViewById.
     */
    public static class ViewHolder {
        public View rootView;
        public ImageView publisher_iv;//评论人头像
        public TextView type_tv;//身份："医生" / "患者"
        public TextView publisher_tv;//发表评论的人
        public TextView content_tv;//评论内容
        public TextView time_tv;//评论时间
        public TextView zan_count_tv;//"点赞数"
        public ImageView zan_iv;//赞
        public LinearLayout comment_ll;//点击进入回复
        public LinearLayout zhankai_tv;
        public LinearLayout shouqi_tv;
        public MyListView replycomment_list;//评论列表

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.publisher_iv = (ImageView) rootView.findViewById(R.id.publisher_iv);
            this.publisher_tv = (TextView) rootView.findViewById(R.id.publisher_tv);
            this.content_tv = (TextView) rootView.findViewById(R.id.content_tv);
            this.zan_count_tv = (TextView) rootView.findViewById(R.id.zan_count_tv);
            this.comment_ll = (LinearLayout) rootView.findViewById(R.id.comment_ll);
            this.zhankai_tv = (LinearLayout) rootView.findViewById(R.id.zhankai_tv);
            this.shouqi_tv = (LinearLayout) rootView.findViewById(R.id.shouqi_tv);
            this.replycomment_list = (MyListView) rootView.findViewById(R.id.replycomment_list);
            this.type_tv = (TextView) rootView.findViewById(R.id.type_tv);
            this.zan_iv = (ImageView) rootView.findViewById(R.id.zan_iv);
            this.time_tv = (TextView) rootView.findViewById(R.id.time_tv);
        }
    }

    /**
     * Replies staged by commentMoreBeans; the field stays non-null only until the next getView
     * appends them.
     */
    List<CommentBean.ResultBean.CommentListBean.CommentMoreBean> commentMoreBeanList;

    private List<CommentBean.ResultBean.CommentListBean> mDatas;
    private Context mContext;
    private OnDeleteClickListener onDeleteClickListener;
    private onButtonClickListener onButtonClickListener;

    /**
     * Holder of the row most recently bound by getView. It is shared across rows and read by
     * requestDelete's callback.
     */
    private ViewHolder viewHolder;
    /**
     * Nested adapter created for the most recently bound expanded row; requestDelete refreshes
     * this instance.
     */
    private ReplyCommentAdapter replyCommentAdapter;

    public CommentListAdapter(Context mContext, List<CommentBean.ResultBean.CommentListBean> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
    }

    private List<CommentBean.ResultBean.CommentListBean.CommentMoreBean> commentMoreBeans;
    /**
     * Index of the comment that staged replies are appended to.
     */
    private int selectPosition;

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null here and 0 for ids at every position, so rows are reached only through
        // mDatas.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int i, View converView, ViewGroup viewGroup) {


        // A null converView means no recycled row is available, so one is inflated and its holder
        // stored as the tag; otherwise the tag already holds the holder from that inflation.
        if (converView == null) {
            converView = View.inflate(mContext, R.layout.item_comment, null);
            viewHolder = new ViewHolder(converView);
            converView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) converView.getTag();

        }
        viewHolder.time_tv.setText(HcUtils.getTimeFormatText(mDatas.get(i).getCreateTime()));
        viewHolder.publisher_tv.setText(mDatas.get(i).getLoginName());
        viewHolder.content_tv.setText(mDatas.get(i).getContent());
        Glide.with(mContext).load(mDatas.get(i).getPhotoUrl()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(viewHolder.publisher_iv);

        // Action code 0 for a tap on the comment body; the zan icon below sends the same code.
        viewHolder.comment_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onButtonClickListener.onClick(0, i);
            }
        });
        viewHolder.comment_ll.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so no click fires after it.
                onDeleteClickListener.onDeleteClick(i);

                return true;
            }
        });
        //当前posterType： 1：医生；2：患者
        if (mDatas.get(i).getPosterType() == 1) {
            viewHolder.type_tv.setText("医生");
        }
        // A posterType other than 1 or 2 sets no text, so type_tv keeps whatever the row already
        // showed.
        if (mDatas.get(i).getPosterType() == 2) {
            viewHolder.type_tv.setText("患者");
        }

        // The pending replies are appended only once because commentMoreBeanList is cleared right
        // after. A comment without replies gets a new reply list first.
        if (commentMoreBeanList != null) {
            // Uses selectPosition, not i, so the first row drawn after staging appends the replies
            // to the selected comment, whichever row that is.
            commentMoreBeans = mDatas.get(selectPosition).getCommentMore();
            if (commentMoreBeans == null) {
                commentMoreBeans = new ArrayList<>();
                mDatas.get(selectPosition).setCommentMore(commentMoreBeans);
            }
            commentMoreBeans.addAll(commentMoreBeanList);
            commentMoreBeanList = null;
        }


        // zhankai_tv shows only when the comment has at least one reply; the branches below set it
        // again.
        if (mDatas.get(i).getCommentMore() != null && mDatas.get(i).getCommentMore().size() > 0) {
            viewHolder.zhankai_tv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.zhankai_tv.setVisibility(View.GONE);

        }
        //点赞的点击事件
        final ViewHolder finalViewHolder = viewHolder;
        viewHolder.zan_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onButtonClickListener.onClick(0, i);
            }
        });
        // Code 1 for a tap on zhankai_tv.
        viewHolder.zhankai_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onButtonClickListener.onClick(1, i);
            }
        });
        final ViewHolder finalViewHolder1 = viewHolder;
        // Code 2 for a tap on shouqi_tv.
        viewHolder.shouqi_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onButtonClickListener.onClick(2, i);
            }
        });

        // isShow selects the expanded state, in which the nested list and shouqi_tv show and
        // zhankai_tv is hidden; otherwise the nested list and shouqi_tv are hidden.
        if (mDatas.get(i).isShow()) {

            finalViewHolder.zhankai_tv.setVisibility(View.GONE);

            //展开评论
            replyCommentAdapter = new ReplyCommentAdapter(mContext, mDatas.get(i).getCommentMore());

            // A new ReplyCommentAdapter is built on every bind of an expanded row, over this
            // comment's reply list.
            finalViewHolder.replycomment_list.setAdapter(replyCommentAdapter);
            AdapterUtility.setListViewHeightBasedOnChildren(finalViewHolder.replycomment_list);
            SetHeight.setListViewHeightBasedOnChildren(finalViewHolder.replycomment_list, replyCommentAdapter);
            finalViewHolder.replycomment_list.setVisibility(View.VISIBLE);
            finalViewHolder.shouqi_tv.setVisibility(View.VISIBLE);

            replyCommentAdapter.setOnDeleteClickListener(new ReplyCommentAdapter.OnDeleteClickListener() {
                @Override
                public void onDeleteClick(int position1) {

                    // The logged-in doctor's id, stored as DoctorId.
                    int userID = Integer.parseInt(DoctorBaseAppliction.spUtil.getString("DoctorId", ""));

                    // Only replies whose poster id equals the stored doctor id get the confirm
                    // dialog; any other reply only shows a toast.
                    if (mDatas.get(i).getCommentMore().get(position1).getPosterID() == userID) {
                        showAffirmDialog("提示", "确认删除该评论", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // Runs only after the positive button is pressed, and passes both
                                // the comment index and the reply index.
                                requestDelete(i, position1, mDatas.get(i).getCommentMore());

                            }
                        });

                    } else {

                        ToastUtils.shortToast(mContext, "你无法删除该评论");

                    }
                }
            });

            // An expanded comment with no replies hides shouqi_tv as well.
            if (mDatas.get(i).getCommentMore() == null || mDatas.get(i).getCommentMore().size() <= 0) {
                viewHolder.shouqi_tv.setVisibility(View.GONE);
            }

            replyCommentAdapter.notifyDataSetChanged();
        } else {

            finalViewHolder1.replycomment_list.setVisibility(View.GONE);
            finalViewHolder1.shouqi_tv.setVisibility(View.GONE);
            // zhankai_tv is made visible here, then hidden again below when the comment has no
            // replies.
            finalViewHolder.zhankai_tv.setVisibility(View.VISIBLE);
            if (mDatas.get(i).getCommentMore() != null && mDatas.get(i).getCommentMore().size() > 0) {
                viewHolder.zhankai_tv.setVisibility(View.VISIBLE);
            } else {
                viewHolder.zhankai_tv.setVisibility(View.GONE);
            }
        }

        return converView;
    }

    /**
     * Stages a reply list for the comment at selectPosition. getView appends it on its next run,
     * so the caller must trigger a redraw. Always returns null.
     */
    public List<CommentBean.ResultBean.CommentListBean.CommentMoreBean> commentMoreBeans(List<CommentBean.ResultBean.CommentListBean.CommentMoreBean> commentMoreBeans, int selectPosition) {

        this.commentMoreBeanList = commentMoreBeans;
        this.selectPosition = selectPosition;
        return null;

    }


    /**
     * 回复评论的删除
     */
    private void requestDelete(final int iPosition, final int position, List<CommentBean.ResultBean.CommentListBean.CommentMoreBean> comment) {

        // The request carries only the reply's id, under the key commentID.
        Map<String, Object> map = new HashMap<>();
        map.put("commentID", comment.get(position).getId());

        DoctorNetService.requestForGetPassword(
                "http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=deleteMyBBSComment&data=",
                map, new NetWorkRequestInterface() {
                    @Override
                    public void onNext(Object object) {
                        // The response is cast to CodeMsgBean and its message is shown, and then
                        // the reply at position is removed from the local list.
                        CodeMsgBean bean = (CodeMsgBean) object;

                        ToastUtils.shortToast(mContext, bean.getMsg());
                        mDatas.get(iPosition).getCommentMore().remove(position);

                        //判断删除完最后一个回复
                        if (mDatas.get(iPosition).getCommentMore().size() <= 0) {

                            // When that was the last reply, both controls on the shared viewHolder
                            // are hidden.
                            viewHolder.zhankai_tv.setVisibility(View.GONE);
                            viewHolder.shouqi_tv.setVisibility(View.GONE);
                        }

                        // Both adapters are refreshed, so the nested list and the outer rows are
                        // rebound from the updated data.
                        replyCommentAdapter.notifyDataSetChanged();
                        // 更新当前数据
                        notifyDataSetChanged();
                    }

                    // Errors are ignored: no message is shown and the reply stays in the list.
                    @Override
                    public void onError(Throwable e) {

                    }

                });


    }

    @SuppressLint("ResourceAsColor")
    public void showAffirmDialog(String title, String text, View.OnClickListener onClickListener) {

        // mContext must be a FragmentActivity, or this cast throws ClassCastException.
        new CircleDialog.Builder((FragmentActivity) mContext)
                .setTitle(title)
                .setText(text)
                .setTextColor(R.color.text_color)
                .setPositive("确定", onClickListener)
                .setNegative("取消", null)
                .setWidth(0.7F)
                .setMaxHeight(0.4F)
                .show();
    }

    /**
     * 删除的内部接口
     */
    public interface OnDeleteClickListener {
        public void onDeleteClick(int pisition);
    }

    /**
     * Must be set before a comment is long-pressed, since that handler calls this listener
     * directly.
     */
    public void setOnDeleteClickListener(OnDeleteClickListener onDeleteClickListener) {
        this.onDeleteClickListener = onDeleteClickListener;
    }

    /**
     * i is the action code (0 for the comment body or zan icon, 1 for zhankai_tv, 2 for shouqi_tv)
     * and position is the comment index.
     */
    public interface onButtonClickListener {
        public void onClick(int i, int position);
    }

    /**
     * Must be set before any row is tapped, because the click handlers call it directly.
     */
    public void setOnButtonClickListener(onButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }
}
