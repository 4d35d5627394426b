/*
 * Part of the stand-in for the app's servers (see StandInServer): the training shop. Shop courses (courseType 1)
 * and expert courses (courseType 2) with their pages in the app's several versions, read counts, likes and
 * favourites, ratings, the course Q&A, the expert videos' play device (checked against the request's
 * deviceNumber header, changed after an SMS code), ordering, and the public course library.
 *
 * Data: shopCourses (prices in fen; praisedBy and collectedBy hold user ids); courseEvaluateLabels and
 * courseEvaluations; courseComments; playDevices (a user's play device and the last code sent); orders (the
 * user's orders, see PersonalEndpoints; a course's are those of its productId as commodityId, status 1 waiting
 * for payment, 3 paid: a paid one makes the course bought).
 */
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.TypeUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

final class CourseShopEndpoints {

    private static final String NT = "/nurse-train-web/nursetrain/app/";
    private static final String CC = "/course-center-web/coursecenter/app/course/";
    private static final Random RANDOM = new Random();

    private CourseShopEndpoints() {
    }

    static void register(StandInServer server) {
        // course pages: the shop's and the expert's (the expert's with the play device), the older shop page
        server.on(NT + "courseTrade/v2.6.1.1/courseDetail", (p, s) -> detail(s, p, false));
        server.on(NT + "expertTeam/v2.6.1.1/courseDetail", (p, s) -> detail(s, p, true));
        server.on(NT + "expertTeam/v2.5.4/courseDetail", CourseShopEndpoints::expertCourseDetail);
        server.on(NT + "courseTrade/v2.4.0/courseDetail", CourseShopEndpoints::tradeDetail);
        server.on(CC + "write/readRecord/add", (p, s) -> {
            JSONObject course = course(s, p.get("classId"));
            course.put("readNum", course.getIntValue("readNum") + 1);
            return null;
        });
        server.on(CC + "write/praiseCourse/addOrCancel", (p, s) -> toggle(course(s, p.get("classId")), "praisedBy", p));
        server.on(CC + "write/collectCourse/addOrCancel", (p, s) -> toggle(course(s, p.get("classId")), "collectedBy", p));

        // ratings: the labels, whether a user rated a course (path: course id and user id), a rating
        server.on(NT + "evaluateInfo/v2.6.1.1/listCommentLabel", (p, s) -> s.list("courseEvaluateLabels"));
        server.on(NT + "evaluateInfo/v2.6.1.1/judgeCommented/*", (p, s) -> {
            String[] ids = s.path().split("/");
            return String.valueOf(rated(s, ids[ids.length - 2], ids[ids.length - 1]));
        });
        server.on(NT + "evaluateInfo/v2.6.1.1/add", CourseShopEndpoints::rate);

        // a course's questions, newest first, and asking one
        server.on(NT + "course/v2.6.1.1/comment", (p, s) -> page(comments(s, p.get("courseId")), p));
        server.on(CC + "write/comment/add", CourseShopEndpoints::ask);

        // the expert videos' play device: a code by SMS (the app compares it), then this device
        server.on(NT + "expertTeam/v2.5.4/device/sms", (p, s) -> {
            JSONObject device = playDevice(s, p.get("nurseId"));
            device.put("code", String.format("%04d", RANDOM.nextInt(10000)));
            System.out.println("[stand-in] SMS to user " + p.get("nurseId") + ": 验证码 " + device.getString("code"));
            return device.getString("code");
        });
        server.on(NT + "expertTeam/v2.5.4/device", (p, s) -> {
            JSONObject device = playDevice(s, p.get("nurseId"));
            if (device.getString("code") == null) {
                throw new StandInServer.Failure("1", "请先获取验证码");
            }
            device.remove("code");
            device.put("deviceNumber", s.header("deviceNumber"));
            return null;
        });

        server.on("/trade-center-web/tradecenter/app/courseTrade/createOrder", CourseShopEndpoints::createOrder);
        // the public library: training courses are systemType 2, filtered by sort, uploader, expert and name
        server.on(CC + "read/publicCourseLibrary/list", CourseShopEndpoints::library);
    }

