/*
 * Feeds a RecyclerView with full-screen video items built from the result list of the first
 * VideoListBean, one item per result entry. onCreateViewHolder inflates the item layout and the
 * holder looks up its child views once. onBindViewHolder then fills the cover, counters, title,
 * description, avatar and the collect and like icons, and attaches a click listener to each
 * interactive view. Taps are not handled here: each one goes to the single OnItemClickListener as
 * the item's position plus a code naming the view, so the listener must be set before any tap.
 */
package com.wd.yiyangyun.douyinvideolist;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.wd.yiyangyun.R;
import com.wd.yiyangyun.bean.VideoListBean;
import com.wd.yiyangyun.douyinvideolist.entity.VideoEntity;
import com.wd.yiyangyun.douyinvideolist.wedgit.listvideo.ListVideoView;
import com.wd.yiyangyun.douyinvideolist.wedgit.listvideo.VideoUtils;
import com.wd.yiyangyun.utils.LogUtil;

import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {
    /**
     * Only element 0 is ever read, so the list must hold at least one bean or getItemCount and
     * binding throw IndexOutOfBoundsException.
     */
    private List<VideoListBean> videoListBeans;
    private Context mContext;
    private RecyclerView recyclerView;
    private OnItemClickListener onItemClickListener;
    // Position of the most recently bound item
    private int position;



    /**
     * The caller's list and RecyclerView are kept by reference, not copied, so changes to that
     * list show up here after a notifyDataSetChanged.
     */
    public VideoAdapter(Context context, RecyclerView recyclerView, List<VideoListBean> videoListBeans,int selectPosition) {
        // 1.context
        this.mContext = context;
        // 2.recyclerView
        this.recyclerView = recyclerView;
        // 3.list
        this.videoListBeans = videoListBeans;
    }



    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent but not attached, so the item layout's own layout params are
        // honoured and RecyclerView adds the view itself.
        View v = LayoutInflater.from(mContext).inflate(R.layout.layout_item_video, parent, false);
        return new VideoViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final VideoViewHolder holder, final int position) {
        // 1.获取当前数据
        try {
            this.position = position;
            // Each position indexes straight into the result list of the first bean.
            List<VideoListBean.ResultBean> result = videoListBeans.get(0).getResult();

            // The photo URL becomes the cover image, loaded by the SimpleDraweeView.
            holder.sdvCover.setImageURI(result.get(position).getPhotoUrl());
            LogUtil.e("///////////////////////******" + result.get(position).getClassVideoTitle() );
            // Holders are recycled, so the pause icon is hidden on every bind; otherwise an icon
            // shown for one item would carry over to the next item bound into the same holder.
            holder.pause_iv.setVisibility(View.GONE);
            // Concatenating with an empty string turns the count into text before setText gets it,
            // e.g. a count of 12 shows as "12".
            holder.dianzancount_tv.setText("" + result.get(position).getZan());
            holder.pinglun_count_tv.setText("" + result.get(position).getComment());
            holder.share_count_tv.setText("" + result.get(position).getForwardingQuantity());

            holder.video_title.setText(""+result.get(position).getClassVideoTitle());
            holder.video_content.setText(""+result.get(position).getClassVideoDescript());
            // The avatar is always the same bundled image, cut to a circle by Glide's CircleCrop
            // transform.
            Glide.with(mContext).load(R.mipmap.list_touxiang).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.douyin_touxiang);

            // A flag of 1 shows the star icon and any other value shows the default; both branches
            // load an image so a recycled holder never keeps the previous item's icon.
            if (result.get(position).getCollectFlag() == 1) {
                Glide.with(mContext).load(R.mipmap.icon_xingxing).into(holder.shoucang_iv);
            } else {
                Glide.with(mContext).load(R.mipmap.btn_shoucang_default).into(holder.shoucang_iv);
            }
            // Same rule for likes: 1 selects the highlighted icon, anything else the default.
            if (result.get(position).getZanFlag() == 1) {
                Glide.with(mContext).load(R.mipmap.icon_dianzan_selected).into(holder.dianzan_iv);
            } else {
                Glide.with(mContext).load(R.mipmap.icon_dianzan_default).into(holder.dianzan_iv);
            }


        } catch (Exception e) {
            // Any failure while binding, such as a position past the end of the result list, is
            // only printed; fields after the failing one keep what the holder showed before, and
            // the listeners below are still attached.
            e.printStackTrace();
        }

        // Listeners are set again on every bind, so a recycled holder reports its new position
        // rather than the one it was first bound to.
        holder.videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Every listener reports the position this holder was bound to. Codes sent as
                // the second argument: 0 video view, 1 pause icon, 2 share, 3 collect, 4 like, 5
                // comment, 6 back.
                onItemClickListener.onItemClick(position, 0);
            }
        });
        holder.pause_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(position, 1);
            }
        });

        holder.share_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(position, 2);
            }
        });

        holder.shoucang_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(position, 3);
            }
        });
        holder.dianzan_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(position, 4);
            }
        });
        holder.pinglun_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(position, 5);
            }
        });

        // The back arrow only reports code 6; the adapter itself does nothing further on that tap.
        holder.title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(position, 6);
            }
        });


    }

    private void fitVideoScaleType(final VideoViewHolder holder, VideoEntity videoEntity) {
        int w = recyclerView.getWidth();
        int h = recyclerView.getHeight();

        VideoUtils.ScaleType type = VideoUtils.getImageCropType(new Pair<>(w, h),
                new Pair<>(videoEntity.getWidth(), videoEntity.getHeight()));

        if (type == VideoUtils.ScaleType.CENTER_CROP) {
            holder.sdvCover.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        } else if (type == VideoUtils.ScaleType.FIT_CENTER) {
            holder.sdvCover.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        }
    }

    /**
     * Single callback for every tap in an item: position is the adapter position and postion
     * carries the view code 0 to 6 set in onBindViewHolder.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, int postion);
    }



    /**
     * Replaces any earlier listener; only one is kept.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        // A null result list counts as zero items; a result list of 5 entries gives 5 items.
        return videoListBeans.get(0).getResult() != null ? videoListBeans.get(0).getResult().size() : 0;
    }

    /**
     * No bounds check, so any position outside 0 to getItemCount() - 1 throws.
     */
    public VideoListBean.ResultBean getDataByPosition(int position) {
        return videoListBeans.get(0).getResult().get(position);
    }

    /**
     * Looks up every child view once when the holder is created so binding avoids repeated
     * findViewById calls; each id must exist in layout_item_video with the type it is cast to.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView sdvCover;
        public ImageView star_iv;
        public ImageView pause_iv;
        public ListVideoView videoView;
        private final LinearLayout share_ll;
        public LinearLayout shoucang_ll;
        public LinearLayout dianzan_ll;
        public LinearLayout pinglun_ll;
        public ImageView shoucang_iv;
        public ImageView dianzan_iv;
        public TextView dianzancount_tv;
        public TextView pinglun_count_tv;
        public TextView video_title;
        public TextView video_content;
        public TextView share_count_tv;
        private final ImageView douyin_touxiang;
        private final ImageView title_back;



        public VideoViewHolder(View itemView) {
            super(itemView);
            douyin_touxiang = (ImageView) itemView.findViewById(R.id.douyin_touxiang);

            videoView = (ListVideoView)itemView.findViewById(R.id.videoView);
            sdvCover = (SimpleDraweeView) itemView.findViewById(R.id.sdv_cover);
            star_iv = (ImageView) itemView.findViewById(R.id.star_iv);
            pause_iv = (ImageView) itemView.findViewById(R.id.pause_iv);
            share_ll = (LinearLayout) itemView.findViewById(R.id.share_ll);
            shoucang_ll = (LinearLayout) itemView.findViewById(R.id.shoucang_ll);
            dianzan_ll = (LinearLayout) itemView.findViewById(R.id.dianzan_ll);
            pinglun_ll = (LinearLayout) itemView.findViewById(R.id.pinglun_ll);
            shoucang_iv = (ImageView) itemView.findViewById(R.id.shoucang_iv);
            dianzan_iv = (ImageView) itemView.findViewById(R.id.dianzan_iv);
            dianzancount_tv = (TextView) itemView.findViewById(R.id.dianzancount_tv);
            pinglun_count_tv = (TextView) itemView.findViewById(R.id.pinglun_count_tv);
            video_title = (TextView) itemView.findViewById(R.id.video_title);
            video_content = (TextView)itemView.findViewById(R.id.video_content);
            share_count_tv = (TextView)itemView.findViewById(R.id.share_count_tv);
            title_back = (ImageView)itemView.findViewById(R.id.title_back);
        }
    }
}
