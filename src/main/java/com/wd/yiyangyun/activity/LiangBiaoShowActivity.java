/*
 * Lists the entries of one scale, whose gaugeID arrives as an intent extra, and lets the user add,
 * open or delete entries. Each onResume builds a fresh adapter over the shared list, empties the
 * list, fetches the entries again and then attaches the click listeners to that new adapter.
 * Tapping a row opens the query screen with that row's fields. Deleting asks for confirmation,
 * sends the row id, then clears the list and fetches it again. Both network callbacks show the
 * placeholder image instead of the list whenever the list ends up empty.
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

import com.wd.yiyangyun.R;
import com.wd.yiyangyun.adapter.LiangBiaoDaAnListAdapter;
import com.wd.yiyangyun.base.BaseActivity;
import com.wd.yiyangyun.bean.CodeMsgBean;
import com.wd.yiyangyun.bean.LiangBiaoDaanBean;
import com.wd.yiyangyun.okutils.DoctorNetService;
import com.wd.yiyangyun.okutils.NetWorkRequestInterface;
import com.wd.yiyangyun.utils.LogUtil;
import com.wd.yiyangyun.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LiangBiaoShowActivity extends BaseActivity {

    private ImageView title_back;
    private TextView title_right_tv;
    private TextView title_name;
    private LiangBiaoDaanBean liangBiaoDaanBean;
    /**
     * The adapter is built over this list, and the fetch callback fills it. Click handlers read
     * rows from it by the position the adapter reports, so its order must match what is on screen.
     */
    private ArrayList<LiangBiaoDaanBean.ResultBean.DataBean> mlist = new ArrayList<>();
    private LiangBiaoDaAnListAdapter mAdapter;
    private RecyclerView mRecy_id;
    private ImageView wuneirong_img;
    /**
     * Read from the "gaugeID" extra, so it is null if the caller sent none. It is sent with every
     * fetch and forwarded to the add and query screens.
     */
    private String gaugeID;

    @Override
    protected Activity provideBindView() {
        return this;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_liang_biao_show;
    }

    @Override
    protected void initViews() {
        super.initViews();
        title_back = (ImageView) findViewById(R.id.title_back);
        title_right_tv = (TextView) findViewById(R.id.title_right_tv);
        title_name = (TextView) findViewById(R.id.title_name);
        title_back.setVisibility(View.VISIBLE);
        title_name.setVisibility(View.VISIBLE);
        title_right_tv.setVisibility(View.VISIBLE);
        title_name.setText("量表展示");
        title_right_tv.setText("添加");
        mRecy_id = (RecyclerView) findViewById(R.id.recy_id);
        wuneirong_img = (ImageView) findViewById(R.id.wuneirong_img);

        gaugeID = getIntent().getStringExtra("gaugeID");


    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs on first display and again after returning from the add or query screen,
        // so the list is rebuilt here to show changes made on those screens.
        mRecy_id.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new LiangBiaoDaAnListAdapter(this, mlist);
        mRecy_id.setAdapter(mAdapter);
        // The list must be emptied before the request because onNext appends with addAll; without
        // this, each resume would show every entry a second time.
        mlist.clear();
        mAdapter.notifyDataSetChanged();
        requestLiangBiaoData();
        // Listeners are attached after the new adapter is created, because they are registered on
        // that adapter instance.
        initListener2();
    }

    @Override
    protected void initData() {
        super.initData();
    }

    private void requestLiangBiaoData() {
        // The wait dialog is hidden in both callbacks, so it closes whether the request succeeds
        // or fails.
        showWaitDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("gaugeID", gaugeID);
        DoctorNetService.requestLiangBiaoDaanList("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=getFieldList&data=", map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                hideWaitDialog();
                LogUtil.e("-------------------" + throwable);

                // On failure the list keeps whatever it holds, which after the clear in onResume
                // is normally nothing, so the placeholder image is shown.
                if (mlist.size() > 0) {
                    wuneirong_img.setVisibility(View.GONE);
                    mRecy_id.setVisibility(View.VISIBLE);
                } else {
                    wuneirong_img.setVisibility(View.VISIBLE);
                    mRecy_id.setVisibility(View.GONE);
                }
                mAdapter.notifyDataSetChanged();

            }

            @Override
            public void onNext(Object info) {
                hideWaitDialog();
                liangBiaoDaanBean = (LiangBiaoDaanBean) info;
                // Appends the server rows to the cleared list; for example, three rows from the
                // server give a size of 3, which hides the image and shows the list.
                mlist.addAll(liangBiaoDaanBean.getResult().getData());

                if (mlist.size() > 0) {
                    wuneirong_img.setVisibility(View.GONE);
                    mRecy_id.setVisibility(View.VISIBLE);
                } else {
                    wuneirong_img.setVisibility(View.VISIBLE);
                    mRecy_id.setVisibility(View.GONE);
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initListener2() {
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        title_right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LiangBiaoShowActivity.this, AddLiangBiaoActivity2.class);
                intent.putExtra("gaugeID", gaugeID);
                startActivity(intent);
            }
        });

        mAdapter.setOnItemClickListener(new LiangBiaoDaAnListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(LiangBiaoShowActivity.this, QueryLiangBiaoActivity.class);
                intent.putExtra("gaugeID", gaugeID);
                intent.putExtra("fieldName", mlist.get(position).getFieldName());
                intent.putExtra("fieldType", mlist.get(position).getFieldType());
                intent.putExtra("fieldRequired", mlist.get(position).getFieldRequired());
                // Passes the whole row object as an extra, which compiles only if the row type is
                // Serializable or Parcelable.
                intent.putExtra("fieldAnswerList", mlist.get(position));
                startActivity(intent);
            }
        });
        mAdapter.setOnDeleteClickListener(new LiangBiaoDaAnListAdapter.OnDeleteClickListener() {
            @Override
            public void onDeleteClick(int position) {
                showAffirmDialog("提示", "确认删除该量表", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The delete request is sent only when the confirm button of the dialog is
                        // tapped.
                        requestDelete(position);
                    }
                });
            }
        });
    }

    private void requestDelete(int position) {
        showWaitDialog();
        Map<String, Object> map = new HashMap<>();
        // The id is read from the list when the user confirms, using the position captured when
        // delete was tapped.
        map.put("id", mlist.get(position).getId());
        DoctorNetService.requestCodeMsg("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=deleteField&data=", map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                hideWaitDialog();
            }

            @Override
            public void onNext(Object info) {
                hideWaitDialog();
                CodeMsgBean Resultbean = (CodeMsgBean) info;
                ToastUtils.showMessage(LiangBiaoShowActivity.this, Resultbean.getMsg());

                // After a delete the whole list is fetched again rather than removing one row, so
                // the screen reflects the server's current data.
                mlist.clear();
                mAdapter.notifyDataSetChanged();
                requestLiangBiaoData();
            }
        });
    }

    @Override
    public Context context() {
        return null;
    }
}
