/*
 * Shows the reviews of one product as a paged list with pull-to-refresh and load-more, filtered by
 * three tab buttons. initData reads the product id from the launching Intent and sends the first
 * request. requestCommentList sends that id, the filter in isType and the page in pageNo; its
 * callbacks replace or extend mData, then refresh the adapter. The refresh, load-more and tab
 * listeners set pageNo and isType before each request, and the callbacks read pageNo to decide
 * whether to clear the list. A customer-service button opens a chat screen.
 */
package com.wd.yiyangyun.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.wd.yiyangyun.R;
import com.wd.yiyangyun.adapter.GoodsCommentListAdapter;
import com.wd.yiyangyun.app.DoctorBaseAppliction;
import com.wd.yiyangyun.base.BaseActivity;
import com.wd.yiyangyun.bean.GoodsCommentListBean;
import com.wd.yiyangyun.bean.MallInfoBean;
import com.wd.yiyangyun.chat.activity.ChatActivity;
import com.wd.yiyangyun.okutils.DoctorNetService;
import com.wd.yiyangyun.okutils.NetWorkRequestInterface;
import com.wd.yiyangyun.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/*
 * 商品评价列表
 * */
public class GoodsCommentListActivity extends BaseActivity{
    private ImageView mTitleBack;
    private TextView mTitleName;
    private LinearLayout mKefuLl;
    private TextView mTuangouTv;
    private TextView mLijigoumaiTv;
    /**
     * Holds the reviews; it sits inside the SpringView, so both are hidden together when there is
     * nothing to show.
     */
    private RecyclerView pingjia_recyc;
    private SpringView bingcheng_springview;
    private TextView quanbu_tv,haoping_tv,zhongping_tv;
    /**
     * Empty-state picture, shown in place of the SpringView whenever mData is empty after a
     * response or a failure.
     */
    private ImageView wuneirong_img;

    /**
     * Product data passed in under the "mallInfoBean" extra; it is null if the caller did not put
     * that extra.
     */
    private MallInfoBean.ResultBean resultBean;
    /**
     * Product id from the "goodsId" extra, sent as the "id" parameter of every request.
     */
    private String goodsId;
    private GoodsCommentListAdapter goodsCommentListAdapter;
    /**
     * Backing list shared with the adapter; it is changed in place and never reassigned after
     * initData, so the adapter keeps seeing the same object.
     */
    private ArrayList<GoodsCommentListBean.ResultBean.DataBean> mData;
    /**
     * 1-based page last requested; the value 1 tells onNext to replace the list rather than append
     * to it.
     */
    private int pageNo = 1;
    /**
     * Page count reported by the last successful response; it stays 0 until one arrives.
     */
    private int totalPage;
    private int isType = 0; //代表获取的评论的类型 默认是全部的评论



    @Override
    protected Activity provideBindView() {
        return this;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_goods_comment_list;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Looks up every view once; the fields are then used by the listeners and the request
        // callbacks.
        mTitleBack = (ImageView) findViewById(R.id.title_back);
        mTitleName = (TextView) findViewById(R.id.title_name);
        mKefuLl = (LinearLayout) findViewById(R.id.kefu_ll);
        mTuangouTv = (TextView) findViewById(R.id.tuangou_tv);
        mLijigoumaiTv = (TextView) findViewById(R.id.lijigoumai_tv);

        pingjia_recyc = (RecyclerView) findViewById(R.id.pingjia_recyc);
        bingcheng_springview = (SpringView) findViewById(R.id.bingcheng_springview);
        // Gives the SpringView its pull-down and pull-up indicators, which lead to onRefresh and
        // onLoadmore in initListener.
        bingcheng_springview.setHeader(new DefaultHeader(mContext));
        bingcheng_springview.setFooter(new DefaultFooter(mContext));
        quanbu_tv = (TextView) findViewById(R.id.quanbu_tv);
        haoping_tv = (TextView) findViewById(R.id.haoping_tv);
        zhongping_tv = (TextView) findViewById(R.id.zhongping_tv);
        wuneirong_img = (ImageView) findViewById(R.id.wuneirong_img);




        mTitleName.setText("商品评价");
        mTitleName.setVisibility(View.VISIBLE);
        mTitleBack.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        super.initData();
        resultBean = (MallInfoBean.ResultBean) getIntent().getSerializableExtra("mallInfoBean");
        goodsId = getIntent().getStringExtra("goodsId");
        // Starts with filter 0 and page 1, matching the initial values of isType and pageNo.
        requestCommentList(0);

        mData = new ArrayList<>();
        pingjia_recyc.setLayoutManager(new LinearLayoutManager(this));
        goodsCommentListAdapter = new GoodsCommentListAdapter(this,mData);
        pingjia_recyc.setAdapter(goodsCommentListAdapter);
    }

