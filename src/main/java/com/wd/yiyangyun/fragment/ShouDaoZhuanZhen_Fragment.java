/*
 * Shows the referrals other doctors sent to the logged-in doctor in a paged, pull-to-refresh list,
 * and lets a pending one be accepted or refused with a reason. requestInData appends one server
 * page to mlist, which the inner adapter renders. reload resets to page 1 and fetches again; it
 * runs on pull-to-refresh, when the fragment is shown again, and after each accept or refuse reply
 * that arrives. pageNo and totalPageNo together decide whether load-more asks for another page.
 * The empty image is shown whenever mlist is empty after a reply or an error.
 */
package com.wd.yiyangyun.fragment;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.wd.yiyangyun.R;
import com.wd.yiyangyun.app.DoctorBaseAppliction;
import com.wd.yiyangyun.base.BaseFragment;
import com.wd.yiyangyun.bean.CodeMsgBean;
import com.wd.yiyangyun.bean.ZhuanZhen_Bean;
import com.wd.yiyangyun.okutils.DoctorNetService;
import com.wd.yiyangyun.okutils.NetWorkRequestInterface;
import com.wd.yiyangyun.utils.LogUtil;
import com.wd.yiyangyun.utils.ToastUtils;
import com.wd.yiyangyun.view.ZhuanZhenEditPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 我收到的转诊：别的医生转给我的患者，待接收的可以接收或填写原因拒绝
 */
public class ShouDaoZhuanZhen_Fragment extends BaseFragment {

    private SmartRefreshLayout mSmart_id;
    private RecyclerView mRecy_id;
    private ImageView mWuneirong_img;
    /**
     * Rows shown by the adapter; pages are only ever appended to it, and only reload empties it.
     */
    private ArrayList<ZhuanZhen_Bean.ResultBean> mlist = new ArrayList<>();
    private ShouDaoAdapter mAdapter;
    /**
     * The 1-based page to request next. totalPageNo stays 0 until a successful reply, so a
     * load-more before then turns pageNo into 2, fails 2 <= 0 and only shows the toast.
     */
    private int pageNo = 1;
    private int totalPageNo;

    @Override
    protected Object provideBindView() {
        return this;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.shoudaozhuanzhen_fragment;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        mSmart_id = (SmartRefreshLayout) view.findViewById(R.id.smart_id);
        mRecy_id = (RecyclerView) view.findViewById(R.id.recy_id);
        mWuneirong_img = (ImageView) view.findViewById(R.id.wuneirong_img);
        mRecy_id.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new ShouDaoAdapter();
        mRecy_id.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        requestInData();
    }

