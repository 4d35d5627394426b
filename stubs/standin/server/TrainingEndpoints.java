/*
 * Part of the stand-in for the app's servers (see StandInServer): in-hospital training. The training home
 * (banner, today's and coming to-dos, the standardised-training check), required and elective courses and a
 * user's study of them (sign-up, scanned sign-in and sign-out, files studied, study time, the quizzes inserted
 * in videos, content updates), course quizzes, exams and the mistake book. Quizzes and exams are graded here
 * against the papers' right answers, and each wrong answer goes into the student's mistake book.
 *
 * Data: trainingBanners; trainingCourses (releases of a course, with their files; "compulsory" ones are
 * assigned to their learners); trainingLearners (a user's state in a release: joined, signed up, signed in
 * and out, files studied, study time, content version); trainingPapers (questions with their right answers);
 * trainingExerciseRecords (quizzes handed in); trainingExams and trainingExamStudents (a user's place in an
 * exam); trainingExamRecords; trainingMistakes; trainingStandardUsers. Times are "yyyy-MM-dd HH:mm:ss" text.
 * A sign-in QR code holds the URL .../nursetrain/app/sign/scan?code=CODE, CODE being a course's signCode or
 * signOutCode or an exam's signCode.
 */
package standin.server;

import static standin.server.MessageEndpoints.find;
import static standin.server.MessageEndpoints.required;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

final class TrainingEndpoints {

    private static final String NT = "/nurse-train-web/nursetrain";
    private static final String TIME = "yyyy-MM-dd HH:mm:ss";

    private TrainingEndpoints() {
    }

    static void register(StandInServer server) {
        // the training home
        server.on(NT + "/app/banner/v2.4.2/banner", TrainingEndpoints::banners);
        server.on(NT + "/app/homePage/v2.7.3/todoListForToday", (p, s) -> todos(s, p.get("accountId"), true));
        server.on(NT + "/app/homePage/v2.7.3/homepageListForUnstart", (p, s) -> Endpoints.page(todos(s, p.get("accountId"), false), paging(p)));
        server.on(NT + "/app/read/standard/train/user/v2.5.9/isStandardTrainUser", TrainingEndpoints::standardUser);
        server.on(NT + "/app/write/standard/train/user/v2.5.9/interestStandardTrain", TrainingEndpoints::interest);
        server.on("/care-nurse/nurse/account/checkNurseTrain", TrainingEndpoints::checkProfile);

        // required and elective courses
        server.on(NT + "/app/course/v2.6.3/searchForCompulsory", (p, s) -> Endpoints.page(compulsory(s, p.get("accountId"), false, null), paging(p)));
        server.on(NT + "/app/course/v1.0.1/searchForLearned", TrainingEndpoints::learned);
        server.on(NT + "/app/course/v2.3.6/getCourseForOne", (p, s) -> row(s, course(s, p.get("releaseId")), p.get("accountId"), false));
        server.on(NT + "/app/course/v2.6.3/searchForElective", TrainingEndpoints::electives);
        server.on(NT + "/app/course/v1.0.1/searchForElectiveLearn", TrainingEndpoints::electivesLearning);
        server.on(NT + "/course/write/joinMyCourse", TrainingEndpoints::join);

        // studying a course
        server.on(NT + "/app/course/v2.6.3/getCourseDetail", (p, s) -> detail(s, course(s, p.get("releaseId")), p.get("accountId")));
        server.on(NT + "/app/read/standardTrain/v2.7.3/sceneTrainDetail",
                (p, s) -> detail(s, required(s.list("trainingCourses"), "relationId", p.get("relationId"), "培训不存在"), p.get("studentId")));
        server.on(NT + "/app/course/write/v2.6.3/signUp", TrainingEndpoints::signUp);
        server.on(NT + "/app/course/v1.0.1/updateCourseJudge", (p, s) -> {
            JSONObject learner = learner(s, p.get("releaseId"), p.get("accountId"));
            return learner != null && learner.getIntValue("version") < course(s, p.get("releaseId")).getIntValue("version") ? 1 : 0;
        });
        server.on(NT + "/app/course/write/v1.0.1/courseForUser", (p, s) -> {
            requiredLearner(s, p.get("releaseId"), p.get("accountId")).put("version", course(s, p.get("releaseId")).getIntValue("version"));
            return null;
        });
        server.on(NT + "/app/course/write/v2.5.9/updateTotalStudyTime", (p, s) -> {
            JSONObject learner = requiredLearner(s, p.get("releaseId"), p.get("accountId"));
            learner.put("studyTime", learner.getLongValue("studyTime") + Long.parseLong(p.get("studyTime")));
            return null;
        });
        server.on(NT + "/course/write/enter/preview", TrainingEndpoints::studied);
        server.on(NT + "/app/videoInsertTitle/v2.4.2/searchForVideoInsertTitle", TrainingEndpoints::videoQuiz);
        server.on(NT + "/app/sign/scan", TrainingEndpoints::scanSign);

        // course quizzes: GET gives a paper, POST with "data" hands it in
        server.on(NT + "/app/exercise/v2.7.4/coursePaper", (p, s) -> p.containsKey("data") ? handInQuiz(s, JSON.parseObject(p.get("data"))) : quizPaper(s, p));
        server.on(NT + "/app/exercise/v2.2.7/record", TrainingEndpoints::quizRecords);
        server.on(NT + "/app/exercise/v2.3.6/getPaperRecordDetail",
                (p, s) -> quizResult(s, required(s.list("trainingExerciseRecords"), "id", p.get("id"), "测验记录不存在")));

        // exams
        server.on(NT + "/app/exam/v2.2.7/systemTime", (p, s) -> String.valueOf(System.currentTimeMillis()));
        server.on(NT + "/app/read/exam/releaseStudent/v2.1.2/releaseStudent", TrainingEndpoints::examList);
        server.on(NT + "/app/exam/v2.1.2/notice", (p, s) -> notice(s, student(s, p.get("releaseStudentId"))));
        server.on(NT + "/app/exam/v2.6.2.1/paper", TrainingEndpoints::examPaper);
        server.on(NT + "/app/exam/v2.6.2/paper", (p, s) -> handInExam(s, JSON.parseObject(p.get("data"))));
        server.on(NT + "/app/exam/v2.2.7/record", TrainingEndpoints::examRecords);
        server.on(NT + "/app/exam/v2.1.2/recordDetail",
                (p, s) -> examResult(s, required(s.list("trainingExamRecords"), "id", p.get("id"), "考试记录不存在"), false));

        // the mistake book: GET gives a page of it, POST with an id removes one
        server.on(NT + "/app/exercise/v2.6.2.1/wrongExerciseCollection", (p, s) -> p.containsKey("id") ? removeMistake(s, p) : mistakes(s, p));
    }

