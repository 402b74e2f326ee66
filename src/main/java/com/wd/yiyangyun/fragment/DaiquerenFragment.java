/*
 * Shows the doctor's pending confirmation records, requested with doctorType 0, in a RecyclerView
 * inside a SpringView, and lets the doctor pick one row to confirm. initViews registers this
 * fragment on EventBus, builds the list and adapter and fetches page 1; initListener wires
 * refresh, load-more, row selection and the confirm button. Selecting a row stores its id in
 * daiQueRenid, and the confirm button opens the signature screen with that id. An EventBus map
 * whose type is QUEZHEN and whose quezhenType is 0 or 1 reloads the list from page 1.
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

public class DaiquerenFragment extends BaseFragment {


    private RecyclerView mRecy_id;
    private ImageView wuneirong_img;
    private ArrayList<Diagonsis_Bean.ResultBean> mlist;
    private DiagnosisMessage_Adapter mAdapter;
    private Button yes_btn1;
    private Button yijian_btn1;
    private Context mContext;
    /**
     * Value the type field of an EventBus map must hold for onEventMainThread to act on it; public
     * so senders can use the same string.
     */
    public static String QUEZHEN = "quezhen";
    private LinearLayout comment_layout;
    private SpringView suifang_spring;
    /**
     * pageNo is changed by refresh and load-more and sent with each request.
     */
    private int pageNo = 1;
    /**
     * Total page count from the last successful reply; load-more stops once pageNo passes it, and
     * it is 0 before the first reply.
     */
    private int totalPageNo;
    /**
     * Id of the chosen row, or -1 while none is chosen; the confirm button refuses to go on while
     * it is -1.
     */
    private int daiQueRenid = -1;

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
        // EventBus throws if the same subscriber registers twice, so the check lets initViews run
        // again while still registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        mRecy_id = (RecyclerView) view.findViewById(R.id.recy_id);
        wuneirong_img = (ImageView) view.findViewById(R.id.wuneirong_img);
        yes_btn1 = view.findViewById(R.id.yes_btn1);
        yijian_btn1 = view.findViewById(R.id.yijian_btn1);
        comment_layout = view.findViewById(R.id.comment_layout);
        comment_layout.setVisibility(View.VISIBLE);
        suifang_spring = view.findViewById(R.id.suifang_spring);

        suifang_spring.setHeader(new DefaultHeader(getActivity()));
        suifang_spring.setFooter(new DefaultFooter(getActivity()));

        mlist = new ArrayList<>();

        mRecy_id.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new DiagnosisMessage_Adapter(mContext, mlist);
        mRecy_id.setAdapter(mAdapter);

        requestDiagnosisData();


    }

    @Override
    public void onDestroyView() {
        // Pairs with the register call in initViews so a destroyed view no longer gets events.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    private void requestDiagnosisData() {
        showWaitDialog();
        String tag_url = "http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=getPatientSubsidyList&data=";
        Map<String, Object> map = new HashMap<>();

        map.put("doctorId", DoctorBaseAppliction.spUtil.getString("DoctorId",""));
        map.put("doctorType", 0);
        map.put("pageNo", pageNo);

        DoctorNetService.requestDiagnosisMessage(tag_url, map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                hideWaitDialog();
                LogUtil.e(throwable.getMessage());
                // Load-more raises pageNo before asking, so a failed page is undone: a failed page
                // 3 puts pageNo back to 2 and the next load-more asks for 3 again.
                if (pageNo > 1) {
                    pageNo--;
                }

                // With no rows, the spring view and the confirm/comment bar are hidden and the
                // empty image is shown; with rows, the reverse.
                if (mAdapter.mMlist.size() <= 0) {
                    suifang_spring.setVisibility(View.GONE);
                    wuneirong_img.setVisibility(View.VISIBLE);
                    comment_layout.setVisibility(View.GONE);
                } else {
                    suifang_spring.setVisibility(View.VISIBLE);
                    wuneirong_img.setVisibility(View.GONE);
                    comment_layout.setVisibility(View.VISIBLE);
                }

                mAdapter.notifyDataSetChanged();
                suifang_spring.onFinishFreshAndLoad();
            }

            @Override
            public void onNext(Object info) {
                hideWaitDialog();

                Diagonsis_Bean diagonsis_bean = (Diagonsis_Bean) info;
                // totalPageNo only limits load-more, which appends the next page.
                totalPageNo = diagonsis_bean.getTotalPage();
                // The page is appended, so refresh and the event handler clear mlist before asking
                // for page 1.
                mlist.addAll(diagonsis_bean.getResult());
                // Editing is switched on after every successful reply.
                mAdapter.setCanEdit(true);

                if (mAdapter.mMlist.size() <= 0) {
                    suifang_spring.setVisibility(View.GONE);
                    wuneirong_img.setVisibility(View.VISIBLE);
                    comment_layout.setVisibility(View.GONE);
                } else {
                    suifang_spring.setVisibility(View.VISIBLE);
                    wuneirong_img.setVisibility(View.GONE);
                    comment_layout.setVisibility(View.VISIBLE);
                    for (int i = 0; i < mAdapter.mMlist.size(); i++) {
                        LogUtil.e(mAdapter.mMlist.get(i).getPatientName());
                    }

                }

                mAdapter.notifyDataSetChanged();
                // Ends the spring view's refresh or load spinner once the reply has been applied.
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
                pageNo = 1;
                mlist.clear();
                // Notified at once so the cleared list shows while the new page 1 loads.
                mAdapter.notifyDataSetChanged();
                requestDiagnosisData();

            }

            @Override
            public void onLoadmore() {
                pageNo += 1;
                // With totalPageNo 2, a load-more from page 2 makes pageNo 3 and no request is
                // sent, so the spinner must be ended here.
                if (pageNo <= totalPageNo) {
                    requestDiagnosisData();
                } else {
                    Toast.makeText(getContext(), "暂无更多数据", Toast.LENGTH_SHORT).show();
                    suifang_spring.onFinishFreshAndLoad();
                }
            }
        });

        yes_btn1.setOnClickListener(new View.OnClickListener() {

            private String userName;

            @Override
            public void onClick(View v) {
                // Stops the signature screen from opening before any row has been chosen.
                if (daiQueRenid==-1){
                    ToastUtils.shortToast(mContext,"请勾选信息");
                    return;
                }
                Intent intent = new Intent(getActivity(), QianmingActivity.class);
                // The chosen id goes as an int extra under the key "daiQueRenid".
                intent.putExtra("daiQueRenid",daiQueRenid);
                startActivity(intent);
            }
        });

        mAdapter.setOnButtonClickListener(new DiagnosisMessage_Adapter.onButtonClickListener() {
            @Override
            public void onClick(int position) {
                // Single choice: the clicked row's id is stored and only that row is marked
                // checked. Clicking row 2 of 4 leaves rows 0, 1 and 3 unchecked.
                daiQueRenid = mlist.get(position).getId();
                for (int i = 0; i < mlist.size(); i++) {
                    if(i==position){
                        mlist.get(i).isCheck = true;
                    }else{
                        mlist.get(i).isCheck = false;
                    }

                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    private void requestQueRen(String photoUrl) {
        showWaitDialog();
        String url = "http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=updatePatientSubsidy&data=";

        Map<String, Object> map = new HashMap<>();
        map.put("patientID", DoctorBaseAppliction.spUtil.getString("PatientId",""));
        map.put("photoUrl", photoUrl);

        DoctorNetService.requestForGetPassword(url, map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                LogUtil.e(throwable.getMessage());
                hideWaitDialog();
            }

            @Override
            public void onNext(Object info) {
                hideWaitDialog();

                CodeMsgBean msgBean = (CodeMsgBean) info;
                ToastUtils.shortToast(mContext, msgBean.getMsg());
            }
        });
    }

    //接收数据
    @Subscribe
    public void onEventMainThread(Map<String, Object> map) {

        // Any Map posted on the default EventBus reaches here, so the type field picks out the
        // messages meant for this screen.
        String type = (String) map.get("type");

        if (type.equals(QUEZHEN)) {

            // Unboxed to int; only values 0 and 1 cause a reload, others are ignored.
            int quezhenType = (int) map.get("quezhenType");

            if (quezhenType == 0 || quezhenType == 1) {
                // The same reset as pull-to-refresh: back to page 1, rows cleared and shown empty,
                // then page 1 fetched again.
                pageNo =1;
                mlist.clear();
                mAdapter.notifyDataSetChanged();
                requestDiagnosisData();
                LogUtil.e("-----------"+quezhenType);
            }

        }

    }
}
