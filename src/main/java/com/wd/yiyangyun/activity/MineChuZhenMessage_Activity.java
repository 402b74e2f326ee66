/*
 * Shows the doctor's visit (出诊) record as a list: the stored DoctorId is sent as userID, and when
 * the reply's code is "1" and its result has a non-empty address, that single result becomes the
 * only row. The adapter is built in initViews over mlist and refreshed after each reply. The
 * placeholder image shows when the list is empty or the request fails.
 */
package com.wd.yiyangyun.activity;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wd.yiyangyun.R;
import com.wd.yiyangyun.adapter.MineChuZhenMessage_Adapter;
import com.wd.yiyangyun.app.DoctorBaseAppliction;
import com.wd.yiyangyun.base.BaseActivity;
import com.wd.yiyangyun.bean.DoctorChuZhenMessage_Bean;
import com.wd.yiyangyun.okutils.DoctorNetService;
import com.wd.yiyangyun.okutils.NetWorkRequestInterface;
import com.wd.yiyangyun.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 出诊信息：出诊地点、类型和状态
 */
public class MineChuZhenMessage_Activity extends BaseActivity {

    private ImageView mBack;
    private TextView mName;
    private RecyclerView mRecy_id;
    private ImageView wuneirong_img;
    /**
     * Backing list shared with the adapter by reference; it holds at most one entry because each
     * reply clears it before adding.
     */
    private ArrayList<DoctorChuZhenMessage_Bean.ResultBean> mlist = new ArrayList<>();
    private MineChuZhenMessage_Adapter mAdapter;

    @Override
    protected Activity provideBindView() {
        return this;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_mine_chu_zhen_message_;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mBack = findViewById(R.id.title_back);
        mName = findViewById(R.id.title_name);
        mRecy_id = findViewById(R.id.recy_id);
        wuneirong_img = findViewById(R.id.wuneirong_img);
        mBack.setVisibility(View.VISIBLE);
        mName.setVisibility(View.VISIBLE);
        mName.setText("出诊信息");
        mRecy_id.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MineChuZhenMessage_Adapter(this, mlist);
        mRecy_id.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        Map<String, Object> map = new HashMap<>();
        // An empty string is sent as userID when no DoctorId has been stored.
        map.put("userID", DoctorBaseAppliction.spUtil.getString("DoctorId", ""));
        DoctorNetService.requestDoctorChuZhenMessage("http://203.0.113.37:801/doctorOnlineApp/Api/DoctorAppServlet?act=getDocotrVisit&data=", map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                LogUtil.e(throwable.getMessage());
                // On failure the list is left as it was and only the placeholder is made visible.
                wuneirong_img.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNext(Object info) {
                DoctorChuZhenMessage_Bean bean = (DoctorChuZhenMessage_Bean) info;
                // Clearing first keeps a repeated reply from adding a second copy of the same
                // record.
                mlist.clear();
                // A result with an empty address counts as no visit set, so no row is added and
                // the placeholder shows instead of an empty row.
                if (bean.getCode().equals("1") && !bean.getResult().getAddress().isEmpty()) {
                    mlist.add(bean.getResult());
                }
                wuneirong_img.setVisibility(mlist.isEmpty() ? View.VISIBLE : View.GONE);
                mAdapter.notifyDataSetChanged();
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
    }

    @Override
    public Context context() {
        return null;
    }
}
