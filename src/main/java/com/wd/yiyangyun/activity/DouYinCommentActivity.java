/*
 * Shows one video's comments in a window stretched to the display width. The screen lets the
 * doctor post a top-level comment, reply to a chosen comment, or delete their own top-level
 * comment after a confirm dialog. onCreate reads the video id, poster fields, list position and
 * starting count from the Intent, binds mDatas to the adapter and fetches the list. The adapter's
 * callbacks switch between plain and reply mode through isZhuipingBollean and the userID1,
 * userType1, id1 and selectPosition fields, which the send button then reads. Network replies
 * arrive through NetWorkRequestInterface callbacks that edit mDatas and commentNum, which the
 * close button and the back key hand back.
 */
package com.wd.yiyangyun.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.wd.yiyangyun.R;
import com.wd.yiyangyun.adapter.VideoCommentListAdapter;
import com.wd.yiyangyun.app.DoctorBaseAppliction;
import com.wd.yiyangyun.bean.AddCommentBean;
import com.wd.yiyangyun.bean.CodeMsgBean;
import com.wd.yiyangyun.bean.VideoCommentBean;
import com.wd.yiyangyun.okutils.DoctorNetService;
import com.wd.yiyangyun.okutils.NetWorkRequestInterface;
import com.wd.yiyangyun.utils.HcUtils;
import com.wd.yiyangyun.utils.LogUtil;
import com.wd.yiyangyun.utils.ToastUtils;
import com.wd.yiyangyun.view.CreateUserDialog2;
import com.wd.yiyangyun.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Comment sheet for one video, widened to screen width. Closes with result code 1002 carrying the
 * comment count and list position it was opened with, the count raised once per new comment and
 * lowered once per confirmed delete.
 */
public class DouYinCommentActivity extends Activity {

