/*
 * Part of the stand-in for the app's servers (see StandInServer): experts. The expert list and pages, following
 * an expert, the expert team (its description and members), an expert's courses and questions (a team's
 * include its members'), asking an expert, and the standardised-training hospitals with their course sorts.
 *
 * Data: experts (expertType 1 an expert, 2 a standardised-training hospital, 3 the expert team with its
 * members; followers holds user ids; categories a hospital's course sorts); expertQuestions. The experts'
 * courses are the shopCourses whose expertId names them (see CourseShopEndpoints).
 */
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Date;
import java.util.Map;

final class ExpertEndpoints {

    private static final String TEAM = "/nurse-train-web/nursetrain/app/expertTeam/";

    private ExpertEndpoints() {
    }

    static void register(StandInServer server) {
        server.on(TEAM + "v2.5.4/expert", (p, s) -> {
            JSONArray experts = new JSONArray();
            for (Object expert : s.list("experts")) {
                if (((JSONObject) expert).getIntValue("expertType") == 1) experts.add(shown((JSONObject) expert, p.get("nurseId")));
            }
            return CourseShopEndpoints.page(experts, p);
        });
        server.on(TEAM + "v2.5.4/expertDetail", (p, s) -> {
            JSONObject expert = expert(s, p.get("expertId"));
            JSONObject detail = new JSONObject(true);
            detail.put("expert", shown(expert, p.get("nurseId")));
            JSONArray courses = new JSONArray();
            for (Object course : courses(s, expert)) courses.add(shown(s, (JSONObject) course));
            detail.put("courseList", courses);
            detail.put("questionList", questions(s, expert));
            return detail;
        });
        server.on(TEAM + "v2.5.4/attention", ExpertEndpoints::follow);
        server.on("/nurse-train-web/nursetrain/app/discover/v2.5.4/zwDescr", (p, s) -> {
            JSONObject team = CourseShopEndpoints.find(s.list("experts"), "expertType", "3");
            JSONObject shown = shown(team, p.get("nurseId"));
            JSONArray members = new JSONArray();
            for (Object id : team.getJSONArray("members")) members.add(shown(expert(s, String.valueOf(id)), p.get("nurseId")));
            shown.put("expertList", members);
            return shown;
        });
        server.on(TEAM + "v2.5.4/course", (p, s) -> {
            JSONArray courses = new JSONArray();
            for (Object course : courses(s, expert(s, p.get("expertId")))) courses.add(shown(s, (JSONObject) course));
            return CourseShopEndpoints.page(courses, p);
        });
        server.on(TEAM + "v2.5.4/FAQ", (p, s) -> {
            JSONObject expert = expert(s, p.get("expertId"));
            JSONObject faq = new JSONObject(true);
            faq.put("expertName", expert.getString("name"));
            faq.put("questionRespDTOPage", CourseShopEndpoints.page(questions(s, expert), p));
            return faq;
        });
        server.on(TEAM + "v2.5.4/question", ExpertEndpoints::ask);
        // the standardised-training hospitals, with their course counts, and a hospital's course sorts
        server.on(TEAM + "v2.6.1.1/expertByExpertType/2", (p, s) -> {
            JSONArray hospitals = new JSONArray();
            for (Object o : s.list("experts")) {
                JSONObject expert = (JSONObject) o;
                if (expert.getIntValue("expertType") != 2) continue;
                JSONObject hospital = new JSONObject(true);
                hospital.put("id", expert.get("id"));
                hospital.put("name", expert.get("name"));
                hospital.put("title", expert.get("title"));
                hospital.put("headPortrait", expert.get("icon"));
                hospital.put("courseCnt", courses(s, expert).size());
                hospitals.add(hospital);
            }
            return hospitals;
        });
        server.on(TEAM + "v2.6.1.1/expertCourseCategoryList", (p, s) -> {
            JSONObject sorts = new JSONObject(true);
            sorts.put("children", expert(s, p.get("expertId")).getJSONArray("categories"));
            return sorts;
        });
    }

