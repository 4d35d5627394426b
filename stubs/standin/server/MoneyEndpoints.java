/*
 * Part of the stand-in for the app's servers (see StandInServer): the nurse's money — her balance's details and
 * withdrawing it to a bound Alipay account (bound after an SMS code), her points by month and the point tasks, the
 * flowers patients sent her (and the flower messages), her CME credits by year, her orders with their payment by
 * balance, by points or handed to Alipay / WeChat (which pay nothing here), and her gold coins (recharged through
 * Alipay / WeChat, spent on a course).
 *
 * Data: "wallets" (see PersonalEndpoints: balanceFee in fen, pointCount, goldCount, flowerCount), "fundDetails"
 * (accountId, bopType 1 frozen / 2 income / 3 expense, optType, orderTitle, value in fen, createTime), "alipayAccounts"
 * (userId, alipayMobile, alipayName), "pointDetails" (accountId, point, pointType 1 income / 2 expense, comment,
 * createTime), "pointTasks" (type 1 novice / 2 daily, code, name, desc, point, doneBy: user ids), "flowers" (nurseId,
 * count, mode 1 system / 2 patient, patientName, sendWord, createTime), "creditRecords" (nurseId, createTime,
 * sourceName, level, credit, period), "orders" (see CourseShopEndpoints: status 1 waiting for payment, 2 payment
 * being confirmed, 3 paid, 4 cancelled; finalPrice in fen, pointPrice as "990积分"), "recharges" and "guidanceTrades".
 * No SMS goes out: the codes are printed to stdout and kept in "smsCodes".
 */
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;

final class MoneyEndpoints {

    private static final String TRADE = "/trade-center-web/tradecenter/app/";
    private static final String ALIPAY = "/userCentral-web/user/alipayRest/";
    private static final String CARE = "/care-nurse/";
    private static final String CREDIT = "/nurse-train-web/nursetrain/app/creditPeriod/read/v2.9.3/";
    private static final SecureRandom RANDOM = new SecureRandom();

    private MoneyEndpoints() {
    }