    private TextView mColseTv;
    /**
     * Video id sent with every list, comment and reply request; delete requests send only the
     * comment id.
     */
    private String id;
    /**
     * userID and userType arrive as strings from the Intent and are sent unchanged with a new
     * top-level comment.
     */
    private String userID;
    private String userType;
    private List<VideoCommentBean.ResultBean.CommentListBean> mDatas;
    private VideoCommentListAdapter commentListAdapter;
    private MyListView mCommentList;
    private VideoCommentBean commentBean;
    private EditText mCommentEt;
    private TextView mSendTv;
    /**
     * Page requested by requestCommentList; nothing in this class changes it, so every fetch asks
     * for page 1.
     */
    private int pageNo = 1;
    private Context mContext = this;
    private Activity mContext2 = this;
    private TextView zhuiping_tv;
    /**
     * True while a reply target is chosen; send then posts a reply instead of a top-level comment,
     * and close or back clear it.
     */
    private boolean isZhuipingBollean = false;
    /**
     * userType1, userID1 and id1 are copied from the tapped row when a reply target is picked, and
     * are sent as userType, userID and commentID.
     */
    private int userType1;
    private int userID1;
    private int id1;
    /**
     * Row under which a newly posted reply is added.
     */
    private int selectPosition;
    private CreateUserDialog2 updateDialog;
    /**
     * Row chosen for deletion, held while the confirm dialog is open and then passed to
     * requestDelete.
     */
    private int delPosition;
    /**
     * Starts at the Intent's commentNum, or 0 if absent; posting a reply leaves it unchanged.
     */
    private int commentNum;
    private int commentPosition;
    private TextView mCommentTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dou_yin_comment);

        // Only the width is set, so the window keeps its existing height attribute.
        Window dialogWindow = this.getWindow();
        WindowManager m = this.getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高度
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        p.width = d.getWidth(); // 宽度设置为屏幕宽度
        dialogWindow.setAttributes(p);

        mCommentTv = (TextView) findViewById(R.id.comment_tv);
        mColseTv = (TextView) findViewById(R.id.colse_tv);
        mCommentList = (MyListView) findViewById(R.id.comment_list);
        mCommentEt = (EditText) findViewById(R.id.comment_et);
        mSendTv = (TextView) findViewById(R.id.send_tv);
        zhuiping_tv = (TextView) findViewById(R.id.zhuiping_tv);

        // A failure while reading extras is only printed; fields not yet read stay null or 0.
        try {
            id = getIntent().getStringExtra("id");
            userID = getIntent().getStringExtra("userID");
            userType = getIntent().getStringExtra("userType");
            commentPosition = getIntent().getIntExtra("position",0);
            commentNum = getIntent().getIntExtra("commentNum",0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The adapter holds this same list object, so the callbacks below edit mDatas in place and
        // call notifyDataSetChanged instead of replacing it.
        mDatas = new ArrayList<>();
        commentListAdapter = new VideoCommentListAdapter(this, mDatas);
        mCommentList.setAdapter(commentListAdapter);
        // The list must exist before this fetch, because its onNext appends to mDatas.
        requestCommentList();
        initListener();
    }

    private void initListener() {
        mColseTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing reply mode here leaves the flag false, so the next block runs too: one
                // tap both drops a pending reply and closes the screen with the result.
                if (isZhuipingBollean == true){
                    isZhuipingBollean = false;
                    zhuiping_tv.setVisibility(View.GONE);
                    zhuiping_tv.setText("");
                    mCommentEt.setText("");
                }
                if (isZhuipingBollean == false){
                    Intent intent = new Intent();
                    intent.putExtra("commentNum", commentNum);
                    intent.putExtra("commentPosition",commentPosition);
                    setResult(1002,intent);
                    finish();
                }
            }
        });

        mSendTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String comment = mCommentEt.getText().toString();
                // Only exactly empty text is rejected; text made only of spaces is still sent.
                if (comment.equals("")) {
                    ToastUtils.showMessage(mContext, "请输入内容");
                } else if (isZhuipingBollean == true) {
                    // Reply request: hospital and doctor ids come from stored preferences, the
                    // target from the fields set when a row was picked for reply.
                    Map<String, Object> map = new HashMap<>();
                    map.put("hospitalID", DoctorBaseAppliction.spUtil.getString("Hospital_Id", ""));
                    map.put("createUser", DoctorBaseAppliction.spUtil.getString("DoctorId", ""));
                    map.put("id", id);
                    map.put("contents", comment);
                    map.put("userID", userID1);
                    map.put("userType", userType1);
                    map.put("commentID", id1);
                    DoctorNetService.requestAddComment("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=replyVideoComment&data=", map, new NetWorkRequestInterface() {
                        @Override
                        public void onError(Throwable throwable) {
                            LogUtil.e("-----------------" + throwable);
                        }

                        @Override
                        public void onNext(Object info) {
                            // The code is not checked here and commentNum is left as is; the new
                            // reply is inserted locally instead of refetching the list.
                            AddCommentBean bean = (AddCommentBean) info;
                            ToastUtils.showMessage(mContext2, bean.getMsg());
                            HcUtils.hideKeyboard(mContext2);
                            zhuiping_tv.setVisibility(View.GONE);
                            isZhuipingBollean = false;

                            try {
                                AddCommentBean.ResultBean resultBean = bean.getResult();
                                List<VideoCommentBean.ResultBean.CommentListBean.CommentMoreBean> commentMoreBeanList = new ArrayList<>();
                                // The server's result is copied field by field into a nested-reply
                                // bean so the adapter can show it without a refetch.
                                VideoCommentBean.ResultBean.CommentListBean.CommentMoreBean commentBean = new VideoCommentBean.ResultBean.CommentListBean.CommentMoreBean(resultBean.getId(), resultBean.getLoginName(), resultBean.getPhotoUrl(), resultBean.getCommentUserName(), resultBean.getCommentUser(), resultBean.getUserType(), resultBean.getContent(), resultBean.getCreateTime(), resultBean.getPosterID(), resultBean.getPosterType(), resultBean.getCommentType());
                                commentMoreBeanList.add(commentBean);
                                // The one-item list is handed to the adapter together with
                                // selectPosition, the row picked for reply.
                                commentListAdapter.commentMoreBeans(commentMoreBeanList,selectPosition);
                                mCommentEt.setText("");
                                commentListAdapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
                } else if (comment.length() > 0) {
                    // Top-level comment request, sending the poster fields taken from the Intent.
                    Map<String, Object> map = new HashMap<>();
                    map.put("hospitalID", DoctorBaseAppliction.spUtil.getString("Hospital_Id", ""));
                    map.put("createUser", DoctorBaseAppliction.spUtil.getString("DoctorId", ""));
                    map.put("id", id);
                    map.put("contents", comment);
                    map.put("userID", userID);
                    map.put("userType", userType);
                    DoctorNetService.requestAddComment("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=commentVideo&data=", map, new NetWorkRequestInterface() {
                        @Override
                        public void onError(Throwable throwable) {
                            LogUtil.e("-----------------" + throwable);
                        }

                        @Override
                        public void onNext(Object info) {
                            AddCommentBean bean = (AddCommentBean) info;
                            ToastUtils.showMessage(mContext2, bean.getMsg());
                            HcUtils.hideKeyboard(mContext2);
                            // The count rises only for code "1", but the list is cleared and
                            // fetched again whatever the code.
                            if (bean.getCode().equals("1")) {
                                commentNum = commentNum + 1;
                            }
                            // Clearing first keeps rows from doubling, since requestCommentList
                            // appends to mDatas.
                            mDatas.clear();
                            commentListAdapter.notifyDataSetChanged();
                            try {
                                mCommentEt.setText("");
                                requestCommentList();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        });

        //回复
        commentListAdapter.setOnButtonClickListener(new VideoCommentListAdapter.onButtonClickListener() {
            @Override
            public void onClick(int type, int position) {
                // Type 0 picks a reply target; 1 and 2 set the row's show flag to true or false to
                // expand or collapse it, then redraw.
                switch (type) {
                    case 0:
                        zhuiping_tv.setVisibility(View.VISIBLE);
                        selectPosition = position;
                        zhuiping_tv.setText("回复@" + mDatas.get(position).getLoginName());
                        userType1 = mDatas.get(position).getUserType();  //回复用户类型
                        userID1 = mDatas.get(position).getCommentUser();  //回复用户ID
                        id1 = mDatas.get(position).getId();  //评论ID
                        isZhuipingBollean = true;
                        break;
                    case 1: //点击展开
                        mDatas.get(position).setShow(true);
                        commentListAdapter.notifyDataSetChanged();
                        break;
                    case 2:
                        mDatas.get(position).setShow(false);
                        commentListAdapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            }
        });

        //删除一级评论
        commentListAdapter.setOnDeleteClickListener(new VideoCommentListAdapter.OnDeleteClickListener() {
            @Override
            public void onDeleteClick(int position) {
                // The stored DoctorId is parsed to compare with the row's posterID; an empty or
                // non-numeric value makes parseInt throw NumberFormatException.
                int userID = Integer.parseInt(DoctorBaseAppliction.spUtil.getString("DoctorId", ""));//当前医生ID
                LogUtil.e("-------------------");
                // Only comments whose posterID equals the current doctor open the confirm dialog;
                // others only get a toast.
                if (mDatas.get(position).getPosterID() == userID) {
                    delPosition = position;
                    showSelect();
                } else {
                    ToastUtils.shortToast(mContext, "你无法删除该评论");
                }
            }
        });

    }

    /**
     * Builds a new dialog on each call, with onUpdateClickListener handling its confirm and cancel
     * views.
     */
    public void showSelect() {
        updateDialog = new CreateUserDialog2(this, onUpdateClickListener);
        updateDialog.show();
    }

    /**
     * 点击监听器
     */
    private View.OnClickListener onUpdateClickListener = new View.OnClickListener() {

        public void onClick(View v) {
            // Confirm starts the delete for delPosition and closes the dialog at once, before the
            // server answers; cancel only closes it.
            switch (v.getId()) {
                case R.id.queren_tv:
                    requestDelete(delPosition);
                    updateDialog.dismiss();
                    break;
                case R.id.quxiao_tv:
                    updateDialog.dismiss();
                    break;
            }
        }
    };

    /**
     * 删除评论
     */
    private void requestDelete(int position) {
        Map<String, Object> map = new HashMap<>();
        // Only the row's comment id is sent; the row index is kept in the callback to remove the
        // right entry afterwards.
        map.put("commentID", mDatas.get(position).getId());
        DoctorNetService.requestForGetPassword("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=deleteMyVideoComment&data=", map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                // A failed request is only logged; the list and the count stay as they were.
                LogUtil.e("---------------");
            }

            @Override
            public void onNext(Object info) {
                CodeMsgBean resultBean = (CodeMsgBean) info;
                ToastUtils.showMessage(mContext2, resultBean.getMsg());
                // The row is removed and the count lowered only when the code is "1", so the list
                // and the returned count stay in step.
                if (resultBean.getCode().equals("1")){
                    mDatas.remove(position);
                    commentListAdapter.notifyDataSetChanged();
                    commentNum = commentNum - 1;
                }
            }
        });
    }

    /**
     * 获取视频评论列表
     */
    private void requestCommentList() {
        Map<String, Object> map = new HashMap<>();
        // The response's comment list is appended to mDatas, so a caller that wants a fresh list
        // clears it first, as the send path does.
        map.put("id", id);
        map.put("pageNo", pageNo);
        DoctorNetService.requestVideoCommentList("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=getVideoCommentList&data=", map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                // Errors are only logged; the list keeps whatever rows it already had.
                LogUtil.e("----------------" + throwable);
            }

            @Override
            public void onNext(Object info) {
                commentBean = (VideoCommentBean) info;
                mDatas.addAll(commentBean.getResult().getCommentList());
                commentListAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Unlike the close button, back in reply mode only leaves reply mode and keeps the screen
        // open; a second press then closes with the result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {  //点击了回退键
            if (isZhuipingBollean == true){
                isZhuipingBollean = false;
                zhuiping_tv.setVisibility(View.GONE);
                zhuiping_tv.setText("");
                mCommentEt.setText("");
            }else if (isZhuipingBollean == false){
                Intent intent = new Intent();
                intent.putExtra("commentNum", commentNum);
                intent.putExtra("commentPosition",commentPosition);
                setResult(1002,intent);
                finish();
            }
        }
        // Returns false for every key, without calling super.onKeyUp.
        return false;
    }
}
