/* Stand-in for the video-call engine (AliRTC, com.alivc.rtc), which is not rebuilt: what joining a channel takes. */
package com.alivc.rtc;

public class AliRtcAuthInfo {

    String appid;
    String conferenceId;
    String userId;
    String nonce;
    long timestamp;
    String token;

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setConferenceId(String conferenceId) {
        this.conferenceId = conferenceId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