    static void register(StandInServer server) {
        // the balance's details, newest first, and withdrawing to the bound Alipay account (the amount is frozen)
        server.on(TRADE + "funds/detail/list", (p, s) -> CourseShopEndpoints.page(newestFirst(mine(s, "fundDetails", "accountId", p.get("accountId"))), p));
        server.on(TRADE + "funds/withdraw", (p, s) -> {
            JSONObject wallet = wallet(s, p.get("accountId"));
            if (find(s.list("alipayAccounts"), a -> a.getString("userId").equals(p.get("accountId"))) == null) {
                throw new StandInServer.Failure("1", "请先绑定支付宝");
            }
            long fee = Long.parseLong(p.get("fee"));
            if (fee <= 0 || fee > wallet.getLongValue("balanceFee")) {
                throw new StandInServer.Failure("1", "提现金额不能大于可提现余额");
            }
            spend(s, wallet, fee, 1, "提现到支付宝");
            return null;
        });
        server.on(ALIPAY + "judgeBindAlipay", (p, s) -> {
            JSONObject bound = find(s.list("alipayAccounts"), a -> a.getString("userId").equals(p.get("useId")));
            if (bound == null) {
                throw new StandInServer.Failure("1", "未绑定支付宝");
            }
            return bound;
        });
        server.on(ALIPAY + "createAlipayVerify", (p, s) -> {
            JSONObject account = find(s.list("accounts"), a -> a.getString("id").equals(p.get("useId")));
            if (account == null) {
                throw new StandInServer.Failure("1", "该账号不存在");
            }
            JSONObject code = new JSONObject(true);
            code.put("purpose", "ALIPAY_BIND");
            code.put("mobile", account.getString("mobile"));
            code.put("code", String.format("%06d", RANDOM.nextInt(1000000)));
            s.list("smsCodes").removeIf(o -> "ALIPAY_BIND".equals(((JSONObject) o).getString("purpose")) && code.getString("mobile").equals(((JSONObject) o).getString("mobile")));
            s.list("smsCodes").add(code);
            System.out.println("[stand-in] SMS to " + code.getString("mobile") + ": 验证码 " + code.getString("code") + " (ALIPAY_BIND)");
            return null;
        });
        server.on(ALIPAY + "bindAlipay", (p, s) -> {
            JSONObject data = JSON.parseObject(p.get("data"));
            JSONObject account = find(s.list("accounts"), a -> a.getString("id").equals(data.getString("userId")));
            JSONObject code = account == null ? null : find(s.list("smsCodes"), c -> "ALIPAY_BIND".equals(c.getString("purpose"))
                    && c.getString("mobile").equals(account.getString("mobile")));
            if (code == null || !code.getString("code").equals(data.getString("verify"))) {
                throw new StandInServer.Failure("1", "验证码错误");
            }
            s.list("smsCodes").remove(code);
            s.list("alipayAccounts").removeIf(o -> ((JSONObject) o).getString("userId").equals(data.getString("userId")));
            JSONObject bound = new JSONObject(true);
            bound.put("userId", data.getLongValue("userId"));
            bound.put("alipayMobile", data.getString("alipayMobile"));
            bound.put("alipayName", data.getString("alipayName"));
            s.list("alipayAccounts").add(bound);
            return null;
        });

        // points: a month's totals (with the points held now) and its details by day, newest first; the tasks
        server.on(CARE + "account/point/result/byMonth", (p, s) -> {
            long income = 0, cost = 0;
            for (Object o : month(s, p)) {
                if (((JSONObject) o).getIntValue("pointType") == 1) income += ((JSONObject) o).getLongValue("point");
                else cost += ((JSONObject) o).getLongValue("point");
            }
            JSONObject totals = new JSONObject(true);
            totals.put("incomePoint", String.valueOf(income));
            totals.put("costPoint", String.valueOf(cost));
            totals.put("totalPoint", wallet(s, p.get("accountId")).getString("pointCount"));
            return totals;
        });
        server.on(CARE + "account/point/detail/byMonth", (p, s) -> {
            Map<String, JSONArray> days = new TreeMap<>(Comparator.reverseOrder());
            for (Object o : month(s, p)) {
                JSONObject item = (JSONObject) ((JSONObject) o).clone();
                item.put("dayTime", item.getString("createTime").substring(0, 10));
                days.computeIfAbsent(item.getString("dayTime"), d -> new JSONArray()).add(item);
            }
            JSONArray result = new JSONArray();
            days.forEach((day, details) -> {
                JSONObject one = new JSONObject(true);
                one.put("dayTime", day);
                one.put("accountPointDetailList", details);
                result.add(one);
            });
            return result;
        });
        server.on(CARE + "account/point/v2.8.1/taskList", (p, s) -> {
            JSONObject lists = new JSONObject(true);
            lists.put("noviceTaskList", new JSONArray());
            lists.put("generalTaskList", new JSONArray());
            for (Object o : s.list("pointTasks")) {
                JSONObject task = (JSONObject) ((JSONObject) o).clone();
                task.put("status", task.getJSONArray("doneBy").stream().anyMatch(id -> String.valueOf(id).equals(p.get("nurseId"))) ? 1 : 0);
                task.remove("doneBy");
                lists.getJSONArray(task.getIntValue("type") == 1 ? "noviceTaskList" : "generalTaskList").add(task);
            }
            return lists;
        });

        // flowers: the total and each gift, newest first; the flower messages are care messages of flag 2
        server.on(CARE + "account/flower/flowerDetail", (p, s) -> {
            JSONArray list = new JSONArray();
            long total = 0;
            for (Object o : newestFirst(mine(s, "flowers", "nurseId", p.get("nurseId")))) {
                JSONObject flower = (JSONObject) ((JSONObject) o).clone();
                flower.put("createTimeStr", flower.remove("createTime"));
                total += flower.getLongValue("count");
                list.add(flower);
            }
            JSONObject bloom = new JSONObject(true);
            bloom.put("total", String.valueOf(total));
            bloom.put("list", list);
            return bloom;
        });
        server.on(CARE + "businessRecevicePushMessage/pageByNurseId", (p, s) -> {
            JSONArray found = new JSONArray();
            for (Object o : newestFirst(mine(s, "careMessages", "msgTo", p.get("nurseId")))) {
                if (((JSONObject) o).getString("systemMsgFlag").equals(p.get("systemMsgFlag"))) found.add(o);
            }
            return CourseShopEndpoints.page(found, p);
        });
        server.on(CARE + "businessRecevicePushMessage/makeAllMessageReadByAccountId", (p, s) -> {
            for (Object o : mine(s, "careMessages", "msgTo", p.get("accountId"))) {
                if (((JSONObject) o).getString("systemMsgFlag").equals(p.get("systemMsgFlag"))) ((JSONObject) o).put("readStatus", 1);
            }
            return null;
        });

        // CME credits of a year: the sums of credits and hours, and the records, newest first
        server.on(CREDIT + "searchForStudentCreditPeriodCount", (p, s) -> {
            BigDecimal credits = BigDecimal.ZERO, periods = BigDecimal.ZERO;
            for (Object o : year(s, p)) {
                credits = credits.add(new BigDecimal(((JSONObject) o).getString("credit")));
                periods = periods.add(new BigDecimal(((JSONObject) o).getString("period")));
            }
            JSONObject count = new JSONObject(true);
            count.put("creditCount", credits.stripTrailingZeros().toPlainString());
            count.put("periodCount", periods.stripTrailingZeros().toPlainString());
            return count;
        });
        server.on(CREDIT + "searchForStudentCreditDetail", (p, s) -> CourseShopEndpoints.page(newestFirst(year(s, p)), p));

        // orders, newest first; one order; its payment state ("1" paid, "2" not paid); cancelling an unpaid one
        server.on(TRADE + "orders/list", (p, s) -> {
            JSONArray found = new JSONArray();
            for (Object o : newestFirst(mine(s, "orders", "customerId", p.get("customerId")))) {
                if (((JSONObject) o).getString("tradeType").equals(p.get("tradeType"))) found.add(o);
            }
            return CourseShopEndpoints.page(found, p);
        });
        server.on(TRADE + "orders/getById", (p, s) -> {
            JSONObject order = order(s, p.get("ordersId"));
            if (!order.getString("customerId").equals(p.get("customerId"))) {
                throw new StandInServer.Failure("1", "订单不存在");
            }
            return order;
        });
        server.on(TRADE + "payment/getStatus", (p, s) -> {
            JSONObject state = new JSONObject(true);
            state.put("code", order(s, p.get("orderId")).getIntValue("status") == 3 ? "1" : "2");
            return state;
        });
        server.on(TRADE + "courseTrade/cancelOrder", (p, s) -> {
            JSONObject order = order(s, p.get("orderId"));
            if (!order.getString("customerId").equals(p.get("accountId")) || order.getIntValue("status") > 2) {
                throw new StandInServer.Failure("1", "该订单不能取消");
            }
            order.put("status", 4);
            return null;
        });

        // paying: by balance, by points (the order's points price), or handed to Alipay (1003) / WeChat (3003)
        server.on(TRADE + "payment/byBalance", (p, s) -> {
            JSONObject order = unpaid(s, p.get("orderId"));
            JSONObject wallet = wallet(s, order.getString("customerId"));
            if (wallet.getLongValue("balanceFee") < order.getLongValue("finalPrice")) {
                throw new StandInServer.Failure("1", "余额不足");
            }
            spend(s, wallet, order.getLongValue("finalPrice"), 3, "购买课程：" + order.getString("title"));
            return paid(order, 1);
        });
        server.on(TRADE + "payment/byAccountPoint", (p, s) -> {
            JSONObject order = unpaid(s, p.get("orderId"));
            JSONObject wallet = wallet(s, order.getString("customerId"));
            String digits = order.getString("pointPrice") == null ? "" : order.getString("pointPrice").replaceAll("\\D", "");
            long points = digits.isEmpty() ? 0 : Long.parseLong(digits);
            if (points <= 0) {
                throw new StandInServer.Failure("1", "该订单不能用积分支付");
            }
            if (wallet.getLongValue("pointCount") < points) {
                throw new StandInServer.Failure("1", "积分不足");
            }
            wallet.put("pointCount", String.valueOf(wallet.getLongValue("pointCount") - points));
            JSONObject detail = new JSONObject(true);
            detail.put("accountId", wallet.getLongValue("accountId"));
            detail.put("point", points);
            detail.put("pointType", 2);
            detail.put("comment", "购买课程：" + order.getString("title"));
            detail.put("createTime", now());
            s.list("pointDetails").add(detail);
            return paid(order, 2);
        });
        server.on(TRADE + "payment/byOtherPart", (p, s) -> {
            JSONObject order = unpaid(s, p.get("orderId"));
            order.put("paymentType", Integer.valueOf(p.get("rechargeType")));
            return tradeToken(p.get("rechargeType").startsWith("3"), "T" + order.getString("id"), order.getLongValue("finalPrice"));
        });

        // gold coins: the count, recharging through Alipay / WeChat (kept waiting for their payment), buying a course
        server.on(CARE + "account/gold/count", (p, s) -> wallet(s, p.get("accountId")).getString("goldCount"));
        StandInServer.Endpoint recharge = (p, s) -> {
            wallet(s, p.get("accountId"));
            boolean weChat = s.path().endsWith("rechargeWeChatAdd");
            JSONObject record = new JSONObject(true);
            record.put("id", CourseShopEndpoints.nextId(s.list("recharges"), "id"));
            record.put("accountId", Long.valueOf(p.get("accountId")));
            record.put("money", Long.valueOf(p.get("money")));
            record.put("channel", weChat ? "WECHAT" : "ALIPAY");
            record.put("status", 0);
            record.put("createTime", now());
            s.list("recharges").add(record);
            return tradeToken(weChat, "R" + record.get("id"), record.getLongValue("money") * 100);
        };
        server.on(CARE + "recharge/rechargeWeChatAdd", recharge);
        server.on(CARE + "recharge/rechargeAlipayAdd", recharge);
        server.on(CARE + "guidance/trade/add", (p, s) -> {
            JSONObject wallet = wallet(s, p.get("buyerId"));
            long price = Long.parseLong(p.get("price"));
            if (wallet.getLongValue("goldCount") < price) {
                throw new StandInServer.Failure("1", "天使钻余额不足");
            }
            wallet.put("goldCount", String.valueOf(wallet.getLongValue("goldCount") - price));
            JSONObject trade = new JSONObject(true);
            trade.put("buyerId", Long.valueOf(p.get("buyerId")));
            trade.put("classVersionId", Long.valueOf(p.get("classVersonId")));
            trade.put("price", price);
            trade.put("createTime", now());
            s.list("guidanceTrades").add(trade);
            return "000";
        });
    }

