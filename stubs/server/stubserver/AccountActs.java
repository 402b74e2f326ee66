/* Replacement server (see ReplacementServer): the account, help, feedback and text acts. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import static stubserver.ReplacementServer.reply;
import static stubserver.ReplacementServer.str;

class AccountActs {

    static final int PAGE_SIZE = 10;

    static void register(final ReplacementServer s) {
        s.acts.put("login", data -> {
            JsonObject doctor = s.find("doctors", "loginName", str(data, "loginName"));
            if (doctor == null) {
                doctor = s.find("doctors", "mobile", str(data, "loginName"));
            }
            if (doctor == null || !str(doctor, "password").equals(str(data, "password"))) {
                return reply("-1", "账号或密码错误");
            }
            JsonObject result = doctor.deepCopy();
            result.remove("password");
            return reply("1", "登录成功", result);
        });
        s.acts.put("editPassWordSendSMSCode", data -> {
            if (s.find("doctors", "mobile", str(data, "mobile")) == null) {
                return reply("-1", "该手机号未注册");
            }
            return smsReply(s, str(data, "mobile"));
        });
        s.acts.put("registerSendSMSCode", data -> {
            if (s.find("doctors", "mobile", str(data, "mobile")) != null) {
                return reply("-1", "该手机号已经注册");
            }
            return smsReply(s, str(data, "mobile"));
        });
        s.acts.put("editPassWord", data -> {
            JsonObject doctor = s.find("doctors", "mobile", str(data, "mobile"));
            if (doctor == null) {
                return reply("-2", "修改失败");
            }
            if (!s.checkSms(str(data, "msg_id"), str(data, "mobile"), str(data, "smsCode"))) {
                return reply("-1", "验证码输入有误");
            }
            doctor.addProperty("password", str(data, "password"));
            return reply("1", "修改成功");
        });
        s.acts.put("updatePS", data -> {
            JsonObject doctor = s.find("doctors", "id", str(data, "id"));
            if (doctor == null || !str(doctor, "password").equals(str(data, "passwordCopy"))) {
                return reply("-1", "原密码输入有误");
            }
            doctor.addProperty("password", str(data, "passwordnew"));
            return reply("1", "修改成功");
        });
        s.acts.put("verificationMobileById", data -> {
            JsonObject doctor = s.find("doctors", "id", str(data, "doctorId"));
            if (doctor == null || !str(doctor, "mobile").equals(str(data, "mobile"))
                    || !s.checkSms(str(data, "msg_id"), str(data, "mobile"), str(data, "smsCode"))) {
                return reply("-1", "原有手机号输入有误");
            }
            return reply("1", "验证成功");
        });
        s.acts.put("updateMobileByUserId", data -> {
            JsonObject doctor = s.find("doctors", "id", str(data, "doctorId"));
            String mobile = str(data, "mobile");
            if (doctor == null || s.find("doctors", "mobile", mobile) != null
                    || !s.checkSms(str(data, "msg_id"), mobile, str(data, "smsCode"))) {
                return reply("-1", "修改失败");
            }
            doctor.addProperty("mobile", mobile);
            doctor.addProperty("loginName", mobile);
            return reply("1", "修改成功");
        });
        s.acts.put("getHelpCenterList", data -> {
            JsonArray result = new JsonArray();
            for (JsonElement e : s.table("helpCenter")) {
                JsonObject row = new JsonObject();
                row.add("id", e.getAsJsonObject().get("id"));
                row.add("question", e.getAsJsonObject().get("question"));
                result.add(row);
            }
            return result.size() == 0 ? reply("-1", "暂无数据") : reply("1", "成功", result);
        });
        s.acts.put("getHelpCenterById", data -> {
            JsonObject help = s.find("helpCenter", "id", str(data, "helpId"));
            return help == null ? reply("-1", "暂无数据") : reply("1", "成功", help.get("answer"));
        });
        s.acts.put("aboutUs", data -> reply("1", "成功", s.db.getAsJsonObject("texts").get("aboutUs")));
        s.acts.put("insertOpinion", data -> {
            JsonObject opinion = new JsonObject();
            opinion.addProperty("userID", str(data, "userID"));
            opinion.addProperty("problem", data.get("problem").getAsInt());
            opinion.addProperty("description", str(data, "description"));
            opinion.addProperty("contact", str(data, "contact"));
            opinion.add("screenshot", new JsonParser().parse(str(data, "screenshot")));
            opinion.addProperty("status", 0);
            opinion.addProperty("createTime", System.currentTimeMillis());
            s.insert("opinions", opinion);
            return reply("1", "反馈成功");
        });
        s.acts.put("getOpinionListByUserId", data -> {
            JsonArray mine = new JsonArray();
            JsonArray all = s.table("opinions");
            for (int i = all.size() - 1; i >= 0; i--) {
                if (str(all.get(i).getAsJsonObject(), "userID").equals(str(data, "userID"))) {
                    mine.add(all.get(i));
                }
            }
            return page(mine, Integer.parseInt(str(data, "pageNo")));
        });
        s.acts.put("insert_operatelog", data -> {
            s.insert("operateLogs", data.deepCopy());
            return reply("1", "记录成功");
        });
    }

    static JsonObject smsReply(ReplacementServer s, String mobile) {
        JsonObject result = new JsonObject();
        result.addProperty("msg_id", s.sendSms(mobile));
        return reply("1", "发送成功", result);
    }

    /** one page of the rows, with totalPage */
    static JsonObject page(JsonArray rows, int pageNo) {
        JsonArray result = new JsonArray();
        for (int i = (pageNo - 1) * PAGE_SIZE; i < Math.min(rows.size(), pageNo * PAGE_SIZE); i++) {
            result.add(rows.get(i));
        }
        JsonObject reply = reply(rows.size() == 0 ? "-1" : "1", rows.size() == 0 ? "暂无数据" : "成功", result);
        reply.addProperty("totalPage", (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        return reply;
    }
}