    // --- the training home ---

    private static Object banners(Map<String, String> p, StandInServer s) {
        JSONArray found = new JSONArray();
        for (Object o : s.list("trainingBanners")) {
            JSONObject banner = (JSONObject) o;
            if ("0".equals(banner.getString("hospitalId")) || banner.getString("hospitalId").equals(p.get("hospitalId"))) {
                found.add(banner);
            }
        }
        return found;
    }

    /**
     * The user's to-dos: required courses (type 2 online, 3 on-site) and exams (type 1). Today's are those whose
     * time covers a part of today, the coming ones those that start after today, soonest first.
     */
    private static JSONArray todos(StandInServer s, String accountId, boolean today) throws StandInServer.Failure {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        long dayStart = day.getTimeInMillis();
        long dayEnd = dayStart + 24 * 3600 * 1000L;
        List<JSONObject> items = new ArrayList<>();
        for (Object o : s.list("trainingCourses")) {
            JSONObject course = (JSONObject) o;
            JSONObject learner = learner(s, course.getString("releaseId"), accountId);
            if (course.getBooleanValue("compulsory") && learner != null) {
                double progress = progress(course, learner);
                JSONObject extend = obj("optionType", 0, "needSignUp", course.getIntValue("needSignUp"), "scanSignIn", course.getIntValue("needSign"),
                        "signCode", course.getString("signCode"), "passScore", 0, "rcId", course.get("releaseId"), "csId", course.get("courseId"));
                items.add(todo(course.getIntValue("trainModel") == 1 ? 3 : 2, course.getString("courseName"), course.getString("trainPlace"),
                        course, -1, progress >= 1 ? 9 : progress > 0 ? 1 : 0, course.get("releaseId"), extend));
            }
        }
        for (Object o : s.list("trainingExamStudents")) {
            JSONObject student = (JSONObject) o;
            if (student.getString("accountId").equals(accountId)) {
                JSONObject exam = exam(s, student.getString("releasePaperId"));
                JSONObject last = lastExamRecord(s, student);
                JSONObject paper = paper(s, exam.getString("paperId"));
                JSONObject extend = obj("optionType", 0, "needSignUp", 0, "scanSignIn", exam.getIntValue("scanSignIn"), "signCode", exam.getString("signCode"),
                        "passScore", paper.getDoubleValue("passScore"), "examScorePublishType", exam.getIntValue("publishResultType"),
                        "rpId", exam.get("releasePaperId"), "rsId", student.get("id"));
                double score = last == null || exam.getIntValue("publishResultType") == 1 ? -1 : grade(paper, last.getJSONArray("answers")).getDoubleValue("score");
                items.add(todo(1, exam.getString("name"), exam.getString("address"), exam, score, last == null ? 0 : 9, exam.get("releasePaperId"), extend));
            }
        }
        JSONArray found = new JSONArray();
        for (JSONObject item : items) {
            long start = item.getLongValue("startTime"), end = item.getLongValue("endTime");
            if (today ? start < dayEnd && end >= dayStart : start >= dayEnd) {
                found.add(item);
            }
        }
        found.sort((a, b) -> Long.compare(((JSONObject) a).getLongValue("startTime"), ((JSONObject) b).getLongValue("startTime")));
        return found;
    }

    private static JSONObject todo(int type, String content, String address, JSONObject timed, double score, int doStatus, Object relationId, JSONObject extend) {
        return obj("type", type, "role", 0, "content", content, "address", address, "startTime", millis(timed.getString("startTime")),
                "endTime", millis(timed.getString("endTime")), "systemTime", System.currentTimeMillis(), "score", score, "doStatus", doStatus,
                "releationId", relationId, "homePageExtendVO", extend);
    }

    /** userType 3: in standardised training (with the dept it is in), 1: may take it up, 2: not a new nurse. */
    private static Object standardUser(Map<String, String> p, StandInServer s) {
        JSONObject user = find(s.list("trainingStandardUsers"), "accountId", p.get("accountId"));
        return user == null ? obj("result", 2) : obj("result", user.getIntValue("userType"),
                "standTrainDeptName", user.getString("deptName"), "standTrainDeptId", user.getLongValue("deptId"));
    }

    private static Object interest(Map<String, String> p, StandInServer s) throws StandInServer.Failure {
        JSONObject user = find(s.list("trainingStandardUsers"), "accountId", p.get("accountId"));
        if (user == null || user.getIntValue("userType") != 1) {
            throw new StandInServer.Failure("1", "您不是新护士哦，没有您要参加的培训！");
        }
        user.put("interested", true);
        return "感谢您的关注，医院开展规培时将通知您";
    }

    /** Whether the account's profile holds what standardised training needs: flag 10000 if so, 10001 if not. */
    private static Object checkProfile(Map<String, String> p, StandInServer s) throws StandInServer.Failure {
        JSONObject account = required(s.list("accounts"), "id", p.get("accountId"), "用户不存在");
        for (String field : new String[]{"sexKey", "birthday", "educationKey", "educateExperice"}) {
            if (empty(account.getString(field))) {
                return obj("flag", "10001");
            }
        }
        return obj("flag", "10000");
    }

    // --- required and elective courses ---

    /** The user's required courses: still to study, or (learned) studied to the end. */
    private static JSONArray compulsory(StandInServer s, String accountId, boolean learned, String year) {
        JSONArray found = new JSONArray();
        for (Object o : s.list("trainingCourses")) {
            JSONObject course = (JSONObject) o;
            JSONObject learner = learner(s, course.getString("releaseId"), accountId);
            if (course.getBooleanValue("compulsory") && learner != null && (progress(course, learner) >= 1) == learned) {
                JSONObject row = row(s, course, accountId, false);
                if (year == null || year.equals(format(row.getLongValue("lastLearnTime")).substring(0, 4))) {
                    found.add(row);
                }
            }
        }
        return found;
    }

    /** The required courses learned to the end in the year, grouped by the month they were last studied. */
    private static Object learned(Map<String, String> p, StandInServer s) {
        Map<String, JSONArray> months = new LinkedHashMap<>();
        for (Object row : compulsory(s, p.get("accountId"), true, p.get("year"))) {
            String month = format(((JSONObject) row).getLongValue("lastLearnTime")).substring(0, 7);
            months.computeIfAbsent(month, m -> new JSONArray()).add(row);
        }
        JSONArray groups = new JSONArray();
        months.forEach((month, rows) -> groups.add(obj("month", month, "learnCouserRespDTOList", rows)));
        return Endpoints.page(groups, paging(p));
    }

