/*
 * Part of the stand-in for the app's servers (see StandInServer): a hospital's staff as its admins (head nurses)
 * manage them — answering a staff-audit message (a nurse asking to join: approving makes her staff and tells her),
 * reviewing a course a nurse uploaded (pass or refuse with a comment, its price, submitting it to the public library),
 * the staff list by branch, dept and ward, a staff member's details and moving her, adding a colleague, inviting
 * colleagues to a dept and ward, and the staff's satisfaction surveys by state.
 *
 * Data: "hospitalStaff" (see PersonalEndpoints; userTypeId 3 a nurse, any other an admin; staff without an account
 * carry their own name and mobile), "careMessages" (a staff-audit message, systemMsgFlag 11, goes to an admin from
 * the applicant, msgFrom; its content is the application with its ids), "hospitalCourses" (see EducationEndpoints;
 * price as set, submitToPublic once submitted), "satisfactionPapers" (validFlag 0 to submit, 2 submitted; expired once
 * endTime, in ms, has passed; paperPrefixUrl the paper's page) and "invitations".
 */
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class StaffEndpoints {

    private static final String CARE = "/care-nurse/";
    private static final String PERSONNEL = CARE + "personnel/management/";
    private static final String COURSE = "/course-center-web/coursecenter/app/course/";

    private StaffEndpoints() {
    }

    static void register(StandInServer server) {
        // an admin answers a nurse's application (status 1 approve, 2 refuse): the message records the answer and
        // its operator, an approved nurse becomes staff, and the applicant gets the result in her in-hospital messages
        server.on(CARE + "nurse/registration/auditMessage", (p, s) -> {
            JSONObject message = one(s.list("careMessages"), "id", p.get("messageId"), "消息不存在");
            JSONObject application = JSON.parseObject(message.getString("content"));
            if (application.getIntValue("auditState") != 0) {
                throw new StandInServer.Failure("1", "该申请已审核");
            }
            JSONObject admin = one(s.list("accounts"), "id", message.getString("msgTo"), "该账号不存在");
            application.put("auditState", Integer.valueOf(p.get("status")));
            application.put("operator", admin.getString("name"));
            message.put("content", application.toJSONString());
            if ("1".equals(p.get("status"))) {
                JSONObject member = new JSONObject(true);
                member.put("userId", message.getLongValue("msgFrom"));
                member.put("hospitalId", message.getLongValue("hospitalId"));
                member.put("branchCourtsId", application.getLongValue("branchCourtsId"));
                member.put("deptIds", Arrays.asList(application.getLongValue("deptId")));
                member.put("wardIds", Arrays.asList(application.getLongValue("wardId")));
                member.put("userTypeId", 3);
                for (String key : new String[]{"professionalTitleId", "positionId", "level", "joinDate"}) {
                    member.put(key, application.get(key));
                }
                s.list("hospitalStaff").add(member);
                JSONObject applicant = find(s.list("accounts"), a -> a.getString("id").equals(message.getString("msgFrom")));
                if (applicant != null) PersonalEndpoints.place(s, applicant, null);
            }
            JSONObject result = new JSONObject(true);
            result.put("id", nextId(s.list("careMessages"), "id"));
            result.put("systemMsgFlag", 0);
            result.put("title", "员工审核结果通知");
            result.put("type", "AUDIT_MESSAGE");
            result.put("typeName", "员工审核消息");
            result.put("content", application.toJSONString());
            result.put("msgFrom", admin.getLongValue("id"));
            result.put("msgTo", message.getLongValue("msgFrom"));
            result.put("hospitalId", message.getLongValue("hospitalId"));
            result.put("createTime", now());
            result.put("updateTime", now());
            result.put("readStatus", 0);
            result.put("sendName", application.getString("hospitalName"));
            result.put("clickable", true);
            s.list("careMessages").add(result);
            return done("1".equals(p.get("status")) ? "已同意该员工加入医院" : "已拒绝该员工的申请");
        });

        // reviewing an uploaded course: only a pending one, by an admin of its hospital
        server.on(COURSE + "write/hospitalCourse/review", (p, s) -> {
            JSONObject course = one(s.list("hospitalCourses"), "classVersionId", p.get("classVersionId"), "课程不存在");
            admin(s, course.getString("hospitalId"), p.get("reviewId"));
            if (!"PENDING".equals(course.getString("hospitalReview"))) {
                throw new StandInServer.Failure("1", "该课程已审核");
            }
            course.put("hospitalReview", "1".equals(p.get("reviewStatus")) ? "PASSED" : "FAILED");
            course.put("reviewComment", p.getOrDefault("reviewComment", ""));
            return null;
        });
        server.on(COURSE + "read/myHospitalCourse/getPrice", (p, s) -> {
            JSONObject course = one(s.list("hospitalCourses"), "id", p.get("classId"), "课程不存在");
            JSONObject price = EducationEndpoints.fields(course, "classId=id", "classVersionId");
            price.put("price", course.getString("price") == null ? "" : course.getString("price"));
            return price;
        });
        server.on(COURSE + "write/hospitalCourse/setPrice", (p, s) -> {
            one(s.list("hospitalCourses"), "classVersionId", p.get("classVersionId"), "课程不存在").put("price", p.get("price"));
            return null;
        });
        server.on(COURSE + "write/hospitalCourse/submitToPublic", (p, s) -> {
            JSONObject course = one(s.list("hospitalCourses"), "classVersionId", p.get("classVersionId"), "课程不存在");
            if (!"PASSED".equals(course.getString("hospitalReview"))) {
                throw new StandInServer.Failure("1", "课程未通过院内审核");
            }
            course.put("submitToPublic", true);
            return null;
        });

        // the staff of a branch, dept and ward (0: all), with their names and avatars
        server.on(PERSONNEL + "users", (p, s) -> {
            JSONArray users = new JSONArray();
            for (JSONObject member : staff(s, p.get("hospitalId"))) {
                if (in(p.get("branchCourtsId"), Arrays.asList(member.get("branchCourtsId"))) && in(p.get("deptId"), member.getJSONArray("deptIds"))
                        && in(p.get("wardId"), member.getJSONArray("wardIds"))) {
                    JSONObject account = account(s, member);
                    JSONObject user = new JSONObject(true);
                    user.put("userId", member.getLongValue("userId"));
                    user.put("userName", (account == null ? member : account).getString("name"));
                    user.put("avatarFileId", account == null ? "" : account.getString("avatarFileId"));
                    users.add(user);
                }
            }
            return users;
        });
        // GET with userId: a staff member's details (role 1 when the asking nurse may change them); POST: a new colleague
        server.on(PERSONNEL + "user", (p, s) -> p.containsKey("userId") ? details(s, p) : addColleague(s, p));
        server.on(PERSONNEL + "organization", (p, s) -> {
            admin(s, p.get("hospitalId"), p.get("nurseId"));
            return PersonalEndpoints.hospital(s, p.get("hospitalId")).getJSONArray("organization");
        });
        server.on(PERSONNEL + "updateUser", (p, s) -> {
            admin(s, p.get("hospitalId"), p.get("nurseId"));
            place(member(s, p.get("hospitalId"), p.get("userId")), p);
            return null;
        });

        // inviting colleagues: the depts of the nurse's hospital that she belongs to, each with her wards in it
        server.on("/userCentral-web/user/eduManagerRest/newGetuExtUpdTree", (p, s) -> {
            JSONObject account = one(s.list("accounts"), "id", p.get("loginUserId"), "该账号不存在");
            String hospitalId = account.getJSONObject("hospital").getString("id");
            JSONObject member = member(s, hospitalId, p.get("loginUserId"));
            JSONArray depts = new JSONArray();
            for (JSONObject node : nodes(PersonalEndpoints.hospital(s, hospitalId))) {
                if (in(node.getString("bizId"), member.getJSONArray("deptIds"))) {
                    JSONArray wards = new JSONArray();
                    for (Object o : node.getJSONArray("children")) {
                        JSONObject ward = (JSONObject) o;
                        if (in(ward.getString("bizId"), member.getJSONArray("wardIds"))) {
                            wards.add(EducationEndpoints.fields(ward, "wardId=bizId", "wardName=bizName"));
                        }
                    }
                    JSONObject dept = EducationEndpoints.fields(node, "deptId=bizId", "deptName=bizName");
                    dept.put("children", wards);
                    depts.add(dept);
                }
            }
            return depts;
        });
        server.on("/userCentral-web/user/openRegisterWeb/invitePerson", (p, s) -> {
            JSONObject data = JSON.parseObject(p.get("data"));
            for (Object o : data.getJSONArray("contacts")) {
                JSONObject invitation = EducationEndpoints.fields(data, "userId", "deptId", "wardId");
                invitation.put("name", ((JSONObject) o).getString("contactsName"));
                invitation.put("mobile", ((JSONObject) o).getString("contactsPhoneNumber"));
                invitation.put("createTime", now());
                s.list("invitations").add(invitation);
            }
            return done("邀请已发送");
        });

        // the nurse's surveys of the hospital: to submit (paperSubmitType 0), submitted (1), expired unsubmitted (2)
        server.on(CARE + "employeePaperSubmitReadRest/read/v3.0.0/queryEmpPaperSubmit", (p, s) -> {
            JSONArray found = new JSONArray();
            for (Object o : s.list("satisfactionPapers")) {
                JSONObject paper = (JSONObject) o;
                boolean expired = paper.getLongValue("endTime") <= System.currentTimeMillis();
                int state = paper.getIntValue("validFlag") == 2 ? 1 : expired ? 2 : 0;
                if (paper.getString("receiveStudentId").equals(p.get("accountId")) && paper.getString("hospitalId").equals(p.get("hospitalId"))
                        && String.valueOf(state).equals(p.get("paperSubmitType"))) {
                    found.add(paper);
                }
            }
            return CourseShopEndpoints.page(found, p);
        });
    }

    /** A staff member as NurseDetailInfoActivity reads it (OrganizeUserRespDTO). */
    private static Object details(StandInServer s, Map<String, String> p) throws StandInServer.Failure {
        JSONObject member = member(s, p.get("hospitalId"), p.get("userId"));
        JSONObject hospital = PersonalEndpoints.hospital(s, p.get("hospitalId"));
        JSONObject account = account(s, member);
        JSONObject user = EducationEndpoints.fields(member, "userId", "branchCourtsId", "professionalTitleId", "positionId", "level");
        user.put("name", (account == null ? member : account).getString("name"));
        user.put("mobile", (account == null ? member : account).getString("mobile"));
        user.put("avatarFileId", account == null ? "" : account.getString("avatarFileId"));
        user.put("deptId", first(member.getJSONArray("deptIds")));
        user.put("wardId", first(member.getJSONArray("wardIds")));
        user.put("branchCourtsName", PersonalEndpoints.node(hospital, user.getString("branchCourtsId")));
        user.put("deptName", PersonalEndpoints.node(hospital, user.getString("deptId")));
        user.put("wardName", PersonalEndpoints.node(hospital, user.getString("wardId")));
        boolean admin = find(staff(s, p.get("hospitalId")), m -> m.getString("userId").equals(p.get("nurseId")) && m.getIntValue("userTypeId") != 3) != null;
        user.put("role", admin ? 1 : 0);
        return user;
    }

    /** A colleague added by an admin: the account of her mobile if she has one, else a member of her own. */
    private static Object addColleague(StandInServer s, Map<String, String> p) throws StandInServer.Failure {
        admin(s, p.get("hospitalId"), p.get("nurseId"));
        String mobile = p.getOrDefault("mobile", "");
        if (mobile.isEmpty()) {
            throw new StandInServer.Failure("1", "请填写同事的手机号");
        }
        for (JSONObject member : staff(s, p.get("hospitalId"))) {
            if (mobile.equals((account(s, member) == null ? member : account(s, member)).getString("mobile"))) {
                throw new StandInServer.Failure("1", "该同事已在本院");
            }
        }
        JSONObject account = find(s.list("accounts"), a -> a.getString("mobile").equals(mobile));
        JSONObject member = new JSONObject(true);
        member.put("userId", account != null ? account.getLongValue("id")
                : Math.max(nextId(s.list("accounts"), "id"), nextId(s.list("hospitalStaff"), "userId")));
        member.put("name", p.get("name"));
        member.put("mobile", mobile);
        member.put("hospitalId", Long.valueOf(p.get("hospitalId")));
        member.put("userTypeId", 3);
        member.put("joinDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        place(member, p);
        s.list("hospitalStaff").add(member);
        return null;
    }

    /** Puts the member in the branch, dept and ward sent (0: none), with the title, position and level sent. */
    private static void place(JSONObject member, Map<String, String> p) {
        member.put("branchCourtsId", Long.valueOf(p.get("branchCourtsId")));
        member.put("deptIds", "0".equals(p.get("deptId")) ? new JSONArray() : Arrays.asList(Long.valueOf(p.get("deptId"))));
        member.put("wardIds", "0".equals(p.get("wardId")) ? new JSONArray() : Arrays.asList(Long.valueOf(p.get("wardId"))));
        member.put("professionalTitleId", Long.valueOf(p.get("professionalTitleId")));
        member.put("positionId", Long.valueOf(p.get("positionId")));
        member.put("level", p.get("level"));
    }

    private static List<JSONObject> staff(StandInServer s, String hospitalId) {
        List<JSONObject> staff = new ArrayList<>();
        for (Object o : s.list("hospitalStaff")) {
            if (((JSONObject) o).getString("hospitalId").equals(hospitalId)) staff.add((JSONObject) o);
        }
        return staff;
    }

    private static JSONObject member(StandInServer s, String hospitalId, String userId) throws StandInServer.Failure {
        JSONObject member = find(staff(s, hospitalId), m -> m.getString("userId").equals(userId));
        if (member == null) {
            throw new StandInServer.Failure("1", "该人员不在本院");
        }
        return member;
    }

    private static void admin(StandInServer s, String hospitalId, String nurseId) throws StandInServer.Failure {
        if (member(s, hospitalId, nurseId).getIntValue("userTypeId") == 3) {
            throw new StandInServer.Failure("1", "您不是管理员，无权限操作！");
        }
    }

    /** The member's account, or null for staff without one. */
    private static JSONObject account(StandInServer s, JSONObject member) {
        return find(s.list("accounts"), a -> a.getString("id").equals(member.getString("userId")));
    }

    /** Whether the id asked for is 0 (any) or among the ids. */
    private static boolean in(String id, List<Object> ids) {
        return id == null || "0".equals(id) || ids.stream().anyMatch(i -> String.valueOf(i).equals(id));
    }

    private static long first(JSONArray ids) {
        return ids.isEmpty() ? 0 : ids.getLongValue(0);
    }

    /** Every node of the hospital's organisation tree. */
    private static List<JSONObject> nodes(JSONObject hospital) {
        List<JSONObject> nodes = new ArrayList<>();
        for (Object o : hospital.getJSONArray("organization")) nodes.add((JSONObject) o);
        for (int i = 0; i < nodes.size(); i++) {
            JSONArray children = nodes.get(i).getJSONArray("children");
            if (children != null) for (Object o : children) nodes.add((JSONObject) o);
        }
        return nodes;
    }

    private static JSONObject one(JSONArray list, String field, String value, String errMsg) throws StandInServer.Failure {
        JSONObject found = find(list, item -> item.getString(field).equals(value));
        if (found == null) {
            throw new StandInServer.Failure("1", errMsg);
        }
        return found;
    }

    private static JSONObject find(List<?> list, java.util.function.Predicate<JSONObject> condition) {
        for (Object item : list) {
            if (condition.test((JSONObject) item)) return (JSONObject) item;
        }
        return null;
    }

    private static long nextId(JSONArray list, String field) {
        long id = 0;
        for (Object o : list) {
            id = Math.max(id, ((JSONObject) o).getLongValue(field));
        }
        return id + 1;
    }

    /** A success that tells its message (errMsg), as the answers that the app shows do. */
    private static StandInServer.Raw done(String message) {
        JSONObject reply = new JSONObject(true);
        reply.put("success", true);
        reply.put("errCode", "0");
        reply.put("errMsg", message);
        reply.put("data", "");
        return new StandInServer.Raw(reply);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