    /** What the app hands to WeChat (its pay request's fields) or to Alipay (the order text and its sign), as a JSON text. */
    private static JSONObject tradeToken(boolean weChat, String tradeNum, long fen) {
        JSONObject token = new JSONObject(true);
        if (weChat) {
            token.put("appid", "wx-standin");
            token.put("partnerid", "standin");
            token.put("prepayid", "wx" + tradeNum);
            token.put("noncestr", Long.toHexString(RANDOM.nextLong()));
            token.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            // The sign is random hex. WeChat Pay computes the sign over the request's fields with
            // the merchant's key, so a WeChat client would not accept this request as a real
            // payment.
            token.put("sign", Long.toHexString(RANDOM.nextLong()));
        } else {
            token.put("order_info", "out_trade_no=\"" + tradeNum + "\"&total_fee=\"" + BigDecimal.valueOf(fen, 2) + "\"");
            // The Alipay sign is random hex. A real Alipay order string is signed by the merchant
            // over its content, so the Alipay client would not accept this as a real payment.
            token.put("third_pary_sign", Long.toHexString(RANDOM.nextLong()));
        }
        JSONObject reply = new JSONObject(true);
        reply.put("tradeToken", token.toJSONString());
        return reply;
    }

    /** Takes the fen from the balance, with a detail of the kind (1 frozen for a withdrawal, 3 an expense). */
    private static void spend(StandInServer s, JSONObject wallet, long fen, int bopType, String title) {
        wallet.put("balanceFee", wallet.getLongValue("balanceFee") - fen);
        JSONObject detail = new JSONObject(true);
        detail.put("accountId", wallet.getLongValue("accountId"));
        detail.put("bopType", bopType);
        detail.put("optType", 1);
        detail.put("orderTitle", title);
        detail.put("value", fen);
        detail.put("createTime", now());
        s.list("fundDetails").add(detail);
    }

