/*
 * Binds product comments into a single goods_comment_item layout. Each row shows a circle-cropped
 * avatar, a rating label, the commenter's name, the content, the time and a 4-column grid of the
 * comment's images. An optional follow-up section is built from the first entry of the comment's
 * commentList, with its own image grid. Each image grid gets a new ShowCommentImageAdapter on
 * every bind, so nested adapters are rebuilt whenever a holder is rebound.
 */
package com.wd.yiyangyun.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.wd.yiyangyun.R;
import com.wd.yiyangyun.bean.GoodsCommentListBean;
import com.wd.yiyangyun.utils.HcUtils;

import java.util.ArrayList;

public class GoodsCommentListAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference, and getItemCount reads its size directly, so it must be non-null.
     */
    private final ArrayList<GoodsCommentListBean.ResultBean.DataBean> mMlist;
    private onClickItem mOnClickItem;
    private final Activity mActivity;

    public GoodsCommentListAdapter(Activity context, ArrayList<GoodsCommentListBean.ResultBean.DataBean> mlist) {
        this.mActivity = context;
        this.mMlist = mlist;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated against the parent without attaching, so the root's layout params are kept.
        View inflate = LayoutInflater.from(mActivity).inflate(R.layout.goods_comment_item, viewGroup, false);
        viewholderItem viewholderItem = new viewholderItem(inflate);
        return viewholderItem;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        viewholderItem viewholderItem = (viewholderItem) viewHolder;
        // An empty photo URL falls back to the bundled list_touxiang image. Both branches apply
        // the same CircleCrop, so the avatar shape never depends on the source.
        if (mMlist.get(position).getPhotoUrl().equals("")){
            Glide.with(mActivity).load(R.mipmap.list_touxiang).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(viewholderItem.mPingjiaIv);
        }else{
            Glide.with(mActivity).load(mMlist.get(position).getPhotoUrl()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(viewholderItem.mPingjiaIv);
        }
        int startRating = mMlist.get(position).getStartRating();
        // A startRating of exactly 1 gets the first label. Every other value, such as 2 or 5, gets
        // the second label.
        if (startRating == 1) {
            viewholderItem.mPingjiaTv.setText("好评");
        } else {
            viewholderItem.mPingjiaTv.setText("中评");
        }
        viewholderItem.mMallPingjiaren.setText(mMlist.get(position).getName());
        viewholderItem.mPingjiaContent.setText(mMlist.get(position).getContent());
        long createTime = mMlist.get(position).getCreateTime();
        viewholderItem.mPingjiaTime.setText(HcUtils.getData(createTime));
        //评价图片展示
        if (mMlist.get(position).getUrl().size() > 0) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 4);
            viewholderItem.mPingjiaRecyc.setLayoutManager(gridLayoutManager);
            ShowCommentImageAdapter imageShowAdapter = new ShowCommentImageAdapter(mActivity, mMlist.get(position).getUrl());
            viewholderItem.mPingjiaRecyc.setAdapter(imageShowAdapter);
        } else {
            // Clearing the adapter stops a recycled holder from still showing the previous
            // comment's images.
            viewholderItem.mPingjiaRecyc.setAdapter(null);
        }
        //追评
        if (mMlist.get(position).getCommentList().size() > 0) {
            viewholderItem.zhuiping_ll.setVisibility(View.VISIBLE);
            viewholderItem.mZhuiPingjiaren.setText("用户追评");
            long createTime1 = mMlist.get(position).getCommentList().get(0).getCreateTime();
            viewholderItem.mZhuipingTimeTv.setText(HcUtils.getData(createTime1));
            viewholderItem.mZhuipingjiaContent.setText(mMlist.get(position).getCommentList().get(0).getContent());
            //追评图片展示
            if (mMlist.get(position).getCommentList().get(0).getUrl().size() > 0) {
                GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 4);
                viewholderItem.mZhuipingjiaRecyc.setLayoutManager(gridLayoutManager);
                ShowCommentImageAdapter imageShowAdapter = new ShowCommentImageAdapter(mActivity, mMlist.get(position).getCommentList().get(0).getUrl());
                viewholderItem.mZhuipingjiaRecyc.setAdapter(imageShowAdapter);
            } else {
                // Same reason as the main grid: a recycled holder would otherwise keep the earlier
                // follow-up images.
                viewholderItem.mZhuipingjiaRecyc.setAdapter(null);
            }
        } else {
            // Hiding the whole section covers comments without a follow-up. The inner grid keeps
            // its old adapter, but it is not visible.
            viewholderItem.zhuiping_ll.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mMlist.size();
    }

    /**
     * Finds every view of goods_comment_item once, when the holder is created, and keeps the
     * references for later binds.
     */
    class viewholderItem extends RecyclerView.ViewHolder {
        TextView mMallPingjiaren,mPingjiaTv,mPingjiaContent,mPingjiaTime,mZhuiPingjiaren,mZhuipingTimeTv,mZhuipingjiaContent;
        ImageView mPingjiaIv;
        RecyclerView mPingjiaRecyc,mZhuipingjiaRecyc;
        LinearLayout zhuiping_ll;
        viewholderItem(@NonNull View itemView) {
            super(itemView);
            mPingjiaIv = itemView.findViewById(R.id.pingjia_iv);
            mMallPingjiaren = itemView.findViewById(R.id.mall_pingjiaren);
            mPingjiaTime = itemView.findViewById(R.id.pingjia_time);
            mPingjiaTv = itemView.findViewById(R.id.pingjia_tv);
            mPingjiaContent = itemView.findViewById(R.id.pingjia_content);
            mPingjiaRecyc = itemView.findViewById(R.id.pingjia_recyc);
            mZhuiPingjiaren = itemView.findViewById(R.id.zhui_pingjiaren);
            mZhuipingTimeTv = itemView.findViewById(R.id.zhuiping_time_tv);
            mZhuipingjiaContent = itemView.findViewById(R.id.zhuipingjia_content);
            mZhuipingjiaRecyc = itemView.findViewById(R.id.zhuipingjia_recyc);
            zhuiping_ll = itemView.findViewById(R.id.zhuiping_ll);
        }
    }

    public void setOnClickItem(onClickItem onClickItem) {
        mOnClickItem = onClickItem;
    }

    /**
     * The callback takes a type code and a position; setOnClickItem stores it in mOnClickItem.
     */
    public interface onClickItem {
        void onClick(int type, int position);
    }
}
