// Stand-in for the API server's welfare, VIP and pay endpoints (the /v1/welfare calls of com/hk/dordarex/api/WallpaperApiService.kt): tasks, points, daily sign-in, VIP by points, WeChat pay orders that stay unpaid.
package apiserver;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Pay is a plain stand-in: an order is made and stays unpaid; only a test's own call
 * (ApiServer.markPaid) pays it. Answers have the shapes of the Welfare* and WechatPay* response
 * classes.
 */
final class WelfareRoutes {

    /** Products bought with points, and with cash (WelfareProductResp.productType). */
    static final int PRODUCT_POINTS = 1;
    static final int PRODUCT_CASH = 2;
    /** Points-log kinds (ScoreLogLoader): sign-in and VIP redeem. */
    static final int BIZ_SIGN_IN = 1;
    static final int BIZ_REDEEM_VIP = 7;
    static final int BIZ_ADMIN_GIFT = 8;
    /** The WeChat app id of the pay stand-in. */
    static final String WECHAT_APP_ID = "wx0000000000000000";

    private WelfareRoutes() {
    }

    static void register(Map<String, ApiServer.Handler> routes) {
        routes.put("/v1/welfare/popup", WelfareRoutes::popup);
        routes.put("/v1/welfare/task/list", WelfareRoutes::taskList);
        routes.put("/v1/welfare/task/finish", WelfareRoutes::taskFinish);
        routes.put("/v1/welfare/vip/info", WelfareRoutes::vipInfo);
        routes.put("/v1/welfare/vip/redeem", WelfareRoutes::vipRedeem);
        routes.put("/v1/welfare/points/log", WelfareRoutes::pointsLog);
        routes.put("/v1/welfare/product/list", WelfareRoutes::productList);
        routes.put("/v1/welfare/pay/wechat/create", WelfareRoutes::payCreate);
        routes.put("/v1/welfare/pay/wechat/result", WelfareRoutes::payResult);
        routes.put("/v1/welfare/sign", WelfareRoutes::sign);
        routes.put("/v1/welfare/sign/list", WelfareRoutes::signList);
    }

    /** WelfareTaskResp. */
    static Map<String, Object> task(Store s, Store.User u, Data.Task t) {
        return J.obj(
                "taskType", t.taskType,
                "name", t.name,
                "description", t.description,
                "rewardPoints", t.rewardPoints,
                "completed", s.completed(u, t),
                "buttonText", t.buttonText,
                "needClientReport", t.needClientReport,
                "uri", t.uri);
    }

    /** The gift popup shows once per user and gives its VIP days then. */
    static Object popup(Req r) {
        Store s = r.store;
        Store.User u = r.user();
        Data.Popup p = s.data.popup;
        if (p == null || u.popupShown) return J.obj("popup", false);
        u.popupShown = true;
        if (p.vipDays > 0) s.addVipDays(u, p.vipDays);
        return J.obj("popup", true, "giftType", p.giftType, "giftName", p.giftName);
    }

    static Object taskList(Req r) {
        Store s = r.store;
        Store.User u = r.user();
        return J.obj("list", J.list(s.data.tasks, t -> task(s, u, t)));
    }

    /** A task the app reports done (needClientReport 1), once per day up to its limit. */
    static Object taskFinish(Req r) {
        Store s = r.store;
        Store.User u = r.user();
        Data.Task t = s.task(r.requireInt("taskType"));
        if (t.needClientReport != 1) throw new ApiError(ApiError.NOT_ALLOWED, "task is completed by its action: " + t.taskType);
        if (s.completed(u, t)) throw new ApiError(ApiError.NOT_ALLOWED, "task already completed: " + t.taskType);
        int added = s.complete(u, t);
        int today = s.doneToday(u, t);
        Map<String, Object> out = J.obj("addPoints", added, "points", u.points, "todayCount", today,
                "remainCount", t.once ? 0 : Math.max(0, Math.max(1, t.dailyLimit) - today), "completed", s.completed(u, t));
        ApiServer.putTask(out, t);
        return out;
    }

    static String expireTime(Store s, Store.User u) {
        return u.vipUntil == 0 ? "" : s.time(u.vipUntil);
    }

    static Object vipInfo(Req r) {
        Store s = r.store;
        Store.User u = r.user();
        boolean vip = s.isVip(u);
        String day = u.vipUntil == 0 ? "" : Instant.ofEpochMilli(u.vipUntil).atZone(ZoneId.systemDefault()).toLocalDate().format(Store.DAY);
        return J.obj("isVip", vip, "expireTime", expireTime(s, u), "expireText", vip ? "VIP until " + day : "",
                "buttonText", vip ? "Renew" : "Join VIP", "points", u.points);
    }

    /** VIP bought with points. */
    static Object vipRedeem(Req r) {
        Store s = r.store;
        Store.User u = r.user();
        Data.Product p = s.product(r.requireInt("productId"));
        if (p.productType != PRODUCT_POINTS || p.pointsPrice == null) throw new ApiError(ApiError.NOT_ALLOWED, "not a points product: " + p.id);
        if (p.stock <= 0) throw new ApiError(ApiError.NOT_ALLOWED, "sold out: " + p.id);
        if (u.points < p.pointsPrice) throw new ApiError(ApiError.NOT_ALLOWED, "not enough points");
        s.addPoints(u, -p.pointsPrice, BIZ_REDEEM_VIP, null);
        p.stock--;
        s.addVipDays(u, p.vipDays);
        Store.Order o = s.newOrder(u, p);
        o.paid = true;
        return J.obj("orderNo", o.orderNo, "vipDays", p.vipDays, "points", u.points, "expireTime", expireTime(s, u));
    }

