/* Replacement server (see ReplacementServer): the acts of follow-up plans and records, assessment scales. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import static stubserver.ReplacementServer.reply;
import static stubserver.ReplacementServer.str;

/* Tables: departments (seed), followTypes (seed), gauges (scales; userID "0" marks the
 * administrator's templates), gaugeFields (a question has pid 0, its answers have the question's id
 * as pid, so questions and answers share one id space), followPlans (with their tasks),
 * followRecords (a follow-up of a patient), fieldRecords (a scale filled in for a record's task),
 * patients (PatientActs' table: id, name, sex, age, mobile, doctorId). */
class FollowUpActs {

    static void register(final ReplacementServer s) {
        s.acts.put("getDepartmenListtByPid", data -> {
            JsonArray departments = new JsonArray();
            for (JsonObject department : select(s, "departments", r -> str(r, "pid").equals(str(data, "pid")))) {
                departments.add(department);
            }
            return reply("1", "成功", departments);
        });

        // scales
        s.acts.put("getGaugeList", data -> {
            List<JsonObject> mine = sorted(select(s, "gauges", r -> str(r, "userID").equals(str(data, "userID"))), "sort");
            return pageReply("data", mine, intOf(data, "pageNo", 1), 10);
        });
        s.acts.put("insertGauge", data -> {
            if (str(data, "fieldName").trim().isEmpty()) {
                return reply("-1", "请输入名称");
            }
            JsonObject gauge = new JsonObject();
            gauge.addProperty("userID", str(data, "userID"));
            gauge.addProperty("hospitalID", hospitalOf(s, data));
            gauge.addProperty("fieldName", str(data, "fieldName").trim());
            gauge.addProperty("sort", intOf(data, "sort", 0));
            gauge.addProperty("status", intOf(data, "status", 0));
            gauge.addProperty("departmentID", str(data, "departmentID"));
            gauge.addProperty("createTime", System.currentTimeMillis());
            s.insert("gauges", gauge);
            return reply("1", "添加成功");
        });
        s.acts.put("updateGauge", data -> {
            JsonObject gauge = s.find("gauges", "id", str(data, "id"));
            if (gauge == null) {
                return reply("-1", "量表不存在");
            }
            if (str(data, "fieldName").trim().isEmpty()) {
                return reply("-1", "请输入名称");
            }
            gauge.addProperty("fieldName", str(data, "fieldName").trim());
            gauge.addProperty("sort", intOf(data, "sort", 0));
            return reply("1", "修改成功");
        });
        s.acts.put("deleteGauge", data -> {
            if (remove(s, "gauges", r -> str(r, "id").equals(str(data, "id"))) == 0) {
                return reply("-1", "量表不存在");
            }
            remove(s, "gaugeFields", r -> str(r, "gaugeID").equals(str(data, "id")));
            return reply("1", "删除成功");
        });

        // questions and answers of a scale
        s.acts.put("getFieldList", data -> {
            JsonObject result = new JsonObject();
            result.add("data", questions(s, str(data, "gaugeID")));
            return reply("1", "成功", result);
        });
        s.acts.put("insertField", data -> {
            String type = str(data, "fieldType");
            JsonArray answers = data.has("fieldList") && data.get("fieldList").isJsonArray() ? data.getAsJsonArray("fieldList") : new JsonArray();
            if (s.find("gauges", "id", str(data, "gaugeID")) == null) {
                return reply("-1", "量表不存在");
            } else if (str(data, "fieldName").trim().isEmpty()) {
                return reply("-1", "请输入题目");
            } else if (!type.equals("radio") && !type.equals("checkbox") && !type.equals("input")) {
                return reply("-1", "请选择答案类型");
            } else if (!str(data, "fieldRequired").equals("0") && !str(data, "fieldRequired").equals("1")) {
                return reply("-1", "请选择答案要求");
            } else if (!type.equals("input") && answers.size() == 0) {
                return reply("-1", "请添加答案");
            }
            JsonObject question = new JsonObject();
            question.addProperty("gaugeID", str(data, "gaugeID"));
            question.addProperty("pid", 0);
            question.addProperty("fieldName", str(data, "fieldName").trim());
            question.addProperty("fieldType", type);
            question.addProperty("fieldRequired", Integer.parseInt(str(data, "fieldRequired")));
            question.addProperty("sort", intOf(data, "sort", 0));
            question.addProperty("remark", str(data, "remark"));
            question.addProperty("createUser", str(data, "createUser"));
            s.insert("gaugeFields", question);
            for (JsonElement e : type.equals("input") ? new JsonArray() : answers) {
                JsonObject answer = new JsonObject();
                answer.addProperty("gaugeID", str(data, "gaugeID"));
                answer.add("pid", question.get("id"));
                answer.addProperty("fieldName", str(e.getAsJsonObject(), "fieldName"));
                answer.addProperty("scores", str(e.getAsJsonObject(), "scores"));
                answer.addProperty("remark", str(e.getAsJsonObject(), "remark"));
                s.insert("gaugeFields", answer);
            }
            return reply("1", "添加成功");
        });
        s.acts.put("deleteField", data -> {
            String id = str(data, "id");
            if (remove(s, "gaugeFields", r -> str(r, "id").equals(id)) == 0) {
                return reply("-1", "题目不存在");
            }
            remove(s, "gaugeFields", r -> str(r, "pid").equals(id));
            return reply("1", "删除成功");
        });

        // follow-up plans
        s.acts.put("selectFollowPlanList", data -> {
            List<JsonObject> plans = str(data, "userID").isEmpty()
                    ? select(s, "followPlans", r -> str(r, "hospitalID").equals(str(data, "hospitalID")))
                    : select(s, "followPlans", r -> str(r, "userID").equals(str(data, "userID")));
            List<JsonObject> shown = new ArrayList<>();
            for (int i = plans.size() - 1; i >= 0; i--) {
                shown.add(planOut(s, plans.get(i), null));
            }
            return pageReply("followlist", shown, intOf(data, "pageNo", 1), intOf(data, "pageCount", 10));
        });
        s.acts.put("selectContent", data -> {
            JsonObject plan = s.find("followPlans", "id", str(data, "followID"));
            return plan == null ? reply("-1", "随访计划不存在") : planReply(planOut(s, plan, null));
        });
        s.acts.put("insertFollowPlan", data -> {
            JsonObject check = checkPlan(data);
            if (check != null) {
                return check;
            }
            JsonObject plan = new JsonObject();
            plan.addProperty("userID", str(data, "userID"));
            plan.addProperty("hospitalID", hospitalOf(s, data));
            plan.addProperty("createTime", System.currentTimeMillis());
            s.insert("followPlans", plan);
            fillPlan(plan, data);
            return reply("1", "添加成功");
        });
        s.acts.put("updateFollowPlan", data -> {
            JsonObject plan = s.find("followPlans", "id", str(data, "id"));
            if (plan == null) {
                return reply("-1", "随访计划不存在");
            } else if (!str(plan, "userID").equals(str(data, "userID"))) {
                return reply("-1", "只能修改自己的随访计划");
            }
            JsonObject check = checkPlan(data);
            if (check != null) {
                return check;
            }
            fillPlan(plan, data);
            return reply("1", "修改成功");
        });
        s.acts.put("deleteFollowPlan", data -> remove(s, "followPlans", r -> str(r, "id").equals(str(data, "id"))) == 0
                ? reply("-1", "随访计划不存在") : reply("1", "删除成功"));
        // scales a task can be joined with: the doctor's own and the administrator's templates
        s.acts.put("selectFollowCRFList", data -> {
            List<JsonObject> forms = new ArrayList<>();
            for (JsonObject gauge : sorted(select(s, "gauges", r -> str(r, "userID").equals(str(data, "userID")) || str(r, "userID").equals("0")), "sort")) {
                JsonObject form = new JsonObject();
                form.add("id", gauge.get("id"));
                form.add("fieldName", gauge.get("fieldName"));
                forms.add(form);
            }
            return pageReply("data", forms, intOf(data, "pageNo", 1), intOf(data, "pageCount", 20));
        });

        // follow-up records
        s.acts.put("getDictionaries", data -> {
            JsonArray types = new JsonArray();
            for (JsonObject type : select(s, "followTypes", r -> str(r, "type").equals(str(data, "type")))) {
                JsonObject out = new JsonObject();
                out.add("valueId", type.get("valueId"));
                out.add("valueName", type.get("valueName"));
                types.add(out);
            }
            return reply("1", "成功", types);
        });
        s.acts.put("saveFollowInformation", data -> {
            JsonObject patient = s.find("patients", "id", str(data, "patientID"));
            JsonObject plan = s.find("followPlans", "id", str(data, "followID"));
            JsonObject type = s.find("followTypes", "valueId", str(data, "followType"));
            long followTime = data.has("followTime") ? data.get("followTime").getAsLong() : 0;
            long nextFollowTime = data.has("nextFollowTime") ? data.get("nextFollowTime").getAsLong() : 0;
            if (patient == null) {
                return reply("-1", "患者不存在");
            } else if (type == null) {
                return reply("-1", "请选择随访方式");
            } else if (plan == null) {
                return reply("-1", "请选择随访计划");
            } else if (nextFollowTime <= followTime) {
                return reply("-1", "下次随访时间应晚于随访时间");
            }
            JsonObject record = new JsonObject();
            record.add("patientID", patient.get("id"));
            record.add("patientName", patient.get("name"));
            record.addProperty("userID", str(data, "userID"));
            record.add("followID", plan.get("id"));
            record.add("followName", plan.get("followName"));
            record.add("followType", type.get("valueId"));
            record.add("followTypeName", type.get("valueName"));
            record.addProperty("followTime", followTime);
            record.addProperty("nextFollowTime", nextFollowTime);
            record.addProperty("remark", str(data, "remark"));
            record.addProperty("createTime", System.currentTimeMillis());
            s.insert("followRecords", record);
            JsonObject result = new JsonObject();
            result.add("id", record.get("id"));
            return reply("1", "保存成功", result);
        });
        s.acts.put("selectFollowPatientList", data -> {
            if (!str(data, "patientID").isEmpty()) {
                List<JsonObject> records = select(s, "followRecords", r -> str(r, "patientID").equals(str(data, "patientID")));
                records.sort(Comparator.comparingLong((JsonObject r) -> r.get("followTime").getAsLong()).reversed());
                return pageReply("data", records, intOf(data, "pageNo", 1), 10);
            }
            // patients due a follow-up: never followed up, or the last record's next time has come
            List<JsonObject> due = new ArrayList<>();
            for (JsonObject patient : select(s, "patients", r -> str(r, "doctorId").equals(str(data, "userID")))) {
                JsonObject last = null;
                for (JsonObject record : select(s, "followRecords", r -> str(r, "patientID").equals(str(patient, "id")))) {
                    if (last == null || record.get("followTime").getAsLong() > last.get("followTime").getAsLong()) {
                        last = record;
                    }
                }
                long next = last == null ? 0 : last.get("nextFollowTime").getAsLong();
                if (next <= System.currentTimeMillis()) {
                    JsonObject row = new JsonObject();
                    row.add("patientID", patient.get("id"));
                    row.add("name", patient.get("name"));
                    row.add("sex", patient.get("sex"));
                    row.add("age", patient.get("age"));
                    row.addProperty("photoUrl", str(patient, "photoUrl"));
                    row.addProperty("lastFollowTime", last == null ? 0 : last.get("followTime").getAsLong());
                    row.addProperty("nextFollowTime", next);
                    due.add(row);
                }
            }
            due.sort(Comparator.comparingLong(r -> r.get("nextFollowTime").getAsLong()));
            return pageReply("data", due, intOf(data, "pageNo", 1), 10);
        });
        s.acts.put("deleteFollowRecord", data -> {
            String id = str(data, "followId");
            if (remove(s, "followRecords", r -> str(r, "id").equals(id)) == 0) {
                return reply("-1", "随访记录不存在");
            }
            remove(s, "fieldRecords", r -> str(r, "followRecordId").equals(id));
            return reply("1", "删除成功");
        });
        s.acts.put("selectFollowRecordContentsDetails", data -> {
            JsonObject record = s.find("followRecords", "id", str(data, "followRecordId"));
            JsonObject plan = record == null ? null : s.find("followPlans", "id", str(record, "followID"));
            return plan == null ? reply("-1", "该随访计划已删除") : planReply(planOut(s, plan, str(record, "id")));
        });

        // a scale filled in for a record's task
        s.acts.put("getFieldContenstByFieldRecordID", data -> {
            JsonObject filled = filled(s, str(data, "id"), str(data, "taskNum"), str(data, "gaugeID"));
            JsonObject result = new JsonObject();
            if (filled != null) {
                result.addProperty("fieldRecordID", str(filled, "id"));
                result.add("contentlist", filled.get("contents"));
            }
            return reply("1", "成功", result);
        });
        s.acts.put("insertOrUpdateFollowRecordContents", data -> {
            JsonElement f = data.get("filter");
            JsonObject filter = f == null || f.isJsonNull() ? new JsonObject() : f.isJsonPrimitive() ? new JsonParser().parse(f.getAsString()).getAsJsonObject() : f.getAsJsonObject();
            JsonObject record = s.find("followRecords", "id", str(data, "followRecordId"));
            String gaugeID = str(filter, "gaugeID");
            JsonArray contents = filter.has("contents") ? filter.getAsJsonArray("contents") : new JsonArray();
            if (record == null) {
                return reply("-1", "随访记录不存在");
            } else if (s.find("gauges", "id", gaugeID) == null) {
                return reply("-1", "量表不存在");
            }
            Set<String> given = new HashSet<>();
            int total = 0;
            for (JsonElement e : contents) {
                JsonObject field = s.find("gaugeFields", "id", str(e.getAsJsonObject(), "fieldID"));
                if (field == null || !str(field, "gaugeID").equals(gaugeID)) {
                    return reply("-1", "答案与量表不符");
                }
                given.add(str(field, "pid").equals("0") ? str(field, "id") : str(field, "pid"));
                total += str(field, "pid").equals("0") ? 0 : intOf(field, "scores", 0);
            }
            for (JsonElement q : questions(s, gaugeID)) {
                if (str(q.getAsJsonObject(), "fieldRequired").equals("1") && !given.contains(str(q.getAsJsonObject(), "id"))) {
                    return reply("-1", "请填写必填项：" + str(q.getAsJsonObject(), "fieldName"));
                }
            }
            JsonObject filledIn = filled(s, str(record, "id"), str(data, "taskNum"), gaugeID);
            if (filledIn == null) {
                filledIn = new JsonObject();
                filledIn.add("followRecordId", record.get("id"));
                filledIn.add("patientID", record.get("patientID"));
                filledIn.addProperty("taskNum", str(data, "taskNum"));
                filledIn.addProperty("gaugeID", gaugeID);
                s.insert("fieldRecords", filledIn);
            }
            filledIn.add("contents", contents);
            filledIn.addProperty("totalScore", total);
            return reply("1", "保存成功");
        });
    }

