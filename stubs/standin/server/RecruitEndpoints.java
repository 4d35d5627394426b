/*
 * Part of the stand-in for the app's servers (see StandInServer): recruitment (护聘) — the hospitals with their
 * jobs, the user's resume and the CVs sent for jobs.
 *
 * Data: "recruitHospitals" (subjectId, subjectName, city, publishStarttime, dateUrl = the job page, jobForAppRespDTOS[]
 * with id, title, salaryRegion, flag), "recruitResume" (the signed-in user's resume, one item; dateUrl = its preview
 * page) and "recruitPosts" (the CVs sent: jobId, subjectId, subjectName, jobName, postTime). These endpoints tell
 * no users apart by the login's tokens, so the resume and the sent CVs are those of the one user of the data.
 */
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

final class RecruitEndpoints {

    private RecruitEndpoints() {
    }

    static void register(StandInServer server) {
        // hospitals with their jobs, newest first, each job marked post 1 when a CV was sent for it
        server.on("/nursing-branch-web/app-api/job/read/list", (params, s) -> {
            JSONArray hospitals = new JSONArray();
            for (Object item : s.list("recruitHospitals")) {
                JSONObject hospital = JSON.parseObject(((JSONObject) item).toJSONString(), Feature.OrderedField);
                for (Object job : hospital.getJSONArray("jobForAppRespDTOS")) {
                    ((JSONObject) job).put("post", findPost(s, ((JSONObject) job).getString("id")) == null ? 0 : 1);
                }
                hospitals.add(hospital);
            }
            hospitals.sort(Comparator.comparing((Object h) -> ((JSONObject) h).getString("publishStarttime")).reversed());
            return Endpoints.page(hospitals, params, "subjectName");
        });
        // the user's resume, with the address of its preview page
        server.on("/nursing-branch-web/app-api/resume/read/detail", (params, s) -> resume(s));
        // send the resume for a job: the job must exist, the resume be complete, and no CV sent for the job yet
        server.on("/nursing-branch-web/app-api/postResume/post", (params, s) -> {
            String jobId = params.get("jobId");
            if (findJob(s, jobId) == null) {
                throw new StandInServer.Failure("1", "该职位不存在");
            }
            if (!complete(resume(s))) {
                throw new StandInServer.Failure("1", "操作失败！");
            }
            if (findPost(s, jobId) != null) {
                throw new StandInServer.Failure("1", "已经投过简历～");
            }
            JSONObject post = new JSONObject(true);
            post.put("jobId", Long.valueOf(jobId));
            post.put("subjectId", Long.valueOf(params.get("subjectId")));
            post.put("subjectName", params.get("subjectName"));
            post.put("jobName", params.get("jobName"));
            post.put("postTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            s.list("recruitPosts").add(post);
            return null;
        });
    }

    private static JSONObject resume(StandInServer s) throws StandInServer.Failure {
        JSONArray resumes = s.list("recruitResume");
        if (resumes.isEmpty()) {
            throw new StandInServer.Failure("1", "暂无简历");
        }
        return resumes.getJSONObject(0);
    }

    /** A resume can be sent when its name, gender, diploma and phone are filled in and it has an education. */
    private static boolean complete(JSONObject resume) {
        for (String field : new String[]{"realname", "gender", "diploma", "contactTel"}) {
            String value = resume.getString(field);
            if (value == null || value.trim().isEmpty()) {
                return false;
            }
        }
        JSONArray educations = resume.getJSONArray("userPersonEduRespDTOS");
        return educations != null && !educations.isEmpty();
    }

    private static JSONObject findJob(StandInServer s, String jobId) {
        for (Object hospital : s.list("recruitHospitals")) {
            for (Object job : ((JSONObject) hospital).getJSONArray("jobForAppRespDTOS")) {
                if (((JSONObject) job).getString("id").equals(jobId)) {
                    return (JSONObject) job;
                }
            }
        }
        return null;
    }

    private static JSONObject findPost(StandInServer s, String jobId) {
        for (Object post : s.list("recruitPosts")) {
            if (((JSONObject) post).getString("jobId").equals(jobId)) {
                return (JSONObject) post;
            }
        }
        return null;
    }
}
