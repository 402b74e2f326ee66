/*
 * Holds the app's fixed configuration as interface constants: server endpoint URLs and plain key
 * strings. Most endpoints are built by appending "act=<action>&data=" to one shared root, so a
 * caller only has to add its request payload after "data=". A few URLs are built on a second root,
 * use another port, or point at an outside service, so they do not follow the shared root. The
 * remaining strings are key names used alongside those requests. Every field is implicitly public
 * static final, so nothing here changes at runtime.
 */
package com.wd.yiyangyun.app;

/**
 *  常量类
 *
 */
public interface Constants {

    /**
     * Ends in "?", which lets each endpoint below append "act=...&data=" with no separator of its
     * own. Each concatenation with this field is a compile-time constant, so javac copies the full
     * string into every class that uses it; after changing this root, every such class must be
     * recompiled, not just this interface.
     */
    String Host = "http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?";
    /**
     * Like most endpoints here, it stops at "data=", so the caller's payload becomes the last
     * query parameter. A payload with characters that are special in a query string has to be
     * encoded by the caller.
     */
    String changeValidMessageCount = Host + "act=updateJiGuangCount&data=";
    String getUserByJiguang = Host + "act=getUserByJiguang&data=";
    /**
     * A String "true" rather than a boolean, so callers must compare it as text. Being a final
     * interface field, it can only serve as a fixed initial value and cannot record whether a run
     * really is the first.
     */
    String isFirst = "true";
    //微信appid
    String WX_APP_ID = "YOUR_WX_APP_ID";
    String COLLECT_FORUM_LIST = Host + "act=getCollectionList&data="; //获取收藏
    //MOBILE_TYPE
    int MOBILE_TYPE = 1; //手机登录

    //MessageCount
    String Time = "0";//首页消息数量 及上次执行计时初始化
    /**
     * Same root and "data=" ending as the other endpoints, so the count request is formed by
     * appending the payload.
     */
    String MessageCount = Host + "act=getJiGuangCount&data=";//首页消息数量URL

    String KESHI_LIST = Host + "act=getDepartmenListtByPid&data=";//科室列表

    String FOLLOW_TYPE_LIST = Host + "act=getDictionaries&data=";//随访相关
    /**
     * Uses the same action as SELECT_FOLLOW_PLAN_LIST further down, so both constants reach the
     * same server action. Editing one does not change the other.
     */
    String SUIFANG_LIST = Host + "act=selectFollowPlanList&data=";//随访计划列表
    String DEL_COLLECT = Host + "act=batchCancellationCollection&data=";//批量删除收藏
    String SUIFANG_DEL = Host + "act=deleteFollowRecord&data=";//删除患者随访
    String UPDATE_APP = Host + "act=appVesionCompare&data=";//App更新

    //ex 资讯相关
    String HEALTH_INFO = Host + "act=getInformationListById&data=";
    /**
     * A second root without the servlet path or "?". The share pages, the draw endpoint and the
     * application page are built from it, so moving the server means changing both this and Host.
     */
    String BASE_URL = "http://203.0.113.10:801/";
    /**
     * Share pages end in "?" instead of "act=...&data=", so callers append their own page
     * parameters, not a data payload.
     */
    String GOODS_SHARE = BASE_URL + "doctorOnlineApp/app/news/goodsInfo.jsp?";
    String SHARE_SUDI = BASE_URL + "doctorOnlineApp/app/news/shareInformation.jsp?";
    String SHARE_VIDEO = BASE_URL + "doctorOnlineApp/app/news/shareInformationVideo.jsp?";
    String EX_COMMENTLIST = Host + "act=getCommentList&data=";//资讯评论列表
    String EX_ADDPINGLUN = Host + "act=commentInformation&data=";//发布资讯评论

    /**
     * Not derived from Host: it uses a different port and carries no act parameter. Changing Host
     * or BASE_URL leaves this upload address unchanged.
     */
    String SHANGCHUANG_PIC = "http://203.0.113.10:8081/doctorOnlineApp/Api/UploadServlet";
    String DELETE_PINGLUN = Host + "act=deleteMyBBSComment&data=";//删除自己的评论

