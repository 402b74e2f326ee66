/* Stand-in for UMeng share and WeChat sign-in (com.umeng.socialize), a service that is not rebuilt:
 * sign-in completes at once as one stand-in WeChat user (a fixed openid and name). */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    public static final String OPENID = "oStandInWeChatUser0000000001";
    public static final String NAME = "微信用户";

    public static UMShareAPI get(Context context) {
        return new UMShareAPI();
    }

    public void setShareConfig(UMShareConfig config) {
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        Map<String, String> user = new HashMap<>();
        user.put("openid", OPENID);
        user.put("name", NAME);
        listener.onComplete(platform, 2, user);
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        listener.onComplete(platform, 1, new HashMap<String, String>());
    }

}