    static Object pointsLog(Req r) {
        Store s = r.store;
        Store.User u = r.user();
        List<Store.PointsEntry> newest = new ArrayList<>(u.pointsLog);
        Collections.reverse(newest);
        return J.obj("points", u.points, "hasMore", r.hasMore(newest.size()),
                "list", J.list(r.page(newest), e -> J.obj(
                        "id", e.id, "changeType", e.changeType, "bizType", e.bizType, "amount", e.amount,
                        "balanceAfter", e.balanceAfter, "remark", e.remark, "operatorId", u.userId,
                        "createtime", s.time(e.createdAt))));
    }

    /** productType 1 or 2 lists those; 0 or none lists all. */
    static Object productList(Req r) {
        int type = r.intOr("productType", 0);
        List<Data.Product> list = new ArrayList<>();
        for (Data.Product p : r.store.data.products) if (type == 0 || p.productType == type) list.add(p);
        return J.obj("list", J.list(list, p -> J.obj(
                "id", p.id, "productCode", p.productCode, "name", p.name, "subtitle", p.subtitle,
                "productType", p.productType, "vipDays", p.vipDays, "pointsPrice", p.pointsPrice,
                "cashPrice", p.cashPrice, "stock", p.stock, "stockText", p.stock + " left",
                "description", p.description)));
    }

    /** A WeChat pay order for a cash product; it stays unpaid. */
    static Object payCreate(Req r) {
        Store s = r.store;
        Store.User u = r.user();
        Data.Product p = s.product(r.requireInt("productId"));
        if (p.productType != PRODUCT_CASH || p.cashPrice == null) throw new ApiError(ApiError.NOT_ALLOWED, "not a cash product: " + p.id);
        if (p.stock <= 0) throw new ApiError(ApiError.NOT_ALLOWED, "sold out: " + p.id);
        Store.Order o = s.newOrder(u, p);
        TreeMap<String, String> params = new TreeMap<>();
        params.put("appid", WECHAT_APP_ID);
        params.put("partnerid", "1900000000");
        params.put("prepayid", o.prepayId);
        params.put("package", "Sign=WXPay");
        params.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
        params.put("timestamp", String.valueOf(o.createdAt / 1000));
        StringBuilder signed = new StringBuilder();
        params.forEach((k, v) -> signed.append(k).append('=').append(v).append('&'));
        String sign = Images.md5(signed.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8)).toUpperCase();
        return J.obj("status", 0, "orderNo", o.orderNo, "prepayId", o.prepayId, "cashPrice", p.cashPrice,
                "payParams", J.obj("appId", WECHAT_APP_ID, "partnerId", params.get("partnerid"), "prepayId", o.prepayId,
                        "packageValue", params.get("package"), "nonceStr", params.get("noncestr"),
                        "timeStamp", params.get("timestamp"), "sign", sign));
    }

    static Object payResult(Req r) {
        Store s = r.store;
        Store.User u = r.user();
        String orderNo = r.requireStr("orderNo");
        Store.Order o = s.orders.get(orderNo.trim());
        if (o == null || o.userId != u.userId) throw new ApiError(ApiError.UNKNOWN_ID, "order not found: " + orderNo);
        Data.Product p = s.product(o.productId);
        return J.obj("status", 0, "orderNo", o.orderNo, "orderStatus", o.paid ? 1 : 0,
                "tradeState", o.paid ? "SUCCESS" : "NOTPAY", "isVip", s.isVip(u), "vipDays", p.vipDays,
                "expireTime", expireTime(s, u));
    }

    /** The streak that still counts today: broken when the last sign-in is older than yesterday. */
    static int streak(Store s, Store.User u) {
        LocalDate today = s.today();
        return u.lastSignDay != null && !u.lastSignDay.isBefore(today.minusDays(1)) ? u.streak : 0;
    }

    static int reward(Store s, int day) {
        List<Integer> rewards = s.data.signRewards;
        return rewards.isEmpty() ? 0 : rewards.get((day - 1) % rewards.size());
    }

    static Object sign(Req r) {
        Store s = r.store;
        Store.User u = r.user();
        LocalDate today = s.today();
        if (today.equals(u.lastSignDay)) throw new ApiError(ApiError.NOT_ALLOWED, "already signed in today");
        u.streak = streak(s, u) + 1;
        u.lastSignDay = today;
        int add = reward(s, u.streak);
        if (add > 0) s.addPoints(u, add, BIZ_SIGN_IN, null);
        Map<String, Object> out = J.obj("addPoints", add, "points", u.points, "streak", u.streak, "todaySigned", true);
        ApiServer.putTask(out, s.completeActionTask(u, BIZ_SIGN_IN));
        out.put("points", u.points);
        return out;
    }

    /** The days of the current sign-in cycle (signRewards long), signed ones marked. */
    static Object signList(Req r) {
        Store s = r.store;
        Store.User u = r.user();
        LocalDate today = s.today();
        boolean signedToday = today.equals(u.lastSignDay);
        int streak = streak(s, u);
        int n = Math.max(1, s.data.signRewards.size());
        int done = signedToday ? (streak - 1) % n + 1 : streak % n;
        LocalDate start = today.minusDays(signedToday ? done - 1 : done);
        List<Object> days = new ArrayList<>();
        for (int i = 1; i <= s.data.signRewards.size(); i++) {
            LocalDate date = start.plusDays(i - 1);
            days.add(J.obj("day", i, "date", date.format(Store.DAY), "rewardPoints", reward(s, i),
                    "signed", i <= done, "today", date.equals(today)));
        }
        return J.obj("todaySigned", signedToday, "streak", streak, "canSign", !signedToday,
                "buttonText", signedToday ? "Signed in" : "Sign in", "list", days);
    }
}
