/*
 * Lists collected forum posts in a RecyclerView using two layouts: a text-only row when a post has
 * no cover photo, and a row with an image when it has one. Each row can show a checkbox for
 * multi-select. Its state lives in a position-keyed map, mirrored into the post bean's check flag,
 * and getMap exposes that map to the caller. Taps on a row, and on its swipe-menu delete button,
 * are passed by position to the listeners set through setSetOnClick and setonDeletePhotoClickener.
 * Checkbox visibility follows a flag that the two setShowBox methods change, and a change shows
 * when rows are next bound.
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
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.wd.yiyangyun.R;
import com.wd.yiyangyun.bean.CollectForumBean;
import com.wd.yiyangyun.utils.HcUtils;
import com.wd.yiyangyun.utils.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收藏 论坛列表适配器
 */

public class CollectForumListAdapter extends RecyclerView.Adapter {

    /**
     * Used both for inflating layouts and for Glide loads.
     */
    private final Context mContext;
    private final List<CollectForumBean.ResultBean> mForumList;
    private boolean isshowBox = false;


    /**
     * Checked state per adapter position. Keys are positions, not post ids, so an entry describes
     * whichever post sits at that position.
     */
    private Map<Integer, Boolean> map = new HashMap<>();


    /**
     * Stores the list by reference and fills the map for the list's current size.
     */
    public CollectForumListAdapter(Context context, List<CollectForumBean.ResultBean> forumList) {
            mContext = context;
        mForumList = forumList;
        // Runs once here, so only positions 0 to size-1 of the list at construction get an entry.
        initMap();
    }

    /**
     * 初始化map
     */
    public void initMap() {
        // Marks every current position unchecked. Calling it again resets the positions still in
        // range but leaves any keys beyond the current size.
        for (int i = 0; i < mForumList.size(); i++) {
            map.put(i, false);
        }
    }

    /**
     * 控制cb显示隐藏的方法
     */
    public void setShowBox() {
        // Toggles, so two calls restore the starting visibility.
        isshowBox = !isshowBox;
    }

    /**
     * 控制cb显示隐藏的方法
     */
    public void setShowBox2() {
        // Hides the checkboxes whatever the current state is.
        isshowBox = false;
    }

    /**
     * 创建 ViewHolder
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //加载 条目布局文件 返回ViewHolder
        if (viewType == 0) {
            // View type 0 uses item_forum_list; every other value falls through to
            // item_forum_list2.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_forum_list, parent, false);
            viewholderItem viewholderItem = new viewholderItem(view);
            return viewholderItem;
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_forum_list2, parent, false);
        viewholderItem2 viewholderItem2 = new viewholderItem2(view);
        return viewholderItem2;
    }

    /**
     * 绑定数据
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Dispatches on the same cover-photo test that chose the holder type, so the casts below
        // match the holder created for this position.
        switch (getItemViewType(position)) {
            case 0:
                // Any exception while binding is printed, and the rest of this row's binding is
                // skipped; the steps already done stay as set.
                try {
                    final viewholderItem viewholderItem = (viewholderItem) holder;
                    LogUtil.e("-----------------" + mForumList.get(position).getTitle());
                    viewholderItem.mForumTitleTv.setText(mForumList.get(position).getTitle());
                    viewholderItem.mForumContentTv.setText(mForumList.get(position).getContent());

                    // A null or empty poster name clears the text.
                    if (!"".equals(mForumList.get(position).getPosterName())) {
                        viewholderItem.mForumNameTv.setText(mForumList.get(position).getPosterName());
                    } else {
                        viewholderItem.mForumNameTv.setText("");
                    }
                    viewholderItem.mForumTimeTv.setText(HcUtils.getData(mForumList.get(position).getCreateTime()));
                    //item点击事件
                    viewholderItem.forum_ll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // setOnClick is read when the row is tapped, not when it is bound.
                            setOnClick.onClick(position);
                        }
                    });
                    //删除item
                    viewholderItem.item_bingzheng_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The listener receives the bound position, and the swipe menu is
                            // closed after it returns.
                            mDeletePhotoListener.onDeletePhotoClick(position);
                            viewholderItem.swipe_menulayout.quickClose();
                        }
                    });
                    //显示隐藏CheckBox
                    if (isshowBox) {
                        // Every bind sets visibility from isshowBox, so a recycled holder never
                        // keeps another row's visibility.
                        viewholderItem.checkBox.setVisibility(View.VISIBLE);
                    } else {
                        viewholderItem.checkBox.setVisibility(View.GONE);
                    }
                    //CheckBox的状态
                    viewholderItem.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // Records the choice both in the map, which getMap exposes, and in the
                            // post bean.
                            map.put(position, isChecked);
                            mForumList.get(position).setCheck(isChecked);
                        }
                    });
                    // Positions beyond those initMap filled get false here, for example position 4
                    // after a 3-item list grew to 5. Without this, setChecked below would unbox
                    // null and throw.
                    if (map.get(position) == null) {
                        map.put(position, false);
                    }
                    // Called after the new listener is attached, so the callback it fires stores
                    // this position's own value. Otherwise it would write into the position a
                    // recycled holder showed before.
                    viewholderItem.checkBox.setChecked(map.get(position));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Same steps as case 0, plus loading a cover photo into forum_iv.
            case 1:
                try {
                    final viewholderItem2 viewholderItem2 = (viewholderItem2) holder;
                    LogUtil.e("-----------------" + mForumList.get(position).getTitle());
                    viewholderItem2.mForumTitleTv.setText(mForumList.get(position).getTitle());
                    viewholderItem2.mForumContentTv.setText(mForumList.get(position).getContent());

                    if (!"".equals(mForumList.get(position).getPosterName())) {
                        viewholderItem2.mForumNameTv.setText(mForumList.get(position).getPosterName());
                    } else {
                        viewholderItem2.mForumNameTv.setText("");
                    }
                    viewholderItem2.mForumTimeTv.setText(HcUtils.getData(mForumList.get(position).getCreateTime()));

                    // This branch runs only when getItemViewType found at least one cover photo,
                    // so index 0 exists. Only that first photo is shown.
                    String url = mForumList.get(position).getCoverPhoto().get(0);
                    Glide.with(mContext).load(url).into(viewholderItem2.mForum_iv);
                    //item点击事件
                    viewholderItem2.forum_ll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            setOnClick.onClick(position);
                        }
                    });
                    //删除
                    viewholderItem2.item_bingzheng_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mDeletePhotoListener.onDeletePhotoClick(position);
                            viewholderItem2.swipe_menulayout.quickClose();
                        }
                    });
                    //显示隐藏CheckBox
                    if (isshowBox) {
                        viewholderItem2.checkBox.setVisibility(View.VISIBLE);
                    } else {
                        viewholderItem2.checkBox.setVisibility(View.GONE);
                    }
                    //CheckBox的状态
                    viewholderItem2.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            map.put(position, isChecked);
                            mForumList.get(position).setCheck(isChecked);
                        }
                    });
                    if (map.get(position) == null) {
                        map.put(position, false);
                    }
                    viewholderItem2.checkBox.setChecked(map.get(position));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    public Map<Integer, Boolean> getMap() {
        // Returns the live map, not a copy. The caller sees later checkbox changes, and its own
        // edits affect what the rows show.
        return map;
    }

    @Override
    public int getItemCount() {
        // A null list reports no rows.
        return mForumList == null ? 0 : mForumList.size();
    }

    /**
     * 布局：有封面图为1，否则为0
     */
    @Override
    public int getItemViewType(int position) {
        // For example, a post whose cover list is null or [] gets type 0, and one with a single
        // URL gets type 1.
        List<String> fileListBeans = mForumList.get(position).getCoverPhoto();
        if (fileListBeans == null || fileListBeans.size() == 0) {
            return 0;
        }
        return 1;
    }


