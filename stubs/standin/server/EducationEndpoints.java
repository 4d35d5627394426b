/*
 * Part of the stand-in for the app's servers (see StandInServer): the course centre's education courses — the
 * public library (systemType 1) with its category tree and course pages, the hospital's own courses (the nurses'
 * uploads, seen by the hospital once passed) by dept and by sort, the uploads' detail and key points, and the
 * favourites list by class type (2 hospital, 1/3 public, 4/5 training). Read counts, likes, favourites, orders and the
 * library's training courses are CourseShopEndpoints', for these courses too.
 *
 * Data: "publicCourses" (uploadType 1 a nurse's, else a hospital's; classSort a key of "publicCourseCategories";
 * price in fen; praisedBy, collectedBy: user ids), "hospitalCourses" (hospitalReview TEMP_STORE, PENDING, FAILED or
 * PASSED; createId the uploading nurse), "publicCourseCategories" (the tree), and the training shop's
 * "shopCourses". A course is bought when "orders" holds a paid order (status 3) of its productId.
 */
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

final class EducationEndpoints {

    private static final String CC = "/course-center-web/coursecenter/";
    private static final String COURSE = CC + "app/course/";
    static final String CLASS_URL = "http://coursecenter.nurse-app.example/course-center-web/h5/course/";
    private static final String[] REVIEWS = {"TEMP_STORE", "PENDING", "FAILED", "PASSED"};

    private EducationEndpoints() {
    }

