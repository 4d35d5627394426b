/*
 * Part of the stand-in for the app's servers (see StandInServer): the endpoints the app's jobs call, by path.
 */
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

final class Endpoints {

    private Endpoints() {
    }

    static void register(StandInServer server) {
        ClassroomEndpoints.register(server);
        AccountEndpoints.register(server);
        MessageEndpoints.register(server);
        NewsEndpoints.register(server);
        RecruitEndpoints.register(server);
        PersonalEndpoints.register(server);
        StorageEndpoints.register(server);
        TrainingEndpoints.register(server);
    }

    /**
     * One page of a list, as the app's lists read it: data.result holds the page (currentPage from 1,
     * pageSize items), data.totalCount the whole count; a non-empty "key" keeps the items whose
     * searched fields contain it.
     */
    static JSONObject page(JSONArray list, Map<String, String> params, String... searched) {
        JSONArray found = new JSONArray();
        String key = params.get("key");
        for (Object item : list) {
            if (key == null || key.isEmpty() || contains((JSONObject) item, key, searched)) {
                found.add(item);
            }
        }
        int currentPage = Math.max(1, Integer.parseInt(params.getOrDefault("currentPage", "1")));
        int pageSize = Integer.parseInt(params.getOrDefault("pageSize", "10"));
        int from = Math.min(found.size(), (currentPage - 1) * pageSize);
        JSONObject page = new JSONObject(true);
        page.put("result", new JSONArray(found.subList(from, Math.min(found.size(), from + pageSize))));
        page.put("totalCount", found.size());
        page.put("currentPage", currentPage);
        page.put("pageSize", pageSize);
        return page;
    }

    private static boolean contains(JSONObject item, String key, String... fields) {
        for (String field : fields) {
            String value = item.getString(field);
            if (value != null && value.contains(key)) {
                return true;
            }
        }
        return false;
    }
}
