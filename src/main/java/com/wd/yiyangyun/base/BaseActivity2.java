package com.wd.yiyangyun.base;

/**
 * 登录、注册、首页等用的基类，与 BaseActivity 相同
 */
public abstract class BaseActivity2 extends BaseActivity {
}
