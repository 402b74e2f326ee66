/*
 * Browses departments on two levels in one ListView. showKeShi refills mNames for the adapter and
 * keeps mKeShis in the same order, so a row position maps back to a department id. Level one is
 * requested with pid 0. Tapping a level-one row requests its children and, if there are any,
 * switches to level two and puts that department's name in the title. Back while on level two
 * reloads level one instead of closing.
 */
package com.wd.yiyangyun.activity;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.wd.yiyangyun.R;
import com.wd.yiyangyun.base.BaseActivity;
import com.wd.yiyangyun.bean.KeShiBean;
import com.wd.yiyangyun.utils.SynchniceUtil;
import com.wd.yiyangyun.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部科室：一级科室列表（getDepartmenListtByPid，pid 0），点一个一级科室列出它的二级科室，返回键回到一级
 */
public class AllKeShiActivity extends BaseActivity {

    private ImageView mTitle_back;
    private TextView mTitle_name;
    private ListView mKeshi_list;
    /**
     * Bound to the ArrayAdapter and changed in place, so notifyDataSetChanged shows the new names.
     */
    private final List<String> mNames = new ArrayList<>();
    /**
     * Kept in the same order as mNames, so a clicked position indexes the right department.
     */
    private List<KeShiBean.ResultBean> mKeShis = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    /**
     * True while the list shows child departments. Taps do nothing in that state.
     */
    private boolean isErJi = false;

    @Override
    protected Activity provideBindView() {
        return this;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_all_ke_shi;
    }

    @Override
    public Context context() {
        return this;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mTitle_back = (ImageView) findViewById(R.id.title_back);
        mTitle_name = (TextView) findViewById(R.id.title_name);
        mKeshi_list = (ListView) findViewById(R.id.keshi_list);
        mTitle_back.setVisibility(View.VISIBLE);
        mTitle_name.setVisibility(View.VISIBLE);
        mTitle_name.setText("全部科室");
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mNames);
        mKeshi_list.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        showKeShi(SynchniceUtil.requestKeShi("0"), "全部科室");
    }

    private void showKeShi(KeShiBean keShiBean, String title) {
        // Null or empty data only shows a toast, and the current list and title stay as they were.
        if (keShiBean == null || keShiBean.getResult() == null || keShiBean.getResult().isEmpty()) {
            ToastUtils.shortToast(this, "暂无数据");
            return;
        }
        mKeShis = keShiBean.getResult();
        mNames.clear();
        for (KeShiBean.ResultBean keShi : mKeShis) {
            mNames.add(keShi.getName());
        }
        mAdapter.notifyDataSetChanged();
        mTitle_name.setText(title);
    }

    @Override
    protected void initListener() {
        super.initListener();
        mTitle_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mKeshi_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!isErJi) {
                    KeShiBean.ResultBean keShi = mKeShis.get(position);
                    KeShiBean erJi = SynchniceUtil.requestErJiKeShi(keShi.getId() + "");
                    // The level changes only when children exist, so tapping a department with no
                    // children keeps level one on screen.
                    if (erJi != null && erJi.getResult() != null && !erJi.getResult().isEmpty()) {
                        isErJi = true;
                        showKeShi(erJi, keShi.getName());
                    } else {
                        ToastUtils.shortToast(AllKeShiActivity.this, "暂无数据");
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The title back arrow also calls this method, so both kinds of back first return from
        // level two to level one.
        if (isErJi) {
            isErJi = false;
            showKeShi(SynchniceUtil.requestKeShi("0"), "全部科室");
        } else {
            super.onBackPressed();
        }
    }
}
