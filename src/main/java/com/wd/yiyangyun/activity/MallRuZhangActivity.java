/*
 * Shows the signed-in doctor's records as a paged ListView backed by the shared list mDatas,
 * filled through DoctorNetService. onResume resets the page counter, list and adapter, requests
 * page 1 and registers the listeners. A pull-down refresh clears the list and refetches page 1,
 * and a pull-up raises pageNo and appends the next page. After each success or error, the screen
 * shows the SpringView if any rows are held, otherwise the empty-state image, and then stops the
 * refresh or load animation.
 */
package com.wd.yiyangyun.activity;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.wd.yiyangyun.R;
import com.wd.yiyangyun.adapter.MallRuZhangListAdapter;
import com.wd.yiyangyun.app.DoctorBaseAppliction;
import com.wd.yiyangyun.base.BaseActivity;
import com.wd.yiyangyun.bean.MallRuZhangBean;
import com.wd.yiyangyun.okutils.DoctorNetService;
import com.wd.yiyangyun.okutils.NetWorkRequestInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商城入账记录
 */

public class MallRuZhangActivity extends BaseActivity {


    private ImageView titile_back;
    private TextView title_name;
    private ListView listView;
    private MallRuZhangListAdapter yongYaoListAdapter;
    /**
     * The adapter's rows are kept here. The list is replaced in onResume, cleared on refresh and
     * appended to in onNext.
     */
    private List<MallRuZhangBean.ResultBean.DataBean> mDatas;
    /**
     * 1-based page number sent with each request: reset to 1 on resume and refresh, and
     * incremented by one on load-more.
     */
    private int pageNo = 1;
    private ImageView wuneirong;
    private SpringView bingcheng_springview;

    @Override
    protected Activity provideBindView() {
        return this;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_mall_ruzhang;
    }

    @Override
    protected void initViews() {
        super.initViews();
        titile_back = (ImageView) findViewById(R.id.title_back);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("商城入账");
        title_name.setVisibility(View.VISIBLE);
        listView = (ListView) findViewById(R.id.yongyao_list);

        wuneirong = (ImageView) findViewById(R.id.wuneirong);

        bingcheng_springview = (SpringView) findViewById(R.id.bingcheng_springview);
        bingcheng_springview.setHeader(new DefaultHeader(mContext));
        bingcheng_springview.setFooter(new DefaultFooter(mContext));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new list and adapter are built on every resume, so returning to this screen starts
        // again from page 1 instead of adding to the old rows.
        pageNo = 1;
        mDatas = new ArrayList<>();
        yongYaoListAdapter = new MallRuZhangListAdapter(mContext, mDatas, this);
        listView.setAdapter(yongYaoListAdapter);
        requestYongYaoList();
        initListener2();
    }

    @Override
    protected void initData() {
        super.initData();
    }

    private void initListener2() {
        bingcheng_springview.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {

                pageNo = 1;
                // The list is cleared before the request so that onNext's addAll starts from
                // empty. The notify call makes the ListView empty at once instead of waiting for
                // the response.
                mDatas.clear();
                yongYaoListAdapter.notifyDataSetChanged();
                requestYongYaoList();
            }

            @Override
            public void onLoadmore() {

                // If the next page comes back with no rows, addAll adds nothing and the rows
                // already shown stay as they were.
                pageNo = pageNo + 1;
                requestYongYaoList();
            }
        });
        titile_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void requestYongYaoList() {
        Map<String, Object> map = new HashMap<>();
        // The doctor id comes from stored preferences and falls back to an empty string when none
        // is saved.
        String currentUserId = DoctorBaseAppliction.spUtil.getString("DoctorId", "");
        map.put("doctorId", currentUserId);
        map.put("pageNo", pageNo);
        DoctorNetService.requestMallRuZhang("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=getGoodsDoctorRebateList&data=", map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                hideWaitDialog();
                // A failed request keeps any rows already loaded on screen. The empty-state image
                // replaces the list only when nothing has been loaded.
                if (mDatas.size() <= 0) {
                    wuneirong.setVisibility(View.VISIBLE);
                    bingcheng_springview.setVisibility(View.GONE);
                } else {
                    wuneirong.setVisibility(View.GONE);
                    bingcheng_springview.setVisibility(View.VISIBLE);
                }
                yongYaoListAdapter.notifyDataSetChanged();
                // The header and footer animation is ended on both the error path and the success
                // path, so a refresh or load-more never stays spinning.
                bingcheng_springview.onFinishFreshAndLoad();
            }

            @Override
            public void onNext(Object info) {
                hideWaitDialog();
                MallRuZhangBean bingZhengListBean = (MallRuZhangBean) info;
                // Rows are appended, not replaced. For example, page 1 with 10 rows followed by a
                // load-more returning 10 rows leaves 20 in the list.
                mDatas.addAll(bingZhengListBean.getResult().getData());
                if (mDatas.size() <= 0) {
                    wuneirong.setVisibility(View.VISIBLE);
                    bingcheng_springview.setVisibility(View.GONE);
                } else {
                    wuneirong.setVisibility(View.GONE);
                    bingcheng_springview.setVisibility(View.VISIBLE);
                }
                yongYaoListAdapter.notifyDataSetChanged();
                bingcheng_springview.onFinishFreshAndLoad();
            }
        });
    }

    @Override
    public Context context() {
        return null;
    }


}