    private static List<JsonObject> select(ReplacementServer s, String table, Predicate<JsonObject> which) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : s.table(table)) {
            if (which.test(e.getAsJsonObject())) {
                rows.add(e.getAsJsonObject());
            }
        }
        return rows;
    }

    private static int remove(ReplacementServer s, String table, Predicate<JsonObject> which) {
        int removed = 0;
        for (Iterator<JsonElement> it = s.table(table).iterator(); it.hasNext(); ) {
            if (which.test(it.next().getAsJsonObject())) {
                it.remove();
                removed++;
            }
        }
        return removed;
    }

    /** by the field, then by id */
    private static List<JsonObject> sorted(List<JsonObject> rows, String field) {
        rows.sort(Comparator.comparingInt((JsonObject r) -> intOf(r, field, 0)).thenComparingInt(r -> intOf(r, "id", 0)));
        return rows;
    }

    private static int intOf(JsonObject data, String key, int otherwise) {
        try {
            return (int) Double.parseDouble(str(data, key));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** one page of the rows under the name, with totalPage */
    private static JsonObject pageReply(String name, List<JsonObject> rows, int pageNo, int size) {
        JsonArray page = new JsonArray();
        for (int i = (pageNo - 1) * size; i >= 0 && i < Math.min(rows.size(), pageNo * size); i++) {
            page.add(rows.get(i));
        }
        JsonObject result = new JsonObject();
        result.add(name, page);
        result.addProperty("totalPage", (rows.size() + size - 1) / size);
        return reply("1", rows.isEmpty() ? "暂无数据" : "成功", result);
    }

    private static String hospitalOf(ReplacementServer s, JsonObject data) {
        JsonObject doctor = s.find("doctors", "id", str(data, "userID"));
        return doctor == null ? str(data, "hospitalID") : str(doctor, "hospitalId");
    }

    private static JsonArray questions(ReplacementServer s, String gaugeID) {
        JsonArray out = new JsonArray();
        for (JsonObject q : sorted(select(s, "gaugeFields", r -> str(r, "gaugeID").equals(gaugeID) && str(r, "pid").equals("0")), "sort")) {
            JsonObject question = q.deepCopy();
            JsonArray answers = new JsonArray();
            for (JsonObject a : sorted(select(s, "gaugeFields", r -> str(r, "pid").equals(str(q, "id"))), "id")) {
                answers.add(a.deepCopy());
            }
            question.add("fieldAnswerList", answers);
            out.add(question);
        }
        return out;
    }

    private static JsonObject checkPlan(JsonObject data) {
        if (str(data, "followName").trim().isEmpty()) {
            return reply("-1", "请输入计划名称");
        } else if (!data.has("projectlist") || data.getAsJsonArray("projectlist").size() == 0) {
            return reply("-1", "请添加任务");
        }
        return null;
    }

    /** the plan's name, remark and tasks (each task keeps its number and gets an id) from the request */
    private static void fillPlan(JsonObject plan, JsonObject data) {
        plan.addProperty("followName", str(data, "followName").trim());
        plan.addProperty("remark", str(data, "remark"));
        JsonArray tasks = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("projectlist")) {
            JsonObject given = e.getAsJsonObject();
            JsonObject project = given.has("project") ? given.getAsJsonObject("project") : new JsonObject();
            JsonArray options = new JsonArray();
            for (JsonElement o : project.has("optionlist") ? project.getAsJsonArray("optionlist") : new JsonArray()) {
                JsonObject option = new JsonObject();
                option.addProperty("gaugeID", str(o.getAsJsonObject(), "gaugeID"));
                options.add(option);
            }
            JsonObject task = new JsonObject();
            task.addProperty("id", str(plan, "id") + "-" + str(given, "taskNum"));
            task.addProperty("taskNum", str(given, "taskNum"));
            JsonObject taskProject = new JsonObject();
            taskProject.addProperty("projectName", str(project, "projectName"));
            taskProject.add("optionlist", options);
            task.add("project", taskProject);
            tasks.add(task);
        }
        plan.add("projectlist", tasks);
    }

    /** the plan as the app shows it: each task's scales with their names (deleted scales left out)
     * and, for a follow-up record, the score of each scale filled in for it */
    private static JsonObject planOut(ReplacementServer s, JsonObject plan, String followRecordId) {
        JsonObject out = plan.deepCopy();
        for (JsonElement t : out.getAsJsonArray("projectlist")) {
            JsonObject project = t.getAsJsonObject().getAsJsonObject("project");
            JsonArray options = new JsonArray();
            for (JsonElement o : project.getAsJsonArray("optionlist")) {
                JsonObject option = o.getAsJsonObject();
                JsonObject gauge = s.find("gauges", "id", str(option, "gaugeID"));
                if (gauge != null) {
                    option.add("taskOption", gauge.get("fieldName"));
                    option.addProperty("optionModuleCodes", "CRF");
                    JsonObject filled = followRecordId == null ? null : filled(s, followRecordId, str(t.getAsJsonObject(), "taskNum"), str(option, "gaugeID"));
                    if (filled != null) {
                        option.add("totalScore", filled.get("totalScore"));
                    }
                    options.add(option);
                }
            }
            project.add("optionlist", options);
        }
        return out;
    }

    private static JsonObject planReply(JsonObject plan) {
        JsonArray list = new JsonArray();
        list.add(plan);
        JsonObject result = new JsonObject();
        result.add("followlist", list);
        return reply("1", "成功", result);
    }

    private static JsonObject filled(ReplacementServer s, String followRecordId, String taskNum, String gaugeID) {
        for (JsonObject r : select(s, "fieldRecords", r -> str(r, "followRecordId").equals(followRecordId) && str(r, "taskNum").equals(taskNum) && str(r, "gaugeID").equals(gaugeID))) {
            return r;
        }
        return null;
    }
}