    /** The course of the id (a shop course, or an education course of EducationEndpoints), or a failure. */
    static JSONObject course(StandInServer s, String id) throws StandInServer.Failure {
        for (String list : new String[]{"shopCourses", "publicCourses", "hospitalCourses"}) {
            JSONObject course = find(s.list(list), "id", id);
            if (course != null) {
                return course;
            }
        }
        throw new StandInServer.Failure("1", "课程不存在");
    }

    /** The first item whose field has the value, or null. */
    static JSONObject find(JSONArray list, String field, String value) {
        for (Object item : list) {
            if (String.valueOf(((JSONObject) item).get(field)).equals(value)) {
                return (JSONObject) item;
            }
        }
        return null;
    }

    /** Whether the list of ids under the field holds the id. */
    static boolean holds(JSONObject item, String field, String id) {
        return item.getJSONArray(field).stream().anyMatch(o -> String.valueOf(o).equals(id));
    }

    /** One page of the list, as pageNum and pageSize ask. */
    static JSONObject page(JSONArray list, Map<String, String> p) {
        Map<String, String> paging = new HashMap<>();
        paging.put("currentPage", p.getOrDefault("pageNum", "1"));
        paging.put("pageSize", p.getOrDefault("pageSize", "10"));
        return Endpoints.page(list, paging);
    }

    private static boolean onSale(JSONObject course) {
        Date ends = TypeUtils.castToDate(course.get("remainTime"));
        return ends != null && ends.after(new Date());
    }

    /** The course as the pages read it (CourseInfoRespDTO): the user's flags, counts and play device added. */
    static JSONObject info(StandInServer s, JSONObject course, Map<String, String> p, boolean checkDevice) {
        String nurseId = p.get("nurseId");
        JSONObject info = (JSONObject) course.clone();
        info.remove("praisedBy");
        info.remove("collectedBy");
        info.put("systemDate", new Date());
        info.put("privateBuy", bought(s, course, nurseId, false));
        info.put("havePraiseFlag", holds(course, "praisedBy", nurseId));
        info.put("nursePraiseNum", course.getJSONArray("praisedBy").size());
        info.put("haveCollectFlag", holds(course, "collectedBy", nurseId));
        info.put("nurseCollectNum", course.getJSONArray("collectedBy").size());
        info.put("hasEvaluate", rated(s, course.getString("id"), nurseId));
        JSONObject device = find(s.list("playDevices"), "nurseId", nurseId);
        boolean otherDevice = checkDevice && device != null && device.getString("deviceNumber") != null
                && !device.getString("deviceNumber").equals(s.header("deviceNumber"));
        info.put("deviceStatus", otherDevice ? 1 : 0);
        return info;
    }

    /** A course page: the course, the others of its sort, its questions and its ratings. */
    private static Object detail(StandInServer s, Map<String, String> p, boolean checkDevice) throws StandInServer.Failure {
        JSONObject course = course(s, p.get("courseId"));
        JSONObject detail = new JSONObject(true);
        detail.put("course", info(s, course, p, checkDevice));
        JSONArray sameSort = new JSONArray();
        for (Object other : s.list("shopCourses")) {
            if (other != course && course.getString("classifyKey").equals(((JSONObject) other).getString("classifyKey"))) {
                sameSort.add(info(s, (JSONObject) other, p, false));
            }
        }
        detail.put("classifyCourseList", sameSort);
        detail.put("courseFAQList", comments(s, course.getString("id")));
        JSONArray ratings = new JSONArray();
        for (Object label : s.list("courseEvaluateLabels")) {
            String labelId = ((JSONObject) label).getString("id");
            long nums = s.list("courseEvaluations").stream().map(e -> (JSONObject) e)
                    .filter(e -> e.getString("courseId").equals(course.getString("id"))
                            && ("," + e.getString("commentIds") + ",").contains("," + labelId + ","))
                    .count();
            if (nums > 0) {
                JSONObject rating = new JSONObject(true);
                rating.put("content", ((JSONObject) label).getString("name"));
                rating.put("nums", nums);
                ratings.add(rating);
            }
        }
        detail.put("evaluationList", ratings);
        return detail;
    }

