/* Replacement server (see ReplacementServer): the acts of the doctor's profile, evaluations, schedule, visits, places, business settings, messages. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static stubserver.ReplacementServer.reply;
import static stubserver.ReplacementServer.str;

class DoctorActs {

    static void register(final ReplacementServer s) {
        registerPageActs(s);
        s.acts.put("selectDuty", data -> reply("1", "成功", s.table("duties")));
        s.acts.put("updateMyData", data -> {
            JsonObject doctor = s.find("doctors", "id", str(data, "doctorId"));
            if (doctor == null) {
                return reply("-1", "修改失败");
            }
            JsonObject other = s.find("doctors", "mobile", str(data, "mobile"));
            if (other != null && other != doctor) {
                return reply("-1", "该手机号已被其他账号使用");
            }
            // the title comes as its id (picked) or its name (unchanged)
            JsonObject duty = s.find("duties", "id", str(data, "duty"));
            duty = duty != null ? duty : s.find("duties", "name", str(data, "duty"));
            if (duty == null) {
                return reply("-1", "请选择您的职称");
            }
            if (!str(data, "age").matches("\\d{1,3}")) {
                return reply("-1", "年龄有误");
            }
            try {
                new SimpleDateFormat("yyyy-MM-dd").parse(str(data, "brithday"));
            } catch (ParseException e) {
                return reply("-1", "出生年月有误");
            }
            for (String key : new String[]{"photoUrl", "name", "sex", "mobile", "beGoodAt", "introduce"}) {
                doctor.addProperty(key, str(data, key));
            }
            doctor.addProperty("age", Integer.parseInt(str(data, "age")));
            doctor.addProperty("brithday", str(data, "brithday"));
            doctor.addProperty("duty", str(duty, "name"));
            JsonObject department = s.find("departments", "id", str(data, "departmentID"));
            if (department != null) {
                JsonObject parent = s.find("departments", "id", str(department, "pid"));
                doctor.add("departmentId", department.get("id"));
                doctor.addProperty("departmentName", str(department, "name"));
                doctor.add("departmentPid", department.get("pid"));
                doctor.addProperty("departmentPname", parent == null ? "" : str(parent, "name"));
            }
            return reply("1", "修改成功");
        });

        // patients' evaluations: by doctor, by patient or one, newest first, 10 a page
        s.acts.put("getDoctorEvaluateByDoctorIdOrPatientIdOrId", data -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject row : rows(s, "evaluations")) {
                boolean match = true;
                for (String key : new String[]{"doctorId", "patientId", "id"}) {
                    match &= !data.has(key) || str(row, key).equals(str(data, key));
                }
                if (match) {
                    rows.add(row);
                }
            }
            rows.sort(Comparator.comparingLong((JsonObject row) -> row.get("creationTime").getAsLong()).reversed());
            return AccountActs.page(array(rows), Integer.parseInt(str(data, "pageNo")));
        });
        s.acts.put("getDoctorAchievement", data -> {
            JsonObject doctor = s.find("doctors", "id", str(data, "doctorId"));
            if (doctor == null) {
                return reply("-1", "医生不存在");
            }
            int count = 0;
            int praise = 0;
            int satisfied = 0;
            for (JsonObject row : rows(s, "evaluations")) {
                if (str(row, "doctorId").equals(str(data, "doctorId"))) {
                    int marks = row.get("treatmentEffect").getAsInt() + row.get("serviceAttitude").getAsInt();
                    count++;
                    satisfied += marks;
                    praise += marks == 2 ? 1 : 0;
                }
            }
            // patients served: every record of any part that joins this doctor to a patient
            Set<String> patients = new HashSet<>();
            for (String table : s.db.keySet()) {
                if (s.db.get(table).isJsonArray()) {
                    for (JsonObject row : rows(s, table)) {
                        if (str(row, "doctorId").equals(str(data, "doctorId")) && !str(row, "patientId").isEmpty()) {
                            patients.add(str(row, "patientId"));
                        }
                    }
                }
            }
            int posts = 0;
            for (JsonObject row : rows(s, "bbs")) {
                posts += str(row, "posterID").equals(str(data, "doctorId")) && str(row, "posterType").equals("1") ? 1 : 0;
            }
            JsonObject result = new JsonObject();
            result.addProperty("name", str(doctor, "name"));
            result.addProperty("recommend", String.valueOf(count == 0 ? 0 : Math.round(satisfied * 5f / (2 * count))));
            result.addProperty("evaluateCount", count);
            result.addProperty("serviceCount", patients.size());
            result.addProperty("bbsCount", posts);
            result.addProperty("praiseCount", praise);
            return reply("1", "成功", result);
        });

        // schedule: entries of a day {dayTime yyyy-MM-dd, menzhenTime 1 am / 2 pm, menzhenAddress, startTime, endTime HH:mm}
        s.acts.put("getScheduleListByDoctorIdAndTime", data -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject row : rows(s, "schedules")) {
                if (str(row, "doctorId").equals(str(data, "doctorId")) && str(row, "dayTime").equals(str(data, "dayTime"))) {
                    rows.add(row);
                }
            }
            rows.sort(Comparator.comparing((JsonObject row) -> str(row, "startTime")));
            return reply("1", "成功", array(rows));
        });
        // the coming entries, soonest first
        s.acts.put("getScheduleListByDoctorId", data -> {
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject row : rows(s, "schedules")) {
                if (str(row, "doctorId").equals(str(data, "doctorId")) && str(row, "dayTime").compareTo(today) >= 0) {
                    rows.add(row);
                }
            }
            rows.sort(Comparator.comparing((JsonObject row) -> str(row, "dayTime") + str(row, "startTime")));
            return reply("1", "成功", array(rows));
        });
        s.acts.put("insertSchedule", data -> {
            JsonObject row = new JsonObject();
            row.addProperty("doctorId", str(data, "doctorId"));
            String check = schedule(row, data);
            if (check != null) {
                return reply("-1", check);
            }
            s.insert("schedules", row);
            return reply("1", "添加成功");
        });
        s.acts.put("updateScheduleById", data -> {
            JsonObject row = s.find("schedules", "id", str(data, "scheduleId"));
            if (row == null) {
                return reply("-1", "日程不存在");
            }
            JsonObject changed = row.deepCopy();
            String check = schedule(changed, data);
            if (check != null) {
                return reply("-1", check);
            }
            for (String key : changed.keySet()) {
                row.add(key, changed.get(key));
            }
            return reply("1", "修改成功");
        });
        s.acts.put("delScheduleById", data -> remove(s, "schedules", str(data, "scheduleId"), "1", "删除成功", "日程不存在"));

        // visiting hours: one row per doctor, made empty on the first look
        s.acts.put("getDocotrVisit", data -> {
            if (s.find("doctors", "id", str(data, "userID")) == null) {
                return reply("-1", "医生不存在");
            }
            JsonObject visit = s.find("visits", "doctorId", str(data, "userID"));
            if (visit == null) {
                visit = new JsonObject();
                visit.addProperty("doctorId", str(data, "userID"));
                visit.addProperty("address", "");
                visit.addProperty("type", "");
                visit.addProperty("beginTime", 0);
                visit.addProperty("endTime", 0);
                visit.addProperty("status", 1);
                s.insert("visits", visit);
            }
            return reply("1", "成功", visit);
        });
        s.acts.put("updateDocotrVisit", data -> {
            JsonObject visit = s.find("visits", "id", str(data, "id"));
            if (visit == null) {
                return reply("-1", "数据不存在");
            }
            long begin = data.get("starttime").getAsLong();
            long end = data.get("endtime").getAsLong();
            if (str(data, "address").isEmpty() || end <= begin) {
                return reply("-2", "修改失败");
            }
            visit.addProperty("address", str(data, "address"));
            visit.addProperty("type", str(data, "typeCode"));
            visit.addProperty("beginTime", begin);
            visit.addProperty("endTime", end);
            visit.addProperty("status", data.get("status").getAsInt());
            return reply("1", "修改成功");
        });

        // practice places; these acts answer "0" on success
        s.acts.put("getPracPlaceListByDoctorId", data -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject row : rows(s, "practicePlaces")) {
                if (str(row, "doctorId").equals(str(data, "doctorId"))) {
                    rows.add(row);
                }
            }
            return reply("1", "成功", array(rows));
        });
        s.acts.put("insertPractionPlace", data -> {
            if (s.find("doctors", "id", str(data, "doctorId")) == null) {
                return reply("-1", "医生不存在");
            }
            JsonObject row = new JsonObject();
            row.addProperty("doctorId", str(data, "doctorId"));
            String check = place(row, data);
            if (check != null) {
                return reply("-1", check);
            }
            s.insert("practicePlaces", row);
            return reply("0", "添加成功");
        });
        s.acts.put("updatePracPlaceListById", data -> {
            JsonObject row = s.find("practicePlaces", "id", str(data, "practionPlaceId"));
            if (row == null) {
                return reply("-1", "执业地点不存在");
            }
            String check = place(row.deepCopy(), data);
            if (check != null) {
                return reply("-1", check);
            }
            place(row, data);
            return reply("0", "修改成功");
        });
        s.acts.put("delPractionPlaceById", data -> remove(s, "practicePlaces", str(data, "practionPlaceId"), "0", "删除成功", "执业地点不存在"));

        // services (the seeded "businesses") and whether a doctor has opened each
        s.acts.put("getDoctorBusinessById", data -> {
            JsonArray result = new JsonArray();
            for (JsonObject business : rows(s, "businesses")) {
                JsonObject row = business.deepCopy();
                JsonObject open = doctorBusiness(s, str(data, "doctorId"), str(business, "id"));
                row.addProperty("isOpen", open == null ? 0 : open.get("isOpen").getAsInt());
                result.add(row);
            }
            return reply("1", "成功", result);
        });
        s.acts.put("openDoctorBusiness", data -> openOrClose(s, data, 1));
        s.acts.put("closeDoctorBusiness", data -> openOrClose(s, data, 0));

        // price (yuan) and amount (messages or minutes) of a doctor's service {entryId}
        s.acts.put("getInterrogation", data -> {
            JsonObject row = interrogation(s, data);
            if (row == null) {
                return reply("-1", "未设置");
            }
            JsonObject result = new JsonObject();
            result.add("price", row.get("price"));
            result.add("num", row.get("num"));
            return reply("1", "成功", result);
        });
        s.acts.put("insertInterrogation", data -> {
            if (interrogation(s, data) != null) {
                return reply("-1", "已设置，请修改");
            }
            JsonObject row = new JsonObject();
            row.addProperty("doctorId", str(data, "doctorId"));
            row.addProperty("entryId", str(data, "entryId"));
            row.addProperty("type", str(data, "type"));
            row.addProperty("price", "0");
            row.addProperty("num", "0");
            String check = price(row, data);
            if (check != null) {
                return reply("-1", check);
            }
            s.insert("interrogations", row);
            return reply("1", "设置成功");
        });
        s.acts.put("updateInterrogation", data -> {
            JsonObject row = interrogation(s, data);
            if (row == null) {
                return reply("-1", "未设置");
            }
            String check = price(row.deepCopy(), data);
            if (check != null) {
                return reply("-1", check);
            }
            price(row, data);
            return reply("1", "修改成功");
        });

        // system messages to doctors (userType 1), newest first, each marked read once opened; success is "0"
        s.acts.put("getMsg", data -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject message : rows(s, "messages")) {
                if (str(message, "userType").equals(str(data, "userType"))
                        && (str(message, "userId").isEmpty() || str(message, "userId").equals(str(data, "userId")))) {
                    JsonObject row = message.deepCopy();
                    row.addProperty("unread", read(s, str(data, "userId"), str(message, "id")) ? 1 : 0);
                    rows.add(row);
                }
            }
            rows.sort(Comparator.comparingLong((JsonObject row) -> row.get("addTime").getAsLong()).reversed());
            JsonObject reply = AccountActs.page(array(rows), Integer.parseInt(str(data, "pageNo")));
            reply.addProperty("code", "0");
            return reply;
        });
        s.acts.put("systemmessagekey", data -> {
            JsonObject message = s.find("messages", "id", str(data, "sysMsgId"));
            if (message == null) {
                return reply("-1", "消息不存在");
            }
            if (!read(s, str(data, "userID"), str(message, "id"))) {
                JsonObject mark = new JsonObject();
                mark.addProperty("userId", str(data, "userID"));
                mark.addProperty("msgId", str(message, "id"));
                s.insert("messageReads", mark);
            }
            JsonArray result = new JsonArray();
            result.add(message);
            return reply("1", "成功", result);
        });
    }

    /** the acts that the served pages call: the disability federation form and the lucky wheel */
    static void registerPageActs(final ReplacementServer s) {
        s.acts.put("insertDisabilityApplication", data -> {
            for (String key : new String[]{"name", "idCard", "disabilityType", "mobile"}) {
                if (str(data, key).trim().isEmpty()) {
                    return reply("-1", "请填写完整");
                }
            }
            JsonObject row = data.deepCopy();
            row.addProperty("createTime", System.currentTimeMillis());
            s.insert("disabilityApplications", row);
            return reply("1", "提交成功");
        });
        s.acts.put("getPrizes", data -> reply("1", "成功", s.table("prizes")));
        // one draw a day; coins won are a bill of type 11 (抽奖) in the doctor's wallet
        s.acts.put("luckyDraw", data -> {
            JsonObject doctor = s.find("doctors", "id", str(data, "userID"));
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
            if (doctor == null) {
                return reply("-1", "请先登录");
            }
            for (JsonObject row : rows(s, "luckyDraws")) {
                if (str(row, "userID").equals(str(data, "userID")) && str(row, "day").equals(today)) {
                    return reply("-2", "今天已经抽过了，明天再来吧");
                }
            }
            List<JsonObject> prizes = rows(s, "prizes");
            JsonObject prize = prizes.get(new java.util.Random().nextInt(prizes.size()));
            JsonObject draw = new JsonObject();
            draw.addProperty("userID", str(data, "userID"));
            draw.addProperty("day", today);
            draw.addProperty("prize", str(prize, "name"));
            s.insert("luckyDraws", draw);
            java.util.regex.Matcher coins = java.util.regex.Pattern.compile("(\\d+)海康币").matcher(str(prize, "name"));
            if (coins.matches()) {
                WalletMallActs.addBill(s, str(data, "userID"), Long.parseLong(coins.group(1)), 11);
            }
            return reply("1", coins.matches() ? "恭喜您抽中" + str(prize, "name") : "谢谢参与", prize);
        });
    }

    private static List<JsonObject> rows(ReplacementServer s, String table) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : s.table(table)) {
            rows.add(e.getAsJsonObject());
        }
        return rows;
    }

    private static JsonArray array(List<JsonObject> rows) {
        JsonArray array = new JsonArray();
        for (JsonObject row : rows) {
            array.add(row);
        }
        return array;
    }

    private static JsonObject remove(ReplacementServer s, String table, String id, String ok, String done, String missing) {
        JsonObject row = s.find(table, "id", id);
        if (row == null) {
            return reply("-1", missing);
        }
        s.table(table).remove(row);
        return reply(ok, done);
    }

    /** copies a schedule entry's fields from the request; the message when one is wrong */
    private static String schedule(JsonObject row, JsonObject data) {
        String start = str(data, "startTime").trim();
        String end = str(data, "endTime").trim();
        if (str(data, "menzhenAddress").trim().isEmpty()) {
            return "请输入职业地点";
        }
        if (!start.matches("\\d{2}:\\d{2}") || !end.matches("\\d{2}:\\d{2}") || end.compareTo(start) <= 0) {
            return "结束时间应晚于开始时间";
        }
        if (!str(data, "dayTime").matches("\\d{4}-\\d{2}-\\d{2}")) {
            return "日期有误";
        }
        row.addProperty("dayTime", str(data, "dayTime"));
        row.addProperty("menzhenTime", data.get("menzhenTime").getAsInt());
        row.addProperty("menzhenAddress", str(data, "menzhenAddress").trim());
        row.addProperty("startTime", start);
        row.addProperty("endTime", end);
        return null;
    }

    private static String place(JsonObject row, JsonObject data) {
        if (str(data, "hospitalName").trim().isEmpty()) {
            return "请输入医院名称";
        }
        if (str(data, "departmentName").trim().isEmpty()) {
            return "请输入科室名称";
        }
        row.addProperty("hospitalName", str(data, "hospitalName").trim());
        row.addProperty("departmentName", str(data, "departmentName").trim());
        return null;
    }

    private static JsonObject doctorBusiness(ReplacementServer s, String doctorId, String businessId) {
        for (JsonObject row : rows(s, "doctorBusinesses")) {
            if (str(row, "doctorId").equals(doctorId) && str(row, "businessId").equals(businessId)) {
                return row;
            }
        }
        return null;
    }

    private static JsonObject openOrClose(ReplacementServer s, JsonObject data, int isOpen) {
        String doctorId = str(data, "doctorId");
        if (s.find("doctors", "id", doctorId) == null || s.find("businesses", "id", str(data, "businessId")) == null) {
            return reply("-1", "操作失败");
        }
        JsonObject row = doctorBusiness(s, doctorId, str(data, "businessId"));
        if (row == null) {
            row = new JsonObject();
            row.addProperty("doctorId", doctorId);
            row.addProperty("businessId", str(data, "businessId"));
            s.insert("doctorBusinesses", row);
        }
        row.addProperty("isOpen", isOpen);
        return reply("1", isOpen == 1 ? "开启成功" : "关闭成功");
    }

    private static JsonObject interrogation(ReplacementServer s, JsonObject data) {
        for (JsonObject row : rows(s, "interrogations")) {
            if (str(row, "doctorId").equals(str(data, "doctorId")) && str(row, "entryId").equals(str(data, "entryId"))) {
                return row;
            }
        }
        return null;
    }

    /** the price and amount sent; an empty one stays as it was */
    private static String price(JsonObject row, JsonObject data) {
        for (String key : new String[]{"price", "num"}) {
            String value = str(data, key).trim();
            if (!value.isEmpty() && !value.matches("\\d+(\\.\\d{1,2})?")) {
                return key.equals("price") ? "价格格式有误" : "数量格式有误";
            }
            if (!value.isEmpty()) {
                row.addProperty(key, value);
            }
        }
        return null;
    }

    private static boolean read(ReplacementServer s, String userId, String msgId) {
        for (JsonObject row : rows(s, "messageReads")) {
            if (str(row, "userId").equals(userId) && str(row, "msgId").equals(msgId)) {
                return true;
            }
        }
        return false;
    }
}
