/*
 * Shows a paged list of forum posts with pull-to-refresh and load-more, fetching each page from
 * the server and appending it to mDatas, the list the adapter was built with. Refresh and the
 * add-post event go back to page 1 and clear the list before fetching, while load-more only moves
 * to the next page. Tapping a post opens its details for a result, and a returned result code 300
 * copies the like and collect state back into the tapped item. EventBus registration happens in
 * initViews and is removed in onDestroy.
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

import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.wd.yiyangyun.R;
import com.wd.yiyangyun.adapter.ForumListAdapter;
import com.wd.yiyangyun.app.DoctorBaseAppliction;
import com.wd.yiyangyun.base.BaseActivity;
import com.wd.yiyangyun.bean.ForumBean;
import com.wd.yiyangyun.okutils.DoctorNetService;
import com.wd.yiyangyun.okutils.NetWorkRequestInterface;
import com.wd.yiyangyun.okutils.RecordUtil;
import com.wd.yiyangyun.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ForumActivity extends BaseActivity {


    private SpringView bingcheng_springview;
    private TextView title_name;
    private TextView title_right_tv;

    @Override
    public Context context() {
        return null;
    }

    private RecyclerView listView;
    /**
     * Page to fetch next: 1 after a refresh, then 2, 3 and so on for each load-more.
     */
    private int pageNo = 1;
    /**
     * Passed to the adapter in initData; each response is appended here and the adapter is then
     * notified.
     */
    private List<ForumBean.ResultBean> mDatas;
    /**
     * The item last tapped; onActivityResult writes the detail page's results into this same
     * object.
     */
    private ForumBean.ResultBean resultBean;
    private ForumListAdapter forumListAdapter;
    private ImageView titile_back;

    @Override
    protected Activity provideBindView() {
        return this;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_forum;
    }


    @Override
    protected void initViews() {
        super.initViews();
        RecordUtil.requestRecord(11,"查看论坛","");
        // Checked first because EventBus throws when an already registered subscriber registers
        // again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        titile_back = (ImageView) findViewById(R.id.title_back);
        title_name = (TextView) findViewById(R.id.title_name);
        title_right_tv = (TextView) findViewById(R.id.title_right_tv);
        title_name.setText("论坛");
        title_right_tv.setText("添加");
        title_name.setVisibility(View.VISIBLE);
        titile_back.setVisibility(View.VISIBLE);
        title_right_tv.setVisibility(View.VISIBLE);
        listView = (RecyclerView) findViewById(R.id.forum_list);
        bingcheng_springview = (SpringView) findViewById(R.id.bingcheng_springview);
        // Header and footer enable the pull-down refresh and pull-up load-more callbacks set in
        // initListener.
        bingcheng_springview.setHeader(new DefaultHeader(this));
        bingcheng_springview.setFooter(new DefaultFooter(this));
    }


    @Override
    protected void initData() {
        super.initData();
        mDatas = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        listView.setLayoutManager(linearLayoutManager);
        forumListAdapter = new ForumListAdapter(mContext, mDatas);
        listView.setAdapter(forumListAdapter);
        // The callbacks in requestForumList notify the adapter again once the response arrives.
        requestForumList();
        forumListAdapter.notifyDataSetChanged();
    }

    private void requestForumList() {
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", pageNo);
        // DoctorId comes from shared preferences and is empty when not stored.
        map.put("userID", DoctorBaseAppliction.spUtil.getString("DoctorId", ""));
        String url = "http://203.0.113.37:801/doctorOnlineApp/Api/DoctorAppServlet?act=getBBSList&data=";
        DoctorNetService.requestForumList(url, map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                hideWaitDialog();
                LogUtil.e("----------------"+throwable);
                forumListAdapter.notifyDataSetChanged();
                // Stops the refresh or load-more animation on error as well as on success.
                bingcheng_springview.onFinishFreshAndLoad();
            }

            @Override
            public void onNext(Object info) {
                hideWaitDialog();
                ForumBean bingZhengListBean = (ForumBean) info;
                // Appends rather than replaces, which is why every path that restarts at page 1
                // clears mDatas first.
                mDatas.addAll(bingZhengListBean.getResult());
                // Checks the combined list, so the message appears only when the whole list is
                // empty, not when a later page returns nothing.
                if (mDatas.size() <= 0) {
                    Toast.makeText(ForumActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                }
                forumListAdapter.notifyDataSetChanged();
                bingcheng_springview.onFinishFreshAndLoad();

            }
        });

    }

    @Override
    protected void initListener() {
        super.initListener();
        title_right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ForumActivity.this, AddForumActivity.class);
                startActivity(intent);
            }
        });
        //点击列表项跳转到帖子详情页
        forumListAdapter.setSetOnClick(new ForumListAdapter.setOnClick() {
            @Override
            public void onClick(int position) {
                Intent intent = new Intent(ForumActivity.this, ForumInfoActivity.class);
                resultBean = mDatas.get(position);
                intent.putExtra("resultBean", resultBean);
                intent.putExtra("position", position);
                // Numeric ids are sent as strings by concatenating an empty string.
                intent.putExtra("id", resultBean.getId() + "");
                intent.putExtra("userID", resultBean.getPosterID() + "");
                intent.putExtra("userType", resultBean.getPosterType() + "");
                startActivityForResult(intent, 200);
            }
        });
        titile_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        bingcheng_springview.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // Dropping the old rows keeps the freshly appended first page from duplicating
                // them.
                pageNo = 1;
                mDatas.clear();
                requestForumList();
            }

            @Override
            public void onLoadmore() {
                // For example, after a refresh and two load-mores, pageNo is 3.
                pageNo = pageNo + 1;
                requestForumList();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 300 for request 200 applies; missing extras fall back to 0, and the
        // updated object is the one held in mDatas.
        if (requestCode == 200 && resultCode == 300) {
            resultBean.setZanFlag(data.getIntExtra("zanFlag", 0));
            resultBean.setZan(data.getIntExtra("zan", 0));
            resultBean.setCollectFlag(data.getIntExtra("collectFlag", 0));
            resultBean.setCollectionNum(data.getIntExtra("collectNum", 0));

        }
    }


    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, matching the registration in initViews.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Receives every posted Map; only a type equal to AddForumActivity.ADD_FORUM_EVEN clears the
     * list and reloads from page 1.
     */
    @Subscribe
    public void onEventMainThread(Map<String, Object> accountEvent) {
        String type = (String) accountEvent.get("type");
        if (type.equals(AddForumActivity.ADD_FORUM_EVEN)){
            mDatas.clear();
            pageNo =1;
            requestForumList();
        }
    }
}