    String EX_DEL_ZHUIPING = Host + "act=deleteMyComment&data=";//删除追评接口
    String EX_ADD_ZHUIPING = Host + "act=replyComment&data=";//回复文档评论
    /**
     * From here on, constants without Host are key strings rather than URLs. The quoted value, not
     * the constant's name, is the key that is actually used.
     */
    String HOSPITAL_ID = "Hospital_Id";
    String HOSPITALNAME = "HOSPITALNAME";
    String COMMENTLIST = Host + "act=getBBSCommentList&data=";//BBS文档评论列表
    String FORUM_PINGLUN = Host + "act=commentBBS&data=";//回复文档评论
    String FORUM_REPLY_PINGLUN = Host + "act=replyBBSComment&data=";//回复评论接口
    String DIANZAN = Host + "act=spotBBSZan&data=";//点赞
    String CANCELDIANZAN = Host + "act=cancelBBSZan&data=";//取消点赞
    String JIGUANG = "JIGUANG";
    String WEIXINOPENID = "WEIXINOPENID";
    String QQOPENID = "QQOPENID";
    String RIZHI = Host + "act=insert_operatelog&data=";
    /**
     * An absolute address on an outside service, independent of both roots. Requests to it are not
     * shaped as "act=...&data=".
     */
    String QUERT_DUCG = "https://ducg-service.example/m/ducg/d/yyy/open/api/medicalRecord";
    /**
     * Requests a token using the OAuth client-credentials grant. All parameters are already in the
     * string, so it is used as is with nothing appended.
     */
    String JIANQUAN = "https://ducg-service.example/m/ducg/d/yyy/oauth/token?grant_type=client_credentials&client_id=YOUR_CLIENT_ID&client_secret=YOUR_CLIENT_SECRET";
    /**
     * The value differs from the constant name. Code reading or writing this key must use the
     * value, which here is an English word.
     */
    String MinZu = "national";
    String IDCARD = "IDCARD";
    String MOBILE = "MOBILE";
    String NAME = "NAME";
    String LOGINNAME = "LoginName";
    String JIANJIE = "JIANJIE";
    String SHANCHANG = "SHANCHANG";
    String ISFROM = "ISFROM";
    String XUELI = "degree";
    String SHENGFEN = "provinceId";
    String SHIQU = "cityId";
    String QUXIAN = "regionId";
    String KESHI = "departmentId";
    String ADDRESS = "ADDRESS";
    String SEX = "SEX";
    String AGE = "AGE";
    String BRITHDAY = "brithday";
    String BEIZHU = "remark";
    String KESHIID = "KESHIID";
    String KESHINAME = "KESHINAME";
    String KESHIID2 = "KESHIID2";
    String KESHINAME2 = "KESHINAME2";
    String ZHIWEI = "ZHIWEI";
    /**
     * The key value is spelled differently from the constant name. Any stored entry uses that
     * exact spelling.
     */
    String ZITISIZE = "tiziSize";
    String TOKEN = "TOKEN";
    String HAIKANGID = "haikangid";
    /**
     * Appears among the key strings but is an endpoint built on Host. It is used with a payload
     * like the other URLs.
     */
    String MOBILEBINGDINGWEIXIN = Host + "act=bindingWeChat&data=";//手机绑定微信
    String CREATTIME = "createTime";
    String PHOTOURL = "photoUrl";
    //登入
    String ADMINPASSWORDLOGIN = Host + "act=login&data=";
    //忘记密码
    String FORGETPASSWORDMESSAGECODE = Host + "act=editPassWordSendSMSCode&data=";
    String FORGETPASSWORD = Host + "act=editPassWord&data=";
    //修改密码
    String UPDATEPASSWORD = Host + "act=updatePS&data=";
    //根据科室查询医师信息
    String SELECTDOCTOR = Host + "act=getUserByHospitalID&data=";
    //根据id查询医师信息
    String USERINFO = Host + "act=getUserByID&data=";

