/* Stand-in for the JMessage IM service (cn.jpush.im): an account (user name, app key, avatar file path). */
package cn.jpush.im.android.api.model;

public class UserInfo {

    private final String userName;
    private final String appKey;
    String password;
    String avatar;

    UserInfo(String userName, String appKey) {
        this.userName = userName;
        this.appKey = appKey;
    }

    public String getUserName() {
        return userName;
    }

    public String getAppKey() {
        return appKey;
    }

    /** The path of the avatar file last uploaded, or null. */
    public String getAvatar() {
        return avatar;
    }
}
