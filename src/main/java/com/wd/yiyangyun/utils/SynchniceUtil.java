/*
 * Fetches lookup data (departments, duty titles, mall categories, a doctor's patients, news and
 * video types, and the unread message count) and returns it as parsed beans, blocking the caller
 * until the response arrives. Each public method fills a parameter map and passes it, with a fixed
 * endpoint and a bean class, to request. request runs DoctorNetService.requestString on a new
 * thread, waits for it with join and parses the text with Gson. Any failure in the worker gives
 * null, so callers must check the result.
 */
package com.wd.yiyangyun.utils;

import com.google.gson.Gson;
import com.wd.yiyangyun.okutils.DoctorNetService;

import java.util.Map;

/**
 * 同步请求：在子线程请求并等它结束，返回解析好的 Bean；失败时返回 null
 */
public class SynchniceUtil {

    //一级科室（pid 为 "0"）
    public static com.wd.yiyangyun.bean.KeShiBean requestKeShi(String pid) {
        // First- and second-level departments share one endpoint; only the pid value differs.
        return requestKeShiByPid(pid);
    }

    //二级科室（pid 为一级科室的 id）
    public static com.wd.yiyangyun.bean.KeShiBean requestErJiKeShi(String pid) {
        return requestKeShiByPid(pid);
    }

    private static com.wd.yiyangyun.bean.KeShiBean requestKeShiByPid(String pid) {
        Map<String, Object> map = new java.util.HashMap<>();
        map.put("pid", pid);
        return request("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=getDepartmenListtByPid&data=", map, com.wd.yiyangyun.bean.KeShiBean.class);
    }

    //职称列表
    public static com.wd.yiyangyun.bean.DutyBean requestDuty() {
        // No parameters are put in the map.
        return request("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=selectDuty&data=", new java.util.HashMap<String, Object>(), com.wd.yiyangyun.bean.DutyBean.class);
    }

    //商城分类
    public static com.wd.yiyangyun.bean.MallTypeBean requestMallType() {
        return request("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=getClassificationList&data=", new java.util.HashMap<String, Object>(), com.wd.yiyangyun.bean.MallTypeBean.class);
    }

    //可转诊的患者（医生的患者）
    public static com.wd.yiyangyun.bean.SelectPatient_Bean requestPatient(String doctorId) {
        Map<String, Object> map = new java.util.HashMap<>();
        map.put("doctorId", doctorId);
        return request("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=getRelationList&data=", map, com.wd.yiyangyun.bean.SelectPatient_Bean.class);
    }

    //资讯类型、视频类型
    public static com.wd.yiyangyun.bean.NewsTypeBean requestNewsType() {
        Map<String, Object> map = new java.util.HashMap<>();
        // News and video types share one endpoint and differ only in the "type" value.
        map.put("type", "news");
        return request("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=getDictionariesType&data=", map, com.wd.yiyangyun.bean.NewsTypeBean.class);
    }

    //首页未读消息数量
    public static com.wd.yiyangyun.bean.WeiDuMessageBean requestMessageCount() {
        Map<String, Object> map = new java.util.HashMap<>();
        map.put("userType", 1);
        // The user id comes from stored preferences and is empty before any DoctorId has been
        // saved.
        map.put("userId", com.wd.yiyangyun.app.DoctorBaseAppliction.spUtil.getString("DoctorId", ""));
        return request(com.wd.yiyangyun.app.Constants.MessageCount, map, com.wd.yiyangyun.bean.WeiDuMessageBean.class);
    }

    public static com.wd.yiyangyun.bean.VideoTypeBean requestVideoType() {
        Map<String, Object> map = new java.util.HashMap<>();
        map.put("type", "video");
        return request("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=getDictionariesType&data=", map, com.wd.yiyangyun.bean.VideoTypeBean.class);
    }

    private static <T> T request(final String url, final Map<String, Object> map, final Class<T> beanClass) {
        // A one-element array lets the worker hand back its result, since the anonymous Runnable
        // can only capture effectively final locals.
        final Object[] result = new Object[1];
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A network or parse exception is caught here and leaves result[0] null.
                    result[0] = new Gson().fromJson(DoctorNetService.requestString(url, map), beanClass);
                } catch (Exception e) {
                    LogUtil.e("同步请求失败：" + e.getMessage());
                }
            }
        });
        thread.start();
        try {
            // join makes the caller wait for the worker and makes the worker's write to result[0]
            // visible to this thread.
            thread.join();
        } catch (InterruptedException e) {
            // If the waiting thread is interrupted, the flag is restored and whatever is in
            // result[0], usually null, is returned without waiting further.
            Thread.currentThread().interrupt();
        }
        // cast passes null through unchanged and checks the type otherwise.
        return beanClass.cast(result[0]);
    }
}