    /** Electives: queryType 1 all of them, 2 those the user has begun to study. */
    private static Object electives(Map<String, String> p, StandInServer s) {
        JSONArray found = new JSONArray();
        for (Object o : s.list("trainingCourses")) {
            JSONObject course = (JSONObject) o;
            JSONObject row = row(s, course, p.get("nurseId"), false);
            if (!course.getBooleanValue("compulsory") && ("1".equals(p.get("queryType")) || row.getIntValue("joinLearnFlag") == 1 && row.getDoubleValue("progress") > 0)) {
                found.add(row);
            }
        }
        return Endpoints.page(found, paging(p));
    }

    /** Electives: type 1 those whose name holds courseName, type 2 those the user has joined and not finished. */
    private static Object electivesLearning(Map<String, String> p, StandInServer s) {
        JSONArray found = new JSONArray();
        for (Object o : s.list("trainingCourses")) {
            JSONObject course = (JSONObject) o;
            JSONObject row = row(s, course, p.get("accountId"), true);
            boolean match = "1".equals(p.get("type")) ? course.getString("courseName").contains(p.getOrDefault("courseName", ""))
                    : row.getIntValue("joinLearnFlag") == 1 && row.getDoubleValue("progress") < 1;
            if (!course.getBooleanValue("compulsory") && match) {
                found.add(row);
            }
        }
        return Endpoints.page(found, paging(p));
    }

    /** A course as the lists show it to the user (plan times as text, or as Dates when dates is set). */
    private static JSONObject row(StandInServer s, JSONObject course, String accountId, boolean dates) {
        JSONObject learner = learner(s, course.getString("releaseId"), accountId);
        JSONObject row = new JSONObject(true);
        for (String key : new String[]{"releaseId", "courseId", "courseName", "introduction", "cover", "lecturerName", "level",
                "trainModel", "trainPlace", "needSignUp", "needSign"}) {
            row.put(key, course.get(key));
        }
        String start = course.getString("startTime"), end = course.getString("endTime");
        row.put("planStartTime", dates ? (Object) millis(start) : start.substring(0, 16));
        row.put("planEndTime", dates ? (Object) millis(end) : end.substring(0, 16));
        row.put("signUpEndTime", empty(course.getString("signUpEndTime")) ? "" : course.getString("signUpEndTime").substring(0, 16));
        row.put("overdueFlag", System.currentTimeMillis() < millis(start) ? -1 : System.currentTimeMillis() > millis(end) ? 1 : 0);
        row.put("progress", progress(course, learner));
        row.put("learnNum", learners(s, course).size());
        row.put("joinLearnFlag", joined(course, learner));
        for (String flag : new String[]{"readFlag", "signUpFlag", "signFlag"}) {
            row.put(flag, learner == null ? 0 : learner.getIntValue(flag));
        }
        row.put("lastLearnTime", lastLearnTime(learner));
        return row;
    }

    /** Joins (type 1) an elective, or leaves (type -1) the comma-separated ones. */
    private static Object join(Map<String, String> p, StandInServer s) throws StandInServer.Failure {
        for (String releaseId : p.get("releaseId").split(",")) {
            JSONObject course = course(s, releaseId);
            if (course.getBooleanValue("compulsory")) {
                throw new StandInServer.Failure("1", "必修课程无需加入");
            }
            JSONObject learner = learner(s, releaseId, p.get("accountId"));
            if ("-1".equals(p.get("type"))) {
                s.list("trainingLearners").remove(learner);
            } else {
                if (learner == null) {
                    learner = newLearner(s, course, p.get("accountId"));
                }
                learner.put("joinLearnFlag", 1);
            }
        }
        return null;
    }

    // --- studying a course ---

    /** The course as its study screen shows it to the user; opening it marks it read. */
    static JSONObject detail(StandInServer s, JSONObject course, String accountId) throws StandInServer.Failure {
        JSONObject learner = learner(s, course.getString("releaseId"), accountId);
        if (learner != null) {
            learner.put("readFlag", 1);
        }
        JSONObject detail = new JSONObject(true);
        for (String key : new String[]{"releaseId", "courseId", "contentId", "cover", "courseName", "introduction", "level", "lecturerName",
                "trainModel", "trainPlace", "needSignUp", "signUpLimit", "needSign", "needSignOut", "gainCredit"}) {
            detail.put(key, course.get(key));
        }
        for (String key : new String[]{"signStartTime", "signEndTime", "signOutStartTime", "signOutEndTime"}) {
            detail.put(key, Objects.toString(course.getString(key), ""));
        }
        detail.put("existExercise", course.getLongValue("paperId") > 0 ? 1 : 0);
        detail.put("startTime", millis(course.getString("startTime")));
        detail.put("endTime", millis(course.getString("endTime")));
        detail.put("signUpEndTime", empty(course.getString("signUpEndTime")) ? null : millis(course.getString("signUpEndTime")));
        detail.put("systemTime", System.currentTimeMillis());
        int signedUp = 0;
        for (JSONObject other : learners(s, course)) {
            signedUp += other.getIntValue("signUpFlag") == 1 ? 1 : 0;
        }
        detail.put("learnNum", learners(s, course).size());
        detail.put("signUpNum", signedUp);
        detail.put("joinLearnFlag", joined(course, learner));
        for (String flag : new String[]{"signUpFlag", "signFlag", "signOutFlag"}) {
            detail.put(flag, learner == null ? 0 : learner.getIntValue(flag));
        }
        JSONArray files = new JSONArray();
        int learned = 0;
        for (Object o : course.getJSONArray("files")) {
            JSONObject file = (JSONObject) o;
            JSONObject state = fileState(learner, file.getString("resourceId"));
            learned += state.getIntValue("status") == 2 ? 1 : 0;
            files.add(obj("resourceId", file.get("resourceId"), "type", file.get("type"), "fileName", file.get("fileName"),
                    "fileType", file.get("fileType"), "url", file.get("url"), "returnUrl", file.get("url"),
                    "videoTime", Objects.toString(file.getString("videoTime"), "0"), "hadInsertTitle", file.containsKey("videoQuiz") ? 1 : 0,
                    "status", state.getIntValue("status"), "lastLearnTime", empty(state.getString("lastLearnTime")) ? null : millis(state.getString("lastLearnTime"))));
        }
        detail.put("learnedAllCourses", learned == files.size() ? 1 : 0);
        JSONArray records = new JSONArray();
        for (JSONObject record : quizzes(s, course.getString("releaseId"), accountId)) {
            records.add(obj("answerTime", record.getLongValue("answerTime"), "pass", quizResult(s, record).getBooleanValue("pass")));
        }
        detail.put("exerciseRecordRespDTOList", records);
        detail.put("couserDetailRespDTOList", files);
        return detail;
    }