    /**
     * 自定义条目条目样式
     */
    class viewholderItem extends RecyclerView.ViewHolder {
        /**
         * Holder for the text-only layout; its views are looked up once here.
         */
        TextView mForumTitleTv;
        TextView mForumContentTv;
        TextView mForumNameTv;
        TextView mForumTimeTv;
        Button item_bingzheng_delete;
        SwipeMenuLayout swipe_menulayout;
        CheckBox checkBox;
        LinearLayout forum_ll;

        public viewholderItem(@NonNull View view) {
            super(view);
            mForumTitleTv = view.findViewById(R.id.forum_title_tv);
            mForumContentTv = view.findViewById(R.id.forum_content_tv);
            mForumNameTv = view.findViewById(R.id.forum_name_tv);
            mForumTimeTv = view.findViewById(R.id.forum_time_tv);
            item_bingzheng_delete = view.findViewById(R.id.item_bingzheng_delete);
            swipe_menulayout = view.findViewById(R.id.swipe_menulayout);
            checkBox = view.findViewById(R.id.cb);
            forum_ll = view.findViewById(R.id.forum_ll);
        }
    }

    /**
     * 自定义条目条目样式
     */
    class viewholderItem2 extends RecyclerView.ViewHolder {
        /**
         * Same views as viewholderItem, plus forum_iv for the cover image.
         */
        TextView mForumTitleTv;
        TextView mForumContentTv;
        TextView mForumNameTv;
        TextView mForumTimeTv;
        ImageView mForum_iv;
        Button item_bingzheng_delete;
        SwipeMenuLayout swipe_menulayout;
        CheckBox checkBox;
        LinearLayout forum_ll;

        public viewholderItem2(@NonNull View view) {
            super(view);
            mForumTitleTv = view.findViewById(R.id.forum_title_tv);
            mForumContentTv = view.findViewById(R.id.forum_content_tv);
            mForumNameTv = view.findViewById(R.id.forum_name_tv);
            mForumTimeTv = view.findViewById(R.id.forum_time_tv);
            mForum_iv = view.findViewById(R.id.forum_iv);
            item_bingzheng_delete = view.findViewById(R.id.item_bingzheng_delete);
            swipe_menulayout = view.findViewById(R.id.swipe_menulayout);
            checkBox = view.findViewById(R.id.cb);
            forum_ll = view.findViewById(R.id.forum_ll);
        }
    }


    //删除-----------------------------------------------------------
    public interface onDeletePhotoClickener {
        /**
         * Receives the adapter position of the row whose delete button was tapped.
         */
        void onDeletePhotoClick(int i);
    }


    private onDeletePhotoClickener mDeletePhotoListener;

    /**
     * Stores the delete listener, which is read only when a delete button is tapped.
     */
    public void setonDeletePhotoClickener(onDeletePhotoClickener onDeletePhotoClickener) {
        mDeletePhotoListener = onDeletePhotoClickener;
    }


    //item点击事件-----------------------------------------------------
    public interface setOnClick {
        void onClick(int i);
    }

    /**
     * Called with the row position when forum_ll is tapped.
     */
    CollectForumListAdapter.setOnClick setOnClick;

    public void setSetOnClick(CollectForumListAdapter.setOnClick setOnClick) {
        this.setOnClick = setOnClick;
    }
}