    /**
     * Takes the same "act=...&data=" form. The action name, not the constant name, decides what
     * the server does.
     */
    String SELECTPATIENT = Host + "act=getRelationList&data=";

    String GUANZHUDOCTOR = Host + "act=insertConcern&data=";//关注
    String QUXIAOGUANZHUDOCTOR = Host + "act=delConcernById&data=";//取消关注

    String GUANZHUDOCTORLIST = Host + "act=getConcernList&data=";//关注列表
    String BINGLI_LIST = Host + "act=getmedicalrecord&data=";//病历列表
    //注册
    String REGISTER = Host + "act=register&data=";
    //获取验证码
    String GETVERIFICATIONCODE = Host + "act=sendSMSCode&data=";
    String REGISTERYANZHENGCODE = Host + "act=registerSendSMSCode&data=";//医生注册验证码
    String REGISTERJIGUANGADMIN = Host + "act=registerJMessageForPatient&data=";//管理员注册极光
    String WXLOGINBANGDINGADMIN = Host + "act=bindingAccountNumber&data=";//管理员微信登入绑定
    String WXLOGIN = Host + "act=loginByWeChat&data=";//管理员微信登入
    String ZHUXIAOADMIN = Host + "act=cancellation&data=";//注销账号
    //根据医院查询所有医生
    String ALLDOCTORLIST = Host + "act=getAllDoctors&data=";
    //视频评论列表
    String VIDEOCOMMENTLIST = Host + "act=getVideoCommentList&data=";
    //全部评价记录
    String ALLPINGJIA = Host + "act=getDoctorEvaluateByDoctorIdOrPatientIdOrId&data=";
    //查询已签约客户信息
    String QIANYUELIST = Host + "act=getSigningPatientList&data=";
    //新的患者
    String PATIENTS_LIST = Host + "act=getPatientslist&data=";
    //查询新的患者数量
    String NUM_PATIENT = Host + "act=getNewPatient&data=";
    //获取诊断补助信息
    String DIAGNOSIS = Host + "act=getPatientSubsidyList&data=";
    //根据医院id查询医院名称
    String SELECTHOSPITAL = Host + "act=getHospitalByRelation&data=";
    //查询新的医生信息
    String DOCTORINFO = Host + "act=getDoctorInfo&data=";
    //查询新的医生业绩信息
    String DOCTORCHENGJIU = Host + "act=getDoctorAchievement&data=";
    //查询医生出诊时间
    String DOCTORCHUZHENMESSAGE = Host + "act=getDocotrVisit&data=";
    /**
     * 查询时间段日程信息
     */
    String DOCTORRICHENGLIST = Host + "act=getScheduleListByDoctorIdAndTime&data=";
    /**
     * 查询日程信息
     */
    String ALLRICHENG = Host + "act=getScheduleListByDoctorId&data=";
    /**
     * 查询已分组的客户信息
     */
    String FENZUPATIENTLIST = Host + "act=getGroupPatientList&data=";
    /**
     * 获取签到明细
     */
    String LIANXUQIANDAO = Host + "act=getUserbills&data=";
    /**
     * Sends the same action as GROUP_LIST below, so both names reach one server action. If that
     * action is renamed, both must be updated.
     */
    String DOCTORCREATELIST = Host + "act=getGroupListByDoctorId&data=";
    /**
     * 获取签到
     */
    String QIANDAO = Host + "act=rewardHaikang&data=";
    /**
     * 获取用户今日签到
     */
    String TODAYQIANDAO = Host + "act=getUserSignList&data=";
    /**
     * 搜索患者
     */
    String SOUSUOPATIENTLIST = Host + "act=getPatientList&data=";
    /**
     * Deletes a schedule entry. It sits next to the add and update endpoints, which share the same
     * form.
     */
    String DELECERICHENG = Host + "act=delScheduleById&data=";
    String DOCTORADDRICHENG = Host + "act=insertSchedule&data=";//添加日程
    String UPDATERICHENG = Host + "act=updateScheduleById&data=";//修改日程

