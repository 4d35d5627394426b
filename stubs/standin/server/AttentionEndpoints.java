/*
 * Part of the stand-in for the app's servers (see StandInServer): the older personal-centre screens' endpoints —
 * the patients a nurse follows and her tags, the nurse's home page, and feedback.
 */
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

final class AttentionEndpoints {

    private static final String CARE = "/care-nurse/";

    private AttentionEndpoints() {
    }

    static void register(StandInServer server) {
        server.on(CARE + "nurse/attention/getListPatient", (params, s) -> {
            JSONArray patients = new JSONArray();
            for (Object item : ExploreEndpoints.having(s.list("attentionPatients"), "nurseId", params.get("nurseId"))) {
                JSONObject patient = new JSONObject(true);
                patient.put("id", ((JSONObject) item).getString("id"));
                patient.put("name", ((JSONObject) item).getString("name"));
                patient.put("imgId", ((JSONObject) item).getString("imgId"));
                patients.add(patient);
            }
            return patients;
        });
        server.on(CARE + "nurse/attention/tag/add", (params, s) -> {
            JSONObject tag = new JSONObject(true);
            tag.put("id", ExploreEndpoints.nextId(s.list("attentionTags")));
            tag.put("nurseId", params.get("nurseID"));
            tag.put("name", tagName(s, params));
            s.list("attentionTags").add(tag);
            return tag;
        });
        server.on(CARE + "nurse/attention/tag/update", (params, s) -> {
            for (Object item : ExploreEndpoints.having(s.list("attentionTags"), "id", params.get("id"))) {
                if (((JSONObject) item).getString("nurseId").equals(params.get("nurseID"))) {
                    ((JSONObject) item).put("name", tagName(s, params));
                    return item;
                }
            }
            throw new StandInServer.Failure("1", "标签不存在");
        });

        server.on(CARE + "nursing/nurseDetail", (params, s) -> {
            JSONArray found = ExploreEndpoints.having(s.list("nurseDetails"), "nurseId", params.get("nurseId"));
            if (found.isEmpty()) {
                throw new StandInServer.Failure("1", "护士不存在");
            }
            return found.getJSONObject(0);
        });

        server.on(CARE + "feedback/add", (params, s) -> {
            String content = params.getOrDefault("content", "");
            if (content.length() < 10 || content.length() > 200) {
                throw new StandInServer.Failure("1", "意见反馈最少10字符，最多200字符");
            }
            JSONObject feedback = new JSONObject(true);
            feedback.put("userId", params.get("userId"));
            feedback.put("content", content);
            feedback.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            s.list("feedbacks").add(feedback);
            return null;
        });
    }

    /** The new name of a tag: 1 to 10 characters, not one of the nurse's other tags. */
    private static String tagName(StandInServer s, Map<String, String> params) throws StandInServer.Failure {
        String name = params.getOrDefault("name", "").trim();
        if (name.isEmpty() || name.length() > 10) {
            throw new StandInServer.Failure("1", "标签长度为1到10个字");
        }
        for (Object item : ExploreEndpoints.having(s.list("attentionTags"), "nurseId", params.get("nurseID"))) {
            if (((JSONObject) item).getString("name").equals(name) && !((JSONObject) item).getString("id").equals(params.get("id"))) {
                throw new StandInServer.Failure("1", "标签已存在");
            }
        }
        return name;
    }
}
