/*
 * Shows one forum post handed in through the launching Intent, loads its first page of comments,
 * and lets the user like or unlike it, collect or uncollect it, share it, comment, reply to a
 * comment and delete their own comments. initViews binds the views and reads the extras, then
 * initData fills the header from resultBean, requests the comment list and wires every listener.
 * Two flags, isZhuipingBollean (reply mode) and isSendShowBollean (input bar shown), are unwound
 * one step at a time by both the title back button and the hardware back key before the screen
 * finishes with result code 300. Like and collect callbacks change resultBean in place, so that
 * finishing result carries the latest flags and counts back to the caller.
 */
package com.wd.yiyangyun.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.wd.yiyangyun.R;
import com.wd.yiyangyun.adapter.CommentListAdapter;
import com.wd.yiyangyun.adapter.ShowImageRecycAdapter;
import com.wd.yiyangyun.app.DoctorBaseAppliction;
import com.wd.yiyangyun.base.BaseActivity2;
import com.wd.yiyangyun.bean.AddCommentBean;
import com.wd.yiyangyun.bean.CodeBean;
import com.wd.yiyangyun.bean.CodeMsgBean;
import com.wd.yiyangyun.bean.CommentBean;
import com.wd.yiyangyun.bean.ForumBean;
import com.wd.yiyangyun.okutils.DoctorNetService;
import com.wd.yiyangyun.okutils.NetWorkRequestInterface;
import com.wd.yiyangyun.okutils.RecordUtil;
import com.wd.yiyangyun.utils.HcUtils;
import com.wd.yiyangyun.utils.LogUtil;
import com.wd.yiyangyun.utils.MineCommentClickListenerUtils;
import com.wd.yiyangyun.utils.ToastUtils;
import com.wd.yiyangyun.view.MyListView;
import com.wd.yiyangyun.view.RewritePopwindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Post detail screen; BaseActivity2 drives the lifecycle through the provide/init hooks overridden
 * below.
 */
public class ForumInfoActivity extends BaseActivity2 {

    /**
     * Post being shown, read from the "resultBean" extra; like and collect callbacks mutate it and
     * both exit paths read it to build the result Intent.
     */
    private ForumBean.ResultBean resultBean;
    private TextView mCommentTv;
    private ImageView mPublisherIv;
    private TextView mPublisherTv;
    private TextView mTimeTv;
    private TextView mContentTv;
    private RecyclerView image_list;
    private MyListView mCommentList;
    private ScrollView mLayout3;
    private EditText mCommentEt;
    private ImageView mCommentIv;
    private ImageView mDianzanIv;
    private ImageView mCollectIv;
    private ImageView mShareIv;
    private RelativeLayout mLayout2;
    private TextView comment_count_tv;
    private TextView dianzan_count_tv;
    private TextView collect_count_tv;
    private TextView zhuiping_tv;
    /**
     * Comment rows shared by reference with commentListAdapter, so every change here must be
     * followed by notifyDataSetChanged; positions reported by the adapter index into this list.
     */
    private List<CommentBean.ResultBean.CommentListBean> mDatas;
    private CommentListAdapter commentListAdapter;
    private ImageView titile_back;
    private TextView title_name;
    private TextView comment_show_tv;
    private TextView send_tv;
    private LinearLayout send_rl;
    private RelativeLayout mEl;
    private String userType;
    /**
     * True while a reply to a specific comment is being composed; set by adapter callback type 0
     * and cleared by back or a successful reply, and addPingLun uses it to pick the reply endpoint
     * over the plain comment one.
     */
    private boolean isZhuipingBollean = false;
    private int position;
    /**
     * Post id from the "id" extra, sent as bbsID when adding comments; the comment list itself is
     * fetched with resultBean.getId().
     */
    private String id;
    private String userID;
   private Activity mContext2 = this;
    private CommentBean commentBean;
    /**
     * userType1, userID1 and id1 are copied from the comment chosen for a reply and sent with it
     * as userType, userID and commentID.
     */
    private int userType1;
    private int userID1;
    private int id1;
    /**
     * Index in mDatas of the comment being replied to; a successful reply is attached to this row.
     */
    private int selectPosition;
    /**
     * True while send_rl (input bar) is shown in place of mEl.
     */
    private boolean isSendShowBollean = false;
    /**
     * Recreated on every share click; itemsOnClick dismisses whichever instance is current.
     */
    private RewritePopwindow mPopwindow;

