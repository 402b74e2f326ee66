/*
 * Lists the doctor's follow-up plans page by page in a pull-to-refresh list. It opens
 * SelectMyPlanListActivity to add or edit a plan and deletes a plan after confirmation. Each page
 * request appends to mlist. Pull-down refresh, a finished delete and the MY_PLAN_SELECT event from
 * the edit screen all go through reload, which empties the list and starts again from page 1. The
 * activity registers with EventBus in initData and unregisters in onDestroy.
 */
package com.wd.yiyangyun.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.wd.yiyangyun.R;
import com.wd.yiyangyun.adapter.SuiFangListAdapter;
import com.wd.yiyangyun.app.DoctorBaseAppliction;
import com.wd.yiyangyun.base.BaseActivity;
import com.wd.yiyangyun.bean.CodeMsgBean;
import com.wd.yiyangyun.bean.SuiFangBean;
import com.wd.yiyangyun.okutils.DoctorNetService;
import com.wd.yiyangyun.okutils.NetWorkRequestInterface;
import com.wd.yiyangyun.utils.LogUtil;
import com.wd.yiyangyun.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

//我的随访计划：列表、添加、点击修改、侧滑删除
public class MyPlanListActivity extends BaseActivity {

    private ImageView mTitleBack;
    private TextView mTitleName;
    private TextView mTitleRightTv;
    private RecyclerView mSuifangRecyc;
    private SpringView mSpringView;
    private ImageView mWuneirongImg;
    /**
     * Holds every page loaded so far; the adapter reads this same list.
     */
    private ArrayList<SuiFangBean.ResultBean.FollowlistBean> mlist = new ArrayList<>();
    private SuiFangListAdapter mAdapter;
    /**
     * Page number sent with each request, starting at 1; load-more increments it before requesting
     * and reload puts it back to 1, while pageCount stays 10.
     */
    private int pageNo = 1;
    private int pageCount = 10;

    @Override
    public Context context() {
        return null;
    }

    @Override
    protected Activity provideBindView() {
        return this;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_suifang_zhongxin;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mTitleBack = (ImageView) findViewById(R.id.title_back);
        mTitleName = (TextView) findViewById(R.id.title_name);
        mTitleRightTv = (TextView) findViewById(R.id.title_right_tv);
        mSuifangRecyc = (RecyclerView) findViewById(R.id.suifang_recyc);
        mWuneirongImg = (ImageView) findViewById(R.id.wuneirong_img);
        mSpringView = (SpringView) findViewById(R.id.bingcheng_springview);
        mSpringView.setHeader(new DefaultHeader(this));
        mSpringView.setFooter(new DefaultFooter(this));
        mTitleName.setText("我的随访计划");
        mTitleRightTv.setText("添加");
        mTitleBack.setVisibility(View.VISIBLE);
        mTitleRightTv.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        super.initData();
        // Registration here is paired with the unregister in onDestroy; the MY_PLAN_SELECT handler
        // only receives events while registered.
        EventBus.getDefault().register(this);
        mSuifangRecyc.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new SuiFangListAdapter(this, mlist);
        mSuifangRecyc.setAdapter(mAdapter);
        requestPlanList();
    }

    private void requestPlanList() {
        // Both the wait dialog and the SpringView's refresh/load state are ended in each callback,
        // on success and on error.
        showWaitDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("userID", DoctorBaseAppliction.spUtil.getString("DoctorId", ""));
        params.put("pageNo", pageNo);
        params.put("pageCount", pageCount);
        DoctorNetService.requestSuiFangList("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=selectFollowPlanList&data=", params, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                hideWaitDialog();
                LogUtil.e(throwable.getMessage());
                mSpringView.onFinishFreshAndLoad();
            }

            @Override
            public void onNext(Object info) {
                hideWaitDialog();
                SuiFangBean bean = (SuiFangBean) info;
                // Results are appended, not replaced, so load-more grows the list; an empty page
                // leaves it as it was.
                mlist.addAll(bean.getResult().getFollowlist());
                mWuneirongImg.setVisibility(mlist.size() > 0 ? View.GONE : View.VISIBLE);
                mAdapter.notifyDataSetChanged();
                mSpringView.onFinishFreshAndLoad();
            }
        });
    }

    private void reload() {
        // Clearing and notifying before the request empties the screen at once, so old rows are
        // never mixed with the new first page.
        mlist.clear();
        mAdapter.notifyDataSetChanged();
        pageNo = 1;
        requestPlanList();
    }

    private void requestDelete(int position) {
        showWaitDialog();
        Map<String, Object> params = new HashMap<>();
        // The id is read when the request is built, from the row currently at that position.
        params.put("id", mlist.get(position).getId());
        DoctorNetService.requestCodeMsg("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=deleteFollowPlan&data=", params, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                hideWaitDialog();
                LogUtil.e(throwable.getMessage());
            }

            @Override
            public void onNext(Object info) {
                hideWaitDialog();
                ToastUtils.showMessage(mContext, ((CodeMsgBean) info).getMsg());
                // The whole list is reloaded from page 1 after any reply, whatever the message
                // says, rather than the row being removed locally.
                reload();
            }
        });
    }

    @Override
    protected void initListener() {
        super.initListener();
        mTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, SelectMyPlanListActivity.class));
            }
        });
        // mAdapter is created in initData, so this relies on initData having run before
        // initListener.
        mAdapter.setOnClickItem(new SuiFangListAdapter.onClickItem() {
            @Override
            public void onClick(int type, final int position) {
                // Type 0 is a row tap that opens the editor with the plan's id as followID; any
                // other type asks for confirmation and then deletes that row's plan.
                if (type == 0) {
                    Intent intent = new Intent(mContext, SelectMyPlanListActivity.class);
                    intent.putExtra("followID", mlist.get(position).getId());
                    startActivity(intent);
                } else {
                    showAffirmDialog("提示", "确认删除该随访计划", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestDelete(position);
                        }
                    });
                }
            }
        });
        mSpringView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }

            @Override
            public void onLoadmore() {
                // The page number is advanced before the request, and the next page's rows are
                // appended to mlist.
                pageNo++;
                requestPlanList();
            }
        });
    }

    //计划保存后刷新列表
    @Subscribe
    public void onEventMainThread(Map<String, Object> map) {
        // Only the event posted after a plan save triggers a reload; other Map events on the bus
        // are ignored here.
        if (SelectMyPlanListActivity.MY_PLAN_SELECT.equals(map.get("type"))) {
            reload();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy keeps later events from reaching a destroyed
        // screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
