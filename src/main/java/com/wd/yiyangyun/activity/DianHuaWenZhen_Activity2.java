/*
 * Shows the current doctor's consultation applications of one service type, split across four
 * status tabs, and lets the doctor open or approve them. The service type comes from the launching
 * intent and is sent with every list request. Each tab owns its own list, adapter, RecyclerView,
 * pull-to-refresh container and empty-state image; a reply for a status appends rows to that tab's
 * list and then shows either the list or the image. The first tab loads when the screen starts,
 * the other three on their first selection, and any tab again on pull-to-refresh. Tapping a row
 * either opens the detail screen or stores the row id and opens a dialog whose save button sends
 * an approval with a time and remark, after which the first tab reloads; an EventBus message from
 * the detail screen also reloads that tab.
 */
package com.wd.yiyangyun.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.wd.yiyangyun.R;
import com.wd.yiyangyun.adapter.TuWenRecycdapter;
import com.wd.yiyangyun.adapter.TuWenRecycdapter2;
import com.wd.yiyangyun.adapter.TuWenRecycdapter3;
import com.wd.yiyangyun.adapter.TuWenRecycdapter4;
import com.wd.yiyangyun.app.DoctorBaseAppliction;
import com.wd.yiyangyun.base.BaseActivity;
import com.wd.yiyangyun.bean.CodeMsgBean;
import com.wd.yiyangyun.bean.TuWenListBean;
import com.wd.yiyangyun.okutils.DoctorNetService;
import com.wd.yiyangyun.okutils.NetWorkRequestInterface;
import com.wd.yiyangyun.utils.LogUtil;
import com.wd.yiyangyun.utils.ToastUtils;
import com.wd.yiyangyun.view.CreateUserDialog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.feezu.liuli.timeselector.TimeSelector;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Tab index, request status and the per-tab members line up as follows: tab 0 uses status 0 with
 * mData1, wenzhen_recyc1, bingcheng_springview1 and kong_img1; tab 1 uses status 3 with the
 * members ending in 2; tab 2 uses status 4 with those ending in 3; tab 3 uses status 2 with those
 * ending in 4. Every visibility block in this class shows, for one tab, either its RecyclerView
 * and refresh container or its empty image alone, and sets every other view of the twelve to GONE.
 */
public class DianHuaWenZhen_Activity2 extends BaseActivity {
    /**
     * Approval dialog, built once in initViews around onUpdateClickListener; requestApp reads its
     * select_time and text_info fields, and the time selector writes into select_time.
     */
    private CreateUserDialog updateDialog;
    private ImageView mBack;
    /**
     * 问诊
     */
    private TextView mName;
    /**
     * Holds four tabs added in initViews; the selected index is copied into positionID on each
     * selection.
     */
    private TabLayout mTab_id;
    private RelativeLayout mShenqing_relative;
    private RecyclerView wenzhen_recyc1;
    private RecyclerView wenzhen_recyc2;
    private RecyclerView wenzhen_recyc3;
    private RecyclerView wenzhen_recyc4;
    /**
     * Index of the selected tab, 0 to 3; it starts at 0, matching the tab shown first, and only
     * isGsonOrVisiable reads it.
     */
    private int positionID;
    private SpringView bingcheng_springview1;
    private SpringView bingcheng_springview2;
    private SpringView bingcheng_springview3;
    private SpringView bingcheng_springview4;
    /**
     * Rows of the first tab (status 0). The same list object is handed to tuWenRecycdapter, so
     * changes made here appear after notifyDataSetChanged. Replies append to it, so it is cleared
     * before each reload; without that, rows would be listed twice.
     */
    private ArrayList<TuWenListBean.ResultBean.DataBean> mData1;
    /**
     * Rows of the second tab (status 3), shared by reference with tuWenRecycdapter2.
     */
    private ArrayList<TuWenListBean.ResultBean.DataBean> mData2;
    /**
     * Rows of the third tab (status 4), shared by reference with tuWenRecycdapter3.
     */
    private ArrayList<TuWenListBean.ResultBean.DataBean> mData3;
    /**
     * Rows of the fourth tab (status 2), shared by reference with tuWenRecycdapter4.
     */
    private ArrayList<TuWenListBean.ResultBean.DataBean> mData4;
    /**
     * First-selection flags for tabs 1, 2 and 3. While a flag is true, selecting its tab fires the
     * first request. isGsonOrVisiable sets it false before requesting, so a failed first load is
     * not retried by reselecting the tab, only by pull-to-refresh.
     */
    private boolean isSecound = true;
    private boolean isThreed = true;
    private boolean isFour = true;
    private TuWenRecycdapter tuWenRecycdapter;
    private TuWenRecycdapter2 tuWenRecycdapter2;
    private TuWenRecycdapter3 tuWenRecycdapter3;
    private TuWenRecycdapter4 tuWenRecycdapter4;
    /**
     * Page number sent with every list request and shared by all four tabs; each pull-to-refresh
     * sets it to 1, and no other code in this class changes it.
     */
    private int pageNo = 1;
    /**
     * Empty-state images, one per tab, shown in place of that tab's refresh container when its
     * list has no rows.
     */
    private ImageView kong_img1;
    private ImageView kong_img2;
    private ImageView kong_img3;
    private ImageView kong_img4;
    /**
     * Date-time picker opened from the dialog's time field; its handler writes the chosen text
     * back into updateDialog.select_time.
     */
    private TimeSelector mTimeSelector;
    /**
     * Id of the row whose approval dialog is open; any adapter's type-1 tap sets it, and
     * requestApp reads it when the dialog is saved.
     */
    private String id;
    /**
     * Service type from the intent extra "type", or -1 when the extra is absent. Only 1, 2, 3, 4
     * and 8 set a title, trigger the first load, react to tab changes and map to a service label;
     * any other value loads nothing and leaves the title as the layout has it.
     */
    private int wenzhenType;