    /** The expert of the id, or a failure. */
    static JSONObject expert(StandInServer s, String id) throws StandInServer.Failure {
        JSONObject expert = CourseShopEndpoints.find(s.list("experts"), "id", id);
        if (expert == null) {
            throw new StandInServer.Failure("1", "专家不存在");
        }
        return expert;
    }

    /** The expert as the app reads it (ExpertRespDTO), with its followers' count and whether the user follows. */
    static JSONObject shown(JSONObject expert, String nurseId) {
        JSONObject shown = new JSONObject(true);
        for (String field : new String[]{"id", "name", "icon", "title", "descr", "education"}) shown.put(field, expert.get(field));
        shown.put("fansNum", expert.getJSONArray("followers").size());
        shown.put("attentionState", CourseShopEndpoints.holds(expert, "followers", nurseId));
        return shown;
    }

    /** A course in an expert's lists (DiscoverCourseRespDTO). */
    static JSONObject shown(StandInServer s, JSONObject course) {
        JSONObject shown = new JSONObject(true);
        for (String field : new String[]{"id", "name", "classHour", "classifyKey", "classifyName", "courseType", "price", "discount",
                "readNum", "useNum", "remainTime"}) {
            shown.put(field, course.get(field));
        }
        shown.put("coverUrl", course.get("imgUrl"));
        shown.put("expertName", course.get("author"));
        shown.put("systemDate", new Date());
        shown.putIfAbsent("remainTime", shown.get("systemDate"));       // no sale: it ends no later than systemDate
        return shown;
    }

    /** The ids of the expert and of its members. */
    private static JSONArray team(JSONObject expert) {
        JSONArray ids = new JSONArray();
        ids.add(expert.getString("id"));
        if (expert.containsKey("members")) {
            for (Object id : expert.getJSONArray("members")) ids.add(String.valueOf(id));
        }
        return ids;
    }

    /** The courses of the expert (or of the team and its members). */
    static JSONArray courses(StandInServer s, JSONObject expert) {
        JSONArray courses = new JSONArray();
        for (Object course : s.list("shopCourses")) {
            if (team(expert).contains(((JSONObject) course).getString("expertId"))) courses.add(course);
        }
        return courses;
    }

    /** The questions asked of the expert (or of the team and its members), newest first. */
    static JSONArray questions(StandInServer s, JSONObject expert) {
        JSONArray questions = new JSONArray();
        for (Object o : s.list("expertQuestions")) {
            JSONObject question = (JSONObject) o;
            if (team(expert).contains(question.getString("expertId"))) {
                JSONObject shown = (JSONObject) question.clone();
                shown.put("expertName", CourseShopEndpoints.find(s.list("experts"), "id", question.getString("expertId")).get("name"));
                questions.add(0, shown);
            }
        }
        return questions;
    }

    /** Type 1 follows the expert, 0 stops following; the answer is the state and the followers' count after it. */
    private static Object follow(Map<String, String> p, StandInServer s) throws StandInServer.Failure {
        JSONObject expert = expert(s, p.get("expertId"));
        JSONArray followers = expert.getJSONArray("followers");
        followers.removeIf(id -> String.valueOf(id).equals(p.get("nurseId")));
        if ("1".equals(p.get("type"))) {
            followers.add(Long.valueOf(p.get("nurseId")));
        }
        JSONObject state = new JSONObject(true);
        state.put("attentionState", "1".equals(p.get("type")));
        state.put("fansNum", followers.size());
        return state;
    }

    private static Object ask(Map<String, String> p, StandInServer s) throws StandInServer.Failure {
        expert(s, p.get("expertId"));
        String text = p.getOrDefault("question", "").trim();
        if (text.isEmpty()) {
            throw new StandInServer.Failure("1", "请输入提问内容");
        }
        JSONObject question = new JSONObject(true);
        question.put("questionId", CourseShopEndpoints.nextId(s.list("expertQuestions"), "questionId"));
        question.put("expertId", Long.valueOf(p.get("expertId")));
        question.put("questionName", text);
        question.put("questionTime", new Date());
        question.put("askUserId", Long.valueOf(p.get("askUserId")));
        question.put("askUserName", p.get("askUserName"));
        question.put("askIcon", "");
        s.list("expertQuestions").add(question);
        return question.get("questionId");
    }
}
