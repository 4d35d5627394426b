/*
 * Part of the stand-in for the app's servers (see StandInServer): standardised training. A nurse's plan and records
 * (the steps of her training: summaries, online and on-site training, online and hands-on exams), a step's detail,
 * the self summary she writes after a department and the department's report, and the grading of an assessment
 * (saved scores stay open, submitted ones are final). A hands-on exam's score is the one its assessment holds.
 *
 * Data: standardTrainSteps (a nurse's steps: status 0 in the running plan, 1 in the records of a trainType; the row's
 * optionType; a summary step's report; an exam step's assessmentId); standardTrainAssessments (an assessment with
 * its students' scores and scoreStatus). Times are "yyyy-MM-dd HH:mm:ss" text.
 */
package standin.server;

import static standin.server.MessageEndpoints.find;
import static standin.server.MessageEndpoints.required;
import static standin.server.TrainingEndpoints.millis;
import static standin.server.TrainingEndpoints.obj;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

final class StandardTrainEndpoints {

    private static final String NT = "/nurse-train-web/nursetrain/app";

    private StandardTrainEndpoints() {
    }

    static void register(StandInServer server) {
        server.on(NT + "/homePage/v2.7.3/standardTraintodoList", StandardTrainEndpoints::steps);
        server.on(NT + "/read/standardTrain/v2.6.3/queryTrainPlanDetail", StandardTrainEndpoints::detail);
        server.on(NT + "/read/train/plan/trainPlanStepWrite/v2.5.9/trainPlan/saveSelfSummary", StandardTrainEndpoints::saveSelfSummary);
        server.on(NT + "/read/train/plan/trainPlanStepRead/v2.5.9/trainPlan/queryGraduateReport", StandardTrainEndpoints::report);
        server.on(NT + "/read/train/plan/trainPlanResultRead/v2.5.9/trainPlan/examDetail", StandardTrainEndpoints::assessment);
        server.on(NT + "/write/train/plan/trainPlanResultWrite/v2.7.3/trainPlan/saveScore", (p, s) -> score(s, p, false));
        server.on(NT + "/write/train/plan/trainPlanResultWrite/v2.7.3/trainPlan/submitScore", (p, s) -> score(s, p, true));
    }

    /** The nurse's steps as to-do rows: status 0 her running plan, status 1 her records of one trainType ("type"). */
    private static Object steps(Map<String, String> p, StandInServer s) throws StandInServer.Failure {
        JSONArray found = new JSONArray();
        for (Object o : s.list("standardTrainSteps")) {
            JSONObject step = (JSONObject) o;
            if (step.getString("accountId").equals(p.get("accountId")) && step.getString("status").equals(p.get("status"))
                    && ("0".equals(p.get("status")) || step.getString("trainType").equals(p.get("type")))) {
                found.add(row(s, step));
            }
        }
        Map<String, String> paging = new HashMap<>(p);
        paging.put("currentPage", p.getOrDefault("pageNum", "1"));
        return Endpoints.page(found, paging);
    }

    private static JSONObject row(StandInServer s, JSONObject step) throws StandInServer.Failure {
        String score = score(s, step);
        JSONObject extend = obj("optionType", step.getIntValue("optionType"), "deptName", step.getString("deptName"),
                "needSignUp", 0, "scanSignIn", 0, "passScore", step.get("passScore"), "rpId", step.getLongValue("releasePaperId"),
                "rsId", step.getLongValue("releaseStudentId"), "rcId", step.getLongValue("releaseId"), "csId", step.getLongValue("courseId"));
        return obj("type", 4, "role", 0, "content", step.getString("name"), "address", step.getString("place"),
                "startTime", millis(step.getString("startTime")), "endTime", millis(step.getString("endTime")),
                "systemTime", System.currentTimeMillis(), "score", score == null ? -1 : Double.parseDouble(score),
                "doStatus", score != null ? 9 : step.getIntValue("doStatus"), "releationId", step.get("id"), "homePageExtendVO", extend);
    }