    @Override
    protected Activity provideBindView() {
        return this;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_forum_info;
    }

    @Override
    public Context context() {
        return null;
    }

    /**
     * Binds all views and reads the extras; initData depends on both, since it fills these views
     * from resultBean.
     */
    @Override
    protected void initViews() {
        super.initViews();
        titile_back = (ImageView) findViewById(R.id.title_back);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("论坛详情");
        title_name.setVisibility(View.VISIBLE);
        titile_back.setVisibility(View.VISIBLE);
        mCommentTv = (TextView) findViewById(R.id.comment_tv);
        mPublisherIv = (ImageView) findViewById(R.id.publisher_iv);
        mPublisherTv = (TextView) findViewById(R.id.publisher_tv);
        mTimeTv = (TextView) findViewById(R.id.time_tv);
        mContentTv = (TextView) findViewById(R.id.content_tv);
        image_list = (RecyclerView) findViewById(R.id.image_list);
        mCommentList = (MyListView) findViewById(R.id.comment_list);
        mLayout3 = (ScrollView) findViewById(R.id.layout3);
        mCommentEt = (EditText) findViewById(R.id.comment_et);
        mCommentIv = (ImageView) findViewById(R.id.comment_iv);
        mDianzanIv = (ImageView) findViewById(R.id.dianzan_iv);
        mCollectIv = (ImageView) findViewById(R.id.collect_iv);
        mShareIv = (ImageView) findViewById(R.id.share_iv);
        mLayout2 = (RelativeLayout) findViewById(R.id.layout2);
        comment_count_tv = (TextView) findViewById(R.id.comment_count_tv);
        dianzan_count_tv = (TextView) findViewById(R.id.dianzan_count_tv);
        collect_count_tv = (TextView) findViewById(R.id.collect_count_tv);
        zhuiping_tv = (TextView) findViewById(R.id.zhuiping_tv);
        comment_show_tv = (TextView) findViewById(R.id.comment_show_tv);
        send_tv = (TextView) findViewById(R.id.send_tv);
        send_rl = (LinearLayout) findViewById(R.id.send_rl);
        mEl = (RelativeLayout) findViewById(R.id.el);

        // position, id, userID and userType come from the same Intent; missing int extras default
        // to 0 and missing strings stay null.
        Intent intent = getIntent();
        resultBean = (ForumBean.ResultBean) intent.getSerializableExtra("resultBean");
        position = intent.getIntExtra("position", 0);
        id = getIntent().getStringExtra("id");
        userID = getIntent().getStringExtra("userID");
        userType = getIntent().getStringExtra("userType");
        // The adapter keeps this list instance, so later addAll, remove and clear on mDatas show
        // up after a notify.
        mDatas = new ArrayList<>();
        commentListAdapter = new CommentListAdapter(this, mDatas);
        mCommentList.setAdapter(commentListAdapter);
    }

