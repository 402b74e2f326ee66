/*
 * Lists the current doctor's records from getPatientSubsidyList page by page, using type 2, with
 * pull-to-refresh and pull-up loading. Each row offers two actions: ticking it, which sets the id
 * the sign button passes to QianmingActivity, and a second button that opens YiYiInfoActivity with
 * that row's getDessents() value. initViews wires mlist into DiagnosisMessage_Adapter, registers
 * on EventBus and fetches page 1. Refresh, load-more and QUEZHEN events all go through
 * requestDiagnosisData, sharing pageNo, totalPageNo and mlist. Its callbacks append results,
 * choose between the list and the empty image, and end the SpringView animation.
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
import com.wd.yiyangyun.activity.YiYiInfoActivity;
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

public class YouYiYiFragment extends BaseFragment {

    private RecyclerView mRecy_id;
    private LinearLayout comment_layout;
    private ImageView wuneirong_img;
    private Button yes_btn1,yijian_btn1;
    private SpringView suifang_spring;

    private Context mContext;

    /**
     * Current page, starting at 1. It is reset to 1 on refresh or event, raised on pull-up, and
     * lowered after a failed request for pages above 1.
     */
    private int pageNo=1;
    /**
     * Total pages reported by the last successful response. Until one arrives it is 0, so pull-ups
     * only show the no-more-data toast.
     */
    private int totalPageNo;

    // 接诊Adapter--------------------
    private DiagnosisMessage_Adapter mAdapter;
    /**
     * Accumulated rows of all loaded pages. The adapter is built on this list, and positions
     * reported by its listeners index into it.
     */
    private ArrayList<Diagonsis_Bean.ResultBean>  mlist;

    /**
     * Id of the single ticked row, with -1 meaning none is ticked.
     */
    private int daiQueRenid = -1;

    /**
     * Event "type" value that triggers a reload here.
     */
    public static String QUEZHEN="quezhen";

    public YouYiYiFragment() {
        super();
    }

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
        // Guards against EventBus throwing when the same subscriber is registered a second time.
        if(!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);
        }
        mRecy_id = view.findViewById(R.id.recy_id);
        wuneirong_img = view.findViewById(R.id.wuneirong_img);
        yes_btn1 = view.findViewById(R.id.yes_btn1);
        yijian_btn1 = view.findViewById(R.id.yijian_btn1);
        comment_layout = view.findViewById(R.id.comment_layout);
        suifang_spring = view.findViewById(R.id.suifang_spring);



        // Supplies the indicators that onFinishFreshAndLoad later closes.
        suifang_spring.setHeader(new DefaultHeader(getActivity()));
        suifang_spring.setFooter(new DefaultFooter(getActivity()));

        // Created before the adapter and the first request, which both use it.
        mlist = new ArrayList<>();

        // 2,设置管理器
        mRecy_id.setLayoutManager(new LinearLayoutManager(getContext()));
        // 3,设置Adapter
        mAdapter = new DiagnosisMessage_Adapter(mContext,mlist);
        mRecy_id.setAdapter(mAdapter);
        // Fetches page 1 only after the adapter is attached, so the callbacks can use mAdapter.
        requestDiagnosisData();
    }

    @Override
    public void onDestroyView() {
        // Matches the registration in initViews; a new view hierarchy registers again there.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }


    /**
     * Fetches page pageNo using the saved DoctorId, or an empty string if none is saved, along
     * with type 2. The wait dialog is shown here and hidden in both callbacks.
     */
    private void requestDiagnosisData() {
        // 需要进行网络请求--------------------------
        showWaitDialog();
        Map<String,Object> map=new HashMap<>();
        map.put("doctorId",DoctorBaseAppliction.spUtil.getString("DoctorId",""));
        map.put("type",2);
        map.put("pageNo",pageNo);
        DoctorNetService.requestDiagnosisMessage("http://203.0.113.1:801/doctorOnlineApp/Api/DoctorAppServlet?act=getPatientSubsidyList&data=",map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                LogUtil.e(throwable.getMessage());
                hideWaitDialog();
                // Restores the page that failed to load. For example, pageNo 4 failing drops it to
                // 3, so the next pull-up retries 4. Page 1 is never lowered.
                if (pageNo > 1) {
                    pageNo--;
                }
                // Rows loaded earlier stay visible; the empty image appears only when there are
                // none.
                if(mAdapter.mMlist.size()<=0){
                    suifang_spring.setVisibility(View.GONE);
                    wuneirong_img.setVisibility(View.VISIBLE);
                }else{
                    suifang_spring.setVisibility(View.VISIBLE);
                    wuneirong_img.setVisibility(View.GONE);
                }
                mAdapter.notifyDataSetChanged();
                suifang_spring.onFinishFreshAndLoad();
            }

            @Override
            public void onNext(Object info) {
                hideWaitDialog();
                Diagonsis_Bean mcBean= (Diagonsis_Bean) info;
                // Refreshed on every page, so a change in page count on the server takes effect at
                // the next pull-up.
                totalPageNo = mcBean.getTotalPage();
                // Adds the page after earlier pages; reloads of page 1 clear mlist beforehand to
                // avoid duplicates.
                mlist.addAll(mcBean.getResult());
                mAdapter.setCanEdit(false);
                // Set on every successful response, before the redraw below.
                mAdapter.setYiYi(true);
                if(mAdapter.mMlist.size()<=0){
                    suifang_spring.setVisibility(View.GONE);
                    wuneirong_img.setVisibility(View.VISIBLE);
                }else{
                    suifang_spring.setVisibility(View.VISIBLE);
                    wuneirong_img.setVisibility(View.GONE);
                    for(int i=0;i<mAdapter.mMlist.size();i++){
                        LogUtil.e(mAdapter.mMlist.get(i).getPatientName());
                    }
                }
                // Redraws after the rows and adapter flags change, then closes the header or
                // footer that started the request.
                mAdapter.notifyDataSetChanged();
                suifang_spring.onFinishFreshAndLoad();
            }
        });


    }

    @Override
    protected void initListener() {
        super.initListener();

        // 逻辑设置-------------
        suifang_spring.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // 下拉刷新
                pageNo=1;
                // Clearing first stops page 1 from being appended after stale rows from earlier
                // pages.
                mlist.clear();
                mAdapter.notifyDataSetChanged();
                requestDiagnosisData();
            }

            @Override
            public void onLoadmore() {
                // 上拉加载
                pageNo++;
                // Compared after the increment. For example, with totalPageNo 2 a pull-up from
                // page 2 gives 3, which fails the test.
                if(pageNo<= totalPageNo){
                    requestDiagnosisData();
                }else{
                    Toast.makeText(getContext(),"暂无更多数据",Toast.LENGTH_SHORT).show();
                    // Needed because no request callback will close the footer in this branch.
                    suifang_spring.onFinishFreshAndLoad();
                }

            }
        });
        yes_btn1.setOnClickListener(new View.OnClickListener() {
            private String userName;

            @Override
            public void onClick(View v) {
                // 签名
                if (daiQueRenid == -1) {
                    ToastUtils.shortToast(mContext, "请勾选信息");
                } else {
                    // Passes the ticked row's id as "daiQueRenid".
                    Intent intent = new Intent(getActivity(), QianmingActivity.class);
                    intent.putExtra("daiQueRenid", daiQueRenid);
                    startActivity(intent);
                }
            }
        });
        // 单选：记住选中项的id，只勾选当前这一条
        mAdapter.setOnButtonClickListener(new DiagnosisMessage_Adapter.onButtonClickListener() {
            @Override
            public void onClick(int position) {
                // Records the tapped row's id and marks only that row as checked. The full redraw
                // removes the tick from the previous choice.
                daiQueRenid = mlist.get(position).getId();
               for(int i=0;i<mlist.size();i++){
                   if(i==position){
                       mlist.get(i).isCheck = true;
                   }else{
                       mlist.get(i).isCheck = false;
                   }
               }
               mAdapter.notifyDataSetChanged();
            }
        });

        mAdapter.setOnButtonClickListener2(new DiagnosisMessage_Adapter.onButtonClickListener2() {
            @Override
            public void onClick2(int position) {
                // 跳转到异议详情
                Intent intent = new Intent(getActivity(),YiYiInfoActivity.class);
                intent.putExtra("dessentsBean",mlist.get(position).getDessents());
                startActivity(intent);
            }
        });
    }

    /**
     * Posts the saved PatientId with photoUrl to updatePatientSubsidy and toasts the returned
     * message; errors are only logged and close the dialog.
     */
    private void requestQueRen(String photoUrl) {
        showWaitDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("patientID", DoctorBaseAppliction.spUtil.getString("PatientId", ""));
        map.put("photoUrl", photoUrl);
        DoctorNetService.requestForGetPassword("http://203.0.113.1:801/doctorOnlineApp/Api/DoctorAppServlet?act=updatePatientSubsidy&data=", map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                LogUtil.e(throwable.getMessage());
                hideWaitDialog();
            }

            @Override
            public void onNext(Object info) {
                hideWaitDialog();
                CodeMsgBean mcBean = (CodeMsgBean) info;
                ToastUtils.shortToast(mContext, mcBean.getMsg());
            }
        });
    }







    /**
     * Starts over from page 1 when the map's type is QUEZHEN and quezhenType is 0 or 1; any other
     * map leaves the list unchanged.
     */
    @Subscribe
    public void onEventMainThread(Map<String, Object> maps) {
        // A String under "type" is required, because equals is called on it without a null check.
        String type = (String) maps.get("type");
        if(type.equals(QUEZHEN)){
            // Unboxing cast, so a QUEZHEN map must include an Integer "quezhenType".
            int quezhenType = (int) maps.get("quezhenType");
            if(quezhenType==0||quezhenType==1){
                pageNo=1;
                mlist.clear();
                mAdapter.notifyDataSetChanged();
                requestDiagnosisData();
                LogUtil.e("-----------"+quezhenType);
            }

        }

    }













}