    /** The expert course page: the course, its expert with the expert's other courses and questions. */
    private static Object expertCourseDetail(Map<String, String> p, StandInServer s) throws StandInServer.Failure {
        JSONObject course = course(s, p.get("courseId"));
        JSONObject expert = ExpertEndpoints.expert(s, course.getString("expertId"));
        JSONObject expertPart = new JSONObject(true);
        expertPart.put("expert", ExpertEndpoints.shown(expert, p.get("nurseId")));
        JSONArray others = new JSONArray();
        for (Object other : ExpertEndpoints.courses(s, expert)) {
            if (other != course) others.add(ExpertEndpoints.shown(s, (JSONObject) other));
        }
        expertPart.put("courseList", others);
        expertPart.put("questionList", ExpertEndpoints.questions(s, expert));
        JSONObject detail = new JSONObject(true);
        detail.put("course", info(s, course, p, true));
        detail.put("expert", expertPart);
        return detail;
    }

    /** The older shop page (CourseTradeDetailRespVO): prices for one user and for a hospital. */
    private static Object tradeDetail(Map<String, String> p, StandInServer s) throws StandInServer.Failure {
        JSONObject course = course(s, p.get("courseId"));
        String nurseId = p.get("accountId");
        JSONObject detail = new JSONObject(true);
        detail.put("courseId", course.get("id"));
        detail.put("version", course.get("courseVersion"));
        detail.put("productId", course.get("productId"));
        detail.put("name", course.get("name"));
        detail.put("introduction", course.get("description"));
        detail.put("hospitalName", course.get("hospitalName"));
        detail.put("lecturerName", course.get("author"));
        detail.put("lecturerTitle", course.get("authorTitle"));
        detail.put("browseNum", course.getString("readNum"));
        detail.put("pricePrivate", course.get("pricePrivate"));
        detail.put("pricePublic", course.get("pricePublic"));
        detail.put("buy", bought(s, course, nurseId, false));
        detail.put("hospitalBuy", bought(s, course, p.get("hospitalId"), true));
        detail.put("praise", holds(course, "praisedBy", nurseId));
        detail.put("praiseNum", course.getJSONArray("praisedBy").size());
        detail.put("collect", holds(course, "collectedBy", nurseId));
        detail.put("collectNum", course.getJSONArray("collectedBy").size());
        JSONArray files = new JSONArray();
        for (Object o : course.getJSONArray("resource")) {
            JSONObject resource = (JSONObject) o;
            JSONObject file = new JSONObject(true);
            file.put("fileName", resource.get("name"));
            file.put("fileType", resource.get("fileType"));
            file.put("type", resource.get("type"));
            file.put("url", resource.get("url"));
            files.add(file);
        }
        detail.put("courseResourceRespDTOList", files);
        return detail;
    }

    /** Whether a paid order makes the course bought: by the user, or (forHospital) shared by the hospital. */
    static boolean bought(StandInServer s, JSONObject course, String buyerId, boolean forHospital) {
        return s.list("orders").stream().map(o -> (JSONObject) o).anyMatch(order -> order.getIntValue("status") == 3
                && course.getString("productId").equals(order.getString("commodityId"))
                && order.getBooleanValue("hospitalShare") == forHospital
                && String.valueOf(buyerId).equals(order.getString(forHospital ? "hospitalId" : "customerId")));
    }

    /** Operate type 1 adds the user to the list under the field, 2 takes the user out; doing what is done fails. */
    private static Object toggle(JSONObject course, String field, Map<String, String> p) throws StandInServer.Failure {
        boolean on = "1".equals(p.get("operateType"));
        if (holds(course, field, p.get("nurseId")) == on) {
            throw new StandInServer.Failure("1", on ? "您已操作过" : "您尚未操作");
        }
        JSONArray ids = course.getJSONArray(field);
        if (on) {
            ids.add(Long.valueOf(p.get("nurseId")));
        } else {
            ids.removeIf(id -> String.valueOf(id).equals(p.get("nurseId")));
        }
        return null;
    }

