/*
 * Part of the stand-in for the app's servers (see StandInServer): the older home screens' endpoints — the guide
 * pages and the splash advert, the start-up settings, the explore home (hospital adverts, the discover
 * index), the nursing news, and the education courses with their videos, favourite folders and pushes to a patient.
 */
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Installs request handlers on a StandInServer. Each handler answers from the named JSON lists
 * that the server holds and writes back into them, so added folders, pushes, favourites and read
 * or view counts stay visible to later requests. Ids in a path are taken from the text after a
 * fixed segment, or after the last slash. Query values arrive as strings, so lookups compare
 * fields through String.valueOf. A missing article, folder or favourited course, an empty folder
 * name, a repeated favourite or an empty push raises a StandInServer.Failure with code 1 instead
 * of returning a result. A course id not found among the guidance classes is looked up through
 * CourseShopEndpoints.course. The course paging endpoints copy pageNum into currentPage before
 * handing the list to Endpoints.page.
 */
final class ExploreEndpoints {

    private static final String CARE = "/care-nurse/";
    private static final String TRAIN = "/nurse-train-web/nursetrain/app/";

    private ExploreEndpoints() {
    }

    static void register(StandInServer server) {
        // guide pages (GUIDANCE_PAGE) and splash adverts (APP_START_IMAGE)
        server.on(CARE + "configImage/query/byType", (params, s) -> having(s.list("configImages"), "type", params.get("type")));
        // the start-up settings: the app's own hosts, the Qiniu domains and the explore home's menu
        server.on(CARE + "system/config/siteType", (params, s) -> s.list("siteConfig").get(0));
        // explore home: the hospital's adverts (path: its id), the discover index with the newest nursing news
        server.on(CARE + "hospital/adInfo/*", (params, s) -> having(s.list("hospitalAds"), "hospitalId", below(s, "adInfo/")));
        server.on(TRAIN + "discover/v2.5.4/index", (params, s) -> {
            JSONObject index = new JSONObject(true);
            index.putAll(s.list("discoverIndex").getJSONObject(0));
            JSONArray news = new JSONArray();
            for (Object item : s.list("nursingInfos").subList(0, Math.min(5, s.list("nursingInfos").size()))) {
                JSONObject info = new JSONObject(true);
                info.put("id", ((JSONObject) item).get("id"));
                info.put("title", ((JSONObject) item).get("title"));
                news.add(info);
            }
            index.put("infoList", news);
            return index;
        });

        // nursing news: pages, one article (path: its id), its views counted
        server.on(TRAIN + "nursingInfo/v2.6.1.1/list", (params, s) -> Endpoints.page(s.list("nursingInfos"), params, "title"));
        server.on(TRAIN + "nursingInfo/v2.6.1.1/find/*", (params, s) -> article(s));
        server.on(TRAIN + "nursingInfo/v2.6.1.1/viewCalculate/*", (params, s) -> {
            JSONObject article = article(s);
            article.put("viewCount", article.getIntValue("viewCount") + 1);
            return null;
        });

        // education courses: the categories with the newest videos, a category's courses (path: category id and
        // hospital id), videos by type
        server.on(CARE + "guidance/class/view/main", (params, s) -> {
            JSONObject main = new JSONObject(true);
            main.put("categoryClassList", s.list("guidanceCategories"));
            main.put("newUploadVideos", new JSONArray(s.list("guidanceVideos").subList(0, Math.min(4, s.list("guidanceVideos").size()))));
            return main;
        });
        // a category's courses, the hospital's and everyone's; category 0: all the hospital's own courses
        server.on(CARE + "guidance/class/list/byType/*", (params, s) -> {
            String[] ids = (below(s, "byType/") + "/0").split("/");
            JSONArray classes = new JSONArray();
            for (Object item : s.list("guidanceClasses")) {
                JSONObject hospital = ((JSONObject) item).getJSONObject("hospital");
                String hospitalId = hospital == null ? "0" : hospital.getString("id");
                boolean own = !"0".equals(ids[1]) && ids[1].equals(hospitalId);
                if ("0".equals(ids[0]) ? own : ids[0].equals(((JSONObject) item).getJSONObject("parentClass").getString("id")) && ("0".equals(hospitalId) || own)) {
                    classes.add(item);
                }
            }
            return Endpoints.page(classes, pageNum(params));
        });
        server.on(CARE + "guidance/class/video/list/byType", (params, s) -> Endpoints.page(s.list("guidanceVideos"), pageNum(params)));

        // a nurse's favourite folders
        server.on(CARE + "nurseClassFavrite/listFavrite", (params, s) -> having(s.list("courseFavorites"), "nurseId", params.get("nurseId")));
        server.on(CARE + "nurseClassFavrite/addFavrite", (params, s) -> {
            if (params.getOrDefault("name", "").trim().isEmpty()) {
                throw new StandInServer.Failure("1", "请输入正确的文件夹名");
            }
            JSONObject folder = new JSONObject(true);
            folder.put("id", nextId(s.list("courseFavorites")));
            folder.put("name", params.get("name"));
            folder.put("nurseId", Long.parseLong(params.get("nurseId")));
            folder.put("sortOrder", Integer.parseInt(params.getOrDefault("sort", "0")));
            folder.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            folder.put("nurseClassFavoriteMapper", new JSONArray());
            s.list("courseFavorites").add(folder);
            return folder;
        });
        server.on(CARE + "nurseClassFavrite/deleteFavrite", (params, s) -> {
            if (!s.list("courseFavorites").removeIf(f -> own((JSONObject) f, params) && ((JSONObject) f).getString("id").equals(params.get("id")))) {
                throw new StandInServer.Failure("1", "文件夹不存在");
            }
            return null;
        });
        server.on(CARE + "nurseClassFavrite/deleteFavriteMapper", (params, s) -> {
            for (Object f : s.list("courseFavorites")) {
                if (own((JSONObject) f, params) && ((JSONObject) f).getJSONArray("nurseClassFavoriteMapper")
                        .removeIf(m -> ((JSONObject) m).getString("id").equals(params.get("id")))) {
                    return null;
                }
            }
            throw new StandInServer.Failure("1", "收藏的课程不存在");
        });

        // a course's page (a category's course or the hospital's own): its counts, its reads counted, favouring it
        server.on(CARE + "guidance/class/myHospital/detailInfo", (params, s) -> {
            JSONObject course = guidanceClass(s, params.get("classId"));
            JSONObject detail = new JSONObject(true);
            detail.put("classId", course.get("id"));
            detail.put("classVersionId", course.get("classVersionId"));
            detail.put("createName", course.get("createName"));
            detail.put("readNum", course.getIntValue("readNum"));
            detail.put("collectNum", collectedBy(course).size());
            detail.put("collectFlag", CourseShopEndpoints.holds(course, "collectedBy", params.get("nurseId")));
            return detail;
        });
        server.on(CARE + "nurseClassReadRecord/addReadRecord", (params, s) -> {
            JSONObject course = guidanceClass(s, params.get("classId"));
            course.put("readNum", course.getIntValue("readNum") + 1);
            return null;
        });
        server.on(CARE + "nurseSelfCollectPraiseClass/addOrCancel", (params, s) -> {
            JSONObject course = guidanceClass(s, params.get("classId"));
            JSONArray ids = collectedBy(course);
            if (CourseShopEndpoints.holds(course, "collectedBy", params.get("nurseId"))) {
                throw new StandInServer.Failure("1", "您已收藏");
            }
            ids.add(Long.valueOf(params.get("nurseId")));
            return null;
        });

        // courses pushed to a patient ("classId": ids joined by ";")
        server.on(CARE + "nurse/push/class", (params, s) -> {
            if (params.getOrDefault("classId", "").isEmpty()) {
                throw new StandInServer.Failure("1", "请选择要推送的课程");
            }
            JSONObject push = new JSONObject(true);
            push.putAll(params);
            s.list("classPushes").add(push);
            return null;
        });
    }

