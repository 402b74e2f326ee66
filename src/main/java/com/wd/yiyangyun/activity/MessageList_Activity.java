/*
 * Lists the doctor's messages page by page in a RecyclerView inside a SmartRefreshLayout.
 * initViews binds the adapter to mlist, and initData loads page 1. initListener wires four
 * actions: back closes the screen, refresh resets to page 1 and refetches, load-more advances the
 * page while it stays within totalPageNo, and an item tap opens MessageInfo_Activity with that
 * message's id. A response with code "0" appends its rows, records the total page count and
 * switches between the list and the empty-state image.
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
import com.wd.yiyangyun.adapter.MessageAdapter;
import com.wd.yiyangyun.app.DoctorBaseAppliction;
import com.wd.yiyangyun.base.BaseActivity;
import com.wd.yiyangyun.bean.WeiDuMessage_Bean;
import com.wd.yiyangyun.okutils.DoctorNetService;
import com.wd.yiyangyun.okutils.NetWorkRequestInterface;
import com.wd.yiyangyun.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MessageList_Activity extends BaseActivity {

    private ImageView mBack;
    private TextView mName;
    private SmartRefreshLayout mSmart_id;
    private RecyclerView mRecy_id;
    private int pageNo = 1;
    /**
     * The adapter and the item-click handler both use this one list. It is changed in place with
     * addAll and clear, and a click position indexes into it.
     */
    private ArrayList<WeiDuMessage_Bean.ResultBean> mlist = new ArrayList<>();
    private MessageAdapter mAdapter;
    /**
     * Total page count from the last successful response. It stays 0 until the first success, so a
     * load-more before then finds pageNo 2 > 0 and only shows the toast.
     */
    private int totalPageNo;
    private ImageView wuneirong_img;

    @Override
    protected Activity provideBindView() {
        return this;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_message_list_;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mBack = (ImageView) findViewById(R.id.title_back);
        mName = (TextView) findViewById(R.id.title_name);
        mBack.setVisibility(View.VISIBLE);
        mName.setVisibility(View.VISIBLE);
        mName.setText("消息列表");
        mSmart_id = (SmartRefreshLayout) findViewById(R.id.smart_id);
        mRecy_id = (RecyclerView) findViewById(R.id.recy_id);
        wuneirong_img = (ImageView) findViewById(R.id.wuneirong_img);
        //绑定适配器，给列表设置显示样式为垂直列表
        mRecy_id.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MessageAdapter(this, mlist);
        mRecy_id.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initData() {
        super.initData();
        requestNewMessage();
    }

    private void requestNewMessage() {
        String doctorid = DoctorBaseAppliction.spUtil.getString("DoctorId", "");
        Map<String, Object> map = new HashMap<>();
        // User type 1 is sent for every request from this screen.
        map.put("userType", 1);//用户类型
        map.put("userId", doctorid);//用户id
        map.put("pageNo", pageNo);//第几页
        DoctorNetService.requestWeiDuMessage("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=getMsg&data=", map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                LogUtil.e(throwable.getMessage());
                // A load-more raises pageNo before calling here, so a failure steps it back and a
                // retry asks for the same page. For example, a failed page 3 sets pageNo back to
                // 2, and page 1 never drops below 1.
                if (pageNo > 1) {
                    pageNo--;
                }
                if (mlist.size() > 0) {
                    wuneirong_img.setVisibility(View.GONE);
                    mSmart_id.setVisibility(View.VISIBLE);
                } else {
                    wuneirong_img.setVisibility(View.VISIBLE);
                    mSmart_id.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNext(Object info) {
                WeiDuMessage_Bean bean = (WeiDuMessage_Bean) info;
                // Any code other than "0" changes nothing: the list, the visibility of both views
                // and totalPageNo stay as they were.
                if (bean.getCode().equals("0")) {//code:0成功
                    totalPageNo = bean.getTotalPage();
                    mlist.addAll(bean.getResult());//result中的数据
                    if (mlist.size() > 0) {
                        wuneirong_img.setVisibility(View.GONE);
                        mSmart_id.setVisibility(View.VISIBLE);
                    } else {
                        wuneirong_img.setVisibility(View.VISIBLE);
                        mSmart_id.setVisibility(View.GONE);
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

                pageNo++;
                // With totalPageNo 3, a load-more from page 3 makes pageNo 4; since 4 > 3, no
                // request is made and the toast is shown.
                if (pageNo <= totalPageNo) {
                    requestNewMessage();
                    mAdapter.notifyDataSetChanged();
                    // The load-more animation is ended as soon as the request is sent, not when
                    // data arrives. New rows appear later, when onNext notifies the adapter.
                    refreshlayout.finishLoadmore();
                } else {
                    Toast.makeText(mContext, "暂无更多数据", Toast.LENGTH_SHORT).show();
                    refreshlayout.finishLoadmore();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {

                pageNo = 1;
                // Clearing before the request lets page 1 replace the old rows instead of being
                // appended after them.
                mlist.clear();
                requestNewMessage();
                mAdapter.notifyDataSetChanged();
                refreshlayout.finishRefresh();

            }
        });

        mAdapter.setOnClickItem(new MessageAdapter.onClickItem() {
            @Override
            public void onClick(int position) {
                Intent intent = new Intent(MessageList_Activity.this, MessageInfo_Activity.class);
                // The extra key must match the "msgid" key that MessageInfo_Activity reads. The id
                // is taken from the row at the tapped position in mlist.
                intent.putExtra("msgid", mlist.get(position).getId());
                startActivity(intent);
            }
        });
    }

    @Override
    public Context context() {
        return null;
    }
}
