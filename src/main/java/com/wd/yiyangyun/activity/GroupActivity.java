/*
 * Shows the doctor's patient groups as a paged list, and lets the doctor add, rename and delete
 * groups. Each call reads the doctor id from stored preferences and sends it with the request.
 * Every list response is appended to mlist, which GroupListAdapter shares, and a
 * notifyDataSetChanged redraws it. Pull-down refresh and each successful add, rename or delete set
 * pageNo back to 1, clear mlist and reload. Pull-up instead requests the next page and keeps what
 * is already loaded. initListener uses mAdapter, so it only works after initData has created the
 * adapter.
 */
package com.wd.yiyangyun.activity;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.mylhyl.circledialog.view.listener.OnInputClickListener;
import com.wd.yiyangyun.R;
import com.wd.yiyangyun.adapter.GroupListAdapter;
import com.wd.yiyangyun.app.DoctorBaseAppliction;
import com.wd.yiyangyun.base.BaseActivity;
import com.wd.yiyangyun.bean.CodeMsgBean;
import com.wd.yiyangyun.bean.GroupListBean;
import com.wd.yiyangyun.okutils.DoctorNetService;
import com.wd.yiyangyun.okutils.NetWorkRequestInterface;
import com.wd.yiyangyun.okutils.RecordUtil;
import com.wd.yiyangyun.utils.LogUtil;
import com.wd.yiyangyun.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class GroupActivity extends BaseActivity {

    private ImageView mTitleBack;
    private TextView mTitleName;
    private ImageView image_add_right;
    private ImageView mImageSelectRight;
    private ImageView mImageShareRight;
    private TextView mTitleRightTv;
    private RecyclerView mGroupRecyc;
    private GroupListAdapter mAdapter;
    /**
     * Both the adapter and the click handlers use this one list instance. Loads only ever append
     * to it, and the handlers look up rows in it by adapter position.
     */
    private ArrayList<GroupListBean.ResultBean> mlist = new ArrayList<>();
    /**
     * The page number sent with each list request, starting at 1. Load-more increments it before
     * the request is sent.
     */
    private  int pageNo = 1 ;
    private SpringView bingcheng_springview;
    /**
     * Placeholder image. A failed list load shows it, and a load that leaves at least one item in
     * mlist hides it.
     */
    private ImageView mWuneirong_img;

    @Override
    protected Activity provideBindView() {
        return GroupActivity.this;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_group;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mTitleBack = (ImageView)findViewById(R.id.title_back);
        mTitleName = (TextView)findViewById(R.id.title_name);
        image_add_right = (ImageView)findViewById(R.id.image_add_right);
        mImageSelectRight = (ImageView)findViewById(R.id.image_select_right);
        mImageShareRight = (ImageView)findViewById(R.id.image_share_right);
        mTitleRightTv = (TextView)findViewById(R.id.title_right_tv);
        mGroupRecyc = (RecyclerView)findViewById(R.id.group_recyc);
        bingcheng_springview = (SpringView)findViewById(R.id.bingcheng_springview);
        // The default header and footer turn on the pull-down and pull-up gestures. Their
        // callbacks are registered in initListener.
        bingcheng_springview.setHeader(new DefaultHeader(this));
        bingcheng_springview.setFooter(new DefaultFooter(this));
        mTitleName.setText("分组管理");
        mTitleName.setVisibility(View.VISIBLE);
        mTitleBack.setVisibility(View.VISIBLE);
        image_add_right.setVisibility(View.VISIBLE);

        mWuneirong_img = (ImageView) findViewById(R.id.wuneirong_img);
    }

    @Override
    protected void initData() {
        super.initData();
        mGroupRecyc.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is given mlist itself, so changing mlist and then calling
        // notifyDataSetChanged is enough to redraw.
        mAdapter = new GroupListAdapter(this,mlist);
        mGroupRecyc.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        requestGroupList();
    }



    /**
     * Requests page pageNo for the stored doctor id, or "" when no id is stored. It never clears
     * mlist, so a caller that wants a fresh list must reset pageNo and clear mlist first.
     */
    private void requestGroupList(){
        showWaitDialog();
        String DoctorId = (String) DoctorBaseAppliction.spUtil.getString("DoctorId","");
        HashMap<String, Object> map = new HashMap<String,Object>();
        map.put("doctorId",DoctorId);
        map.put("pageNo",pageNo);
        DoctorNetService.requestGroupList("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=getGroupListByDoctorId&data=", map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                LogUtil.e(throwable.getMessage());
                hideWaitDialog();
                // On failure the list keeps whatever it held, and the placeholder is shown on top.
                mWuneirong_img.setVisibility(View.VISIBLE);
                mAdapter.notifyDataSetChanged();
                // Ends whichever refresh or load-more gesture started this request, so its spinner
                // stops.
                bingcheng_springview.onFinishFreshAndLoad();
            }

            @Override
            public void onNext(Object info) {
                hideWaitDialog();
                GroupListBean bean =(GroupListBean)info;
                // Appends instead of replacing. If page 1 returns 10 groups and page 2 returns 5,
                // mlist holds 15 after one load-more. An empty page leaves the placeholder as it
                // was.
                mlist.addAll(bean.getResult());
                if (mlist.size() > 0) {
                    mWuneirong_img.setVisibility(View.GONE);
                }
                LogUtil.e("list长度：" + mlist.size());
                mAdapter.notifyDataSetChanged();
                bingcheng_springview.onFinishFreshAndLoad();
            }

        });
    }


    /**
     * 修改分组
     *
     */
    private void requestUpGroup(String groupID,String groupName){
        // Sends the group id and new name with the doctor id. On success it shows the server's
        // message and writes a RecordUtil entry before the reload.
        showWaitDialog();
        String DoctorId = (String) DoctorBaseAppliction.spUtil.getString("DoctorId","");
        HashMap<String, Object> map = new HashMap<>();
        map.put("doctorId",DoctorId);
        map.put("groupID",groupID);
        map.put("groupName",groupName);
        DoctorNetService.requestCodeMsg("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=updateGroupById&data=", map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                LogUtil.e(throwable.getMessage());
                hideWaitDialog();
                // The failure paths of add, rename and delete leave mlist and pageNo alone, so the
                // list on screen keeps its old state.
                ToastUtils.shortToast(mContext, "网络请求失败");
            }

            @Override
            public void onNext(Object info) {
                hideWaitDialog();
                CodeMsgBean bean =(CodeMsgBean)info;
                ToastUtils.shortToast(mContext,bean.getMsg());
                // The list is cleared before reloading so the rename shows once. pageNo is reset,
                // so the reload starts again from the first page.
                pageNo = 1;
                mlist.clear();
                // Of the add, rename and delete success paths, only this one writes a RecordUtil
                // entry.
                RecordUtil.requestRecord(5,"修改患者分组","");
                requestGroupList();
            }

        });
    }

    /**
     * 添加分组
     *
     */
    private void requestAddGroup(String groupName){
        // Besides the name and doctor id, the request also carries the current pageNo. On success
        // the list is rebuilt from page 1.
        showWaitDialog();
        String DoctorId = (String) DoctorBaseAppliction.spUtil.getString("DoctorId","");
        HashMap<String, Object> map = new HashMap<>();
        map.put("doctorId",DoctorId);
        map.put("pageNo",pageNo);
        map.put("groupName",groupName);
        DoctorNetService.requestCodeMsg("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=insertGroup&data=", map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                LogUtil.e(throwable.getMessage());
                hideWaitDialog();
                ToastUtils.shortToast(mContext, "网络请求失败");
            }

            @Override
            public void onNext(Object info) {
                hideWaitDialog();
                CodeMsgBean bean =(CodeMsgBean)info;
                ToastUtils.shortToast(mContext,bean.getMsg());
                // Same clear-then-reload as after a rename; pageNo is reset to the first page.
                pageNo = 1;
                mlist.clear();
                requestGroupList();
            }

        });
    }


    /**
     * 删除分组
     *
     */
    private void requestGroupDel(String groupName){
        // The item click passes the group's getId() value, and it is sent under "groupID" with no
        // doctor id. On success the list is rebuilt from page 1.
        showWaitDialog();
        HashMap<String, Object> map = new HashMap<>();
        map.put("groupID",groupName);
        DoctorNetService.requestCodeMsg("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=delGroupById&data=", map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                LogUtil.e(throwable.getMessage());
                hideWaitDialog();
                ToastUtils.shortToast(mContext, "网络请求失败");
            }

            @Override
            public void onNext(Object info) {
                hideWaitDialog();
                CodeMsgBean bean =(CodeMsgBean)info;
                ToastUtils.shortToast(mContext,bean.getMsg());
                pageNo = 1;
                mlist.clear();
                requestGroupList();
            }

        });
    }

    @Override
    public Context context() {
        return null;
    }

    @Override
    protected void initListener() {
        super.initListener();
        bingcheng_springview.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // Refresh starts over from page 1, while load-more keeps the loaded rows. After
                // two load-mores, for example, pageNo is 3 and mlist holds pages 1 to 3.
                pageNo = 1;
                mlist.clear();
                requestGroupList();
            }

            @Override
            public void onLoadmore() {
                // pageNo is raised before the request is sent, so it stays raised even if that
                // request fails.
                pageNo++;
                requestGroupList();
            }
        });

        mAdapter.setOnClickItem(new GroupListAdapter.onClickItem() {
            @Override
            public void onClick(int type,int position) {
                // Type 0 deletes the tapped group at once. Type 1 opens a rename dialog filled
                // with the group's current name.
                switch (type) {
                    case 0: //删除
                        requestGroupDel(mlist.get(position).getId());
                        break;
                    case 1: //修改
                        showInputDialog2(mlist.get(position).getGroupName(), new OnInputClickListener() {
                            @Override
                            public void onClick(String text, View v) {

                                // Empty input shows a toast and sends no request. The dialog text
                                // is checked the same way in the add dialog below.
                                if (TextUtils.isEmpty(text)) {
                                    ToastUtils.shortToast(mContext, "内容不能为空");
                                    return;
                                } else {
                                    // mlist is read at confirm time, using the position captured
                                    // when the item was tapped.
                                    requestUpGroup(mlist.get(position).getId(),text);
                                }
                            }
                        });
                        break;
                }
            }
        });

        image_add_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 添加分组

                showInputDialog("添加分组", "请输入分组名称", new OnInputClickListener() {
                    @Override
                    public void onClick(String text, View v) {

                        if (TextUtils.isEmpty(text)) {
                            ToastUtils.shortToast(mContext, "内容不能为空");
                            return;
                        } else {
                            requestAddGroup(text);
                        }
                    }
                });
            }
        });

        mTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