    static void register(StandInServer server) {
        server.on(CC + "publicCourseCategory/read/getTree", (p, s) -> s.list("publicCourseCategories"));
        server.on(COURSE + "read/publicCourse/detailInfo", (p, s) -> {
            JSONObject course = CourseShopEndpoints.course(s, p.get("classId"));
            JSONObject detail = fields(course, "classId=id", "classVersionId", "className=name", "createName", "hospitalName", "content",
                    "expertReviewAveTotal=expertScore", "nurseReadNum=readNum", "courseUseNum=useNum", "commodityId=productId", "price",
                    "priceNormal=price", "uploadType");
            detail.put("nursePraiseNum", course.getJSONArray("praisedBy").size());
            detail.put("nurseCollectNum", course.getJSONArray("collectedBy").size());
            detail.put("praiseFlag", CourseShopEndpoints.holds(course, "praisedBy", p.get("nurseId")));
            detail.put("collectFlag", CourseShopEndpoints.holds(course, "collectedBy", p.get("nurseId")));
            detail.put("haveBuyFlag", CourseShopEndpoints.bought(s, course, p.get("nurseId"), false));
            detail.put("freeCourse", course.getLongValue("price") == 0);
            detail.put("systemType", 1);
            return detail;
        });

        // the nurse's favourites of the class types, and deleting the chosen ones (deleteType 1) or all (2)
        server.on(COURSE + "read/myCollectCourse/list", (p, s) -> {
            JSONArray found = new JSONArray();
            for (JSONObject course : collected(s, p.get("classTypes"), p.get("nurseId"))) {
                found.add(s.list("hospitalCourses").contains(course) ? hospitalEntry(course) : entry(course));
            }
            return Endpoints.page(found, ExploreEndpoints.pageNum(p));
        });
        server.on(COURSE + "write/myCollectClass/delete/byIds", (p, s) -> {
            List<String> ids = Arrays.asList(p.getOrDefault("ids", "").split(","));
            for (JSONObject course : collected(s, p.get("collectClassTypes"), p.get("nurseId"))) {
                if ("2".equals(p.get("deleteType")) || ids.contains(course.getString("id"))) {
                    course.getJSONArray("collectedBy").removeIf(id -> String.valueOf(id).equals(p.get("nurseId")));
                }
            }
            return null;
        });

        // the nurse's uploads by review status (none: all), and one upload's content
        server.on(COURSE + "read/myCourse/list", (p, s) -> {
            JSONArray found = new JSONArray();
            String review = p.getOrDefault("hospitalReview", "");
            for (Object o : s.list("hospitalCourses")) {
                JSONObject course = (JSONObject) o;
                if (course.getString("createId").equals(p.get("nurseId"))
                        && (!Arrays.asList(REVIEWS).contains(review) || review.equals(course.getString("hospitalReview")))) {
                    JSONObject entry = hospitalEntry(course);
                    entry.putAll(fields(course, "classVersionId", "createTime", "deptName", "hospitalName", "hospitalReview"));
                    found.add(entry);
                }
            }
            return Endpoints.page(found, ExploreEndpoints.pageNum(p));
        });
        server.on(COURSE + "read/myCourse/detailContentInfo", (p, s) -> {
            JSONArray found = ExploreEndpoints.having(s.list("hospitalCourses"), "classVersionId", p.get("classVersionId"));
            if (found.isEmpty()) {
                throw new StandInServer.Failure("1", "课程不存在");
            }
            JSONObject detail = fields(found.getJSONObject(0), "classId=id", "name", "hospitalName", "content",
                    "hospitalReviewStatus=hospitalReview", "updateId=createId");
            // the hospital's courses are its nurses' own (original, so they may go to the public library)
            detail.put("submitToPublicFlag", true);
            detail.put("expertReviewStatus", found.getJSONObject(0).getBooleanValue("submitToPublic") ? "PENDING" : "NO_SUBMIT");
            return detail;
        });

        // the hospital's passed courses: the depts (accordType 1) or sorts (2) that have some, a dept's or sort's
        // courses (or those named like searchContent), a course's page and its key points
        server.on(CC + "privilege/read/haveCourseBeans/list", (p, s) -> {
            JSONArray groups = new JSONArray();
            String[] by = "1".equals(p.get("accordType")) ? new String[]{"deptId", "deptName"} : new String[]{"sortKey", "sortName"};
            for (JSONObject course : passed(s, p.get("hospitalId"))) {
                if (ExploreEndpoints.having(groups, "id", course.getString(by[0])).isEmpty()) {
                    groups.add(fields(course, "id=" + by[0], "name=" + by[1]));
                }
            }
            return Endpoints.page(groups, ExploreEndpoints.pageNum(p));
        });
        server.on(COURSE + "read/myHospitalCourse/byType/more", (p, s) -> {
            JSONArray found = new JSONArray();
            String by = "1".equals(p.get("accordType")) ? "deptId" : "sortKey";
            for (JSONObject course : passed(s, p.get("hospitalId"))) {
                if ((!p.containsKey("accordId") || course.getString(by).equals(p.get("accordId")))
                        && course.getString("name").contains(p.getOrDefault("searchContent", ""))) {
                    found.add(hospitalEntry(course));
                }
            }
            return Endpoints.page(found, ExploreEndpoints.pageNum(p));
        });
        server.on(COURSE + "read/myHospitalCourse/detailContentInfo", (p, s) -> {
            JSONObject course = CourseShopEndpoints.course(s, p.get("classId"));
            JSONObject detail = fields(course, "classId=id", "classVersionId", "name", "content", "createName", "contentPoint", "nurseReadNum=readNum");
            detail.put("nurseCollectNum", course.getJSONArray("collectedBy").size());
            detail.put("nurseCollectFlag", CourseShopEndpoints.holds(course, "collectedBy", p.get("nurseId")));
            return detail;
        });
        server.on(COURSE + "write/v2.7.5/courseInfo", (p, s) -> {
            CourseShopEndpoints.course(s, p.get("id")).put("contentPoint", p.get("contentPoint"));
            return null;
        });
        // a course's page, which the older course page loads (path: course id and user id)
        server.on("/course-center-web/h5/course/*", (p, s) -> ("<html><body>" + CourseShopEndpoints.course(s, s.path().split("/")[4]).getString("content")
                + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    /** The public library's education courses (systemType 1), by category, by hospital (searchType 1) and by name. */
    static Object library(Map<String, String> p, StandInServer s) {
        JSONArray found = new JSONArray();
        for (Object o : s.list("publicCourses")) {
            JSONObject course = (JSONObject) o;
            String sort = p.getOrDefault("classSort", "");
            if (course.getString("classSort").startsWith(sort)
                    && (!"1".equals(p.get("searchType")) || course.getString("hospitalId").equals(p.get("hospitalId")))
                    && course.getString("name").contains(p.getOrDefault("searchContent", ""))) {
                found.add(entry(course));
            }
        }
        return Endpoints.page(found, ExploreEndpoints.pageNum(p));
    }

    /** A public course as the lists read it (PublicCourseSerarchRespDTO). */
    private static JSONObject entry(JSONObject course) {
        JSONObject entry = fields(course, "id", "classId=id", "classVersionId=courseVersion", "version=courseVersion", "commodityId=productId",
                "uploadType", "name", "bookImage=imageId", "priceNormal=price", "nurseReadNum=readNum", "courseUseNum=useNum",
                "courseUseHospitalNum=useNum", "hospitalName");
        entry.put("createName", course.getString(course.containsKey("createName") ? "createName" : "author"));
        return entry;
    }

    /** A hospital course as the lists read it (InnerCourseRightVO, MyCourseListInfoRespDTO). */
    private static JSONObject hospitalEntry(JSONObject course) {
        JSONObject entry = fields(course, "id", "classId=id", "name", "imageId", "bookImage=imageId", "createName", "nurseReadNum=readNum");
        entry.put("classUrl", CLASS_URL);
        entry.put("uploadType", 1);
        return entry;
    }

    /** The item's fields under the names a reply gives them: "name=field", or the name alone for a field of that name. */
    static JSONObject fields(JSONObject item, String... names) {
        JSONObject reply = new JSONObject(true);
        for (String name : names) {
            String[] pair = name.split("=");
            reply.put(pair[0], item.get(pair[pair.length - 1]));
        }
        return reply;
    }

    /** The courses of the class types (2 hospital, 1 and 3 public, 4 and 5 training) that the user keeps. */
    private static List<JSONObject> collected(StandInServer s, String classTypes, String nurseId) {
        List<String> types = Arrays.asList(String.valueOf(classTypes).split(","));
        List<JSONObject> found = new ArrayList<>();
        for (String list : new String[]{"hospitalCourses", "publicCourses", "shopCourses"}) {
            for (Object o : s.list(list)) {
                JSONObject course = (JSONObject) o;
                String type = "hospitalCourses".equals(list) ? "2" : "publicCourses".equals(list)
                        ? course.getIntValue("uploadType") == 1 ? "3" : "1" : course.getIntValue("uploadType") == 3 ? "5" : "4";
                if (types.contains(type) && CourseShopEndpoints.holds(course, "collectedBy", nurseId)) {
                    found.add(course);
                }
            }
        }
        return found;
    }

    private static List<JSONObject> passed(StandInServer s, String hospitalId) {
        List<JSONObject> found = new ArrayList<>();
        for (Object o : s.list("hospitalCourses")) {
            JSONObject course = (JSONObject) o;
            if ("PASSED".equals(course.getString("hospitalReview")) && course.getString("hospitalId").equals(hospitalId)) {
                found.add(course);
            }
        }
        return found;
    }
}
