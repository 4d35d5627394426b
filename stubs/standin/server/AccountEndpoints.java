/*
 * Part of the stand-in for the app's servers (see StandInServer): accounts — password login, registration
 * and the forgotten password by SMS code, the WeChat binding check, and the registration agreement. A login
 * hands out its tokens in the reply's headers (token, pri-token, pri-uuid; kept in "loginTokens"). Accounts
 * keep their password as the app sends it (MD5 hex). No SMS goes out: the codes issued are printed to stdout
 * and kept in the data ("smsCodes").
 */
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;

final class AccountEndpoints {

    /** What the app sends as the password of a WeChat sign-in: MD5 of "". */
    private static final String EMPTY_PASSWORD = "d41d8cd98f00b204e9800998ecf8427e";
    private static final SecureRandom RANDOM = new SecureRandom();

    private AccountEndpoints() {
    }

    static void register(StandInServer server) {
        server.on("/nursing-branch-web/auth/user/mobilelogin", AccountEndpoints::login);
        // registration: code, check, account
        server.on("/nursing-branch-web/app-api/auth/mobile/code", (params, s) -> sendCode(s, "register", params.get("mobile")));
        server.on("/nursing-branch-web/app-api/auth/mobile/checkcode", (params, s) -> checkCode(s, "register", params));
        server.on("/nursing-branch-web/app-api/auth/mobile/register", AccountEndpoints::createAccount);
        // forgotten password: code, check, new password
        server.on("/nursing-branch-web/app-api/findpwd/mobile/code", (params, s) -> sendCode(s, "findpwd", params.get("mobile")));
        server.on("/nursing-branch-web/app-api/findpwd/mobile/checkcode", (params, s) -> checkCode(s, "findpwd", params));
        server.on("/nursing-branch-web/app-api/findpwd/mobile/reset", AccountEndpoints::resetPassword);
        server.on("/userCentral-web/user/openRegister/isBindOtherPart", AccountEndpoints::boundAccount);
        server.on("/care-nurse/hospitalNote/getInfo", AccountEndpoints::hospitalNote);
    }

    /** The account of the mobile number, or null. */
    private static JSONObject account(StandInServer s, String mobile) {
        for (Object account : s.list("accounts")) {
            if (((JSONObject) account).getString("mobile").equals(mobile)) {
                return (JSONObject) account;
            }
        }
        return null;
    }

    /** The user as the app keeps it: the account without its password and bindings. */
    private static JSONObject user(JSONObject account) {
        JSONObject user = (JSONObject) account.clone();
        user.remove("password");
        user.remove("wechatOpenId");
        return user;
    }

    private static Object login(Map<String, String> params, StandInServer s) throws StandInServer.Failure {
        JSONObject account = account(s, params.get("username"));
        if (account == null) {
            throw new StandInServer.Failure("1", "该账号不存在");
        }
        // a WeChat sign-in sends no password, but the open id that the account is bound to
        boolean weChat = EMPTY_PASSWORD.equals(params.get("password")) && account.getString("wechatOpenId") != null
                && account.getString("wechatOpenId").equals(params.get("openId"));
        if (!weChat && !account.getString("password").equals(params.get("password"))) {
            throw new StandInServer.Failure("1", "账号或密码错误");
        }
        // the tokens of this login, in the reply's headers as the app reads them; kept in "loginTokens"
        JSONObject tokens = new JSONObject(true);
        tokens.put("userId", account.get("id"));
        tokens.put("token", UUID.randomUUID().toString());
        tokens.put("pri-token", UUID.randomUUID().toString());
        tokens.put("pri-uuid", UUID.randomUUID().toString());
        s.list("loginTokens").add(tokens);
        s.replyHeader("app-api-version", "1");
        for (String name : new String[]{"token", "pri-token", "pri-uuid"}) {
            s.replyHeader(name, tokens.getString(name));
        }
        return user(account);
    }

    /** Issues a 6-digit code for the purpose ("register" needs a new number, "findpwd" a known one). */
    private static Object sendCode(StandInServer s, String purpose, String mobile) throws StandInServer.Failure {
        if (mobile == null || !mobile.matches("1[3-9]\\d{9}")) {
            throw new StandInServer.Failure("1", "手机号格式不正确");
        }
        if ("register".equals(purpose) && account(s, mobile) != null) {
            throw new StandInServer.Failure("1", "该手机号已注册");
        }
        if ("findpwd".equals(purpose) && account(s, mobile) == null) {
            throw new StandInServer.Failure("1", "该手机号未注册");
        }
        JSONObject code = new JSONObject(true);
        code.put("purpose", purpose);
        code.put("mobile", mobile);
        code.put("code", String.format("%06d", RANDOM.nextInt(1000000)));
        code.put("checked", false);
        s.list("smsCodes").removeIf(old -> purpose.equals(((JSONObject) old).getString("purpose"))
                && mobile.equals(((JSONObject) old).getString("mobile")));
        s.list("smsCodes").add(code);
        System.out.println("[stand-in] SMS to " + mobile + ": 验证码 " + code.getString("code") + " (" + purpose + ")");
        return ticket(code);
    }

