/*
 * Renders a list of video comments, each row showing its author, avatar, time, a doctor/patient
 * label and an expandable nested list of replies shown through VideoReplyCommentAdapter. Taps and
 * long presses are passed to host callbacks, while deleting a reply runs locally: the reply's
 * owner check, a confirmation dialog, a network delete, then a refresh. Replies fetched elsewhere
 * are handed in through commentMoreBeans(...) and merged into the chosen comment on the next
 * getView pass. The row and reply indices picked for deletion are held in fields between the long
 * press, the dialog click and the network reply.
 */
package com.wd.yiyangyun.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.mylhyl.circledialog.CircleDialog;
import com.wd.yiyangyun.R;
import com.wd.yiyangyun.app.DoctorBaseAppliction;
import com.wd.yiyangyun.bean.CodeMsgBean;
import com.wd.yiyangyun.bean.VideoCommentBean;
import com.wd.yiyangyun.okutils.DoctorNetService;
import com.wd.yiyangyun.okutils.NetWorkRequestInterface;
import com.wd.yiyangyun.utils.AdapterUtility;
import com.wd.yiyangyun.utils.HcUtils;
import com.wd.yiyangyun.utils.LogUtil;
import com.wd.yiyangyun.utils.SetHeight;
import com.wd.yiyangyun.utils.ToastUtils;
import com.wd.yiyangyun.view.CreateUserDialog2;
import com.wd.yiyangyun.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoCommentListAdapter extends BaseAdapter {
    /**
     * Holds the holder of whichever row getView bound most recently; requestDelete later changes
     * visibility through this same reference.
     */
    private ViewHolder viewHolder;
    private VideoReplyCommentAdapter replyCommentAdapter;
    private Activity mContext;
    private List<VideoCommentBean.ResultBean.CommentListBean> mDatas;
    /**
     * Row index of the comment whose reply is being deleted, set just before the confirmation
     * dialog opens and read again in the dialog click and the network callback.
     */
    private int iPosition;
    /**
     * Index of the reply to delete within that comment's reply list.
     */
    private int delPosition;

    public VideoCommentListAdapter(Activity context, List<VideoCommentBean.ResultBean.CommentListBean> datas) {
        mContext = context;
        mDatas = datas;



    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // Recycled rows reuse the holder stored in the tag, so every view the row shows must be
        // set again below or it keeps the previous row's state.
        if (view == null) {
            view = View.inflate(mContext, R.layout.item_video_comment, null);
            viewHolder = new VideoCommentListAdapter.ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (VideoCommentListAdapter.ViewHolder) view.getTag();
        }

        viewHolder.time_tv.setText(HcUtils.getTimeFormatText(mDatas.get(i).getCreateTime()));
        viewHolder.publisher_tv.setText(mDatas.get(i).getLoginName());

        viewHolder.publisher_tv.setText(mDatas.get(i).getLoginName());
        viewHolder.content_tv.setText(mDatas.get(i).getContent());

        Glide.with(mContext).load(mDatas.get(i).getPhotoUrl()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(viewHolder.publisher_iv);

        // Long press on a top-level comment goes straight to the host callback, so
        // setOnDeleteClickListener must have been called before any long press or this throws a
        // NullPointerException.
        viewHolder.comment_ll.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onDeleteClickListener.onDeleteClick(i);
                return true;
            }
        });
        // posterType 1 labels the author as a doctor and 2 as a patient; any other value leaves
        // the label with whatever text the recycled row last held.
        if (mDatas.get(i).getPosterType() == 1) {
            viewHolder.type_tv.setText("医生");
        }
        if (mDatas.get(i).getPosterType() == 2) {
            viewHolder.type_tv.setText("患者");
        }

        // A pending batch from commentMoreBeans(...) is appended to the replies of the comment at
        // selectPosition, not row i, creating that list if it is null; clearing the field
        // afterwards makes the merge run only once.
        if (commentMoreBeanList != null) {
            LogUtil.e("------------------");
            commentMoreBeans = mDatas.get(selectPosition).getCommentMore();
            if (commentMoreBeans == null) {
                commentMoreBeans = new ArrayList<>();
                mDatas.get(selectPosition).setCommentMore(commentMoreBeans);
            }
            this.commentMoreBeans.addAll(commentMoreBeanList);
            commentMoreBeanList = null;
        } else {
            LogUtil.e("------------------");
        }


        // This visibility follows the list merged above, not necessarily this row, and both
        // branches below set zhankai_tv again for the row itself.
        if (this.commentMoreBeans != null && this.commentMoreBeans.size() > 0) {
            viewHolder.zhankai_tv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.zhankai_tv.setVisibility(View.GONE);
        }

        // Type codes sent to the host: 0 for tapping the comment, 1 for the expand control, 2 for
        // the collapse control; the callback must be set before any of these are tapped.
        viewHolder.comment_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClickListener.onClick(0, i);
            }
        });


        viewHolder.zhankai_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClickListener.onClick(1, i);
            }
        });
        viewHolder.shouqi_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClickListener.onClick(2, i);
            }
        });
        // isShow on the bean decides whether the row is expanded; a fresh reply adapter is built
        // each time the row binds, and replyCommentAdapter keeps the last one for requestDelete to
        // refresh.
        if (mDatas.get(i).isShow()) {
            viewHolder.zhankai_tv.setVisibility(View.GONE);
            replyCommentAdapter = new VideoReplyCommentAdapter(mContext, mDatas.get(i).getCommentMore());
            viewHolder.replycomment_list.setAdapter(replyCommentAdapter);
            // Both helpers size the nested list to its children so it shows in full inside the
            // outer list row.
            AdapterUtility.setListViewHeightBasedOnChildren(viewHolder.replycomment_list);
            SetHeight.setListViewHeightBasedOnChildren(viewHolder.replycomment_list, replyCommentAdapter);
            viewHolder.replycomment_list.setVisibility(View.VISIBLE);
            viewHolder.shouqi_tv.setVisibility(View.VISIBLE);
            replyCommentAdapter.setOnDeleteClickListener(new VideoReplyCommentAdapter.OnDeleteClickListener() {
                @Override
                public void onDeleteClick(int position) {
                    try {
                        // The logged-in doctor's id comes from shared preferences; if it is
                        // missing, the empty default fails to parse and the delete is silently
                        // skipped through the catch.
                        int userID = Integer.parseInt(DoctorBaseAppliction.spUtil.getString("DoctorId", ""));
                        // Only replies whose poster id equals the current doctor may be deleted;
                        // others get a refusal toast.
                        if (mDatas.get(i).getCommentMore().get(position).getPosterID() == userID) {
                            delPosition = position;
                            iPosition = i;
                            showSelect();
                        } else {
                            ToastUtils.shortToast(mContext, "你无法删除该评论");
                            Toast.makeText(mContext, "", Toast.LENGTH_SHORT).show();
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            });

            // An expanded row with no replies hides the collapse control as well.
            if (mDatas.get(i).getCommentMore() == null || mDatas.get(i).getCommentMore().size() <= 0) {
                viewHolder.shouqi_tv.setVisibility(View.GONE);
            }

            replyCommentAdapter.notifyDataSetChanged();
        } else {
            viewHolder.replycomment_list.setVisibility(View.GONE);
            viewHolder.shouqi_tv.setVisibility(View.GONE);
            viewHolder.zhankai_tv.setVisibility(View.VISIBLE);
            // A collapsed row offers expand only when it has at least one reply.
            if (mDatas.get(i).getCommentMore() != null && mDatas.get(i).getCommentMore().size() > 0) {
                viewHolder.zhankai_tv.setVisibility(View.VISIBLE);
            } else {
                viewHolder.zhankai_tv.setVisibility(View.GONE);
            }
        }
        return view;
    }

    private CreateUserDialog2 updateDialog;
    /**
     * Handles the two buttons of the confirmation dialog: confirm sends the delete for the stored
     * indices, cancel just closes the dialog.
     */
    private View.OnClickListener onUpdateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int i = view.getId();
            if (i == R.id.queren_tv) {
                try {
                    LogUtil.e("---------------" + mDatas.get(iPosition).getCommentMore().size());
                    LogUtil.e("---------------" + mDatas.get(iPosition).getCommentMore().get(delPosition).getContent());
                    // Any failure here, such as an out-of-range stored index, is caught and
                    // printed, and the dialog stays open.
                    requestDelete(delPosition, mDatas.get(iPosition).getCommentMore());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (i == R.id.quxiao_tv) {
                updateDialog.dismiss();
            }

        }
    };

    public void showSelect() {
        updateDialog = new CreateUserDialog2(mContext, onUpdateClickListener);
        updateDialog.show();
    }


    /**
     * Replies waiting to be merged on the next getView; null means nothing is pending.
     */
    List<VideoCommentBean.ResultBean.CommentListBean.CommentMoreBean> commentMoreBeanList;
    private List<VideoCommentBean.ResultBean.CommentListBean.CommentMoreBean> commentMoreBeans;
    /**
     * Row index the pending replies belong to, set together with commentMoreBeanList.
     */
    private int selectPosition;

    // Stores replies to be appended to the comment at the given position on the next getView pass
    public List<VideoCommentBean.ResultBean.CommentListBean.CommentMoreBean> commentMoreBeans(List<VideoCommentBean.ResultBean.CommentListBean.CommentMoreBean> commentMoreBeans1, int pp) {


        commentMoreBeanList = commentMoreBeans1;
        selectPosition = pp;

        // Always returns null; the merge only happens once the list is redrawn, for example after
        // notifyDataSetChanged.
        return null;
    }

    /**
     * Sends the reply's id as commentID; the passed list is the reply list of the comment at
     * iPosition, and position indexes into it.
     */
    private void requestDelete(final int position, List<VideoCommentBean.ResultBean.CommentListBean.CommentMoreBean> commentMoreBeans) {
        Map<String, Object> map = new HashMap<>();
        map.put("commentID", commentMoreBeans.get(position).getId());

        String url = "http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=deleteMyVideoComment&data=";
        DoctorNetService.requestForGetPassword(url, map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable e) {
                // On a network error only a log is written; the dialog stays open and no data
                // changes.
                LogUtil.e("-------------" + e);

            }

            @Override
            public void onNext(Object s) {
                CodeMsgBean resultBean = (CodeMsgBean) s;
                ToastUtils.shortToast(mContext, resultBean.getMsg());
                // The reply is removed locally only when the server answers with code "1"; the
                // dialog closes and both lists refresh either way.
                if (resultBean.getCode().equals("1")) {
                    mDatas.get(iPosition).getCommentMore().remove(position);
                }
                updateDialog.dismiss();
                // When the last reply is gone, hide the expand and collapse controls on the held
                // holder.
                if (mDatas.get(iPosition).getCommentMore() == null || mDatas.get(iPosition).getCommentMore().size() <= 0) {
                    viewHolder.zhankai_tv.setVisibility(View.GONE);
                    viewHolder.shouqi_tv.setVisibility(View.GONE);
                }

                replyCommentAdapter.notifyDataSetChanged();
                notifyDataSetChanged();

            }
        });
    }

    @SuppressLint("ResourceAsColor")
    public void showAffirmDialog(String title, String message, View.OnClickListener onClickListener) {
        new CircleDialog.Builder((FragmentActivity) mContext)
                .setTitle(title)
                .setText(message)
                .setTextColor(R.color.text_color)
                .setPositive("确定", onClickListener)
                .setNegative("取消", null)
                .setWidth(0.7f)//宽度0~1f之间 按比例设置宽度
                .setMaxHeight(0.4f)//最大高度=0~1f之间 按比例设置最大高度
                .show();
    }

    private onButtonClickListener onButtonClickListener;
    private OnDeleteClickListener onDeleteClickListener;

    public void setOnDeleteClickListener(OnDeleteClickListener onDeleteClickListener) {
        this.onDeleteClickListener = onDeleteClickListener;
    }


    public void setOnButtonClickListener(VideoCommentListAdapter.onButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }

    /**
     * Receives the type code from getView (0 comment, 1 expand, 2 collapse) together with the row
     * index.
     */
    public interface onButtonClickListener {
        void onClick(int type, int i);
    }

    /**
     * Receives the row index of a long-pressed top-level comment.
     */
    public interface OnDeleteClickListener {
        void onDeleteClick(int position);
    }

    /**
     * Caches the row's child views so recycled rows skip repeated findViewById lookups; zan_iv and
     * zan_count_tv are looked up here but getView never sets them.
     */
    public static class ViewHolder {
        public View rootView;
        public ImageView publisher_iv;
        public TextView publisher_tv;
        public TextView content_tv;
        public ImageView zan_iv;
        public LinearLayout zhankai_tv;
        public TextView zan_count_tv;
        public LinearLayout comment_ll;
        public LinearLayout shouqi_tv;
        public MyListView replycomment_list;
        public TextView time_tv;
        public TextView type_tv;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.publisher_iv = (ImageView) rootView.findViewById(R.id.publisher_iv);
            this.publisher_tv = (TextView) rootView.findViewById(R.id.publisher_tv);
            this.content_tv = (TextView) rootView.findViewById(R.id.content_tv);
            this.zan_count_tv = (TextView) rootView.findViewById(R.id.zan_count_tv);
            this.comment_ll = (LinearLayout) rootView.findViewById(R.id.comment_ll);
            this.zhankai_tv = (LinearLayout) rootView.findViewById(R.id.zhankai_tv);
            this.shouqi_tv = (LinearLayout) rootView.findViewById(R.id.shouqi_tv);
            this.time_tv = (TextView) rootView.findViewById(R.id.time_tv);
            this.replycomment_list = (MyListView) rootView.findViewById(R.id.replycomment_list);
            this.type_tv = (TextView) rootView.findViewById(R.id.type_tv);
            this.zan_iv = (ImageView) rootView.findViewById(R.id.zan_iv);
        }
    }
}
