/*
 * Shows a product list built from MallListBean entries. Each row loads the item image with Glide,
 * shows the name, the payer count, a sale price and a struck-through second price, and reports row
 * taps by position. The host passes the list to the constructor and registers a listener with
 * setOnItemClickListener before any row is tapped, because the click handler calls that listener
 * without checking for null. onCreateViewHolder inflates mall_item and looks up its views once in
 * HomeRecycViewHolder, and onBindViewHolder fills them for each position.
 */
package com.wd.yiyangyun.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.wd.yiyangyun.R;
import com.wd.yiyangyun.bean.MallListBean;

import java.util.List;

public class MallListAdapter extends RecyclerView.Adapter {

    /**
     * Keeps only the most recently created holder. Binding works on the holder that RecyclerView
     * passes in, not on this field.
     */
    private HomeRecycViewHolder homeRecycViewHolder;
    private Context mContext;
    private List<MallListBean.ResultBean.DataBean> mDatas;

    public MallListAdapter(Context mContext, List<MallListBean.ResultBean.DataBean> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built and attached before data
        // arrives.
        return mDatas == null ? 0 : mDatas.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mall_item, parent, false);
        homeRecycViewHolder = new HomeRecycViewHolder(view);
        return homeRecycViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final MallListBean.ResultBean.DataBean listBean = mDatas.get(position);
        HomeRecycViewHolder homeRecycViewHolder = (HomeRecycViewHolder) holder;

        //图片
        Glide.
                with(mContext)
                .load(listBean.getUrl())
                .into(homeRecycViewHolder.item_mall_image);
        //标题
        homeRecycViewHolder.item_mall_name.setText(listBean.getName());
        // Appends the "people paid" label, so 12 payers shows as "12人付款".
        homeRecycViewHolder.item_mall_num.setText(listBean.getNumOfPayers() + "人付款");
        // Both prices get a "¥" prefix and are shown as the values the bean returns.
        homeRecycViewHolder.item_mall_true_price.setText("¥" + listBean.getTruePrice());
        homeRecycViewHolder.item_mall_price.setText("¥" + listBean.getPrice());
        //设置划线
        homeRecycViewHolder.item_mall_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // setFlags replaces every paint flag instead of adding to them. The combined value set
        // here is therefore the one in effect: strike-through plus anti-aliasing.
        homeRecycViewHolder.item_mall_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        //点击事件
        homeRecycViewHolder.item_mall_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the position captured when this row was bound, unchanged, to the host.
                onItemClickListener.onItemClick(position);
            }
        });
    }

    /**
     * Caches the row's views when the holder is created, so each bind skips the findViewById
     * lookups.
     */
    public class HomeRecycViewHolder extends RecyclerView.ViewHolder {
        public TextView item_mall_info;
        public TextView item_mall_true_price;
        public ImageView item_mall_image;
        public TextView item_mall_name;
        public TextView item_mall_price;
        public TextView item_mall_num;
        public LinearLayout item_mall_ll;

        public HomeRecycViewHolder(View rootView) {
            super(rootView);
            item_mall_name = rootView.findViewById(R.id.item_mall_name);
            item_mall_ll = rootView.findViewById(R.id.item_mall_ll);
            item_mall_image = rootView.findViewById(R.id.item_mall_image);
            item_mall_info = rootView.findViewById(R.id.item_mall_info);
            item_mall_price = rootView.findViewById(R.id.item_mall_price);
            item_mall_true_price = rootView.findViewById(R.id.item_mall_true_price);
            item_mall_num = rootView.findViewById(R.id.item_mall_num);
        }
    }

    /**
     * item点击事件暴露对外接口  点击定义成员变量
     */
    private OnItemClickListener onItemClickListener;

    /**
     * 定义接口
     */
    public interface OnItemClickListener {
        /**
         * Receives the bound position of the tapped row.
         */
        public void onItemClick(int pos);
    }

    /**
     * 外部传递点击接口
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
