/*
 * Lists forum posts in two row layouts, chosen by whether a post has cover photos, with a
 * swipe-out delete button and an optional checkbox mode for multi-selection. getItemViewType picks
 * type 1 (item_forum_list2, with an image) or type 0 (item_forum_list), and onBindViewHolder fills
 * the matching holder. Checked state lives in a map keyed by position and is also copied into each
 * post bean through setCheck; the host reads it with getMap. The host switches checkbox visibility
 * with setShowBox or setShowBox2 and then refreshes the list. It must set both the click and the
 * delete listeners before rows are tapped, because the handlers call them without a null check.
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
import com.wd.yiyangyun.bean.ForumBean;
import com.wd.yiyangyun.utils.HcUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MineAddForumListAdapter extends RecyclerView.Adapter {
    private final Context mContext;
    private final List<ForumBean.ResultBean> mForumList;
    /**
     * Row-tap callback. It is package-private and is set through setSetOnClick.
     */
    setOnClick setOnClick;
    private onDeletePhotoClickener mDeletePhotoListener;
    /**
     * Whether rows show their selection checkbox. It is read only when a row is bound.
     */
    private boolean isshowBox = false;
    /**
     * Selection state by adapter position: for example {0:false, 1:true} means only the second row
     * is ticked. Keys follow positions, not posts, so after the list changes a stored value
     * applies to whichever post now sits at that position.
     */
    private Map<Integer, Boolean> map = new HashMap<>();

    public MineAddForumListAdapter(Context context, List<ForumBean.ResultBean> forumList) {
        this.mContext = context;
        this.mForumList = forumList;
        initMap();//初始化数据
    }

    //编辑页，时，刷新的集合数据
    public void initMap() {
        // Sets every current position to unchecked; entries for positions beyond the list's
        // current size stay as they were. For example, a list of 3 gives {0:false, 1:false,
        // 2:false}.
        for (int i = 0; i < mForumList.size(); i++) {
            map.put(i, false);
        }
    }

    //显示隐藏
    public void setShowBox() {
        // Flips checkbox mode. Nothing is redrawn here, so bound rows change only after the caller
        // notifies the adapter.
        isshowBox = !isshowBox;
    }

    //显示隐藏
    public void setShowBox2() {
        // Forces checkbox mode off. As with setShowBox, rows update only after the caller
        // refreshes the adapter.
        isshowBox = false;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // viewType comes from getItemViewType, where 0 means the post has no cover photo.
        if (viewType == 0) {
            //无封面图片
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_forum_list, parent, false);
            viewholderItem viewholderItem = new viewholderItem(view);

            return viewholderItem;
        } else { //有封面图片
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_forum_list2, parent, false);
            viewholderItem2 viewholderItem = new viewholderItem2(view);
            return viewholderItem;
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Each case is wrapped in try/catch, so a bad entry leaves the row partly bound instead
        // of crashing the list.
        switch (getItemViewType(position)) {
            case 0:
                try {
                    final viewholderItem viewholderItem = (viewholderItem) holder;
                    viewholderItem.mForumTitleTv.setText(mForumList.get(position).getTitle());
                    viewholderItem.mForumContentTv.setText(mForumList.get(position).getContent());
                    // An empty name clears the view, so a recycled row doesn't keep the previous
                    // post's name.
                    if (!"".equals(mForumList.get(position).getPosterName())) {
                        viewholderItem.mForumNameTv.setText(mForumList.get(position).getPosterName());
                    } else {
                        viewholderItem.mForumNameTv.setText("");
                    }
                    // HcUtils.getData formats the post's creation time for display.
                    viewholderItem.mForumTimeTv.setText(HcUtils.getData(mForumList.get(position).getCreateTime()));
                    viewholderItem.forum_ll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            setOnClick.onClick(position);
                        }
                    });
                    //删除按钮
                    viewholderItem.item_bingzheng_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The host receives the position and does the actual removal. The
                            // row's swipe menu is then collapsed.
                            mDeletePhotoListener.onDeletePhotoClick(position);
                            viewholderItem.swipe_menulayout.quickClose();
                        }
                    });
                    if (isshowBox) viewholderItem.checkBox.setVisibility(View.VISIBLE);
                    else viewholderItem.checkBox.setVisibility(View.GONE);
                    //可以直接在CompoundButton.OnCheckedChangeListener复写方法里监听点击and选中图片的改变
                    viewholderItem.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            //根据点击暂时更新map，mdata数据
                            map.put(position, isChecked);
                            // Copies the choice into the post bean, so selection can be read from
                            // either the map or the list.
                            mForumList.get(position).setCheck(isChecked);
                        }
                    });
                    //获取map值，赋值给选择按钮
                    if (map.get(position) == null) {
                        map.put(position, false);
                    }
                    // setChecked may fire the listener just attached, which writes the same value
                    // back, so the map and the bean stay in agreement.
                    viewholderItem.checkBox.setChecked(map.get(position));

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 1:

                try {
                    final viewholderItem2 viewholderItem2 = (MineAddForumListAdapter.viewholderItem2) holder;
                    viewholderItem2.mForumTitleTv.setText(mForumList.get(position).getTitle());
                    viewholderItem2.mForumContentTv.setText(mForumList.get(position).getContent());
                    if (!"".equals(mForumList.get(position).getPosterName())) {
                        viewholderItem2.mForumNameTv.setText(mForumList.get(position).getPosterName());
                    } else {
                        viewholderItem2.mForumNameTv.setText("");
                    }
                    viewholderItem2.mForumTimeTv.setText(HcUtils.getData(mForumList.get(position).getCreateTime()));

                    // Only the first cover URL is shown. getItemViewType returns 1 only for a
                    // non-empty cover list, so index 0 exists here.
                    String url = mForumList.get(position).getCoverPhoto().get(0);//取第一张封面图
                    Glide.with(mContext).load(url).into(viewholderItem2.mForum_iv);//加载封面图
                    viewholderItem2.forum_ll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            setOnClick.onClick(position);
                        }
                    });

                    //删除按钮
                    viewholderItem2.item_bingzheng_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mDeletePhotoListener.onDeletePhotoClick(position);
                            viewholderItem2.swipe_menulayout.quickClose();
                        }
                    });

                    // Same visibility rule as the no-cover layout, so both row types follow the
                    // current checkbox mode.
                    if (isshowBox) viewholderItem2.checkBox.setVisibility(View.VISIBLE);
                    else viewholderItem2.checkBox.setVisibility(View.GONE);

                    //可以直接在CompoundButton.OnCheckedChangeListener复写方法里监听点击and选中图片的改变
                    viewholderItem2.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            //根据点击暂时更新map，mdata数据
                            map.put(position, isChecked);
                            mForumList.get(position).setCheck(isChecked);
                        }
                    });
                    //获取map值，赋值给选择按钮
                    if (map.get(position) == null) {
                        map.put(position, false);
                    }
                    viewholderItem2.checkBox.setChecked(map.get(position));

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows.
        return mForumList == null ? 0 : mForumList.size();
    }

    @Override
    public int getItemViewType(int position) {

        // A post with coverPhoto ["a.jpg"] returns 1. A null or empty list returns 0.
        List<String> fileListBeans = mForumList.get(position).getCoverPhoto();
        if (fileListBeans != null && fileListBeans.size() != 0) {
            return 1;
        } else {
            return 0;
        }
    }

    //得到选中的map
    public Map<Integer, Boolean> getMap() {
        // Returns the adapter's own map, not a copy. Changes made by the caller affect what rows
        // show on their next bind.
        return map;
    }

    //APdater保存一个监听对象，然后暴露一个设置接口方法，在activity中设置监听
    public interface onDeletePhotoClickener {
        /**
         * Delete callback that receives the bound position of the row whose delete button was
         * pressed.
         */
        public abstract void onDeletePhotoClick(int position);
    }

    //然后暴露一个设置接口方法，在activity中设置监听
    public void setonDeletePhotoClickener(onDeletePhotoClickener onDeletePhotoClickener) {
        this.mDeletePhotoListener = onDeletePhotoClickener;
    }

    //设置监听Adapter
    public interface setOnClick {
        void onClick(int position);
    }

    public void setSetOnClick(MineAddForumListAdapter.setOnClick setOnClick) {
        this.setOnClick = setOnClick;
    }

    /**
     * Holder for posts without a cover image. Its views are found once, when the holder is
     * created.
     */
    class viewholderItem extends RecyclerView.ViewHolder {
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

            item_bingzheng_delete = (Button) view.findViewById(R.id.item_bingzheng_delete);
            swipe_menulayout = (SwipeMenuLayout) view.findViewById(R.id.swipe_menulayout);
            checkBox = (CheckBox) view.findViewById(R.id.cb);
            forum_ll = (LinearLayout) view.findViewById(R.id.forum_ll);
        }
    }

    /**
     * Holder for posts with a cover. It has the same views plus the cover ImageView.
     */
    class viewholderItem2 extends RecyclerView.ViewHolder {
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

            item_bingzheng_delete = (Button) view.findViewById(R.id.item_bingzheng_delete);
            swipe_menulayout = (SwipeMenuLayout) view.findViewById(R.id.swipe_menulayout);
            checkBox = (CheckBox) view.findViewById(R.id.cb);
            forum_ll = (LinearLayout) view.findViewById(R.id.forum_ll);
        }
    }
}
