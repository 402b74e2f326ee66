/*
 * Picks how a video frame is scaled inside a list page by comparing the page's and the video's
 * width-to-height ratios.
 */
package com.wd.yiyangyun.douyinvideolist.wedgit.listvideo;

import android.util.Pair;

/**
 * 视频画面在列表页里的缩放方式
 */
public class VideoUtils {

    public enum ScaleType {
        /** 铺满页面，裁掉多出的部分 */
        CENTER_CROP,
        /** 整个画面放进页面，留出边 */
        FIT_CENTER
    }

    /**
     * 页面与视频的宽高比相近（差不到 20%）时铺满裁剪，否则完整显示；任一尺寸未知时完整显示。
     *
     * @param view  页面的宽、高
     * @param video 视频的宽、高
     */
    public static ScaleType getImageCropType(Pair<Integer, Integer> view, Pair<Integer, Integer> video) {
        if (view.first <= 0 || view.second <= 0 || video.first <= 0 || video.second <= 0) {
            return ScaleType.FIT_CENTER;
        }
        float viewRatio = (float) view.first / view.second;
        float videoRatio = (float) video.first / video.second;
        // The gap is measured relative to the page ratio. A 1080x1920 page (0.5625) with a
        // 720x1280 video (0.5625) gives 0, so the frame is cropped; a 1920x1080 video gives about
        // 2.16, so it is fitted.
        return Math.abs(viewRatio - videoRatio) / viewRatio < 0.2f ? ScaleType.CENTER_CROP : ScaleType.FIT_CENTER;
    }
}
