/* Stand-in server (see StandInServer): the community's lists, detail pages, praises, comments and follows. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import static stubserver.StandInServer.route;

final class CommunityApi {

    /** Per kind as the app numbers it (0 ask, 1 diary, 2 science): endpoint prefix, table, id field, praise endpoint. */
    static final String[][] KINDS = {
            {"Ask", "asks", "ask_id", "AskPraise"},
            {"Diary", "diary_entries", "ddtl_id", "DiaryDtlPraise"},
            {"Science", "science", "s_id", "SciencePraise"}};
    static final String[] PRAISE_KINDS = {"ask", "diary", "science"};
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private CommunityApi() {
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    static int i(JsonObject o, String f) {
        return o != null && o.has(f) && !o.get(f).isJsonNull() ? o.get(f).getAsInt() : 0;
    }

    static String s(JsonObject o, String f) {
        return o != null && o.has(f) && !o.get(f).isJsonNull() ? o.get(f).getAsString() : null;
    }

    /** The id of the user whose token the request carries, 0 when none. */
    static int viewer(StandInServer.Req r) {
        return i(Store.userByToken(r.param("token")), "ID");
    }

    /** A user as others see it (no token or password). */
    static JsonObject userView(int id) {
        JsonObject u = Store.find("users", "ID", id), v = new JsonObject();
        v.addProperty("ID", id);
        for (String f : new String[]{"user_name", "user_img", "user_gender", "user_age", "user_city", "user_desc"}) {
            if (u != null && u.has(f)) v.add(f, u.get(f));
        }
        return v;
    }

    static boolean follows(int user, String kind, int target) {
        return !Store.where("follows", f -> i(f, "user_id") == user && kind.equals(s(f, "kind")) && i(f, "target_id") == target).isEmpty();
    }

    static boolean praised(int user, String kind, int target) {
        return !Store.where("praises", p -> i(p, "user_id") == user && kind.equals(s(p, "kind")) && i(p, "target_id") == target).isEmpty();
    }

    /** Adds or removes (add false) a row {user_id, kind, target_id}; false when it was already so. */
    static boolean toggle(String table, int user, String kind, int target, boolean add) {
        List<JsonObject> t = Store.table(table);
        boolean has = table.equals("follows") ? follows(user, kind, target) : praised(user, kind, target);
        if (has == add) return false;
        if (add) {
            JsonObject o = new JsonObject();
            o.addProperty("user_id", user);
            o.addProperty("kind", kind);
            o.addProperty("target_id", target);
            t.add(0, o);
        } else {
            t.removeIf(o -> i(o, "user_id") == user && kind.equals(s(o, "kind")) && i(o, "target_id") == target);
        }
        return true;
    }

    static List<JsonObject> commentsOf(int kind, int target) {
        return Store.where("comments", c -> i(c, "kind") == kind && i(c, "target_id") == target);
    }

    /** Comments and their replies on one post. */
    static int commentCount(int kind, int target) {
        int n = 0;
        for (JsonObject c : commentsOf(kind, target)) n += 1 + c.getAsJsonArray("comment_dtl").size();
        return n;
    }

    static JsonObject dtlView(JsonObject d) {
        JsonObject v = d.deepCopy();
        v.addProperty("from_user_name", s(Store.find("users", "ID", i(d, "from_user_id")), "user_name"));
        v.addProperty("to_user_name", s(Store.find("users", "ID", i(d, "to_user_id")), "user_name"));
        return v;
    }

    static JsonObject commentView(JsonObject c, int viewer) {
        JsonObject u = userView(i(c, "user_id")), v = new JsonObject();
        v.addProperty("id", i(c, "cb_id"));
        v.addProperty("cb_id", i(c, "cb_id"));
        v.addProperty("user_id", i(c, "user_id"));
        v.add("user_name", u.get("user_name"));
        v.add("user_img", u.get("user_img"));
        v.add("comment", c.get("comment"));
        v.add("add_time", c.get("add_time"));
        v.addProperty("praise_count", i(c, "praise_count"));
        v.addProperty("is_praise", praised(viewer, "comment", i(c, "cb_id")));
        JsonArray dtl = new JsonArray();
        for (JsonElement d : c.getAsJsonArray("comment_dtl")) dtl.add(dtlView(d.getAsJsonObject()));
        v.add("comment_dtl", dtl);
        return v;
    }

    static JsonArray commentList(int kind, int target, int viewer) {
        JsonArray a = new JsonArray();
        for (JsonObject c : commentsOf(kind, target)) a.add(commentView(c, viewer));
        return a;
    }

    static String imgsHtml(JsonArray imgs) {
        StringBuilder b = new StringBuilder();
        for (JsonElement e : imgs) b.append("<p><img src=\"").append(e.getAsString()).append("\" style=\"width:100%\"/></p>");
        return b.toString();
    }

    /** Comma-joined image URLs as the app posts them, as a JSON array. */
    static JsonArray imgs(String joined) {
        JsonArray a = new JsonArray();
        if (joined != null) for (String p : joined.split(",")) if (!p.trim().isEmpty()) a.add(p.trim());
        return a;
    }

    static JsonObject askView(JsonObject a, int viewer) {
        JsonObject v = a.deepCopy();
        int id = i(a, "ask_id");
        v.addProperty("ask_imgs_html", imgsHtml(a.getAsJsonArray("ask_imgs")));
        v.addProperty("answer_count", commentCount(0, id));
        v.addProperty("is_praise", praised(viewer, "ask", id));
        v.addProperty("is_follow", follows(viewer, "user", i(a, "user_id")));
        v.add("user", userView(i(a, "user_id")));
        return v;
    }

    static JsonObject scienceView(JsonObject sc, int viewer, boolean content) {
        JsonObject v = sc.deepCopy();
        int id = i(sc, "s_id");
        if (!content) v.remove("s_content");
        v.addProperty("scan_count", String.valueOf(i(sc, "scan_count")));
        v.addProperty("show_time", s(sc, "add_time").substring(0, 10));
        v.addProperty("comment_count", commentCount(2, id));
        v.addProperty("is_praise", praised(viewer, "science", id));
        v.addProperty("is_follow", follows(viewer, "user", i(sc, "user_id")));
        v.add("user", userView(i(sc, "user_id")));
        return v;
    }

    /** One diary entry with its book's author, tag and counts. */
    static JsonObject entryView(JsonObject e, int viewer) {
        JsonObject book = Store.find("diaries", "dbas_id", i(e, "dbas_id")), v = e.deepCopy();
        int id = i(e, "ddtl_id"), author = i(book, "user_id");
        v.addProperty("diary_imgs_html", imgsHtml(e.getAsJsonArray("diary_imgs")));
        v.addProperty("show_time", s(e, "add_time").substring(0, 10));
        v.add("tag", book.get("tag"));
        v.addProperty("comment_count", commentCount(1, id));
        v.addProperty("order_diary_count", Store.where("diary_entries", x -> i(x, "dbas_id") == i(book, "dbas_id")).size());
        v.addProperty("is_ad", false);
        v.addProperty("is_praise", praised(viewer, "diary", id));
        v.addProperty("is_follow", follows(viewer, "user", author));
        v.add("user", userView(author));
        return v;
    }

    /** Records newest first (by the id field, which grows with each post). */
    static List<JsonObject> newest(List<JsonObject> rows, String idField) {
        List<JsonObject> l = new ArrayList<>(rows);
        l.sort(Comparator.comparingInt((JsonObject o) -> i(o, idField)).reversed());
        return l;
    }

    static List<JsonObject> asks(List<JsonObject> rows, int viewer) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : newest(rows, "ask_id")) out.add(askView(a, viewer));
        return out;
    }

    static List<JsonObject> entries(List<JsonObject> rows, int viewer) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : newest(rows, "ddtl_id")) out.add(entryView(e, viewer));
        return out;
    }

    /** The diary entries of a user's books. */
    static List<JsonObject> entriesOf(int user) {
        return Store.where("diary_entries", e -> i(Store.find("diaries", "dbas_id", i(e, "dbas_id")), "user_id") == user);
    }

    static void register() {
        route("/api/Community/AskListGet", r -> Reply.page(asks(Store.table("asks"), viewer(r)), r));
        route("/api/Community/AskListByTag", r -> {
            String tag = r.param("tag");
            return Reply.page(asks(Store.where("asks", a -> tag != null
                    && Arrays.asList(String.valueOf(s(a, "ask_tag")).split(",")).contains(tag)), viewer(r)), r);
        });
        route("/api/Community/UserHomeAskBy", r -> Reply.page(asks(Store.where("asks", a -> i(a, "user_id") == r.intParam("user_id", -1)), viewer(r)), r));
        route("/api/Community/UserHomeDiaryBy", r -> Reply.page(entries(entriesOf(r.intParam("user_id", -1)), viewer(r)), r));
        route("/api/Community/DiaryList", r -> {
            List<JsonObject> all = entries(Store.table("diary_entries"), viewer(r));
            for (JsonObject ad : Store.table("diary_ads")) {
                if (i(ad, "position") > all.size()) continue;
                JsonObject v = ad.deepCopy();
                v.addProperty("is_ad", true);
                v.add("diary_imgs", new JsonArray());
                all.add(i(ad, "position"), v);
            }
            return Reply.page(all, r);
        });
        route("/api/Community/ScienceList", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject sc : newest(Store.table("science"), "s_id")) out.add(scienceView(sc, viewer(r), false));
            return Reply.page(out, r);
        });
        route("/api/Community/AskDetailGet", r -> {
            JsonObject a = Store.find("asks", "ask_id", r.intParam("ask_id", -1)), d = new JsonObject();
            if (a == null) return Reply.fail("问题不存在");
            d.add("ask", askView(a, viewer(r)));
            d.add("list_comment", commentList(0, i(a, "ask_id"), viewer(r)));
            return Reply.ok(d);
        });
        route("/api/Community/DiaryDetail", r -> {
            JsonObject e = Store.find("diary_entries", "ddtl_id", r.intParam("ddtl_id", -1)), d = new JsonObject();
            if (e == null) return Reply.fail("日记不存在");
            d.add("diary", entryView(e, viewer(r)));
            d.add("order", HomeApi.orderView(Store.find("diaries", "dbas_id", i(e, "dbas_id")), viewer(r)));
            d.add("list_comment", commentList(1, i(e, "ddtl_id"), viewer(r)));
            return Reply.ok(d);
        });
        route("/api/Community/ScienceDetailGet", r -> {
            JsonObject sc = Store.find("science", "s_id", r.intParam("s_id", -1)), d = new JsonObject();
            if (sc == null) return Reply.fail("文章不存在");
            d.add("science", scienceView(sc, viewer(r), true));
            d.add("list_comment", commentList(2, i(sc, "s_id"), viewer(r)));
            return Reply.ok(d);
        });
        for (int k = 0; k < 3; k++) registerKind(k);
        route("/api/Community/FollowUser", r -> follow(r, true));
        route("/api/Community/FollowUserCancel", r -> follow(r, false));
    }

    private static Object follow(StandInServer.Req r, boolean add) {
        JsonObject me = Store.userByToken(r.param("token"));
        if (me == null) return Reply.unauthorized();
        int target = r.intParam("user_id", -1);
        if (Store.find("users", "ID", target) == null) return Reply.fail("用户不存在");
        if (target == i(me, "ID")) return Reply.fail("不能关注自己");
        if (!toggle("follows", i(me, "ID"), "user", target, add)) return Reply.fail(add ? "已经关注过了" : "还没有关注");
        return Reply.ok(null, add ? "关注成功" : "已取消关注");
    }

    /** View count, praise and the comment endpoints of one kind. */
    private static void registerKind(int k) {
        String name = KINDS[k][0], table = KINDS[k][1], idField = KINDS[k][2], pk = PRAISE_KINDS[k];
        String base = "/api/Community/";
        route(base + name + "ScanAdd", r -> {
            JsonObject o = Store.find(table, idField, r.intParam(idField, -1));
            if (o == null) return Reply.fail("内容不存在");
            o.addProperty("scan_count", i(o, "scan_count") + 1);
            return Reply.ok(null);
        });
        for (boolean add : new boolean[]{true, false}) {
            route(base + KINDS[k][3] + (add ? "Add" : "Cancel"), r -> {
                JsonObject me = Store.userByToken(r.param("token"));
                if (me == null) return Reply.unauthorized();
                JsonObject o = Store.find(table, idField, r.intParam(idField, -1));
                if (o == null) return Reply.fail("内容不存在");
                if (!toggle("praises", i(me, "ID"), pk, i(o, idField), add)) return Reply.fail(add ? "已经赞过了" : "还没有赞过");
                o.addProperty("praise_count", i(o, "praise_count") + (add ? 1 : -1));
                return Reply.ok(null, add ? "点赞成功" : "已取消点赞");
            });
            route(base + name + "CommentPraise" + (add ? "Add" : "Cancel"), r -> {
                JsonObject me = Store.userByToken(r.param("token"));
                if (me == null) return Reply.unauthorized();
                JsonObject c = comment(k, r);
                if (c == null) return Reply.fail("评论不存在");
                if (!toggle("praises", i(me, "ID"), "comment", i(c, "cb_id"), add)) return Reply.fail(add ? "已经赞过了" : "还没有赞过");
                c.addProperty("praise_count", i(c, "praise_count") + (add ? 1 : -1));
                return Reply.ok(null, add ? "点赞成功" : "已取消点赞");
            });
        }
        route(base + name + "CommentBasAdd", r -> {
            JsonObject me = Store.userByToken(r.param("token"));
            if (me == null) return Reply.unauthorized();
            JsonObject o = Store.find(table, idField, r.intParam(idField, -1));
            if (o == null) return Reply.fail("内容不存在");
            if (r.param("comment") == null || r.param("comment").trim().isEmpty()) return Reply.fail("评论不能为空");
            JsonObject c = new JsonObject();
            c.addProperty("cb_id", Store.nextId("comments", "cb_id"));
            c.addProperty("kind", k);
            c.addProperty("target_id", i(o, idField));
            c.addProperty("user_id", i(me, "ID"));
            c.addProperty("comment", r.param("comment"));
            c.addProperty("add_time", now());
            c.addProperty("praise_count", 0);
            c.add("comment_dtl", new JsonArray());
            Store.table("comments").add(c);
            return Reply.ok(commentView(c, i(me, "ID")), "评论成功");
        });
        route(base + name + "CommentDtlAdd", r -> {
            JsonObject me = Store.userByToken(r.param("token"));
            if (me == null) return Reply.unauthorized();
            JsonObject c = comment(k, r);
            if (c == null) return Reply.fail("评论不存在");
            if (Store.find("users", "ID", r.intParam("to_user_id", -1)) == null) return Reply.fail("用户不存在");
            if (r.param("comment") == null || r.param("comment").trim().isEmpty()) return Reply.fail("评论不能为空");
            int cd = 0;
            for (JsonObject x : Store.table("comments")) for (JsonElement d : x.getAsJsonArray("comment_dtl")) cd = Math.max(cd, i(d.getAsJsonObject(), "cd_id"));
            JsonObject d = new JsonObject();
            d.addProperty("cd_id", cd + 1);
            d.addProperty("from_user_id", i(me, "ID"));
            d.addProperty("to_user_id", r.intParam("to_user_id", -1));
            d.addProperty("comment", r.param("comment"));
            d.addProperty("add_time", now());
            c.getAsJsonArray("comment_dtl").add(d);
            return Reply.ok(dtlView(d), "回复成功");
        });
        route(base + name + "CommentBasDelete", r -> {
            JsonObject me = Store.userByToken(r.param("token"));
            if (me == null) return Reply.unauthorized();
            JsonObject c = comment(k, r);
            if (c == null) return Reply.fail("评论不存在");
            if (i(c, "user_id") != i(me, "ID")) return Reply.fail("只能删除自己的评论");
            Store.table("comments").remove(c);
            return Reply.ok(null, "删除成功");
        });
    }

    /** The comment named by cb_id, when it is one of this kind. */
    private static JsonObject comment(int kind, StandInServer.Req r) {
        JsonObject c = Store.find("comments", "cb_id", r.intParam("cb_id", -1));
        return c != null && i(c, "kind") == kind ? c : null;
    }
}
