/*
 * Lists the logged-in doctor's follow-up patients, requested with type 1, in a ListView inside a
 * SpringView with pull-to-refresh and load-more. onCreateView runs initView, initData and
 * initListener in that order, because initData needs the list view and initListener needs mDatas
 * and the spring view. Each successful reply appends its page to mDatas, which the adapter also
 * reads, and each reply, good or failed, ends the SpringView's spinner. Tapping a row opens the
 * follow-up list for that row's patient.
 */
package com.wd.yiyangyun.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.wd.yiyangyun.R;
import com.wd.yiyangyun.activity.SuiFangListActivity;
import com.wd.yiyangyun.adapter.DaiSuiFangListAdapter;
import com.wd.yiyangyun.app.DoctorBaseAppliction;
import com.wd.yiyangyun.base.DoctorBaseFragment;
import com.wd.yiyangyun.bean.PatientSuiFangSendIdBean;
import com.wd.yiyangyun.okutils.DoctorNetService;
import com.wd.yiyangyun.okutils.NetWorkRequestInterface;
import com.wd.yiyangyun.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DaiSuiFangJiLuFragment extends DoctorBaseFragment {


    private ListView suifang_jilu_listview;
    private SpringView suifang_jilu_springview;
    private List<PatientSuiFangSendIdBean.ResultBean.DataBean> mDatas;
    private DaiSuiFangListAdapter suiFangJiLuListAdapter;
    private ImageView mNomessage_id;


    private int pageCount = 20;
    /**
     * 1-based page sent with each request: refresh sets it to 1 and load-more adds one.
     */
    private int pageNo = 1;
    private ImageButton suifang_jilu_add;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so it picks up no layout params from the container.
        View view = View.inflate(getContext(), R.layout.sufang_jilu_fragment, null);

        initView(view);
        initData();
        initListener();
        return view;
    }

    private void initView(View view) {
        suifang_jilu_listview = (ListView) view.findViewById(R.id.suifang_jilu_listview);
        suifang_jilu_springview = (SpringView) view.findViewById(R.id.suifang_jilu_springview);
        mNomessage_id = (ImageView) view.findViewById(R.id.nomessage_id);

        suifang_jilu_springview.setHeader(new DefaultHeader(getContext()));
        suifang_jilu_springview.setFooter(new DefaultFooter(getContext()));

        suifang_jilu_add = (ImageButton) view.findViewById(R.id.suifang_jilu_add);

    }

    @Override
    public void initData() {

        // Created here and handed to the adapter, so later addAll and clear calls on it change
        // what the list shows.
        mDatas = new ArrayList<>();

        suiFangJiLuListAdapter = new DaiSuiFangListAdapter(getContext(), mDatas);
        suifang_jilu_listview.setAdapter(suiFangJiLuListAdapter);

        requestSuiFangList();
    }


    //查询随访列表
    private void requestSuiFangList() {
        showWaitDialog();
        String url = "http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=selectFollowPatientList&data=";
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", pageNo);
        // The doctor id comes from shared preferences and is an empty string when none has been
        // stored.
        map.put("userID", DoctorBaseAppliction.spUtil.getString("DoctorId", ""));
        map.put("type", 1);
        DoctorNetService.requestPatientSuiFangSendIdList(url, map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                hideWaitDialog();
                LogUtil.e("-------------"+throwable);

                // On failure the rows already shown stay; the empty-state image appears only when
                // nothing has loaded at all.
                if (mDatas.size() <= 0) {
                    mNomessage_id.setVisibility(View.VISIBLE);
                }
                suiFangJiLuListAdapter.notifyDataSetChanged();
                suifang_jilu_springview.onFinishFreshAndLoad();
            }

            @Override
            public void onNext(Object info) {
                hideWaitDialog();


                PatientSuiFangSendIdBean patientSuiFangSendIdBean = (PatientSuiFangSendIdBean) info;


                // With null data the spring view is still told to finish, so a pull or load
                // spinner does not stay.
                if (patientSuiFangSendIdBean.getResult().getData() == null) {
                    // Null data shows the empty-state image even when earlier pages are still
                    // listed.
                    mNomessage_id.setVisibility(View.VISIBLE);
                    suifang_jilu_springview.onFinishFreshAndLoad();
                } else {


                    // Appended, so pages build up: two pages of 20 leave 40 rows.
                    mDatas.addAll(patientSuiFangSendIdBean.getResult().getData());

                    // Checked after the append, so an empty first page with non-null data still
                    // shows the image.
                    if (mDatas.size() <= 0) {
                        mNomessage_id.setVisibility(View.VISIBLE);
                    }

                    suiFangJiLuListAdapter.notifyDataSetChanged();
                    suifang_jilu_springview.onFinishFreshAndLoad();
                }

            }
        });


    }

    @Override
    public void initListener() {


        suifang_jilu_springview.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // The list is cleared at once, but the adapter is only notified when the reply or
                // error comes back.
                mDatas.clear();
                pageNo = 1;
                requestSuiFangList();
            }

            @Override
            public void onLoadmore() {
                // No upper limit is checked: the next page is always asked for, and an empty or
                // null reply decides what is shown.
                pageNo = pageNo + 1;
                requestSuiFangList();
            }
        });


        //点击条目
        suifang_jilu_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // The row position indexes mDatas directly, since the ListView shows that same
                // list.
                PatientSuiFangSendIdBean.ResultBean.DataBean listBean = mDatas.get(i);

                Intent intent = new Intent(getActivity(), SuiFangListActivity.class);
                LogUtil.e("----------------------" + listBean.getPhotoUrl());

                // Only the patient id and the string "true" for isManager are passed on; the photo
                // URL is just logged.
                intent.putExtra("patientID", listBean.getPatientID());
                intent.putExtra("isManager", "true");

                startActivity(intent);

            }
        });
    }
}