    /**
     * 修改客户信息
     */
    String QUERENINFO = Host + "act=updatePatientSubsidy&data=";
    /**
     * 获取剩余次数列表
     */
    String DOCTORSHICHANG = Host + "act=getRemainingtimesList&data=";
    String UPDATEDOCTORINFO = Host + "act=updateMyData&data=";//更新医生信息
    String UPDATEDOCTORCHUZHENMESSAGE = Host + "act=updateDocotrVisit&data=";//更新出诊信息

    //取消资讯点赞
    String CANCLE_ZAN_EX = Host + "act=cancelInformationZan&data=";
    String VIDEO_LIST = Host + "act=getInformationVideoList&data=";
    /**
     * Uses the same action as NEWS_TYPE; the two differ only in their name here.
     */
    String VIDEO_TYPE = Host + "act=getDictionariesType&data=";//获取视频资讯类型
    String ZAN_CANCLE = Host + "act=cancelVideoZan&data=";//取消视频点赞
    String ZAN_EX = Host + "act=spotInformationZan&data=";
    String ZAN_VIDEO = Host + "act=spotVideoZan&data=";

    /**
     * Add and update share one action. Whether an insert or an update happens depends on the
     * payload the caller sends.
     */
    String ADDORUPDATE = Host + "act=insertOrUpdateFollowRecordContents&data=";
    String SAVE_FOLLOW = Host + "act=saveFollowInformation&data=";
    String HEALTH_LIST = Host + "act=getInformationList&data=";


    String SELECT_FOLLOW_CRF_LIST_NEW = Host + "act=selectFollowCRFList&data=";
    String SELECT_FOLLOW_PLAN_LIST = Host + "act=selectFollowPlanList&data=";
    /**
     * XIAOXI_COUNT and WEIDUMESSAGE also send this same action. Three constants produce one
     * identical URL.
     */
    String GET_MESSAGE = Host + "act=getMsg&data=";
    String NEWS_TYPE = Host + "act=getDictionariesType&data=";
    String ADD_NEWS = Host + "act=insertInformation&data=";
    String ADD_VIDEO = Host + "act=insertInformationVideo&data=";
    String DELECT_PLAN = Host + "act=deleteFollowPlan&data=";
    String UPDATE_PLAN = Host + "act=updateFollowPlan&data=";

    String ADD_PLAN = Host + "act=insertFollowPlan&data=";
    String SELECT_CONTENT = Host + "act=selectContent&data=";

    String ADD_PATIENT = Host + "act=insertPatient&data=";
    String UPDATE_PATIENT_APP = Host + "act=updatePatientApplication&data=";
    String PATIENT_DATA = Host + "act=getPatientApplication&data=";
    String GET_PATIENT_APP = Host + "act=getPatientApplicationById&data=";
    String ADD_REPLY_COMMENT = Host + "act=replyVideoComment&data=";

    String ADD_COMMENT = Host + "act=commentVideo&data=";
    String DELETE_VIDEO_PINGLUN = Host + "act=deleteMyVideoComment&data=";
    String ADD_GROUP = Host + "act=insertGroup&data=";
    String UPDATE_GROUP = Host + "act=updateGroupById&data=";

