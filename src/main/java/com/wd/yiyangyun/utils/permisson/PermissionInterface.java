/*
 * Callbacks reporting success or failure of a permission request, keyed by its request code.
 */
package com.wd.yiyangyun.utils.permisson;

public interface PermissionInterface {

    //开启权限成功回调
    public void requestPermissionsSuccess(int requsetCode);

    //开启权限失败回调
    public void requestPermissionsFail(int requsetCode);

}