    @Override
    protected Activity provideBindView() {
        return this;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_dian_hua_wen_zhen_;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The registration is guarded because EventBus throws when the same subscriber registers
        // twice; onDestroy undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mBack = (ImageView) findViewById(R.id.title_back);
        mName = (TextView) findViewById(R.id.title_name);
        mBack.setVisibility(View.VISIBLE);
        mName.setVisibility(View.VISIBLE);
        mTab_id = (TabLayout) findViewById(R.id.tab_id);
        mShenqing_relative = (RelativeLayout) findViewById(R.id.shenqing_relative);
        wenzhen_recyc1 = (RecyclerView) findViewById(R.id.wenzhen_recyc1);
        wenzhen_recyc2 = (RecyclerView) findViewById(R.id.wenzhen_recyc2);
        wenzhen_recyc3 = (RecyclerView) findViewById(R.id.wenzhen_recyc3);
        wenzhen_recyc4 = (RecyclerView) findViewById(R.id.wenzhen_recyc4);
        kong_img1 = (ImageView) findViewById(R.id.kong_img1);
        kong_img2 = (ImageView) findViewById(R.id.kong_img2);
        kong_img3 = (ImageView) findViewById(R.id.kong_img3);
        kong_img4 = (ImageView) findViewById(R.id.kong_img4);
        bingcheng_springview1 = (SpringView) findViewById(R.id.bingcheng_springview1);
        // Each refresh container gets a default pull header here; its refresh listener is attached
        // in initListener.
        bingcheng_springview1.setHeader(new DefaultHeader(this));
        bingcheng_springview2 = (SpringView) findViewById(R.id.bingcheng_springview2);
        bingcheng_springview2.setHeader(new DefaultHeader(this));
        bingcheng_springview3 = (SpringView) findViewById(R.id.bingcheng_springview3);
        bingcheng_springview3.setHeader(new DefaultHeader(this));
        bingcheng_springview4 = (SpringView) findViewById(R.id.bingcheng_springview4);
        bingcheng_springview4.setHeader(new DefaultHeader(this));
        // The add order fixes the tab indices that isGsonOrVisiable maps to statuses 0, 3, 4 and
        // 2, so reordering these lines changes which list each tab loads.
        mTab_id.addTab(mTab_id.newTab().setText("待通过"));
        mTab_id.addTab(mTab_id.newTab().setText("待问诊"));
        mTab_id.addTab(mTab_id.newTab().setText("已完成"));
        mTab_id.addTab(mTab_id.newTab().setText("已拒绝"));
        // onUpdateClickListener is a field initializer, so it is already assigned when this runs;
        // the dialog routes its save, cancel and time-field clicks to it.
        updateDialog = new CreateUserDialog(this, true, onUpdateClickListener);
        // The picker's lower bound begins with the current date-time formatted by this pattern;
        // the upper bound is a fixed far-future constant.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");//设置日期格式
        String format = df.format(new Date());
        mTimeSelector = new TimeSelector(this, new TimeSelector.ResultHandler() {
            @Override
            public void handle(String time) {
                // Writes the picked time into the dialog's time field, where requestApp reads it
                // on save.
                updateDialog.select_time.setText(time);
            }
        }, format + " 00:01:01", "2099-12-31 23:59:59");
        Intent intent = getIntent();
        // The same value selects the title and is sent to the server as the service type. Only the
        // first tab (status 0) is requested here; the other tabs wait for their first selection.
        wenzhenType = intent.getIntExtra("type", -1);
        if (wenzhenType == 1) {
            mName.setText("图文问诊");
            requestWenZhenList(0, 1);
        }
        if (wenzhenType == 2) {
            mName.setText("电话问诊");
            requestWenZhenList(0, 2);
        }
        if (wenzhenType == 3) {
            mName.setText("免费图文");
            requestWenZhenList(0, 3);
        }
        if (wenzhenType == 4) {
            mName.setText("远程问诊");
            requestWenZhenList(0, 4);
        }
        if (wenzhenType == 8) {
            mName.setText("免费电话");
            requestWenZhenList(0, 8);
        }

        // Creates the four lists and adapters. initListener attaches item listeners to these
        // adapters, so they must exist before it runs.
        initAdapter();


    }

