/*
 * Part of the stand-in for the app's servers (see StandInServer): the personal centre's message centre — its
 * categories from the care server (one per systemMsgFlag: in-hospital 0, system 1, flowers 2, comments 3, new
 * courses 7, staff audit 11) and from the training server (training 5, tests 6, standardised training 7 and 8),
 * each with its newest message and unread count; marking a category read or deleting it on either server; one care
 * message; a training category's messages. The care lists and their marking read are MoneyEndpoints'.
 *
 * Data: "careMessages" (see PersonalEndpoints: msgTo, systemMsgFlag, type, createTime, readStatus; clickable,
 * resource, msgFromName, uploadTime where a row opens a screen) and "trainMessages" (nurseId, systemMsgFlag,
 * msgType, title, content, releaseId, date, readStatus).
 */
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

final class PersonalMessageEndpoints {

    private static final String CARE = "/care-nurse/businessRecevicePushMessage/";
    private static final String TRAIN = "/nurse-train-web/nursetrain/app/pushMsg/";
    private static final Map<String, String> CARE_TITLES = titles("0=院内消息", "1=系统消息", "2=鲜花消息", "3=评论消息", "7=新增课程", "11=员工审核");
    private static final Map<String, String> TRAIN_TITLES = titles("5=培训通知", "6=考试通知", "7=规培消息", "8=培训消息");

    private PersonalMessageEndpoints() {
    }

    static void register(StandInServer server) {
        server.on(CARE + "getNoReadNumAndLatestNews", (p, s) -> categories(s.list("careMessages"), "msgTo", p.get("nurseId"),
                Arrays.asList(p.getOrDefault("systemMsgFlag", "").split(",")), CARE_TITLES, "createTime"));
        server.on(CARE + "deleteAllMessageByAccountId", (p, s) -> {
            s.list("careMessages").removeIf(m -> of((JSONObject) m, "msgTo", p.get("accountId"), p.get("systemMsgFlag")));
            return null;
        });
        server.on(CARE + "find/byId", (p, s) -> {
            for (Object o : s.list("careMessages")) {
                if (((JSONObject) o).getString("id").equals(p.get("id"))) return o;
            }
            throw new StandInServer.Failure("1", "消息不存在");
        });

        server.on(TRAIN + "query/v2.5.9/pushMsgVo", (p, s) -> categories(s.list("trainMessages"), "nurseId", p.get("nurseId"),
                TRAIN_TITLES.keySet(), TRAIN_TITLES, "date"));
        server.on(TRAIN + "query/v2.5.9/pushMsgs", (p, s) -> {
            JSONArray found = new JSONArray();
            for (Object o : s.list("trainMessages")) {
                JSONObject message = (JSONObject) o;
                if (of(message, "nurseId", p.get("nurseId"), p.get("systemMsgFlag"))) {
                    JSONObject row = (JSONObject) message.clone();
                    row.put("createTime", message.getString("date"));
                    found.add(row);
                }
            }
            found.sort((a, b) -> ((JSONObject) b).getString("createTime").compareTo(((JSONObject) a).getString("createTime")));
            return CourseShopEndpoints.page(found, p);
        });
        server.on(TRAIN + "write/v2.5.9/pushMsgVo", (p, s) -> {
            for (Object o : s.list("trainMessages")) {
                if (of((JSONObject) o, "nurseId", p.get("nurseId"), p.get("systemMsgFlag"))) ((JSONObject) o).put("readStatus", 1);
            }
            return null;
        });
        server.on(TRAIN + "write/v2.5.9/pushMsgs", (p, s) -> {
            s.list("trainMessages").removeIf(m -> of((JSONObject) m, "nurseId", p.get("nurseId"), p.get("systemMsgFlag")));
            return null;
        });
    }

    /**
     * One entry per asked flag that the user has messages of (ReceivePushMessageVO): its name, the newest message's
     * title, date and msgType, and the count of unread ones.
     */
    private static JSONArray categories(JSONArray messages, String to, String userId, Iterable<String> flags,
                                        Map<String, String> titles, String dateField) {
        JSONArray categories = new JSONArray();
        for (String flag : flags) {
            JSONObject newest = null;
            int unread = 0;
            for (Object o : messages) {
                JSONObject message = (JSONObject) o;
                if (of(message, to, userId, flag)) {
                    if (newest == null || message.getString(dateField).compareTo(newest.getString(dateField)) > 0) newest = message;
                    if (message.getIntValue("readStatus") == 0) unread++;
                }
            }
            if (newest != null) {
                JSONObject category = new JSONObject(true);
                category.put("bigtitle", titles.get(flag));
                category.put("title", newest.getString("title"));
                category.put("date", newest.getString(dateField));
                category.put("noReadNum", unread);
                category.put("systemMsgFlag", Integer.valueOf(flag));
                category.put("msgType", newest.getIntValue("msgType"));
                categories.add(category);
            }
        }
        return categories;
    }

    /** Whether the message is the user's (by the field naming its receiver) and of the flag. */
    private static boolean of(JSONObject message, String to, String userId, String flag) {
        return message.getString(to).equals(userId) && message.getString("systemMsgFlag").equals(flag);
    }

    private static Map<String, String> titles(String... pairs) {
        Map<String, String> titles = new TreeMap<>((a, b) -> Integer.valueOf(a).compareTo(Integer.valueOf(b)));
        for (String pair : pairs) {
            titles.put(pair.split("=")[0], pair.split("=")[1]);
        }
        return titles;
    }
}
