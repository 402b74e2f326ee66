package com.wd.yiyangyun.utils;

import com.google.gson.Gson;
import com.wd.yiyangyun.okutils.DoctorNetService;

import java.util.Map;

/**
 * 同步请求：在子线程请求并等它结束，返回解析好的 Bean；失败时返回 null
 */
public class SynchniceUtil {

    private static <T> T request(final String url, final Map<String, Object> map, final Class<T> beanClass) {
        final Object[] result = new Object[1];
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    result[0] = new Gson().fromJson(DoctorNetService.requestString(url, map), beanClass);
                } catch (Exception e) {
                    LogUtil.e("同步请求失败：" + e.getMessage());
                }
            }
        });
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return beanClass.cast(result[0]);
    }
}
