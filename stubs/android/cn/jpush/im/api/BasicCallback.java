/* Stand-in for the JMessage IM service (cn.jpush.im, JPush's chat SDK), which is not rebuilt: the result callback. */
package cn.jpush.im.api;

public abstract class BasicCallback {

    /** responseCode 0 means success; otherwise responseMessage says why. */
    public abstract void gotResult(int responseCode, String responseMessage);
}
