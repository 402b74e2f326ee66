/*
 * Lists help-center questions in a vertical RecyclerView and opens the detail screen for a tapped
 * one. The list request is sent from initViews. Its success callback appends the returned entries
 * to mlist, the same list the adapter was given, and then refreshes the adapter. A tap reads the
 * entry at that position from mlist and passes its id and question text to
 * BangZhuZhongXinInfo_Activity as helpId and helpName.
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

import com.wd.yiyangyun.R;
import com.wd.yiyangyun.adapter.BangZhuZhongXin_Adapter;
import com.wd.yiyangyun.base.BaseActivity;
import com.wd.yiyangyun.bean.BangZhuZhongXin_Bean;
import com.wd.yiyangyun.okutils.DoctorNetService;
import com.wd.yiyangyun.okutils.NetWorkRequestInterface;
import com.wd.yiyangyun.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BangZhuZhongXin_Activity extends BaseActivity {

    private ImageView mBack;
    private TextView mName;
    private RecyclerView mRecy_id;
    private BangZhuZhongXin_Adapter mAdapter;
    /**
     * Shared with the adapter by reference, so appending here and calling notifyDataSetChanged is
     * how rows appear; it starts empty.
     */
    private ArrayList<BangZhuZhongXin_Bean.ResultBean> mlist = new ArrayList<>();

    @Override
    protected Activity provideBindView() {
        return this;
    }

    @Override
    public Context context() {
        return null;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_bang_zhu_zhong_xin_;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mBack = (ImageView) findViewById(R.id.title_back);
        mName = (TextView) findViewById(R.id.title_name);

        mName.setText("帮助中心");
        mBack.setVisibility(View.VISIBLE);
        mName.setVisibility(View.VISIBLE);


        mRecy_id = (RecyclerView) findViewById(R.id.recy_id);

        //帮助中心列表请求
        requestHelpCenter();

                mRecy_id.setLayoutManager(new LinearLayoutManager(this));

                mAdapter = new BangZhuZhongXin_Adapter(this,mlist);

                mRecy_id.setAdapter(mAdapter);
                // The list is still empty here unless the response has already arrived; the rows
                // come from the callback's refresh.
                mAdapter.notifyDataSetChanged();
    }


    //帮助中心列表
    private void requestHelpCenter() {

        // The list request takes no parameters, so an empty map is sent.
        Map<String, Object> map = new HashMap<>();


        DoctorNetService.requestBangZhuZhongXin("http://203.0.113.37:801/doctorOnlineApp/Api/DoctorAppServlet?act=getHelpCenterList&data=", map, new NetWorkRequestInterface() {

            @Override
            public void onError(Throwable mThrowable) {
                LogUtil.e(mThrowable.getMessage());
            }

            @Override
            public void onNext(Object mData) {
                BangZhuZhongXin_Bean bean = (BangZhuZhongXin_Bean) mData;
                if (bean.getCode().equals("1")) {

                    // addAll appends rather than replaces, so each successful response adds its
                    // entries after the ones already shown.
                    mlist.addAll(bean.getResult());
                    mAdapter.notifyDataSetChanged();

                } else if (bean.getCode().equals("-1")) {
                    Toast.makeText(mContext, "暂无数据", Toast.LENGTH_SHORT).show();

                }
            }

        });
    }

    @Override
    protected void initListener() {
        super.initListener();
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //Item
        mAdapter.setItemOnClick(new BangZhuZhongXin_Adapter.itemOnClick() {
            @Override
            public void onClick(int position) {

                Intent intent1 = new Intent(BangZhuZhongXin_Activity.this, BangZhuZhongXinInfo_Activity.class);

                // position indexes mlist directly, so adapter rows must stay in the same order as
                // mlist for the right id and question to be passed.
                intent1.putExtra("helpId", mlist.get(position).getId());
                intent1.putExtra("helpName", mlist.get(position).getQuestion());
                startActivity(intent1);
            }
        });
    }
}