    /**
     * 按状态和问诊类型请求申请列表
     */
    private void requestWenZhenList(final int status, final int type) {
        // Posts status, pageNo, the stored DoctorId and type to the application-list endpoint;
        // status decides which tab's list the reply belongs to. The wait dialog shown here is
        // hidden again in both callbacks. Each callback changes only the list for its status, but
        // it notifies all four adapters and ends the pull animation on all four containers.
        showWaitDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("status", status);
        map.put("pageNo", pageNo);
        // A missing DoctorId is sent as an empty string rather than left out.
        map.put("userID", DoctorBaseAppliction.spUtil.getString("DoctorId", ""));
        map.put("type", type);
        // The callbacks capture the final status and type parameters, so each reply is routed by
        // the status it was requested with, even if the user has switched tabs meanwhile.
        DoctorNetService.requestWenZhenList("http://203.0.113.1:801/doctorOnlineApp/Api/DoctorAppServlet?act=getPatientApplication&data=", map,
                new NetWorkRequestInterface() {
                    @Override
                    public void onError(Throwable throwable) {
                        // On failure no list changes; the tab for status is shown with whatever
                        // rows it still holds. A pull-to-refresh clears its list first, so a
                        // failed refresh of status 3 leaves mData2 at size 0 and shows kong_img2
                        // alone.
                        hideWaitDialog();
                        LogUtil.e("----------------" + throwable);
                        if (status == 0) {
                            if (mData1.size() <= 0) {
                                wenzhen_recyc1.setVisibility(View.GONE);
                                wenzhen_recyc2.setVisibility(View.GONE);
                                wenzhen_recyc3.setVisibility(View.GONE);
                                wenzhen_recyc4.setVisibility(View.GONE);
                                kong_img1.setVisibility(View.VISIBLE);
                                kong_img2.setVisibility(View.GONE);
                                kong_img3.setVisibility(View.GONE);
                                kong_img4.setVisibility(View.GONE);
                                bingcheng_springview1.setVisibility(View.GONE);
                                bingcheng_springview2.setVisibility(View.GONE);
                                bingcheng_springview3.setVisibility(View.GONE);
                                bingcheng_springview4.setVisibility(View.GONE);
                            } else {
                                wenzhen_recyc1.setVisibility(View.VISIBLE);
                                wenzhen_recyc2.setVisibility(View.GONE);
                                wenzhen_recyc3.setVisibility(View.GONE);
                                wenzhen_recyc4.setVisibility(View.GONE);
                                kong_img1.setVisibility(View.GONE);
                                kong_img2.setVisibility(View.GONE);
                                kong_img3.setVisibility(View.GONE);
                                kong_img4.setVisibility(View.GONE);
                                bingcheng_springview1.setVisibility(View.VISIBLE);
                                bingcheng_springview2.setVisibility(View.GONE);
                                bingcheng_springview3.setVisibility(View.GONE);
                                bingcheng_springview4.setVisibility(View.GONE);
                            }
                        }
                        // Status 3 drives the second tab: mData2, wenzhen_recyc2,
                        // bingcheng_springview2 and kong_img2.
                        if (status == 3) {//待确认
                            if (mData2.size() <= 0) {
                                wenzhen_recyc1.setVisibility(View.GONE);
                                wenzhen_recyc2.setVisibility(View.GONE);
                                wenzhen_recyc3.setVisibility(View.GONE);
                                wenzhen_recyc4.setVisibility(View.GONE);
                                kong_img1.setVisibility(View.GONE);
                                kong_img2.setVisibility(View.VISIBLE);
                                kong_img3.setVisibility(View.GONE);
                                kong_img4.setVisibility(View.GONE);
                                bingcheng_springview1.setVisibility(View.GONE);
                                bingcheng_springview2.setVisibility(View.GONE);
                                bingcheng_springview3.setVisibility(View.GONE);
                                bingcheng_springview4.setVisibility(View.GONE);
                            } else {
                                wenzhen_recyc1.setVisibility(View.GONE);
                                wenzhen_recyc2.setVisibility(View.VISIBLE);
                                wenzhen_recyc3.setVisibility(View.GONE);
                                wenzhen_recyc4.setVisibility(View.GONE);
                                kong_img1.setVisibility(View.GONE);
                                kong_img2.setVisibility(View.GONE);
                                kong_img3.setVisibility(View.GONE);
                                kong_img4.setVisibility(View.GONE);
                                bingcheng_springview1.setVisibility(View.GONE);
                                bingcheng_springview2.setVisibility(View.VISIBLE);
                                bingcheng_springview3.setVisibility(View.GONE);
                                bingcheng_springview4.setVisibility(View.GONE);
                                LogUtil.e("-------------" + mData2.size());
                            }
                        }
                        // Status 4 drives the third tab, the members ending in 3.
                        if (status == 4) {//已完成
                            if (mData3.size() <= 0) {
                                wenzhen_recyc1.setVisibility(View.GONE);
                                wenzhen_recyc2.setVisibility(View.GONE);
                                wenzhen_recyc3.setVisibility(View.GONE);
                                wenzhen_recyc4.setVisibility(View.GONE);
                                kong_img1.setVisibility(View.GONE);
                                kong_img2.setVisibility(View.GONE);
                                kong_img3.setVisibility(View.VISIBLE);
                                kong_img4.setVisibility(View.GONE);
                                bingcheng_springview1.setVisibility(View.GONE);
                                bingcheng_springview2.setVisibility(View.GONE);
                                bingcheng_springview3.setVisibility(View.GONE);
                                bingcheng_springview4.setVisibility(View.GONE);
                            } else {
                                wenzhen_recyc1.setVisibility(View.GONE);
                                wenzhen_recyc2.setVisibility(View.GONE);
                                wenzhen_recyc3.setVisibility(View.VISIBLE);
                                wenzhen_recyc4.setVisibility(View.GONE);
                                kong_img1.setVisibility(View.GONE);
                                kong_img2.setVisibility(View.GONE);
                                kong_img3.setVisibility(View.GONE);
                                kong_img4.setVisibility(View.GONE);
                                bingcheng_springview1.setVisibility(View.GONE);
                                bingcheng_springview2.setVisibility(View.GONE);
                                bingcheng_springview3.setVisibility(View.VISIBLE);
                                bingcheng_springview4.setVisibility(View.GONE);
                            }
                        }
                        // Status 2 drives the fourth tab, the members ending in 4.
                        if (status == 2) {//已拒绝
                            if (mData4.size() <= 0) {
                                wenzhen_recyc1.setVisibility(View.GONE);
                                wenzhen_recyc2.setVisibility(View.GONE);
                                wenzhen_recyc3.setVisibility(View.GONE);
                                wenzhen_recyc4.setVisibility(View.GONE);
                                kong_img1.setVisibility(View.GONE);
                                kong_img2.setVisibility(View.GONE);
                                kong_img3.setVisibility(View.GONE);
                                kong_img4.setVisibility(View.VISIBLE);
                                bingcheng_springview1.setVisibility(View.GONE);
                                bingcheng_springview2.setVisibility(View.GONE);
                                bingcheng_springview3.setVisibility(View.GONE);
                                bingcheng_springview4.setVisibility(View.GONE);
                            } else {
                                wenzhen_recyc1.setVisibility(View.GONE);
                                wenzhen_recyc2.setVisibility(View.GONE);
                                wenzhen_recyc3.setVisibility(View.GONE);
                                wenzhen_recyc4.setVisibility(View.VISIBLE);
                                kong_img1.setVisibility(View.GONE);
                                kong_img2.setVisibility(View.GONE);
                                kong_img3.setVisibility(View.GONE);
                                kong_img4.setVisibility(View.GONE);
                                bingcheng_springview1.setVisibility(View.GONE);
                                bingcheng_springview2.setVisibility(View.GONE);
                                bingcheng_springview3.setVisibility(View.GONE);
                                bingcheng_springview4.setVisibility(View.VISIBLE);
                            }
                        }


                        // All four adapters are notified whatever the status, even though only the
                        // list for status can have been emptied by a refresh.
                        tuWenRecycdapter.notifyDataSetChanged();
                        tuWenRecycdapter2.notifyDataSetChanged();
                        tuWenRecycdapter3.notifyDataSetChanged();
                        tuWenRecycdapter4.notifyDataSetChanged();
                        // Calling onFinishFreshAndLoad on every container ends the refreshing
                        // state of whichever one started this request, without tracking which one
                        // it was.
                        bingcheng_springview1.onFinishFreshAndLoad();
                        bingcheng_springview2.onFinishFreshAndLoad();
                        bingcheng_springview3.onFinishFreshAndLoad();
                        bingcheng_springview4.onFinishFreshAndLoad();
                    }

                    @Override
                    public void onNext(Object info) {
                        hideWaitDialog();
                        // The cast expects DoctorNetService to deliver a TuWenListBean for this
                        // call; the rows of getResult().getData() are appended to the list for
                        // status, never replacing it.
                        TuWenListBean tuWenListBean = (TuWenListBean) info;
                        if (status == 0) {
                            // Example: after a refresh clears mData1, a reply with 3 rows makes
                            // its size 3, so wenzhen_recyc1 and bingcheng_springview1 show; a
                            // reply with no rows leaves size 0 and shows kong_img1 alone.
                            mData1.addAll(tuWenListBean.getResult().getData());
                            if (mData1.size() <= 0) {
                                wenzhen_recyc1.setVisibility(View.GONE);
                                wenzhen_recyc2.setVisibility(View.GONE);
                                wenzhen_recyc3.setVisibility(View.GONE);
                                wenzhen_recyc4.setVisibility(View.GONE);
                                kong_img1.setVisibility(View.VISIBLE);
                                kong_img2.setVisibility(View.GONE);
                                kong_img3.setVisibility(View.GONE);
                                kong_img4.setVisibility(View.GONE);
                                bingcheng_springview1.setVisibility(View.GONE);
                                bingcheng_springview2.setVisibility(View.GONE);
                                bingcheng_springview3.setVisibility(View.GONE);
                                bingcheng_springview4.setVisibility(View.GONE);
                            } else {
                                wenzhen_recyc1.setVisibility(View.VISIBLE);
                                wenzhen_recyc2.setVisibility(View.GONE);
                                wenzhen_recyc3.setVisibility(View.GONE);
                                wenzhen_recyc4.setVisibility(View.GONE);
                                kong_img1.setVisibility(View.GONE);
                                kong_img2.setVisibility(View.GONE);
                                kong_img3.setVisibility(View.GONE);
                                kong_img4.setVisibility(View.GONE);
                                bingcheng_springview1.setVisibility(View.VISIBLE);
                                bingcheng_springview2.setVisibility(View.GONE);
                                bingcheng_springview3.setVisibility(View.GONE);
                                bingcheng_springview4.setVisibility(View.GONE);
                            }
                        }
                        if (status == 3) {//待确认
                            // Appends to the second tab; the log line prints its new row count.
                            mData2.addAll(tuWenListBean.getResult().getData());
                            if (mData2.size() <= 0) {
                                wenzhen_recyc1.setVisibility(View.GONE);
                                wenzhen_recyc2.setVisibility(View.GONE);
                                wenzhen_recyc3.setVisibility(View.GONE);
                                wenzhen_recyc4.setVisibility(View.GONE);
                                kong_img1.setVisibility(View.GONE);
                                kong_img2.setVisibility(View.VISIBLE);
                                kong_img3.setVisibility(View.GONE);
                                kong_img4.setVisibility(View.GONE);
                                bingcheng_springview1.setVisibility(View.GONE);
                                bingcheng_springview2.setVisibility(View.GONE);
                                bingcheng_springview3.setVisibility(View.GONE);
                                bingcheng_springview4.setVisibility(View.GONE);
                            } else {
                                kong_img1.setVisibility(View.GONE);
                                kong_img2.setVisibility(View.GONE);
                                kong_img3.setVisibility(View.GONE);
                                kong_img4.setVisibility(View.GONE);
                                bingcheng_springview1.setVisibility(View.GONE);
                                bingcheng_springview2.setVisibility(View.VISIBLE);
                                bingcheng_springview3.setVisibility(View.GONE);
                                bingcheng_springview4.setVisibility(View.GONE);
                                wenzhen_recyc1.setVisibility(View.GONE);
                                wenzhen_recyc2.setVisibility(View.VISIBLE);
                                wenzhen_recyc3.setVisibility(View.GONE);
                                wenzhen_recyc4.setVisibility(View.GONE);
                                LogUtil.e("--------------" + mData2.size());
                            }

                        }
                        if (status == 4) {//已完成
                            // Appends to the third tab and shows its list or its empty image.
                            mData3.addAll(tuWenListBean.getResult().getData());
                            if (mData3.size() <= 0) {
                                wenzhen_recyc1.setVisibility(View.GONE);
                                wenzhen_recyc2.setVisibility(View.GONE);
                                wenzhen_recyc3.setVisibility(View.GONE);
                                wenzhen_recyc4.setVisibility(View.GONE);
                                kong_img1.setVisibility(View.GONE);
                                kong_img2.setVisibility(View.GONE);
                                kong_img3.setVisibility(View.VISIBLE);
                                kong_img4.setVisibility(View.GONE);
                                bingcheng_springview1.setVisibility(View.GONE);
                                bingcheng_springview2.setVisibility(View.GONE);
                                bingcheng_springview3.setVisibility(View.GONE);
                                bingcheng_springview4.setVisibility(View.GONE);
                            } else {
                                wenzhen_recyc1.setVisibility(View.GONE);
                                wenzhen_recyc2.setVisibility(View.GONE);
                                wenzhen_recyc3.setVisibility(View.VISIBLE);
                                wenzhen_recyc4.setVisibility(View.GONE);
                                kong_img1.setVisibility(View.GONE);
                                kong_img2.setVisibility(View.GONE);
                                kong_img3.setVisibility(View.GONE);
                                kong_img4.setVisibility(View.GONE);
                                bingcheng_springview1.setVisibility(View.GONE);
                                bingcheng_springview2.setVisibility(View.GONE);
                                bingcheng_springview3.setVisibility(View.VISIBLE);
                                bingcheng_springview4.setVisibility(View.GONE);
                            }
                        }
                        if (status == 2) {//已拒绝
                            // Appends to the fourth tab and shows its list or its empty image.
                            mData4.addAll(tuWenListBean.getResult().getData());
                            if (mData4.size() <= 0) {
                                wenzhen_recyc1.setVisibility(View.GONE);
                                wenzhen_recyc2.setVisibility(View.GONE);
                                wenzhen_recyc3.setVisibility(View.GONE);
                                wenzhen_recyc4.setVisibility(View.GONE);
                                kong_img1.setVisibility(View.GONE);
                                kong_img2.setVisibility(View.GONE);
                                kong_img3.setVisibility(View.GONE);
                                kong_img4.setVisibility(View.VISIBLE);
                                bingcheng_springview1.setVisibility(View.GONE);
                                bingcheng_springview2.setVisibility(View.GONE);
                                bingcheng_springview3.setVisibility(View.GONE);
                                bingcheng_springview4.setVisibility(View.GONE);
                            } else {
                                wenzhen_recyc1.setVisibility(View.GONE);
                                wenzhen_recyc2.setVisibility(View.GONE);
                                wenzhen_recyc3.setVisibility(View.GONE);
                                wenzhen_recyc4.setVisibility(View.VISIBLE);
                                kong_img1.setVisibility(View.GONE);
                                kong_img2.setVisibility(View.GONE);
                                kong_img3.setVisibility(View.GONE);
                                kong_img4.setVisibility(View.GONE);
                                bingcheng_springview1.setVisibility(View.GONE);
                                bingcheng_springview2.setVisibility(View.GONE);
                                bingcheng_springview3.setVisibility(View.GONE);
                                bingcheng_springview4.setVisibility(View.VISIBLE);
                            }
                        }

                        // Notifying after the visibility switch redraws each list from its current
                        // contents.
                        tuWenRecycdapter.notifyDataSetChanged();
                        tuWenRecycdapter2.notifyDataSetChanged();
                        tuWenRecycdapter3.notifyDataSetChanged();
                        tuWenRecycdapter4.notifyDataSetChanged();
                        bingcheng_springview1.onFinishFreshAndLoad();
                        bingcheng_springview2.onFinishFreshAndLoad();
                        bingcheng_springview3.onFinishFreshAndLoad();
                        bingcheng_springview4.onFinishFreshAndLoad();
                    }
                });
    }