    /** Signs the user up for (type 1), or cancels (type 0), an on-site course that asks for it. */
    private static Object signUp(Map<String, String> p, StandInServer s) throws StandInServer.Failure {
        JSONObject course = course(s, p.get("releaseId"));
        JSONObject learner = learner(s, p.get("releaseId"), p.get("accountId"));
        if (course.getIntValue("needSignUp") != 1) {
            throw new StandInServer.Failure("1", "该培训无需报名");
        }
        if ("1".equals(p.get("type"))) {
            int signedUp = 0;
            for (JSONObject other : learners(s, course)) {
                signedUp += other.getIntValue("signUpFlag") == 1 ? 1 : 0;
            }
            if (learner != null && learner.getIntValue("signUpFlag") != 0) {
                throw new StandInServer.Failure("1", learner.getIntValue("signUpFlag") == 1 ? "您已报名" : "您已取消报名");
            } else if (System.currentTimeMillis() > millis(course.getString("signUpEndTime"))) {
                throw new StandInServer.Failure("1", "报名已截止");
            } else if (course.getIntValue("signUpLimit") > 0 && signedUp >= course.getIntValue("signUpLimit")) {
                throw new StandInServer.Failure("1", "名额已满");
            }
            (learner == null ? newLearner(s, course, p.get("accountId")) : learner).put("signUpFlag", 1);
        } else {
            if (learner == null || learner.getIntValue("signUpFlag") != 1) {
                throw new StandInServer.Failure("1", "您尚未报名");
            }
            learner.put("signUpFlag", -1);
        }
        return null;
    }

    /** A file of the course studied to the status given (1 begun, 2 finished; a finished file stays so). */
    private static Object studied(Map<String, String> p, StandInServer s) throws StandInServer.Failure {
        JSONObject learner = requiredLearner(s, p.get("releaseId"), p.get("accountId"));
        required(course(s, p.get("releaseId")).getJSONArray("files"), "resourceId", p.get("resourceId"), "课件不存在");
        JSONObject state = fileState(learner, p.get("resourceId"));
        if (!learner.getJSONArray("files").contains(state)) {
            learner.getJSONArray("files").add(state);
        }
        state.put("status", Math.max(state.getIntValue("status"), Integer.parseInt(p.get("status"))));
        state.put("lastLearnTime", format(System.currentTimeMillis()));
        return null;
    }

    /** The questions inserted in a video file. */
    private static Object videoQuiz(Map<String, String> p, StandInServer s) throws StandInServer.Failure {
        for (Object o : s.list("trainingCourses")) {
            JSONObject file = find(((JSONObject) o).getJSONArray("files"), "resourceId", p.get("resourceId"));
            if (file != null && file.containsKey("videoQuiz")) {
                JSONObject quiz = (JSONObject) file.getJSONObject("videoQuiz").clone();
                quiz.put("resourceId", file.get("resourceId"));
                return quiz;
            }
        }
        throw new StandInServer.Failure("1", "该视频没有插题");
    }

    /**
     * A scanned sign-in code (the URL of this endpoint with the code), sent by the user (nurseId) as sign-in
     * (type 2) or sign-out (type -1) of the course releaseId, or as sign-in (type 1) of the exam releasePaperId.
     */
    private static Object scanSign(Map<String, String> p, StandInServer s) throws StandInServer.Failure {
        String code = p.get("code");
        String type = p.getOrDefault("type", "");
        if (!empty(code)) {
            for (Object o : s.list("trainingCourses")) {
                JSONObject course = (JSONObject) o;
                boolean in = code.equals(course.getString("signCode")), out = code.equals(course.getString("signOutCode"));
                if (in || out) {
                    if (!(in ? "2" : "-1").equals(type) || !course.getString("releaseId").equals(p.get("releaseId"))) {
                        throw new StandInServer.Failure("1", "该二维码不是本次" + ("-1".equals(type) ? "签退" : "签到") + "的二维码");
                    }
                    JSONObject learner = requiredLearner(s, p.get("releaseId"), p.get("nurseId"));
                    if (course.getIntValue("needSignUp") == 1 && learner.getIntValue("signUpFlag") != 1) {
                        throw new StandInServer.Failure("1", "您还没有报名");
                    } else if (out && learner.getIntValue("signFlag") != 1) {
                        throw new StandInServer.Failure("1", "您还没有签到");
                    }
                    learner.put(in ? "signFlag" : "signOutFlag", 1);
                    learner.put(in ? "signTime" : "signOutTime", format(System.currentTimeMillis()));
                    return in ? "签到成功" : "签退成功";
                }
            }
            JSONObject exam = find(s.list("trainingExams"), "signCode", code);
            if (exam != null) {
                if (!"1".equals(type) || !exam.getString("releasePaperId").equals(p.get("releasePaperId"))) {
                    throw new StandInServer.Failure("1", "该二维码不是本场考试的签到二维码");
                }
                for (Object o : s.list("trainingExamStudents")) {
                    JSONObject student = (JSONObject) o;
                    if (student.getString("releasePaperId").equals(p.get("releasePaperId")) && student.getString("accountId").equals(p.get("nurseId"))) {
                        student.put("signIn", 1);
                        student.put("signInTime", System.currentTimeMillis());
                        return "签到成功";
                    }
                }
                throw new StandInServer.Failure("1", "您不在本场考试的考生之列");
            }
        }
        throw new StandInServer.Failure("1", "无效的二维码");
    }

    // --- course quizzes ---

    private static Object quizPaper(StandInServer s, Map<String, String> p) throws StandInServer.Failure {
        JSONObject course = course(s, p.get("releaseId"));
        if (quizzesLeft(s, course, p.get("nurseId")) <= 0) {
            throw new StandInServer.Failure("1", "测验次数已用完");
        }
        JSONObject paper = paper(s, course.getString("paperId"));
        return obj("id", paper.get("id"), "token", UUID.randomUUID().toString(), "useTime", 0, "examQuestionRespList", questions(paper));
    }

