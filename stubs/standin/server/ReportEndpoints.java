/*
 * Part of the stand-in for the app's servers (see StandInServer): the data statistics of a hospital's patient
 * education, worked out from its records — the survey by dept, ward or nurse (pushes, reads, inpatients, new
 * patients, patients reached), reading rates, the courses read or asked about, new patients, flowers, and a
 * nurse's own figures with her rank in the hospital, and the week's ranking of the courses.
 *
 * Data: "reportNurses" (id, name, hospitalId, deptId, deptName, wardId, wardName), "reportPatients" (id, nurseId,
 * admittedDaysAgo), "reportPushes" (a course pushed to a patient: nurseId, patientId, classId of a hospital course,
 * daysAgo, read, asked), "reportFlowers" (nurseId, count, daysAgo). Days count back from today, so the periods
 * (dateType 1 yesterday, 2 the last 7 days, 3 30, 4 90, 5 365) always hold the same records.
 */
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class ReportEndpoints {

    private static final String STAT = "/data-statistics-web/datastatistics/";
    private static final int[] DAYS = {1, 1, 7, 30, 90, 365};

    private ReportEndpoints() {
    }

    static void register(StandInServer server) {
        server.on(STAT + "appSurvey/v2.2.3.0/surveyList", (p, s) -> {
            JSONObject survey = figures(s, nurses(s, p), p);
            survey.put("list", rows(s, p));
            return survey;
        });
        server.on(STAT + "appReadRate/v2.2.3.0/readRateList", (p, s) -> {
            JSONObject rates = new JSONObject(true);
            rates.put("readRate", figures(s, nurses(s, p), p).get("readRate"));
            rates.put("readRateList", sorted(rows(s, p), "readRate"));
            return rates;
        });
        server.on(STAT + "app/patient/v2.2.3.0/getIncreasePatient", (p, s) -> {
            JSONObject patients = new JSONObject(true);
            patients.put("totalNum", figures(s, nurses(s, p), p).get("newPatientAmount"));
            JSONArray rows = rows(s, p);
            rows.forEach(row -> ((JSONObject) row).put("increaseNum", ((JSONObject) row).get("newPatientAmount")));
            patients.put("data", sorted(rows, "increaseNum"));
            return patients;
        });
        server.on(STAT + "appFlowerData/v2.2.3.0/flowerData", (p, s) -> flowers(s, p, rows(s, p)));
        server.on(STAT + "appFlowerData/v2.2.3.0/flowerDataByNurse", (p, s) -> {
            JSONArray rows = new JSONArray();
            for (JSONObject nurse : nurses(s, p)) {
                rows.add(nurseRow(s, nurse, p));
            }
            return flowers(s, p, rows);
        });
        // the hospital's (or dept's) courses, and those of the period most read (stage 1) or asked about (2)
        server.on(STAT + "app/class/data/v2.2.3.0/getHosClassNum", (p, s) -> {
            JSONObject counts = new JSONObject(true);
            List<JSONObject> courses = new ArrayList<>();
            for (Object o : s.list("hospitalCourses")) {
                JSONObject course = (JSONObject) o;
                if (course.getString("hospitalId").equals(p.get("hospitalId")) && empty(p, "deptId", course)) courses.add(course);
            }
            counts.put("totalClassNum", courses.size());
            counts.put("passClassNum", courses.stream().filter(c -> "PASSED".equals(c.getString("hospitalReview"))).count());
            counts.put("publicClassNum", courses.stream().filter(c -> c.getBooleanValue("submitToPublic")).count());
            return counts;
        });
        server.on(STAT + "app/class/data/v2.2.3.0/getClassDataForApp", (p, s) -> {
            Map<String, JSONObject> classes = new LinkedHashMap<>();
            for (JSONObject push : pushes(s, nurses(s, p), p)) {
                if (push.getBooleanValue("1".equals(p.get("stage")) ? "read" : "asked")) {
                    JSONObject course = CourseShopEndpoints.course(s, push.getString("classId"));
                    JSONObject row = classes.computeIfAbsent(course.getString("id"), id -> EducationEndpoints.fields(course, "classId=id", "className=name"));
                    row.put("url", EducationEndpoints.CLASS_URL);
                    row.put("incrementCnt", row.getIntValue("incrementCnt") + 1);
                }
            }
            return sorted(new JSONArray(new ArrayList<>(classes.values())), "incrementCnt");
        });

        // the hospital's courses ranked by the pushes (searchType 1) or the reads (3) of the last 7 days
        server.on("/care-nurse/guidance/class/rankList", (p, s) -> {
            Map<String, String> week = new LinkedHashMap<>(p);
            week.put("dateType", "2");
            Map<String, JSONObject> ranks = new LinkedHashMap<>();
            for (JSONObject push : pushes(s, nurses(s, p), week)) {
                if ("1".equals(p.get("searchType")) || push.getBooleanValue("read")) {
                    JSONObject course = CourseShopEndpoints.course(s, push.getString("classId"));
                    JSONObject rank = ranks.computeIfAbsent(course.getString("id"), id -> EducationEndpoints.fields(course, "id", "name", "deptName"));
                    rank.put("rankCount", rank.getIntValue("rankCount") + 1);
                }
            }
            return sorted(new JSONArray(new ArrayList<>(ranks.values())), "rankCount");
        });

        // a nurse's own figures, and her rank among the hospital's nurses (stage 1 pushes, 2 reads, 3 new
        // patients, 4 flowers) with the hospital's ten first
        server.on(STAT + "app/class/data/v2.2.3.0/getNursePersonalData", (p, s) -> {
            List<JSONObject> pushes = pushes(s, Collections.singletonList(nurse(s, p.get("nurseId"))), new LinkedHashMap<>());
            JSONObject data = new JSONObject(true);
            data.put("classSendNum", pushes.size());
            data.put("classReadNum", pushes.stream().filter(push -> push.getBooleanValue("read")).count());
            data.put("patientSendNum", pushes.stream().map(push -> push.getString("patientId")).distinct().count());
            data.put("patientReadNum", pushes.stream().filter(push -> push.getBooleanValue("read")).map(push -> push.getString("patientId")).distinct().count());
            return data;
        });
        server.on(STAT + "app/class/data/v2.2.3.0/getPersonalData", (p, s) -> {
            String[] stages = {"pushAmount", "readAmount", "newPatientAmount", "totalFlowerNum"};
            String figure = stages[Integer.parseInt(p.get("stage")) - 1];
            JSONObject me = nurse(s, p.get("nurseId"));
            JSONArray board = new JSONArray();
            for (JSONObject nurse : nurses(s, p)) {
                JSONObject row = nurseRow(s, nurse, new LinkedHashMap<>());
                row.put("personalNum", row.get(figure));
                board.add(row);
            }
            sorted(board, "personalNum");
            JSONObject mine = figures(s, Collections.singletonList(me), new LinkedHashMap<>());
            JSONObject data = new JSONObject(true);
            String[][] names = {{"mySendNum", "sendTop"}, {"myReadNum", "readTop"}, {"myPatientNum", "patientTop"}, {"myFlowerNum", "flowerTop"}};
            for (int i = 0; i < 4; i++) {
                data.put(names[i][0], mine.get(stages[i]));
                long better = 0;
                for (Object row : board) {
                    if (((JSONObject) row).getLongValue(stages[i]) > mine.getLongValue(stages[i])) better++;
                }
                data.put(names[i][1], better + 1);
            }
            data.put("data", new JSONArray(board.subList(0, Math.min(10, board.size()))));
            return data;
        });
    }

    /** The nurses of the hospital, narrowed to the dept and the ward when given. */
    private static List<JSONObject> nurses(StandInServer s, Map<String, String> p) {
        List<JSONObject> found = new ArrayList<>();
        for (Object o : s.list("reportNurses")) {
            JSONObject nurse = (JSONObject) o;
            if (nurse.getString("hospitalId").equals(p.get("hospitalId")) && empty(p, "deptId", nurse) && empty(p, "wardId", nurse)) {
                found.add(nurse);
            }
        }
        return found;
    }

    /** Whether the parameter is not given or names the item's. */
    private static boolean empty(Map<String, String> p, String key, JSONObject item) {
        return p.getOrDefault(key, "").isEmpty() || p.get(key).equals(item.getString(key));
    }

    private static JSONObject nurse(StandInServer s, String id) throws StandInServer.Failure {
        JSONArray found = ExploreEndpoints.having(s.list("reportNurses"), "id", id);
        if (found.isEmpty()) {
            throw new StandInServer.Failure("1", "暂无数据");
        }
        return found.getJSONObject(0);
    }

    /** Whether the record's day lies in the period (none: any day). */
    private static boolean inPeriod(JSONObject record, String key, Map<String, String> p) {
        int days = record.getIntValue(key);
        String dateType = p.getOrDefault("dateType", "");
        return dateType.isEmpty() || days >= 1 && days <= DAYS[Integer.parseInt(dateType)];
    }

    private static List<JSONObject> pushes(StandInServer s, List<JSONObject> nurses, Map<String, String> p) {
        return records(s, "reportPushes", nurses, push -> inPeriod(push, "daysAgo", p));
    }

    private static List<JSONObject> records(StandInServer s, String list, List<JSONObject> nurses, Predicate<JSONObject> wanted) {
        List<JSONObject> found = new ArrayList<>();
        for (Object o : s.list(list)) {
            JSONObject record = (JSONObject) o;
            if (nurses.stream().anyMatch(n -> n.getString("id").equals(record.getString("nurseId"))) && wanted.test(record)) {
                found.add(record);
            }
        }
        return found;
    }

    /** The figures of the nurses in the period. */
    private static JSONObject figures(StandInServer s, List<JSONObject> nurses, Map<String, String> p) {
        List<JSONObject> pushes = pushes(s, nurses, p);
        List<JSONObject> patients = records(s, "reportPatients", nurses, patient -> true);
        long read = pushes.stream().filter(push -> push.getBooleanValue("read")).count();
        long reached = pushes.stream().map(push -> push.getString("patientId")).distinct().count();
        JSONObject figures = new JSONObject(true);
        figures.put("pushAmount", pushes.size());
        figures.put("readAmount", read);
        figures.put("readRate", pushes.isEmpty() ? 0 : (double) read / pushes.size());
        figures.put("inpatientAmount", patients.size());
        figures.put("newPatientAmount", patients.stream().filter(patient -> inPeriod(patient, "admittedDaysAgo", p)).count());
        figures.put("missionAmount", reached);
        figures.put("missionRate", patients.isEmpty() ? 0 : (double) reached / patients.size());
        figures.put("totalFlowerNum", records(s, "reportFlowers", nurses, flower -> inPeriod(flower, "daysAgo", p))
                .stream().mapToLong(flower -> flower.getLongValue("count")).sum());
        return figures;
    }

    /** The nurse's figures in the period, with her name, dept and ward. */
    private static JSONObject nurseRow(StandInServer s, JSONObject nurse, Map<String, String> p) {
        JSONObject row = figures(s, Collections.singletonList(nurse), p);
        row.putAll(nurse);
        row.putAll(EducationEndpoints.fields(nurse, "nurseId=id", "nurseName=name"));
        return row;
    }

    /** One row per dept of the hospital, per ward of the dept, or per nurse of the ward, with its figures. */
    private static JSONArray rows(StandInServer s, Map<String, String> p) {
        String by = p.getOrDefault("deptId", "").isEmpty() ? "dept" : p.getOrDefault("wardId", "").isEmpty() ? "ward" : "";
        Map<String, List<JSONObject>> groups = new LinkedHashMap<>();
        for (JSONObject nurse : nurses(s, p)) {
            groups.computeIfAbsent(nurse.getString(by.isEmpty() ? "id" : by + "Id"), key -> new ArrayList<>()).add(nurse);
        }
        JSONArray rows = new JSONArray();
        for (List<JSONObject> group : groups.values()) {
            JSONObject first = group.get(0);
            JSONObject row = figures(s, group, p);
            row.putAll(EducationEndpoints.fields(first, "hospitalId", "deptId", "deptName", "wardId", "wardName"));
            if (by.isEmpty()) {
                row.putAll(EducationEndpoints.fields(first, "nurseId=id", "nurseName=name"));
            }
            rows.add(row);
        }
        return rows;
    }

    private static JSONObject flowers(StandInServer s, Map<String, String> p, JSONArray rows) {
        JSONObject flowers = new JSONObject(true);
        flowers.put("totalFlowerNum", figures(s, nurses(s, p), p).get("totalFlowerNum"));
        flowers.put("flowerList", sorted(rows, "totalFlowerNum"));
        return flowers;
    }

    /** The rows, most first by the figure. */
    private static JSONArray sorted(JSONArray rows, String figure) {
        rows.sort(Comparator.comparingDouble((Object row) -> ((JSONObject) row).getDoubleValue(figure)).reversed());
        return rows;
    }
}
