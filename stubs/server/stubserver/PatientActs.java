/* Replacement server (see ReplacementServer): the acts of patient groups, patients, records, referrals, treatment confirmation.
 * Tables: "groups" {id, doctorId, groupName, createTime}; "patients" {id, doctorId, name, sex, age, brithday, idCard,
 * mobile, provinceId, cityId, regionId, address, recordNum, visitingNum, diseaseDiagnosis[], caseNotes[], groupIds "1,2",
 * jiguang, addTime}; "medicalRecords" {id, patientID, userName, conditions, illnessTime, visiting, medication, allergy,
 * pastMedical, caseUrls[], createTime} (the patients' own records, written in their app); "referrals" {id, patientID,
 * fromUserID, toUserID, toHospitalID, receiptState 0/1/2, createTime, receiptTime, unReceiptTime, refuseReason};
 * "subsidies" {id, doctorId, patientId, patientName, evaluate, treatScore, treatTime (when, in milliseconds), isConfirm
 * 0/1/2 (the patient's answer), doctorType 0/1 (the doctor's confirmation), photoUrl (the doctor's signature), dessents {...}}. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import static stubserver.ReplacementServer.reply;
import static stubserver.ReplacementServer.str;

class PatientActs {

    static void register(final ReplacementServer s) {
        // groups
        s.acts.put("getGroupListByDoctorId", data -> {
            JsonArray rows = new JsonArray();
            for (JsonObject group : rows(s, "groups", "doctorId", str(data, "doctorId"))) {
                JsonObject row = group.deepCopy();
                row.addProperty("patientNum", groupPatients(s, str(group, "id")).size());
                rows.add(row);
            }
            return page(rows, data);
        });
        s.acts.put("insertGroup", data -> {
            if (str(data, "groupName").trim().isEmpty()) {
                return reply("-1", "分组名称不能为空");
            }
            JsonObject group = new JsonObject();
            group.addProperty("doctorId", str(data, "doctorId"));
            group.addProperty("groupName", str(data, "groupName"));
            group.addProperty("createTime", System.currentTimeMillis());
            s.insert("groups", group);
            return reply("1", "添加成功");
        });
        s.acts.put("updateGroupById", data -> {
            JsonObject group = s.find("groups", "id", str(data, "groupID"));
            if (group == null || !str(group, "doctorId").equals(str(data, "doctorId"))) {
                return reply("-1", "分组不存在");
            }
            group.addProperty("groupName", str(data, "groupName"));
            return reply("1", "修改成功");
        });
        s.acts.put("delGroupById", data -> {
            JsonObject group = s.find("groups", "id", str(data, "groupID"));
            if (group == null) {
                return reply("-1", "分组不存在");
            }
            s.table("groups").remove(group);
            for (JsonElement e : s.table("patients")) {
                JsonObject patient = e.getAsJsonObject();
                StringBuilder left = new StringBuilder();
                for (String id : str(patient, "groupIds").split(",")) {
                    if (!id.isEmpty() && !id.equals(str(group, "id"))) {
                        left.append(left.length() > 0 ? "," : "").append(id);
                    }
                }
                patient.addProperty("groupIds", left.toString());
            }
            return reply("1", "删除成功");
        });
        // patients
        s.acts.put("getGroupPatientList", data -> page(patientRows(groupPatients(s, str(data, "groupID"))), data));
        s.acts.put("getPatientList", data -> {
            JsonArray found = new JsonArray();
            for (JsonElement e : s.table("patients")) {
                if (!str(data, "username").isEmpty() && str(e.getAsJsonObject(), "name").contains(str(data, "username"))) {
                    found.add(e);
                }
            }
            return reply("1", "成功", patientRows(found));
        });
        s.acts.put("insertPatient", data -> {
            for (String key : new String[]{"name", "sex", "mobile", "groupID"}) {
                if (str(data, key).isEmpty()) {
                    return reply("-1", "患者信息不完整");
                }
            }
            JsonObject patient = new JsonObject();
            for (String key : new String[]{"doctorId", "name", "sex", "brithday", "idCard", "mobile", "address", "recordNum", "visitingNum"}) {
                patient.addProperty(key, str(data, key));
            }
            if (str(data, "age").matches("\\d{1,3}")) {
                patient.addProperty("age", Integer.parseInt(str(data, "age")));
            }
            patient.addProperty("provinceId", str(data, "provinceID"));
            patient.addProperty("cityId", str(data, "cityID"));
            patient.addProperty("regionId", str(data, "regionID"));
            patient.add("diseaseDiagnosis", new JsonParser().parse(str(data, "diseaseDiagnosis")));
            patient.add("caseNotes", new JsonParser().parse(str(data, "caseNotes")));
            patient.addProperty("groupIds", str(data, "groupID"));
            patient.addProperty("addTime", System.currentTimeMillis());
            s.insert("patients", patient);
            // the patient's JMessage name, under which the doctor can talk to them (getUserByJiguang, ConsultActs)
            patient.addProperty("jiguang", "patient_" + str(patient, "id"));
            return reply("1", "添加成功");
        });
        s.acts.put("getRelationList", data -> {
            JsonArray result = new JsonArray();
            for (JsonObject patient : rows(s, "patients", "doctorId", str(data, "doctorId"))) {
                JsonObject row = new JsonObject();
                row.add("patientId", patient.get("id"));
                row.addProperty("name", str(patient, "name"));
                result.add(row);
            }
            return reply(result.size() > 0 ? "1" : "-1", result.size() > 0 ? "成功" : "暂无数据", result);
        });
        s.acts.put("getmedicalrecord", data -> {
            JsonArray records = new JsonArray();
            for (JsonObject record : rows(s, "medicalRecords", "patientID", str(data, "patientID"))) {
                records.add(record);
            }
            JsonObject paged = page(records, data);
            JsonObject result = new JsonObject();
            result.add("data", paged.get("result"));
            result.add("totalPage", paged.get("totalPage"));
            return reply("1", "成功", result);
        });
        // referrals
        s.acts.put("getHospitalByRelation", data -> {
            Map<String, String> hospitals = new LinkedHashMap<>();
            for (JsonElement e : s.table("doctors")) {
                hospitals.put(str(e.getAsJsonObject(), "hospitalId"), str(e.getAsJsonObject(), "hospital"));
            }
            JsonArray result = new JsonArray();
            for (Map.Entry<String, String> hospital : hospitals.entrySet()) {
                JsonObject row = new JsonObject();
                row.addProperty("hospitalID", hospital.getKey());
                row.addProperty("hospitalName", hospital.getValue());
                result.add(row);
            }
            return reply(result.size() > 0 ? "1" : "-1", "成功", result);
        });
        s.acts.put("getUserByHospitalID", data -> {
            JsonArray result = new JsonArray();
            for (JsonObject doctor : rows(s, "doctors", "hospitalId", str(data, "hospitalID"))) {
                JsonObject row = new JsonObject();
                row.add("id", doctor.get("id"));
                row.addProperty("name", str(doctor, "name"));
                row.addProperty("departmentName", str(doctor, "departmentName"));
                result.add(row);
            }
            return reply(result.size() > 0 ? "1" : "-1", result.size() > 0 ? "成功" : "暂无数据", result);
        });
        s.acts.put("insertZhuanZhen", data -> {
            JsonObject patient = s.find("patients", "id", str(data, "patientID"));
            JsonObject to = s.find("doctors", "id", str(data, "toUserID"));
            if (patient == null || to == null || !str(to, "hospitalId").equals(str(data, "toHospitalID"))) {
                return reply("-1", "转诊信息不完整");
            }
            JsonObject referral = new JsonObject();
            for (String key : new String[]{"patientID", "toHospitalID", "fromUserID", "toUserID"}) {
                referral.addProperty(key, str(data, key));
            }
            referral.addProperty("receiptState", 0);
            referral.addProperty("createTime", System.currentTimeMillis());
            referral.addProperty("refuseReason", "");
            s.insert("referrals", referral);
            return reply("1", "添加成功");
        });
        s.acts.put("getZhuanZhenList", data -> {
            boolean out = data.has("fromUserID");
            JsonArray rows = new JsonArray();
            JsonArray all = s.table("referrals");
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject referral = all.get(i).getAsJsonObject();
                boolean mine = str(referral, out ? "fromUserID" : "toUserID").equals(str(data, out ? "fromUserID" : "toUserID"));
                if (mine && (str(data, "type").isEmpty() || str(data, "type").equals(str(referral, "receiptState")))) {
                    rows.add(referralRow(s, referral));
                }
            }
            return page(rows, data);
        });
        s.acts.put("receiptZhuanZhen", data -> {
            JsonObject referral = pending(s, data);
            if (referral == null) {
                return reply("-1", "该转诊已处理");
            }
            referral.addProperty("receiptState", 1);
            referral.addProperty("receiptTime", System.currentTimeMillis());
            return reply("1", "已接收转诊");
        });
        s.acts.put("refuseZhuanZhen", data -> {
            JsonObject referral = pending(s, data);
            if (referral == null) {
                return reply("-1", "该转诊已处理");
            }
            if (str(data, "refuseReason").trim().isEmpty()) {
                return reply("-1", "请输入拒绝原因");
            }
            referral.addProperty("receiptState", 2);
            referral.addProperty("unReceiptTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            referral.addProperty("refuseReason", str(data, "refuseReason"));
            return reply("1", "已拒绝转诊");
        });
        // treatment confirmation: the doctor's key doctorType, or the patient's answer under type
        s.acts.put("getPatientSubsidyList", data -> {
            JsonArray rows = new JsonArray();
            for (JsonObject subsidy : rows(s, "subsidies", "doctorId", str(data, "doctorId"))) {
                if (data.has("doctorType") ? str(subsidy, "doctorType").equals(str(data, "doctorType"))
                        : str(subsidy, "isConfirm").equals(str(data, "type"))) {
                    JsonObject row = subsidy.deepCopy();
                    JsonObject doctor = s.find("doctors", "id", str(subsidy, "doctorId"));
                    row.addProperty("userName", doctor == null ? "" : str(doctor, "name"));
                    rows.add(row);
                }
            }
            return page(rows, data);
        });
        s.acts.put("updatePatientSubsidy", data -> {
            JsonObject subsidy = s.find("subsidies", "id", str(data, "id"));
            if (subsidy == null || str(data, "photoUrl").isEmpty()) {
                return reply("-1", "确认失败");
            }
            subsidy.addProperty("doctorType", 1);
            subsidy.addProperty("photoUrl", str(data, "photoUrl"));
            subsidy.addProperty("confirmTime", System.currentTimeMillis());
            return reply("1", "确认成功");
        });
    }

    private static java.util.List<JsonObject> rows(ReplacementServer s, String table, String field, String value) {
        java.util.List<JsonObject> rows = new java.util.ArrayList<>();
        for (JsonElement e : s.table(table)) {
            if (str(e.getAsJsonObject(), field).equals(value)) {
                rows.add(e.getAsJsonObject());
            }
        }
        return rows;
    }

    private static JsonArray groupPatients(ReplacementServer s, String groupId) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : s.table("patients")) {
            if (Arrays.asList(str(e.getAsJsonObject(), "groupIds").split(",")).contains(groupId)) {
                rows.add(e);
            }
        }
        return rows;
    }

    private static JsonArray patientRows(JsonArray patients) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : patients) {
            JsonObject row = e.getAsJsonObject().deepCopy();
            row.remove("diseaseDiagnosis");
            row.remove("caseNotes");
            rows.add(row);
        }
        return rows;
    }

    private static JsonObject pending(ReplacementServer s, JsonObject data) {
        JsonObject referral = s.find("referrals", "id", str(data, "id"));
        return referral != null && str(referral, "receiptState").equals("0") ? referral : null;
    }

    private static JsonObject referralRow(ReplacementServer s, JsonObject referral) {
        JsonObject row = referral.deepCopy();
        JsonObject patient = s.find("patients", "id", str(referral, "patientID"));
        row.addProperty("patientName", patient == null ? "" : str(patient, "name"));
        row.addProperty("patientSex", patient == null ? "" : str(patient, "sex"));
        row.addProperty("patientAge", patient == null || !patient.has("age") ? -1 : patient.get("age").getAsInt());
        for (String side : new String[]{"from", "to"}) {
            JsonObject doctor = s.find("doctors", "id", str(referral, side + "UserID"));
            row.addProperty(side + "UserName", doctor == null ? "" : str(doctor, "name"));
            row.addProperty(side + "HospitalName", doctor == null ? "" : str(doctor, "hospital"));
            row.addProperty(side + "DepartmentName", doctor == null ? "" : str(doctor, "departmentName"));
        }
        return row;
    }

    /** one page of the rows (pageCount a page, 10 unless sent), with totalPage */
    private static JsonObject page(JsonArray rows, JsonObject data) {
        int size = str(data, "pageCount").isEmpty() ? 10 : Integer.parseInt(str(data, "pageCount"));
        int pageNo = str(data, "pageNo").isEmpty() ? 1 : Integer.parseInt(str(data, "pageNo"));
        JsonArray result = new JsonArray();
        for (int i = (pageNo - 1) * size; i < Math.min(rows.size(), pageNo * size); i++) {
            result.add(rows.get(i));
        }
        JsonObject reply = reply("1", "成功", result);
        reply.addProperty("totalPage", (rows.size() + size - 1) / size);
        return reply;
    }
}