    /**
     * Requests one page for the given filter (0, 1 or 2, as set by the three tab buttons). The
     * wait dialog shown here is hidden in both callbacks, and both callbacks also end the
     * SpringView's refresh or load animation.
     */
    private void requestCommentList(int type) {
        showWaitDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("id", goodsId);
        map.put("status", type);
        map.put("pageNo",pageNo);
        // onNext casts its argument to GoodsCommentListBean, so the service must deliver that type
        // for this call.
        DoctorNetService.requestGoodsCommentList("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=getReviewsList&data=", map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable e) {
                hideWaitDialog();
                LogUtil.e("---------------"+e);
                // Rolls back the page counter after a failed load-more so the same page is
                // requested again. For example, if loading page 3 fails, pageNo returns to 2 and
                // the next pull-up asks for page 3 again. Page 1 is never lowered.
                if (pageNo > 1){
                    pageNo = pageNo - 1;
                }

                // Whatever was already listed is kept; the empty image appears only if the list
                // holds nothing.
                if (mData.size() >0){
                    wuneirong_img.setVisibility(View.GONE);
                    bingcheng_springview.setVisibility(View.VISIBLE);
                }else {
                    wuneirong_img.setVisibility(View.VISIBLE);
                    bingcheng_springview.setVisibility(View.GONE);
                }

                goodsCommentListAdapter.notifyDataSetChanged();
                // Stops the pull indicator however the request ended, so the user can pull again.
                bingcheng_springview.onFinishFreshAndLoad();
            }

            @Override
            public void onNext(Object s) {
                hideWaitDialog();
                // later pages are appended to the list
                if (pageNo == 1){
                    mData.clear();
                }
                GoodsCommentListBean goodsCommentListBean = (GoodsCommentListBean) s;
                // totalPage is updated on every response, so switching filter also updates the
                // limit that onLoadmore checks.
                totalPage = goodsCommentListBean.getResult().getTotalPage();
                // addAll needs the response to carry a non-null data list.
                mData.addAll(goodsCommentListBean.getResult().getData());
                // Switches between the list and the empty image after each response; an empty
                // first page for a filter shows the image.
                if (mData.size() >0){
                    wuneirong_img.setVisibility(View.GONE);
                    bingcheng_springview.setVisibility(View.VISIBLE);
                }else {
                    wuneirong_img.setVisibility(View.VISIBLE);
                    bingcheng_springview.setVisibility(View.GONE);
                }

                goodsCommentListAdapter.notifyDataSetChanged();
                bingcheng_springview.onFinishFreshAndLoad();
            }
        });

    }

    @Override
    protected void initListener() {
        super.initListener();
        mTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Pull-down restarts at page 1 for the current filter; pull-up asks for the next page
        // until totalPage is passed.
        bingcheng_springview.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // Clearing before the request empties the screen at once; onNext would clear it
                // anyway, since pageNo is 1.
                mData.clear();
                goodsCommentListAdapter.notifyDataSetChanged();
                pageNo = 1;
                if (isType == 0){
                    requestCommentList(0);
                }
                if (isType == 1){
                    requestCommentList(1);
                }
                if (isType == 2){
                    requestCommentList(2);
                }
            }

            @Override
            public void onLoadmore() {
                // pageNo is incremented before the check. With totalPage 3 and pageNo 3, pageNo
                // becomes 4, which exceeds 3, so the "no more data" toast is shown and no request
                // is sent.
                pageNo = pageNo + 1;
                if (isType == 0){
                    if (pageNo > totalPage){
                        Toast.makeText(GoodsCommentListActivity.this, "暂无更多数据", Toast.LENGTH_SHORT).show();
                        goodsCommentListAdapter.notifyDataSetChanged();
                        // Ends the pull-up animation here because no request callback will run to
                        // do it.
                        bingcheng_springview.onFinishFreshAndLoad();
                        return;
                    }
                    requestCommentList(0);
                }
                if (isType == 1){
                    if (pageNo > totalPage){
                        Toast.makeText(GoodsCommentListActivity.this, "暂无更多数据", Toast.LENGTH_SHORT).show();
                        goodsCommentListAdapter.notifyDataSetChanged();
                        bingcheng_springview.onFinishFreshAndLoad();
                        return;
                    }
                    requestCommentList(1);
                }
                if (isType == 2){
                    if (pageNo > totalPage){
                        Toast.makeText(GoodsCommentListActivity.this, "暂无更多数据", Toast.LENGTH_SHORT).show();
                        goodsCommentListAdapter.notifyDataSetChanged();
                        bingcheng_springview.onFinishFreshAndLoad();
                        return;
                    }
                    requestCommentList(2);
                }

            }
        });

        // Each tab button sets isType, highlights itself with commit_bg and white text, and dims
        // the other two. It then reloads from page 1; the old items stay visible until onNext
        // clears them.
        quanbu_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isType = 0;
                quanbu_tv.setBackgroundResource(R.drawable.commit_bg);
                haoping_tv.setBackgroundResource(R.drawable.pingjia_bg);
                zhongping_tv.setBackgroundResource(R.drawable.pingjia_bg);
                quanbu_tv.setTextColor(ContextCompat.getColor(GoodsCommentListActivity.this, R.color.white));
                haoping_tv.setTextColor(ContextCompat.getColor(GoodsCommentListActivity.this, R.color.black));
                zhongping_tv.setTextColor(ContextCompat.getColor(GoodsCommentListActivity.this, R.color.black));


                pageNo = 1;
                requestCommentList(isType);
            }
        });

        // Same pattern as the first tab, selecting isType 1.
        haoping_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isType = 1;
                quanbu_tv.setBackgroundResource(R.drawable.pingjia_bg);
                haoping_tv.setBackgroundResource(R.drawable.commit_bg);
                zhongping_tv.setBackgroundResource(R.drawable.pingjia_bg);
                quanbu_tv.setTextColor(ContextCompat.getColor(GoodsCommentListActivity.this, R.color.black));
                haoping_tv.setTextColor(ContextCompat.getColor(GoodsCommentListActivity.this, R.color.white));
                zhongping_tv.setTextColor(ContextCompat.getColor(GoodsCommentListActivity.this, R.color.black));

                pageNo = 1;
                requestCommentList(isType);
            }
        });

        // Same pattern as the first tab, selecting isType 2.
        zhongping_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isType = 2;
                quanbu_tv.setBackgroundResource(R.drawable.pingjia_bg);
                haoping_tv.setBackgroundResource(R.drawable.pingjia_bg);
                zhongping_tv.setBackgroundResource(R.drawable.commit_bg);
                quanbu_tv.setTextColor(ContextCompat.getColor(GoodsCommentListActivity.this, R.color.black));
                haoping_tv.setTextColor(ContextCompat.getColor(GoodsCommentListActivity.this, R.color.black));
                zhongping_tv.setTextColor(ContextCompat.getColor(GoodsCommentListActivity.this, R.color.white));

                pageNo = 1;
                requestCommentList(isType);
            }
        });

        // Opens ChatActivity with a fixed target id, the doctor app key from the application class
        // and a title for the conversation.
        mKefuLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转客服
                Intent intent = new Intent(GoodsCommentListActivity.this, ChatActivity.class);
                intent.putExtra("conv_title", "客服");
                intent.putExtra("targetId", "D3_10000000000");
                intent.putExtra("targetAppKey", DoctorBaseAppliction.JMAppKey_DOCTOR);
                startActivity(intent);
            }
        });

        // Both of these buttons have click listeners that do nothing.
        mTuangouTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        mLijigoumaiTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Returns null rather than this activity.
     */
    @Override
    public Context context() {
        return null;
    }
}