    @Override
    protected void initListener() {
        super.initListener();
        // The back arrow closes this screen.
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Each selection stores the index and delegates to isGsonOrVisiable, passing wenzhenType
        // itself when it is 1, 2, 3, 4 or 8. For any other type the visibility update and any
        // request are skipped, though positionID is still stored.
        mTab_id.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                positionID = tab.getPosition();
                if (wenzhenType == 1) {
                    isGsonOrVisiable(1);
                }
                if (wenzhenType == 2) {
                    isGsonOrVisiable(2);
                }
                if (wenzhenType == 3) {
                    isGsonOrVisiable(3);
                }
                if (wenzhenType == 4) {
                    isGsonOrVisiable(4);
                }
                if (wenzhenType == 8) {
                    isGsonOrVisiable(8);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        /**
         * 下啦刷新数据
         */
        bingcheng_springview1.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // The order matters: pageNo goes back to 1, then the list is cleared and the
                // adapter told before the request, because the reply appends. This container
                // belongs to the first tab, so it requests status 0.
                pageNo = 1;
                mData1.clear();
                tuWenRecycdapter.notifyDataSetChanged();
                requestWenZhenList(0, wenzhenType);
            }

            @Override
            public void onLoadmore() {
            }
        });

        bingcheng_springview2.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // Same refresh sequence for the second tab, requesting status 3.
                pageNo = 1;
                mData2.clear();
                tuWenRecycdapter2.notifyDataSetChanged();
                requestWenZhenList(3, wenzhenType);
            }

            @Override
            public void onLoadmore() {
            }
        });
        bingcheng_springview3.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // Same refresh sequence for the third tab, requesting status 4.
                pageNo = 1;
                mData3.clear();
                tuWenRecycdapter3.notifyDataSetChanged();
                requestWenZhenList(4, wenzhenType);
            }

            @Override
            public void onLoadmore() {
            }
        });
        bingcheng_springview4.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // Same refresh sequence for the fourth tab, requesting status 2.
                pageNo = 1;
                mData4.clear();
                tuWenRecycdapter4.notifyDataSetChanged();
                requestWenZhenList(2, wenzhenType);
            }

            @Override
            public void onLoadmore() {
            }
        });
        // The adapter reports which part of a row was tapped as type: 0 opens the detail screen
        // for mData1 at position, 1 remembers that row's id and opens the approval dialog, and any
        // other value is ignored. position indexes the same list the adapter displays.
        tuWenRecycdapter.setRecyclerViewOnItemClickListener(new TuWenRecycdapter.RecyclerViewOnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int type, int position) {
                switch (type) {
                    case 0:
                        //待通过item点击事件
                        Intent intent = new Intent(DianHuaWenZhen_Activity2.this, DianHuaShenQingInfo_Activity.class);
                        // The detail screen receives the row id, the patient id made into a string
                        // by concatenation, a service label chosen from wenzhenType and the tab
                        // label as zhuangTaiType.
                        intent.putExtra("id", mData1.get(position).getId());
                        intent.putExtra("userid", mData1.get(position).getPatientID() + "");
                        // At most one of these checks matches; for a wenzhenType outside 1, 2, 3,
                        // 4 and 8 no shenqingfuwu extra is added.
                        if (wenzhenType == 1) {
                            intent.putExtra("shenqingfuwu", "图文问诊");
                        }
                        if (wenzhenType == 2) {
                            intent.putExtra("shenqingfuwu", "电话问诊");
                        }
                        if (wenzhenType == 3) {
                            intent.putExtra("shenqingfuwu", "免费图文");
                        }
                        if (wenzhenType == 8) {
                            intent.putExtra("shenqingfuwu", "免费电话");
                        }
                        if (wenzhenType == 4) {
                            intent.putExtra("shenqingfuwu", "远程问诊");
                        }
                        intent.putExtra("zhuangTaiType", "待通过");
                        startActivity(intent);
                        break;
                    case 1:
                        // id must be set before show, because the dialog's save button calls
                        // requestApp, which reads this field.
                        id = mData1.get(position).getId();
                        updateDialog.show();
                        break;
                    default:
                        break;
                }
            }
        });

        // Same two tap types for the second tab, indexing mData2 and passing its tab label.
        tuWenRecycdapter2.setRecyclerViewOnItemClickListener(new TuWenRecycdapter2.RecyclerViewOnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int type, int position) {
                switch (type) {
                    case 0:
                        //待问诊Item点击跳转
                        Intent intent = new Intent(DianHuaWenZhen_Activity2.this, DianHuaShenQingInfo_Activity.class);
                        intent.putExtra("id", mData2.get(position).getId());
                        intent.putExtra("userid", mData2.get(position).getPatientID() + "");
                        if (wenzhenType == 1) {
                            intent.putExtra("shenqingfuwu", "图文问诊");
                        }
                        if (wenzhenType == 2) {
                            intent.putExtra("shenqingfuwu", "电话问诊");
                        }
                        if (wenzhenType == 3) {
                            intent.putExtra("shenqingfuwu", "免费图文");
                        }
                        if (wenzhenType == 8) {
                            intent.putExtra("shenqingfuwu", "免费电话");
                        }
                        if (wenzhenType == 4) {
                            intent.putExtra("shenqingfuwu", "远程问诊");
                        }
                        intent.putExtra("zhuangTaiType", "待问诊");
                        startActivity(intent);
                        break;
                    case 1:
                        id = mData2.get(position).getId();
                        updateDialog.show();
                        break;
                    default:
                        break;
                }
            }
        });
        /**
         * 已完成点击条目
         */
        tuWenRecycdapter3.setRecyclerViewOnItemClickListener(new TuWenRecycdapter3.RecyclerViewOnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int type, int position) {
                switch (type) {
                    case 0:
                        //已完成item的点击事件
                        Intent intent = new Intent(DianHuaWenZhen_Activity2.this, DianHuaShenQingInfo_Activity.class);
                        // Rows from the third and fourth tabs open the detail screen with only id,
                        // userid and the tab label, without a shenqingfuwu extra.
                        intent.putExtra("id", mData3.get(position).getId());
                        intent.putExtra("userid", mData3.get(position).getPatientID() + "");
                        intent.putExtra("zhuangTaiType", "已完成");
                        startActivity(intent);
                        break;
                    case 1:
                        // A type-1 tap here opens the same approval dialog; saving it reloads only
                        // the first tab.
                        id = mData3.get(position).getId();
                        updateDialog.show();
                        break;
                    default:
                        break;
                }
            }
        });

        /**
         * 已拒绝点击条目
         */
        tuWenRecycdapter4.setRecyclerViewOnItemClickListener(new TuWenRecycdapter4.RecyclerViewOnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int type, int position) {
                switch (type) {
                    case 0:
                        //已拒绝条目的点击
                        Intent intent = new Intent(DianHuaWenZhen_Activity2.this, DianHuaShenQingInfo_Activity.class);
                        intent.putExtra("id", mData4.get(position).getId());
                        intent.putExtra("userid", mData4.get(position).getPatientID() + "");
                        intent.putExtra("zhuangTaiType", "已拒绝");
                        startActivity(intent);
                        break;
                    case 1:
                        id = mData4.get(position).getId();
                        updateDialog.show();
                        break;
                    default:
                        break;
                }
            }
        });

    }

    /**
     * 审核图文
     */
    private void requestApp() {
        // Reads the dialog's current text at call time; the save handler calls this before it
        // dismisses the dialog.
        String time = updateDialog.select_time.getText().toString();
        String text = updateDialog.text_info.getText().toString();
        Map<String, Object> map = new HashMap<>();

        // Sends the stored row id with status 3, the same code the second tab requests, plus the
        // chosen time and the remark text.
        map.put("id", id);
        map.put("status", 3);
        // A seconds field ":00" is appended to the time text as sent.
        map.put("interrogationTime", time + ":00");
        map.put("remark", text);
        DoctorNetService.requestCodeMsg("http://203.0.113.1:801/doctorOnlineApp/Api/DoctorAppServlet?act=updatePatientApplication&data=", map,
                new NetWorkRequestInterface() {
                    @Override
                    public void onError(Throwable throwable) {
                        // On failure nothing is reloaded and the first tab keeps its rows; only
                        // the first adapter is notified.
                        hideWaitDialog();
                        LogUtil.e("----------------" + throwable);
                        tuWenRecycdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onNext(Object info) {
                        // Any delivered reply, whatever its code, clears and reloads the first tab
                        // for the current service type and shows the server's msg text as a toast.
                        CodeMsgBean tuWenListBean = (CodeMsgBean) info;
                        mData1.clear();
                        tuWenRecycdapter.notifyDataSetChanged();
                        requestWenZhenList(0, wenzhenType);
                        ToastUtils.showMessage(mContext, tuWenListBean.getMsg());
                    }
                });


    }

    /**
     * One click handler for the dialog's views, dispatched by view id: save sends the approval and
     * then closes the dialog, cancel only closes it, and the time field opens the picker; other
     * ids are ignored.
     */
    private View.OnClickListener onUpdateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_save_pop:
                    //点击了确认审核
                    requestApp();
                    updateDialog.dismiss();
                    break;
                case R.id.quxiao_btn:
                    updateDialog.dismiss();
                    break;
                case R.id.select_time://点击了时间
                    // The picker reports its result through the handler given in initViews, which
                    // fills the dialog's time field.
                    mTimeSelector.show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Reaches the TabLayout's private mTabStrip field by reflection and gives every tab child zero
     * padding, an equal weighted width and the requested side margins. getDeclaredField looks only
     * at the exact runtime class of tabs, so the field must be declared there. Margins are
     * converted from dip with the system display density and truncated to int: leftDip 10 gives 15
     * px at density 1.5 and 27 px at density 2.75.
     */
    public void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayout.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 makes all tabs share the strip's width equally, whatever the
            // length of their text.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    /**
     * Builds each tab's list, an adapter over that same list and a vertical LinearLayoutManager.
     * Each RecyclerView gets its own manager instance because a LayoutManager cannot be attached
     * to two RecyclerViews at once.
     */
    private void initAdapter() {
        mData1 = new ArrayList<>();
        tuWenRecycdapter = new TuWenRecycdapter(this, mData1);
        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(this);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);//设置为竖直
        wenzhen_recyc1.setLayoutManager(gridLayoutManager);
        wenzhen_recyc1.setAdapter(tuWenRecycdapter);
        tuWenRecycdapter.notifyDataSetChanged();
        mData4 = new ArrayList<>();
        tuWenRecycdapter4 = new TuWenRecycdapter4(this, mData4);
        LinearLayoutManager gridLayoutManager4 = new LinearLayoutManager(this);
        gridLayoutManager4.setOrientation(LinearLayoutManager.VERTICAL);//设置为竖直
        wenzhen_recyc4.setLayoutManager(gridLayoutManager4);
        wenzhen_recyc4.setAdapter(tuWenRecycdapter4);
        tuWenRecycdapter4.notifyDataSetChanged();

        mData2 = new ArrayList<>();
        tuWenRecycdapter2 = new TuWenRecycdapter2(this, mData2);
        LinearLayoutManager gridLayoutManager2 = new LinearLayoutManager(this);
        gridLayoutManager2.setOrientation(LinearLayoutManager.VERTICAL);//设置为竖直
        wenzhen_recyc2.setLayoutManager(gridLayoutManager2);
        wenzhen_recyc2.setAdapter(tuWenRecycdapter2);
        tuWenRecycdapter2.notifyDataSetChanged();

        mData3 = new ArrayList<>();
        tuWenRecycdapter3 = new TuWenRecycdapter3(this, mData3);
        LinearLayoutManager gridLayoutManager3 = new LinearLayoutManager(this);
        gridLayoutManager3.setOrientation(LinearLayoutManager.VERTICAL);//设置为竖直
        wenzhen_recyc3.setLayoutManager(gridLayoutManager3);
        wenzhen_recyc3.setAdapter(tuWenRecycdapter3);
        tuWenRecycdapter3.notifyDataSetChanged();
    }

    @Override
    public Context context() {
        return null;
    }

    /**
     * 判断页面的显示隐藏
     */
    private void isGsonOrVisiable(int type) {
        // Tab 0 never requests here, since initViews already loaded it; it only shows its list or
        // its empty image from current contents. Tabs 1 to 3 request once on first selection and
        // afterwards only toggle visibility, so newer server data reaches them only through
        // pull-to-refresh.
        if (positionID == 0) {
            if (mData1.size() <= 0) {
                wenzhen_recyc1.setVisibility(View.GONE);
                wenzhen_recyc2.setVisibility(View.GONE);
                wenzhen_recyc3.setVisibility(View.GONE);
                wenzhen_recyc4.setVisibility(View.GONE);
                kong_img1.setVisibility(View.VISIBLE);
                kong_img2.setVisibility(View.GONE);
                kong_img3.setVisibility(View.GONE);
                kong_img4.setVisibility(View.GONE);
                bingcheng_springview1.setVisibility(View.GONE);
                bingcheng_springview2.setVisibility(View.GONE);
                bingcheng_springview3.setVisibility(View.GONE);
                bingcheng_springview4.setVisibility(View.GONE);
            } else {
                wenzhen_recyc1.setVisibility(View.VISIBLE);
                wenzhen_recyc2.setVisibility(View.GONE);
                wenzhen_recyc3.setVisibility(View.GONE);
                wenzhen_recyc4.setVisibility(View.GONE);
                kong_img1.setVisibility(View.GONE);
                kong_img2.setVisibility(View.GONE);
                kong_img3.setVisibility(View.GONE);
                kong_img4.setVisibility(View.GONE);
                bingcheng_springview1.setVisibility(View.VISIBLE);
                bingcheng_springview2.setVisibility(View.GONE);
                bingcheng_springview3.setVisibility(View.GONE);
                bingcheng_springview4.setVisibility(View.GONE);
            }
        }
        if (positionID == 1) {
            if (isSecound) {
                isSecound = false;
                // On first selection the view switch is left to the reply's callback, which shows
                // mData2 or kong_img2; until it arrives, the previous tab's views stay visible.
                requestWenZhenList(3, type);
            } else {
                if (mData2.size() <= 0) {
                    wenzhen_recyc1.setVisibility(View.GONE);
                    wenzhen_recyc2.setVisibility(View.GONE);
                    wenzhen_recyc3.setVisibility(View.GONE);
                    wenzhen_recyc4.setVisibility(View.GONE);
                    kong_img1.setVisibility(View.GONE);
                    kong_img2.setVisibility(View.VISIBLE);
                    kong_img3.setVisibility(View.GONE);
                    kong_img4.setVisibility(View.GONE);
                    bingcheng_springview1.setVisibility(View.GONE);
                    bingcheng_springview2.setVisibility(View.GONE);
                    bingcheng_springview3.setVisibility(View.GONE);
                    bingcheng_springview4.setVisibility(View.GONE);
                } else {
                    wenzhen_recyc1.setVisibility(View.GONE);
                    wenzhen_recyc2.setVisibility(View.VISIBLE);
                    wenzhen_recyc3.setVisibility(View.GONE);
                    wenzhen_recyc4.setVisibility(View.GONE);
                    kong_img1.setVisibility(View.GONE);
                    kong_img2.setVisibility(View.GONE);
                    kong_img3.setVisibility(View.GONE);
                    kong_img4.setVisibility(View.GONE);
                    bingcheng_springview1.setVisibility(View.GONE);
                    bingcheng_springview2.setVisibility(View.VISIBLE);
                    bingcheng_springview3.setVisibility(View.GONE);
                    bingcheng_springview4.setVisibility(View.GONE);
                    LogUtil.e("-----------------" + mData2.size());
                }
            }
        }

        if (positionID == 2) {
            if (isThreed) {
                isThreed = false;
                // First selection of the third tab requests status 4; its callback performs the
                // view switch.
                requestWenZhenList(4, type);
            } else {
                if (mData3.size() <= 0) {
                    wenzhen_recyc1.setVisibility(View.GONE);
                    wenzhen_recyc2.setVisibility(View.GONE);
                    wenzhen_recyc3.setVisibility(View.GONE);
                    wenzhen_recyc4.setVisibility(View.GONE);
                    kong_img1.setVisibility(View.GONE);
                    kong_img2.setVisibility(View.GONE);
                    kong_img3.setVisibility(View.VISIBLE);
                    kong_img4.setVisibility(View.GONE);
                    bingcheng_springview1.setVisibility(View.GONE);
                    bingcheng_springview2.setVisibility(View.GONE);
                    bingcheng_springview3.setVisibility(View.GONE);
                    bingcheng_springview4.setVisibility(View.GONE);
                } else {
                    wenzhen_recyc1.setVisibility(View.GONE);
                    wenzhen_recyc2.setVisibility(View.GONE);
                    wenzhen_recyc3.setVisibility(View.VISIBLE);
                    wenzhen_recyc4.setVisibility(View.GONE);
                    kong_img1.setVisibility(View.GONE);
                    kong_img2.setVisibility(View.GONE);
                    kong_img3.setVisibility(View.GONE);
                    kong_img4.setVisibility(View.GONE);
                    bingcheng_springview1.setVisibility(View.GONE);
                    bingcheng_springview2.setVisibility(View.GONE);
                    bingcheng_springview3.setVisibility(View.VISIBLE);
                    bingcheng_springview4.setVisibility(View.GONE);
                }
            }
        }
        if (positionID == 3) {
            if (isFour) {
                isFour = false;
                // First selection of the fourth tab requests status 2; its callback performs the
                // view switch.
                requestWenZhenList(2, type);
            } else {
                if (mData4.size() <= 0) {
                    wenzhen_recyc1.setVisibility(View.GONE);
                    wenzhen_recyc2.setVisibility(View.GONE);
                    wenzhen_recyc3.setVisibility(View.GONE);
                    wenzhen_recyc4.setVisibility(View.GONE);
                    kong_img1.setVisibility(View.GONE);
                    kong_img2.setVisibility(View.GONE);
                    kong_img3.setVisibility(View.GONE);
                    kong_img4.setVisibility(View.VISIBLE);
                    bingcheng_springview1.setVisibility(View.GONE);
                    bingcheng_springview2.setVisibility(View.GONE);
                    bingcheng_springview3.setVisibility(View.GONE);
                    bingcheng_springview4.setVisibility(View.GONE);
                } else {
                    wenzhen_recyc1.setVisibility(View.GONE);
                    wenzhen_recyc2.setVisibility(View.GONE);
                    wenzhen_recyc3.setVisibility(View.GONE);
                    wenzhen_recyc4.setVisibility(View.VISIBLE);
                    kong_img1.setVisibility(View.GONE);
                    kong_img2.setVisibility(View.GONE);
                    kong_img3.setVisibility(View.GONE);
                    kong_img4.setVisibility(View.GONE);
                    bingcheng_springview1.setVisibility(View.GONE);
                    bingcheng_springview2.setVisibility(View.GONE);
                    bingcheng_springview3.setVisibility(View.GONE);
                    bingcheng_springview4.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    /**
     * 接收详情页回调，刷新待通过列表
     *
     * @param eventbus
     */
    @Subscribe
    public void onEventMainThread(Map<String, Object> eventbus) {
        // The payload must carry a String under "type"; only the detail screen's WENZHEN_HUIDIAO
        // value triggers a reload, and other values are ignored. The reload clears the first tab
        // and requests status 0 for the current service type, as at startup; pageNo is left as it
        // is.
        String type = (String) eventbus.get("type");
        if (type.equals(DianHuaShenQingInfo_Activity.WENZHEN_HUIDIAO)) {
            mData1.clear();
            tuWenRecycdapter.notifyDataSetChanged();
            if (wenzhenType == 1) {
                requestWenZhenList(0, 1);
            }
            if (wenzhenType == 2) {
                requestWenZhenList(0, 2);
            }
            if (wenzhenType == 3) {
                requestWenZhenList(0, 3);
            }
            if (wenzhenType == 4) {
                requestWenZhenList(0, 4);
            }
            if (wenzhenType == 8) {
                requestWenZhenList(0, 8);
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViews so the bus stops delivering events to, and
        // holding a reference to, the destroyed activity.
        EventBus.getDefault().unregister(this);
    }

}