    /** The items whose field has the value. */
    static JSONArray having(JSONArray list, String field, String value) {
        JSONArray found = new JSONArray();
        for (Object item : list) {
            if (String.valueOf(((JSONObject) item).get(field)).equals(value)) {
                found.add(item);
            }
        }
        return found;
    }

    /** The next free id of a list. */
    static long nextId(JSONArray list) {
        long id = 0;
        for (Object item : list) {
            id = Math.max(id, ((JSONObject) item).getLongValue("id"));
        }
        return id + 1;
    }

    /** The part of the request's path after the name (the ids of a path ending in "/*"). */
    private static String below(StandInServer s, String name) {
        return s.path().substring(s.path().lastIndexOf(name) + name.length());
    }

    /** The category's course or the hospital's own course of the id, or a failure. */
    private static JSONObject guidanceClass(StandInServer s, String id) throws StandInServer.Failure {
        JSONArray found = having(s.list("guidanceClasses"), "id", id);
        return found.isEmpty() ? CourseShopEndpoints.course(s, id) : found.getJSONObject(0);
    }

    /** The ids of the users who favour the course. */
    private static JSONArray collectedBy(JSONObject course) {
        if (course.getJSONArray("collectedBy") == null) {
            course.put("collectedBy", new JSONArray());
        }
        return course.getJSONArray("collectedBy");
    }

    private static JSONObject article(StandInServer s) throws StandInServer.Failure {
        JSONArray found = having(s.list("nursingInfos"), "id", s.path().substring(s.path().lastIndexOf('/') + 1));
        if (found.isEmpty()) {
            throw new StandInServer.Failure("1", "资讯不存在");
        }
        return found.getJSONObject(0);
    }

    /** These lists count their pages from pageNum. */
    static Map<String, String> pageNum(Map<String, String> params) {
        Map<String, String> paging = new HashMap<>(params);
        paging.put("currentPage", params.getOrDefault("pageNum", "1"));
        return paging;
    }

    private static boolean own(JSONObject folder, Map<String, String> params) {
        return folder.getString("nurseId").equals(params.get("nurseId"));
    }
}
