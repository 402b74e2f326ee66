/*
 * Shows one health-express article to a doctor user, with its comments and actions to like,
 * collect, share and comment. The screen first fills its header from a HealthExpressBean passed in
 * the Intent, then overwrites the doctor, content and image fields with the article-detail
 * response, and loads the first page of comments into a list. Each action calls DoctorNetService
 * and, on a success code, updates the shared resultBean counters and flags and repaints the
 * matching icon or badge. Two flags, isZhuipingBollean and isSendShowBollean, track whether a
 * reply target is set and whether the send bar is open. The title back button and the back key
 * unwind those flags in that order, and only when both are clear post the comment count through
 * EventBus and close.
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
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.wd.yiyangyun.R;
import com.wd.yiyangyun.adapter.ExCommentListAdapter;
import com.wd.yiyangyun.adapter.ShowImageRecycAdapter;
import com.wd.yiyangyun.app.DoctorBaseAppliction;
import com.wd.yiyangyun.base.BaseActivity2;
import com.wd.yiyangyun.bean.AddCommentBean;
import com.wd.yiyangyun.bean.CodeBean;
import com.wd.yiyangyun.bean.CodeMsgBean;
import com.wd.yiyangyun.bean.ExCommentBean;
import com.wd.yiyangyun.bean.ExInfoBean;
import com.wd.yiyangyun.bean.HealthExpressBean;
import com.wd.yiyangyun.fragment.InformationFragment;
import com.wd.yiyangyun.okutils.DoctorNetService;
import com.wd.yiyangyun.okutils.NetWorkRequestInterface;
import com.wd.yiyangyun.okutils.RecordUtil;
import com.wd.yiyangyun.okutils.ServerUrl;
import com.wd.yiyangyun.utils.HcUtils;
import com.wd.yiyangyun.utils.LogUtil;
import com.wd.yiyangyun.utils.MineCommentClickListenerUtils;
import com.wd.yiyangyun.utils.ToastUtils;
import com.wd.yiyangyun.view.MyListView;
import com.wd.yiyangyun.view.RewritePopwindow;
import com.zzhoujay.richtext.RichText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ExpressInfoActivity extends BaseActivity2 {
    private Context mContent = this;
    /**
     * Article summary read from the Intent extra "resultBean". Its comment count, like count, like
     * flag and collect flag are the state that every action below reads and updates, and its
     * comment count is what gets posted back on exit.
     */
    private HealthExpressBean.ResultBean resultBean;
    private ImageView mPublisherIv;
    private TextView mTimeTv;
    private TextView mDoctorNameTv;
    private TextView mDoctorZcTv;
    private TextView mDoctorHospitalTv;
    private TextView mDoctorKeshiTv;
    private TextView mContentTv;
    private RecyclerView mImageList;
    private MyListView mCommentList;
    private ScrollView mLayout3;
    private EditText mCommentEt;
    private TextView mCommentTv;
    private ImageView mCommentIv;
    private TextView mCommentCountTv;
    private ImageView mDianzanIv;
    private TextView mDianzanCountTv;
    private ImageView mCollectIv;
    private TextView mCollectCountTv;
    private ImageView mShareIv;
    private RelativeLayout mEl;
    private RelativeLayout mLayout2;
    private ImageView titile_back;
    private TextView zhuiping_tv;
    private TextView send_tv;
    /**
     * First item of the detail response. It supplies the doctor fields, content, avatar and
     * images, but the comment and like counters shown on screen still come from resultBean.
     */
    private ExInfoBean.ResultBean exInfoBean;
    /**
     * Article id string from the Intent. It is sent as informationId for the detail, comment list
     * and comment requests, and is echoed in the exit event.
     */
    private String id;
    /**
     * Backing list for commentListAdapter. Positions that the adapter passes back to the click and
     * delete listeners index into this list, so it must stay in step with the rows being shown.
     */
    private List<ExCommentBean.ResultBean.CommentListBean> mDatas;
    private ExCommentListAdapter commentListAdapter;
    private ExCommentBean commentBean;
    private TextView title_name;
    private RewritePopwindow mPopwindow;
    /**
     * Taken from the Intent as strings and sent with top-level comments only; replies use userID1
     * and userType1 instead.
     */
    private String userID;
    private String userType;
    private TextView comment_show_tv;

    private LinearLayout send_rl;
    private Activity mContext2 = this;
    /**
     * userType1, userID1 and id1 are copied from the comment whose reply button was tapped, and
     * are sent with replyComment.
     */
    private int userType1;
    private int userID1;
    private int id1;   //被回复的评论id
    /**
     * Index into mDatas of the comment being replied to; a successful reply is handed to the
     * adapter under this position.
     */
    private int selectPosition; //保存内层评论
    /**
     * True while a reply target is set; addPingLun then sends a reply instead of a top-level
     * comment, and the back handlers clear this first.
     */
    private boolean isZhuipingBollean = false;
    /**
     * True while send_rl is shown in place of mEl; the back handlers close the bar before leaving
     * the screen.
     */
    private boolean isSendShowBollean = false;
    /**
     * Row position received from the Intent (defaults to 0), returned unchanged in the exit event
     * alongside the current comment count.
     */
    private int commentPosition;

    @Override
    protected Activity provideBindView() {
        return this;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_express_info;
    }

    /**
     * Binds the views and reads the Intent extras, then paints the header from resultBean at once
     * so the screen has content before the detail request returns. Any exception inside the try is
     * printed and the rest of that block is skipped, but the comment list is still created and
     * requested afterwards.
     */
    @Override
    protected void initViews() {
        super.initViews();
        titile_back = (ImageView) findViewById(R.id.title_back);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("文章详情");
        title_name.setVisibility(View.VISIBLE);
        titile_back.setVisibility(View.VISIBLE);

        mCommentTv = ((TextView) findViewById(R.id.comment_tv));
        mPublisherIv = ((ImageView) findViewById(R.id.publisher_iv));
        mDoctorNameTv = ((TextView) findViewById(R.id.doctor_name_tv));
        mDoctorZcTv = ((TextView) findViewById(R.id.doctor_zc_tv));
        mDoctorHospitalTv = ((TextView) findViewById(R.id.doctor_hospital_tv));
        mDoctorKeshiTv = ((TextView) findViewById(R.id.doctor_keshi_tv));
        mTimeTv = ((TextView) findViewById(R.id.time_tv));
        mContentTv = ((TextView) findViewById(R.id.content_tv));
        mImageList = ((RecyclerView) findViewById(R.id.image_list));
        mCommentList = ((MyListView) findViewById(R.id.comment_list));
        mLayout3 = (ScrollView) findViewById(R.id.layout3);
        mCommentEt = ((EditText) findViewById(R.id.comment_et));
        mCommentIv = ((ImageView) findViewById(R.id.comment_iv));
        mCommentCountTv = ((TextView) findViewById(R.id.comment_count_tv));

        mDianzanIv = ((ImageView) findViewById(R.id.dianzan_iv));
        mDianzanCountTv = ((TextView) findViewById(R.id.dianzan_count_tv));
        mCollectIv = ((ImageView) findViewById(R.id.collect_iv));
        mCollectCountTv = ((TextView) findViewById(R.id.collect_count_tv));
        mShareIv = ((ImageView) findViewById(R.id.share_iv));
        mEl = ((RelativeLayout) findViewById(R.id.el));
        mLayout2 = ((RelativeLayout) findViewById(R.id.layout2));
        zhuiping_tv = (TextView) findViewById(R.id.zhuiping_tv);
        comment_show_tv = (TextView) findViewById(R.id.comment_show_tv);
        send_tv = (TextView) findViewById(R.id.send_tv);
        send_rl = (LinearLayout) findViewById(R.id.send_rl);
        try {
            id = getIntent().getStringExtra("id");
            userID = getIntent().getStringExtra("userID");
            commentPosition = getIntent().getIntExtra("commentPosition", 0);
            userType = getIntent().getStringExtra("userType");
            resultBean = (HealthExpressBean.ResultBean) getIntent().getSerializableExtra("resultBean");
            // resultBean must be present in the Intent; if it is missing, this call throws and
            // requestExInfo and initListener below are not reached.
            mCommentTv.setText(resultBean.getName());
            mDoctorNameTv.setText(resultBean.getCreateUser());
            mDoctorHospitalTv.setText(resultBean.getHospitalName());
            mTimeTv.setText(HcUtils.getData(resultBean.getCreateTime()));
            // A zero comment count hides the badge instead of showing "0".
            if (resultBean.getCommentQuantity() == 0) {
                mCommentCountTv.setVisibility(View.GONE);
            } else {
                mCommentCountTv.setText(resultBean.getCommentQuantity() + "");
                mCommentCountTv.setVisibility(View.VISIBLE);
            }
            // Like badge rule, repeated wherever the count changes: hidden at 0 or below, "99+"
            // above 99, otherwise the number. For example, 57 shows "57", while 120 shows "99+".
            if (resultBean.getZan() <= 0) {
                mDianzanCountTv.setVisibility(View.GONE);
            } else {
                if (resultBean.getZan() > 99) {
                    mDianzanCountTv.setText("99+");
                    mDianzanCountTv.setVisibility(View.VISIBLE);
                } else {
                    mDianzanCountTv.setText(resultBean.getZan() + "");
                    mDianzanCountTv.setVisibility(View.VISIBLE);
                }

            }
            //是否点赞 0 否    1 是
            if (resultBean.getZanFlag() == 1) {
                // These icons are painted again from the detail response and after each successful
                // like or collect call.
                Glide.with(mContext)
                        .load(R.mipmap.icon_dianzan_selected)
                        .into(mDianzanIv);
            } else {
                Glide.with(mContext)
                        .load(R.mipmap.btn_dianzan)
                        .into(mDianzanIv);
            }
            //是否收藏 0否    1是
            if (resultBean.getCollectFlag() == 1) {
                Glide.with(mContext)
                        .load(R.mipmap.icon_xingxing)
                        .into(mCollectIv);
            } else {
                Glide.with(mContext)
                        .load(R.mipmap.btn_shoucang)
                        .into(mCollectIv);
            }

            requestExInfo();
            initListener();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Created after the try block, so comments still load even when reading the header data
        // failed.
        mDatas = new ArrayList<>();
        commentListAdapter = new ExCommentListAdapter(mContext, mDatas);
        mCommentList.setAdapter(commentListAdapter);
        requestCommentList();
    }

    /**
     * Fetches the full article by informationId and the stored DoctorId. On success, the header
     * text fields, avatar, content and images come from the first result item, while the comment
     * and like counts are still taken from resultBean. An error only hides the wait dialog and
     * logs.
     */
    private void requestExInfo() {
        Map<String, Object> map = new HashMap<>();
        map.put("informationId", id);
        map.put("userID", DoctorBaseAppliction.spUtil.getString("DoctorId", ""));
        DoctorNetService.requestExInfo("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=getInformationListById&data=", map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                hideWaitDialog();
                LogUtil.e("-----------------------" + throwable);
            }

            @Override
            public void onNext(Object info) {
                hideWaitDialog();
                ExInfoBean exInfo = (ExInfoBean) info;
                // Only the first element of the result list is used, and this read sits before the
                // try block below.
                exInfoBean = exInfo.getResult().get(0);
                try {
                    mCommentTv.setText(exInfoBean.getName());
                    mDoctorNameTv.setText(exInfoBean.getCreateUser());
                    mDoctorHospitalTv.setText(exInfoBean.getHospitalName());
                    mDoctorZcTv.setText(exInfoBean.getDuty());
                    mDoctorKeshiTv.setText(exInfoBean.getDepartment());
                    mTimeTv.setText(HcUtils.getData(exInfoBean.getCreateTime()));
                    // Counts use the same hide-at-zero and 99+ rules as initViews, applied to
                    // resultBean's values.
                    if (resultBean.getCommentQuantity() <= 0) {
                        mCommentCountTv.setVisibility(View.GONE);
                    } else {
                        mCommentCountTv.setText(resultBean.getCommentQuantity() + "");
                        mCommentCountTv.setVisibility(View.VISIBLE);
                    }
                    if (resultBean.getZan() <= 0) {
                        mDianzanCountTv.setVisibility(View.GONE);
                    } else {
                        if (resultBean.getZan() > 99) {
                            mDianzanCountTv.setText("99+");
                        } else {
                            mDianzanCountTv.setText(resultBean.getZan() + "");
                        }

                    }


                    // The avatar is loaded only for a non-null, non-empty URL and is cropped to a
                    // circle; otherwise the layout's image stays.
                    if (exInfoBean.getPhotoUrl() != null && !exInfoBean.getPhotoUrl().equals("")) {
                        Glide.with(mContext)
                                .load(exInfoBean.getPhotoUrl())
                                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                .into(mPublisherIv);
                    }

                    //是否点赞 0 否    1 是
                    LogUtil.e("--------------------" + exInfoBean.getCollectFlag());
                    if (exInfoBean.getZanFlag() == 1) {
                        Glide.with(mContext)
                                .load(R.mipmap.icon_dianzan_selected)
                                .into(mDianzanIv);
                    } else {
                        Glide.with(mContext)
                                .load(R.mipmap.btn_dianzan)
                                .into(mDianzanIv);
                    }
                    //是否收藏 0否    1是
                    if (exInfoBean.getCollectFlag() == 1) {
                        Glide.with(mContext)
                                .load(R.mipmap.icon_xingxing)
                                .into(mCollectIv);
                    } else {
                        Glide.with(mContext)
                                .load(R.mipmap.btn_shoucang)
                                .into(mCollectIv);
                    }
                    //健康速递  0富文本    1图文
                    if (exInfoBean.getIsFrom() == 1) {
                        // For isFrom 1, any cover photos go into a three-column grid and the
                        // content is shown as plain text. Any other value renders the content as
                        // HTML through RichText. With no photos, the grid keeps its layout
                        // visibility.
                        if (exInfoBean.getCoverPhoto() != null && exInfoBean.getCoverPhoto().size() > 0) {
                            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
                            mImageList.setLayoutManager(gridLayoutManager);
                            ShowImageRecycAdapter imageShowAdapter = new ShowImageRecycAdapter(mContext, exInfoBean.getCoverPhoto());
                            mImageList.setAdapter(imageShowAdapter);
                            mImageList.setVisibility(View.VISIBLE);
                        }
                        mContentTv.setText(exInfoBean.getContent());
                    } else {
                        RichText.fromHtml(exInfoBean.getContent())
                                .into(mContentTv);
                    }
                    // Registers the click listeners again once the detail has loaded; the
                    // listeners replace the previous ones on the same views.
                    initListener();
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
    }

    /**
     * Always requests page 1 and appends the result to mDatas. A caller that wants a fresh list
     * must clear mDatas first, as the top-level comment success path does.
     */
    private void requestCommentList() {
        showWaitDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("informationId", id);
        map.put("pageNo", "1");
        DoctorNetService.requestExCommentList("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=getCommentList&data=", map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                hideWaitDialog();
                LogUtil.e("----------------" + throwable);
            }

            @Override
            public void onNext(Object info) {
                hideWaitDialog();
                commentBean = (ExCommentBean) info;
                // addAll appends rather than replaces, so two calls without clearing would list
                // page 1 twice.
                mDatas.addAll(commentBean.getResult().getCommentList());
                commentListAdapter.notifyDataSetChanged();

            }
        });
    }

    /**
     * Deletes the comment at this mDatas position by its id. The server message is toasted
     * whatever the code. Only code "1" lowers resultBean's comment count, hides the badge once it
     * reaches 0, and removes the row. The position is captured when the confirm dialog is shown,
     * so mDatas must not shift before the response.
     */
    private void requestDelete(int position) {
        showWaitDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("commentID", mDatas.get(position).getId());
        DoctorNetService.requestForGetPassword("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=deleteMyComment&data=", map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                hideWaitDialog();
            }

            @Override
            public void onNext(Object info) {
                hideWaitDialog();
                CodeMsgBean codeMsgBean = (CodeMsgBean) info;
                ToastUtils.showMessage(ExpressInfoActivity.this, codeMsgBean.getMsg());
                if (codeMsgBean.getCode().equals("1")) {
                    // For example, a count of 1 becomes 0 here and the badge is hidden; a count of
                    // 5 becomes 4 and is shown.
                    resultBean.setCommentQuantity(resultBean.getCommentQuantity() - 1);
                    if (resultBean.getCommentQuantity() <= 0) {
                        mCommentCountTv.setVisibility(View.GONE);
                    } else {
                        mCommentCountTv.setText(resultBean.getCommentQuantity() + "");
                        mCommentCountTv.setVisibility(View.VISIBLE);
                    }
                    mDatas.remove(position);
                    commentListAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Unwinds in three steps. The first press clears a pending reply target and the input, the
        // next closes the send bar if it is open, and only when neither flag is set does it post
        // the count event and finish. For example, reply, then open the bar, takes three presses
        // to leave.
        titile_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isZhuipingBollean) {
                    isZhuipingBollean = false;
                    zhuiping_tv.setVisibility(View.GONE);
                    zhuiping_tv.setText("");
                    mCommentEt.setText("");
                    return;
                }
                if (!isZhuipingBollean && isSendShowBollean) {
                    isSendShowBollean = false;
                    send_rl.setVisibility(View.GONE);
                    mEl.setVisibility(View.VISIBLE);
                    mCommentEt.setText("");
                    zhuiping_tv.setText("");
                    return;
                }
                if (!isZhuipingBollean && !isSendShowBollean) {
                    // The event map carries type COMMENT_NUM, the current comment count, the row
                    // position from the Intent and the article id; it is posted on the default
                    // EventBus before finish.
                    Map<String, Object> map = new HashMap<>();
                    map.put("type", InformationFragment.COMMENT_NUM);
                    map.put("commentNum", resultBean.getCommentQuantity());
                    map.put("commentPosition", commentPosition);
                    map.put("id", id);
                    EventBus.getDefault().post(map);
                    finish();
                }
            }
        });

        send_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty input is rejected with a toast; text made only of spaces passes this
                // check and is sent.
                if (mCommentEt.getText().toString().isEmpty()) {
                    ToastUtils.shortToast(ExpressInfoActivity.this, "请输入评论内容");
                    return;
                }
                addPingLun(mCommentEt.getText().toString());
            }
        });
        mShareIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup's item clicks go to itemsOnClick, which dismisses it and restores the
                // window alpha. The popup is anchored to the bottom of the window, centred
                // horizontally.
                mPopwindow = new RewritePopwindow(1,ExpressInfoActivity.this, itemsOnClick);
                mPopwindow.showAtLocation(mCommentList, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                mPopwindow.setOutsideTouchable(true);
                mPopwindow.setBackgroundDrawable(new BitmapDrawable());

            }
        });
        comment_show_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Swaps the collapsed bar mEl for the send bar and sets isSendShowBollean, so back
                // closes the bar before leaving the screen.
                mEl.setVisibility(View.GONE);
                send_rl.setVisibility(View.VISIBLE);
                isSendShowBollean = true;
            }
        });


        mDianzanIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request runs only when isFastClick() returns true. The choice between like
                // and cancel follows resultBean.getZanFlag(), which changes only on a success
                // response, so a failed call leaves the next tap doing the same action.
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
                if (MineCommentClickListenerUtils.isFastClick()) {
                    // Adds or removes the collection depending on resultBean's collect flag; the
                    // flag is set only inside the response handlers.
                    if (resultBean.getCollectFlag() == 0) {
                        AddCollect();
                    } else {
                        cancleCollect();
                    }
                }
            }
        });

        commentListAdapter.setOnButtonClickListener(new ExCommentListAdapter.onButtonClickListener() {
            @Override
            public void onClick(int type, int position) {
                // Type 0 records the tapped comment as the reply target, shows the "reply to"
                // label and turns on reply mode, but does not open send_rl. Types 1 and 2 set that
                // row's show flag to true or false and redraw the list.
                switch (type) {
                    case 0:
                        zhuiping_tv.setVisibility(View.VISIBLE);
                        selectPosition = position;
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
                    default:
                        break;

                }
            }
        });
        commentListAdapter.setOnDeleteClickListener(new ExCommentListAdapter.OnDeleteClickListener() {
            @Override
            public void onDeleteClick(int position) {
                // Deletion is offered only when the comment's posterID equals the stored DoctorId
                // read as an int. Any other user gets a refusal toast and no request is sent.
                int userID = Integer.parseInt(DoctorBaseAppliction.spUtil.getString("DoctorId", ""));
                if (mDatas.get(position).getPosterID() == userID) {
                    showAffirmDialog("提示", "确认删除该评论", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            requestDelete(position);
                        }
                    });
                } else {
                    ToastUtils.shortToast(ExpressInfoActivity.this, "你无法删除该评论");
                }
            }
        });

    }

    /**
     * Removes this article from the user's collections, sending type 1. On code "0" or "1" it
     * resets collectFlag to 0, shows the plain icon and toasts. Any other code leaves the state
     * and icon as they were and shows nothing.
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
                    Glide.with(mContext)
                            .load(R.mipmap.btn_shoucang)
                            .into(mCollectIv);
                    ToastUtils.showMessage(ExpressInfoActivity.this, "取消成功");
                }
            }
        });
    }

    /**
     * Adds the article to the collections with collectionType 0. The server message is toasted in
     * every case. Codes "0" and "1" both count as collected and set the filled icon; any other
     * code resets the flag to 0 and the plain icon. Errors are ignored.
     */
    private void AddCollect() {
        String USER_ID = DoctorBaseAppliction.spUtil.getString("DoctorId", "");
        Map<String, Object> map = new HashMap<>();
        map.put("userID", USER_ID);
        map.put("collectionID", resultBean.getId());
        map.put("collectionType", 0);
        DoctorNetService.requestDianZan("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=insertCollection&data=", map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onNext(Object info) {
                CodeMsgBean bean = (CodeMsgBean) info;
                ToastUtils.showMessage(ExpressInfoActivity.this, bean.getMsg());
                if (!bean.getCode().equals("0") && !bean.getCode().equals("1")) {
                    resultBean.setCollectFlag(0);
                    Glide.with(mContext)
                            .load(R.mipmap.btn_shoucang)
                            .into(mCollectIv);
                } else {
                    resultBean.setCollectFlag(1);
                    Glide.with(mContext)
                            .load(R.mipmap.icon_xingxing)
                            .into(mCollectIv);
                }
            }
        });


    }

    /**
     * Sends a like for the given article id together with the stored DoctorId and Hospital_Id. The
     * message is always toasted. Only code "1" sets zanFlag to 1, adds one to the count and shows
     * the badge with the 99+ cap. For example, 99 becomes 100 and shows "99+".
     */
    private void dianzan(String bbsID) {
        Map<String, Object> map = new HashMap<>();
        map.put("createUser", DoctorBaseAppliction.spUtil.getString("DoctorId", ""));
        map.put("hospitalID", DoctorBaseAppliction.spUtil.getString("Hospital_Id", ""));
        map.put("informationId", bbsID);
        DoctorNetService.requestDianZan("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=spotInformationZan&data=", map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                hideWaitDialog();
            }

            @Override
            public void onNext(Object info) {
                CodeMsgBean dianZanBean = (CodeMsgBean) info;
                ToastUtils.shortToast(ExpressInfoActivity.this, dianZanBean.getMsg());
                LogUtil.e("--------点赞");
                //1 点赞成功
                if (dianZanBean.getCode().equals("1")) {
                    Glide.with(mContext)
                            .load(R.mipmap.icon_dianzan_selected)
                            .into(mDianzanIv);
                    resultBean.setZanFlag(1);
                    resultBean.setZan(resultBean.getZan() + 1);
                    mDianzanCountTv.setVisibility(View.VISIBLE);
                    if (resultBean.getZan() > 99) {
                        mDianzanCountTv.setText("99+");
                    } else {
                        mDianzanCountTv.setText(resultBean.getZan() + "");
                    }
                }
            }
        });
    }

    /**
     * Cancels the like for the given article id. On code "1" it clears zanFlag, subtracts one from
     * the count and rewrites the badge with the 99+ cap. For example, 100 becomes 99 and shows
     * "99".
     */
    private void canCelDianzan(String bbsID) {
        Map<String, Object> map = new HashMap<>();
        map.put("informationId", bbsID);
        map.put("createUser", DoctorBaseAppliction.spUtil.getString("DoctorId", ""));
        DoctorNetService.requestDianZan("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=cancelInformationZan&data=", map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                hideWaitDialog();
            }

            @Override
            public void onNext(Object info) {
                CodeMsgBean dianZanBean = (CodeMsgBean) info;
                ToastUtils.shortToast(ExpressInfoActivity.this, dianZanBean.getMsg());
                LogUtil.e("--------取消点赞");
                //1 取消成功
                if (dianZanBean.getCode().equals("1")) {
                    Glide.with(mContext)
                            .load(R.mipmap.btn_dianzan)
                            .into(mDianzanIv);
                    resultBean.setZanFlag(0);
                    resultBean.setZan(resultBean.getZan() - 1);
                    if (resultBean.getZan() > 99) {
                        mDianzanCountTv.setText("99+");
                    } else {
                        mDianzanCountTv.setText(resultBean.getZan() + "");
                    }
                }
            }
        });
    }

    /**
     * Posts the text as a reply when isZhuipingBollean is set, otherwise as a top-level comment;
     * one wait dialog covers both branches. Both branches restore mEl, hide send_rl and the reply
     * label, clear the input and hide the keyboard, on success or error. On success each adds one
     * to resultBean's comment count; a reply is inserted locally, while a top-level comment
     * triggers a full reload.
     */
    private void addPingLun(String contents) {
        showWaitDialog();
        if (isZhuipingBollean) {
            Map<String, Object> map = new HashMap<>();
            map.put("hospitalID", DoctorBaseAppliction.spUtil.getString("Hospital_Id", ""));
            map.put("createUser", DoctorBaseAppliction.spUtil.getString("DoctorId", ""));
            map.put("informationId", id);
            map.put("contents", contents);
            // The reply target captured by the adapter's type 0 click; id1 is the id of the parent
            // comment.
            map.put("userID", userID1);
            map.put("userType", userType1);
            map.put("commentID", id1);
            DoctorNetService.requestAddComment("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=replyComment&data=", map, new NetWorkRequestInterface() {
                @Override
                public void onError(Throwable throwable) {
                    hideWaitDialog();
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
                    ToastUtils.showMessage(ExpressInfoActivity.this, bean.getMsg());
                    RecordUtil.requestRecord(15, "评论健康速递、图文", "");
                    mEl.setVisibility(View.VISIBLE);
                    send_rl.setVisibility(View.GONE);
                    zhuiping_tv.setVisibility(View.GONE);
                    mCommentEt.setText("");
                    isSendShowBollean = false;
                    HcUtils.hideKeyboard(mContext2);
                    // Reply mode is cleared only on success; after an error it stays set, so the
                    // next send still goes to the same comment.
                    isZhuipingBollean = false;
                    resultBean.setCommentQuantity(resultBean.getCommentQuantity() + 1);
                    if (resultBean.getCommentQuantity() <= 0) {
                        mCommentCountTv.setVisibility(View.GONE);
                    } else {
                        mCommentCountTv.setText(resultBean.getCommentQuantity() + "");
                        mCommentCountTv.setVisibility(View.VISIBLE);
                    }
                    try {
                        // Builds one reply item from the response and passes it to the adapter
                        // with selectPosition, so the new reply appears under its parent without a
                        // reload. This local resultBean shadows the field of the same name inside
                        // this block.
                        AddCommentBean.ResultBean resultBean = bean.getResult();
                        List<ExCommentBean.ResultBean.CommentListBean.CommentMoreBean> commentMoreBeanList = new ArrayList<>();
                        ExCommentBean.ResultBean.CommentListBean.CommentMoreBean commentBean = new ExCommentBean.ResultBean.CommentListBean.CommentMoreBean(
                                resultBean.getId(),
                                resultBean.getLoginName(),
                                resultBean.getPhotoUrl(),
                                resultBean.getCommentUserName(),
                                resultBean.getCommentUser(),
                                resultBean.getUserType(),
                                resultBean.getContent(),
                                resultBean.getCreateTime(),
                                resultBean.getPosterID(),
                                resultBean.getPosterType(),
                                resultBean.getCommentType()
                        );
                        commentMoreBeanList.add(commentBean);
                        commentListAdapter.commentMoreBeans(commentMoreBeanList, selectPosition);
                        mCommentEt.setText("");
                        commentListAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("hospitalID", DoctorBaseAppliction.spUtil.getString("Hospital_Id", ""));
            map.put("createUser", DoctorBaseAppliction.spUtil.getString("DoctorId", ""));
            map.put("informationId", id);
            map.put("contents", contents);
            // Top-level comments send the userID and userType taken from the Intent, not the reply
            // target fields.
            map.put("userID", userID);
            map.put("userType", userType);
            DoctorNetService.requestAddComment("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=commentInformation&data=", map, new NetWorkRequestInterface() {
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
                    try {
                        AddCommentBean bean = (AddCommentBean) info;
                        ToastUtils.showMessage(ExpressInfoActivity.this, bean.getMsg());
                        mEl.setVisibility(View.VISIBLE);
                        send_rl.setVisibility(View.GONE);
                        zhuiping_tv.setVisibility(View.GONE);
                        mCommentEt.setText("");
                        HcUtils.hideKeyboard(mContext2);
                        resultBean.setCommentQuantity(resultBean.getCommentQuantity() + 1);
                        if (resultBean.getCommentQuantity() <= 0) {
                            mCommentCountTv.setVisibility(View.GONE);
                        } else {
                            mCommentCountTv.setText(resultBean.getCommentQuantity() + "");
                            mCommentCountTv.setVisibility(View.VISIBLE);
                        }
                        // Clearing is needed because requestCommentList appends; without it, page
                        // 1 would be listed twice after the reload.
                        mDatas.clear();
                        commentListAdapter.notifyDataSetChanged();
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
     * Applies the same three-step unwinding as the title back button, on key release. Every path
     * returns false, and finish is called only when neither the reply flag nor the send-bar flag
     * is set.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isZhuipingBollean) {
                isZhuipingBollean = false;
                zhuiping_tv.setVisibility(View.GONE);
                zhuiping_tv.setText("");
                mCommentEt.setText("");
                return false;
            }
            if (!isZhuipingBollean && isSendShowBollean) {
                isSendShowBollean = false;
                send_rl.setVisibility(View.GONE);
                mEl.setVisibility(View.VISIBLE);
                mCommentEt.setText("");
                zhuiping_tv.setText("");
                return false;
            }
            if (!isZhuipingBollean && !isSendShowBollean) {
                Map<String, Object> map = new HashMap<>();
                map.put("type", InformationFragment.COMMENT_NUM);
                map.put("commentNum", resultBean.getCommentQuantity());
                map.put("commentPosition", commentPosition);
                map.put("id", id);
                EventBus.getDefault().post(map);
                finish();
            }
        }
        return false;

    }

    @Override
    public Context context() {
        return null;
    }

    // 为弹出窗口实现监听类
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            mPopwindow.dismiss();
            mPopwindow.backgroundAlpha(ExpressInfoActivity.this,1f);
            switch (v.getId()) {
                case R.id.weixinghaoyou:
                   share(0);
                    break;
                case R.id.weixinpengyouquan:
                    share(1);
                    break;
                case R.id.qqhaoyou:
                    Toast.makeText(ExpressInfoActivity.this, "QQ好友", Toast.LENGTH_SHORT).show();
                    break;
                case R.id.qqkongjian:
                    Toast.makeText(ExpressInfoActivity.this, "QQ空间", Toast.LENGTH_SHORT).show();
                    break;
                case R.id.gengduo:
                    /**
                     * 分享纯文本数据
                     */
                    Toast.makeText(ExpressInfoActivity.this, "更多分享", Toast.LENGTH_SHORT).show();
                    Intent share_intent = new Intent();
                    share_intent.setAction(Intent.ACTION_SEND);//设置分享行为
                    share_intent.setType("text/plain");//设置分享内容的类型
                    share_intent.putExtra(Intent.EXTRA_SUBJECT, "医养云3.0");//添加分享内容标题
                    // The share page link is built from resultBean's id and passed through
                    // ServerUrl.map before being sent.
                    share_intent.putExtra(Intent.EXTRA_TEXT,ServerUrl.map("http://203.0.113.10:801/doctorOnlineApp/app/news/shareInformation.jsp?informationId="+resultBean.getId()));//添加分享内容
                    //创建分享的Dialog
                    share_intent = Intent.createChooser(share_intent, "分享");
                    ExpressInfoActivity.this.startActivity(share_intent);
                    break;
                default:
                    break;
            }

        }
    };
    /**
     * Builds a UMWeb page for this article, using its name as the title, its introduction as the
     * description, and a scaled app drawable as the thumbnail. It then shares to
     * SHARE_MEDIA.WEIXIN for type 0 or WEIXIN_CIRCLE for type 1; other values build the page but
     * share nothing. Results arrive in umShareListener.
     */
    private void share(int type) {
        UMImage thumb = new UMImage(this, R.drawable.doctor);
        thumb.compressStyle = UMImage.CompressStyle.SCALE;//大小压缩

        try {
            LogUtil.e("-------------" + resultBean.getId());
            LogUtil.e("-------------" + resultBean.getContent());
            LogUtil.e("-------------" + resultBean.getName());
            String VideoUrl = "http://203.0.113.10:801/doctorOnlineApp/app/news/shareInformation.jsp?informationId="+resultBean.getId();
            UMWeb web = new UMWeb(VideoUrl);
            web.setTitle(resultBean.getName());//标题
            web.setThumb(thumb);  //缩略图
            web.setDescription(resultBean.getIntroduction());//描述
            if (type==0){
                new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN)
                        .withMedia(web)
                        .setCallback(umShareListener)
                        .share();
            }
            if (type==1){
                new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withMedia(web)
                        .setCallback(umShareListener)
                        .share();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only onResult records the share through RecordUtil with the article id; errors and cancels
     * just show a long toast.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            //分享开始的回调
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            RecordUtil.requestRecord(13, "转发健康速递、图文", resultBean.getId());
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {

            Toast.makeText(ExpressInfoActivity.this, "失败" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(ExpressInfoActivity.this, "取消了", Toast.LENGTH_LONG).show();

        }
    };
}
