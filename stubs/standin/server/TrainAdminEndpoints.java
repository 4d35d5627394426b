/*
 * Part of the stand-in for the app's servers (see StandInServer): in-hospital training as its administrators
 * see it (the exams and courses released, their examinees and learners, the sign-in QR codes, the
 * standardised-training to-dos), and the older course list and detail screens. It works on the data that
 * TrainingEndpoints holds (trainingExams, trainingExamStudents, trainingExamRecords, trainingCourses,
 * trainingLearners; accounts for the names) and on trainAdminStandardTodos (the standardised-training items
 * an administrator follows: optionType 501 a form to fill, 502/503 online/on-site training, 504/505
 * online/on-site exam; doStatus 3 results to publish; releationId the assessment graded, whose scores are to enter (4)
 * until they are submitted (9)).
 * A release is not started (status 0), in progress (1) or over (9) by its times. A sign-in QR code's image (drawn with zxing) holds the URL
 * .../app/sign/scan?code=CODE that the nurse's scan sends to TrainingEndpoints.
 */
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

final class TrainAdminEndpoints {

    private static final String NT = "/nurse-train-web/nursetrain";
    private static final String HOST = "http://nursetrain.nurse-app.example/nurse-train-web/nursetrain";

    private TrainAdminEndpoints() {
    }

    static void register(StandInServer server) {
        // the exams released: status -1 all, else by time (v2.6.3); 0 some examinee still to hand in, 1 all handed in (v2.6.2)
        server.on(NT + "/app/read/exam/releaseStudent/v2.6.3/releaseExamForAdmin", (p, s) -> exams(s, p, false));
        server.on(NT + "/app/read/exam/releaseStudent/v2.6.2/releaseExamForAdmin", (p, s) -> exams(s, p, true));
        server.on(NT + "/app/read/exam/releaseStudent/v2.6.2/releaseExamDetailForAdmin", TrainAdminEndpoints::examDetail);
        server.on(NT + "/app/read/exam/releaseStudent/v2.6.2/releaseStudentExam", TrainAdminEndpoints::examineeScores);
        server.on(NT + "/app/exam/v2.6.2/QRCode", TrainAdminEndpoints::examQrCode);
        server.on(NT + "/app/course/v2.9.3/QRCode", TrainAdminEndpoints::courseQrCodes);
        server.on(NT + "/app/sign/qrcode", (p, s) -> qrCode(HOST + "/app/sign/scan?code=" + p.get("code")));

        // the courses released, one's learners, and the standardised-training to-dos
        server.on(NT + "/app/course/v2.6.3/managerCourseList", TrainAdminEndpoints::courses);
        server.on(NT + "/app/course/v2.6.3/managerCourseDetail", TrainAdminEndpoints::courseDetail);
        server.on(NT + "/app/homePage/v2.7.3/managerHomePagetodoList", TrainAdminEndpoints::standardTodos);

        // the older course list (the hospital's courses; the electives are open to join) and course detail
        server.on(NT + "/app/course/v2.2.5/coursePageForAppHomeHospital", TrainAdminEndpoints::hospitalCourses);
        server.on(NT + "/app/course/v2.3.6/getCourseDetail",
                (p, s) -> TrainingEndpoints.detail(s, TrainingEndpoints.course(s, p.get("releaseId")), p.get("accountId")));
    }

    // --- exams ---

    private static Object exams(StandInServer s, Map<String, String> p, boolean byHandIn) throws StandInServer.Failure {
        JSONArray found = new JSONArray();
        for (Object o : s.list("trainingExams")) {
            JSONObject exam = (JSONObject) o;
            List<JSONObject> students = examinees(s, exam);
            int finished = 0;
            for (JSONObject student : students) {
                finished += TrainingEndpoints.lastExamRecord(s, student) == null ? 0 : 1;
            }
            String status = byHandIn ? (finished == students.size() ? "1" : "0") : String.valueOf(state(exam));
            if ("-1".equals(p.get("status")) || status.equals(p.get("status"))) {
                found.add(TrainingEndpoints.obj("releasePaperId", exam.get("releasePaperId"), "releasePaperName", exam.get("name"),
                        "level", exam.get("level"), "planStartTime", TrainingEndpoints.millis(exam.getString("startTime")),
                        "planEndTime", TrainingEndpoints.millis(exam.getString("endTime")), "scanSignIn", exam.getIntValue("scanSignIn"),
                        "finishStudents", finished, "totalStudents", students.size()));
            }
        }
        return Endpoints.page(found, TrainingEndpoints.paging(p));
    }

