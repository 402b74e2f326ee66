/*
 * Binds a list of top-level comments into item_comment rows showing time, poster name,
 * circle-cropped avatar, content, a poster-type label and an optional nested list of replies. Row,
 * like, expand and collapse taps go to the host's onButtonClickListener as a type code plus row
 * index, and long presses go to onDeleteClickListener. The host passes fetched replies in through
 * commentMoreBeans(list, pos), and the next getView appends them to that comment. When a comment's
 * isShow flag is set, its row builds an ExReplyCommentAdapter over the replies and lets the
 * current doctor delete their own reply after a confirm dialog. requestDelete then removes the
 * reply locally once the server answers, and refreshes both adapters.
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
import com.wd.yiyangyun.bean.ExCommentBean;
import com.wd.yiyangyun.okutils.DoctorNetService;
import com.wd.yiyangyun.okutils.NetWorkRequestInterface;
import com.wd.yiyangyun.utils.AdapterUtility;
import com.wd.yiyangyun.utils.HcUtils;
import com.wd.yiyangyun.utils.LogUtil;
import com.wd.yiyangyun.utils.SetHeight;
import com.wd.yiyangyun.utils.ToastUtils;
import com.wd.yiyangyun.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExCommentListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Held by reference, not copied, so changes the host makes to this list show after
     * notifyDataSetChanged; getCount treats null as empty.
     */
    private List<ExCommentBean.ResultBean.CommentListBean> mDatas;
    /**
     * Replaced each time an expanded row binds, so it refers to the reply adapter of the expanded
     * row bound most recently.
     */
    private ExReplyCommentAdapter replyCommentAdapter;
    private ExCommentListAdapter.onButtonClickListener onButtonClickListener;
    private OnDeleteClickListener onDeleteClickListener;


    /**
     * Pending replies handed over by commentMoreBeans; getView adds them once and then sets this
     * back to null.
     */
    List<ExCommentBean.ResultBean.CommentListBean.CommentMoreBean> commentMoreBeanList;
    /**
     * Index in mDatas of the comment that receives the pending replies.
     */
    private int selectPosition;


    private List<ExCommentBean.ResultBean.CommentListBean.CommentMoreBean> commentMoreBeans;

    public ExCommentListAdapter(Context context, List<ExCommentBean.ResultBean.CommentListBean> exCommentList) {
        this.mContext = context;
        this.mDatas = exCommentList;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        // No item objects or ids are exposed; callers must index mDatas through their own list.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
    /**
     * Holder of the row bound most recently; requestDelete's callback also changes visibility
     * through it.
     */
    private ViewHolder viewHolder;
    @Override
    public View getView(final int i, View view, final ViewGroup parent) {
        // A recycled row already carries its holder as a tag, so views are looked up only when a
        // row is first inflated.
        if (view == null) {
            view = View.inflate(mContext, R.layout.item_comment, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

            viewHolder.time_tv.setText(HcUtils.getTimeFormatText(mDatas.get(i).getCreateTime()));
            viewHolder.publisher_tv.setText(mDatas.get(i).getLoginName());
            viewHolder.content_tv.setText(mDatas.get(i).getContent());


            Glide.with(mContext).load(mDatas.get(i).getPhotoUrl())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(viewHolder.publisher_iv);

            viewHolder.comment_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type 0 is also what the like icon sends, so the host gets the same code for
                    // both taps.
                    onButtonClickListener.onClick(0, i);
                }

            });
            viewHolder.comment_ll.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning false leaves the long press unconsumed, so the framework may still
                    // deliver the normal click on release.
                    onDeleteClickListener.onDeleteClick(i);
                    return false;
                }
            });


            // Only poster types 1 and 2 set a label; any other value leaves whatever text a
            // recycled row showed before.
            if (mDatas.get(i).getPosterType() == 1) {
                viewHolder.type_tv.setText("医生");
            }
            if (mDatas.get(i).getPosterType() == 2) {
                viewHolder.type_tv.setText("患者");
            }

        // The merge runs inside whichever row binds first after commentMoreBeans, not only in row
        // selectPosition. For example, commentMoreBeans(three replies, 4) followed by getView(0)
        // appends the three replies to comment 4. It creates the list first if that comment has
        // none.
        if (commentMoreBeanList != null) {
            commentMoreBeans = mDatas.get(selectPosition).getCommentMore();
            if (commentMoreBeans == null) {
                commentMoreBeans = new ArrayList<>();
                mDatas.get(selectPosition).setCommentMore(commentMoreBeans);
            }
            commentMoreBeans.addAll(commentMoreBeanList);
            commentMoreBeanList = null;
        }

            // The expand control appears only when this comment has at least one reply.
            if (mDatas.get(i).getCommentMore() != null && mDatas.get(i).getCommentMore().size() > 0) {
                viewHolder.zhankai_tv.setVisibility(View.VISIBLE);
            } else {
                viewHolder.zhankai_tv.setVisibility(View.GONE);
            }


             // Final copies of the shared holder field so the anonymous listeners and the branches
             // below use this row's holder.
             final ViewHolder finalViewHolder = viewHolder;
            viewHolder.zan_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onButtonClickListener.onClick(0, i);
                }
            });
        // Type 1 asks the host to expand and type 2 asks it to collapse. The host decides what to
        // change and when to rebind.
        viewHolder.zhankai_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    LogUtil.e("--------------------" + mDatas.get(i).getContent());
                onButtonClickListener.onClick(1, i);
            }
        });
            final ViewHolder finalViewHolder1 =viewHolder;
        viewHolder.shouqi_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e("--------------------" + mDatas.get(i).getContent());
                onButtonClickListener.onClick(2, i);
            }
        });
            // An expanded row hides the expand control and shows the nested list and the collapse
            // control.
            if (mDatas.get(i).isShow()) {


                finalViewHolder.zhankai_tv.setVisibility(View.GONE);
                // The reply adapter wraps the comment's own reply list, so a removal in
                // requestDelete is seen by this adapter after notifyDataSetChanged.
                replyCommentAdapter = new ExReplyCommentAdapter(mContext,mDatas.get(i).getCommentMore());
                finalViewHolder.replycomment_list.setAdapter(replyCommentAdapter);

                // 动态为ListView设置高度
                AdapterUtility.setListViewHeightBasedOnChildren(finalViewHolder.replycomment_list);
                SetHeight.setListViewHeightBasedOnChildren(finalViewHolder.replycomment_list, replyCommentAdapter);


                finalViewHolder.replycomment_list.setVisibility(View.VISIBLE);
                finalViewHolder.shouqi_tv.setVisibility(View.VISIBLE);
                replyCommentAdapter.setOnDeleteClickListener(new ExReplyCommentAdapter.OnDeleteClickListener() {
                    @Override
                    public void onDeleteClick(final int pos) {
                        // Compared with the stored DoctorId; if that value is missing, the default
                        // "" makes parseInt throw NumberFormatException.
                        final int userID = Integer.parseInt(DoctorBaseAppliction.spUtil.getString("DoctorId", ""));
                        // Only replies posted by the current doctor go on to the confirm dialog;
                        // any other reply only shows a toast.
                        if ( mDatas.get(i).getCommentMore().get(pos).getPosterID()==userID) {
                            //删除功能
                            showAffirmDialog("提示", "确认删除该评论", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // Passes the comment index i and the reply index pos so the
                                    // callback can remove the same entry.
                                    requestDelete(i, pos,mDatas.get(i).getCommentMore());

                                }
                            });
                        }else {
                            ToastUtils.shortToast(mContext,"你无法删除该评论");
                        }

                    }
                });

                // With no replies there is nothing to collapse, so the collapse control is hidden.
                if (mDatas.get(i).getCommentMore()!=null&&mDatas.get(i).getCommentMore().size()>0){
                }else {
                    viewHolder.shouqi_tv.setVisibility(View.GONE);
                }
                replyCommentAdapter.notifyDataSetChanged();

            }else {
                // A collapsed row hides the nested list and the collapse control, then shows
                // expand only when replies exist.
                finalViewHolder1.replycomment_list.setVisibility(View.GONE);
                finalViewHolder1.shouqi_tv.setVisibility(View.GONE);
                finalViewHolder.zhankai_tv.setVisibility(View.VISIBLE);
                if (mDatas.get(i).getCommentMore() != null && mDatas.get(i).getCommentMore().size() > 0) {
                viewHolder.zhankai_tv.setVisibility(View.VISIBLE);
            } else {
                viewHolder.zhankai_tv.setVisibility(View.GONE);
            }

    }

        return  view;
    }

    /**
     * Only stores its arguments and always returns null. The merge happens at the next getView, so
     * the host has to trigger a rebind, for example with notifyDataSetChanged.
     */
    public List<ExCommentBean.ResultBean.CommentListBean.CommentMoreBean> commentMoreBeans(List<ExCommentBean.ResultBean.CommentListBean.CommentMoreBean> list, int pos) {
        commentMoreBeanList = list;
        selectPosition = pos;
        return null;
    }

    /**
     * Sends the reply's id as commentID; errors are ignored. On a response, it shows the returned
     * msg and removes reply pos from comment iPos.
     */
    private void requestDelete(final int iPos, final int pos, final List< ExCommentBean.ResultBean.CommentListBean.CommentMoreBean> alist) {
        Map<String, Object> map = new HashMap<>();
        map.put("commentID", alist.get(pos).getId());
        DoctorNetService.requestForGetPassword("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=deleteMyComment&data=", map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable e) {
            }


            @Override
            public void onNext(Object info) {

                CodeMsgBean resultBean = (CodeMsgBean) info;
                ToastUtils.shortToast(mContext, resultBean.getMsg());

                // Removal by index assumes the list has not changed since the dialog opened; a
                // different pos would drop a different reply.
                mDatas.get(iPos).getCommentMore().remove(pos);
                // After the last reply goes, the expand and collapse controls are hidden on the
                // shared holder, meaning the row bound most recently.
                if (mDatas.get(iPos).getCommentMore().size()>0){

                }else {
                    viewHolder.zhankai_tv.setVisibility(View.GONE);
                    viewHolder.shouqi_tv.setVisibility(View.GONE);
                }

                // Refreshes the nested list first, then the outer list, so every row rebinds with
                // the shorter reply list.
                replyCommentAdapter.notifyDataSetChanged();
                notifyDataSetChanged();
            }
        });
    }

    @SuppressLint("ResourceAsColor")
    public void showAffirmDialog(String title, String msg, View.OnClickListener onClickListener) {
        // The cast needs mContext to be a FragmentActivity; any other Context throws
        // ClassCastException here.
        new CircleDialog.Builder((FragmentActivity) mContext)
                .setTitle(title)
                .setText(msg)
                .setTextColor(R.color.text_color)
                .setPositive("确定", onClickListener)
                .setNegative("取消", null)
                .setWidth(0.7f)
                .setMaxHeight(0.4f)
                .show();

    }

    public void setOnDeleteClickListener(OnDeleteClickListener onDeleteClickListener) {
        this.onDeleteClickListener = onDeleteClickListener;
    }


    public interface OnDeleteClickListener {
        void onDeleteClick(int i);
    }

    public void setOnButtonClickListener(ExCommentListAdapter.onButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;

    }

    /**
     * Type codes used by getView: 0 for a row tap or like tap, 1 for expand and 2 for collapse;
     * index is the row position.
     */
    public interface onButtonClickListener {
        void onClick(int type, int index);

    }


    /**
     * View容器（类似于ListView的item布局）
     */
    public static class ViewHolder {
        public View rootView;
        /**
         * zan_count_tv is looked up but never written by this adapter.
         */
        public TextView time_tv,publisher_tv,content_tv,zan_count_tv,type_tv;
        public ImageView publisher_iv,zan_iv;
        public LinearLayout comment_ll;
        public MyListView  replycomment_list;
        public LinearLayout zhankai_tv;
        public LinearLayout shouqi_tv;


        /**
         * Runs once for each inflated row and caches every child view that getView touches.
         */
        public ViewHolder(View rootView) {
            this.rootView = rootView;

            this.time_tv = rootView.findViewById(R.id.time_tv);
            this.publisher_iv = rootView.findViewById(R.id.publisher_iv);
            this.publisher_tv = rootView.findViewById(R.id.publisher_tv);
            this.content_tv = rootView.findViewById(R.id.content_tv);
            this.zan_count_tv = rootView.findViewById(R.id.zan_count_tv);
            this.comment_ll = rootView.findViewById(R.id.comment_ll);
            this.zhankai_tv = rootView.findViewById(R.id.zhankai_tv);
            this.shouqi_tv = rootView.findViewById(R.id.shouqi_tv);
            this.replycomment_list = rootView.findViewById(R.id.replycomment_list);
            this.type_tv = rootView.findViewById(R.id.type_tv);
            this.zan_iv = rootView.findViewById(R.id.zan_iv);
        }


    }

}
