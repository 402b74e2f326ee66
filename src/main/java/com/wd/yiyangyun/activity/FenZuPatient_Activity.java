/*
 * Lists the patients of one group, or the patients matching a searched name, in a pull-to-refresh
 * RecyclerView. Intent extras pick the mode through isSouSuo and supply the group id, the search
 * name, and a group name and id that are passed on to other screens. onResume and pull-to-refresh
 * both reset pageNo to 1, clear mlist and call the request for the current mode. Each successful
 * response appends its result to mlist, toggles the empty-state image and notifies the adapter.
 * Load-more pages through the group request using totalPage from the last response, and item taps
 * and the add button open other screens with extras taken from mlist and the group fields.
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
import android.widget.Toast;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.wd.yiyangyun.R;
import com.wd.yiyangyun.adapter.FenZuPatient_Adapter;
import com.wd.yiyangyun.base.BaseActivity;
import com.wd.yiyangyun.bean.FenZuPatientList_Bean;
import com.wd.yiyangyun.okutils.DoctorNetService;
import com.wd.yiyangyun.okutils.NetWorkRequestInterface;
import com.wd.yiyangyun.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FenZuPatient_Activity extends BaseActivity {

    private ImageView mBack;
    private TextView title_name;
    private SmartRefreshLayout mSmart_id;
    private RecyclerView mRecy_id;
    private TextView mRight_tv;
    private TextView mSousuo2_tv;
    private ImageView mWuneirong_img;
    private TextView mAdd_patient_tv;


    /**
     * Page number for the group request, counted from 1; it is reset to 1 on resume and on refresh
     * and increased by load-more.
     */
    private int pageNo = 1;
    /**
     * Set only by a successful group response; before that, and throughout search mode, it stays
     * 0.
     */
    private int totalPage;
    /**
     * Data behind mAdapter: both requests append to it and it is cleared before every reload, so
     * successive pages build up the list.
     */
    private ArrayList<FenZuPatientList_Bean.ResultBean> mlist = new ArrayList<>();
    private FenZuPatient_Adapter mAdapter;


    /**
     * Filled from the "groupid" extra and sent as groupID in the group request.
     */
    private String id = "";
    private String Mname;
    /**
     * True selects the name search in onResume and onRefresh; it is false when the extra is
     * absent.
     */
    private boolean mIsSouSuo;
    private String mGroupName;//分组名
    private String mGroupid;//分组id

    @Override
    protected Activity provideBindView() {
        return this;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_fen_zu_patient_;
    }

    @Override
    protected void initViews() {
        super.initViews();

        title_name = findViewById(R.id.title_name);
        mSmart_id = findViewById(R.id.smart_id);
        mRecy_id = findViewById(R.id.recy_id);
        mBack = findViewById(R.id.title_back);
        mRight_tv = findViewById(R.id.title_right_tv);
        mSousuo2_tv = findViewById(R.id.sousuo2_tv);
        mWuneirong_img = findViewById(R.id.wuneirong_img);
        mAdd_patient_tv = findViewById(R.id.add_patient_tv);//添加患者


        mBack.setVisibility(View.VISIBLE);
        title_name.setText("患者分组");
        title_name.setVisibility(View.VISIBLE);

        // Two group ids are read: this "groupid" extra feeds the request, while the "groupId"
        // extra below is only passed to the add-patient screen.
        id = getIntent().getStringExtra("groupid");//分组id
        Mname = getIntent().getStringExtra("name");//搜索的名字
        mIsSouSuo = getIntent().getBooleanExtra("isSouSuo", false);

        mSousuo2_tv.setText(Mname);


        //recyclerview
        mRecy_id.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is built with mlist, and every change to mlist in this class is followed by
        // notifyDataSetChanged.
        mAdapter = new FenZuPatient_Adapter(this, mlist);
        mRecy_id.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

        try {
            mGroupName = getIntent().getStringExtra("groupName");
            mGroupid = getIntent().getStringExtra("groupId");
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than in initData refreshes the list each time the screen returns
        // to the front, for example after coming back from the add-patient screen. Clearing first
        // keeps appended results from being listed twice.
        pageNo = 1;
        mlist.clear();
        mAdapter.notifyDataSetChanged();
        if (mIsSouSuo) {
            reqeustNamePatientList();
        } else {
            requestFenZuPatientList();
        }
    }

    @Override
    protected void initData() {
        super.initData();


    }

    /**
     * 按名字搜索病人列表
     */
    private void reqeustNamePatientList() {
        // The search sends only the name, with no page number, and does not read totalPage from
        // the response.
        showWaitDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("username", Mname);
        DoctorNetService.requestSouSuoNamePatientList("http://203.0.113.37:801/doctorOnlineApp/Api/DoctorAppServlet?act=getPatientList&data=", map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                hideWaitDialog();
                LogUtil.e(throwable.getMessage());
                mWuneirong_img.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNext(Object info) {
                hideWaitDialog();
                FenZuPatientList_Bean bean = (FenZuPatientList_Bean) info;
                // Only code "1" is handled. Other codes leave mlist as it is, while onError shows
                // the empty-state image even if earlier rows are listed.
                if (bean.getCode().equals("1")) {
                    mlist.addAll(bean.getResult());
                    // The empty image depends on the whole list, not just this response, so an
                    // empty later page keeps the earlier rows visible.
                    if (mlist.size() <= 0) {
                        mWuneirong_img.setVisibility(View.VISIBLE);
                    } else {
                        mWuneirong_img.setVisibility(View.GONE);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        });

    }


    /**
     * 获取分组中的病人列表
     */
    private void requestFenZuPatientList() {
        showWaitDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("groupID", id);
        // The current pageNo is sent, so load-more asks for the page it has just incremented to.
        map.put("pageNo", pageNo);
        DoctorNetService.requestFenZuPatientList("http://203.0.113.37:801/doctorOnlineApp/Api/DoctorAppServlet?act=getGroupPatientList&data=", map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                hideWaitDialog();
                mWuneirong_img.setVisibility(View.VISIBLE);
                LogUtil.e(throwable.getMessage());
            }

            @Override
            public void onNext(Object info) {
                hideWaitDialog();
                FenZuPatientList_Bean bean = (FenZuPatientList_Bean) info;
                if (bean.getCode().equals("1")) {
                    totalPage = bean.getTotalPage();
                    mlist.addAll(bean.getResult());
                    if (mlist.size() <= 0) {
                        mWuneirong_img.setVisibility(View.VISIBLE);
                    } else {
                        mWuneirong_img.setVisibility(View.GONE);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        });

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
                // pageNo is increased before the check. With totalPage 3, the loads ask for pages
                // 2 and 3 and the next swipe shows the no-more toast. In search mode totalPage is
                // 0, so the first load-more already shows the toast. pageNo keeps growing on later
                // swipes until a refresh or onResume resets it.
                pageNo++;
                if(pageNo<=totalPage){
                    requestFenZuPatientList();
                    mAdapter.notifyDataSetChanged();
                    // finishLoadmore is called right after the request is issued, not from its
                    // callback.
                    refreshlayout.finishLoadmore();
                }else {
                    Toast.makeText(mContext,"暂无更多数据",Toast.LENGTH_SHORT).show();
                    refreshlayout.finishLoadmore();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Same reset-and-reload sequence as onResume, using the mode chosen by isSouSuo.
                pageNo = 1;
                mlist.clear();
                mAdapter.notifyDataSetChanged();
                if (mIsSouSuo) {
                    reqeustNamePatientList();
                } else {
                    requestFenZuPatientList();
                }
                refreshlayout.finishRefresh();
            }
        });

        mAdapter.setOnClickItem(new FenZuPatient_Adapter.onClickItem() {
            @Override
            public void onClickItem(int position) {

                Intent intent = new Intent(FenZuPatient_Activity.this, PatientInfo_Activity.class);
                // The tapped position is used as an index into mlist to copy that patient's
                // fields, plus the group name, into the extras for the detail screen.
                intent.putExtra("patientId", mlist.get(position).getId());
                intent.putExtra("patientName", mlist.get(position).getName());
                intent.putExtra("sex", mlist.get(position).getSex());
                intent.putExtra("mobile", mlist.get(position).getMobile());
                intent.putExtra("provinceId", mlist.get(position).getProvinceId());
                intent.putExtra("cityId", mlist.get(position).getCityId());
                intent.putExtra("address", mlist.get(position).getAddress());
                intent.putExtra("jiguang", mlist.get(position).getJiguang());
                intent.putExtra("mGroupName", mGroupName);

                startActivity(intent);
            }
        });

        mAdd_patient_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passes the group name and the "groupId" extra value, not id, to the add-patient
                // screen.
                Intent intent = new Intent(FenZuPatient_Activity.this, AddPatientActivity.class);
                intent.putExtra("groupname",mGroupName);
                intent.putExtra("groupid",mGroupid);
                startActivity(intent);
            }
        });

    }

    @Override
    public Context context() {
        return null;
    }
}