    /**
     * Fills the header from resultBean, starts the comment request, then registers listeners.
     */
    @Override
    protected void initData() {
        super.initData();
        // Everything, including requestCommentList and initListener, sits inside this try: if
        // resultBean is null or a getter throws, the remaining steps are skipped and no click
        // listener is registered.
        try {
            mCommentTv.setText(resultBean.getTitle());
            mPublisherTv.setText(resultBean.getPosterName());
            mTimeTv.setText(HcUtils.getData(resultBean.getCreateTime()));
            // A zero count hides the label with INVISIBLE, so it still keeps its space; like count
            // 0 shows nothing, 5 shows "5".
            if (resultBean.getComment() != 0) {
                comment_count_tv.setText(resultBean.getComment() + "");
                comment_count_tv.setVisibility(View.VISIBLE);
            } else {
                comment_count_tv.setVisibility(View.INVISIBLE);
            }
            if (resultBean.getZan() != 0) {
                dianzan_count_tv.setText(resultBean.getZan() + "");
                dianzan_count_tv.setVisibility(View.VISIBLE);
            } else {
                dianzan_count_tv.setVisibility(View.INVISIBLE);
            }

            // Unlike the comment and like counts, the collect count is shown even when it is 0.
            collect_count_tv.setText(resultBean.getCollectionNum() + "");
            // The avatar is loaded, circle-cropped, only for a non-null, non-empty URL; otherwise
            // the view keeps its layout default.
            if (resultBean.getCreateUserPhoto() != null && !resultBean.getCreateUserPhoto().equals("")) {
                Glide.with(mContext).load(resultBean.getCreateUserPhoto()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(mPublisherIv);
            }
            // Cover photos fill a three-column grid, so five photos take two rows; with none, the
            // list is left without an adapter.
            if (resultBean.getCoverPhoto() != null && resultBean.getCoverPhoto().size() > 0) {
                GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
                image_list.setLayoutManager(gridLayoutManager);
                ShowImageRecycAdapter imageShowAdapter = new ShowImageRecycAdapter(mContext, resultBean.getCoverPhoto());
                image_list.setAdapter(imageShowAdapter);
            }
            LogUtil.e("------------------" + resultBean.getZanFlag());
            // Only a flag of exactly 1 shows the selected icon; any other value shows the
            // unselected one. The collect flag below follows the same rule.
            if (resultBean.getZanFlag() == 1) {
                Glide.with(mContext).load(R.mipmap.icon_dianzan_selected).into(mDianzanIv);
            } else {
                Glide.with(mContext).load(R.mipmap.btn_dianzan).into(mDianzanIv);
            }
            if (resultBean.getCollectFlag() == 1) {
                Glide.with(mContext).load(R.mipmap.icon_xingxing).into(mCollectIv);
            } else {
                Glide.with(mContext).load(R.mipmap.btn_shoucang).into(mCollectIv);
            }
            mContentTv.setText(resultBean.getContent());
            // Runs before initListener, so the comment request is already in flight when listeners
            // get attached.
            requestCommentList();

            initListener();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fetches page "1" only and appends the rows to mDatas; a caller that wants a fresh list must
     * clear mDatas first, as the plain comment success path does.
     */
    private void requestCommentList() {
        showWaitDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("bbsID", resultBean.getId());
        map.put("pageNo", "1");
        DoctorNetService.requestForumCommentList("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=getBBSCommentList&data=", map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                // On failure the wait dialog is closed and the list is left as it was.
                hideWaitDialog();
                LogUtil.e("----------------" + throwable);
            }

            @Override
            public void onNext(Object info) {
                commentBean = (CommentBean) info;
                // addAll appends, so two calls without clearing would list the same comments
                // twice.
                mDatas.addAll(commentBean.getResult().getCommentList());
                commentListAdapter.notifyDataSetChanged();
                hideWaitDialog();
            }
        });
    }

    /**
     * Deletes the comment at the given index of mDatas; the row is removed locally only when the
     * server answers code "1", while its message is toasted for every answer.
     */
    private void requestDelete(int position) {
        showWaitDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("commentID", mDatas.get(position).getId());
        DoctorNetService.requestForGetPassword("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=deleteMyBBSComment&data=", map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                hideWaitDialog();
            }

            @Override
            public void onNext(Object info) {
                hideWaitDialog();
                // This local resultBean shadows the post field of the same name inside the
                // callback.
                CodeMsgBean resultBean = (CodeMsgBean) info;
                ToastUtils.showMessage(ForumInfoActivity.this, resultBean.getMsg());
                if (resultBean.getCode().equals("1")) {
                    // Removes by the index captured when the dialog was confirmed, so mDatas must
                    // not have changed order in between.
                    mDatas.remove(position);
                    commentListAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Registered from initData, after the header has been filled from resultBean.
     */
    @Override
    protected void initListener() {
        super.initListener();
        // Back button unwinds in three steps, the same chain as onKeyUp: leave reply mode first,
        // then hide the input bar, and only then finish. For example, after opening the bar and
        // tapping reply on a comment, the first press clears the reply label and text, the second
        // hides the bar, the third closes the screen.
        titile_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isZhuipingBollean) {
                    isZhuipingBollean = false;
                    zhuiping_tv.setVisibility(View.GONE);
                    zhuiping_tv.setText("");
                    mCommentEt.setText("");
                } else if (!isZhuipingBollean && isSendShowBollean) {
                    isSendShowBollean = false;
                    send_rl.setVisibility(View.GONE);
                    mEl.setVisibility(View.VISIBLE);
                    mCommentEt.setText("");
                    zhuiping_tv.setText("");
                } else if (!isZhuipingBollean && !isSendShowBollean) {
                    // Result code 300 carries the current like and collect flags and counts so the
                    // calling screen can refresh its copy of the post.
                    Intent intent = new Intent();
                    intent.putExtra("zanFlag", resultBean.getZanFlag());
                    intent.putExtra("zan", resultBean.getZan());
                    intent.putExtra("collectFlag", resultBean.getCollectFlag());
                    intent.putExtra("collectNum", resultBean.getCollectionNum());
                    setResult(300, intent);
                    finish();
                }
            }
        });
        send_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only an empty string is rejected; text of spaces alone is still sent.
                if (mCommentEt.getText().toString().isEmpty()) {
                    ToastUtils.shortToast(mContext, "请输入评论内容");
                    return;

                } else {
                    addPingLun(mCommentEt.getText().toString());

                }
            }
        });

        mShareIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new popup is built on each tap with itemsOnClick as its click handler and
                // shown at the bottom centre over the comment list.
                mPopwindow = new RewritePopwindow(1, ForumInfoActivity.this, itemsOnClick);
                mPopwindow.showAtLocation(mCommentList, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                mPopwindow.setOutsideTouchable(true);
                mPopwindow.setBackgroundDrawable(new BitmapDrawable());
            }
        });
        // Tapping the comment prompt swaps mEl for the input bar and records that in
        // isSendShowBollean so back knows to hide it.
        comment_show_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEl.setVisibility(View.GONE);
                send_rl.setVisibility(View.VISIBLE);
                isSendShowBollean = true;

            }
        });
        mDianzanIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts only when isFastClick returns true. The current flag picks the call: 0
                // likes, anything else unlikes. The flag changes only in a success callback, so
                // after a failed request the next tap repeats the same call.
                if (MineCommentClickListenerUtils.isFastClick()) {
                    if (resultBean.getZanFlag() == 0) {
                        dianzan(resultBean.getId() + "");
                    } else {
                        canCelDianzan(resultBean.getId() + "");
                    }
                }
            }
        });
        mCollectIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same gate and same flag-driven choice for collecting: 0 adds the collection,
                // anything else cancels it.
                if (MineCommentClickListenerUtils.isFastClick()) {
                    if (resultBean.getCollectFlag() == 0) {
                        AddCollect();
                    } else {
                        cancleCollect();
                    }
                }
            }
        });
        // Adapter button types: 0 enters reply mode for the row, 1 and 2 set the row's show flag
        // to expand or collapse it and redraw.
        commentListAdapter.setOnButtonClickListener(new CommentListAdapter.onButtonClickListener() {
            @Override
            public void onClick(int type, int position) {
                switch (type) {
                    case 0:
                        zhuiping_tv.setVisibility(View.VISIBLE);
                        selectPosition = position;
                        // The reply label names the target comment's login name; its user type,
                        // commenting user and comment id are kept for addPingLun.
                        zhuiping_tv.setText("回复@" + mDatas.get(position).getLoginName());
                        userType1 = mDatas.get(position).getUserType();
                        userID1 = mDatas.get(position).getCommentUser();
                        id1 = mDatas.get(position).getId();
                        isZhuipingBollean = true;
                        break;
                    case 1:
                        mDatas.get(position).setShow(true);
                        commentListAdapter.notifyDataSetChanged();
                        break;
                    case 2:
                        mDatas.get(position).setShow(false);
                        commentListAdapter.notifyDataSetChanged();
                        break;
                }
            }
        });
        commentListAdapter.setOnDeleteClickListener(new CommentListAdapter.OnDeleteClickListener() {
            @Override
            public void onDeleteClick(int position) {

                // Needs a numeric DoctorId in the shared preferences; an empty or non-numeric
                // value makes parseInt throw NumberFormatException here.
                int userID = Integer.parseInt(DoctorBaseAppliction.spUtil.getString("DoctorId", ""));
                // Only a comment whose posterID equals the current doctor's id gets the confirm
                // dialog; any other comment gets a toast and is not deleted.
                if (mDatas.get(position).getPosterID() == userID) {
                   showAffirmDialog("提示", "确认删除该评论", new View.OnClickListener() {
                       @Override
                       public void onClick(View view) {
                          requestDelete(position);
                       }
                   });
                } else {
                    ToastUtils.shortToast(ForumInfoActivity.this, "你无法删除该评论");
                }
            }
        });
    }

    /**
     * Cancels the collection with collectionID, userID and type 1; code "0" or "1" counts as done,
     * setting the flag to 0, showing the empty icon and lowering the count by one.
     */
    private void cancleCollect() {
        Map<String, Object> map = new HashMap<>();
        map.put("collectionID", resultBean.getId());
        map.put("userID", DoctorBaseAppliction.spUtil.getString("DoctorId", ""));
        map.put("type", 1);

        DoctorNetService.requestDelCollect("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=insertCollection&data=", map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                hideWaitDialog();
            }

            @Override
            public void onNext(Object info) {
                hideWaitDialog();
                CodeBean bean = (CodeBean) info;
                if (bean.getCode().equals("0") || bean.getCode().equals("1")) {
                    resultBean.setCollectFlag(0);
                    Glide.with(mContext).load(R.mipmap.btn_shoucang).into(mCollectIv);
                    // No lower bound is applied, so the count simply drops by one, for example 3
                    // to 2.
                    resultBean.setCollectionNum(resultBean.getCollectionNum() - 1);
                    collect_count_tv.setText(resultBean.getCollectionNum() + "");
                    ToastUtils.showMessage(ForumInfoActivity.this, "取消成功");
                }


            }
        });

    }

    /**
     * Collects the post with userID, collectionID and collectionType 1 and toasts the server
     * message for every answer. Code "0" or "1" sets the flag to 1, shows the filled icon and
     * raises the count by one, say 2 to 3; any other code forces the flag to 0 and the empty icon,
     * and the count stays.
     */
    private void AddCollect() {
        String USER_ID = DoctorBaseAppliction.spUtil.getString("DoctorId", "");
        Map<String, Object> map = new HashMap<>();
        map.put("userID", USER_ID);
        map.put("collectionID", resultBean.getId());
        map.put("collectionType", 1);
        DoctorNetService.requestDianZan("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=insertCollection&data=", map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onNext(Object info) {
                CodeMsgBean bean = (CodeMsgBean) info;
                ToastUtils.showMessage(ForumInfoActivity.this, bean.getMsg());

                if (bean.getCode().equals("0") || bean.getCode().equals("1")) {
                    resultBean.setCollectFlag(1);
                    Glide.with(mContext).load(R.mipmap.icon_xingxing).into(mCollectIv);
                    resultBean.setCollectionNum(resultBean.getCollectionNum() + 1);
                    collect_count_tv.setText(resultBean.getCollectionNum() + "");
                } else {
                    resultBean.setCollectFlag(0);
                    Glide.with(mContext).load(R.mipmap.btn_shoucang).into(mCollectIv);
                }


            }
        });


    }




    /**
     * Likes the post as the current doctor and hospital; only code "1" counts as success, while
     * the server message is toasted either way.
     */
    private void dianzan(String bbsID) {
        Map<String, Object> map = new HashMap<>();
        map.put("createUser", DoctorBaseAppliction.spUtil.getString("DoctorId", ""));
        map.put("hospitalID", DoctorBaseAppliction.spUtil.getString("Hospital_Id", ""));
        map.put("bbsID", bbsID);

        DoctorNetService.requestDianZan("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=spotBBSZan&data=", map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                hideWaitDialog();
            }

            @Override
            public void onNext(Object info) {
                CodeMsgBean dianZanBean = (CodeMsgBean) info;
                ToastUtils.shortToast(ForumInfoActivity.this, dianZanBean.getMsg());
                if (dianZanBean.getCode().equals("1")) {
                    Glide.with(mContext).load(R.mipmap.icon_dianzan_selected).into(mDianzanIv);
                    resultBean.setZanFlag(1);
                    LogUtil.e("--------点赞" + resultBean.getZanFlag());
                    // The count goes up by one and is made visible, because initData hides it at
                    // zero; a post with 0 likes then shows "1".
                    resultBean.setZan(resultBean.getZan() + 1);
                    dianzan_count_tv.setText(resultBean.getZan() + "");
                    dianzan_count_tv.setVisibility(View.VISIBLE);
                }
            }
        });


    }


    /**
     * Removes the current doctor's like; only code "1" counts as success.
     */
    private void canCelDianzan(String bbsID) {
        Map<String, Object> map = new HashMap<>();
        map.put("bbsID", bbsID);
        map.put("createUser", DoctorBaseAppliction.spUtil.getString("DoctorId", ""));
        DoctorNetService.requestDianZan("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=cancelBBSZan&data=", map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                hideWaitDialog();
            }

            @Override
            public void onNext(Object info) {
                CodeMsgBean dianZanBean = (CodeMsgBean) info;
                ToastUtils.shortToast(ForumInfoActivity.this, dianZanBean.getMsg());
                LogUtil.e("--------取消点赞");
                if (dianZanBean.getCode().equals("1")) {
                    Glide.with(mContext).load(R.mipmap.btn_dianzan).into(mDianzanIv);
                    resultBean.setZanFlag(0);
                    // The count drops by one but the label stays visible, so going from 1 to 0
                    // shows "0" instead of the hidden label initData would give.
                    resultBean.setZan(resultBean.getZan()-1);
                    dianzan_count_tv.setText(resultBean.getZan() + "");
                }
            }
        });

    }


    /**
     * Sends the typed text either as a reply to the comment chosen in reply mode or as a new
     * comment on the post, depending on isZhuipingBollean at send time.
     */
    private void addPingLun(String contents) {
        showWaitDialog();
        // Reply branch: besides the post id and text it sends the target comment's user, user type
        // and id saved by adapter callback type 0.
        if (isZhuipingBollean) {//追评
            Map<String, Object> map = new HashMap<>();
            map.put("hospitalID", DoctorBaseAppliction.spUtil.getString("Hospital_Id", ""));
            map.put("createUser", DoctorBaseAppliction.spUtil.getString("DoctorId", ""));
            map.put("bbsID", id);
            map.put("contents", contents);
            map.put("userID", userID1);
            map.put("userType", userType1);
            map.put("commentID", id1);
            DoctorNetService.requestAddComment("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=replyBBSComment&data=", map, new NetWorkRequestInterface() {
                @Override
                public void onError(Throwable throwable) {
                    hideWaitDialog();
                    // On failure the bar is closed and the text cleared, but isZhuipingBollean
                    // stays true, so the next send still goes out as a reply to the same comment.
                    mEl.setVisibility(View.VISIBLE);
                    send_rl.setVisibility(View.GONE);
                    zhuiping_tv.setVisibility(View.GONE);
                    mCommentEt.setText("");
                    isSendShowBollean = false;
                    HcUtils.hideKeyboard(mContext2);
                    LogUtil.e("-----------------" + throwable);
                }

                @Override
                public void onNext(Object info) {
                    hideWaitDialog();
                    AddCommentBean bean = (AddCommentBean) info;
                    ToastUtils.showMessage(mContext, bean.getMsg());
                    // Logs the comment action with record code 14.
                    RecordUtil.requestRecord(14, "评论论坛", "");
                    mEl.setVisibility(View.VISIBLE);
                    send_rl.setVisibility(View.GONE);
                    zhuiping_tv.setVisibility(View.GONE);
                    isSendShowBollean = false;
                    mCommentEt.setText("");
                    HcUtils.hideKeyboard(mContext2);
                    // Reply mode ends only here, after a successful reply.
                    isZhuipingBollean = false;

                    // The new reply is built from the response and passed to the adapter for row
                    // selectPosition, so the list is updated without reloading it; if building it
                    // throws, the list stays as it was while the bar has already been reset.
                    try {
                        AddCommentBean.ResultBean resultBean = bean.getResult();
                        List<CommentBean.ResultBean.CommentListBean.CommentMoreBean> commentMoreBeanList = new ArrayList<>();
                        CommentBean.ResultBean.CommentListBean.CommentMoreBean commentBean = new CommentBean.ResultBean.CommentListBean.CommentMoreBean(resultBean.getId(), resultBean.getLoginName(), resultBean.getPhotoUrl(), resultBean.getCommentUserName(), resultBean.getCommentUser(), resultBean.getUserType(), resultBean.getContent(), resultBean.getCreateTime(), resultBean.getPosterID(), resultBean.getPosterType(), resultBean.getCommentType());
                        commentMoreBeanList.add(commentBean);
                        commentListAdapter.commentMoreBeans(commentMoreBeanList, selectPosition);
                        mCommentEt.setText("");
                        commentListAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {//普通评论
            // Plain comment branch: userID and userType are the values read from the launching
            // Intent.
            Map<String, Object> map = new HashMap<>();
            map.put("hospitalID", DoctorBaseAppliction.spUtil.getString("Hospital_Id", ""));
            map.put("createUser", DoctorBaseAppliction.spUtil.getString("DoctorId", ""));
            map.put("bbsID", id);
            map.put("contents", contents);
            map.put("userID", userID);
            map.put("userType", userType);
            DoctorNetService.requestAddComment("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=commentBBS&data=", map, new NetWorkRequestInterface() {
                @Override
                public void onError(Throwable throwable) {
                    hideWaitDialog();
                    mEl.setVisibility(View.VISIBLE);
                    send_rl.setVisibility(View.GONE);
                    zhuiping_tv.setVisibility(View.GONE);
                    mCommentEt.setText("");
                    HcUtils.hideKeyboard(mContext2);
                    LogUtil.e("-----------------" + throwable);
                }

                @Override
                public void onNext(Object info) {
                    hideWaitDialog();
                    AddCommentBean resultBean = (AddCommentBean) info;
                    ToastUtils.showMessage(mContext, resultBean.getMsg());
                    mEl.setVisibility(View.VISIBLE);
                    send_rl.setVisibility(View.GONE);
                    zhuiping_tv.setVisibility(View.GONE);
                    mCommentEt.setText("");
                    HcUtils.hideKeyboard(mContext2);
                    // mDatas is emptied and redrawn before the reload, since requestCommentList
                    // appends and would otherwise repeat every existing comment.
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

    /**
     * Popup clicks close the popup and reset window alpha to 1 before acting. The more-share item
     * opens the system share chooser with the post content as subject and the title as text; the
     * two QQ items only show a toast.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mPopwindow.dismiss();
            mPopwindow.backgroundAlpha(ForumInfoActivity.this, 1f);
            switch (v.getId()) {
                case R.id.gengduo:
                    Toast.makeText(ForumInfoActivity.this, "更多分享", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_SUBJECT, resultBean.getContent());
                    intent.putExtra(Intent.EXTRA_TEXT, resultBean.getTitle());
                    startActivity(Intent.createChooser(intent, "分享"));
                    break;
                case R.id.qqkongjian:
                    Toast.makeText(ForumInfoActivity.this, "QQ空间", Toast.LENGTH_SHORT).show();
                    break;
                case R.id.qqhaoyou:
                    Toast.makeText(ForumInfoActivity.this, "QQ好友", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * super.onKeyUp is not called, so the back key follows only the three-step chain below: leave
     * reply mode, then hide the input bar, then finish with result 300 and the like and collect
     * state.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isZhuipingBollean) {
                isZhuipingBollean = false;
                zhuiping_tv.setVisibility(View.GONE);
                zhuiping_tv.setText("");
                mCommentEt.setText("");
            } else if (!isZhuipingBollean && isSendShowBollean) {
                isSendShowBollean = false;
                send_rl.setVisibility(View.GONE);
                mEl.setVisibility(View.VISIBLE);
                mCommentEt.setText("");
                zhuiping_tv.setText("");
            } else if (!isZhuipingBollean && !isSendShowBollean) {
                Intent intent = new Intent();
                intent.putExtra("zanFlag", resultBean.getZanFlag());
                intent.putExtra("zan", resultBean.getZan());
                intent.putExtra("collectFlag", resultBean.getCollectFlag());
                intent.putExtra("collectNum", resultBean.getCollectionNum());
                setResult(300, intent);
                finish();
            }
        }
        // Returns false in every case, reporting the key event as not handled.
        return false;
    }

}