    /** A step's detail for its nurse, with the score its assessment holds for her. */
    private static Object detail(Map<String, String> p, StandInServer s) throws StandInServer.Failure {
        JSONObject step = step(s, p.get("id"));
        JSONObject detail = new JSONObject(true);
        for (String field : new String[]{"id", "name", "childType", "startTime", "endTime", "place", "canTakeExam", "releasePaperId",
                "releaseStudentId", "releaseId", "courseId", "trainModel", "trainTypeName", "teachingName", "trainTeacherName", "checkTeacherName"}) {
            detail.put(field, step.get(field));
        }
        detail.put("overdueFlag", System.currentTimeMillis() < millis(step.getString("startTime")) ? -1 : 0);
        detail.put("score", score(s, step));
        return detail;
    }

    private static Object saveSelfSummary(Map<String, String> p, StandInServer s) throws StandInServer.Failure {
        JSONObject step = step(s, p.get("id"));
        if (step.getIntValue("doStatus") != 0) {
            throw new StandInServer.Failure("1", "自我总结已提交，不可修改");
        }
        step.getJSONObject("report").put("selfSummary", p.get("selfSummary"));
        step.put("doStatus", 9);
        return null;
    }

    private static Object report(Map<String, String> p, StandInServer s) throws StandInServer.Failure {
        JSONObject step = step(s, p.get("id"));
        JSONObject report = (JSONObject) step.getJSONObject("report").clone();
        report.put("id", step.get("id"));
        return report;
    }

    private static Object assessment(Map<String, String> p, StandInServer s) throws StandInServer.Failure {
        JSONObject assessment = required(s.list("standardTrainAssessments"), "id", p.get("id"), "考核不存在");
        JSONArray students = new JSONArray();
        for (Object o : assessment.getJSONArray("students")) {
            JSONObject student = (JSONObject) o;
            students.add(obj("id", student.get("id"), "studentName", student.getString("studentName"), "score", student.getString("score")));
        }
        return obj("id", assessment.get("id"), "content", assessment.getString("content"), "startTime", millis(assessment.getString("startTime")),
                "endTime", millis(assessment.getString("endTime")), "teachingName", assessment.getString("teachingName"),
                "checkTeacherName", assessment.getString("checkTeacherName"), "trainPlanResultDetailRespDTOList", students,
                "scoreStatus", assessment.getIntValue("scoreStatus"));
    }

    /** Saves the scores ("data": [{id, score}] of the students' entries); submitting them makes them final. */
    private static Object score(StandInServer s, Map<String, String> p, boolean submit) throws StandInServer.Failure {
        JSONObject graded = null;
        for (Object o : JSON.parseArray(p.get("data"))) {
            JSONObject entry = (JSONObject) o;
            JSONObject assessment = null;
            for (Object a : s.list("standardTrainAssessments")) {
                if (find(((JSONObject) a).getJSONArray("students"), "id", entry.getString("id")) != null) {
                    assessment = (JSONObject) a;
                }
            }
            if (assessment == null) {
                throw new StandInServer.Failure("1", "学员不存在");
            }
            if (assessment.getIntValue("scoreStatus") == 1) {
                throw new StandInServer.Failure("1", "成绩已提交，不可修改");
            }
            find(assessment.getJSONArray("students"), "id", entry.getString("id")).put("score", entry.getString("score") == null ? "" : entry.getString("score"));
            graded = assessment;
        }
        if (submit && graded != null) {
            graded.put("scoreStatus", 1);
        }
        return null;
    }

    /** The nurse's score in the step's assessment, once it is submitted; null before. */
    private static String score(StandInServer s, JSONObject step) throws StandInServer.Failure {
        if (step.getString("assessmentId") == null) {
            return null;
        }
        JSONObject assessment = required(s.list("standardTrainAssessments"), "id", step.getString("assessmentId"), "考核不存在");
        JSONObject student = find(assessment.getJSONArray("students"), "accountId", step.getString("accountId"));
        return assessment.getIntValue("scoreStatus") != 1 || student == null || student.getString("score").isEmpty() ? null : student.getString("score");
    }

    private static JSONObject step(StandInServer s, String id) throws StandInServer.Failure {
        return required(s.list("standardTrainSteps"), "id", id, "培训不存在");
    }
}
