/* Replacement server (see ReplacementServer): the acts of login, registration, main screen, home, mine, settings. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static stubserver.ReplacementServer.reply;
import static stubserver.ReplacementServer.str;

class StartActs {

    static void register(final ReplacementServer s) {
        s.acts.put("register", data -> {
            String mobile = str(data, "mobile");
            if (!s.checkSms(str(data, "msg_id"), mobile, str(data, "smsCode"))) {
                return reply("-1", "验证码输入有误");
            }
            if (s.find("doctors", "mobile", mobile) != null) {
                return reply("-3", "重复注册");
            }
            JsonObject doctor = new JsonObject();
            doctor.addProperty("loginName", mobile);
            doctor.addProperty("mobile", mobile);
            doctor.addProperty("password", str(data, "password"));
            doctor.addProperty("name", str(data, "name"));
            doctor.addProperty("idCard", str(data, "idCard"));
            doctor.addProperty("hospital", str(data, "hospital"));
            doctor.addProperty("departmentPid", data.get("departmentPid").getAsInt());
            doctor.addProperty("departmentId", data.get("departmentID").getAsInt());
            JsonObject duty = s.find("duties", "id", str(data, "duty"));
            doctor.addProperty("duty", duty != null ? str(duty, "name") : str(data, "duty"));
            JsonObject department = s.find("departments", "id", str(data, "departmentPid"));
            doctor.addProperty("departmentPname", department == null ? "" : str(department, "name"));
            department = s.find("departments", "id", str(data, "departmentID"));
            doctor.addProperty("departmentName", department == null ? "" : str(department, "name"));
            doctor.addProperty("wxOpenid", str(data, "wxopenid"));
            doctor.addProperty("idCardPhoto", str(data, "idCardPhoto"));
            doctor.addProperty("holdIdCardPhoto", str(data, "holdIdCardPhoto"));
            doctor.addProperty("doctorQualification", str(data, "doctorQualification"));
            doctor.addProperty("createTime", System.currentTimeMillis());
            JsonArray haikang = new JsonArray();
            s.insert("doctors", doctor);
            JsonObject account = new JsonObject();
            account.addProperty("id", doctor.get("id").getAsString());
            haikang.add(account);
            doctor.add("myHaikang", haikang);
            // no JMessage account yet: the first login makes one (MainActivity, registerJMessageForPatient)
            doctor.addProperty("jiguang", "");
            doctor.addProperty("invitation_code", "YY" + (1000 + doctor.get("id").getAsInt()));
            return reply("1", "注册成功");
        });
        s.acts.put("loginByWeChat", data -> {
            String openid = str(data, "wxopenid");
            JsonObject doctor = openid.isEmpty() ? null : s.find("doctors", "wxOpenid", openid);
            if (doctor == null) {
                return reply("-1", "该用户不存在");
            }
            JsonObject result = doctor.deepCopy();
            result.remove("password");
            return reply("1", "登录成功", result);
        });
        s.acts.put("bindingAccountNumber", data -> {
            JsonObject doctor = s.find("doctors", "mobile", str(data, "mobile"));
            if (doctor == null) {
                return reply("-2", "手机号不存在");
            }
            if (!s.checkSms(str(data, "msg_id"), str(data, "mobile"), str(data, "smsCode"))) {
                return reply("-3", "验证码输入有误");
            }
            if (str(data, "wxopenid").isEmpty()) {
                return reply("-1", "绑定失败");
            }
            doctor.addProperty("wxOpenid", str(data, "wxopenid"));
            return reply("1", "绑定成功");
        });
        s.acts.put("cancellation", data -> {
            JsonObject doctor = s.find("doctors", "id", str(data, "id"));
            if (doctor == null) {
                return reply("-1", "注销失败");
            }
            s.table("doctors").remove(doctor);
            return reply("1", "注销成功");
        });
        s.acts.put("getUserByID", data -> {
            JsonObject doctor = s.find("doctors", "id", str(data, "userID"));
            if (doctor == null) {
                return reply("-1", "该用户不存在");
            }
            JsonObject result = doctor.deepCopy();
            result.remove("password");
            return reply("1", "成功", result);
        });
    }
}