    /** Grades a quiz handed in (UpLoadTestVO); a paper (token) handed in before is refused with errCode 1001. */
    private static Object handInQuiz(StandInServer s, JSONObject answer) throws StandInServer.Failure {
        JSONObject course = course(s, answer.getString("releaseId"));
        String accountId = answer.getString("accountId");
        requiredLearner(s, course.getString("releaseId"), accountId);
        if (find(s.list("trainingExerciseRecords"), "token", answer.getString("token")) != null) {
            throw new StandInServer.Failure("1001", "该测验已提交，请勿重复提交");
        }
        if (quizzesLeft(s, course, accountId) <= 0) {
            throw new StandInServer.Failure("1", "测验次数已用完");
        }
        JSONObject record = obj("id", nextId(s.list("trainingExerciseRecords")), "accountId", Long.parseLong(accountId),
                "releaseId", course.get("releaseId"), "paperId", answer.get("paperId"), "token", answer.getString("token"),
                "answerTime", System.currentTimeMillis(), "useTime", answer.getIntValue("useTime"), "answers", answers(answer));
        s.list("trainingExerciseRecords").add(record);
        collectMistakes(s, accountId, record);
        return quizResult(s, record);
    }

    /** A quiz handed in, as AccountPaperAnswerRespVO. */
    private static JSONObject quizResult(StandInServer s, JSONObject record) throws StandInServer.Failure {
        JSONObject course = course(s, record.getString("releaseId"));
        JSONObject graded = grade(paper(s, record.getString("paperId")), record.getJSONArray("answers"));
        JSONArray answers = new JSONArray();
        for (Object o : graded.getJSONArray("questions")) {
            JSONObject q = (JSONObject) o;
            answers.add(obj("no", q.get("no"), "name", q.get("name"), "type", q.get("type"), "answer", q.get("rightText"),
                    "explain", q.get("explain"), "correct", q.get("correct"), "exerciseItemRespDTOList", q.get("items")));
        }
        return obj("paperRecordId", record.get("id"), "remainExamCount", quizzesLeft(s, course, record.getString("accountId")), "status", 1,
                "total", graded.get("total"), "successCount", graded.get("successCount"), "failCount", graded.get("failCount"),
                "pass", graded.get("pass"), "showScore", 1, "score", graded.get("score"), "useTime", record.get("useTime"),
                "answerTime", record.get("answerTime"), "exerciseAnswerRespDTOList", answers);
    }

    private static Object quizRecords(Map<String, String> p, StandInServer s) throws StandInServer.Failure {
        JSONObject course = course(s, p.get("releaseId"));
        JSONArray list = new JSONArray();
        JSONObject last = null;
        for (JSONObject record : quizzes(s, p.get("releaseId"), p.get("accountId"))) {
            last = quizResult(s, record);
            list.add(0, obj("id", record.get("id"), "answerTime", format(record.getLongValue("answerTime")).substring(0, 16),
                    "score", last.get("score"), "pass", last.get("pass"), "rightNum", last.get("successCount"), "wrongNum", last.get("failCount")));
        }
        return obj("score", last == null ? -1 : last.get("score"), "lastPass", last != null && last.getBooleanValue("pass"),
                "remainExamCount", quizzesLeft(s, course, p.get("accountId")), "showScore", 1, "recordList", list);
    }

    private static List<JSONObject> quizzes(StandInServer s, String releaseId, String accountId) {
        List<JSONObject> found = new ArrayList<>();
        for (Object o : s.list("trainingExerciseRecords")) {
            JSONObject record = (JSONObject) o;
            if (record.getString("releaseId").equals(releaseId) && record.getString("accountId").equals(accountId)) {
                found.add(record);
            }
        }
        return found;
    }

    /** Quizzes the user may still take: the first and retakeTime more, none once one has passed. */
    private static int quizzesLeft(StandInServer s, JSONObject course, String accountId) throws StandInServer.Failure {
        List<JSONObject> taken = quizzes(s, course.getString("releaseId"), accountId);
        for (JSONObject record : taken) {
            if (grade(paper(s, record.getString("paperId")), record.getJSONArray("answers")).getBooleanValue("pass")) {
                return 0;
            }
        }
        return Math.max(0, course.getIntValue("retakeTime") + 1 - taken.size());
    }

    // --- exams ---

    private static Object examList(Map<String, String> p, StandInServer s) throws StandInServer.Failure {
        JSONArray found = new JSONArray();
        for (Object o : s.list("trainingExamStudents")) {
            JSONObject student = (JSONObject) o;
            JSONObject last = lastExamRecord(s, student);
            if (student.getString("accountId").equals(p.get("accountId")) && (last != null) == "1".equals(p.get("status"))) {
                JSONObject exam = exam(s, student.getString("releasePaperId"));
                JSONObject graded = last == null ? new JSONObject() : grade(paper(s, exam.getString("paperId")), last.getJSONArray("answers"));
                found.add(obj("id", student.get("id"), "paperRecordId", last == null ? 0 : last.get("id"), "releasePaperId", exam.get("releasePaperId"),
                        "releasePaperName", exam.get("name"), "cover", exam.get("cover"), "level", exam.get("level"),
                        "planStartTime", millis(exam.getString("startTime")), "planEndTime", millis(exam.getString("endTime")),
                        "score", graded.getDoubleValue("score"), "isPass", graded.getBooleanValue("pass") ? 1 : 0,
                        "canTest", last != null && canRetake(s, exam, student) ? 1 : 0, "signIn", student.getIntValue("signIn"),
                        "signInTime", student.getLongValue("signInTime"), "scanSignIn", exam.getIntValue("scanSignIn"),
                        "publishResultStatus", exam.getIntValue("publishResultType") == 1 ? 0 : 9));
            }
        }
        return Endpoints.page(found, paging(p));
    }

    private static JSONObject notice(StandInServer s, JSONObject student) throws StandInServer.Failure {
        JSONObject exam = exam(s, student.getString("releasePaperId"));
        JSONObject paper = paper(s, exam.getString("paperId"));
        long now = System.currentTimeMillis();
        boolean open = now >= millis(exam.getString("startTime")) && now <= millis(exam.getString("endTime"));
        return obj("duration", exam.get("duration"), "totalScore", paper.getDoubleValue("totalScore"), "passScore", paper.getDoubleValue("passScore"),
                "retakeTime", exam.get("retakeTime"), "gainCredit", exam.getString("gainCredit"), "leaveTime", exam.get("leaveTime"),
                "planStartTime", millis(exam.getString("startTime")), "planEndTime", millis(exam.getString("endTime")),
                "canExam", open && examsLeft(s, exam, student) > 0 && signedIn(exam, student), "systemDate", now,
                "signIn", student.getIntValue("signIn"), "scanSignIn", exam.getIntValue("scanSignIn"), "signDeviceFlag", 0);
    }