    /** Gives the code record a new token and uqid, which the next step must send back. */
    private static JSONObject ticket(JSONObject code) {
        code.put("token", UUID.randomUUID().toString());
        code.put("uqid", UUID.randomUUID().toString());
        JSONObject ticket = new JSONObject(true);
        ticket.put("token", code.getString("token"));
        ticket.put("uqid", code.getString("uqid"));
        return ticket;
    }

    /** The code record that the request's mobile, token and uqid name, in the given state. */
    private static JSONObject issued(StandInServer s, String purpose, String mobile, Map<String, String> params, boolean checked) {
        for (Object item : s.list("smsCodes")) {
            JSONObject code = (JSONObject) item;
            if (purpose.equals(code.getString("purpose")) && code.getString("mobile").equals(mobile)
                    && code.getString("token").equals(params.get("token")) && code.getString("uqid").equals(params.get("uqid"))
                    && code.getBooleanValue("checked") == checked) {
                return code;
            }
        }
        return null;
    }

    private static Object checkCode(StandInServer s, String purpose, Map<String, String> params) throws StandInServer.Failure {
        JSONObject code = issued(s, purpose, params.get("mobile"), params, false);
        if (code == null) {
            throw new StandInServer.Failure("1", "请先获取验证码");
        }
        if (!code.getString("code").equals(params.get("code"))) {
            throw new StandInServer.Failure("1", "验证码错误");
        }
        code.put("checked", true);
        return ticket(code);
    }

    /** The checked code of the request, used up; a failure when there is none. */
    private static void useCheckedCode(StandInServer s, String purpose, String mobile, Map<String, String> params) throws StandInServer.Failure {
        JSONObject code = issued(s, purpose, mobile, params, true);
        if (code == null) {
            throw new StandInServer.Failure("1", "验证码已失效，请重新获取");
        }
        s.list("smsCodes").remove(code);
    }

    private static Object createAccount(Map<String, String> params, StandInServer s) throws StandInServer.Failure {
        String mobile = params.get("username");
        useCheckedCode(s, "register", mobile, params);
        if (account(s, mobile) != null) {
            throw new StandInServer.Failure("1", "该手机号已注册");
        }
        long id = 0;
        for (Object account : s.list("accounts")) {
            id = Math.max(id, ((JSONObject) account).getLongValue("id"));
        }
        JSONObject account = new JSONObject(true);
        account.put("id", id + 1);
        account.put("mobile", mobile);
        account.put("password", params.get("password"));
        account.put("name", params.get("name"));
        account.put("province", params.get("province"));
        account.put("workplaceName", "");
        account.put("photo", "");
        s.list("accounts").add(account);
        return user(account);
    }

    private static Object resetPassword(Map<String, String> params, StandInServer s) throws StandInServer.Failure {
        useCheckedCode(s, "findpwd", params.get("mobile"), params);
        account(s, params.get("mobile")).put("password", params.get("password"));
        return null;
    }

    /**
     * Whether a third-party identity (type 1 = WeChat) is bound to an account: none gives an empty answer; a
     * bound one gives its mobile and lets that account's next login come without a password.
     */
    private static Object boundAccount(Map<String, String> params, StandInServer s) throws StandInServer.Failure {
        if (!"1".equals(params.get("type"))) {
            throw new StandInServer.Failure("1", "不支持的登录方式");
        }
        for (Object item : s.list("accounts")) {
            JSONObject account = (JSONObject) item;
            if (params.get("openId") != null && params.get("openId").equals(account.getString("wechatOpenId"))) {
                JSONObject bound = new JSONObject(true);
                bound.put("mobile", account.getString("mobile"));
                return new StandInServer.Reply("5", bound);
            }
        }
        return null;
    }

    /** A hospital's note of the type (hospitalId 0: the platform's own, such as the registration agreement). */
    private static Object hospitalNote(Map<String, String> params, StandInServer s) throws StandInServer.Failure {
        for (Object item : s.list("hospitalNotes")) {
            JSONObject note = (JSONObject) item;
            if (note.getString("hospitalId").equals(params.get("hospitalId")) && note.getString("type").equals(params.get("type"))) {
                return note;
            }
        }
        throw new StandInServer.Failure("404", "内容不存在");
    }
}
