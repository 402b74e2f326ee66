/*
 * Shows a paged list of scales for the doctor id stored in shared preferences, with
 * pull-to-refresh, load-more, add, edit, delete and open actions. requestLiangBiaoData fetches
 * page pageNo and appends the results to mlist, which the adapter displays. Resume, refresh and a
 * successful delete reset pageNo to 1, clear mlist and fetch again, while load-more only advances
 * the page. After each response, the list and the empty-content image are shown or hidden
 * depending on whether mlist has entries. Taps open the show screen, long presses open
 * AddLianBiaoActivity in edit mode, and the add button opens it in add mode.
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
import com.wd.yiyangyun.adapter.LiangBiaoList_Adapter;
import com.wd.yiyangyun.app.DoctorBaseAppliction;
import com.wd.yiyangyun.base.BaseActivity;
import com.wd.yiyangyun.bean.CodeMsgBean;
import com.wd.yiyangyun.bean.LiangBiaoList_Bean;
import com.wd.yiyangyun.okutils.DoctorNetService;
import com.wd.yiyangyun.okutils.NetWorkRequestInterface;
import com.wd.yiyangyun.utils.LogUtil;
import com.wd.yiyangyun.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LiangBiaoList_Activity extends BaseActivity {

    private ImageView mBack;
    private TextView mName;
    private RecyclerView mRecy_id;
    private LiangBiaoList_Adapter mAdapter;
    /**
     * Holds every page loaded so far, in request order; positions from the adapter index straight
     * into it.
     */
    private ArrayList<LiangBiaoList_Bean.ResultBean.DataBean> mlist = new ArrayList<>();

    private SpringView bingcheng_springview;
    private int totalPageNo;
    /**
     * One-based page cursor sent with each list request.
     */
    private int pageNo = 1;
    private ImageView wuneirong_img;
    private ImageView image_add_right;

    @Override
    protected Activity provideBindView() {
        return this;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_liang_biao_list_;
    }

    @Override
    protected void initViews() {
        super.initViews();

        mBack = (ImageView) findViewById(R.id.title_back);
        mName = (TextView) findViewById(R.id.title_name);
        image_add_right = (ImageView) findViewById(R.id.image_add_right);
        mBack.setVisibility(View.VISIBLE);
        mName.setVisibility(View.VISIBLE);
        mName.setText("量表列表");
        image_add_right.setVisibility(View.VISIBLE);
        mRecy_id = (RecyclerView) findViewById(R.id.recy_id);

        wuneirong_img = (ImageView) findViewById(R.id.wuneirong_img);

        bingcheng_springview = (SpringView) findViewById(R.id.bingcheng_springview);
        bingcheng_springview.setHeader(new DefaultHeader(this));
        bingcheng_springview.setFooter(new DefaultFooter(this));
    }




    @Override
    protected void onResume() {
        super.onResume();
        // Resume rebuilds the adapter and reloads from page 1, so scales added or edited on other
        // screens appear on return.
        mRecy_id.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new LiangBiaoList_Adapter(this, mlist);
        mRecy_id.setAdapter(mAdapter);
        pageNo = 1;
        mlist.clear();
        requestLiangBiaoData();
        initListener2();
    }

    @Override
    public Context context() {
        return null;
    }

    @Override
    protected void initData() {
        super.initData();

    }

    private void initListener2() {
        image_add_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(LiangBiaoList_Activity.this, AddLianBiaoActivity.class);
                // isAdd=true tells AddLianBiaoActivity to create a new scale; the long-press path
                // sends false with the item's data.
                intent.putExtra("isAdd",true);
                startActivity(intent);
            }
        });
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mAdapter.setOnItemClickListener(new LiangBiaoList_Adapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(LiangBiaoList_Activity.this, LiangBiaoShowActivity.class);
                // The show screen receives only the tapped scale's id.
                intent.putExtra("gaugeID", mlist.get(position).getId());
                startActivity(intent);
            }
        });
        mAdapter.setOnItemLongClickListener(new LiangBiaoList_Adapter.OnItemLongClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(LiangBiaoList_Activity.this, AddLianBiaoActivity.class);
                intent.putExtra("isAdd",false);
                intent.putExtra("id", mlist.get(position).getId());
                intent.putExtra("fieldName", mlist.get(position).getFieldName());
                // The position is passed as a String, not an int.
                intent.putExtra("position", position+"");
                startActivity(intent);
            }
        });
        mAdapter.setOnDeleteClickListener(new LiangBiaoList_Adapter.OnDeleteClickListener() {
            @Override
            public void onDeleteClick(final int position) {
                // Deletion only runs after the user confirms the dialog; position is captured from
                // the delete click.
                showAffirmDialog("提示", "确认删除该量表", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestDelete(position);
                    }
                });

            }
        });

        bingcheng_springview.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // Refresh clears the list and redraws it empty before the first page arrives.
                pageNo = 1;
                mlist.clear();
                mAdapter.notifyDataSetChanged();
                requestLiangBiaoData();
            }

            @Override
            public void onLoadmore() {
                // The page number is advanced before the request; onError steps it back if the
                // request fails.
                pageNo++;
                requestLiangBiaoData();
            }
        });
    }

    private void requestLiangBiaoData() {
        showWaitDialog();
        String patient_id = DoctorBaseAppliction.spUtil.getString("DoctorId", "");
        Map<String, Object> map = new HashMap<>();
        // The list is filtered by the stored "DoctorId" value sent as userID.
        map.put("userID", patient_id);
        map.put("status", 0);
        map.put("pageNo", pageNo);
        DoctorNetService.requestLiangBiaoList("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=getGaugeList&data=", map,
                new NetWorkRequestInterface() {
                    @Override
                    public void onError(Throwable throwable) {
                        hideWaitDialog();
                        LogUtil.e("-------------------" + throwable);
                        // A failed page is rolled back so the next load-more asks for it again.
                        // For example, if pageNo 3 fails, it returns to 2 and the next load-more
                        // requests 3. Page 1 is never decremented.
                        if (pageNo > 1) {
                            pageNo--;
                        }
                        // On failure the empty image appears only if nothing was loaded earlier;
                        // rows already shown stay visible.
                        if (mlist.size() > 0) {
                            mRecy_id.setVisibility(View.VISIBLE);
                            bingcheng_springview.setVisibility(View.VISIBLE);
                            wuneirong_img.setVisibility(View.GONE);
                        } else {
                            mRecy_id.setVisibility(View.GONE);
                            bingcheng_springview.setVisibility(View.GONE);
                            wuneirong_img.setVisibility(View.VISIBLE);
                        }
                        mAdapter.notifyDataSetChanged();
                        bingcheng_springview.onFinishFreshAndLoad();
                    }

                    @Override
                    public void onNext(Object info) {
                        hideWaitDialog();
                        LiangBiaoList_Bean bean2 = (LiangBiaoList_Bean) info;
                        // New rows are appended, so refresh paths must clear mlist first to avoid
                        // duplicates.
                        mlist.addAll(bean2.getResult().getData());
                        if (mlist.size() > 0) {
                            totalPageNo = bean2.getResult().getTotalPage();
                            mRecy_id.setVisibility(View.VISIBLE);
                            bingcheng_springview.setVisibility(View.VISIBLE);
                            wuneirong_img.setVisibility(View.GONE);
                            mAdapter.notifyDataSetChanged();
                            // The refresh/load spinner is finished only here and in onError; in
                            // the empty branch below the SpringView is hidden instead.
                            bingcheng_springview.onFinishFreshAndLoad();
                        } else {
                            mRecy_id.setVisibility(View.GONE);
                            bingcheng_springview.setVisibility(View.GONE);
                            wuneirong_img.setVisibility(View.VISIBLE);
                        }
                    }

                });
    }


    private void requestDelete(int position) {
        showWaitDialog();
        Map<String, Object> map = new HashMap<>();
        // The id is read at delete time from the current list, so position must still refer to the
        // same row.
        map.put("id", mlist.get(position).getId());
        DoctorNetService.requestCodeMsg("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=deleteGauge&data=", map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                // On failure the dialog is closed and the list is left as it was.
                hideWaitDialog();
            }

            @Override
            public void onNext(Object info) {
                hideWaitDialog();
                CodeMsgBean resultBean = (CodeMsgBean) info;
                ToastUtils.showMessage(LiangBiaoList_Activity.this, resultBean.getMsg());
                // After a successful delete the list is reloaded from page 1 rather than removing
                // the row locally, so later pages shift correctly.
                pageNo = 1;
                mlist.clear();
                mAdapter.notifyDataSetChanged();
                requestLiangBiaoData();
            }
        });
    }

}