    private static Object paid(JSONObject order, int paymentType) {
        order.put("status", 3);
        order.put("paymentType", paymentType);
        return null;
    }

    private static JSONObject order(StandInServer s, String id) throws StandInServer.Failure {
        return MessageEndpoints.required(s.list("orders"), "id", id, "订单不存在");
    }

    /** The order when it waits for payment (status 1, or 2 while a payment is being confirmed). */
    private static JSONObject unpaid(StandInServer s, String id) throws StandInServer.Failure {
        JSONObject order = order(s, id);
        if (order.getIntValue("status") == 3) {
            throw new StandInServer.Failure("1", "该订单已支付");
        }
        if (order.getIntValue("status") != 1 && order.getIntValue("status") != 2) {
            throw new StandInServer.Failure("1", "该订单已取消");
        }
        return order;
    }

    private static JSONObject wallet(StandInServer s, String accountId) throws StandInServer.Failure {
        return MessageEndpoints.required(s.list("wallets"), "accountId", accountId, "账户不存在");
    }

    /** The account's point details of the month asked for (year, month 1-12). */
    private static JSONArray month(StandInServer s, Map<String, String> p) {
        String month = String.format("%s-%02d", p.get("year"), Integer.parseInt(p.get("month")));
        JSONArray found = new JSONArray();
        for (Object o : newestFirst(mine(s, "pointDetails", "accountId", p.get("accountId")))) {
            if (((JSONObject) o).getString("createTime").startsWith(month)) found.add(o);
        }
        return found;
    }

    /** The nurse's credit records of the year asked for. */
    private static JSONArray year(StandInServer s, Map<String, String> p) {
        JSONArray found = new JSONArray();
        for (Object o : mine(s, "creditRecords", "nurseId", p.get("nurseId"))) {
            if (((JSONObject) o).getString("createTime").startsWith(p.get("year") + "-")) found.add(o);
        }
        return found;
    }

    /** The items of the list whose field holds the id. */
    private static JSONArray mine(StandInServer s, String list, String field, String id) {
        JSONArray found = new JSONArray();
        for (Object o : s.list(list)) {
            if (String.valueOf(((JSONObject) o).get(field)).equals(id)) found.add(o);
        }
        return found;
    }

    /** The list sorted by createTime ("yyyy-MM-dd HH:mm:ss"), newest first. */
    private static JSONArray newestFirst(JSONArray list) {
        list.sort(Comparator.comparing((Object o) -> ((JSONObject) o).getString("createTime")).reversed());
        return list;
    }

    private static JSONObject find(JSONArray list, Predicate<JSONObject> condition) {
        for (Object item : list) {
            if (condition.test((JSONObject) item)) return (JSONObject) item;
        }
        return null;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