    private static boolean rated(StandInServer s, String courseId, String userId) {
        return s.list("courseEvaluations").stream().map(e -> (JSONObject) e)
                .anyMatch(e -> e.getString("courseId").equals(courseId) && e.getString("userId").equals(userId));
    }

    private static Object rate(Map<String, String> p, StandInServer s) throws StandInServer.Failure {
        course(s, p.get("courseId"));
        if (p.getOrDefault("commentIds", "").isEmpty()) {
            throw new StandInServer.Failure("1", "请选择评价标签");
        }
        if (rated(s, p.get("courseId"), p.get("userId"))) {
            throw new StandInServer.Failure("1", "您已评价过该课程");
        }
        JSONObject rating = new JSONObject(true);
        rating.put("courseId", Long.valueOf(p.get("courseId")));
        rating.put("userId", Long.valueOf(p.get("userId")));
        rating.put("commentIds", p.get("commentIds"));
        s.list("courseEvaluations").add(rating);
        return null;
    }

    private static JSONArray comments(StandInServer s, String courseId) {
        JSONArray found = new JSONArray();
        for (Object comment : s.list("courseComments")) {
            if (((JSONObject) comment).getString("courseId").equals(courseId)) found.add(0, comment);
        }
        return found;
    }

    private static Object ask(Map<String, String> p, StandInServer s) throws StandInServer.Failure {
        String content = p.getOrDefault("content", "").trim();
        if (content.isEmpty()) {
            throw new StandInServer.Failure("1", "请输入提问内容");
        }
        course(s, p.get("classId"));
        JSONObject comment = new JSONObject(true);
        comment.put("id", nextId(s.list("courseComments"), "id"));
        comment.put("courseId", Long.valueOf(p.get("classId")));
        comment.put("content", content);
        comment.put("askOrAnswerId", Long.valueOf(p.get("nurseId")));
        comment.put("askOrAnswerName", p.get("nurseName"));
        comment.put("createTime", System.currentTimeMillis());
        comment.put("childList", new JSONArray());
        s.list("courseComments").add(comment);
        return comment.get("id");
    }

    static long nextId(JSONArray list, String field) {
        return list.stream().mapToLong(o -> ((JSONObject) o).getLongValue(field)).max().orElse(0) + 1;
    }

    private static JSONObject playDevice(StandInServer s, String nurseId) {
        JSONObject device = find(s.list("playDevices"), "nurseId", nurseId);
        if (device == null) {
            device = new JSONObject(true);
            device.put("nurseId", Long.valueOf(nurseId));
            s.list("playDevices").add(device);
        }
        return device;
    }

