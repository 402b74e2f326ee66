/*
 * Supplies ViewPager pages built from the result list of the first VideoListBean, one page per
 * entry. instantiateItem inflates a fresh item layout for each page, fills only its title, adds it
 * to the container and returns the view itself as the page key. destroyItem removes that view
 * again, and isViewFromObject matches page and key by identity. setShowBox updates the selected
 * position after construction.
 */
package com.wd.yiyangyun.douyinvideolist;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wd.yiyangyun.R;
import com.wd.yiyangyun.bean.VideoListBean;
import com.wd.yiyangyun.utils.LogUtil;

import java.util.List;

public class VideoAdapter2 extends PagerAdapter {
    private List<VideoListBean> videoListBeans;
    private OnItemClickListener onItemClickListener;

    private int selectPosition;

    public VideoAdapter2(List<VideoListBean> videoListBeans, int selectPosition) {
        this.videoListBeans = videoListBeans;
        this.selectPosition = selectPosition;
    }

    public void setShowBox(int selectPosition) {
        this.selectPosition = selectPosition;
        LogUtil.e("///////////////////////******" +selectPosition );
    }

    @Override
    public int getCount() {
        // A null result list counts as zero pages.
        return videoListBeans.get(0).getResult() != null ? videoListBeans.get(0).getResult().size() : 0;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Inflated without a parent, so the root's layout attributes are dropped and the page
        // takes the layout params the container gives it when it is added.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_item_video, null);
        // Each page gets its index as view id, e.g. page 2 gets id 2.
        view.setId(position);

        List<VideoListBean.ResultBean> result = videoListBeans.get(0).getResult();

        TextView tvName = (TextView) view.findViewById(R.id.video_title);
        LogUtil.e("-----------------"+result.get(position).getClassVideoTitle());
        tvName.setText(""+result.get(position).getClassVideoTitle());
        container.addView(view);
        // The returned view is the key later passed to isViewFromObject and destroyItem.
        return view;
    }

    public VideoListBean.ResultBean getDataByPosition(int position) {
        return videoListBeans.get(0).getResult().get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public interface OnItemClickListener {
        void onItemClick(int position, int clickType);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


}
