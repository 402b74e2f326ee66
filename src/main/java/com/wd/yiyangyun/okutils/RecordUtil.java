/*
 * Sends an operation-log entry for the signed-in doctor through DoctorNetService.requestCodeMsg.
 * The doctor id is read from the preferences held by DoctorBaseAppliction, and the server's reply
 * message or the error is only written to the log, so the caller gets nothing back.
 */
package com.wd.yiyangyun.okutils;

import com.wd.yiyangyun.app.DoctorBaseAppliction;
import com.wd.yiyangyun.bean.CodeMsgBean;
import com.wd.yiyangyun.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 操作记录
 */
public class RecordUtil {

    public static void requestRecord(int type, String content, String remark) {
        Map<String, Object> map = new HashMap<>();
        // An empty string is sent when no DoctorId has been stored yet.
        map.put("userID", DoctorBaseAppliction.spUtil.getString("DoctorId", ""));
        map.put("type", type);
        map.put("content", content);
        map.put("remark", remark);
        DoctorNetService.requestCodeMsg("http://203.0.113.10:801/doctorOnlineApp/Api/DoctorAppServlet?act=insert_operatelog&data=", map, new NetWorkRequestInterface() {
            @Override
            public void onError(Throwable throwable) {
                LogUtil.e(throwable.getMessage());
            }

            @Override
            public void onNext(Object info) {
                // The result object is cast to CodeMsgBean, so any other type delivered here
                // throws ClassCastException.
                LogUtil.e("操作记录：" + ((CodeMsgBean) info).getMsg());
            }
        });
    }
}