    String DEL_GROUP = Host + "act=delGroupById&data=";
    String GROUP_LIST = Host + "act=getGroupListByDoctorId&data=";
    String SELECT_FOLLOW_RECORD_CONTENTS_DETAILS = Host + "act=selectFollowRecordContentsDetails&data=";
    String ADD_ZHIYE_ADRESS = Host + "act=insertPractionPlace&data=";
    String DEL_ZHIYE_ADRESS = Host + "act=delPractionPlaceById&data=";
    String ZHIYE_ADRESS = Host + "act=getPracPlaceListByDoctorId&data=";
    String UPDATE_ZHIYE_ADRESS = Host + "act=updatePracPlaceListById&data=";
    String XIAOXI_COUNT = Host + "act=getMsg&data=";
    /**
     * Follows the common form. The caller's payload decides which follow-up patients are returned.
     */
    String SELECT_FOLLOW_PATIENT_NEW_LIST = Host + "act=selectFollowPatientList&data=";
    String MINEADD_VIDEO_DEL = Host + "act=deleteInformationVideoById&data=";
    String MINEADD_VIDEO = Host + "act=getMyInformationVideoList&data=";
    String MINE_ADD_NEW = Host + "act=getMyInformationList&data=";
    String MINE_ADD_NEW_DEL = Host + "act=deleteInformationById&data=";
    String ADD_DAAN = Host + "act=insertField&data=";
    String LIANGBIAODAAN_LIST = Host + "act=getFieldList&data=";
    String HUI_XIANLIANGBIAODAAN_LIST = Host + "act=getFieldContenstByFieldRecordID&data=";
    String SETTING_PIC = Host + "act=insertInterrogation&data=";
    String GET_PIC = Host + "act=getInterrogation&data=";
    String UPDATE_PIC = Host + "act=updateInterrogation&data=";

    String ADD_LIANGBIAOLIST = Host + "act=insertGauge&data=";
    String LIANGBIAOLIST = Host + "act=getGaugeList&data=";
    String DELETE_FIELD = Host + "act=deleteField&data=";
    String UPDATE_LIANGBIAOLIST = Host + "act=updateGauge&data=";
    String DEL_LIANGBIAOLIST = Host + "act=deleteGauge&data=";
    String MALL_BANNER = Host + "act=getGoodsRotationList&data=";
    String MALL_LIST = Host + "act=getGoodsList&data=";
    /**
     * Already ends with "data={}", so the URL is complete. Appending a payload would put extra
     * text after the empty object.
     */
    String MALL_TYPE = Host + "act=getClassificationList&data={}";
    String MALL_INFO = Host + "act=getGoodsInfo&data=";
    String MALL_RUZHANG = Host + "act=getGoodsDoctorRebateList&data=";
    String ADDDINGDAN = Host + "act=insertOrder&data=";

    /**
     * Key strings again, not URLs. PATIENT_ID is the matching key for the patient side.
     */
    String DOCTOR_ID = "DoctorId";
    String PATIENT_ID = "PatientId";
    /**
     * The constant name mixes case, but the value is built the same way as the other Host
     * endpoints.
     */
    String Mine_Add_Forum_LIST = Host + "act=myBBSList&data=";
    String FORUM_LIST = Host + "act=getBBSList&data=";//BBS文档列表

    //BBS新增相关协议
    String ADD_FORUM = Host + "act=insert_bbs&data=";//新增BBS
    String DUOXUAN_DEL_MINE_FORUM = Host + "act=delMyBBsById&data=";//多选删除BBS文档
    String GOODS_COMMENT_LIST = Host + "act=getReviewsList&data=";//商品评论
    String DEL_MINE_FORUM = Host + "act=deleteMyBBS&data=";//删除BBS文档
    /**
     * Built on BASE_URL with a different servlet than Host, but it keeps the "act=...&data="
     * shape, so callers append a payload the same way.
     */
    String DAZHUANPAN = BASE_URL + "doctorOnlineApp/Api/LuckyDrawServlet?act=getLuckyDraw&data=";//大转盘数据接口
    String DELETEPINDAO = Host + "act=deleteChannel&data=";//删除频道
    /**
     * Like MALL_TYPE, it already carries "data={}" and is complete without a payload.
     */
    String ZHICHENG_LiST = Host + "act=selectDuty&data={}";//职称列表
    String PHONENUM = Host + "act=sendPhone&data=";

