/* Stand-in server (see StandInServer): posting a question, a first diary and a follow-up entry. */
package stubserver;

import com.google.gson.JsonObject;

import static stubserver.CommunityApi.i;
import static stubserver.CommunityApi.imgs;
import static stubserver.CommunityApi.now;
import static stubserver.CommunityApi.s;
import static stubserver.StandInServer.route;

final class PostApi {

    private PostApi() {
    }

    private static boolean blank(String v) {
        return v == null || v.trim().isEmpty();
    }

    /** The user's own used order of that id, or null. */
    private static JsonObject order(JsonObject me, StandInServer.Req r) {
        JsonObject o = Store.find("orders", "order_id", r.intParam("order_id", -1));
        return o != null && i(o, "user_id") == i(me, "ID") && i(o, "order_status") == 3 ? o : null;
    }

    /** The day the order was used (else made), yyyy-MM-dd. */
    private static String orderDay(JsonObject o) {
        String t = blank(s(o, "use_time")) ? s(o, "add_time") : s(o, "use_time");
        return blank(t) ? now().substring(0, 10) : t.substring(0, Math.min(10, t.length()));
    }

    /** The category name of the order's goods: the tag of a diary about it. */
    private static String orderTag(JsonObject o) {
        return s(Store.find("categories", "cat_id", i(Store.find("goods", "goods_id", i(o, "goods_id")), "cat_id")), "cat_name");
    }

    private static JsonObject book(JsonObject me, int orderId) {
        for (JsonObject b : Store.where("diaries", x -> i(x, "order_id") == orderId && i(x, "user_id") == i(me, "ID"))) return b;
        return null;
    }

    private static JsonObject addEntry(JsonObject book, StandInServer.Req r) {
        JsonObject e = new JsonObject();
        e.addProperty("ddtl_id", Store.nextId("diary_entries", "ddtl_id"));
        e.addProperty("dbas_id", i(book, "dbas_id"));
        e.addProperty("after_days", r.intParam("after_days", 0));
        e.addProperty("diary_content", r.param("diary_content"));
        e.add("diary_imgs", imgs(r.param("diary_imgs")));
        e.addProperty("scan_count", 0);
        e.addProperty("praise_count", 0);
        e.addProperty("add_time", now());
        Store.table("diary_entries").add(e);
        book.addProperty("operate_time", now());
        return e;
    }

    static void register() {
        route("/api/Community/AskAdd", r -> {
            JsonObject me = Store.userByToken(r.param("token"));
            if (me == null) return Reply.unauthorized();
            if (blank(r.param("ask_title"))) return Reply.fail("标题不能为空");
            if (blank(r.param("ask_content"))) return Reply.fail("内容不能为空");
            JsonObject a = new JsonObject();
            a.addProperty("ask_id", Store.nextId("asks", "ask_id"));
            a.addProperty("user_id", i(me, "ID"));
            a.addProperty("ask_title", r.param("ask_title"));
            a.addProperty("ask_content", r.param("ask_content"));
            a.add("ask_imgs", imgs(r.param("ask_imgs")));
            a.addProperty("ask_tag", r.param("ask_tag") == null ? "" : r.param("ask_tag"));
            a.addProperty("scan_count", 0);
            a.addProperty("praise_count", 0);
            a.addProperty("add_time", now());
            Store.table("asks").add(a);
            return Reply.ok(CommunityApi.askView(a, i(me, "ID")), "发布成功");
        });
        route("/api/Community/DiaryFirstAdd", r -> {
            JsonObject me = Store.userByToken(r.param("token"));
            if (me == null) return Reply.unauthorized();
            JsonObject o = order(me, r);
            if (o == null) return Reply.fail("订单不存在");
            if (book(me, i(o, "order_id")) != null) return Reply.fail("该订单已写过日记");
            if (blank(r.param("diary_content"))) return Reply.fail("内容不能为空");
            JsonObject b = new JsonObject(), g = Store.find("goods", "goods_id", i(o, "goods_id"));
            b.addProperty("dbas_id", Store.nextId("diaries", "dbas_id"));
            b.addProperty("user_id", i(me, "ID"));
            b.addProperty("order_id", i(o, "order_id"));
            b.addProperty("goods_id", i(o, "goods_id"));
            b.addProperty("order_time", orderDay(o));
            b.addProperty("tag", orderTag(o));
            b.addProperty("cat_id", i(g, "cat_id"));
            b.addProperty("cat_name", orderTag(o));
            for (String f : new String[]{"before_front_img", "before_45angle_img", "before_profile_img"}) b.addProperty(f, r.param(f));
            b.addProperty("add_time", now());
            Store.table("diaries").add(b);
            return Reply.ok(CommunityApi.entryView(addEntry(b, r), i(me, "ID")), "发布成功");
        });
        route("/api/Community/DiarySecondAdd", r -> {
            JsonObject me = Store.userByToken(r.param("token"));
            if (me == null) return Reply.unauthorized();
            JsonObject o = order(me, r);
            if (o == null) return Reply.fail("订单不存在");
            JsonObject b = book(me, i(o, "order_id"));
            if (b == null) return Reply.fail("请先写第一篇日记");
            if (blank(r.param("diary_content"))) return Reply.fail("内容不能为空");
            return Reply.ok(CommunityApi.entryView(addEntry(b, r), i(me, "ID")), "发布成功");
        });
    }
}