    @Override
    protected void initListener() {
        super.initListener();
        mSmart_id.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // pageNo is raised even when no page is left: with totalPageNo 3 and pageNo 3 it
                // becomes 4 and the toast shows. Further pulls keep raising it until reload sets
                // it back to 1.
                pageNo++;
                if (pageNo <= totalPageNo) {
                    requestInData();
                } else {
                    Toast.makeText(getContext(), "暂无更多数据", Toast.LENGTH_SHORT).show();
                }
                // Ends the load-more animation at once, before the asynchronous reply arrives.
                refreshlayout.finishLoadmore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                reload();
                refreshlayout.finishRefresh();
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // The list is fetched again from page 1 each time the fragment is shown after being
            // hidden.
            reload();
        }
    }

    private void reload() {
        pageNo = 1;
        // Clearing and notifying before the request keeps the old rows from being shown twice when
        // page 1 is appended again.
        mlist.clear();
        mAdapter.notifyDataSetChanged();
        requestInData();
    }

    //收到的转诊列表
    private void requestInData() {
        showWaitDialog();
        Map<String, Object> map = new HashMap<>();
        // The doctor id is read from shared preferences under DoctorId, with the given default
        // when nothing is stored.
        map.put("toUserID", DoctorBaseAppliction.spUtil.getString("DoctorId", ""));
        map.put("pageNo", pageNo);
        DoctorNetService.requestZhuanZhen("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=getZhuanZhenList&data=", map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                LogUtil.e(throwable.getMessage());
                hideWaitDialog();
                // Rows already loaded stay on an error; the empty image appears only if nothing
                // has been loaded.
                mWuneirong_img.setVisibility(mlist.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onNext(Object info) {
                hideWaitDialog();
                ZhuanZhen_Bean bean = (ZhuanZhen_Bean) info;
                // Only code "1" adds rows and updates totalPageNo; any other code leaves both
                // unchanged, though the adapter is still refreshed.
                if (bean.getCode().equals("1")) {
                    totalPageNo = bean.getTotalPage();
                    mlist.addAll(bean.getResult());
                }
                mWuneirong_img.setVisibility(mlist.isEmpty() ? View.VISIBLE : View.GONE);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 接收（receiptZhuanZhen）或拒绝（refuseZhuanZhen，带原因）
     */
    private void requestChuLi(String act, int id, String refuseReason) {
        showWaitDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        // Accept passes null, so the refuseReason key is left out of the JSON entirely.
        if (refuseReason != null) {
            map.put("refuseReason", refuseReason);
        }
        DoctorNetService.requestCodeMsg("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=" + act + "&data=", map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                hideWaitDialog();
                LogUtil.e(throwable.getMessage());
            }

            @Override
            public void onNext(Object info) {
                hideWaitDialog();
                ToastUtils.shortToast(getActivity(), ((CodeMsgBean) info).getMsg());
                // Reloads after any reply, whatever its code, so the list shows the server's
                // current states; the toast shows the server's msg.
                reload();
            }
        });
    }

    private void showJuJue(final int id) {
        final ZhuanZhenEditPopupWindow window = new ZhuanZhenEditPopupWindow(getActivity());
        View content = window.getContentView();
        final EditText jujue_ed = content.findViewById(R.id.jujue_ed);
        content.findViewById(R.id.quxiao_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        content.findViewById(R.id.queren_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed first, so a reason of only spaces is rejected and the popup
                // stays open for another try.
                String reason = jujue_ed.getText().toString().trim();
                if (TextUtils.isEmpty(reason)) {
                    ToastUtils.shortToast(getActivity(), "请输入拒绝原因");
                    return;
                }
                window.dismiss();
                requestChuLi("refuseZhuanZhen", id, reason);
            }
        });
        // Shown at the bottom of the window; mRecy_id only supplies the window token.
        window.showAtLocation(mRecy_id, Gravity.BOTTOM, 0, 0);
    }

    class ShouDaoAdapter extends RecyclerView.Adapter<ShouDaoAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.shoudaozhuanzhen_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            final ZhuanZhen_Bean.ResultBean bean = mlist.get(position);
            // An age of -1 prints nothing, while 35 prints "35岁"; the other values are joined with
            // two spaces.
            holder.mName.setText(bean.getPatientName() + "  " + bean.getPatientSex() + "  " + (bean.getPatientAge() == -1 ? "" : bean.getPatientAge() + "岁"));
            holder.mFrom.setText("转出医院：" + bean.getFromHospitalName() + "  " + bean.getFromDepartmentName() + "\n转出医生：" + bean.getFromUserName());
            // receiptState 0 is pending and 1 is accepted; any other value is shown as refused,
            // with its reason appended.
            holder.mState.setText(bean.getReceiptState() == 0 ? "待接收" : bean.getReceiptState() == 1 ? "已接收" : "已拒绝：" + bean.getRefuseReason());
            // Both buttons appear only for pending rows. Setting GONE explicitly matters because a
            // recycled holder keeps the visibility of the row it showed before.
            holder.mJieshou.setVisibility(bean.getReceiptState() == 0 ? View.VISIBLE : View.GONE);
            holder.mJujue.setVisibility(bean.getReceiptState() == 0 ? View.VISIBLE : View.GONE);
            // Listeners are set on every bind and capture this row's bean, so a recycled holder
            // acts on the current row's id.
            holder.mJieshou.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestChuLi("receiptZhuanZhen", bean.getId(), null);
                }
            });
            holder.mJujue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showJuJue(bean.getId());
                }
            });
        }

        @Override
        public int getItemCount() {
            return mlist.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private final TextView mName;
            private final TextView mFrom;
            private final TextView mState;
            private final Button mJieshou;
            private final Button mJujue;

            ViewHolder(View itemView) {
                super(itemView);
                mName = itemView.findViewById(R.id.shoudao_name_tv);
                mFrom = itemView.findViewById(R.id.shoudao_from_tv);
                mState = itemView.findViewById(R.id.shoudao_state_tv);
                mJieshou = itemView.findViewById(R.id.jieshou_btn);
                mJujue = itemView.findViewById(R.id.jujue_btn);
            }
        }
    }
}
