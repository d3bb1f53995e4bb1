/* Stand-in server (see StandInServer): the home tab (banners, ads, the diary book feed) and one diary book. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.CommunityApi.i;
import static stubserver.CommunityApi.s;
import static stubserver.CommunityApi.viewer;
import static stubserver.StandInServer.route;

final class HomeApi {

    private HomeApi() {
    }

    /** The rows of banners or ads whose type is 1 (home); all rows when none has it. */
    private static JsonArray homeRows(String table, String typeField) {
        List<JsonObject> rows = Store.where(table, o -> i(o, typeField) == 1);
        if (rows.isEmpty()) rows = new ArrayList<>(Store.table(table));
        rows.sort(Comparator.comparingInt(o -> i(o, "sort")));
        JsonArray a = new JsonArray();
        rows.forEach(a::add);
        return a;
    }

    /** A book's entries, in the order of the days after the operation. */
    static List<JsonObject> bookEntries(int dbas) {
        List<JsonObject> l = Store.where("diary_entries", e -> i(e, "dbas_id") == dbas);
        l.sort(Comparator.comparingInt((JsonObject e) -> i(e, "after_days")).thenComparingInt(e -> i(e, "ddtl_id")));
        return l;
    }

    static int latest(JsonObject book) {
        int m = 0;
        for (JsonObject e : bookEntries(i(book, "dbas_id"))) m = Math.max(m, i(e, "ddtl_id"));
        return m;
    }

    /** The book with the sums of its entries' counts. */
    private static JsonObject bookBase(JsonObject book) {
        JsonObject v = book.deepCopy();
        int scan = 0, praise = 0, comment = 0;
        for (JsonObject e : bookEntries(i(book, "dbas_id"))) {
            scan += i(e, "scan_count");
            praise += i(e, "praise_count");
            comment += CommunityApi.commentCount(1, i(e, "ddtl_id"));
        }
        v.addProperty("scan_count_sum", scan);
        v.addProperty("praise_count_sum", praise);
        v.addProperty("comment_count_sum", comment);
        return v;
    }

    /** A feed row: the book's pre-op front photo, its latest entry's first photo and text. */
    static JsonObject feedRow(JsonObject book, int viewer) {
        JsonObject v = bookBase(book), last = Store.find("diary_entries", "ddtl_id", latest(book));
        JsonArray imgs = last.getAsJsonArray("diary_imgs");
        v.add("before_img", book.get("before_front_img"));
        v.add("after_img", imgs.size() > 0 ? imgs.get(0) : null);
        v.add("diary_content", last.get("diary_content"));
        v.addProperty("is_follow", CommunityApi.follows(viewer, "user", i(book, "user_id")));
        v.add("user", CommunityApi.userView(i(book, "user_id")));
        return v;
    }

    /** Books with entries, latest written first. */
    private static List<JsonObject> feed(int viewer) {
        List<JsonObject> books = Store.where("diaries", b -> latest(b) > 0), out = new ArrayList<>();
        books.sort(Comparator.comparingInt((JsonObject b) -> latest(b)).reversed());
        for (JsonObject b : books) out.add(feedRow(b, viewer));
        return out;
    }

    static JsonObject goodsView(int goodsId) {
        JsonObject g = Store.find("goods", "goods_id", goodsId), v = new JsonObject();
        for (String f : new String[]{"goods_id", "cat_id", "hosp_id", "doctor_id", "goods_name", "goods_img", "shop_price", "market_price"}) {
            if (g != null && g.has(f)) v.add(f, g.get(f));
        }
        v.addProperty("hosp_name", s(Store.find("hospitals", "hosp_id", i(g, "hosp_id")), "hosp_name"));
        v.addProperty("doctor_name", s(Store.find("doctors", "doctor_id", i(g, "doctor_id")), "doctor_name"));
        v.addProperty("order_count", g != null && g.has("order_count") ? i(g, "order_count")
                : Store.where("orders", o -> i(o, "goods_id") == goodsId).size());
        return v;
    }

    /** The order a diary book is written about. */
    static JsonObject orderView(JsonObject book, int viewer) {
        JsonObject v = new JsonObject();
        v.addProperty("order_id", i(book, "order_id"));
        v.add("add_time", book.get("order_time"));
        v.add("tag", book.get("tag"));
        v.addProperty("is_follow", CommunityApi.follows(viewer, "user", i(book, "user_id")));
        v.add("goods", goodsView(i(book, "goods_id")));
        return v;
    }

    static void register() {
        route("/api/AppHome/AppHomeInfo", r -> {
            JsonObject d = new JsonObject();
            d.add("banners", homeRows("banners", "banner_type"));
            d.add("ads", homeRows("ads", "ad_type"));
            List<JsonObject> feed = feed(viewer(r));
            d.add("diary_info", StandInServer.GSON.toJsonTree(feed.subList(0, Math.min(20, feed.size()))));
            return Reply.ok(d);
        });
        route("/api/AppHome/AppHomeDiaryInfo", r -> Reply.page(feed(viewer(r)), r));
        route("/api/AppHome/AppHomeDiaryDtlInfo", r -> {
            JsonObject book = Store.find("diaries", "dbas_id", r.intParam("dbas_id", -1)), d = new JsonObject();
            if (book == null || latest(book) == 0) return Reply.fail("日记不存在");
            int viewer = viewer(r);
            JsonArray dtl = new JsonArray();
            for (JsonObject e : bookEntries(i(book, "dbas_id"))) dtl.add(CommunityApi.entryView(e, viewer));
            d.add("diary_bas", bookBase(book));
            d.add("diary_dtl", dtl);
            d.add("order", orderView(book, viewer));
            d.addProperty("is_follow", CommunityApi.follows(viewer, "user", i(book, "user_id")));
            return Reply.ok(d);
        });
    }
}
