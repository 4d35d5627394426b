/*
 * Part of the stand-in for the app's servers (see StandInServer): the personal centre — the logged-in nurse as the
 * app's screens fetch her (hospital in use, dept, wards, role, profile), switching hospital, her profile with its
 * dictionaries, the counts of her hub (unread messages, points, balance, orders, surveys), the daily sign-in,
 * changing her mobile number by SMS code, and joining a hospital (hospitals, organisation trees, applications).
 *
 * Data: "accounts" (each also holds its profile: sexKey, educationKey, startWorkDate, title, position, skill, ...),
 * "hospitals" (id, name, letters, organization = the tree as nurse/mechanism/organization answers it),
 * "hospitalStaff" (userId, hospitalId, branchCourtsId, deptIds, wardIds, userTypeId: 3 nurse, 51 dept head,
 * 53 ward head), "hospitalApplications" (status 0 pending, 1 approved, 2 refused; an approved application makes
 * its nurse staff of its hospital), "dataDictionaries", "wallets" (balanceFee in cents, points, gold, flowers),
 * "careMessages", "trainMessages", "orders", "satisfactionPapers", "signIns", "hospitalAccountApplications".
 * An account's hospital, dept, wards, hospital list, role and audit state are worked out from the staff records
 * into the account itself, so the login (AccountEndpoints) hands them out as they stand. No SMS goes out: the
 * codes issued are printed to stdout and kept in "smsCodes".
 */
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class PersonalEndpoints {

    private static final String CARE = "/care-nurse";
    private static final String ACCOUNT = CARE + "/nurse/account";
    /** The hospital id of an account that belongs to no hospital (BaseActivity.loginUnbind). */
    private static final long UNBOUND = -2;
    private static final String[] DIPLOMAS = {"小学", "初中", "高中", "中专", "大专", "本科", "研究生", "博士", "博士后", "其他"};
    private static final SecureRandom RANDOM = new SecureRandom();

    private PersonalEndpoints() {
    }

    static void register(StandInServer server) {
        for (Object account : server.list("accounts")) {
            try {
                place(server, (JSONObject) account, null);
            } catch (StandInServer.Failure e) {
                throw new IllegalStateException(e);
            }
        }

        // the hub's counts
        server.on(CARE + "/businessRecevicePushMessage/getNoReadNum", (params, s) -> {
            List<String> flags = Arrays.asList(params.getOrDefault("systemMsgFlag", "").split(","));
            return count(s.list("careMessages"), m -> m.getString("msgTo").equals(params.get("nurseId"))
                    && flags.contains(m.getString("systemMsgFlag")) && m.getIntValue("readStatus") == 0);
        });
        server.on("/nurse-train-web/nursetrain/app/pushMsg/query/v2.5.9/pushMsg", (params, s) -> object("noReadNum",
                count(s.list("trainMessages"), m -> m.getString("nurseId").equals(params.get("nurseId")) && m.getIntValue("readStatus") == 0)));
        server.on(CARE + "/account/gold/andPoint/count", (params, s) -> {
            JSONObject wallet = wallet(s, params.get("accountId"));
            JSONObject counts = new JSONObject(true);
            for (String key : new String[]{"pointCount", "goldCount", "flowerCount"}) {
                counts.put(key, wallet.getString(key));
            }
            return counts;
        });
        // fundType 1: the balance, in cents
        server.on("/trade-center-web/tradecenter/app/funds", (params, s) -> {
            JSONObject funds = object("fundType", Integer.valueOf(params.getOrDefault("fundType", "1")));
            funds.put("balanceFee", wallet(s, params.get("accountId")).getLongValue("balanceFee"));
            return funds;
        });
        // orders of the trade type in any of the statuses ("1;2")
        server.on("/trade-center-web/tradecenter/app/orders/variousNum", (params, s) -> {
            List<String> statuses = Arrays.asList(params.getOrDefault("status", "").split(";"));
            return object("countOrders", count(s.list("orders"), o -> o.getString("customerId").equals(params.get("customerId"))
                    && o.getString("tradeType").equals(params.get("tradeType")) && statuses.contains(o.getString("status"))));
        });
        // the surveys of the hospital still to be submitted before they end
        server.on(CARE + "/employeePaperSubmitReadRest/read/v3.0.0/queryEmpPaperNoSubmitTotal", (params, s) -> object("noSunmitTotal",
                count(s.list("satisfactionPapers"), p -> p.getString("receiveStudentId").equals(params.get("accountId"))
                        && p.getString("hospitalId").equals(params.get("hospitalId")) && p.getIntValue("validFlag") == 0
                        && p.getLongValue("endTime") > System.currentTimeMillis())));

        // the daily sign-in
        server.on(ACCOUNT + "/v2.8.1/signState", (params, s) -> object("state", signedToday(s, params.get("nurseId")) ? 1 : 0));
        server.on(ACCOUNT + "/v2.8.1/signIn", (params, s) -> {
            account(s, "id", params.get("nurseId"));
            if (signedToday(s, params.get("nurseId"))) {
                throw new StandInServer.Failure("1", "您今日已签到");
            }
            JSONObject signIn = object("nurseId", Long.valueOf(params.get("nurseId")));
            signIn.put("date", today());
            s.list("signIns").add(signIn);
            return null;
        });

        // the hospital in use: chosen in the hub's popup, or the one that just approved the nurse
        StandInServer.Endpoint inHospital = (params, s) -> {
            JSONObject account = account(s, "id", params.get("userId"));
            place(s, account, params.get("hospitalId"));
            return user(account);
        };
        server.on(CARE + "/nurse/mechanism/controlLimit", inHospital);
        server.on(CARE + "/nurse/mechanism/getuserInfo", inHospital);

        // the points mall: its address signed for the account (uid, credits, redirect, timestamp)
        server.on(CARE + "/duiba/buildUrlWithSign", (params, s) -> {
            account(s, "id", params.get("accountId"));
            String query = "uid=" + params.get("accountId") + "&credits=" + wallet(s, params.get("accountId")).getString("pointCount")
                    + "&redirect=" + encode(params.getOrDefault("redirect", "")) + "&timestamp=" + System.currentTimeMillis();
            return object("duibaUrl", "https://home.m.duiba.com.cn/autoLogin/autologin?" + query + "&sign=" + md5(query));
        });

        // the profile
        server.on(ACCOUNT + "/getNurseDetail", (params, s) -> {
            JSONObject account = account(s, "id", params.get("nurseId"));
            place(s, account, null);
            JSONObject detail = object("webAccount", user(account));
            detail.put("wardList", account.getJSONArray("wardList"));
            detail.put("deptList", account.getJSONArray("deptList"));
            return detail;
        });
        server.on(ACCOUNT + "/find/external", (params, s) -> {
            JSONObject account = account(s, "id", params.get("webAccountId"));
            JSONObject post = new JSONObject(true);
            for (String key : new String[]{"title", "position", "skill"}) {
                post.put(key, account.getString(key));
            }
            return post;
        });
        server.on(ACCOUNT + "/update/external", (params, s) -> {
            JSONObject account = account(s, "id", params.get("webAccountId"));
            for (String key : new String[]{"title", "position", "skill", "cadetCardNumber"}) {
                if (params.containsKey(key)) {
                    account.put(key, params.get(key));
                }
            }
            return null;
        });
        server.on(CARE + "/data/dic/getSexDic", (params, s) -> dictionary(s, "SEX"));
        server.on(CARE + "/data/dic/getEducateDic", (params, s) -> dictionary(s, "EDUCATE"));
        server.on(CARE + "/data/dic/getLangueeDic", (params, s) -> dictionary(s, "LANGUEE"));
        server.on(CARE + "/data/dic/getTierDic", (params, s) -> dictionary(s, "TIER"));
        server.on(ACCOUNT + "/update/nurseInfo", PersonalEndpoints::updateNurseInfo);
        // the avatar: a picture stored in the cloud storage (StorageEndpoints) under the key
        server.on(ACCOUNT + "/avatar/upload", (params, s) -> {
            JSONObject account = account(s, "id", params.get("id"));
            if (find(s.list("storedFiles"), f -> f.getString("key").equals(params.get("fileId"))) == null) {
                throw new StandInServer.Failure("1", "头像上传失败");
            }
            account.put("avatarFileId", params.get("fileId"));
            return null;
        });
        // the resume (recruitment) as the profile's certificate and speciality editors save it (its education and
        // work lists: RecruitEndpoints)
        server.on("/nursing-branch-web/app-api/resume/write/base", PersonalEndpoints::writeResume);

        // a new mobile number: a code to the old number (…_SELF), checked; a code to the new one, then the change
        server.on(ACCOUNT + "/verifyCode/*", (params, s) -> {
            String[] parts = s.path().split("/");
            sendCode(s, parts[parts.length - 1], parts[parts.length - 2]);
            return null;
        });
        server.on(ACCOUNT + "/verifyCode/check", (params, s) -> {
            code(s, params.get("type"), params.get("mobile"), params.get("verifyCode")).put("checked", true);
            return null;
        });
        server.on(ACCOUNT + "/update/mobile", (params, s) -> {
            JSONObject account = account(s, "mobile", params.get("oldMobile"));
            JSONObject self = find(s.list("smsCodes"), c -> "MOBILE_RESET_MOBILENO_SELF".equals(c.getString("purpose"))
                    && c.getString("mobile").equals(params.get("oldMobile")) && c.getBooleanValue("checked"));
            if (self == null) {
                throw new StandInServer.Failure("1", "请先验证原手机号");
            }
            JSONObject code = code(s, "MOBILE_RESET_MOBILENO", params.get("newMobile"), params.get("verifyCode"));
            s.list("smsCodes").remove(self);
            s.list("smsCodes").remove(code);
            account.put("mobile", params.get("newMobile"));
            return null;
        });

        // joining a hospital
        server.on(CARE + "/hospital/queryBy/hospitalName", (params, s) -> {
            String name = params.getOrDefault("hospitalName", "");
            JSONArray found = new JSONArray();
            for (Object o : s.list("hospitals")) {
                JSONObject hospital = (JSONObject) o;
                if ("all".equals(name) || hospital.getString("name").contains(name)) {
                    JSONObject item = object("hospitalId", hospital.getLongValue("id"));
                    item.put("hospitalName", hospital.getString("name"));
                    item.put("hospitaLetters", hospital.getString("letters"));
                    found.add(item);
                }
            }
            return found;
        });
        server.on(CARE + "/nurse/mechanism/organization", (params, s) -> hospital(s, params.get("hospitalId")).getJSONArray("organization"));
        server.on(CARE + "/nurse/registration/findMessage", (params, s) -> {
            JSONArray applications = new JSONArray();
            for (JSONObject application : applications(s, params.get("nurseId"))) {
                JSONObject item = (JSONObject) application.clone();
                item.put("joinDate", millis(application.getString("joinDate")));
                applications.add(0, item);
            }
            if (applications.isEmpty()) {
                throw new StandInServer.Failure("1", "暂无申请信息");
            }
            return applications;
        });
        server.on(CARE + "/nurse/registration/registerMessage", (params, s) -> apply(s, params, null));
        server.on(CARE + "/nurse/registration/updateMessage", (params, s) -> apply(s, params, params.get("id")));
        // a hospital asking for an account of its own
        server.on(CARE + "/registrationHospitalDetail/add", (params, s) -> {
            JSONObject application = new JSONObject(true);
            for (String key : new String[]{"name", "loginAccount", "position", "phone", "hospitalName", "cooperationIntention"}) {
                application.put(key, params.getOrDefault(key, ""));
            }
            application.put("createTime", today());
            s.list("hospitalAccountApplications").add(application);
            return null;
        });
    }

    /**
     * Works out the account's hospital in use (the one asked for, else the one it had, else its first), with its
     * dept, wards, branch, role and the hospitals it belongs to, its audit state (0 never applied, 1 pending,
     * 2 approved, 3 refused) and its years of work. Asking for a hospital it doesn't belong to fails.
     */
    static void place(StandInServer s, JSONObject account, String hospitalId) throws StandInServer.Failure {
        List<JSONObject> staff = new ArrayList<>();
        for (Object o : s.list("hospitalStaff")) {
            if (((JSONObject) o).getString("userId").equals(account.getString("id"))) {
                staff.add((JSONObject) o);
            }
        }
        List<JSONObject> applications = applications(s, account.getString("id"));
        for (JSONObject application : applications) {
            if (application.getIntValue("status") == 1) {
                JSONObject member = (JSONObject) application.clone();
                member.put("deptIds", Arrays.asList(application.getLongValue("deptId")));
                member.put("wardIds", Arrays.asList(application.getLongValue("wardId")));
                member.put("userTypeId", 3);
                staff.add(member);
            }
        }
        JSONObject current = account.getJSONObject("hospital");
        String wanted = hospitalId != null ? hospitalId : current == null ? null : current.getString("id");
        JSONObject in = find(staff, m -> m.getString("hospitalId").equals(wanted));
        if (in == null && hospitalId != null) {
            throw new StandInServer.Failure("1", "您不是该医院的员工");
        }
        if (in == null && !staff.isEmpty()) {
            in = staff.get(0);
        }
        JSONArray hospitals = new JSONArray();
        for (JSONObject member : staff) {
            hospitals.add(ref(member.getLongValue("hospitalId"), hospital(s, member.getString("hospitalId")).getString("name")));
        }
        account.put("hospitalsList", hospitals);
        JSONArray depts = new JSONArray();
        JSONArray wards = new JSONArray();
        if (in == null) {
            account.put("hospital", ref(UNBOUND, ""));
            account.put("userTypeId", 0);
            account.put("level", 4);
            account.put("branchCourtsId", 0);
            account.put("branchCourtsName", "");
        } else {
            JSONObject hospital = hospital(s, in.getString("hospitalId"));
            account.put("hospital", ref(hospital.getLongValue("id"), hospital.getString("name")));
            for (Object id : in.getJSONArray("deptIds")) {
                depts.add(ref(Long.parseLong(id.toString()), node(hospital, id.toString())));
            }
            for (Object id : in.getJSONArray("wardIds")) {
                if (!"0".equals(id.toString())) {
                    wards.add(ref(Long.parseLong(id.toString()), node(hospital, id.toString())));
                }
            }
            account.put("userTypeId", in.getLongValue("userTypeId"));
            // its admin level (1 hospital, 2 dept, 3 ward, 4 none): dept heads (51) and ward heads (53) run their own
            long type = in.getLongValue("userTypeId");
            account.put("level", type == 3 ? 4 : type == 51 ? 2 : type == 53 ? 3 : 1);
            account.put("branchCourtsId", in.getLongValue("branchCourtsId"));
            account.put("branchCourtsName", node(hospital, in.getString("branchCourtsId")));
        }
        account.put("deptList", depts);
        account.put("wardList", wards);
        account.put("dept", depts.isEmpty() ? new JSONObject() : depts.get(0));
        account.put("ward", wards.isEmpty() ? new JSONObject() : wards.get(0));
        int audit = applications.isEmpty() ? 0 : applications.get(applications.size() - 1).getIntValue("status") + 1;
        account.put("audit", audit);
        String start = account.getString("startWorkDate");
        if (start != null && start.length() >= 4) {
            account.put("workYear", Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(start.substring(0, 4)));
        }
    }

    /** The account as the app keeps it: without its password and bindings. */
    private static JSONObject user(JSONObject account) {
        JSONObject user = (JSONObject) account.clone();
        user.remove("password");
        user.remove("wechatOpenId");
        return user;
    }

    /** Saves what the profile's editors send: dictionary keys get their names, dates and JSON lists are kept as sent. */
    private static Object updateNurseInfo(Map<String, String> params, StandInServer s) throws StandInServer.Failure {
        JSONObject account = account(s, "id", params.get("userId"));
        String[][] picked = {{"sexKey", "SEX", "sexKey", "sexName"}, {"educationKey", "EDUCATE", "educationKey", "educationName"},
                {"foreignGrade", "LANGUEE", "foreignGradeKey", "foreignGradeValue"}, {"tier", "TIER", "tierKey", "tierValue"}};
        for (String[] pick : picked) {
            String key = params.get(pick[0]);
            if (key != null && !key.isEmpty() && !"null".equals(key)) {
                JSONObject entry = find(dictionary(s, pick[1]).getJSONArray("children"), e -> e.getString("key").equals(key));
                if (entry == null) {
                    throw new StandInServer.Failure("1", "参数错误");
                }
                account.put(pick[2], key);
                account.put(pick[3], entry.getString("value"));
            }
        }
        for (String key : new String[]{"birthday", "startWorkDate", "firstWorkDay", "professionalLicense", "educateExperice", "workExprice"}) {
            if (params.containsKey(key)) {
                account.put(key, params.get(key));
            }
        }
        place(s, account, null);
        return null;
    }

    /** The resume's base fields as sent (gender 1/2, diploma 1-10 as codes), with its certificates ("0": none). */
    private static Object writeResume(Map<String, String> params, StandInServer s) throws StandInServer.Failure {
        if (s.list("recruitResume").isEmpty()) {
            throw new StandInServer.Failure("1", "暂无简历");
        }
        JSONObject resume = s.list("recruitResume").getJSONObject(0);
        for (String key : new String[]{"picUrl", "realname", "jobYear", "birthday", "contactTel", "contactMail", "content"}) {
            if (params.containsKey(key)) {
                resume.put(key, params.get(key));
            }
        }
        if (params.containsKey("gender")) {
            resume.put("gender", "1".equals(params.get("gender")) ? "男" : "2".equals(params.get("gender")) ? "女" : "");
        }
        if (params.containsKey("diploma")) {
            String diploma = params.get("diploma");
            resume.put("diploma", diploma.matches("[1-9]|10") ? DIPLOMAS[Integer.parseInt(diploma) - 1] : "");
        }
        if (params.containsKey("professionalLicenseApp")) {
            String licenses = params.get("professionalLicenseApp");
            resume.put("professionalLicenseDTOS", "0".equals(licenses) ? new JSONArray() : JSON.parseArray(licenses));
        }
        return null;
    }

    /** Issues a 6-digit code of the type: MOBILE_RESET_MOBILENO_SELF to the account's own number, MOBILE_RESET_MOBILENO to a new one. */
    private static void sendCode(StandInServer s, String type, String mobile) throws StandInServer.Failure {
        if (!mobile.matches("1[3-9]\\d{9}")) {
            throw new StandInServer.Failure("1", "手机号格式不正确");
        }
        boolean known = find(s.list("accounts"), a -> a.getString("mobile").equals(mobile)) != null;
        if ("MOBILE_RESET_MOBILENO_SELF".equals(type) && !known) {
            throw new StandInServer.Failure("1", "该手机号未注册");
        }
        if ("MOBILE_RESET_MOBILENO".equals(type) && known) {
            throw new StandInServer.Failure("1", "该手机号已注册");
        }
        JSONObject code = object("purpose", type);
        code.put("mobile", mobile);
        code.put("code", String.format("%06d", RANDOM.nextInt(1000000)));
        code.put("checked", false);
        s.list("smsCodes").removeIf(old -> type.equals(((JSONObject) old).getString("purpose")) && mobile.equals(((JSONObject) old).getString("mobile")));
        s.list("smsCodes").add(code);
        System.out.println("[stand-in] SMS to " + mobile + ": 验证码 " + code.getString("code") + " (" + type + ")");
    }

    /** The unchecked code of the type issued to the mobile, when the one given is right. */
    private static JSONObject code(StandInServer s, String type, String mobile, String given) throws StandInServer.Failure {
        JSONObject code = find(s.list("smsCodes"), c -> c.getString("purpose").equals(type) && c.getString("mobile").equals(mobile)
                && !c.getBooleanValue("checked"));
        if (code == null) {
            throw new StandInServer.Failure("1", "请先获取验证码");
        }
        if (!code.getString("code").equals(given)) {
            throw new StandInServer.Failure("1", "验证码错误");
        }
        return code;
    }

    /** A new application (id null), or a change to the nurse's own; either waits for the hospital's review again. */
    private static Object apply(StandInServer s, Map<String, String> params, String id) throws StandInServer.Failure {
        JSONObject account = account(s, "id", params.get("nurseId"));
        hospital(s, params.get("hospitalId"));
        JSONObject application;
        if (id == null) {
            if (find(applications(s, params.get("nurseId")), a -> a.getIntValue("status") == 0) != null) {
                throw new StandInServer.Failure("1", "您的申请正在审核中");
            }
            long next = 0;
            for (Object o : s.list("hospitalApplications")) {
                next = Math.max(next, ((JSONObject) o).getLongValue("id"));
            }
            application = object("id", next + 1);
            s.list("hospitalApplications").add(application);
        } else {
            application = find(applications(s, params.get("nurseId")), a -> a.getString("id").equals(id));
            if (application == null) {
                throw new StandInServer.Failure("1", "申请不存在");
            }
        }
        application.put("nurseId", account.getLongValue("id"));
        application.put("name", params.get("name"));
        application.put("hospitalId", Long.valueOf(params.get("hospitalId")));
        application.put("hospitalName", params.get("hospitalName"));
        for (String key : new String[]{"branchCourtsId", "deptId", "wardId", "professionalTitleId", "positionId"}) {
            application.put(key, Long.valueOf(params.getOrDefault(key, "0")));
        }
        application.put("level", params.get("level"));
        application.put("joinDate", params.get("joinDate"));
        application.put("status", 0);
        place(s, account, null);
        return null;
    }

    private static List<JSONObject> applications(StandInServer s, String nurseId) {
        List<JSONObject> found = new ArrayList<>();
        for (Object o : s.list("hospitalApplications")) {
            if (((JSONObject) o).getString("nurseId").equals(nurseId)) {
                found.add((JSONObject) o);
            }
        }
        return found;
    }

    private static JSONObject account(StandInServer s, String field, String value) throws StandInServer.Failure {
        loggedIn(field, value);
        JSONObject account = find(s.list("accounts"), a -> a.getString(field).equals(value));
        if (account == null) {
            throw new StandInServer.Failure("1", "该账号不存在");
        }
        return account;
    }

    static JSONObject hospital(StandInServer s, String id) throws StandInServer.Failure {
        JSONObject hospital = find(s.list("hospitals"), h -> h.getString("id").equals(id));
        if (hospital == null) {
            throw new StandInServer.Failure("1", "医院不存在");
        }
        return hospital;
    }

    /** The name of the organisation node of the hospital with the id (a branch, dept or ward), or "". */
    static String node(JSONObject hospital, String bizId) {
        List<Object> nodes = new ArrayList<>(hospital.getJSONArray("organization"));
        for (int i = 0; i < nodes.size(); i++) {
            JSONObject node = (JSONObject) nodes.get(i);
            if (node.getString("bizId").equals(bizId)) {
                return node.getString("bizName");
            }
            if (node.getJSONArray("children") != null) {
                nodes.addAll(node.getJSONArray("children"));
            }
        }
        return "";
    }

    /** The app sends the user id "0" when no one is logged in: such a request asks for a login. */
    private static void loggedIn(String field, String value) throws StandInServer.Failure {
        if ("id".equals(field) && (value == null || "0".equals(value))) {
            throw new StandInServer.Failure("IS_NOT_LOGIN", "请先登录");
        }
    }

    private static JSONObject wallet(StandInServer s, String accountId) throws StandInServer.Failure {
        loggedIn("id", accountId);
        JSONObject wallet = find(s.list("wallets"), w -> w.getString("accountId").equals(accountId));
        if (wallet == null) {
            throw new StandInServer.Failure("1", "账户不存在");
        }
        return wallet;
    }

    private static JSONObject dictionary(StandInServer s, String key) throws StandInServer.Failure {
        JSONObject dictionary = find(s.list("dataDictionaries"), d -> d.getString("key").equals(key));
        if (dictionary == null) {
            throw new StandInServer.Failure("1", "字典不存在");
        }
        return dictionary;
    }

    private static boolean signedToday(StandInServer s, String nurseId) {
        return find(s.list("signIns"), i -> i.getString("nurseId").equals(nurseId) && i.getString("date").equals(today())) != null;
    }

    private static JSONObject ref(long id, String name) {
        JSONObject ref = object("id", id);
        ref.put("name", name);
        return ref;
    }

    private static JSONObject object(String key, Object value) {
        JSONObject object = new JSONObject(true);
        object.put(key, value);
        return object;
    }

    private static int count(List<Object> list, Predicate<JSONObject> condition) {
        int count = 0;
        for (Object item : list) {
            if (condition.test((JSONObject) item)) {
                count++;
            }
        }
        return count;
    }

    private static JSONObject find(List<?> list, Predicate<JSONObject> condition) {
        for (Object item : list) {
            if (condition.test((JSONObject) item)) {
                return (JSONObject) item;
            }
        }
        return null;
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    private static long millis(String date) {
        try {
            return date == null ? 0 : new SimpleDateFormat("yyyy-MM-dd").parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String md5(String text) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
