/*
 * Part of the stand-in for the app's servers (see StandInServer): the news tab's endpoints (banners and articles by category).
 */
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class NewsEndpoints {

    private NewsEndpoints() {
    }

    static void register(StandInServer server) {
        // the banners of one category (id = catId)
        server.on("/nursing-branch-web/app-api/banner/list", (params, s) -> ofCategory(s.list("newsBanners"), params.get("id")));
        // one page of a category's articles, newest first
        server.on("/nursing-branch-web/app-api/articleItem/pageList", (params, s) -> {
            JSONArray articles = ofCategory(s.list("newsArticles"), params.get("catId"));
            articles.sort((a, b) -> ((JSONObject) b).getString("updateTime").compareTo(((JSONObject) a).getString("updateTime")));
            return Endpoints.page(articles, params, "title");
        });
    }

    private static JSONArray ofCategory(JSONArray list, String catId) {
        JSONArray found = new JSONArray();
        for (Object item : list) {
            if (((JSONObject) item).getString("catId").equals(catId)) {
                found.add(item);
            }
        }
        return found;
    }
}
