/* Replacement server (see ReplacementServer): the acts of consultations, signing requests, chat, remote call, check-in,
 * and the DUCG service (oauth/token, open/api/medicalRecord, open/inquiry) on the same port. */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import static stubserver.ReplacementServer.reply;
import static stubserver.ReplacementServer.str;

class ConsultActs {

    static final String DUCG = "/m/ducg/d/yyy/";
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(final ReplacementServer s) {
        // patients' requests are rows of "applications": {doctorID, patientID, patientName, ..., type, status, interrogationTime, remark}
        // type: 1 image-text, 2 phone, 3 free image-text, 4 remote, 8 free phone, 9 signing;
        // status: 0 waiting for the doctor, 3 agreed (waiting for the consultation), 4 done (a signing request: signed), 2 refused
        s.acts.put("getPatientApplication", data -> {
            JsonArray rows = new JsonArray();
            JsonArray all = s.table("applications");
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject row = all.get(i).getAsJsonObject();
                if (str(row, "doctorID").equals(str(data, "userID")) && str(row, "type").equals(str(data, "type"))
                        && str(row, "status").equals(str(data, "status"))) {
                    rows.add(row);
                }
            }
            int pageNo = Math.max(1, Integer.parseInt(str(data, "pageNo")));
            JsonArray page = new JsonArray();
            for (int i = (pageNo - 1) * AccountActs.PAGE_SIZE; i < Math.min(rows.size(), pageNo * AccountActs.PAGE_SIZE); i++) {
                page.add(rows.get(i));
            }
            JsonObject result = new JsonObject();
            result.add("data", page);
            result.addProperty("totalPage", (rows.size() + AccountActs.PAGE_SIZE - 1) / AccountActs.PAGE_SIZE);
            return reply("1", "成功", result);
        });
        s.acts.put("getPatientApplicationById", data -> {
            JsonObject row = s.find("applications", "id", str(data, "id"));
            return row == null ? reply("-1", "申请不存在") : reply("1", "成功", row);
        });
        // agree (3, with a time; an agreed signing request is signed, 4), refuse (2) a waiting request, finish (4) an agreed one
        s.acts.put("updatePatientApplication", data -> {
            JsonObject row = s.find("applications", "id", str(data, "id"));
            if (row == null) {
                return reply("-1", "申请不存在");
            }
            int from = row.get("status").getAsInt();
            int to = Integer.parseInt(str(data, "status"));
            if (to == 3 && (from == 0 || from == 3)) {
                String time = str(data, "interrogationTime");
                if (!time.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}")) {
                    return reply("-2", "请选择问诊时间");
                }
                row.addProperty("interrogationTime", time);
                row.addProperty("remark", str(data, "remark"));
            } else if (to == 2 && from == 0) {
                row.addProperty("remark", str(data, "remark"));
            } else if (!(to == 4 && from == 3)) {
                return reply("-3", "当前状态不能进行此操作");
            }
            row.addProperty("status", to == 3 && row.get("type").getAsInt() == 9 ? 4 : to);
            return reply("1", to == 3 ? "已同意申请" : to == 2 ? "已拒绝申请" : "问诊已完成");
        });
        // patients are rows of "patients" with their JMessage user name under "jiguang"
        s.acts.put("getUserByJiguang", data -> {
            JsonObject patient = s.find("patients", "jiguang", str(data, "name"));
            if (patient == null) {
                return reply("-1", "用户不存在");
            }
            JsonObject result = new JsonObject();
            result.add("id", patient.get("id"));
            result.add("name", patient.get("name"));
            return reply("1", "成功", result);
        });
        // a phone consultation goes through a relay number of the pool, bound to the doctor's and the patient's mobiles
        s.acts.put("sendPhone", data -> {
            JsonObject order = s.find("applications", "id", str(data, "orderId"));
            JsonObject doctor = s.find("doctors", "id", str(data, "doctorId"));
            if (order == null || doctor == null || !str(order, "patientID").equals(str(data, "patientId")) || order.get("status").getAsInt() != 3) {
                return reply("-3", "订单不存在");
            }
            String doctorMobile = str(doctor, "mobile");
            String patientMobile = str(order, "patientMobile");
            if (doctorMobile.equals(patientMobile)) {
                return reply("-2", "双方通话号码不能相同");
            }
            JsonObject binding = s.find("phoneBindings", "orderId", str(order, "id"));
            Set<String> busy = new HashSet<>();
            for (JsonElement e : s.table("phoneBindings")) {
                JsonObject other = e.getAsJsonObject();
                JsonObject otherOrder = s.find("applications", "id", str(other, "orderId"));
                if (other != binding && otherOrder != null && otherOrder.get("status").getAsInt() == 3) {
                    if (str(other, "doctorMobile").equals(doctorMobile) && str(other, "patientMobile").equals(patientMobile)) {
                        return reply("-1", "存在绑定关系，正在通话中");
                    }
                    busy.add(str(other, "relationNum"));
                }
            }
            if (binding == null) {
                for (JsonElement number : s.db.getAsJsonObject("consultSettings").getAsJsonArray("relayNumbers")) {
                    if (!busy.contains(number.getAsString())) {
                        binding = new JsonObject();
                        binding.addProperty("orderId", str(order, "id"));
                        binding.addProperty("doctorMobile", doctorMobile);
                        binding.addProperty("patientMobile", patientMobile);
                        binding.addProperty("relationNum", number.getAsString());
                        s.insert("phoneBindings", binding);
                        break;
                    }
                }
                if (binding == null) {
                    return reply("-1", "存在绑定关系，正在通话中");
                }
            }
            JsonObject reply = reply("1", "成功");
            JsonObject number = new JsonObject();
            number.add("relationNum", binding.get("relationNum"));
            reply.add("data", number);
            return reply;
        });
        // a remote consultation's video channel: token = sha256(appId + appKey + channel + userId + nonce + timestamp)
        s.acts.put("getTokenAndChannel", data -> {
            JsonObject order = s.find("applications", "id", str(data, "id"));
            if (order == null || order.get("type").getAsInt() != 4 || order.get("status").getAsInt() != 3
                    || !str(order, "doctorID").equals(str(data, "doctorId"))) {
                return reply("-1", "该问诊不能发起远程视频");
            }
            JsonObject settings = s.db.getAsJsonObject("consultSettings");
            JsonObject result = new JsonObject();
            String channel = "consult_" + str(order, "id");
            String userId = "doctor_" + str(data, "doctorId");
            String nonce = "AK-" + hex(16);
            long timestamp = System.currentTimeMillis() / 1000 + 24 * 3600;
            result.add("appId", settings.get("rtcAppId"));
            result.addProperty("channel", channel);
            result.addProperty("userId", userId);
            result.addProperty("nonce", nonce);
            result.addProperty("timestamp", timestamp);
            result.addProperty("token", digest("SHA-256", str(settings, "rtcAppId") + str(settings, "rtcAppKey") + channel + userId + nonce + timestamp));
            return reply("1", "成功", result);
        });

        // check-in: rows of "signRecords" {userID, userType, createTime}; signing in credits coins to the doctor's account (a bill, see WalletMallActs)
        s.acts.put("getUserSignList", data -> {
            JsonArray rows = new JsonArray();
            JsonArray all = s.table("signRecords");
            for (int i = all.size() - 1; i >= 0; i--) {
                if (mine(all.get(i).getAsJsonObject(), data)) {
                    rows.add(all.get(i));
                }
            }
            return reply("1", "成功", rows);
        });
        s.acts.put("getUserbills", data -> {
            Set<String> days = new HashSet<>();
            for (JsonElement e : s.table("signRecords")) {
                if (mine(e.getAsJsonObject(), data)) {
                    days.add(day(e.getAsJsonObject().get("createTime").getAsLong()));
                }
            }
            long dayMillis = 24 * 3600 * 1000L;
            long at = System.currentTimeMillis();
            if (!days.contains(day(at))) {
                at -= dayMillis;
            }
            int streak = 0;
            while (days.contains(day(at))) {
                streak++;
                at -= dayMillis;
            }
            JsonObject reply = reply("1", "成功");
            reply.addProperty("result", streak);
            return reply;
        });
        s.acts.put("rewardHaikang", data -> {
            JsonObject doctor = s.find("doctors", "id", str(data, "userID"));
            JsonObject account = null;
            for (JsonElement e : doctor == null ? new JsonArray() : doctor.getAsJsonArray("myHaikang")) {
                if (str(e.getAsJsonObject(), "id").equals(str(data, "haikangID"))) {
                    account = e.getAsJsonObject();
                }
            }
            if (account == null) {
                return reply("-2", "账户不存在");
            }
            String today = day(System.currentTimeMillis());
            for (JsonElement e : s.table("signRecords")) {
                if (mine(e.getAsJsonObject(), data) && day(e.getAsJsonObject().get("createTime").getAsLong()).equals(today)) {
                    return reply("-1", "今日已签到");
                }
            }
            JsonObject record = new JsonObject();
            record.addProperty("userID", str(data, "userID"));
            record.addProperty("userType", str(data, "userType"));
            record.addProperty("hospitalID", str(data, "hospitalID"));
            record.addProperty("createTime", System.currentTimeMillis());
            s.insert("signRecords", record);
            int coins = s.db.getAsJsonObject("consultSettings").get("signInCoins").getAsInt();
            WalletMallActs.addBill(s, str(data, "userID"), coins, Integer.parseInt(str(data, "typeFlag")));
            return reply("1", "签到成功，获得" + coins + "海康币");
        });

        // the DUCG service: client-credentials tokens, medical records, the signed inquiry page, the cover page (Ducg_Web's default)
        s.routes.put("/m/ducg/", rawQuery -> page("DUCG辅助诊疗", "<p>请在患者的问诊详情中点击“查看DUCG辅助诊疗”，进入该患者的辅助诊疗。</p>"));
        s.routes.put(DUCG + "oauth/token", rawQuery -> {
            Map<String, String> q = query(rawQuery);
            JsonObject client = s.find("ducgClients", "clientId", q.get("client_id"));
            if (!"client_credentials".equals(q.get("grant_type")) || client == null || !str(client, "clientSecret").equals(q.get("client_secret"))) {
                return ducg(401, "invalid_client", null);
            }
            JsonObject token = new JsonObject();
            token.addProperty("clientId", str(client, "clientId"));
            token.addProperty("accessToken", hex(32));
            s.insert("ducgTokens", token);
            JsonObject data = new JsonObject();
            data.add("accessToken", token.get("accessToken"));
            data.addProperty("expiresIn", 7200);
            return ducg(200, "success", data);
        });
        s.routes.put(DUCG + "open/api/medicalRecord", rawQuery -> {
            Map<String, String> q = query(rawQuery);
            if (s.find("ducgTokens", "accessToken", q.get("access_token")) == null) {
                return ducg(401, "invalid_token", null);
            }
            JsonObject record = record(s, q);
            if (record == null) {
                return ducg(404, "未找到病历", null);
            }
            JsonObject data = new JsonObject();
            data.add("medicalRecord", record.get("medicalRecord"));
            return ducg(200, "success", data);
        });
        s.routes.put(DUCG + "open/inquiry", rawQuery -> {
            Map<String, String> q = query(rawQuery);
            boolean signed = false;
            for (JsonElement e : s.table("ducgTokens")) {
                JsonObject token = e.getAsJsonObject();
                String text = "accessToken=" + str(token, "accessToken") + "&noncestr=" + q.get("noncestr") + "&timestamp=" + q.get("timestamp");
                signed |= str(token, "clientId").equals(q.get("clientId")) && digest("SHA-1", text).equals(q.get("signature"));
            }
            if (!signed) {
                return page("DUCG辅助诊疗", "<p>签名无效，请从医生端重新进入。</p>");
            }
            JsonObject record = record(s, q);
            return page("DUCG辅助诊疗", "<p>医生：" + q.get("doctorName") + "（" + q.get("doctorCode") + "）</p><p>患者证件号：" + q.get("patientID")
                    + "</p><p>诊疗流水号：" + q.get("diagnosisSerialNumber") + "</p><p>病历：" + (record == null ? "暂无" : str(record, "medicalRecord")) + "</p>");
        });
    }

    private static boolean mine(JsonObject record, JsonObject data) {
        return str(record, "userID").equals(str(data, "userID")) && str(record, "userType").equals(str(data, "userType"));
    }

    private static String day(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
    }

    private static JsonObject record(ReplacementServer s, Map<String, String> q) {
        for (JsonElement e : s.table("ducgMedicalRecords")) {
            JsonObject r = e.getAsJsonObject();
            if (str(r, "organizationCode").equals(q.get("organizationCode")) && str(r, "diagnosisSerialNumber").equals(q.get("diagnosisSerialNumber"))
                    && str(r, "patientID").equals(q.get("patientID"))) {
                return r;
            }
        }
        return null;
    }

    private static String ducg(int code, String msg, JsonObject data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        if (data != null) {
            reply.add("data", data);
        }
        return new Gson().toJson(reply);
    }

    private static String page(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
    }

    static Map<String, String> query(String rawQuery) throws Exception {
        Map<String, String> query = new HashMap<>();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                query.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
        return query;
    }

    private static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    static String digest(String algorithm, String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte x : MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }
}
