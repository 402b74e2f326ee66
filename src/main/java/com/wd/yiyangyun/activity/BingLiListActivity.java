/*
 * Shows a paged list of records for the patient whose id arrives in the launching Intent. Rows are
 * fetched through DoctorNetService and shown in a ListView inside a SpringView that supports
 * pull-to-refresh and load-more. initViews reads the patient id, initData builds the adapter over
 * mDatas and requests page 1, and initListener wires refresh, paging, back and row taps. mDatas is
 * shared by the adapter and the request callbacks, so each change to it is followed by
 * notifyDataSetChanged. Tapping a row copies that record's fields into an Intent for
 * BingLiInfo_Activity.
 */
package com.wd.yiyangyun.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.wd.yiyangyun.R;
import com.wd.yiyangyun.adapter.BingLiListAdapter;
import com.wd.yiyangyun.base.BaseActivity;
import com.wd.yiyangyun.bean.BingLiBean;
import com.wd.yiyangyun.okutils.DoctorNetService;
import com.wd.yiyangyun.okutils.NetWorkRequestInterface;
import com.wd.yiyangyun.utils.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 病历列表
 */

public class BingLiListActivity extends BaseActivity {

    private ImageView titile_back;
    private TextView title_name;
    private ListView listView;
    /**
     * Handed to the adapter by reference; it is only cleared and appended to, never replaced, so
     * the adapter always sees the current rows.
     */
    private List<BingLiBean.ResultBean.DataBean> mDatas;
    private BingLiListAdapter yongYaoListAdapter;
    /**
     * Page number sent with each request, starting at 1; refresh resets it to 1 and load-more
     * raises it by one.
     */
    private int pageNo = 1;
    /**
     * Taken from the "patientId" extra, or 0 when the extra is absent.
     */
    private int patientId;
    private ImageView wuneirong;
    private SpringView bingcheng_springview;
    /**
     * The field initializer runs during construction, so this holds the activity itself.
     */
    private Context mContext = this;

    @Override
    protected Activity provideBindView() {
        return this;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_bingli;
    }

    @Override
    protected void initViews() {
        super.initViews();
        titile_back = (ImageView) findViewById(R.id.title_back);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("病例列表");
        title_name.setVisibility(View.VISIBLE);
        titile_back.setVisibility(View.VISIBLE);
        listView = (ListView) findViewById(R.id.yongyao_list);
        wuneirong = (ImageView) findViewById(R.id.wuneirong);
        bingcheng_springview = (SpringView) findViewById(R.id.bingcheng_springview);
        bingcheng_springview.setHeader(new DefaultHeader(mContext));
        bingcheng_springview.setFooter(new DefaultFooter(mContext));
        patientId = getIntent().getIntExtra("patientId", 0);
    }

    @Override
    protected void initData() {
        super.initData();
        mDatas = new ArrayList<>();
        // The adapter keeps the same mDatas instance, so later adds show up after a notify.
        yongYaoListAdapter = new BingLiListAdapter(mContext, mDatas,this);
        listView.setAdapter(yongYaoListAdapter);
        requestBingLiList();
    }

    /**
     * 病例
     */
    private void requestBingLiList() {
        // Keys "patientID" and "pageNo" carry the current patient and page into the request.
        Map<String,Object> map = new HashMap<>();
        map.put("patientID",patientId);
        map.put("pageNo",pageNo);
        DoctorNetService.requestBingLiList("http://203.0.113.37:801/doctorOnlineApp/Api/DoctorAppServlet?act=getmedicalrecord&data=", map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable e) {
                hideWaitDialog();
                // With nothing loaded, the empty-state image replaces the list; rows from earlier
                // pages stay visible after a failed load-more.
                if (mDatas.size() <= 0) {
                    wuneirong.setVisibility(View.VISIBLE);
                    bingcheng_springview.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                }
                yongYaoListAdapter.notifyDataSetChanged();
                // Ends the refresh or load-more animation on failure as on success, so the spinner
                // does not stay up.
                bingcheng_springview.onFinishFreshAndLoad();
            }

            @Override
            public void onNext(Object info) {
                hideWaitDialog();
                // Page 1 replaces the list and later pages append: after a refresh pageNo is 1 and
                // old rows are dropped, then one load-more asks for page 2 and adds its rows
                // below.
                if (pageNo == 1) {
                    mDatas.clear();
                }
                BingLiBean bingZhengListBean = (BingLiBean) info;
                mDatas.addAll(bingZhengListBean.getResult().getData());
                // Chooses between the empty image and the list by the total row count, not by the
                // size of this page.
                if (mDatas.size() <= 0) {
                    wuneirong.setVisibility(View.VISIBLE);
                    bingcheng_springview.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                } else {
                    wuneirong.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    bingcheng_springview.setVisibility(View.VISIBLE);
                }
                yongYaoListAdapter.notifyDataSetChanged();
                bingcheng_springview.onFinishFreshAndLoad();
            }
        });
    }

    @Override
    protected void initListener() {
        super.initListener();
        bingcheng_springview.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                // Clearing here empties the screen at once; onNext clears again because pageNo is
                // 1.
                mDatas.clear();
                yongYaoListAdapter.notifyDataSetChanged();
                requestBingLiList();
            }

            @Override
            public void onLoadmore() {
                // pageNo is raised before the request and kept even if it fails, so the next
                // load-more asks for the page after it.
                pageNo++;
                requestBingLiList();
            }
        });
        //关闭此界面
        titile_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //item详情
        yongYaoListAdapter.setOnItemClickListener(new BingLiListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Any exception while building the Intent is printed and the tap does nothing.
                try {
                    LogUtil.e("---------------");
                    // position indexes mDatas, the same list the adapter displays.
                    List<String> caseUrls = mDatas.get(position).getCaseUrls();
                    Intent intent = new Intent(BingLiListActivity.this, BingLiInfo_Activity.class);
                    // Prefixing with "" turns a null field into the text "null" rather than a null
                    // extra.
                    intent.putExtra("userName", "" + mDatas.get(position).getUserName());
                    intent.putExtra("conditions", "" + mDatas.get(position).getConditions());
                    intent.putExtra("illnessTime", "" + mDatas.get(position).getIllnessTime());
                    intent.putExtra("visiting", "" + mDatas.get(position).getVisiting());
                    intent.putExtra("medication", mDatas.get(position).getMedication());
                    intent.putExtra("allergy", mDatas.get(position).getAllergy());
                    intent.putExtra("pastMedical", mDatas.get(position).getPastMedical());
                    // putExtra has no List overload, so the list is passed as a Serializable.
                    intent.putExtra("caseUrls", (Serializable) caseUrls);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public Context context() {
        return null;
    }
}