    /**
     * An order for the commodity: the one the buyer already has (paid: status 3), else a new one waiting for
     * payment at the price asked for (the first-release price while the sale lasts; the older page's
     * one-user or hospital price).
     */
    private static Object createOrder(Map<String, String> p, StandInServer s) throws StandInServer.Failure {
        JSONObject course = find(s.list("shopCourses"), "productId", p.get("commodityId"));
        if (course == null) {
            course = find(s.list("publicCourses"), "productId", p.get("commodityId"));
        }
        if (course == null) {
            throw new StandInServer.Failure("1", "商品不存在");
        }
        boolean share = "true".equals(p.get("hospitalShare"));
        if (share && Long.parseLong(p.getOrDefault("hospitalId", "0")) <= 0) {
            throw new StandInServer.Failure("1", "您尚未加入医院");
        }
        long price = share ? course.getLongValue("pricePublic")
                : p.containsKey("hospitalShare") ? course.getLongValue("pricePrivate")
                : "true".equals(p.get("isFirstRelease")) && onSale(course) ? course.getLongValue("discount")
                : course.getLongValue("price");
        JSONObject order = null;
        for (Object o : s.list("orders")) {
            JSONObject old = (JSONObject) o;
            if (p.get("accountId").equals(old.getString("customerId")) && p.get("commodityId").equals(old.getString("commodityId"))
                    && old.getBooleanValue("hospitalShare") == share && (old.getIntValue("status") == 1 || old.getIntValue("status") == 3)) {
                order = old;
            }
        }
        if (order != null && order.getIntValue("status") == 3) {
            return order;
        }
        if (order == null) {
            order = new JSONObject(true);
            order.put("id", nextId(s.list("orders"), "id"));
            order.put("tradeNum", "T" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + order.get("id"));
            order.put("tradeType", 2);
            order.put("customerId", Long.valueOf(p.get("accountId")));
            order.put("hospitalId", Long.valueOf(p.getOrDefault("hospitalId", "0")));
            order.put("hospitalShare", share);
            order.put("commodityId", course.get("productId"));
            order.put("productId", course.get("id"));
            order.put("productVersion", course.get("courseVersion"));
            // in the order list a shop course is a training product (2), another an online course (1); expert
            // courses (courseType 2) are source 3
            order.put("productType", s.list("shopCourses").contains(course) ? 2 : 1);
            order.put("orderSource", course.getIntValue("courseType") == 2 ? 3 : 1);
            order.put("title", course.get("name"));
            order.put("desc", course.get("description"));
            order.put("productImageUrl", course.get("imgUrl"));
            JSONObject snapshot = new JSONObject(true);
            snapshot.put("classId", course.get("id"));
            snapshot.put("classVersion", course.get("courseVersion"));
            snapshot.put("uploadType", course.get("uploadType"));
            order.put("productSnapshot", snapshot);
            order.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            order.put("status", 1);
            s.list("orders").add(order);
        }
        order.put("price", price);
        order.put("finalPrice", price);
        order.put("pointPrice", course.get("point"));
        return order;
    }

    private static Object library(Map<String, String> p, StandInServer s) {
        if ("1".equals(p.get("systemType"))) {
            return EducationEndpoints.library(p, s);
        }
        JSONArray found = new JSONArray();
        for (Object o : s.list("shopCourses")) {
            JSONObject course = (JSONObject) o;
            if (!"2".equals(p.get("systemType"))
                    || !p.getOrDefault("classSort", "").isEmpty() && !p.get("classSort").equals(course.getString("classifyKey"))
                    || p.containsKey("uploadType") && !p.get("uploadType").equals(course.getString("uploadType"))
                    || p.containsKey("nurseTrainExpertId") && !p.get("nurseTrainExpertId").equals(course.getString("expertId"))
                    || !course.getString("name").contains(p.getOrDefault("searchContent", ""))) {
                continue;
            }
            JSONObject entry = new JSONObject(true);
            entry.put("id", course.get("id"));
            entry.put("classId", course.get("id"));
            entry.put("classVersionId", course.get("courseVersion"));
            entry.put("version", course.get("courseVersion"));
            entry.put("commodityId", course.get("productId"));
            entry.put("systemType", 2);
            entry.put("uploadType", course.get("uploadType"));
            entry.put("name", course.get("name"));
            entry.put("bookImage", course.get("imgUrl"));
            entry.put("priceNormal", course.get("price"));
            entry.put("startingPrice", course.get("discount"));
            entry.put("isDiscount", onSale(course));
            entry.put("startingPriceEndDate", course.get("remainTime"));
            entry.put("systemDate", new Date());
            entry.put("nurseReadNum", course.get("readNum"));
            entry.put("courseUseNum", course.get("useNum"));
            entry.put("courseUseHospitalNum", course.get("useNum"));
            entry.put("hospitalName", course.get("hospitalName"));
            entry.put("createName", course.get("author"));
            entry.put("nurseTrainExpertId", course.get("expertId"));
            entry.put("nurseTrainExpertName", course.get("author"));
            found.add(entry);
        }
        return page(found, p);
    }
}
