/*
 * Shows the logged-in doctor's patient groups as a paged, pull-to-refresh list and opens other
 * screens from its buttons, search box and list items. The single list mlist backs the adapter,
 * and requestDoctorCreateList appends each fetched page to it, with pageNo and totalPage tracking
 * paging. onResume, onHiddenChanged, pull-to-refresh and load-more all call that request. Because
 * the request only appends, onPause, refresh and un-hiding first empty the list and reset pageNo
 * to 1, so loading restarts from the first page.
 */
package com.wd.yiyangyun.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.wd.yiyangyun.R;
import com.wd.yiyangyun.activity.AddPatientActivity;
import com.wd.yiyangyun.activity.FenZuPatient_Activity;
import com.wd.yiyangyun.activity.GroupActivity;
import com.wd.yiyangyun.activity.SignList_Activity;
import com.wd.yiyangyun.adapter.DoctorCreateList_Adapter;
import com.wd.yiyangyun.app.DoctorBaseAppliction;
import com.wd.yiyangyun.base.BaseFragment;
import com.wd.yiyangyun.bean.DoctorCreateList_Bean;
import com.wd.yiyangyun.okutils.DoctorNetService;
import com.wd.yiyangyun.okutils.NetWorkRequestInterface;
import com.wd.yiyangyun.utils.LogUtil;
import com.wyt.searchbox.SearchFragment;
import com.wyt.searchbox.custom.IOnSearchClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PatientFragment extends BaseFragment {

    private SmartRefreshLayout mSmart_id;
    private RecyclerView mRecy_id;
    private TextView add_patient_tv;
    private TextView mSousuo_tv;
    /**
     * One-based page number sent with the next request: load-more raises it before asking, a
     * failed request lowers it again when above 1, and refresh, un-hiding and pause reset it to 1.
     */
    private int pageNo = 1;
    private RelativeLayout mQianyueliebie_relative,mFenzuguanli_relative;
    /**
     * Handed to the adapter when it is built; the code then changes it in place and calls
     * notifyDataSetChanged rather than passing the adapter a new list.
     */
    private ArrayList<DoctorCreateList_Bean.ResultBean> mlist = new ArrayList<>();
    private DoctorCreateList_Adapter mAdapter;
    /**
     * Page count from the last successful response; it stays 0 until one arrives, so a load-more
     * before then moves pageNo to 2, which is above 0, and only shows the no-more-data toast.
     */
    private int totalPage;
    private ImageView mWuneirong_img;

    @Override
    protected Object provideBindView() {
        return this;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.patient_fragment;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        mQianyueliebie_relative = view.findViewById(R.id.qianyueliebie_relative);
        mSousuo_tv = view.findViewById(R.id.sousuo_tv);
        add_patient_tv = view.findViewById(R.id.add_patient_tv);
        mSmart_id = view.findViewById(R.id.smart_id);
        mRecy_id = view.findViewById(R.id.recy_id);
        mWuneirong_img = view.findViewById(R.id.wuneirong_img);
        mFenzuguanli_relative = view.findViewById(R.id.fenzuguanli_relative);
        // The single-argument LinearLayoutManager constructor gives a vertical list.
        mRecy_id.setLayoutManager(new LinearLayoutManager(getContext()));

        mAdapter = new DoctorCreateList_Adapter(getActivity(), mlist);
        mRecy_id.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initData() {
        super.initData();

    }

    @Override
    public void onResume() {
        super.onResume();
        // onPause has already emptied the list and reset pageNo, so each resume fetches page 1
        // into an empty list.
        requestDoctorCreateList();
    }

    /**
     * Shows the wait dialog, reads the doctor id from shared preferences (an empty string if none
     * is stored) and sends it together with pageNo; a successful page is appended, so callers
     * wanting a fresh list must clear mlist first.
     */
    private void requestDoctorCreateList() {
        showWaitDialog();
        String doctor_id = DoctorBaseAppliction.spUtil.getString("DoctorId", "");
        //请求参数
        Map<String, Object> map = new HashMap<>();
        map.put("doctorId", doctor_id);
        map.put("pageNo", pageNo);
        DoctorNetService.requestDoctorCreateList("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=getGroupListByDoctorId&data=", map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                LogUtil.e(throwable.getMessage());
                hideWaitDialog();
                // Steps back so a failed load-more can be retried: for example, load-more moves 1
                // to 2, the request fails, pageNo returns to 1, and the next load-more asks for
                // page 2 again.
                if (pageNo > 1) {
                    pageNo--;
                }
                mWuneirong_img.setVisibility(View.GONE);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onNext(Object info) {
                hideWaitDialog();
                DoctorCreateList_Bean doctorCreateList_bean = (DoctorCreateList_Bean) info;
                // Only code "1" updates totalPage and adds rows; for any other code the list stays
                // as it was, though the adapter is still notified.
                if (doctorCreateList_bean.getCode().equals("1")) {
                    totalPage = doctorCreateList_bean.getTotalPage();
                    mlist.addAll(doctorCreateList_bean.getResult());
                    if (mlist.size() <= 0) {
                        mWuneirong_img.setVisibility(View.GONE);
                    } else {
                        mWuneirong_img.setVisibility(View.GONE);
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void initListener() {
        super.initListener();
        add_patient_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AddPatientActivity.class);
                startActivity(intent);
            }
        });
        mFenzuguanli_relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), GroupActivity.class);
                startActivity(intent);
            }
        });
        mQianyueliebie_relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SignList_Activity.class);
                intent.putExtra("type", 9);
                startActivity(intent);
            }
        });
        mSousuo_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the search box; a submitted keyword starts the group-patient screen in
                // search mode, with isSouSuo true and the keyword as name but no group id.
                SearchFragment searchFragment = SearchFragment.newInstance();
                searchFragment.setOnSearchClickListener(new IOnSearchClickListener() {
                    @Override
                    public void OnSearchClick(String keyword) {
                        Intent intent = new Intent(getContext(), FenZuPatient_Activity.class);
                        intent.putExtra("isSouSuo", true);
                        intent.putExtra("name", keyword);
                        startActivity(intent);
                    }
                });
                searchFragment.showFragment(getFragmentManager(), "SearchFragment");
            }
        });
        mSmart_id.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // pageNo advances before the bound check: with totalPage 3 and pageNo 3 it becomes
                // 4, which is above 3, so only the toast shows, and it stays above totalPage until
                // a refresh, un-hide or pause resets it.
                pageNo++;
                if (pageNo <= totalPage) {
                    requestDoctorCreateList();
                    mAdapter.notifyDataSetChanged();
                    refreshlayout.finishLoadmore();
                } else {
                    Toast.makeText(getContext(), "暂无更多数据！", Toast.LENGTH_SHORT).show();
                    refreshlayout.finishLoadmore();
                }

            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh restarts from page 1 with an emptied list, so the appended result
                // replaces the old rows instead of duplicating them.
                pageNo = 1;
                mlist.clear();
                requestDoctorCreateList();
                mAdapter.notifyDataSetChanged();
                refreshlayout.finishRefresh();
            }
        });
        mAdapter.setOnClickItem(new DoctorCreateList_Adapter.onClickItem() {
            @Override
            public void onClickItem(int position) {
                Intent intent = new Intent(getContext(), FenZuPatient_Activity.class);
                // position indexes mlist directly, so the adapter's rows must stay in step with
                // mlist; the same id is sent under both groupid and groupId.
                intent.putExtra("groupid", mlist.get(position).getId());
                intent.putExtra("isSouSuo", false);
                intent.putExtra("groupName", mlist.get(position).getGroupName());
                intent.putExtra("groupId", mlist.get(position).getId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only showing the fragment again triggers a reload from page 1; hiding it leaves the list
        // untouched.
        if (!hidden) {
            mlist.clear();
            mAdapter.notifyDataSetChanged();
            pageNo = 1;
            requestDoctorCreateList();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Emptying here is what lets the next onResume start cleanly, since its request appends to
        // whatever mlist still holds.
        mlist.clear();
        mAdapter.notifyDataSetChanged();
        pageNo = 1;
    }
}