    /** The paper for a sitting of the exam: its questions without answers and a serial number to hand it in with. */
    private static Object examPaper(Map<String, String> p, StandInServer s) throws StandInServer.Failure {
        JSONObject student = student(s, p.get("releaseStudentId"));
        JSONObject exam = exam(s, student.getString("releasePaperId"));
        JSONObject notice = notice(s, student);
        if (!student.getString("accountId").equals(p.get("accountId"))) {
            throw new StandInServer.Failure("1", "您不在本场考试的考生之列");
        } else if (!signedIn(exam, student)) {
            throw new StandInServer.Failure("1", "请先扫码签到");
        } else if (!notice.getBooleanValue("canExam")) {
            throw new StandInServer.Failure("1", examsLeft(s, exam, student) > 0 ? "不在考试时间内" : "考试次数已用完");
        }
        JSONObject paper = paper(s, exam.getString("paperId"));
        long serialNum = System.currentTimeMillis();
        student.put("serialNum", serialNum);
        student.put("paperIssued", serialNum);
        return obj("id", paper.get("id"), "releasePaperId", exam.get("releasePaperId"), "token", String.valueOf(serialNum), "serialNum", serialNum,
                "totalScore", paper.getIntValue("totalScore"), "passScore", paper.getIntValue("passScore"), "name", exam.get("name"),
                "duration", exam.get("duration"), "totalNum", paper.getJSONArray("questions").size(), "leaveTime", exam.get("leaveTime"),
                "publishResultType", exam.getIntValue("publishResultType"), "examQuestionRespList", questions(paper));
    }

    /** Grades an exam handed in (NewExamPaperAnswerReqDTO); a sitting (serialNum) handed in before is refused with errCode 1001. */
    private static Object handInExam(StandInServer s, JSONObject answer) throws StandInServer.Failure {
        JSONObject student = student(s, answer.getString("releaseStudentId"));
        JSONObject exam = exam(s, student.getString("releasePaperId"));
        for (Object o : s.list("trainingExamRecords")) {
            JSONObject record = (JSONObject) o;
            if (record.getString("releaseStudentId").equals(student.getString("id")) && record.getLongValue("serialNum") == answer.getLongValue("serialNum")) {
                throw new StandInServer.Failure("1001", "该试卷已提交，请勿重复交卷");
            }
        }
        if (answer.getLongValue("serialNum") != student.getLongValue("serialNum")) {
            throw new StandInServer.Failure("1", "试卷已失效，请重新进入考试");
        }
        JSONObject record = obj("id", nextId(s.list("trainingExamRecords")), "releaseStudentId", student.get("id"), "paperId", exam.get("paperId"),
                "serialNum", answer.getLongValue("serialNum"), "answerTime", System.currentTimeMillis(),
                "useTime", (System.currentTimeMillis() - student.getLongValue("paperIssued")) / 1000, "answers", answers(answer));
        s.list("trainingExamRecords").add(record);
        collectMistakes(s, student.getString("accountId"), record);
        return examResult(s, record, true);
    }

    /** An exam handed in: as NewExamPaperAnswerRespDTO (the reply to handing it in) or as ExamPaperAnswerRespVO. */
    private static JSONObject examResult(StandInServer s, JSONObject record, boolean handedIn) throws StandInServer.Failure {
        JSONObject student = student(s, record.getString("releaseStudentId"));
        JSONObject exam = exam(s, student.getString("releasePaperId"));
        JSONObject graded = grade(paper(s, exam.getString("paperId")), record.getJSONArray("answers"));
        JSONArray answers = new JSONArray();
        for (Object o : graded.getJSONArray("questions")) {
            JSONObject q = (JSONObject) o;
            answers.add(handedIn ? obj("type", q.get("type"), "explain", q.get("explain"), "result", q.get("correct"), "rightAnswer", q.get("rightMask"),
                    "fillBlankAnswer", q.get("given"), "fillBlankRightAnswer", q.get("rightText"))
                    : obj("no", q.get("no"), "name", q.get("name"), "type", q.get("type"), "explain", q.get("explain"), "result", q.get("correct"),
                    "answer", q.get("rightText"), "examQuestionItemAnswerRespList", q.get("items")));
        }
        return obj("status", 1, "total", graded.get("total"), "successCount", graded.get("successCount"), "failCount", graded.get("failCount"),
                "pass", graded.get("pass"), "examTimes", examRecords(s, student).size(), "score", graded.get("score"), "useTime", record.get("useTime"),
                "viewAnswer", !exam.containsKey("viewAnswer") || exam.getBooleanValue("viewAnswer"), "retake", exam.getIntValue("retakeTime") > 0,
                "releaseStudentId", student.get("id"), "releasePaperId", exam.get("releasePaperId"), "remainExamCount", examsLeft(s, exam, student),
                "examQuestionAnswerRespList", answers);
    }

    private static Object examRecords(Map<String, String> p, StandInServer s) throws StandInServer.Failure {
        JSONObject exam = exam(s, p.get("releasePaperId"));
        JSONObject student = null;
        for (Object o : s.list("trainingExamStudents")) {
            JSONObject row = (JSONObject) o;
            if (row.getString("releasePaperId").equals(p.get("releasePaperId")) && row.getString("accountId").equals(p.get("accountId"))) {
                student = row;
            }
        }
        if (student == null) {
            throw new StandInServer.Failure("1", "您不在本场考试的考生之列");
        }
        JSONArray list = new JSONArray();
        JSONObject last = new JSONObject();
        for (JSONObject record : examRecords(s, student)) {
            last = grade(paper(s, exam.getString("paperId")), record.getJSONArray("answers"));
            list.add(0, obj("id", record.get("id"), "answerTime", format(record.getLongValue("answerTime")).substring(0, 16),
                    "score", last.get("score"), "pass", last.get("pass")));
        }
        return obj("lastPass", last.getBooleanValue("pass"), "remainExamCount", examsLeft(s, exam, student),
                "showExamButton", canRetake(s, exam, student) ? 1 : 0, "releasePaperId", exam.get("releasePaperId"), "releaseStudentId", student.get("id"),
                "lastScore", last.getDoubleValue("score"), "publishResultType", exam.getIntValue("publishResultType"), "recordList", list);
    }

