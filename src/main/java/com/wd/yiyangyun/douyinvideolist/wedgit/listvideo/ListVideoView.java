/*
 * Keeps two flags alongside the MediaPlayer: mPrepared says the player may be started, and
 * mPlayWhenPrepared records the last start or pause request so that onPrepared can honour it. The
 * Surface is created and torn down by the TextureView callbacks. It is reattached to each player
 * newPlayer creates and after each reset in setVideoPath. Progress runs on a main-looper Handler
 * that reschedules itself only while playing.
 */
package com.wd.yiyangyun.douyinvideolist.wedgit.listvideo;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import com.wd.yiyangyun.okutils.ServerUrl;
import com.wd.yiyangyun.utils.LogUtil;

/**
 * 列表里的视频画面：用 android.media.MediaPlayer 播放，画面画在这个 TextureView 上。
 * setVideoPath（地址经 ServerUrl 换到设置的服务器）后 prepareAsync，准备好就开始播放；start、pause 在准备好之前调用时记下，准备好后照办。
 * 播放中每半秒回调一次进度。
 */
public class ListVideoView extends TextureView implements TextureView.SurfaceTextureListener {

    private static final int PROGRESS_INTERVAL = 500;

    private MediaPlayer mMediaPlayer;
    private Surface mSurface;
    /**
     * True only between onPrepared and the next reset, error or release; start, pause and
     * isPlaying all check it.
     */
    private boolean mPrepared;
    /**
     * The last requested intent: set by prepareAsync and start, and cleared by pause, setVideoPath
     * and stopPlayback.
     */
    private boolean mPlayWhenPrepared;
    private OnVideoProgressListener mProgressListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mProgressTask = new Runnable() {
        @Override
        public void run() {
            if (isPlaying() && mProgressListener != null) {
                int duration = mMediaPlayer.getDuration();
                int position = mMediaPlayer.getCurrentPosition();
                // The fraction is position over duration: 30000 of 120000 ms gives 0.25. A
                // duration of 0 or less reports 0 instead.
                mProgressListener.onProgress(duration > 0 ? (float) position / duration : 0, position);
            }
            // Stops rescheduling once playback pauses or ends; start posts the task again.
            if (isPlaying()) {
                mHandler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public ListVideoView(Context context) {
        this(context, null);
    }

    public ListVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
        newPlayer();
    }

    public interface OnVideoProgressListener {
        /**
         * @param progress    播放进度 0~1
         * @param currentTime 当前位置（毫秒）
         */
        void onProgress(float progress, long currentTime);
    }

    public void setOnVideoProgressUpdateListener(OnVideoProgressListener listener) {
        mProgressListener = listener;
    }

    public MediaPlayer getMediaPlayer() {
        return mMediaPlayer;
    }

    private void newPlayer() {
        mMediaPlayer = new MediaPlayer();
        mPrepared = false;
        // A start or pause issued before preparation finished is applied here: playback starts
        // only if the last request was to play.
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mPrepared = true;
                if (mPlayWhenPrepared) {
                    start();
                }
            }
        });
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                LogUtil.e("视频播放出错：" + what + "," + extra);
                mPrepared = false;
                // Returning true marks the error as handled, so MediaPlayer does not also call an
                // OnCompletionListener. Clearing mPrepared keeps later start calls away from the
                // failed player.
                return true;
            }
        });
        // A player created by release gets the existing surface straight away, because
        // onSurfaceTextureAvailable will not fire again for it.
        if (mSurface != null) {
            mMediaPlayer.setSurface(mSurface);
        }
    }

    /**
     * 换成另一个视频（停下当前的）
     */
    public void setVideoPath(String path) {
        // reset returns the player to its idle state and drops the previous source before the new
        // one is set.
        mMediaPlayer.reset();
        mPrepared = false;
        mPlayWhenPrepared = false;
        if (mSurface != null) {
            mMediaPlayer.setSurface(mSurface);
        }
        try {
            // If this throws, the player stays idle, and a later prepareAsync raises
            // IllegalStateException, which that method logs.
            mMediaPlayer.setDataSource(ServerUrl.map(path));
        } catch (Exception e) {
            LogUtil.e("视频地址无法播放：" + path + " " + e);
        }
    }

    public void setLooping(boolean looping) {
        mMediaPlayer.setLooping(looping);
    }

    /**
     * 异步准备，准备好后开始播放
     */
    public void prepareAsync() {
        mPlayWhenPrepared = true;
        try {
            mMediaPlayer.prepareAsync();
        } catch (IllegalStateException e) {
            LogUtil.e("视频准备失败：" + e);
        }
    }

    public void start() {
        mPlayWhenPrepared = true;
        // Before preparation this only records the request; the isPlaying check keeps a running
        // player from being started again.
        if (mPrepared && !mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
            // Removing the task first keeps a single progress chain even when start is called
            // repeatedly.
            mHandler.removeCallbacks(mProgressTask);
            mHandler.postDelayed(mProgressTask, PROGRESS_INTERVAL);
        }
    }

    public void pause() {
        mPlayWhenPrepared = false;
        if (mPrepared && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    public boolean isPlaying() {
        return mPrepared && mMediaPlayer.isPlaying();
    }

    /**
     * 停止播放，之后需重新 setVideoPath
     */
    public void stopPlayback() {
        mHandler.removeCallbacks(mProgressTask);
        mPlayWhenPrepared = false;
        mPrepared = false;
        mMediaPlayer.reset();
    }

    /**
     * 释放播放器；之后还可再 setVideoPath
     */
    public void release() {
        mHandler.removeCallbacks(mProgressTask);
        mMediaPlayer.release();
        // A new player replaces the released one, so the view stays usable; settings such as
        // looping start over at their defaults.
        newPlayer();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        mSurface = new Surface(surfaceTexture);
        mMediaPlayer.setSurface(mSurface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Detaches the player before releasing the Surface so it stops drawing into it. Returning
        // true lets the TextureView release the SurfaceTexture.
        mMediaPlayer.setSurface(null);
        mSurface.release();
        mSurface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only the progress task stops here; the player itself keeps its state.
        mHandler.removeCallbacks(mProgressTask);
        super.onDetachedFromWindow();
    }
}