    //商品购买
    String HUOQUHAIKANGBI = Host + "act=getHaikangNum&data=";//获取用户现有海康币接口
    String ZHICHUMINGXI = Host + "act=getHaiKangBillList&data=";//个人海康币支出明细接口
    String BANKCARDLIST = Host + "act=getUserBankList&data=";//获取医生银行卡列表
    String BINGDINGBANKCARD = Host + "act=insertUserBank&data=";//绑定银行卡
    String DELETEBANKCARD = Host + "act=deleteUserBank&data=";//删除银行卡
    String UPDATEDAFALUTBANK = Host + "act=updateUserBank&data=";//更新银行卡
    /**
     * Fetches the parameters a withdrawal needs. TIXIAN below performs the withdrawal, so callers
     * usually request these first.
     */
    String CHONGZHICANSHU = Host + "act=getCashWithDrawalParam&data=";//获取提现涉及的参数
    String TIXIAN = Host + "act=cashWithDrawalToWechat&data=";//微信提现接口
    String DOCTORYEWUSETTING = Host + "act=getDoctorBusinessById&data=";//获取业务设置
    String OPENYEWUSETTING = Host + "act=openDoctorBusiness&data=";//开通业务设置
    String CLOSEYEWUSETTING = Host + "act=closeDoctorBusiness&data=";//关闭业务设置
    String JIESHOUZHUANZHEN = Host + "act=receiptZhuanZhen&data=";//接受转诊接口
    String JUJUEZHUANZHEN = Host + "act=refuseZhuanZhen&data=";//拒绝转诊接口
    String MESSAGEINFO = Host + "act=systemmessagekey&data=";//消息详情接口
    String BANGZHUZHONGXIN = Host + "act=getHelpCenterList&data=";//获取帮助中心列表
    String BANGZHUZHONGXININFO = Host + "act=getHelpCenterById&data=";//获取帮助信息详情
    String YIJIANFANKUI = Host + "act=insertOpinion&data=";//意见反馈
    String YIJIANFANKUILIST = Host + "act=getOpinionListByUserId&data=";//意见反馈列表
    String ABOUTAS = Host + "act=aboutUs&data=";//关于我们||用户协议
    String YUANYOUMOBILE = Host + "act=verificationMobileById&data=";//原来的手机号校验
    /**
     * Like the share pages, it ends in "?" and takes page parameters rather than a data payload.
     * YAOQING_CODE below is a key string, not part of this URL.
     */
    String YAOQING = BASE_URL + "doctorOnlineApp/app/news/invitation_code.jsp?";//邀请二维码
    String YAOQING_CODE = "YAOQING_CODE";//邀请码
    String YINSIZHENGCE = Host + "act=getPrivacyPolicy&data=";//用户协议及隐私政策
    /**
     * An HTML page on BASE_URL ending in "?", so its query parameters are appended by the caller.
     */
    String CANLIAN = BASE_URL + "doctorOnline/application.html?";//参连
    String UPDATEMOBILE = Host + "act=updateMobileByUserId&data=";//修改手机号接口
    String ISTUISONG = Host + "act=getUserPushStatus&data=";//获取推送状态接口
    String UPDATETUISONG = Host + "act=updateUserPush&data=";
    /**
     * Key names for event payloads. Sender and receiver must use these same strings for a value to
     * be found.
     */
    String EVENTBUS_TYEPE = "type";
    String EVENTBUS_VALUE = "value";
    String WEIDUMESSAGE = Host + "act=getMsg&data=";
    String OUTZHUANZHEN = Host + "act=getZhuanZhenList&data=";//查询转诊记录接口
    String ADDSHOUCANG = Host + "act=insertCollection&data=";//添加收藏
    /**
     * Creates a referral record. JIESHOUZHUANZHEN and JUJUEZHUANZHEN above accept or refuse
     * referrals through separate actions.
     */
    String ADDZHUANZHEN = Host + "act=insertZhuanZhen&data=";//插入转诊信息
    String YUZHIFUID = Host + "act=getPayModel&data=";//获取支付信息

    /**
     * Built on Host like the rest, so it returns with a payload appended after "data=".
     */
    String YINSHIPINTOKEN = Host + "act=getTokenAndChannel&data=";//获取token的接口

}
