/*
 * Shows mall income entries in an AdapterView. Each row has the goods name, the buying patient
 * with the deal price, the rebate from getHaikangNum and the creation time. getView reuses a
 * recycled row when offered and rewrites all four texts.
 */
package com.wd.yiyangyun.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wd.yiyangyun.R;
import com.wd.yiyangyun.bean.MallRuZhangBean;
import com.wd.yiyangyun.utils.HcUtils;

import java.util.List;

/**
 * 商城入账：商品、购买的患者、成交价、返利的海康币、时间
 */
public class MallRuZhangListAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<MallRuZhangBean.ResultBean.DataBean> mDatas;

    public MallRuZhangListAdapter(Context context, List<MallRuZhangBean.ResultBean.DataBean> datas, Activity activity) {
        this.mContext = context;
        this.mDatas = datas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating against the parent with attachToRoot false keeps the row's XML layout
            // params without adding it to the list.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mall_ruzhang_item, parent, false);
        }
        // Example: a truePrice of 9.9 gives "…成交价：¥9.9" and a haikangNum of 5 gives "+5海康币". The
        // time uses the one-argument HcUtils.getData, whose format is set inside HcUtils.
        MallRuZhangBean.ResultBean.DataBean bean = mDatas.get(position);
        ((TextView) convertView.findViewById(R.id.goods_name_tv)).setText(bean.getGoodsName());
        ((TextView) convertView.findViewById(R.id.patient_name_tv)).setText("购买患者：" + bean.getPatientName() + "  成交价：¥" + bean.getTruePrice());
        ((TextView) convertView.findViewById(R.id.fanli_tv)).setText("+" + bean.getHaikangNum() + "海康币");
        ((TextView) convertView.findViewById(R.id.time_tv)).setText(HcUtils.getData(bean.getCreateTime()));
        return convertView;
    }
}