    private static List<JSONObject> examRecords(StandInServer s, JSONObject student) {
        List<JSONObject> found = new ArrayList<>();
        for (Object o : s.list("trainingExamRecords")) {
            if (((JSONObject) o).getString("releaseStudentId").equals(student.getString("id"))) {
                found.add((JSONObject) o);
            }
        }
        return found;
    }

    static JSONObject lastExamRecord(StandInServer s, JSONObject student) {
        List<JSONObject> records = examRecords(s, student);
        return records.isEmpty() ? null : records.get(records.size() - 1);
    }

    /** Sittings left: the first and retakeTime more, none once one has passed. */
    private static int examsLeft(StandInServer s, JSONObject exam, JSONObject student) throws StandInServer.Failure {
        List<JSONObject> taken = examRecords(s, student);
        JSONObject last = lastExamRecord(s, student);
        if (last != null && grade(paper(s, exam.getString("paperId")), last.getJSONArray("answers")).getBooleanValue("pass")) {
            return 0;
        }
        return Math.max(0, exam.getIntValue("retakeTime") + 1 - taken.size());
    }

    private static boolean canRetake(StandInServer s, JSONObject exam, JSONObject student) throws StandInServer.Failure {
        return examsLeft(s, exam, student) > 0 && System.currentTimeMillis() <= millis(exam.getString("endTime"));
    }

    private static boolean signedIn(JSONObject exam, JSONObject student) {
        return exam.getIntValue("scanSignIn") != 1 || student.getIntValue("signIn") == 1;
    }

    // --- grading and the mistake book ---

    /** A paper's questions as the app shows them: choices with their bit (hiddenNo), a fill-in with one item per blank. */
    private static JSONArray questions(JSONObject paper) {
        JSONArray questions = new JSONArray();
        for (Object o : paper.getJSONArray("questions")) {
            JSONObject q = (JSONObject) o;
            JSONArray items = new JSONArray();
            if (q.getIntValue("type") == 4) {
                for (int i = 0; i < q.getJSONArray("blanks").size(); i++) {
                    items.add(obj("id", q.getLongValue("id") * 10 + i, "no", String.valueOf(i + 1), "name", "", "hiddenNo", 0));
                }
            } else {
                for (int i = 0; i < q.getJSONArray("items").size(); i++) {
                    JSONObject item = q.getJSONArray("items").getJSONObject(i);
                    items.add(obj("id", item.get("id"), "no", item.get("no"), "name", item.get("name"), "hiddenNo", 1 << i));
                }
            }
            questions.add(obj("id", q.get("id"), "no", q.get("no"), "name", q.get("name"), "type", q.get("type"),
                    "fillBlankNum", q.getIntValue("type") == 4 ? q.getJSONArray("blanks").size() : 0, "examQuestionItemRespList", items));
        }
        return questions;
    }

    /** The answers handed in, by question: a choice's bits (answer) or a fill-in's blanks (fillBlankAnswer, a JSON list). */
    private static JSONArray answers(JSONObject handedIn) {
        JSONArray answers = new JSONArray();
        for (Object o : handedIn.getJSONArray("examQuestion")) {
            JSONObject a = (JSONObject) o;
            answers.add(obj("id", a.get("id"), "answer", a.getLongValue("answer"), "fillBlankAnswer", a.getString("fillBlankAnswer")));
        }
        return answers;
    }

    /**
     * Grades the answers against the paper: per question whether it is right, the right answer (rightMask, rightText:
     * the letters, or the blanks as a JSON list), the answer given and the items as the review shows them; the counts,
     * the score (out of the paper's totalScore, each question alike) and whether it passes.
     */
    static JSONObject grade(JSONObject paper, JSONArray answers) {
        Map<String, JSONObject> given = new HashMap<>();
        for (Object o : answers) {
            given.put(((JSONObject) o).getString("id"), (JSONObject) o);
        }
        JSONArray graded = new JSONArray();
        int right = 0;
        for (Object o : paper.getJSONArray("questions")) {
            JSONObject q = (JSONObject) o;
            JSONObject a = given.getOrDefault(q.getString("id"), new JSONObject());
            JSONArray items = new JSONArray();
            boolean correct;
            Object rightMask = 0, rightText, answer;
            if (q.getIntValue("type") == 4) {
                List<String> blanks = empty(a.getString("fillBlankAnswer")) ? new ArrayList<>() : JSON.parseArray(a.getString("fillBlankAnswer"), String.class);
                correct = blanks.size() == q.getJSONArray("blanks").size();
                for (int i = 0; i < blanks.size(); i++) {
                    correct &= blanks.get(i) != null && blanks.get(i).trim().equals(q.getJSONArray("blanks").getString(i));
                    items.add(obj("no", q.get("no"), "name", Objects.toString(blanks.get(i), ""), "type", 4));
                }
                rightText = q.getJSONArray("blanks").toJSONString();
                answer = JSON.toJSONString(blanks);
            } else {
                int mask = 0;
                StringBuilder letters = new StringBuilder(), chosen = new StringBuilder();
                for (int i = 0; i < q.getJSONArray("items").size(); i++) {
                    JSONObject item = q.getJSONArray("items").getJSONObject(i);
                    boolean selected = (a.getLongValue("answer") & (1 << i)) != 0;
                    mask |= item.getBooleanValue("right") ? 1 << i : 0;
                    letters.append(item.getBooleanValue("right") ? item.getString("no") : "");
                    chosen.append(selected ? item.getString("no") : "");
                    items.add(obj("no", item.get("no"), "name", item.get("name"), "type", q.get("type"), "selected", selected, "result", item.getBooleanValue("right")));
                }
                correct = a.getLongValue("answer") == mask;
                rightMask = mask;
                rightText = letters.toString();
                answer = chosen.toString();
            }
            right += correct ? 1 : 0;
            graded.add(obj("id", q.get("id"), "no", q.get("no"), "name", q.get("name"), "type", q.get("type"), "explain", q.getString("explain"),
                    "correct", correct, "rightMask", rightMask, "rightText", rightText, "given", answer, "items", items));
        }
        int total = graded.size();
        double score = total == 0 ? 0 : Math.round(paper.getDoubleValue("totalScore") * right / total * 10) / 10.0;
        return obj("questions", graded, "total", total, "successCount", right, "failCount", total - right, "score", score,
                "pass", score >= paper.getDoubleValue("passScore"));
    }