    private static Object examDetail(Map<String, String> p, StandInServer s) throws StandInServer.Failure {
        JSONObject exam = TrainingEndpoints.exam(s, p.get("releasePaperId"));
        JSONObject paper = TrainingEndpoints.paper(s, exam.getString("paperId"));
        return TrainingEndpoints.obj("releasePaperId", exam.get("releasePaperId"), "name", exam.get("name"),
                "totalScore", paper.getDoubleValue("totalScore"), "passScore", paper.getDoubleValue("passScore"),
                "duration", exam.get("duration"), "retakeTime", exam.get("retakeTime"), "gainCredit", exam.getDoubleValue("gainCredit"),
                "publishResultType", String.valueOf(exam.getIntValue("publishResultType")),
                "publishResultStatus", exam.getIntValue("publishResultType") == 1 ? "0" : "9");
    }

    /** The examinees with their sign-in and their latest score (-1 before they hand in). */
    private static Object examineeScores(Map<String, String> p, StandInServer s) throws StandInServer.Failure {
        JSONObject exam = TrainingEndpoints.exam(s, p.get("releasePaperId"));
        JSONObject paper = TrainingEndpoints.paper(s, exam.getString("paperId"));
        JSONArray found = new JSONArray();
        for (JSONObject student : examinees(s, exam)) {
            JSONObject last = TrainingEndpoints.lastExamRecord(s, student);
            found.add(TrainingEndpoints.obj("studentName", name(s, student.getString("accountId")), "signIn", student.getIntValue("signIn"),
                    "scanSignIn", exam.getIntValue("scanSignIn"), "signInTime", student.get("signInTime"),
                    "score", last == null ? -1 : TrainingEndpoints.grade(paper, last.getJSONArray("answers")).getDoubleValue("score")));
        }
        return Endpoints.page(found, TrainingEndpoints.paging(p));
    }

    private static List<JSONObject> examinees(StandInServer s, JSONObject exam) {
        List<JSONObject> found = new java.util.ArrayList<>();
        for (Object o : s.list("trainingExamStudents")) {
            if (((JSONObject) o).getString("releasePaperId").equals(exam.getString("releasePaperId"))) {
                found.add((JSONObject) o);
            }
        }
        return found;
    }

    private static Object examQrCode(Map<String, String> p, StandInServer s) throws StandInServer.Failure {
        JSONObject exam = TrainingEndpoints.exam(s, p.get("releasePaperId"));
        if (exam.getIntValue("scanSignIn") != 1) {
            throw new StandInServer.Failure("1", "该考试未开启扫码签到");
        }
        return TrainingEndpoints.obj("type", 1, "url", qrCodeUrl(exam.getString("signCode")));
    }

    /** A course's sign-in (type 1) and sign-out (type -1) codes, those it asks for. */
    private static Object courseQrCodes(Map<String, String> p, StandInServer s) throws StandInServer.Failure {
        JSONObject course = TrainingEndpoints.course(s, p.get("releaseId"));
        JSONArray codes = new JSONArray();
        if (course.getIntValue("needSign") == 1) {
            codes.add(TrainingEndpoints.obj("type", 1, "url", qrCodeUrl(course.getString("signCode"))));
        }
        if (course.getIntValue("needSignOut") == 1) {
            codes.add(TrainingEndpoints.obj("type", -1, "url", qrCodeUrl(course.getString("signOutCode"))));
        }
        return codes;
    }

