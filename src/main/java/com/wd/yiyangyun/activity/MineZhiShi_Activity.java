/*
 * Lists the articles the logged-in doctor has collected and lets the doctor open one, or remove it
 * after confirming. initData wires the RecyclerView to list, which the adapter shares, and calls
 * requestNewsCollect, which appends each page of results to list. Removing an item calls
 * requestDel; on success it clears list and fetches the collection again. The request callbacks
 * update the empty-state image and end the SpringView's refresh or load state.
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

import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.wd.yiyangyun.R;
import com.wd.yiyangyun.adapter.WenZhangRecycdapter;
import com.wd.yiyangyun.app.DoctorBaseAppliction;
import com.wd.yiyangyun.base.BaseActivity;
import com.wd.yiyangyun.bean.CodeBean;
import com.wd.yiyangyun.bean.HealthExpressBean;
import com.wd.yiyangyun.okutils.DoctorNetService;
import com.wd.yiyangyun.okutils.NetWorkRequestInterface;
import com.wd.yiyangyun.utils.LogUtil;
import com.wd.yiyangyun.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MineZhiShi_Activity extends BaseActivity{
    private ImageView mBack;
    private TextView mName;
    /**
     * Shared with WenZhangRecycdapter; it is only cleared and refilled and never reassigned, so
     * the adapter always sees the current items.
     */
    private ArrayList<HealthExpressBean.ResultBean> list=new ArrayList<>();
    private RecyclerView wenzhang_recyc;
    /**
     * Page number sent with each collection request; it starts at 1.
     */
    private int pageNo=1;
    private WenZhangRecycdapter adapter;
    private SpringView bingcheng_springview;
    /**
     * Empty-state image, shown when loading the collection fails and hidden once at least one item
     * is present.
     */
    private ImageView mWushoucang_img;

    @Override
    protected Activity provideBindView() {
        return this;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_mine_zhi_shi_;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mBack = (ImageView) findViewById(R.id.title_back);
        mName = (TextView) findViewById(R.id.title_name);
        mWushoucang_img = (ImageView) findViewById(R.id.wushoucang_img);
        mBack.setVisibility(View.VISIBLE);
        mName.setVisibility(View.VISIBLE);
        mName.setText("我的知识");

        wenzhang_recyc = (RecyclerView) findViewById(R.id.wenzhang_recyc);
        bingcheng_springview = (SpringView) findViewById(R.id.bingcheng_springview);

    }

    @Override
    protected void initData() {
        super.initData();
        // initListener registers its delete and item-click listeners on adapter, so this
        // assignment must already have happened when initListener runs.
        adapter = new WenZhangRecycdapter(this,list);
        LinearLayoutManager gridLayoutManager=new LinearLayoutManager(this);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        wenzhang_recyc.setLayoutManager(gridLayoutManager);
        wenzhang_recyc.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        requestNewsCollect();

    }
    /**
     * Requests one page of collected items of collectionType 0 for the DoctorId in shared
     * preferences, or an empty string if none is stored. Results are appended to list without
     * clearing it, so a caller that wants a fresh list must clear it first, as requestDel does.
     */
    private void requestNewsCollect(){
        Map<String,Object> map=new HashMap<>();
        map.put("collectionType",0);
        map.put("userID",DoctorBaseAppliction.spUtil.getString("DoctorId",""));
        map.put("pageNo",pageNo);
        DoctorNetService.requestNewsCollect("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=getCollectionList&data=", map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                hideWaitDialog();
                LogUtil.e("----------------"+throwable);

                // Ends any running pull-to-refresh or load-more animation and shows the empty
                // image, leaving list as it was.
                bingcheng_springview.onFinishFreshAndLoad();
                mWushoucang_img.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();

            }


            @Override
            public void onNext(Object info) {
                HealthExpressBean wenZhangBean = (HealthExpressBean) info;
                // Appends the page. When list.size() > 0, the empty image is hidden and a header
                // and footer are attached to the SpringView on each such reply.
                list.addAll(wenZhangBean.getResult());
                LogUtil.e("-----------------"+list.size());
                if (list.size()>0){
                    mWushoucang_img.setVisibility(View.GONE);
                    bingcheng_springview.setHeader(new DefaultHeader(MineZhiShi_Activity.this));
                    bingcheng_springview.setFooter(new DefaultFooter(MineZhiShi_Activity.this));
                }
                adapter.notifyDataSetChanged();
                bingcheng_springview.onFinishFreshAndLoad();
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
        // Deletion asks for confirmation first, and only the dialog's confirm button sends the
        // request. The value sent as collectionIdStr is the item's informationId, not its id.
        adapter.setOnDeleteClickListener(new WenZhangRecycdapter.OnDeleteClickListener() {
            @Override
            public void onDeleteClick(int position) {

                showAffirmDialog("提示", "确认删除该收藏", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        requestDel(list.get(position).getInformationId()+"");
                    }
                });

            }
        });
        adapter.setRecyclerViewOnItemClickListener(new WenZhangRecycdapter.RecyclerViewOnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                LogUtil.e("---------------");
                Intent intent = new Intent(MineZhiShi_Activity.this, ExpressInfoActivity.class);
                // The whole item is passed as an extra, which requires ResultBean to be
                // Serializable or Parcelable. The id, userID and userType are passed as well, and
                // the last two are turned into strings by concatenation.
                HealthExpressBean.ResultBean resultBean = list.get(position);
                intent.putExtra("resultBean", resultBean);
                intent.putExtra("id",list.get(position).getId());
                intent.putExtra("userID",list.get(position).getUserID()+"");
                intent.putExtra("userType",list.get(position).getUserType()+"");
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClickListener(View view, int position, boolean isShow) {
                return false;
            }
        });
    }

    /**
     * Removes one collection entry on the server, where success is code "0" rather than the "1"
     * used by the schedule screen. On success list is emptied and requestNewsCollect fetches again
     * with the current pageNo, so the rows reappear only when that reply arrives. setShowBox2 is
     * called on the adapter after both success and error.
     */
    private void requestDel(String collectionIdStr){
        Map<String,Object> map=new HashMap<>();
        map.put("collectionIdStr",collectionIdStr);

        DoctorNetService.requestDelCollect("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=batchCancellationCollection&data=", map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                hideWaitDialog();
                LogUtil.e("----------------"+throwable);
                adapter.notifyDataSetChanged();
                adapter.setShowBox2();
                ToastUtils.showMessage(MineZhiShi_Activity.this,"删除失败");

            }

            @Override
            public void onNext(Object info) {
                CodeBean codeBean = (CodeBean) info;
                if (codeBean.getCode().equals("0")){
                    ToastUtils.showMessage(MineZhiShi_Activity.this,"删除成功");
                    list.clear();
                    requestNewsCollect();
                    adapter.notifyDataSetChanged();
                    adapter.setShowBox2();
                }else {
                    ToastUtils.showMessage(MineZhiShi_Activity.this,"删除失败");
                }
            }
        });
    }

    @Override
    public Context context() {
        return null;
    }
}
