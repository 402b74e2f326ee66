/* Replacement server (see ReplacementServer): the acts of the main screen, home and mine tabs. */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import static stubserver.ReplacementServer.reply;
import static stubserver.ReplacementServer.str;

class MainActs {

    static void register(final ReplacementServer s) {
        // the home counters, from the patients' requests (see ConsultActs): status 0 待处理 = requests waiting for the doctor,
        // 1 待问诊 = agreed requests (application status 3), 3 新患者 = patients whose requests came in today
        s.acts.put("getNewPatient", data -> {
            String status = str(data, "status");
            String today = day(System.currentTimeMillis());
            Set<String> patients = new HashSet<>();
            int count = 0;
            for (JsonElement e : s.table("applications")) {
                JsonObject row = e.getAsJsonObject();
                if (!str(row, "doctorID").equals(str(data, "userID"))) {
                    continue;
                }
                if (status.equals("0") && str(row, "status").equals("0") || status.equals("1") && str(row, "status").equals("3")) {
                    count++;
                } else if (status.equals("3") && row.has("createTime") && day(row.get("createTime").getAsLong()).equals(today)) {
                    patients.add(str(row, "patientID"));
                }
            }
            JsonObject reply = reply("1", "成功");
            reply.addProperty("result", status.equals("3") ? patients.size() : count);
            return reply;
        });
        // the doctor's JMessage account (userType 1): the stored one, else made as doctor_<id>
        s.acts.put("registerJMessageForPatient", data -> {
            JsonObject doctor = str(data, "userType").equals("1") ? s.find("doctors", "id", str(data, "uid")) : null;
            JsonObject reply = new JsonObject();
            if (doctor == null) {
                reply.addProperty("status", 0);
                reply.addProperty("msg", "用户不存在");
                return reply;
            }
            if (str(doctor, "jiguang").isEmpty()) {
                doctor.addProperty("jiguang", "doctor_" + str(doctor, "id"));
            }
            reply.addProperty("status", 1);
            reply.addProperty("msg", "注册成功");
            reply.addProperty("userName", str(doctor, "jiguang"));
            return reply;
        });
        // the unread count of the home's messages: the system messages to the doctor (see getMsg) not yet opened
        s.acts.put("getJiGuangCount", data -> {
            int count = 0;
            for (JsonElement e : s.table("messages")) {
                JsonObject message = e.getAsJsonObject();
                if (str(message, "userType").equals(str(data, "userType"))
                        && (str(message, "userId").isEmpty() || str(message, "userId").equals(str(data, "userId")))) {
                    boolean read = false;
                    for (JsonElement mark : s.table("messageReads")) {
                        read |= str(mark.getAsJsonObject(), "userId").equals(str(data, "userId"))
                                && str(mark.getAsJsonObject(), "msgId").equals(str(message, "id"));
                    }
                    count += read ? 0 : 1;
                }
            }
            JsonObject reply = reply("1", "成功");
            reply.addProperty("result", count);
            return reply;
        });
    }

    private static String day(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
    }
}
