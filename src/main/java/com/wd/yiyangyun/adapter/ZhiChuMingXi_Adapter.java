/*
 * Binds a list of account-detail records from ZhiChuMingXi_Bean into RecyclerView rows, one row
 * per DataBean. WallActivity supplies the inflater context, and the list is kept by reference, so
 * the caller must notify the adapter after changing it. Each bind reads one record three ways: its
 * createTime goes through HcUtils.getData into the time view, its typeFlag picks a fixed label,
 * and its haikangNum string is shown as given.
 */
package com.wd.yiyangyun.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wd.yiyangyun.R;
import com.wd.yiyangyun.activity.WallActivity;
import com.wd.yiyangyun.bean.ZhiChuMingXi_Bean;
import com.wd.yiyangyun.utils.HcUtils;

import java.util.ArrayList;

public class ZhiChuMingXi_Adapter extends RecyclerView.Adapter {

    private final WallActivity mWallActivity;
    /**
     * Shared with the caller, not copied. Every bind and getItemCount read it directly, so a
     * position indexes into whatever the list holds at bind time.
     */
    private final ArrayList<ZhiChuMingXi_Bean.ResultBean.DataBean> mMlist;

    public ZhiChuMingXi_Adapter(WallActivity wallActivity, ArrayList<ZhiChuMingXi_Bean.ResultBean.DataBean> mlist) {
        this.mWallActivity = wallActivity;
        this.mMlist = mlist;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        // Inflated against the parent without attaching, so the root's layout params are kept.
        View inflate = LayoutInflater.from(mWallActivity).inflate(R.layout.zhichumingxi_item, viewGroup, false);
        viewholderitme viewholderitme = new viewholderitme(inflate);
        return viewholderitme;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {

        // The cast holds because onCreateViewHolder only builds viewholderitme and getItemViewType
        // is not overridden, so every row has the single default view type.
        viewholderitme viewholderitme = (ZhiChuMingXi_Adapter.viewholderitme) viewHolder;

        // createTime is a long handed to HcUtils.getData, and the string that comes back is shown
        // unchanged.
        long createTime = mMlist.get(position).getCreateTime();
        String data = HcUtils.getData(createTime);

        viewholderitme.mShouru_time_tv.setText(data);

        // typeFlag values 1 to 36 each map to a fixed label; flags 2 and 3 share one text, as do 9
        // and 10. A flag outside 1 to 36 sets nothing, so a recycled row keeps the label of the
        // record it showed before. getTypeFlag is called again for every test, so flag 36 takes 36
        // calls to reach its branch.
        if (mMlist.get(position).getTypeFlag() == 1) {
            viewholderitme.mFangshi_tv.setText("实名认证成功");
        } else if (mMlist.get(position).getTypeFlag() == 2) {
            viewholderitme.mFangshi_tv.setText("连续登陆一周");
        } else if (mMlist.get(position).getTypeFlag() == 3) {
            viewholderitme.mFangshi_tv.setText("连续登陆一周");
        } else if (mMlist.get(position).getTypeFlag() == 4) {
            viewholderitme.mFangshi_tv.setText("app在线超过1小时");
        } else if (mMlist.get(position).getTypeFlag() == 5) {
            viewholderitme.mFangshi_tv.setText("留言互动");
        } else if (mMlist.get(position).getTypeFlag() == 6) {
            viewholderitme.mFangshi_tv.setText("在线一次性支付交易额大于100元超过两周未登录");
        } else if (mMlist.get(position).getTypeFlag() == 7) {
            viewholderitme.mFangshi_tv.setText("超过一周未登录");
        } else if (mMlist.get(position).getTypeFlag() == 8) {
            viewholderitme.mFangshi_tv.setText("超过两周未登录");
        } else if (mMlist.get(position).getTypeFlag() == 9) {
            viewholderitme.mFangshi_tv.setText("超过一个月未登录");
        } else if (mMlist.get(position).getTypeFlag() == 10) {
            viewholderitme.mFangshi_tv.setText("超过一个月未登录");
        } else if (mMlist.get(position).getTypeFlag() == 11) {
            viewholderitme.mFangshi_tv.setText("抽奖");
        } else if (mMlist.get(position).getTypeFlag() == 12) {
            viewholderitme.mFangshi_tv.setText("提现");
        } else if (mMlist.get(position).getTypeFlag() == 13) {
            viewholderitme.mFangshi_tv.setText("提现失败退还haiKangNum为负数时为支出");
        } else if (mMlist.get(position).getTypeFlag() == 14) {
            viewholderitme.mFangshi_tv.setText("邀请新用户");
        } else if (mMlist.get(position).getTypeFlag() == 15) {
            viewholderitme.mFangshi_tv.setText("补贴发放");
        } else if (mMlist.get(position).getTypeFlag() == 16) {
            viewholderitme.mFangshi_tv.setText("充值");
        } else if (mMlist.get(position).getTypeFlag() == 17) {
            viewholderitme.mFangshi_tv.setText("图文问诊");
        } else if (mMlist.get(position).getTypeFlag() == 18) {
            viewholderitme.mFangshi_tv.setText("电话问诊");
        } else if (mMlist.get(position).getTypeFlag() == 19) {
            viewholderitme.mFangshi_tv.setText("免费图文");
        } else if (mMlist.get(position).getTypeFlag() == 20) {
            viewholderitme.mFangshi_tv.setText("远程问诊");
        } else if (mMlist.get(position).getTypeFlag() == 21) {
            viewholderitme.mFangshi_tv.setText("一问一答");
        } else if (mMlist.get(position).getTypeFlag() == 22) {
            viewholderitme.mFangshi_tv.setText("专家问诊");
        } else if (mMlist.get(position).getTypeFlag() == 23) {
            viewholderitme.mFangshi_tv.setText("追问价格");
        } else if (mMlist.get(position).getTypeFlag() == 24) {
            viewholderitme.mFangshi_tv.setText("免费电话");
        } else if (mMlist.get(position).getTypeFlag() == 25) {
            viewholderitme.mFangshi_tv.setText("签约医生");
        } else if (mMlist.get(position).getTypeFlag() == 26) {
            viewholderitme.mFangshi_tv.setText("图文问诊退款");
        } else if (mMlist.get(position).getTypeFlag() == 27) {
            viewholderitme.mFangshi_tv.setText("电话问诊退款");
        } else if (mMlist.get(position).getTypeFlag() == 28) {
            viewholderitme.mFangshi_tv.setText("免费图文退款");
        } else if (mMlist.get(position).getTypeFlag() == 29) {
            viewholderitme.mFangshi_tv.setText("远程问诊退款");
        } else if (mMlist.get(position).getTypeFlag() == 30) {
            viewholderitme.mFangshi_tv.setText("一问一答退款");
        } else if (mMlist.get(position).getTypeFlag() == 31) {
            viewholderitme.mFangshi_tv.setText("专家问诊退款");
        } else if (mMlist.get(position).getTypeFlag() == 32) {
            viewholderitme.mFangshi_tv.setText("追问价格退款");
        } else if (mMlist.get(position).getTypeFlag() == 33) {
            viewholderitme.mFangshi_tv.setText("免费电话退款");
        } else if (mMlist.get(position).getTypeFlag() == 34) {
            viewholderitme.mFangshi_tv.setText("签约医生退款");
        } else if (mMlist.get(position).getTypeFlag() == 35) {
            viewholderitme.mFangshi_tv.setText("补贴冻结金额");
        } else if (mMlist.get(position).getTypeFlag() == 36) {
            viewholderitme.mFangshi_tv.setText("推荐患者购买商品返利");
        }

        // haikangNum arrives as a string. parseDouble throws on null or non-numeric text, and that
        // fails the whole bind. For example "-5.00" parses to -5.0 and takes the first branch,
        // while "12" takes the second. Both branches show the raw string, so "-5.00" appears
        // exactly as sent, sign and trailing zeros included.
        String haikangNum = mMlist.get(position).getHaikangNum();
        double amount = Double.parseDouble(haikangNum);

        if (amount < 0) {
            viewholderitme.mPrice_count_tv.setText("" + mMlist.get(position).getHaikangNum());
        } else {
            viewholderitme.mPrice_count_tv.setText("" + mMlist.get(position).getHaikangNum());
        }


    }

    @Override
    public int getItemCount() {
        // Returns the live list size. An empty list gives zero rows, and a null list throws here.
        return mMlist.size();
    }


    /**
     * Caches the three TextViews of zhichumingxi_item once per inflated row, so each bind skips
     * findViewById. If the layout lacks one of these ids, findViewById returns null for it and the
     * first bind that uses that field throws.
     */
    class viewholderitme extends RecyclerView.ViewHolder {
        private final TextView mShouru_time_tv;
        private final TextView mFangshi_tv;
        private final TextView mPrice_count_tv;

        public viewholderitme(@NonNull View itemView) {
            super(itemView);

            mShouru_time_tv = (TextView) itemView.findViewById(R.id.shouru_time_tv);
            mFangshi_tv = (TextView) itemView.findViewById(R.id.fangshi_tv);
            mPrice_count_tv = (TextView) itemView.findViewById(R.id.price_count_tv);
        }
    }
}
