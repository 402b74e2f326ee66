/*
 * Shows a doctor's patient votes. Two satisfaction percentages from the launching Intent fill a
 * pair of progress bars, and a paged list of evaluations is fetched from the server into a
 * RecyclerView. pageNo, totalPage and mlist are shared by the refresh and load-more callbacks and
 * by requestTouPiao, which sends the current page and appends each returned page to mlist. The
 * request callbacks write into views that initViews looks up, so those lookups must happen first.
 * When mlist holds nothing, an empty-content image takes the place of the refresh layout.
 */
package com.wd.yiyangyun.activity;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.wd.yiyangyun.R;
import com.wd.yiyangyun.adapter.PatientAllTouPiao_Adapter;
import com.wd.yiyangyun.base.BaseActivity;
import com.wd.yiyangyun.bean.DoctorAllPingJia_Bean;
import com.wd.yiyangyun.okutils.DoctorNetService;
import com.wd.yiyangyun.okutils.NetWorkRequestInterface;
import com.wd.yiyangyun.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DoctorAllTouPiao_Activity extends BaseActivity {

    private int mDoctorid;
    private String mDoctorName;
    private String mLiaoxiao;
    private ImageView mBack;
    private TextView mName;
    private LinearLayout mJindutiao_line;    // 整体满意度进度条 布局
    private TextView mZongheredu_tv;
    private ProgressBar mLiaoxiao_progressBar;
    private TextView mLiaoxiao_manyi_tv;
    private String mTaidu;
    private ProgressBar mTaidu_progressBar;
    private TextView mTaidu_manyi_tv;
    private SmartRefreshLayout mSmart_id;
    private RecyclerView mRecy_id;
    /**
     * One-based page to request next; totalPage is overwritten by every successful response and is
     * the limit load-more checks against.
     */
    private int pageNo=1;
    private int totalPage;
    /**
     * The adapter is built over this same list object, so every clear or addAll here is followed
     * by notifyDataSetChanged.
     */
    private ArrayList<DoctorAllPingJia_Bean.ResultBean> mlist=new ArrayList<>();
    private PatientAllTouPiao_Adapter mAdapter;
    private ImageView wuneirong_img;
    /**
     * Taken from the first entry of each non-empty page, so the values always reflect the latest
     * page received.
     */
    private int mTreatmentEffect;
    private int mServiceAttitude;

    @Override
    protected Activity provideBindView() {
        return this;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_doctor_all_tou_piao_;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mBack = (ImageView) findViewById(R.id.title_back);
        mName = (TextView) findViewById(R.id.title_name);

        mBack.setVisibility(View.VISIBLE);
        mName.setVisibility(View.VISIBLE);


        mJindutiao_line = (LinearLayout) findViewById(R.id.jindutiao_line);
        mZongheredu_tv = (TextView) findViewById(R.id.zongheredu_tv);
        mLiaoxiao_progressBar = (ProgressBar) findViewById(R.id.liaoxiao_progressBar);
        mLiaoxiao_manyi_tv = (TextView) findViewById(R.id.liaoxiao_manyi_tv);
        mTaidu_progressBar = (ProgressBar) findViewById(R.id.taidu_progressBar);
        mTaidu_manyi_tv = (TextView) findViewById(R.id.taidu_manyi_tv);
        mSmart_id = (SmartRefreshLayout) findViewById(R.id.smart_id);
        mRecy_id = (RecyclerView) findViewById(R.id.recy_id);

        wuneirong_img = (ImageView) findViewById(R.id.wuneirong_img);//暂无内容图片


        // A missing doctorid falls back to 0, which is then sent as the doctorId request
        // parameter.
        mDoctorid = getIntent().getIntExtra("doctorid", 0);
        mLiaoxiao = getIntent().getStringExtra("liaoxiao");
        mTaidu = getIntent().getStringExtra("taidu");
        mDoctorName = getIntent().getStringExtra("doctorName");

        // INVISIBLE rather than GONE hides the satisfaction bars but keeps the space they take in
        // the layout.
        if (getIntent().getStringExtra("type").equals("ziliaoshezhi")) {
            mJindutiao_line.setVisibility(View.INVISIBLE);
        } else {
            mJindutiao_line.setVisibility(View.VISIBLE);
        }

        // An empty string skips parsing and leaves the bar at its layout default; for example "85"
        // sets progress 85 and shows "85%满意".
        if (!mLiaoxiao.equals("")) {
            int liaoxiao=Integer.parseInt(mLiaoxiao);
            mLiaoxiao_progressBar.setProgress(liaoxiao);
            mLiaoxiao_manyi_tv.setText(liaoxiao + "%满意");
        }
        if (!mTaidu.equals("")) {
            int taidu=Integer.parseInt(mTaidu);

            mTaidu_progressBar.setProgress(taidu);
            mTaidu_manyi_tv.setText(taidu + "%满意");
        }
        mName.setText(mDoctorName + "的患者投票");
    }

    @Override
    protected void initData() {
        super.initData();
        requestTouPiao();

    }

    @Override
    protected void initListener() {
        super.initListener();
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSmart_id.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page is advanced before the check: with totalPage 3 and pageNo 3, pageNo
                // becomes 4, which is over the limit, so only the toast is shown and no request is
                // sent.
                pageNo++;
                if (pageNo>totalPage){
                    Toast.makeText(mContext, "暂无更多数据", Toast.LENGTH_SHORT).show();
                    refreshlayout.finishLoadmore();
                }else {
                    requestTouPiao();
                    refreshlayout.finishLoadmore();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Clearing the list and notifying before the request removes the old rows, so page
                // 1 is not appended after stale data.
                pageNo=1;
                mlist.clear();
                if (mAdapter != null) mAdapter.notifyDataSetChanged();
                requestTouPiao();
                refreshlayout.finishRefresh();
            }
        });
    }

    private void requestTouPiao() {
        Map<String,Object> map=new HashMap<>();
        // The server receives only these two keys, the doctor id and the page number.
        map.put("doctorId",mDoctorid);
        map.put("pageNo",pageNo);
        DoctorNetService.requestDoctorAllPingJia("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=getDoctorEvaluateByDoctorIdOrPatientIdOrId&data=",map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                LogUtil.e(throwable.getMessage());
                // Undoes the increment made by load-more, so the next load-more asks for the same
                // page again; page 1 is never stepped below.
                if (pageNo > 1) {
                    pageNo--;
                }
                // The empty image is shown only when nothing was loaded earlier; rows already on
                // screen stay visible after a failed page.
                if (mlist.size()>0){
                    wuneirong_img.setVisibility(View.GONE);
                    mSmart_id.setVisibility(View.VISIBLE);
                }else {
                    wuneirong_img.setVisibility(View.VISIBLE);
                    mSmart_id.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNext(Object info) {
                DoctorAllPingJia_Bean bean= (DoctorAllPingJia_Bean) info;
                // Updated before the result check, so even an empty page changes the load-more
                // limit.
                totalPage=bean.getTotalPage();

                // Guards get(0) against an empty result list.
                if (!bean.getResult().isEmpty()) {
                    mTreatmentEffect = bean.getResult().get(0).getTreatmentEffect();
                    mServiceAttitude = bean.getResult().get(0).getServiceAttitude();
                }

                // Pages are appended in the order the responses arrive, so the list grows across
                // load-more calls until a refresh clears it.
                mlist.addAll(bean.getResult());
                if (mlist.size()>0){
                    wuneirong_img.setVisibility(View.GONE);
                    mSmart_id.setVisibility(View.VISIBLE);
                }else {
                    wuneirong_img.setVisibility(View.VISIBLE);
                    mSmart_id.setVisibility(View.GONE);
                }
                // The manager and adapter are set on the first response; later ones notify it.
                if (mAdapter == null) {
                    mRecy_id.setLayoutManager(new LinearLayoutManager(DoctorAllTouPiao_Activity.this));
                    mAdapter = new PatientAllTouPiao_Adapter(DoctorAllTouPiao_Activity.this, mlist);
                    mRecy_id.setAdapter(mAdapter);
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public Context context() {
        return null;
    }
}
