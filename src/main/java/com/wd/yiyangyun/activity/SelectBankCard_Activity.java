/*
 * Lists the doctor's bound bank cards and lets the user add one, unbind one or make one the
 * default. The list mlist is the same instance handed to BankCardList_Adapter, so requestData
 * refills it in place and notifies the adapter. requestData runs in onResume and after each
 * successful unbind or default change, so coming back from AddBankCard_Activity also reloads the
 * list. Adapter button callbacks choose the action by type, and adding is refused once the last
 * loaded list already holds three cards.
 */
package com.wd.yiyangyun.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wd.yiyangyun.R;
import com.wd.yiyangyun.adapter.BankCardList_Adapter;
import com.wd.yiyangyun.app.DoctorBaseAppliction;
import com.wd.yiyangyun.base.BaseActivity;
import com.wd.yiyangyun.bean.BankCardBindingList_Bean;
import com.wd.yiyangyun.bean.YeWuSetting_Bean;
import com.wd.yiyangyun.okutils.DoctorNetService;
import com.wd.yiyangyun.okutils.NetWorkRequestInterface;
import com.wd.yiyangyun.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SelectBankCard_Activity extends BaseActivity {

    /**
     * Must be mutated rather than reassigned, since the adapter keeps this reference.
     */
    private ArrayList<BankCardBindingList_Bean.ResultBean> mlist = new ArrayList<>();
    private BankCardList_Adapter mAdapter;

    @Override
    protected Activity provideBindView() {
        return this;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_select_bank_card_;
    }

    @Override
    public Context context() {
        return null;
    }

    private ImageView mBack;
    private TextView mTitle_name;
    private RecyclerView mRecy_id;
    private RelativeLayout mTianjia_relative;

    @Override
    protected void initViews() {
        super.initViews();

        mBack = (ImageView) findViewById(R.id.title_back);
        mTitle_name = (TextView) findViewById(R.id.title_name);
        mRecy_id = (RecyclerView) findViewById(R.id.recy_id);
        mTianjia_relative = (RelativeLayout) findViewById(R.id.tianjia_relative);


        mTitle_name.setVisibility(View.VISIBLE);
        mBack.setVisibility(View.VISIBLE);
        mTitle_name.setText("添加银行卡");

        // The adapter starts empty; the first data arrives from requestData in onResume.
        mRecy_id.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BankCardList_Adapter(this,mlist);
        mRecy_id.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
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
        mTianjia_relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Judged from the most recently fetched list, so before the first reply the count
                // is 0 and adding is allowed; with three cards loaded it shows a toast and stays
                // here.
                if (mlist.size()>=3){
                    Toast.makeText(mContext, "银行卡最多添加三张，请修改或解除之前添加的银行卡", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(SelectBankCard_Activity.this, AddBankCard_Activity.class);
                startActivity(intent);
            }
        });
        mAdapter.setOnButtonClickListener(new BankCardList_Adapter.onButtonClickListener() {
            @Override
            public void onButtonClick(int type, int pos) {
                // Type 1 unbinds and type 2 sets the default; any other type is ignored.
                switch (type){
                    case 1:
                        DeleteBankCard(pos);
                        break;
                    case 2:
                        UpdateDateultBank(pos);
                        break;
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        requestData();
    }

    /**
     * Sends the card id at pos in the current list, the doctor id from shared preferences (empty
     * string if none is saved) and a fixed typeFlag of 1; only code "1" reloads the list.
     */
    private void UpdateDateultBank(int pos) {
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("id",mlist.get(pos).getId());
        // Same DoctorId preference key that requestData uses, so both calls act on the same user.
        dataMap.put("userID", DoctorBaseAppliction.spUtil.getString("DoctorId", ""));
        dataMap.put("typeFlag", 1);
        DoctorNetService.requestUpdateDefaultBank("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=updateUserBank&data=", dataMap, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable e) {
                LogUtil.e(e.getMessage());
            }

            @Override
            public void onNext(Object o) {
                YeWuSetting_Bean jiBing_leiXingBean = (YeWuSetting_Bean) o;
                if (jiBing_leiXingBean.getCode().equals("1")) {
                    Toast.makeText(mContext, "修改成功", Toast.LENGTH_SHORT).show();
                    requestData();
                } else if (jiBing_leiXingBean.getCode().equals("-1")){
                    Toast.makeText(mContext, "修改失败", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Only the card id is sent; a "1" reply reloads the list, "-1" shows a failure toast and other
     * codes do nothing.
     */
    private void DeleteBankCard(int pos) {
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("id",mlist.get(pos).getId());
        DoctorNetService.requestDeleteBank("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=deleteUserBank&data=", dataMap, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable e) {
                LogUtil.e(e.getMessage());
            }

            @Override
            public void onNext(Object o) {
                YeWuSetting_Bean jiBing_leiXingBean = (YeWuSetting_Bean) o;
                if (jiBing_leiXingBean.getCode().equals("1")) {
                    Toast.makeText(mContext, "解除成功！", Toast.LENGTH_SHORT).show();
                    requestData();
                } else if (jiBing_leiXingBean.getCode().equals("-1")){
                    Toast.makeText(mContext, "解除失败", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }
    /**
     * Fetches the card list for the stored DoctorId; only code "1" replaces the contents (clear
     * then addAll), so on error or any other code the previous list stays on screen.
     */
    private void requestData() {
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("userID", DoctorBaseAppliction.spUtil.getString("DoctorId", ""));
        DoctorNetService.requestBankCardList("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=getUserBankList&data=", dataMap, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable e) {
                LogUtil.e(e.getMessage());
            }

            @Override
            public void onNext(Object o) {
                BankCardBindingList_Bean jiBing_leiXingBean = (BankCardBindingList_Bean) o;
                if (jiBing_leiXingBean.getCode().equals("1")) {
                    mlist.clear();
                    mlist.addAll(jiBing_leiXingBean.getResult());
                    mAdapter.notifyDataSetChanged();
                }

            }
        });
    }
}
