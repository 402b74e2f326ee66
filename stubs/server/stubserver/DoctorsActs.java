/* Replacement server (see ReplacementServer): the acts of followed doctors, all doctors, a doctor's page. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static stubserver.ReplacementServer.reply;
import static stubserver.ReplacementServer.str;

class DoctorsActs {

    static void register(final ReplacementServer s) {
        // follows are rows {fanDoctorId, doctorId, createTime} of the table "concerns"
        s.acts.put("insertConcern", data -> {
            if (s.find("doctors", "id", str(data, "doctorId")) == null) {
                return reply("-1", "关注失败");
            }
            if (concern(s, data) != null) {
                return reply("-2", "已关注，无需重复关注");
            }
            JsonObject row = new JsonObject();
            row.addProperty("fanDoctorId", Integer.parseInt(str(data, "fanDoctorId")));
            row.addProperty("doctorId", Integer.parseInt(str(data, "doctorId")));
            row.addProperty("createTime", System.currentTimeMillis());
            s.insert("concerns", row);
            return reply("1", "关注成功");
        });
        s.acts.put("delConcernById", data -> {
            JsonObject row = concern(s, data);
            if (row == null) {
                return reply("-2", "未关注，无需取消关注！");
            }
            s.table("concerns").remove(row);
            return reply("1", "取消关注成功！");
        });
        // the doctors one follows, newest first
        s.acts.put("getConcernList", data -> {
            JsonArray rows = new JsonArray();
            JsonArray all = s.table("concerns");
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject concern = all.get(i).getAsJsonObject();
                JsonObject doctor = s.find("doctors", "id", str(concern, "doctorId"));
                if (str(concern, "fanDoctorId").equals(str(data, "fanDoctorId")) && doctor != null) {
                    JsonObject row = new JsonObject();
                    row.add("id", concern.get("id"));
                    row.add("doctorId", doctor.get("id"));
                    row.addProperty("doctorName", str(doctor, "name"));
                    row.add("doctorPhoto", photos(doctor));
                    row.addProperty("duty", str(doctor, "duty"));
                    row.addProperty("hospital", str(doctor, "hospital"));
                    row.addProperty("department", str(doctor, "departmentName"));
                    rows.add(row);
                }
            }
            return page(rows, data);
        });
        s.acts.put("getAllDoctors", data -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : s.table("doctors")) {
                rows.add(profile(e.getAsJsonObject()));
            }
            return page(rows, data);
        });
        // one doctor's page: profile, whether fanDoctorId follows them, and the patients' satisfaction
        s.acts.put("getDoctorInfo", data -> {
            JsonObject doctor = s.find("doctors", "id", str(data, "doctorId"));
            if (doctor == null) {
                return reply("-1", "医生不存在");
            }
            JsonObject result = profile(doctor);
            if (str(doctor, "photoUrl").isEmpty()) {
                result.remove("photoUrl");
            }
            result.addProperty("introduce", str(doctor, "introduce"));
            result.addProperty("beGoodAt", str(doctor, "beGoodAt"));
            result.addProperty("jiguang", str(doctor, "jiguang"));
            result.addProperty("concernFlag", concern(s, data) == null ? 0 : 1);
            int count = 0;
            int effect = 0;
            int attitude = 0;
            for (JsonElement e : s.table(EVALUATIONS)) {
                JsonObject evaluation = e.getAsJsonObject();
                if (str(evaluation, "doctorId").equals(str(doctor, "id"))) {
                    count++;
                    effect += satisfied(evaluation, "treatmentEffect");
                    attitude += satisfied(evaluation, "serviceAttitude");
                }
            }
            result.addProperty("heat", count);
            // percent of evaluations that are satisfied; with none there is no figure ("")
            result.addProperty("effect", count == 0 ? "" : String.valueOf(Math.round(effect * 100f / count)));
            result.addProperty("attitude", count == 0 ? "" : String.valueOf(Math.round(attitude * 100f / count)));
            return reply("1", "医生信息查询成功！", result);
        });
    }

    /** the patients' evaluations (seeded and kept by the evaluation acts) */
    static final String EVALUATIONS = "evaluations";

    /** 1 when the evaluation's mark is satisfied */
    private static int satisfied(JsonObject evaluation, String field) {
        return str(evaluation, field).equals("1") ? 1 : 0;
    }

    private static JsonObject concern(ReplacementServer s, JsonObject data) {
        for (JsonElement e : s.table("concerns")) {
            JsonObject row = e.getAsJsonObject();
            if (str(row, "fanDoctorId").equals(str(data, "fanDoctorId")) && str(row, "doctorId").equals(str(data, "doctorId"))) {
                return row;
            }
        }
        return null;
    }

    private static JsonArray photos(JsonObject doctor) {
        JsonArray photos = new JsonArray();
        if (!str(doctor, "photoUrl").isEmpty()) {
            photos.add(str(doctor, "photoUrl"));
        }
        return photos;
    }

    /** what others see of a doctor */
    private static JsonObject profile(JsonObject doctor) {
        JsonObject row = new JsonObject();
        row.add("id", doctor.get("id"));
        row.addProperty("name", str(doctor, "name"));
        row.add("photoUrl", photos(doctor));
        row.addProperty("hospital", str(doctor, "hospital"));
        row.addProperty("duty", str(doctor, "duty"));
        row.addProperty("department", str(doctor, "departmentName"));
        return row;
    }

    /** one page of 10 with count and totalPage; an empty list is a success with count 0 */
    private static JsonObject page(JsonArray rows, JsonObject data) {
        JsonObject reply = AccountActs.page(rows, Integer.parseInt(str(data, "pageNo")));
        reply.addProperty("code", "1");
        reply.addProperty("count", rows.size());
        return reply;
    }
}
