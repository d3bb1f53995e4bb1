/* Stand-in server (see StandInServer): the shop (home, goods, collection), orders, payment, refunds and tickets. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static stubserver.StandInServer.route;

final class ShopApi {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** An unpaid order may be paid within this many hours of its making. */
    private static final int PAY_HOURS = 24;
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String PAY_SECRET = Long.toHexString(RANDOM.nextLong());
    /** My/Order<tab>Get and My/Order<tab>GetPage: the orders of each tab of "my orders". */
    private static final Map<String, Predicate<JsonObject>> TABS = new LinkedHashMap<>();

    static {
        TABS.put("OrderAll", o -> true);
        TABS.put("OrderPrePay", o -> i(o, "order_status") == 1 && i(o, "pay_status") == 0);
        TABS.put("OrderPreUse", o -> i(o, "order_status") == 1 && i(o, "pay_status") == 1);
        TABS.put("OrderUsed", o -> i(o, "order_status") == 3);
        TABS.put("OrderRefund", o -> i(o, "order_status") == 4);
    }

    private ShopApi() {
    }

    static int i(JsonObject o, String f) {
        return o != null && o.has(f) && !o.get(f).isJsonNull() ? o.get(f).getAsInt() : 0;
    }

    static String s(JsonObject o, String f) {
        return o != null && o.has(f) && !o.get(f).isJsonNull() ? o.get(f).getAsString() : null;
    }

    /** Now plus some hours, as the app's times read. */
    static String now(int hours) {
        return LocalDateTime.now().plusHours(hours).format(TIME);
    }

    /** Whole amounts as integers (TicketData reads them as ints). */
    private static Number num(double d) {
        return d == Math.rint(d) ? (Number) (long) d : (Number) d;
    }

    private static JsonArray array(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        l.forEach(a::add);
        return a;
    }

    static JsonObject goods(Object id) {
        return Store.find("goods", "goods_id", id);
    }

    /** Goods on sale that pass the test, by their sort value. */
    static List<JsonObject> goodsWhere(Predicate<JsonObject> test) {
        List<JsonObject> l = Store.where("goods", g -> !g.get("is_del").getAsBoolean() && g.get("is_on_sale").getAsBoolean() && test.test(g));
        l.sort(Comparator.comparingInt(g -> i(g, "sort")));
        return l;
    }

    /** The rows of banners or ads of one type (2: shop), all when none has it, by sort. */
    private static JsonArray rows(String table, String typeField, int type) {
        List<JsonObject> l = Store.where(table, o -> i(o, typeField) == type);
        if (l.isEmpty()) l = new ArrayList<>(Store.table(table));
        l.sort(Comparator.comparingInt(o -> i(o, "sort")));
        return array(l);
    }

    private static JsonArray categories() {
        List<JsonObject> l = new ArrayList<>(Store.table("categories"));
        l.sort(Comparator.comparingInt(c -> i(c, "sort")));
        return array(l);
    }

    /** A hospital as a viewer sees it (is_follow). */
    static JsonObject hospitalView(JsonObject h, int viewer) {
        JsonObject v = h.deepCopy();
        v.addProperty("is_follow", CommunityApi.follows(viewer, "hosp", i(h, "hosp_id")));
        return v;
    }

    static JsonObject doctorView(JsonObject d, int viewer) {
        JsonObject v = d.deepCopy();
        v.addProperty("is_follow", CommunityApi.follows(viewer, "doctor", i(d, "doctor_id")));
        return v;
    }

    /** Fills the names, places and amounts that the seed leaves to be joined. */
    private static void normalize() {
        for (JsonObject d : Store.table("doctors")) {
            JsonObject h = Store.find("hospitals", "hosp_id", i(d, "hosp_id"));
            d.addProperty("hosp_name", s(h, "hosp_name"));
            d.addProperty("address", s(h, "address"));
        }
        for (JsonObject g : Store.table("goods")) {
            JsonObject h = Store.find("hospitals", "hosp_id", i(g, "hosp_id"));
            String doctor = s(Store.find("doctors", "doctor_id", i(g, "doctor_id")), "doctor_name");
            g.addProperty("hosp_name", s(h, "hosp_name"));
            g.addProperty("doctor_name", doctor == null ? "" : doctor);
            g.addProperty("province", s(h, "province_name"));
            g.addProperty("city", s(h, "city_name"));
            g.addProperty("province_code", s(h, "province"));
            g.addProperty("city_code", s(h, "city"));
        }
        for (JsonObject o : Store.table("orders")) {
            JsonObject g = goods(i(o, "goods_id"));
            if (o.has("ttl_hours")) {
                o.addProperty("end_time", now(i(o, "ttl_hours")));
                o.addProperty("add_time", now(i(o, "ttl_hours") - PAY_HOURS));
                o.remove("ttl_hours");
            } else if (!o.has("end_time")) {
                o.addProperty("end_time", LocalDateTime.parse(s(o, "add_time"), TIME).plusHours(PAY_HOURS).format(TIME));
            }
            fill(o, g, Store.find("users", "ID", i(o, "user_id")), i(o, "goods_number"));
            if (i(o, "pay_status") > 0) paid(o, LocalDateTime.parse(s(o, "add_time"), TIME).plusMinutes(10).format(TIME));
            if (i(o, "order_status") == 4) {
                if (!o.has("apply_back_time")) o.addProperty("apply_back_time", s(o, "pay_time"));
                if (!o.has("back_time")) o.addProperty("back_time", s(o, "pay_time"));
            }
            status(o, i(o, "order_status"), i(o, "pay_status"));
        }
    }

    /** The goods, buyer and amounts of an order. */
    private static void fill(JsonObject o, JsonObject g, JsonObject u, int number) {
        double price = Double.parseDouble(s(g, "shop_price"));
        if (!o.has("order_sn")) o.addProperty("order_sn", String.format("YM%08d", i(o, "order_id")));
        o.addProperty("goods_name", s(g, "goods_name"));
        o.addProperty("goods_img", s(g, "goods_img"));
        o.addProperty("goods_price", num(price));
        o.addProperty("goods_number", number);
        o.addProperty("goods_amount", num(price * number));
        o.addProperty("order_amount", num(price * number));
        o.addProperty("money_paid", 0);
        o.addProperty("mobile", s(u, "user_phone"));
    }

    private static void paid(JsonObject o, String time) {
        o.addProperty("pay_time", time);
        o.add("money_paid", o.get("order_amount"));
        if (!o.has("consumer_code")) o.addProperty("consumer_code", String.format("%04d %04d %04d",
                RANDOM.nextInt(10000), RANDOM.nextInt(10000), i(o, "order_id") % 10000));
    }

    /** Sets an order's state: order_status 1 open, 2 cancelled, 3 used, 4 refunded; pay_status 0 unpaid, 1 paid, 2 refunded. */
    private static void status(JsonObject o, int order, int pay) {
        o.addProperty("order_status", order);
        o.addProperty("pay_status", pay);
        o.addProperty("is_use", order == 3);
        String[] msg = {"", pay == 0 ? "待付款" : "已付款", "已取消", "已消费", "已退款"};
        o.addProperty("order_status_msg", msg[order]);
    }

    /** An order as its buyer sees it: is_diary tells whether a diary book is written about it. */
    static JsonObject orderView(JsonObject o) {
        JsonObject v = o.deepCopy();
        v.addProperty("is_diary", !Store.where("diaries", b -> i(b, "order_id") == i(o, "order_id")).isEmpty());
        return v;
    }

    private static List<JsonObject> ordersOf(JsonObject u, Predicate<JsonObject> test) {
        List<JsonObject> l = Store.where("orders", o -> i(o, "user_id") == i(u, "ID") && test.test(o)), out = new ArrayList<>();
        l.sort(Comparator.comparingInt((JsonObject o) -> i(o, "order_id")).reversed());
        for (JsonObject o : l) out.add(orderView(o));
        return out;
    }

    /** The user's own order named by order_id, or null. */
    private static JsonObject order(JsonObject u, StandInServer.Req r) {
        JsonObject o = Store.find("orders", "order_id", r.intParam("order_id", -1));
        return o != null && i(o, "user_id") == i(u, "ID") ? o : null;
    }

    private static boolean expired(JsonObject o) {
        return LocalDateTime.parse(s(o, "end_time"), TIME).isBefore(LocalDateTime.now());
    }

    /** The pay info that PayTask takes (Alipay's app-pay order string), signed by the server. */
    private static String payInfo(JsonObject o) throws Exception {
        String biz = String.format("{\"out_trade_no\":\"%s\",\"total_amount\":\"%.2f\",\"subject\":\"%s\",\"product_code\":\"QUICK_MSECURITY_PAY\"}",
                s(o, "order_sn"), o.get("order_amount").getAsDouble(), s(o, "goods_name"));
        String content = "app_id=2017061200000001&biz_content=" + enc(biz) + "&charset=utf-8&method=alipay.trade.app.pay"
                + "&notify_url=" + enc("https://api.mall.example/api/Pay/AliPayNotify") + "&sign_type=RSA2&timestamp="
                + enc(now(0)) + "&version=1.0";
        return content + "&sign=" + enc(sign(s(o, "order_sn")));
    }

    /**
     * Unlike Alipay's RSA2 signing, which signs the sorted request parameters with the merchant's
     * RSA private key (SHA256withRSA), this stub signs none of the content: it returns the Base64
     * SHA-256 hash of a per-run random secret followed by the order number. The value therefore
     * changes on every server start and cannot be verified with an RSA public key.
     */
    private static String sign(String orderSn) throws Exception {
        byte[] h = MessageDigest.getInstance("SHA-256").digest((PAY_SECRET + orderSn).getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(h);
    }

    private static String enc(String v) throws Exception {
        return URLEncoder.encode(v, "UTF-8");
    }

    static void register() {
        normalize();
        route("/api/Shopping/ShoppingHomeGet", r -> {
            JsonObject d = new JsonObject();
            d.add("Banner", rows("banners", "banner_type", 2));
            d.add("Category", categories());
            d.add("AD", rows("ads", "ad_type", 2));
            return Reply.ok(d);
        });
        route("/api/Goods/CategoryListGet", r -> Reply.ok(categories()));
        route("/api/Goods/GoodsListSearchBy", r -> {
            int cat = r.intParam("cat_id", 0);
            String city = r.param("city_code");
            List<JsonObject> l = goodsWhere(g -> (cat == 0 || i(g, "cat_id") == cat)
                    && (city == null || city.isEmpty() || city.equals(s(g, "city_code")) || city.equals(s(g, "province_code"))));
            if ("1".equals(r.param("sort_type"))) l.sort(Comparator.comparingInt((JsonObject g) -> i(g, "order_count")).reversed());
            if ("2".equals(r.param("sort_type"))) l.sort(Comparator.comparingDouble(g -> g.get("shop_price").getAsDouble()));
            return r.param("page_size") != null ? Reply.page(l, r) : Reply.ok(l);
        });
        route("/api/Goods/GoodsDetailBy", r -> {
            JsonObject g = goods(r.param("goods_Id") != null ? r.param("goods_Id") : r.param("goods_id"));
            if (g == null) return Reply.fail("商品不存在");
            int viewer = CommunityApi.viewer(r);
            JsonObject d = new JsonObject(), doctor = Store.find("doctors", "doctor_id", i(g, "doctor_id"));
            d.add("goods", g);
            d.add("hospital", hospitalView(Store.find("hospitals", "hosp_id", i(g, "hosp_id")), viewer));
            d.add("doctor", doctor == null ? null : doctorView(doctor, viewer));
            d.add("gallery", g.get("gallery"));
            d.add("other_goods", array(goodsWhere(o -> i(o, "hosp_id") == i(g, "hosp_id") && o != g)));
            d.addProperty("is_wishlist", !Store.where("wishlist", w -> i(w, "user_id") == viewer && i(w, "goods_id") == i(g, "goods_id")).isEmpty());
            d.addProperty("recordCount", 1);
            d.addProperty("unauthorized", false);
            return Reply.ok(d);
        });
        route("/api/Goods/GoodsDetailCommentBy", r -> Reply.ok(HospitalApi.diaryRows(g -> i(g, "goods_id") == r.intParam("goods_id", -1), CommunityApi.viewer(r))));
        route("/api/Goods/GoodsToShiplist", r -> wish(r, true));
        route("/api/Goods/GoodsWipeShiplist", r -> wish(r, false));
        route("/api/My/WishlistGet", r -> {
            JsonObject u = Store.userByToken(r.param("token"));
            if (u == null) return Reply.unauthorized();
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject w : Store.where("wishlist", w -> i(w, "user_id") == i(u, "ID"))) {
                if (goods(i(w, "goods_id")) != null) l.add(goods(i(w, "goods_id")));
            }
            return Reply.ok(l);
        });
        route("/api/Shopping/SubmitOrder", r -> {
            JsonObject u = Store.userByToken(r.param("token")), g = goods(r.intParam("goods_id", -1));
            if (u == null) return Reply.unauthorized();
            if (g == null || !g.get("is_on_sale").getAsBoolean()) return Reply.fail("商品不存在或已下架");
            JsonObject d = new JsonObject();
            d.add("user", AccountApi.view(u));
            d.add("goods", g);
            return Reply.ok(d);
        });
        route("/api/Shopping/ConfirmOrder", r -> {
            JsonObject u = Store.userByToken(r.param("token")), g = goods(r.intParam("goods_id", -1));
            if (u == null) return Reply.unauthorized();
            if (g == null || !g.get("is_on_sale").getAsBoolean()) return Reply.fail("商品不存在或已下架");
            int number = r.intParam("number", 0);
            if (number < 1) return Reply.fail("购买数量不正确");
            JsonObject o = new JsonObject();
            o.addProperty("order_id", Store.nextId("orders", "order_id"));
            o.addProperty("order_sn", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + i(o, "order_id"));
            o.addProperty("user_id", i(u, "ID"));
            o.addProperty("goods_id", i(g, "goods_id"));
            o.addProperty("add_time", now(0));
            o.addProperty("end_time", now(PAY_HOURS));
            fill(o, g, u, number);
            status(o, 1, 0);
            Store.table("orders").add(o);
            return Reply.ok(orderView(o), "下单成功");
        });
        route("/api/Pay/BuildAliPay", r -> {
            JsonObject u = Store.userByToken(r.param("token"));
            if (u == null) return Reply.unauthorized();
            JsonObject o = order(u, r);
            if (o == null) return Reply.fail("订单不存在");
            if (!TABS.get("OrderPrePay").test(o)) return Reply.fail("该订单无需付款");
            if (expired(o)) return Reply.fail("订单已过期");
            return Reply.ok(payInfo(o));
        });
        route("/api/Shopping/CancelOrder", r -> {
            JsonObject u = Store.userByToken(r.param("token"));
            if (u == null) return Reply.unauthorized();
            JsonObject o = order(u, r);
            if (o == null) return Reply.fail("订单不存在");
            if (!TABS.get("OrderPrePay").test(o)) return Reply.fail("该订单不能取消");
            o.addProperty("cancel_time", now(0));
            status(o, 2, 0);
            return Reply.ok(orderView(o), "订单已取消");
        });
        route("/api/Shopping/ApplyBackOrder", r -> {
            JsonObject u = Store.userByToken(r.param("token"));
            if (u == null) return Reply.unauthorized();
            JsonObject o = order(u, r);
            if (o == null) return Reply.fail("订单不存在");
            if (!TABS.get("OrderPreUse").test(o)) return Reply.fail("该订单不能退款");
            String reason = r.param("back_reason");
            if (reason == null || reason.trim().isEmpty()) return Reply.fail("请选择退款原因");
            o.addProperty("back_reason", reason);
            o.addProperty("apply_back_time", now(0));
            o.addProperty("back_time", now(0));
            status(o, 4, 2);
            JsonArray a = new JsonArray();
            a.add(orderView(o));
            return Reply.ok(a, "退款成功");
        });
        for (Map.Entry<String, Predicate<JsonObject>> tab : TABS.entrySet()) {
            route("/api/My/" + tab.getKey() + "Get", r -> {
                JsonObject u = Store.userByToken(r.param("token"));
                return u == null ? Reply.unauthorized() : Reply.ok(ordersOf(u, tab.getValue()));
            });
            route("/api/My/" + tab.getKey() + "GetPage", r -> {
                JsonObject u = Store.userByToken(r.param("token"));
                return u == null ? Reply.unauthorized() : Reply.page(ordersOf(u, tab.getValue()), r);
            });
        }
        route("/api/My/OrderDetailBy", r -> {
            JsonObject u = Store.userByToken(r.param("token"));
            if (u == null) return Reply.unauthorized();
            JsonObject o = order(u, r);
            if (o == null) return Reply.fail("订单不存在");
            JsonObject g = goods(i(o, "goods_id")), d = new JsonObject(), doctor = Store.find("doctors", "doctor_id", i(g, "doctor_id"));
            d.add("order", orderView(o));
            d.add("hospital", hospitalView(Store.find("hospitals", "hosp_id", i(g, "hosp_id")), i(u, "ID")));
            d.add("doctor", doctor == null ? null : doctorView(doctor, i(u, "ID")));
            return Reply.ok(d);
        });
        route("/api/My/OrderTicketGetPage", r -> {
            JsonObject u = Store.userByToken(r.param("token"));
            if (u == null) return Reply.unauthorized();
            List<JsonObject> l = ordersOf(u, o -> i(o, "pay_status") == 1 && s(o, "consumer_code") != null);
            for (JsonObject t : l) {
                JsonObject h = Store.find("hospitals", "hosp_id", i(goods(i(t, "goods_id")), "hosp_id"));
                t.addProperty("hosp_name", s(h, "hosp_name"));
                t.addProperty("hosp_city", s(h, "city_name"));
            }
            return Reply.page(l, r);
        });
        route("/api/Community/COrderDetailGet", r -> {
            JsonObject u = Store.userByToken(r.param("token"));
            if (u == null) return Reply.unauthorized();
            JsonObject o = order(u, r);
            if (o == null) return Reply.fail("订单不存在");
            if (i(o, "order_status") != 3) return Reply.fail("订单尚未消费");
            JsonObject g = goods(i(o, "goods_id")), d = new JsonObject();
            d.addProperty("order_id", i(o, "order_id"));
            d.addProperty("add_time", (o.has("use_time") ? s(o, "use_time") : s(o, "add_time")).substring(0, 10));
            d.addProperty("tag", s(Store.find("categories", "cat_id", i(g, "cat_id")), "cat_name"));
            d.add("goods", g);
            return Reply.ok(d);
        });
    }

    /** Adds the goods to the user's collection, or takes it out. */
    private static Object wish(StandInServer.Req r, boolean add) {
        JsonObject u = Store.userByToken(r.param("token")), g = goods(r.intParam("goods_id", -1));
        if (u == null) return Reply.unauthorized();
        if (g == null) return Reply.fail("商品不存在");
        List<JsonObject> t = Store.table("wishlist");
        t.removeIf(w -> i(w, "user_id") == i(u, "ID") && i(w, "goods_id") == i(g, "goods_id"));
        if (add) {
            JsonObject w = new JsonObject();
            w.addProperty("user_id", i(u, "ID"));
            w.addProperty("goods_id", i(g, "goods_id"));
            t.add(0, w);
        }
        return Reply.ok("", add ? "收藏成功" : "已取消收藏");
    }
}
