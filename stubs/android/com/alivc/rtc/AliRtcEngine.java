/* Stand-in for the video-call engine (AliRTC, com.alivc.rtc), which is not rebuilt: it sends no audio or video;
 * joining succeeds when the auth info is complete and not expired, and the results come back on the main thread. */
package com.alivc.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AliRtcEngine {

    /** the error of an incomplete or expired auth info */
    public static final int ERR_JOIN_BAD_TOKEN = 0x01020204;

    private static AliRtcEngine sInstance;
    private AliRtcEngineEventListener mListener;
    private String mChannel;

    private AliRtcEngine() {
    }

    public static synchronized AliRtcEngine getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AliRtcEngine();
        }
        return sInstance;
    }

    public void setRtcEngineEventListener(AliRtcEngineEventListener listener) {
        mListener = listener;
    }

    public void joinChannel(AliRtcAuthInfo info, String displayName) {
        boolean ok = notEmpty(info.appid) && notEmpty(info.conferenceId) && notEmpty(info.userId) && notEmpty(info.nonce)
                && notEmpty(info.token) && info.timestamp > System.currentTimeMillis() / 1000;
        mChannel = ok ? info.conferenceId : null;
        final int result = ok ? 0 : ERR_JOIN_BAD_TOKEN;
        post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onJoinChannelResult(result);
                }
            }
        });
    }

    /** the channel joined, or null */
    public String getChannel() {
        return mChannel;
    }

    public void leaveChannel() {
        mChannel = null;
        post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onLeaveChannelResult(0);
                }
            }
        });
    }

    public void destroy() {
        mChannel = null;
        mListener = null;
        sInstance = null;
    }

    private static boolean notEmpty(String s) {
        return s != null && !s.isEmpty();
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