    /** Puts each question answered wrong into the student's mistake book (once a question, with the latest wrong answer). */
    private static void collectMistakes(StandInServer s, String studentId, JSONObject record) throws StandInServer.Failure {
        JSONObject paper = paper(s, record.getString("paperId"));
        for (Object o : grade(paper, record.getJSONArray("answers")).getJSONArray("questions")) {
            JSONObject q = (JSONObject) o;
            if (q.getBooleanValue("correct")) {
                continue;
            }
            JSONObject mistake = null;
            for (Object m : s.list("trainingMistakes")) {
                JSONObject old = (JSONObject) m;
                if (old.getString("studentId").equals(studentId) && old.getString("questionId").equals(q.getString("id"))) {
                    mistake = old;
                }
            }
            if (mistake == null) {
                mistake = obj("id", nextId(s.list("trainingMistakes")), "studentId", Long.parseLong(studentId), "questionId", q.get("id"));
                s.list("trainingMistakes").add(mistake);
            }
            JSONArray itemList = new JSONArray();
            for (Object item : q.getJSONArray("items")) {
                if (q.getIntValue("type") != 4) {
                    itemList.add(((JSONObject) item).getString("no") + "." + ((JSONObject) item).getString("name"));
                }
            }
            mistake.put("exerciseType", q.get("type"));
            mistake.put("wrongExerciseCollectionContentRespDTO", obj("name", q.get("name"), "rightAnswer", q.get("rightText"),
                    "wrongAnswer", q.get("given"), "explainStr", q.get("explain"), "itemList", itemList));
        }
    }

    private static Object mistakes(StandInServer s, Map<String, String> p) {
        JSONArray found = new JSONArray();
        for (Object o : s.list("trainingMistakes")) {
            if (((JSONObject) o).getString("studentId").equals(p.get("studentId"))) {
                found.add(o);
            }
        }
        return Endpoints.page(found, paging(p));
    }

    private static Object removeMistake(StandInServer s, Map<String, String> p) throws StandInServer.Failure {
        JSONObject mistake = required(s.list("trainingMistakes"), "id", p.get("id"), "错题不存在");
        if (!mistake.getString("studentId").equals(p.get("studentId"))) {
            throw new StandInServer.Failure("1", "错题不存在");
        }
        s.list("trainingMistakes").remove(mistake);
        return null;
    }

    // --- the data ---

    static JSONObject course(StandInServer s, String releaseId) throws StandInServer.Failure {
        return required(s.list("trainingCourses"), "releaseId", releaseId, "课程不存在");
    }

    static JSONObject exam(StandInServer s, String releasePaperId) throws StandInServer.Failure {
        return required(s.list("trainingExams"), "releasePaperId", releasePaperId, "考试不存在");
    }

    private static JSONObject student(StandInServer s, String releaseStudentId) throws StandInServer.Failure {
        return required(s.list("trainingExamStudents"), "id", releaseStudentId, "考试不存在");
    }

    static JSONObject paper(StandInServer s, String paperId) throws StandInServer.Failure {
        return required(s.list("trainingPapers"), "id", paperId, "试卷不存在");
    }

    static JSONObject learner(StandInServer s, String releaseId, String accountId) {
        for (Object o : s.list("trainingLearners")) {
            JSONObject learner = (JSONObject) o;
            if (learner.getString("releaseId").equals(releaseId) && learner.getString("accountId").equals(accountId)) {
                return learner;
            }
        }
        return null;
    }

    private static JSONObject requiredLearner(StandInServer s, String releaseId, String accountId) throws StandInServer.Failure {
        JSONObject learner = learner(s, releaseId, accountId);
        if (learner == null) {
            throw new StandInServer.Failure("1", "您没有参加该培训");
        }
        return learner;
    }

    private static JSONObject newLearner(StandInServer s, JSONObject course, String accountId) {
        JSONObject learner = obj("releaseId", course.get("releaseId"), "accountId", Long.parseLong(accountId), "joinLearnFlag", 0,
                "version", course.getIntValue("version"), "files", new JSONArray());
        s.list("trainingLearners").add(learner);
        return learner;
    }

    static List<JSONObject> learners(StandInServer s, JSONObject course) {
        List<JSONObject> found = new ArrayList<>();
        for (Object o : s.list("trainingLearners")) {
            if (((JSONObject) o).getString("releaseId").equals(course.getString("releaseId"))) {
                found.add((JSONObject) o);
            }
        }
        return found;
    }

    /** 1 when the user studies the course: a required course assigned to them, an elective they joined. */
    private static int joined(JSONObject course, JSONObject learner) {
        return learner != null && (course.getBooleanValue("compulsory") || learner.getIntValue("joinLearnFlag") == 1) ? 1 : 0;
    }

    /** The learner's state of a file (status 0 when not begun). */
    private static JSONObject fileState(JSONObject learner, String resourceId) {
        JSONObject state = learner == null ? null : find(learner.getJSONArray("files"), "resourceId", resourceId);
        return state != null ? state : obj("resourceId", Long.parseLong(resourceId), "status", 0);
    }

    /** The part of the course's files the learner has finished (0 to 1). */
    static double progress(JSONObject course, JSONObject learner) {
        JSONArray files = course.getJSONArray("files");
        int learned = 0;
        for (Object o : files) {
            learned += fileState(learner, ((JSONObject) o).getString("resourceId")).getIntValue("status") == 2 ? 1 : 0;
        }
        return files.isEmpty() ? 0 : (double) learned / files.size();
    }

    private static Long lastLearnTime(JSONObject learner) {
        Long last = null;
        for (Object o : learner == null ? new JSONArray() : learner.getJSONArray("files")) {
            String time = ((JSONObject) o).getString("lastLearnTime");
            if (!empty(time) && (last == null || millis(time) > last)) {
                last = millis(time);
            }
        }
        return last;
    }

    /** The request's paging (pageNum, pageSize) as Endpoints.page reads it. */
    static Map<String, String> paging(Map<String, String> params) {
        Map<String, String> paging = new HashMap<>(params);
        paging.put("currentPage", params.getOrDefault("pageNum", "1"));
        paging.remove("key");
        return paging;
    }

    private static long nextId(JSONArray list) {
        long id = 0;
        for (Object o : list) {
            id = Math.max(id, ((JSONObject) o).getLongValue("id"));
        }
        return id + 1;
    }

    static JSONObject obj(Object... keysAndValues) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return o;
    }

    private static boolean empty(String text) {
        return text == null || text.trim().isEmpty();
    }

    static long millis(String time) {
        try {
            return new SimpleDateFormat(TIME).parse(time).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static String format(long millis) {
        return new SimpleDateFormat(TIME).format(new Date(millis));
    }
}
