/*
 * Lists the doctor's practice places and lets the doctor add one, open one for editing, or delete
 * one after confirming. Each onResume builds a fresh list and adapter, fetches the places, and
 * attaches listeners to that adapter. Returning from AddZhiYeActivity therefore reloads the list
 * from the server. An empty list is replaced by a placeholder image. A delete removes the row
 * locally once the server replies.
 */
package com.wd.yiyangyun.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.wd.yiyangyun.R;
import com.wd.yiyangyun.adapter.ZhiYeAdressListAdapter;
import com.wd.yiyangyun.app.DoctorBaseAppliction;
import com.wd.yiyangyun.base.BaseActivity;
import com.wd.yiyangyun.bean.CodeMsgBean;
import com.wd.yiyangyun.bean.ZhiYeAdressBean;
import com.wd.yiyangyun.okutils.DoctorNetService;
import com.wd.yiyangyun.okutils.NetWorkRequestInterface;
import com.wd.yiyangyun.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 执业地址编辑
 */
public class ZhiYeAddress_Activity extends BaseActivity {


    private ImageView mBack;
    private TextView mName;
    private ImageView mAdd_right;
    private ListView zhiye_address_list;
    /**
     * Replaced on every onResume together with mDatas, so it must not be cached elsewhere.
     */
    private ZhiYeAdressListAdapter zhiYeAdressListAdapter;
    /**
     * Rows shown by the adapter. Positions passed to the click and delete callbacks index into
     * this list.
     */
    private ArrayList<ZhiYeAdressBean.ResultBean> mDatas;
    private ImageView wuneirong_img;

    @Override
    protected Activity provideBindView() {
        return this;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_zhi_ye_address_;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mBack = (ImageView) findViewById(R.id.title_back);
        mName = (TextView) findViewById(R.id.title_name);
        mAdd_right = (ImageView) findViewById(R.id.image_add_right);
        zhiye_address_list = (ListView) findViewById(R.id.zhiye_address_list);
        wuneirong_img = (ImageView) findViewById(R.id.wuneirong_img);

        mBack.setVisibility(View.VISIBLE);
        mAdd_right.setVisibility(View.VISIBLE);
        mName.setVisibility(View.VISIBLE);
        mName.setText("执业地点管理");

    }

    /**
     * 请求执业地址列表
     */
    @Override
    protected void onResume() {
        super.onResume();
        // A fresh list on every resume keeps the reload from appending duplicates to the rows
        // already shown.
        mDatas = new ArrayList<>();

        zhiYeAdressListAdapter = new ZhiYeAdressListAdapter(mContext, mDatas, this);
        zhiye_address_list.setAdapter(zhiYeAdressListAdapter);
        requestZhiYeAdress();
        // Must run after the new adapter exists, because it registers the item and delete
        // callbacks on that instance.
        initListener2();
    }

    private void requestZhiYeAdress() {

        showWaitDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("doctorId", DoctorBaseAppliction.spUtil.getString("DoctorId", ""));


        DoctorNetService.requestZhiYeAdress("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=getPracPlaceListByDoctorId&data=", map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                hideWaitDialog();

                // On error mDatas is still the empty list created in onResume, so the placeholder
                // image is shown.
                if (mDatas.size() <= 0) {
                    zhiye_address_list.setVisibility(View.GONE);
                    wuneirong_img.setVisibility(View.VISIBLE);
                } else {
                    zhiye_address_list.setVisibility(View.VISIBLE);
                    wuneirong_img.setVisibility(View.GONE);

                }


                zhiYeAdressListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onNext(Object info) {
                hideWaitDialog();
                ZhiYeAdressBean bingZhengListBean = (ZhiYeAdressBean) info;


                // The server rows are appended to the list created for this resume.
                mDatas.addAll(bingZhengListBean.getResult());

                if (mDatas.size() <= 0) {
                    zhiye_address_list.setVisibility(View.GONE);
                    wuneirong_img.setVisibility(View.VISIBLE);
                } else {
                    zhiye_address_list.setVisibility(View.VISIBLE);
                    wuneirong_img.setVisibility(View.GONE);

                }


                zhiYeAdressListAdapter.notifyDataSetChanged();


            }
        });

    }

    private void initListener2() {
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        mAdd_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ZhiYeAddress_Activity.this, AddZhiYeActivity.class);
                // The boolean extra isAdd tells AddZhiYeActivity which kind of request this is;
                // here it is true.
                intent.putExtra("isAdd", true);
                startActivity(intent);
            }
        });

        zhiYeAdressListAdapter.setOnItemClickListener(new ZhiYeAdressListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

                Intent intent = new Intent(ZhiYeAddress_Activity.this, AddZhiYeActivity.class);
                intent.putExtra("isAdd", false);
                // The id is concatenated with "" so it travels as a String extra, along with the
                // names for the edit screen.
                intent.putExtra("practionPlaceId", mDatas.get(position).getId() + "");
                intent.putExtra("hospitalName", mDatas.get(position).getHospitalName());
                intent.putExtra("departmentName", mDatas.get(position).getDepartmentName());
                startActivity(intent);
            }
        });

        zhiYeAdressListAdapter.setOnDeleteClickListener(new ZhiYeAdressListAdapter.OnDeleteClickListener() {
            @Override
            public void onDeleteClick(final int position) {
                // The delete request is sent only after the confirm button of this dialog is
                // clicked.
                showAffirmDialog("提示", "确认删除该地点", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        requestDelete(position);
                    }
                });
            }
        });

    }

    /**
     * 删除
     */
    private void requestDelete(final int position) {
        showWaitDialog();
        Map<String, Object> map = new HashMap<>();
        // The id is read at the clicked position; the dialog is shown before the request, so
        // mDatas still holds that row.
        map.put("practionPlaceId", mDatas.get(position).getId());


        DoctorNetService.requestCodeMsg("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=delPractionPlaceById&data=", map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                hideWaitDialog();

            }

            @Override
            public void onNext(Object info) {
                hideWaitDialog();
                CodeMsgBean resultBean = (CodeMsgBean) info;
                ToastUtils.showMessage(ZhiYeAddress_Activity.this, resultBean.getMsg());
                // The row is removed for any reply, whatever the message says. Only the adapter is
                // refreshed; the empty-state image is set only by the fetch callbacks.
                mDatas.remove( position);

                zhiYeAdressListAdapter.notifyDataSetChanged();

            }
        });
    }

    @Override
    public Context context() {
        return null;
    }

}
