package com.wd.yiyangyun.okutils;

import com.google.gson.Gson;
import com.wd.yiyangyun.bean.AboutUS_Bean;
import com.wd.yiyangyun.bean.BangZhuZhongXinInfo_Bean;
import com.wd.yiyangyun.bean.BangZhuZhongXin_Bean;
import com.wd.yiyangyun.bean.CodeMsgBean;
import com.wd.yiyangyun.bean.ForGetPassWordMessageCode_Bean;
import com.wd.yiyangyun.bean.YeWuSetting_Bean;
import com.wd.yiyangyun.bean.YiJianFanKuiList_Bean;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 接口请求：参数 map 以 JSON 放在 data= 之后，返回的 JSON 解析成调用者要的 Bean，回调在主线程。
 */
public class DoctorNetService {

    private static final OkHttpClient client = new OkHttpClient();
    private static final Gson gson = new Gson();

    /**
     * 同步请求，返回服务器的原始字符串
     */
    public static String requestString(String url, Map<String, Object> map) throws IOException {
        String data = map == null ? "" : URLEncoder.encode(gson.toJson(map), "UTF-8");
        Request request = new Request.Builder().url(ServerUrl.map(url) + data).build();
        Response response = client.newCall(request).execute();
        try {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + url);
            }
            return response.body().string();
        } finally {
            response.close();
        }
    }

    private static void request(final String url, final Map<String, Object> map, final Class<?> beanClass, final NetWorkRequestInterface callback) {
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                try {
                    String json = requestString(url, map);
                    subscriber.onNext(beanClass == String.class ? json : gson.fromJson(json, beanClass));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onError(e);
                    }

                    @Override
                    public void onNext(Object o) {
                        callback.onNext(o);
                    }
                });
    }

    //通用：code、msg
    public static void requestCodeMsg(String url, Map<String, Object> map, NetWorkRequestInterface callback) {
        request(url, map, CodeMsgBean.class, callback);
    }

    //关于我们、隐私政策
    public static void requestABOUTS(String url, Map<String, Object> map, NetWorkRequestInterface callback) {
        request(url, map, AboutUS_Bean.class, callback);
    }

    //帮助中心
    public static void requestBangZhuZhongXin(String url, Map<String, Object> map, NetWorkRequestInterface callback) {
        request(url, map, BangZhuZhongXin_Bean.class, callback);
    }

    public static void requestBangZhuZhongXinInfo(String url, Map<String, Object> map, NetWorkRequestInterface callback) {
        request(url, map, BangZhuZhongXinInfo_Bean.class, callback);
    }

    //忘记密码
    public static void requestFORGETPASSWORD(String url, Map<String, Object> map, NetWorkRequestInterface callback) {
        request(url, map, YeWuSetting_Bean.class, callback);
    }

    public static void requestForGetPassWordMessageCode(String url, Map<String, Object> map, NetWorkRequestInterface callback) {
        request(url, map, ForGetPassWordMessageCode_Bean.class, callback);
    }

    public static void requestRegisterYanZhengCode(String url, Map<String, Object> map, NetWorkRequestInterface callback) {
        request(url, map, ForGetPassWordMessageCode_Bean.class, callback);
    }

    //修改密码、手机号
    public static void requestUpdatePassWord(String url, Map<String, Object> map, NetWorkRequestInterface callback) {
        request(url, map, YeWuSetting_Bean.class, callback);
    }

    public static void requestYuanYouMobile(String url, Map<String, Object> map, NetWorkRequestInterface callback) {
        request(url, map, YeWuSetting_Bean.class, callback);
    }

    public static void requestUpdateMobile(String url, Map<String, Object> map, NetWorkRequestInterface callback) {
        request(url, map, YeWuSetting_Bean.class, callback);
    }

    //意见反馈
    public static void requestYIJIANFANKUI(String url, Map<String, Object> map, NetWorkRequestInterface callback) {
        request(url, map, YeWuSetting_Bean.class, callback);
    }

    public static void requestYiJianFanKuiList(String url, Map<String, Object> map, NetWorkRequestInterface callback) {
        request(url, map, YiJianFanKuiList_Bean.class, callback);
    }
}
