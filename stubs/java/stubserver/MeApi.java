/* Stand-in server (see StandInServer): my messages, a user's home page, follows and fans. */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.CommunityApi.follows;
import static stubserver.CommunityApi.i;
import static stubserver.CommunityApi.s;
import static stubserver.CommunityApi.viewer;
import static stubserver.StandInServer.route;

final class MeApi {

    private MeApi() {
    }

    /** The author of a post of that kind (0 ask, 1 diary entry, 2 science). */
    private static int author(int kind, int target) {
        JsonObject post = Store.find(CommunityApi.KINDS[kind][1], CommunityApi.KINDS[kind][2], target);
        return kind == 1 ? i(Store.find("diaries", "dbas_id", i(post, "dbas_id")), "user_id") : i(post, "user_id");
    }

    /** "刚刚", "N分钟前", "N小时前", "N天前", or the date when older than 30 days. */
    private static String ago(String time) {
        long m = Duration.between(LocalDateTime.parse(time, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")), LocalDateTime.now()).toMinutes();
        return m < 1 ? "刚刚" : m < 60 ? m + "分钟前" : m < 1440 ? m / 60 + "小时前" : m < 43200 ? m / 1440 + "天前" : time.substring(0, 10);
    }

    private static JsonObject news(JsonObject c, int from, JsonObject said) {
        JsonObject v = new JsonObject(), u = CommunityApi.userView(from);
        v.addProperty("ID", i(c, "target_id"));
        v.addProperty("comment_type", i(c, "kind"));
        v.addProperty("user_id", from);
        v.add("user_img", u.get("user_img"));
        v.add("user_name", u.get("user_name"));
        v.add("comment", said.get("comment"));
        v.add("add_time", said.get("add_time"));
        v.addProperty("add_time_txt", ago(s(said, "add_time")));
        return v;
    }

    /** The user with the counts of whom they follow and who follows them. */
    private static JsonObject home(int id, int viewer) {
        JsonObject v = CommunityApi.userView(id);
        v.addProperty("follow_count", Store.where("follows", f -> i(f, "user_id") == id).size());
        v.addProperty("fans_count", Store.where("follows", f -> "user".equals(s(f, "kind")) && i(f, "target_id") == id).size());
        v.addProperty("is_follow", follows(viewer, "user", id));
        return v;
    }

    static void register() {
        route("/api/My/MyInformation", r -> {
            JsonObject me = Store.userByToken(r.param("token"));
            if (me == null) return Reply.unauthorized();
            int id = i(me, "ID");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : Store.table("comments")) {
                if (i(c, "user_id") != id && author(i(c, "kind"), i(c, "target_id")) == id) out.add(news(c, i(c, "user_id"), c));
                for (JsonElement e : c.getAsJsonArray("comment_dtl")) {
                    JsonObject d = e.getAsJsonObject();
                    if (i(d, "to_user_id") == id && i(d, "from_user_id") != id) out.add(news(c, i(d, "from_user_id"), d));
                }
            }
            out.sort(Comparator.comparing((JsonObject o) -> s(o, "add_time")).reversed());
            return Reply.ok(out);
        });
        route("/api/Community/UserHome", r -> {
            int id = r.intParam("user_id", -1);
            if (Store.find("users", "ID", id) == null) return Reply.fail("用户不存在");
            return Reply.ok(home(id, viewer(r)));
        });
        route("/api/Community/FollowByUserID", r -> {
            int viewer = viewer(r);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject f : Store.where("follows", x -> i(x, "user_id") == r.intParam("user_id", -1))) {
                String kind = s(f, "kind");
                int t = i(f, "target_id");
                JsonObject v = new JsonObject();
                v.addProperty("ID", t);
                v.addProperty("is_follow", follows(viewer, kind, t));
                if ("hosp".equals(kind)) {
                    JsonObject h = Store.find("hospitals", "hosp_id", t);
                    v.addProperty("type", 0);
                    v.addProperty("user_img", s(h, "hosp_logo"));
                    v.addProperty("user_name", s(h, "hosp_name"));
                    v.addProperty("address", s(h, "address"));
                } else if ("doctor".equals(kind)) {
                    JsonObject d = Store.find("doctors", "doctor_id", t);
                    v.addProperty("type", 1);
                    v.addProperty("user_img", s(d, "doctor_img"));
                    v.addProperty("user_name", s(d, "doctor_name"));
                    v.addProperty("address", s(Store.find("hospitals", "hosp_id", i(d, "hosp_id")), "hosp_name"));
                } else {
                    JsonObject u = CommunityApi.userView(t);
                    v.addProperty("type", 2);
                    v.add("user_img", u.get("user_img"));
                    v.add("user_name", u.get("user_name"));
                    v.add("address", u.get("user_city"));
                }
                out.add(v);
            }
            return Reply.page(out, r);
        });
        route("/api/Community/FansByUserID", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject f : Store.where("follows", x -> "user".equals(s(x, "kind")) && i(x, "target_id") == r.intParam("user_id", -1))) {
                out.add(home(i(f, "user_id"), viewer(r)));
            }
            return Reply.page(out, r);
        });
    }
}
