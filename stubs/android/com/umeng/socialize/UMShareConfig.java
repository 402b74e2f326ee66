/* Stand-in for UMeng share (com.umeng.socialize), a sharing and sign-in service that is not rebuilt. */
package com.umeng.socialize;

public class UMShareConfig {

    public void isNeedAuthOnGetUserInfo(boolean need) {
    }
}
