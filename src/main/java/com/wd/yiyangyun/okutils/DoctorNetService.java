/*
 * Routes server calls through one private request method. The parameter map becomes JSON, is
 * URL-encoded and appended to the given URL, and the call runs on a single background thread. Gson
 * then parses the reply body into the bean class that each public wrapper names. On success the
 * caller's NetWorkRequestInterface.onNext receives, on the Android main thread, a plain Object
 * that must be cast to that class. Network failures, non-2xx replies and parse errors reach
 * onError on that same thread instead. The wrappers differ only in their bean class and, for a
 * few, in how the URL is built.
 */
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
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 接口请求：参数 map 以 JSON 放在 data= 之后，返回的 JSON 解析成调用者要的 Bean，回调在主线程。
 */
public class DoctorNetService {

    /**
     * One client is shared by every call, so OkHttp's connection pool and dispatcher are reused
     * rather than built for each request.
     */
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * The same Gson turns the parameter map into query JSON and turns replies into beans.
     */
    private static final Gson gson = new Gson();
    /*请求依次发出，回调按请求的顺序到达*/
    private static final Scheduler REQUESTS = Schedulers.from(Executors.newSingleThreadExecutor());

    /**
     * 同步请求，返回服务器的原始字符串
     */
    public static String requestString(String url, Map<String, Object> map) throws IOException {
        // For example, {pageNo=1} becomes {"pageNo":1} and then %7B%22pageNo%22%3A1%7D, appended
        // straight after the caller's URL. A null map appends nothing, so the URL must then
        // already carry every parameter.
        String data = map == null ? "" : URLEncoder.encode(gson.toJson(map), "UTF-8");
        // The caller's URL first goes through ServerUrl.map, and the encoded data is appended to
        // what it returns.
        Request request = new Request.Builder().url(ServerUrl.map(url) + data).build();
        // execute() blocks until the reply arrives, so on Android this must not run on the main
        // thread; request calls it only on the REQUESTS thread.
        Response response = client.newCall(request).execute();
        try {
            // Any status outside 200-299 becomes an IOException naming the code and the caller's
            // URL, which request passes on to onError.
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + url);
            }
            // The whole body is read into one String; the finally block closes the response on
            // every path, including the throw above.
            return response.body().string();
        } finally {
            response.close();
        }
    }

    /**
     * Passing String.class skips Gson and delivers the raw reply text.
     */
    private static void request(final String url, final Map<String, Object> map, final Class<?> beanClass, final NetWorkRequestInterface callback) {
        // Nothing runs until subscribe at the end. The work then starts on REQUESTS and results
        // switch to the main thread, so callers may touch views in their callbacks.
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                // Everything thrown here goes to onError, whether it comes from the network, the
                // HTTP status or Gson parsing, so onNext is never reached for a failed call.
                try {
                    String json = requestString(url, map);
                    subscriber.onNext(beanClass == String.class ? json : gson.fromJson(json, beanClass));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        })
                .subscribeOn(REQUESTS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Runs on the main thread because of observeOn.
                        callback.onError(e);
                    }

                    @Override
                    public void onNext(Object o) {
                        // The Object is a bean of the wrapper's class, or a String for
                        // String.class. Callers cast it themselves, and a wrong cast fails on the
                        // main thread.
                        callback.onNext(o);
                    }
                });
    }

    //关注的医生、全部医生、医生主页
    public static void requestGuanZhuDoctorList(String url, Map<String, Object> map, NetWorkRequestInterface callback) { request(url, map, com.wd.yiyangyun.bean.GuanZhuDoctor_Bean.class, callback); }
    /**
     * Unfollow and requestGuanZhuDoctor both parse into YeWuSetting_Bean, so their replies are
     * read the same way.
     */
    public static void requestQuXiaoGuanZhuDoctorList(String url, Map<String, Object> map, NetWorkRequestInterface callback) { request(url, map, YeWuSetting_Bean.class, callback); }
    /**
     * Wrappers fix only the bean class; the full URL, including its act parameter and trailing
     * data=, comes from the caller.
     */
    public static void requestAllDoctorList(String url, Map<String, Object> map, NetWorkRequestInterface callback) { request(url, map, com.wd.yiyangyun.bean.AllDoctorList_Bean.class, callback); }
    /**
     * If the reply is not JSON that Gson can map onto DoctorInFo_Bean, Gson throws and the caller
     * gets onError rather than onNext.
     */
    public static void requestDoctorInFo(String url, Map<String, Object> map, NetWorkRequestInterface callback) { request(url, map, com.wd.yiyangyun.bean.DoctorInFo_Bean.class, callback); }
    public static void requestGuanZhuDoctor(String url, Map<String, Object> map, NetWorkRequestInterface callback) { request(url, map, YeWuSetting_Bean.class, callback); }

    //首页、我的：患者数量、全部日程、极光注册、个人信息
    public static void requestPatientNum(String url, Map<String, Object> map, NetWorkRequestInterface callback) { request(url, map, com.wd.yiyangyun.bean.PatientNumBean.class, callback); }
    public static void requestAllRiCheng(String url, Map<String, Object> map, NetWorkRequestInterface callback) { request(url, map, com.wd.yiyangyun.bean.AllRiCheng_Bean.class, callback); }
    public static void requestRegisterJiGuang(String url, Map<String, Object> map, NetWorkRequestInterface callback) { request(url, map, com.wd.yiyangyun.bean.RegisterJiGuang_Bean.class, callback); }
    /**
     * User info parses into Login_Bean, the same class the password and WeChat login calls at the
     * end use.
     */
    public static void requestUserInfo(String url, Map<String, Object> map, NetWorkRequestInterface callback) { request(url, map, com.wd.yiyangyun.bean.Login_Bean.class, callback); }

    //医生资料、评价、日程、出诊、执业地点、执业成就、业务设置与价格、系统消息
    public static void requestUpdateDoctorInfo(String url, Map<String, Object> map, NetWorkRequestInterface callback) { request(url, map, YeWuSetting_Bean.class, callback); }
    public static void requestDoctorAllPingJia(String url, Map<String, Object> map, NetWorkRequestInterface callback) { request(url, map, com.wd.yiyangyun.bean.DoctorAllPingJia_Bean.class, callback); }
    public static void requestDoctorRiChengList(String url, Map<String, Object> map, NetWorkRequestInterface callback) { request(url, map, com.wd.yiyangyun.bean.DoctorRiCheng_Bean.class, callback); }
    /**
     * Adding, updating and deleting a schedule entry all use YeWuSetting_Bean; only the act in the
     * caller's URL tells them apart.
     */
    public static void requestDoctorAddRiCheng(String url, Map<String, Object> map, NetWorkRequestInterface callback) { request(url, map, YeWuSetting_Bean.class, callback); }
    public static void requestUpdateRiCheng(String url, Map<String, Object> map, NetWorkRequestInterface callback) { request(url, map, YeWuSetting_Bean.class, callback); }
    public static void requestDoctorDeleteRiCheng(String url, Map<String, Object> map, NetWorkRequestInterface callback) { request(url, map, YeWuSetting_Bean.class, callback); }
    public static void requestDoctorChuZhenMessage(String url, Map<String, Object> map, NetWorkRequestInterface callback) { request(url, map, com.wd.yiyangyun.bean.DoctorChuZhenMessage_Bean.class, callback); }
    /**
     * Unlike the read just above, which parses into DoctorChuZhenMessage_Bean, the update replies
     * as YeWuSetting_Bean.
     */
    public static void requestUpdateDoctorChuZhenMessage(String url, Map<String, Object> map, NetWorkRequestInterface callback) { request(url, map, YeWuSetting_Bean.class, callback); }
    public static void requestZhiYeAdress(String url, Map<String, Object> map, NetWorkRequestInterface callback) { request(url, map, com.wd.yiyangyun.bean.ZhiYeAdressBean.class, callback); }
    public static void requestDoctorChengJiu(String url, Map<String, Object> map, NetWorkRequestInterface callback) { request(url, map, com.wd.yiyangyun.bean.DoctorChengJiu_Bean.class, callback); }
    public static void requestDoctorYeWuSetting(String url, Map<String, Object> map, NetWorkRequestInterface callback) { request(url, map, com.wd.yiyangyun.bean.DoctorYeWuSetting_Bean.class, callback); }
    /**
     * requestDoctorOpenYeWu reuses YeWuSetting_Bean, a different class from the
     * DoctorYeWuSetting_Bean of the read above.
     */
    public static void requestDoctorOpenYeWu(String url, Map<String, Object> map, NetWorkRequestInterface callback) { request(url, map, YeWuSetting_Bean.class, callback); }
    public static void requestPrice(String url, Map<String, Object> map, NetWorkRequestInterface callback) { request(url, map, com.wd.yiyangyun.bean.GetPriceBean.class, callback); }
    public static void requestWeiDuMessage(String url, Map<String, Object> map, NetWorkRequestInterface callback) { request(url, map, com.wd.yiyangyun.bean.WeiDuMessage_Bean.class, callback); }
    public static void requestMessageInfo(String url, Map<String, Object> map, NetWorkRequestInterface callback) { request(url, map, com.wd.yiyangyun.bean.MessageInfo_Bean.class, callback); }

    //钱包：海康币、充值、提现、银行卡
    public static void requestHuoQuHaiKangBi(String url, Map<String, Object> map, NetWorkRequestInterface callback) { request(url, map, com.wd.yiyangyun.bean.HuoQuHaiKangBi_Bean.class, callback); }
    public static void requestZhiChuMingXi(String url, Map<String, Object> map, NetWorkRequestInterface callback) { request(url, map, com.wd.yiyangyun.bean.ZhiChuMingXi_Bean.class, callback); }
    public static void requestTiXianOrChongZhiCanShu(String url, Map<String, Object> map, NetWorkRequestInterface callback) { request(url, map, com.wd.yiyangyun.bean.TiXianOrChongZhiCanShu_Bean.class, callback); }
    public static void requestAddDingDan(String url, Map<String, Object> map, NetWorkRequestInterface callback) { request(url, map, com.wd.yiyangyun.bean.ADDDingDan_Bean.class, callback); }
    public static void requestYuZhiFuId(String url, Map<String, Object> map, NetWorkRequestInterface callback) { request(url, map, com.wd.yiyangyun.bean.PayBean.class, callback); }
    /**
     * These two WeChat calls share YeWuSetting_Bean with the bank-card binding, default and delete
     * calls below.
     */
    public static void requestMobildeBingDingWeChat(String url, Map<String, Object> map, NetWorkRequestInterface callback) { request(url, map, YeWuSetting_Bean.class, callback); }
    public static void requestTiXianWeChat(String url, Map<String, Object> map, NetWorkRequestInterface callback) { request(url, map, YeWuSetting_Bean.class, callback); }
    public static void requestBankCardList(String url, Map<String, Object> map, NetWorkRequestInterface callback) { request(url, map, com.wd.yiyangyun.bean.BankCardBindingList_Bean.class, callback); }
    /**
     * requestBankMessage reuses ForGetPassWordMessageCode_Bean, the same class as
     * requestForGetPassWordMessageCode and requestRegisterYanZhengCode at the end.
     */
    public static void requestBankMessage(String url, Map<String, Object> map, NetWorkRequestInterface callback) { request(url, map, ForGetPassWordMessageCode_Bean.class, callback); }
    public static void requestBingdingBankCard(String url, Map<String, Object> map, NetWorkRequestInterface callback) { request(url, map, YeWuSetting_Bean.class, callback); }
    public static void requestUpdateDefaultBank(String url, Map<String, Object> map, NetWorkRequestInterface callback) { request(url, map, YeWuSetting_Bean.class, callback); }
    public static void requestDeleteBank(String url, Map<String, Object> map, NetWorkRequestInterface callback) { request(url, map, YeWuSetting_Bean.class, callback); }

    //商城：轮播、商品、详情、评价、入账
    public static void requestMallBanner(String url, Map<String, Object> map, NetWorkRequestInterface callback) { request(url, map, com.wd.yiyangyun.bean.MallBannerBean.class, callback); }
    public static void requestMallList(String url, Map<String, Object> map, NetWorkRequestInterface callback) { request(url, map, com.wd.yiyangyun.bean.MallListBean.class, callback); }
    public static void requestMallInfo(String url, Map<String, Object> map, NetWorkRequestInterface callback) { request(url, map, com.wd.yiyangyun.bean.MallInfoBean.class, callback); }
    public static void requestGoodsCommentList(String url, Map<String, Object> map, NetWorkRequestInterface callback) { request(url, map, com.wd.yiyangyun.bean.GoodsCommentListBean.class, callback); }
    public static void requestMallRuZhang(String url, Map<String, Object> map, NetWorkRequestInterface callback) { request(url, map, com.wd.yiyangyun.bean.MallRuZhangBean.class, callback); }

    //问诊申请、签约、电话问诊、远程视频、极光用户、签到
    public static void requestWenZhenList(String url, Map<String, Object> map, NetWorkRequestInterface callback) { request(url, map, com.wd.yiyangyun.bean.TuWenListBean.class, callback); }
    public static void requestShenQingInfo(String url, Map<String, Object> map, NetWorkRequestInterface callback) { request(url, map, com.wd.yiyangyun.bean.ShenQingInfoBean.class, callback); }
    public static void requestPhoneNum(String url, Map<String, Object> map, NetWorkRequestInterface callback) { request(url, map, com.wd.yiyangyun.bean.PhoneNum_Bean.class, callback); }
    public static void requestYinShiPinToken(String url, Map<String, Object> map, NetWorkRequestInterface callback) { request(url, map, com.wd.yiyangyun.bean.YinShiPinToken_Bean.class, callback); }
    public static void requestUserIdByJiGuang(String url, Map<String, Object> map, NetWorkRequestInterface callback) { request(url, map, com.wd.yiyangyun.bean.UserByJiGuangBean.class, callback); }
    public static void requestLianXuQianDao(String url, Map<String, Object> map, NetWorkRequestInterface callback) { request(url, map, com.wd.yiyangyun.bean.LianXuQianDao_Bean.class, callback); }
    /**
     * requestJINRISHIFOUQIANDAO and requestQIANDAO parse into different classes,
     * JinRiShiFouQianDao_Bean and Check_Bean, so callers cast each reply separately.
     */
    public static void requestJINRISHIFOUQIANDAO(String url, Map<String, Object> map, NetWorkRequestInterface callback) { request(url, map, com.wd.yiyangyun.bean.JinRiShiFouQianDao_Bean.class, callback); }
    public static void requestQIANDAO(String url, Map<String, Object> map, NetWorkRequestInterface callback) { request(url, map, com.wd.yiyangyun.bean.Check_Bean.class, callback); }

    //DUCG 辅助诊疗：鉴权（url 已带全部参数）、病历（令牌作 access_token 参数）
    public static void requestQuanJian(String url, Map<String, Object> map, NetWorkRequestInterface callback) { request(url, map, com.wd.yiyangyun.bean.JianQuanBean.class, callback); }
    /**
     * The token is appended without URL-encoding and map is null, so requestString adds no data
     * part. For example, a url ending ?id=5 with token abc is fetched as
     * ...?id=5&access_token=abc.
     */
    public static void requestDucgResultBean(String url, String token, NetWorkRequestInterface callback) { request(url + "&access_token=" + token, null, com.wd.yiyangyun.bean.DucgResultBean.class, callback); }

    //随访计划、随访记录、量表
    public static void requestSuiFangList(String url, Map<String, Object> map, NetWorkRequestInterface callback) { request(url, map, com.wd.yiyangyun.bean.SuiFangBean.class, callback); }
    public static void requestMyPlanList(String url, Map<String, Object> map, NetWorkRequestInterface callback) { request(url, map, com.wd.yiyangyun.bean.MyPlanListBean.class, callback); }
    public static void requestSelectLiangbiao(String url, Map<String, Object> map, NetWorkRequestInterface callback) { request(url, map, com.wd.yiyangyun.bean.SelectLiangBiaoBean.class, callback); }
    public static void requestSuiFangType(String url, Map<String, Object> map, NetWorkRequestInterface callback) { request(url, map, com.wd.yiyangyun.bean.SuiFangTypeBean.class, callback); }
    public static void requestPatientSuiFangList(String url, Map<String, Object> map, NetWorkRequestInterface callback) { request(url, map, com.wd.yiyangyun.bean.PatientSuiFangListBean.class, callback); }
    public static void requestPatientSuiFangSendIdList(String url, Map<String, Object> map, NetWorkRequestInterface callback) { request(url, map, com.wd.yiyangyun.bean.PatientSuiFangSendIdBean.class, callback); }
    public static void requestLiangBiaoList(String url, Map<String, Object> map, NetWorkRequestInterface callback) { request(url, map, com.wd.yiyangyun.bean.LiangBiaoList_Bean.class, callback); }
    public static void requestLiangBiaoDaanList(String url, Map<String, Object> map, NetWorkRequestInterface callback) { request(url, map, com.wd.yiyangyun.bean.LiangBiaoDaanBean.class, callback); }
    public static void requestLiangBiaoHuiXian(String url, Map<String, Object> map, NetWorkRequestInterface callback) { request(url, map, com.wd.yiyangyun.bean.HuiXianBean.class, callback); }
    /**
     * Uses the same ResultBean class as requestResult2 below, which differs only in taking a
     * prebuilt query string instead of a map.
     */
    public static void requestResult(String url, Map<String, Object> map, NetWorkRequestInterface callback) { request(url, map, com.wd.yiyangyun.bean.ResultBean.class, callback); }

    /**
     * data 是拼好的参数：data 的 JSON，后面可跟 "&名称=JSON" 的其它参数（如 "&filter={...}"），每个值各自编码
     */
    public static void requestResult2(String url, String data, NetWorkRequestInterface callback) {
        // Splitting on & separates the data JSON from the extra parameters: {"a":1}&filter={"b":2}
        // gives two parts.
        String[] parts = String.valueOf(data).split("&");
        StringBuilder query = new StringBuilder();
        try {
            // The first part has no name= prefix and is encoded whole.
            query.append(URLEncoder.encode(parts[0], "UTF-8"));
            for (int i = 1; i < parts.length; i++) {
                // eq is the index just past the first '='. For filter={"b":2} it is 7, so
                // "filter=" is copied unchanged and only the JSON after it is encoded, giving
                // &filter=%7B%22b%22%3A2%7D. A part with no '=' gives 0 and is encoded whole.
                int eq = parts[i].indexOf('=') + 1;
                query.append('&').append(parts[i], 0, eq).append(URLEncoder.encode(parts[i].substring(eq), "UTF-8"));
            }
        } catch (java.io.UnsupportedEncodingException e) {
            // Reported directly on the calling thread, before anything is queued on REQUESTS.
            callback.onError(e);
            return;
        }
        // The query is joined to the caller's URL and map is null, so requestString appends
        // nothing more. The example yields %7B%22a%22%3A1%7D&filter=%7B%22b%22%3A2%7D after the
        // URL.
        request(url + query, null, com.wd.yiyangyun.bean.ResultBean.class, callback);
    }

    //患者分组、患者、病历、转诊、确诊信息
    public static void requestDoctorCreateList(String url, Map<String, Object> map, NetWorkRequestInterface callback) { request(url, map, com.wd.yiyangyun.bean.DoctorCreateList_Bean.class, callback); }
    public static void requestGroupList(String url, Map<String, Object> map, NetWorkRequestInterface callback) { request(url, map, com.wd.yiyangyun.bean.GroupListBean.class, callback); }
    public static void requestFenZuPatientList(String url, Map<String, Object> map, NetWorkRequestInterface callback) { request(url, map, com.wd.yiyangyun.bean.FenZuPatientList_Bean.class, callback); }
    /**
     * Name search reuses FenZuPatientList_Bean from the group patient list above.
     */
    public static void requestSouSuoNamePatientList(String url, Map<String, Object> map, NetWorkRequestInterface callback) { request(url, map, com.wd.yiyangyun.bean.FenZuPatientList_Bean.class, callback); }
    public static void requestBingLiList(String url, Map<String, Object> map, NetWorkRequestInterface callback) { request(url, map, com.wd.yiyangyun.bean.BingLiBean.class, callback); }
    /**
     * The received-referral fragment casts this reply to ZhuanZhen_Bean and reads its code, total
     * page count and result list.
     */
    public static void requestZhuanZhen(String url, Map<String, Object> map, NetWorkRequestInterface callback) { request(url, map, com.wd.yiyangyun.bean.ZhuanZhen_Bean.class, callback); }
    public static void requestselectHospital(String url, Map<String, Object> map, NetWorkRequestInterface callback) { request(url, map, com.wd.yiyangyun.bean.SelectHospital_Bean.class, callback); }
    public static void requestselectDoctor(String url, Map<String, Object> map, NetWorkRequestInterface callback) { request(url, map, com.wd.yiyangyun.bean.SelectDoctor_Bean.class, callback); }
    /**
     * Adding a referral replies as YeWuSetting_Bean, not as the ZhuanZhen_Bean of the list call.
     */
    public static void requestAddZhuanZhen(String url, Map<String, Object> map, NetWorkRequestInterface callback) { request(url, map, YeWuSetting_Bean.class, callback); }
    public static void requestDiagnosisMessage(String url, Map<String, Object> map, NetWorkRequestInterface callback) { request(url, map, com.wd.yiyangyun.bean.Diagonsis_Bean.class, callback); }
    /**
     * requestForGetPassword parses into CodeMsgBean, while requestFORGETPASSWORD further down
     * parses into YeWuSetting_Bean; a caller must cast to the class of the wrapper it used.
     */
    public static void requestForGetPassword(String url, Map<String, Object> map, NetWorkRequestInterface callback) { request(url, map, CodeMsgBean.class, callback); }
    /**
     * String.class makes onNext receive the raw reply text, which the caller must parse itself.
     */
    public static void requestDucg(String url, Map<String, Object> map, NetWorkRequestInterface callback) { request(url, map, String.class, callback); }
    /**
     * Only an alias: it builds the same access_token URL as requestDucgResultBean.
     */
    public static void requestQuanJian2(String url, String token, NetWorkRequestInterface callback) { requestDucgResultBean(url, token, callback); }

    //资讯、视频、论坛、评论、点赞、收藏、我的上传
    public static void requestExpress(String url, Map<String, Object> map, NetWorkRequestInterface callback) { request(url, map, com.wd.yiyangyun.bean.HealthExpressBean.class, callback); }
    public static void requestExInfo(String url, Map<String, Object> map, NetWorkRequestInterface callback) { request(url, map, com.wd.yiyangyun.bean.ExInfoBean.class, callback); }
    public static void requestExCommentList(String url, Map<String, Object> map, NetWorkRequestInterface callback) { request(url, map, com.wd.yiyangyun.bean.ExCommentBean.class, callback); }
    /**
     * requestDianZan replies as CodeMsgBean, while requestDelCollect parses into CodeBean, a
     * different class.
     */
    public static void requestDianZan(String url, Map<String, Object> map, NetWorkRequestInterface callback) { request(url, map, CodeMsgBean.class, callback); }
    public static void requestDelCollect(String url, Map<String, Object> map, NetWorkRequestInterface callback) { request(url, map, com.wd.yiyangyun.bean.CodeBean.class, callback); }
    public static void requestAddComment(String url, Map<String, Object> map, NetWorkRequestInterface callback) { request(url, map, com.wd.yiyangyun.bean.AddCommentBean.class, callback); }
    public static void requestVideoList(String url, Map<String, Object> map, NetWorkRequestInterface callback) { request(url, map, com.wd.yiyangyun.bean.VideoListBean.class, callback); }
    public static void requestVideoCommentList(String url, Map<String, Object> map, NetWorkRequestInterface callback) { request(url, map, com.wd.yiyangyun.bean.VideoCommentBean.class, callback); }
    public static void requestForumList(String url, Map<String, Object> map, NetWorkRequestInterface callback) { request(url, map, com.wd.yiyangyun.bean.ForumBean.class, callback); }
    public static void requestForumCommentList(String url, Map<String, Object> map, NetWorkRequestInterface callback) { request(url, map, com.wd.yiyangyun.bean.CommentBean.class, callback); }
    /**
     * requestMineAddForumList shares ForumBean with requestForumList, but requestMineForumList
     * parses into CollectForumBean.
     */
    public static void requestMineAddForumList(String url, Map<String, Object> map, NetWorkRequestInterface callback) { request(url, map, com.wd.yiyangyun.bean.ForumBean.class, callback); }
    public static void requestMineForumList(String url, Map<String, Object> map, NetWorkRequestInterface callback) { request(url, map, com.wd.yiyangyun.bean.CollectForumBean.class, callback); }
    public static void requestNewsCollect(String url, Map<String, Object> map, NetWorkRequestInterface callback) { request(url, map, com.wd.yiyangyun.bean.HealthExpressBean.class, callback); }
    /**
     * requestNewsCollect2 parses into HealthExpressBean2 rather than the HealthExpressBean of
     * requestNewsCollect.
     */
    public static void requestNewsCollect2(String url, Map<String, Object> map, NetWorkRequestInterface callback) { request(url, map, com.wd.yiyangyun.bean.HealthExpressBean2.class, callback); }
    /**
     * Collected videos reuse VideoListBean from the video list.
     */
    public static void requestShiPinCollect(String url, Map<String, Object> map, NetWorkRequestInterface callback) { request(url, map, com.wd.yiyangyun.bean.VideoListBean.class, callback); }

    //通用：code、msg
    public static void requestCodeMsg(String url, Map<String, Object> map, NetWorkRequestInterface callback) {
        // The received-referral fragment uses this for both accept and refuse, and shows the
        // returned msg.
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
        // The help-centre detail parses into BangZhuZhongXinInfo_Bean, a different class from the
        // list above.
        request(url, map, BangZhuZhongXinInfo_Bean.class, callback);
    }

    //忘记密码
    public static void requestFORGETPASSWORD(String url, Map<String, Object> map, NetWorkRequestInterface callback) {
        // Unlike requestForGetPassword earlier, this one replies as YeWuSetting_Bean.
        request(url, map, YeWuSetting_Bean.class, callback);
    }

    public static void requestForGetPassWordMessageCode(String url, Map<String, Object> map, NetWorkRequestInterface callback) {
        request(url, map, ForGetPassWordMessageCode_Bean.class, callback);
    }

    public static void requestRegisterYanZhengCode(String url, Map<String, Object> map, NetWorkRequestInterface callback) {
        // Shares ForGetPassWordMessageCode_Bean with the call above and with requestBankMessage,
        // so all three code requests are read alike.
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
        // requestUpdatePassWord, requestYuanYouMobile and requestUpdateMobile all parse into
        // YeWuSetting_Bean.
        request(url, map, YeWuSetting_Bean.class, callback);
    }

    //意见反馈
    public static void requestYIJIANFANKUI(String url, Map<String, Object> map, NetWorkRequestInterface callback) {
        request(url, map, YeWuSetting_Bean.class, callback);
    }

    public static void requestYiJianFanKuiList(String url, Map<String, Object> map, NetWorkRequestInterface callback) {
        // The feedback list has its own YiJianFanKuiList_Bean, while requestYIJIANFANKUI above
        // uses YeWuSetting_Bean.
        request(url, map, YiJianFanKuiList_Bean.class, callback);
    }

    //登录、注册、注销
    public static void requestAdminPassWordLogin(String url, Map<String, Object> map, NetWorkRequestInterface callback) {
        request(url, map, com.wd.yiyangyun.bean.Login_Bean.class, callback);
    }

    public static void requestWECHATLOGIN(String url, Map<String, Object> map, NetWorkRequestInterface callback) {
        // Password and WeChat login both parse into Login_Bean, as does requestUserInfo.
        request(url, map, com.wd.yiyangyun.bean.Login_Bean.class, callback);
    }

    public static void requestYanZhengCode(String url, Map<String, Object> map, NetWorkRequestInterface callback) {
        // Verification_Bean is a different class from the ForGetPassWordMessageCode_Bean used by
        // the other code requests.
        request(url, map, com.wd.yiyangyun.bean.Verification_Bean.class, callback);
    }

    public static void requestWxLoginBangDingAdmin(String url, Map<String, Object> map, NetWorkRequestInterface callback) {
        // Binding after WeChat login parses into CodeMsgBean rather than YeWuSetting_Bean.
        request(url, map, CodeMsgBean.class, callback);
    }

    public static void requestZhuXiaoAdmin(String url, Map<String, Object> map, NetWorkRequestInterface callback) {
        // Parses into YeWuSetting_Bean; as with every wrapper, onNext hands the bean over uncast.
        request(url, map, YeWuSetting_Bean.class, callback);
    }
}
