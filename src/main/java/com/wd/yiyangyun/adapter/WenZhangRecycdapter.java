/*
 * Lists collected articles in a RecyclerView. Each row has a title, the introduction or content,
 * the first cover photo, a checkbox for edit mode and a delete button. Selection is held twice: a
 * map from position to Boolean and each bean's check flag, both written by the checkbox listener.
 * setShowBox toggles edit mode and setShowBox2 turns it off; neither notifies the adapter, so the
 * caller must refresh the list to show the change. Row click, long click and delete go to optional
 * listeners with the position captured at bind time.
 */
package com.wd.yiyangyun.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.wd.yiyangyun.R;
import com.wd.yiyangyun.bean.HealthExpressBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收藏的文章：标题、简介、封面；左滑删除；编辑时每行一个勾选框（选中状态按位置记在 map 里，并写回文章的 check）
 */
public class WenZhangRecycdapter extends RecyclerView.Adapter<WenZhangRecycdapter.ViewHolder> {

    private final Context mContext;
    private final List<HealthExpressBean.ResultBean> mDatas;
    private RecyclerViewOnItemClickListener onItemClickListener;
    private OnDeleteClickListener onDeleteClickListener;
    /**
     * True while the checkboxes are shown; read on every bind.
     */
    private boolean isshowBox = false;
    /**
     * Keyed by list position, so after items are removed or reordered the keys no longer follow
     * the same articles until initMap or the caller resets them.
     */
    private final Map<Integer, Boolean> map = new HashMap<>();

    public WenZhangRecycdapter(Context context, List<HealthExpressBean.ResultBean> list) {
        this.mContext = context;
        this.mDatas = list;
        initMap();
    }

    /**
     * Sets index 0 to size-1 to false and leaves any larger keys as they are. It runs from the
     * constructor and can be called again to clear the selection.
     */
    public void initMap() {
        for (int i = 0; i < mDatas.size(); i++) {
            map.put(i, false);
        }
    }

    public void setShowBox() {
        isshowBox = !isshowBox;
    }

    public void setShowBox2() {
        isshowBox = false;
    }

    /**
     * Returns the live map, not a copy; changes made through it show on the checkboxes at the next
     * bind.
     */
    public Map<Integer, Boolean> getMap() {
        return map;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_wenzhang_collect, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        HealthExpressBean.ResultBean bean = mDatas.get(position);
        holder.title_tv.setText(bean.getName());
        // isFrom 0 shows the introduction; any other value shows the full content.
        holder.content_tv.setText(bean.getIsFrom() == 0 ? bean.getIntroduction() : bean.getContent());
        // A null or empty cover list hides the image; visibility is set both ways because holders
        // are reused.
        if (bean.getCoverPhoto() != null && bean.getCoverPhoto().size() > 0) {
            holder.image_iv.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(bean.getCoverPhoto().get(0)).into(holder.image_iv);
        } else {
            holder.image_iv.setVisibility(View.GONE);
        }
        holder.checkBox.setVisibility(isshowBox ? View.VISIBLE : View.GONE);
        // The new listener is attached before setChecked below. setChecked therefore fires this
        // position's listener, which writes the same map value back and syncs the bean's check
        // flag. In the other order, the previous row's listener would write this row's state into
        // that row's entry.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                map.put(position, isChecked);
                mDatas.get(position).setCheck(isChecked);
            }
        });
        // Fills positions missing from the map, such as items added after construction, so
        // unboxing map.get below cannot throw.
        if (map.get(position) == null) {
            map.put(position, false);
        }
        holder.checkBox.setChecked(map.get(position));
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClickListener(v, position);
                }
            }
        });
        holder.layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The long click is consumed only when a listener exists and returns true; the
                // third argument is always passed as false.
                return onItemClickListener != null && onItemClickListener.onItemLongClickListener(v, position, false);
            }
        });
        holder.item_bingzheng_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete listener is optional; without it, the button does nothing.
                if (onDeleteClickListener != null) {
                    onDeleteClickListener.onDeleteClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mDatas == null ? 0 : mDatas.size();
    }

    public void setOnDeleteClickListener(OnDeleteClickListener onDeleteClickListener) {
        this.onDeleteClickListener = onDeleteClickListener;
    }

    public void setRecyclerViewOnItemClickListener(RecyclerViewOnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface OnDeleteClickListener {
        void onDeleteClick(int position);
    }

    public interface RecyclerViewOnItemClickListener {
        void onItemClickListener(View view, int position);

        boolean onItemLongClickListener(View view, int position, boolean isLongClick);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layout;
        CheckBox checkBox;
        TextView title_tv;
        TextView content_tv;
        ImageView image_iv;
        Button item_bingzheng_delete;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            layout = (LinearLayout) itemView.findViewById(R.id.layout);
            checkBox = (CheckBox) itemView.findViewById(R.id.cb);
            title_tv = (TextView) itemView.findViewById(R.id.express_titile_tv);
            content_tv = (TextView) itemView.findViewById(R.id.express_tv);
            image_iv = (ImageView) itemView.findViewById(R.id.news_image);
            item_bingzheng_delete = (Button) itemView.findViewById(R.id.item_bingzheng_delete);
        }
    }
}
