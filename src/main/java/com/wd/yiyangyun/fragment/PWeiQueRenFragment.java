/*
 * Shows a paged list of pending records for the doctor stored in shared preferences, lets the user
 * pick one row, and opens the signing screen with the picked record's id. The list passed to the
 * adapter, pageNo and totalPageNo are shared by the initial load, pull-to-refresh, load-more and
 * an EventBus reload. Each path calls requestDiagnosisData, which appends one page to that list
 * and then switches between the list and an empty-state image. Row clicks store the selected id,
 * which the confirm button forwards.
 */
package com.wd.yiyangyun.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.wd.yiyangyun.R;
import com.wd.yiyangyun.activity.QianmingActivity;
import com.wd.yiyangyun.adapter.DiagnosisMessage_Adapter;
import com.wd.yiyangyun.app.DoctorBaseAppliction;
import com.wd.yiyangyun.base.BaseFragment;
import com.wd.yiyangyun.bean.CodeMsgBean;
import com.wd.yiyangyun.bean.Diagonsis_Bean;
import com.wd.yiyangyun.okutils.DoctorNetService;
import com.wd.yiyangyun.okutils.NetWorkRequestInterface;
import com.wd.yiyangyun.utils.LogUtil;
import com.wd.yiyangyun.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PWeiQueRenFragment extends BaseFragment {


    private RecyclerView mRecy_id;
    private ImageView wuneirong_img;
    private Button yes_btn1, yijian_btn1;
    private DiagnosisMessage_Adapter mAdapter;
    /**
     * Backing list handed to the adapter; each fetched page is appended to it, and every reload
     * path clears it first.
     */
    private ArrayList<Diagonsis_Bean.ResultBean> mlist;
    private SpringView suifang_spring;
    private Context mContext;
    private LinearLayout comment_layout;
    /**
     * One-based page to request; load-more raises it, refresh and the EventBus reload reset it to
     * 1, and a failed request rolls it back.
     */
    private int pageNo=1;
    /**
     * Value that an EventBus map's "type" entry must equal for onEventMainThread to reload the
     * list.
     */
    public static String QUEZHEN="quezhen";

    @Override
    protected Object provideBindView() {
        return this;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.faiqueren_fragment;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        mContext = getActivity();
        // EventBus throws if a subscriber registers twice, so the check keeps a rebuilt view of
        // the same fragment from failing here.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        mRecy_id = view.findViewById(R.id.recy_id);
        wuneirong_img = view.findViewById(R.id.wuneirong_img);
        yes_btn1=view.findViewById(R.id.yes_btn1);
        yijian_btn1=view.findViewById(R.id.yijian_btn1);
        comment_layout=view.findViewById(R.id.comment_layout);
        //获取刷新控件
        suifang_spring=view.findViewById(R.id.suifang_spring);
        //设置头部
        suifang_spring.setHeader(new DefaultHeader(getActivity()));
        //设置底部
        suifang_spring.setFooter(new DefaultFooter(getActivity()));
        //实例化集合
        mlist = new ArrayList<>();
        //设置布局管理器
        mRecy_id.setLayoutManager(new LinearLayoutManager(getContext()));
        //传递上下文和数据
        mAdapter = new DiagnosisMessage_Adapter(getActivity(), mlist);
        //注册适配器
        mRecy_id.setAdapter(mAdapter);
        //请求数据
        requestDiagnosisData();
    }


    /**
     * Sends the stored doctor id (an empty string if unset), type 0 and the current pageNo, with a
     * wait dialog shown until either callback hides it. Both callbacks also end the refresh or
     * load animation, so the spring view never stays stuck.
     */
    private void requestDiagnosisData() {
        showWaitDialog();
        //请求参数
        Map<String,Object> map = new HashMap<>();
        map.put("doctorId",DoctorBaseAppliction.spUtil.getString("DoctorId",""));
        map.put("type",0);
        map.put("pageNo",pageNo);
        DoctorNetService.requestDiagnosisMessage("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=getPatientSubsidyList&data=", map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                LogUtil.e(throwable.getMessage());
                hideWaitDialog();
                // Undoes the increment made by load-more, so the next load-more asks for the same
                // page again: a failure on page 3 leaves pageNo at 2, and the next pull requests
                // 3. Page 1 is never lowered.
                if (pageNo > 1) {
                    pageNo--;
                }

                // Shows the empty-state image only when the adapter holds no rows, so a failed
                // later page keeps the rows already loaded on screen.
                if (mAdapter.mMlist.size()<=0){
                    suifang_spring.setVisibility(View.GONE);
                    wuneirong_img.setVisibility(View.VISIBLE);
                }else {
                    suifang_spring.setVisibility(View.VISIBLE);
                    wuneirong_img.setVisibility(View.GONE);
                }
                mAdapter.notifyDataSetChanged();
                suifang_spring.onFinishFreshAndLoad();
            }

            @Override
            public void onNext(Object info) {
                hideWaitDialog();
                Diagonsis_Bean diagonsis_bean= (Diagonsis_Bean) info;
                // Stored for onLoadmore's bound check; it stays 0 until the first success, so
                // load-more before then only shows the toast.
                totalPageNo=diagonsis_bean.getTotalPage();
                // Results are appended, not replaced; the callers that start again from page 1
                // clear the list beforehand so rows do not appear twice.
                mlist.addAll(diagonsis_bean.getResult());
                mAdapter.setCanEdit(false);
                if (mAdapter.mMlist.size()<=0){
                    suifang_spring.setVisibility(View.GONE);
                    wuneirong_img.setVisibility(View.VISIBLE);
                }else {
                    suifang_spring.setVisibility(View.VISIBLE);
                    wuneirong_img.setVisibility(View.GONE);

                    for (int i = 0; i < mAdapter.mMlist.size(); i++) {

                        LogUtil.e(mAdapter.mMlist.get(i).getPatientName());
                    }
                }
                mAdapter.notifyDataSetChanged();
                suifang_spring.onFinishFreshAndLoad();
            }
        });
    }

    @Override
    protected void initListener() {
        super.initListener();
        suifang_spring.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // Resets to page 1 and empties the list before fetching, so the refreshed first
                // page replaces the old rows instead of being added after them.
                pageNo=1;
                mlist.clear();
                mAdapter.notifyDataSetChanged();
                requestDiagnosisData();
            }

            @Override
            public void onLoadmore() {
                // Increments before checking: with totalPageNo 2 and page 2 shown, pageNo becomes
                // 3, which is over 2, so no request is sent and a toast is shown. pageNo stays at
                // 3, so later pulls are refused until a refresh resets it.
                pageNo++;
                if (pageNo<=totalPageNo){
                    requestDiagnosisData();
                }else {
                    Toast.makeText(getContext(),"暂无更多数据",Toast.LENGTH_SHORT).show();
                    suifang_spring.onFinishFreshAndLoad();
                }
            }
        });

        yes_btn1.setOnClickListener(new View.OnClickListener() {
            private String userName;

            @Override
            public void onClick(View view) {
                // -1 means no row has been picked; the adapter's button callback is the only place
                // that sets a real id.
                if (daiQueRenid==-1){
                    ToastUtils.shortToast(mContext,"请勾选信息");
                }else {

                    Intent intent=new Intent(getActivity(), QianmingActivity.class);
                    // The selected record id travels to QianmingActivity under the key
                    // "daiQueRenid".
                    intent.putExtra("daiQueRenid",daiQueRenid);
                    startActivity(intent);
                }
            }
        });

        mAdapter.setOnButtonClickListener(new DiagnosisMessage_Adapter.onButtonClickListener() {
            @Override
            public void onClick(int postion) {
                // Keeps exactly one row checked: the clicked position gets isCheck true and every
                // other row is cleared, then the whole list is redrawn.
                daiQueRenid = mlist.get(postion).getId();
                for (int i = 0; i < mlist.size(); i++) {
                    if (i==postion)
                    {
                        mlist.get(i).isCheck=true;
                    }else {
                        mlist.get(i).isCheck=false;
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    private int totalPageNo;
    /**
     * Id of the selected row, or -1 before any selection.
     */
    private int daiQueRenid=-1;

    @Override
    public void onDestroyView() {
        // Balances the registration made in initViews, so events posted after the view is gone do
        // not reach this fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }



    /**
     * Sends the stored patient id (an empty string if unset) with the given photo URL, then shows
     * the server's message as a toast. On failure the error is only logged.
     */
    private void requestQueRen(String photoUrl) {
        showWaitDialog();
        //请求参数
        Map<String,Object> map = new HashMap<>();
        map.put("patientID",DoctorBaseAppliction.spUtil.getString("PatientId",""));
        map.put("photoUrl",photoUrl);
        DoctorNetService.requestForGetPassword("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=updatePatientSubsidy&data=", map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                LogUtil.e(throwable.getMessage());
                hideWaitDialog();
            }

            @Override
            public void onNext(Object info) {
                hideWaitDialog();
                CodeMsgBean codeMsgBean= (CodeMsgBean) info;
                ToastUtils.shortToast(mContext,codeMsgBean.getMsg());
            }
        });

    }

    @Subscribe
    public void onEventMainThread(Map<String, Object> stringObjectMap) {
        // Only maps whose "type" equals QUEZHEN are handled. A quezhenType of 0 or 1 reloads from
        // page 1 in the same way as pull-to-refresh, and any other value is ignored.
        String type= (String) stringObjectMap.get("type");
        if (type.equals(QUEZHEN)) {
          int quezhenType= (Integer) stringObjectMap.get("quezhenType");
          if (quezhenType==0||quezhenType==1){
              pageNo=1;
              mlist.clear();
              mAdapter.notifyDataSetChanged();
              requestDiagnosisData();
              LogUtil.e("-----------" +quezhenType);
          }
        }
    }

}
