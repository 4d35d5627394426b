/*
 * Part of the stand-in for the app's servers (see StandInServer): the cloud classroom's endpoints.
 */
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;

final class ClassroomEndpoints {

    private ClassroomEndpoints() {
    }

    static void register(StandInServer server) {
        // training courses, searched by name
        server.on("/nursing-branch-web/app-api/train/info/list", (params, s) -> Endpoints.page(s.list("trainCourses"), params, "courseName"));
        server.on("/nursing-branch-web/app-api/train/info/detail", (params, s) -> detail(s, "trainCourses", params));
        server.on("/nursing-branch-web/app-api/train/view/do", (params, s) -> count(find(s.list("trainCourses"), params), "numView", 1));
        server.on("/nursing-branch-web/app-api/train/like/do", (params, s) -> toggle(find(s.list("trainCourses"), params), "hasClick", "numClick", true));
        server.on("/nursing-branch-web/app-api/train/like/undo", (params, s) -> toggle(find(s.list("trainCourses"), params), "hasClick", "numClick", false));
        server.on("/nursing-branch-web/app-api/train/fav/do", (params, s) -> toggle(find(s.list("trainCourses"), params), "hasFav", "numFav", true));
        server.on("/nursing-branch-web/app-api/train/fav/undo", (params, s) -> toggle(find(s.list("trainCourses"), params), "hasFav", "numFav", false));
        // continuing-education courses, searched by name
        server.on("/nursing-branch-web/app-api/course/info/list", (params, s) -> Endpoints.page(s.list("educationCourses"), params, "courseName"));
        server.on("/nursing-branch-web/app-api/course/info/detail", (params, s) -> detail(s, "educationCourses", params));
        server.on("/nursing-branch-web/app-api/course/view/do", (params, s) -> count(find(s.list("educationCourses"), params), "numView", 1));
        server.on("/nursing-branch-web/app-api/course/like/do", (params, s) -> toggle(find(s.list("educationCourses"), params), "hasClick", "numClick", true));
        server.on("/nursing-branch-web/app-api/course/like/undo", (params, s) -> toggle(find(s.list("educationCourses"), params), "hasClick", "numClick", false));
        server.on("/nursing-branch-web/app-api/course/fav/do", (params, s) -> toggle(find(s.list("educationCourses"), params), "hasFav", "numFav", true));
        server.on("/nursing-branch-web/app-api/course/fav/undo", (params, s) -> toggle(find(s.list("educationCourses"), params), "hasFav", "numFav", false));
        // a course's questions, newest first; asking adds one
        server.on("/nursing-branch-web/app-api/courseQuestion/page", (params, s) -> Endpoints.page(questions(s, params.get("id")), params));
        server.on("/nursing-branch-web/app-api/courseQuestion/add", ClassroomEndpoints::ask);
        // the attachments' files (the data holds their text)
        for (Object file : server.list("classroomFiles")) {
            byte[] bytes = ((JSONObject) file).getString("text").getBytes(StandardCharsets.UTF_8);
            server.on(((JSONObject) file).getString("path"), (params, s) -> bytes);
        }
    }

    /** The course of the "id" parameter, or a failure when there is none. */
    private static JSONObject find(JSONArray courses, Map<String, String> params) throws StandInServer.Failure {
        for (Object course : courses) {
            if (String.valueOf(((JSONObject) course).get("id")).equals(params.get("id"))) {
                return (JSONObject) course;
            }
        }
        throw new StandInServer.Failure("404", "课程不存在");
    }

    /** The course with its three newest questions. */
    private static JSONObject detail(StandInServer s, String courses, Map<String, String> params) throws StandInServer.Failure {
        JSONObject course = (JSONObject) find(s.list(courses), params).clone();
        JSONArray questions = questions(s, params.get("id"));
        course.put("courseQuestionList", new JSONArray(questions.subList(0, Math.min(3, questions.size()))));
        return course;
    }

    private static Object count(JSONObject course, String counter, int by) {
        course.put(counter, course.getIntValue(counter) + by);
        return null;
    }

    /** Sets or clears the flag (like, favourite) and moves its count; doing what is already done fails. */
    private static Object toggle(JSONObject course, String flag, String counter, boolean on) throws StandInServer.Failure {
        if (course.getBooleanValue(flag) == on) {
            throw new StandInServer.Failure("1", on ? "您已操作过" : "您尚未操作");
        }
        course.put(flag, on);
        return count(course, counter, on ? 1 : -1);
    }

    private static JSONArray questions(StandInServer s, String courseId) {
        JSONArray found = new JSONArray();
        for (Object question : s.list("courseQuestions")) {
            if (String.valueOf(((JSONObject) question).get("courseId")).equals(courseId)) {
                found.add(0, question);
            }
        }
        return found;
    }

    private static Object ask(Map<String, String> params, StandInServer s) throws StandInServer.Failure {
        String content = params.get("content");
        if (content == null || content.trim().isEmpty()) {
            throw new StandInServer.Failure("1", "请输入您的问题");
        }
        find(all(s), params);
        JSONArray questions = s.list("courseQuestions");
        long id = 0;
        for (Object question : questions) {
            id = Math.max(id, ((JSONObject) question).getLongValue("id"));
        }
        JSONObject question = new JSONObject(true);
        question.put("id", id + 1);
        question.put("courseId", Long.parseLong(params.get("id")));
        question.put("content", content.trim());
        question.put("createTime", System.currentTimeMillis());
        questions.add(question);
        return question.get("id");
    }

    private static JSONArray all(StandInServer s) {
        JSONArray all = new JSONArray();
        all.addAll(s.list("trainCourses"));
        all.addAll(s.list("educationCourses"));
        return all;
    }
}
