/*
 * Backs a ListView of health news items, reusing convertView with a ViewHolder kept in the view's
 * tag. Each row shows the title, a comment count, a read count and text. An optional first cover
 * image is shown with a margin change on the text. The text is the introduction when isFrom is 0
 * and the content otherwise. A tap on the row layout calls the item listener with the position.
 */
package com.wd.yiyangyun.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.wd.yiyangyun.R;
import com.wd.yiyangyun.bean.HealthExpressBean;

import java.util.List;

public class HealthExpressListAdapter extends BaseAdapter {
    private Context mContext;
    public List<HealthExpressBean.ResultBean> mDatas;
    private OnDeleteClickListener onDeleteClickListener;
    private HealthExpressListAdapter.OnItemClickListener onItemClickListener;
    private Context activity;

    /**
     * mContext is used for inflation and image loading; the activity argument is only stored.
     */
    public HealthExpressListAdapter(Context context, List<HealthExpressBean.ResultBean> data, Context activity){
        mContext = context;
        mDatas = data;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return mDatas == null?0:mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means there is no row to reuse, so a row is inflated, a holder is
        // built and the holder is stored in the tag. Otherwise the tag returns the holder created
        // when that view was first inflated.
        if (convertView == null) {
            // View.inflate with a null parent does not apply the root's layout params against the
            // ListView.
            convertView = View.inflate(mContext, R.layout.item_health_express_list, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Any exception is printed and swallowed. Views set before the failure keep their new
        // values, the rest keep the reused row's values, and the click listener below is still
        // attached.
        try {
            viewHolder.mExpressTitileTv.setText(mDatas.get(position).getName());
            // The count is joined to a fixed suffix; for example, a commentQuantity of 12 gives
            // "12条评论".
            viewHolder.mCommentTv.setText(mDatas.get(position).getCommentQuantity()+"条评论");
            viewHolder.mLiulanTv.setText(mDatas.get(position).getBrowse()+"条已读");
            //大图展示的
            if (mDatas.get(position).getCoverPhoto().size()>0){
                Glide.with(mContext).load(mDatas.get(position).getCoverPhoto().get(0)).into(viewHolder.news_image);
                viewHolder.news_image.setVisibility(View.VISIBLE);
                // The margin is set in both branches, 8 when the image is shown and 30 when it is
                // hidden, so a reused row never keeps the other case's margin. The values are raw
                // pixels.
                LinearLayout.LayoutParams imageLayoutParams = (LinearLayout.LayoutParams)viewHolder.mExpressTv.getLayoutParams();
                imageLayoutParams.leftMargin = 8;
                viewHolder.mExpressTv.setLayoutParams(imageLayoutParams);
            }else{
                viewHolder.news_image.setVisibility(View.GONE);
                LinearLayout.LayoutParams imageLayoutParams = (LinearLayout.LayoutParams)viewHolder.mExpressTv.getLayoutParams();
                imageLayoutParams.leftMargin = 30;
                viewHolder.mExpressTv.setLayoutParams(imageLayoutParams);
            }
            //isFrom为0时显示简介，否则显示正文
            if (mDatas.get(position).getIsFrom() == 0){
                viewHolder.mExpressTv.setText(mDatas.get(position).getIntroduction());
            }else{
                viewHolder.mExpressTv.setText(mDatas.get(position).getContent());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The listener is replaced on every getView and uses the final position parameter of this
        // call.
        viewHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.onItemClick(position);
            }
        });
        return convertView;
    }

    public void setOnItemClickListener(HealthExpressListAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnDeleteClickListener(HealthExpressListAdapter.OnDeleteClickListener onDeleteClickListener) {
    }

    /**
     * Holds the row's views, found once per inflation; it is stored as the convertView tag and
     * read back on reuse.
     */
    class ViewHolder {
        LinearLayout layout;
        TextView mExpressTitileTv,mExpressTv,mCommentTv,mLiulanTv;
        ImageView news_image;
        View view;

        ViewHolder(View view) {
            this.view = view;
            layout = view.findViewById(R.id.layout);
            mExpressTitileTv = view.findViewById(R.id.express_titile_tv);
            mExpressTv = view.findViewById(R.id.express_tv);
            mCommentTv = view.findViewById(R.id.comment_tv);
            mLiulanTv = view.findViewById(R.id.liulan_tv);
            news_image = view.findViewById(R.id.news_image);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnDeleteClickListener {
        void onDeleteClick(int position);
    }
}