    /** A PNG of the QR code that holds the text. */
    private static byte[] qrCode(String text) throws StandInServer.Failure {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
            BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_BYTE_BINARY);
            for (int x = 0; x < matrix.getWidth(); x++) {
                for (int y = 0; y < matrix.getHeight(); y++) image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xffffff);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (WriterException | IOException e) {
            throw new StandInServer.Failure("1", "二维码生成失败");
        }
    }

    private static String qrCodeUrl(String code) {
        return HOST + "/app/sign/qrcode?code=" + code;
    }

    // --- courses ---

    private static Object courses(Map<String, String> p, StandInServer s) {
        JSONArray found = new JSONArray();
        for (Object o : s.list("trainingCourses")) {
            JSONObject course = (JSONObject) o;
            if ("-1".equals(p.get("status")) || String.valueOf(state(course)).equals(p.get("status"))) {
                int studied = 0, signedUp = 0;
                for (JSONObject learner : TrainingEndpoints.learners(s, course)) {
                    studied += TrainingEndpoints.progress(course, learner) > 0 ? 1 : 0;
                    signedUp += learner.getIntValue("signUpFlag") == 1 ? 1 : 0;
                }
                found.add(TrainingEndpoints.obj("releaseId", course.get("releaseId"), "courseName", course.get("courseName"),
                        "trainModel", course.get("trainModel"), "trainPlace", course.get("trainPlace"),
                        "planStartTime", TrainingEndpoints.millis(course.getString("startTime")),
                        "planEndTime", TrainingEndpoints.millis(course.getString("endTime")),
                        "signCodeUrl", course.getIntValue("needSign") == 1 ? qrCodeUrl(course.getString("signCode")) : "",
                        "status", state(course), "learnNum", String.valueOf(studied),
                        "signUpNum", course.getIntValue("needSignUp") == 1 ? String.valueOf(signedUp) : "", "systemDate", System.currentTimeMillis()));
            }
        }
        return Endpoints.page(found, TrainingEndpoints.paging(p));
    }

    /** A course with its counts and each learner's sign-up, sign-in and study (0 not begun, 1 begun, 2 finished). */
    private static Object courseDetail(Map<String, String> p, StandInServer s) throws StandInServer.Failure {
        JSONObject course = TrainingEndpoints.course(s, p.get("releaseId"));
        boolean compulsory = course.getBooleanValue("compulsory");
        int studied = 0, signedUp = 0, signedIn = 0, joined = 0;
        JSONArray learners = new JSONArray();
        for (JSONObject learner : TrainingEndpoints.learners(s, course)) {
            double progress = TrainingEndpoints.progress(course, learner);
            studied += progress > 0 ? 1 : 0;
            signedUp += learner.getIntValue("signUpFlag") == 1 ? 1 : 0;
            signedIn += learner.getIntValue("signFlag") == 1 ? 1 : 0;
            joined += learner.getIntValue("joinLearnFlag") == 1 ? 1 : 0;
            String signTime = learner.getString("signTime");
            learners.add(TrainingEndpoints.obj("studentName", name(s, learner.getString("accountId")), "signUpFlag", learner.getIntValue("signUpFlag"),
                    "signTime", signTime == null ? null : TrainingEndpoints.millis(signTime), "status", progress >= 1 ? 2 : progress > 0 ? 1 : 0));
        }
        return TrainingEndpoints.obj("releaseId", course.get("releaseId"), "courseName", course.get("courseName"),
                "trainModel", course.get("trainModel"), "trainPlace", course.get("trainPlace"), "introduction", course.get("introduction"),
                "planStartTime", TrainingEndpoints.millis(course.getString("startTime")), "planEndTime", TrainingEndpoints.millis(course.getString("endTime")),
                "gainCredit", course.getDoubleValue("gainCredit"), "lecturerName", course.get("lecturerName"),
                "lecturerPost", course.getString("lecturerPost") == null ? "" : course.get("lecturerPost"),
                "signUpNum", signedUp, "signNum", signedIn, "planJoinNum", compulsory ? learners.size() : 0,
                "obligatoryLearnNum", compulsory ? studied : 0, "electiveLearnNum", compulsory ? 0 : studied, "electiveJoinNum", compulsory ? 0 : joined,
                "appStudentStudyRespDTOList", learners);
    }

    /** The standardised-training items of the type asked for, in the state asked for, as the admin's to-do rows. */
    private static Object standardTodos(Map<String, String> p, StandInServer s) {
        JSONArray found = new JSONArray();
        for (Object o : s.list("trainAdminStandardTodos")) {
            JSONObject todo = (JSONObject) o;
            if (todo.getString("type").equals(p.get("type")) && String.valueOf(state(todo)).equals(p.get("status"))) {
                JSONObject graded = MessageEndpoints.find(s.list("standardTrainAssessments"), "id", todo.getString("releationId"));
                found.add(TrainingEndpoints.obj("type", todo.get("type"), "role", 1, "content", todo.get("content"), "address", todo.get("address"),
                        "startTime", TrainingEndpoints.millis(todo.getString("startTime")), "endTime", TrainingEndpoints.millis(todo.getString("endTime")),
                        "systemTime", System.currentTimeMillis(), "releationId", todo.get("releationId"),
                        "doStatus", graded == null ? todo.get("doStatus") : graded.getIntValue("scoreStatus") == 1 ? 9 : 4,
                        "homePageExtendVO", TrainingEndpoints.obj("optionType", todo.get("optionType"), "signCode", "")));
            }
        }
        return Endpoints.page(found, TrainingEndpoints.paging(p));
    }

    private static Object hospitalCourses(Map<String, String> p, StandInServer s) {
        JSONArray found = new JSONArray();
        for (Object o : s.list("trainingCourses")) {
            JSONObject course = (JSONObject) o;
            found.add(TrainingEndpoints.obj("releaseId", course.get("releaseId"), "courseId", course.get("courseId"), "courseName", course.get("courseName"),
                    "lecturerName", course.get("lecturerName"), "level", course.get("level"), "openFlag", course.getBooleanValue("compulsory") ? 0 : 1));
        }
        return Endpoints.page(found, TrainingEndpoints.paging(p));
    }

    // --- the data ---

    /** 0 not started, 1 in progress, 9 over, by the item's startTime and endTime. */
    private static int state(JSONObject timed) {
        long now = System.currentTimeMillis();
        return now < TrainingEndpoints.millis(timed.getString("startTime")) ? 0 : now > TrainingEndpoints.millis(timed.getString("endTime")) ? 9 : 1;
    }

    private static String name(StandInServer s, String accountId) {
        JSONObject account = MessageEndpoints.find(s.list("accounts"), "id", accountId);
        return account == null ? "" : account.getString("name");
    }
}
