/*
 * Shows a paged list of follow-up plans for the hospital id kept in shared preferences, loaded
 * from a server call into a RecyclerView. Pull-down refresh and pull-up load-more on the
 * SpringView both call requestGroupList with the current pageNo and a fixed page size. Page 1
 * replaces the rows and later pages are appended. A failed request moves pageNo back one step so
 * that the same page is asked for again next time. mlist is shared with the adapter by reference
 * and is only changed in place.
 */
package com.wd.yiyangyun.activity;

import android.app.Activity;
import android.content.Context;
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
import com.wd.yiyangyun.bean.SuiFangBean;
import com.wd.yiyangyun.okutils.DoctorNetService;
import com.wd.yiyangyun.okutils.NetWorkRequestInterface;
import com.wd.yiyangyun.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class SuifangZhongxinActivity2 extends BaseActivity {

    private ImageView mTitleBack;
    private TextView mTitleName;
    private ImageView mImageSelectRight;
    private ImageView mImageRight;
    private ImageView mImageShareRight;
    private TextView mTitleRightTv;
    private RecyclerView mSuifangRecyc;
    private SpringView bingcheng_springview;
    /**
     * The adapter reads this same list, so clear and addAll here change what is displayed. Do not
     * reassign it.
     */
    private ArrayList<SuiFangBean.ResultBean.FollowlistBean> mlist=new ArrayList<>();
    private SuiFangListAdapter mAdapter;
    /**
     * The page number starts at 1, and the value 1 makes onNext replace the list.
     */
    private int pageNo=1;
    /**
     * Rows requested per page, sent with every call.
     */
    private int pageCount=8;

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
        mImageSelectRight = (ImageView) findViewById(R.id.image_select_right);
        mImageRight = (ImageView) findViewById(R.id.image_right);
        mImageShareRight = (ImageView) findViewById(R.id.image_share_right);
        mTitleRightTv = (TextView) findViewById(R.id.title_right_tv);
        mSuifangRecyc = (RecyclerView) findViewById(R.id.suifang_recyc);
        bingcheng_springview = findViewById(R.id.bingcheng_springview);
        bingcheng_springview.setHeader(new DefaultHeader(this));
        bingcheng_springview.setFooter(new DefaultFooter(this));
        bingcheng_springview.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // Refresh goes back to page 1 so that old rows are cleared when the response
                // arrives.
                pageNo = 1;
                requestGroupList();
            }

            @Override
            public void onLoadmore() {
                // Raised before the request, so pages 1 and 2 on screen lead to a request for page
                // 3.
                pageNo++;
                requestGroupList();
            }
        });
        mTitleName.setText("随访中心");
        mTitleRightTv.setText("添加随访计划");
        mTitleName.setVisibility(View.VISIBLE);
        mTitleBack.setVisibility(View.VISIBLE);
        mTitleRightTv.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        super.initData();
        mSuifangRecyc .setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new SuiFangListAdapter(this, mlist);
        mSuifangRecyc.setAdapter(mAdapter);
        // The list is empty here, so nothing is drawn until the first response.
        mAdapter.notifyDataSetChanged();
        requestGroupList();
    }


    //网络请求获取数据
    private void requestGroupList() {
        // onError and onNext both hide this dialog, so every request must finish through one of
        // them.
        showWaitDialog();

        // A missing hospital id is sent as an empty string.
        String hospitalId = DoctorBaseAppliction.spUtil.getString("Hospital_Id", "");
        HashMap<String, Object> params = new HashMap<>();
        params.put("hospitalID", hospitalId);
        params.put("pageNo",pageNo);
        params.put("pageCount",pageCount);
        DoctorNetService.requestSuiFangList("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=selectFollowPlanList&data=", params, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                hideWaitDialog();
                // Ends the header or footer animation that started this request.
                bingcheng_springview.onFinishFreshAndLoad();
                // Undoes the load-more step after a failure. For example, if page 3 fails, pageNo
                // returns to 2 and the next pull asks for page 3 again. Page 1 is never lowered.
                if (pageNo > 1) {
                    pageNo--;
                }
                LogUtil.e(throwable.getMessage());
            }
            @Override
            public void onNext(Object info) {
                hideWaitDialog();
                bingcheng_springview.onFinishFreshAndLoad();
                SuiFangBean bean = (SuiFangBean) info;
                // Compares the field's value at the time the response arrives.
                if (pageNo == 1) {
                    mlist.clear();
                }
                // Appends in server order, and an empty follow list leaves the rows unchanged.
                mlist.addAll(bean.getResult().getFollowlist());
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    //适配器的点击事件
    @Override
    protected void initListener() {
        super.initListener();
        // mAdapter is created in initData, so this registration depends on initData having already
        // run.
        mAdapter.setOnClickItem(new SuiFangListAdapter.onClickItem() {
            @Override
            public void onClick(int type, int position) {
            }
        });
    }
}
