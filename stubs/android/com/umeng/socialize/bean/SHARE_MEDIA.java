/* Stand-in for UMeng share (com.umeng.socialize), a sharing and sign-in service that is not rebuilt. */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE
}
