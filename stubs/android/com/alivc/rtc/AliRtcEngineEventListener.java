/* Stand-in for the video-call engine (AliRTC, com.alivc.rtc): the engine's results, on the main thread. */
package com.alivc.rtc;

public abstract class AliRtcEngineEventListener {

    /** 0 when the channel was joined */
    public void onJoinChannelResult(int result) {
    }

    public void onLeaveChannelResult(int result) {
    }
}
