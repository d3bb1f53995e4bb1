/* Stand-in server (see StandInServer): hospital and doctor pages, their lists and follows. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import static stubserver.ShopApi.i;
import static stubserver.StandInServer.route;

final class HospitalApi {

    private HospitalApi() {
    }

    /** The diary books about goods that pass the test, latest written first, as the home feed shows them. */
    static List<JsonObject> diaryRows(Predicate<JsonObject> goods, int viewer) {
        List<JsonObject> books = Store.where("diaries", b -> HomeApi.latest(b) > 0 && ShopApi.goods(i(b, "goods_id")) != null
                && goods.test(ShopApi.goods(i(b, "goods_id")))), out = new ArrayList<>();
        books.sort(Comparator.comparingInt((JsonObject b) -> HomeApi.latest(b)).reversed());
        for (JsonObject b : books) out.add(HomeApi.feedRow(b, viewer));
        return out;
    }

    private static List<JsonObject> doctors(Predicate<JsonObject> test, int viewer) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : Store.where("doctors", d -> !d.get("is_del").getAsBoolean() && test.test(d))) out.add(ShopApi.doctorView(d, viewer));
        return out;
    }

    static void register() {
        route("/api/Hospital/HospitalInfoGetByID", r -> {
            JsonObject h = Store.find("hospitals", "hosp_id", r.intParam("hosp_id", -1)), d = new JsonObject();
            if (h == null) return Reply.fail("医院不存在");
            int viewer = CommunityApi.viewer(r), id = i(h, "hosp_id");
            d.add("hospital", ShopApi.hospitalView(h, viewer));
            d.add("gallery", h.get("gallery"));
            d.add("doctors", StandInServer.GSON.toJsonTree(doctors(x -> i(x, "hosp_id") == id, viewer)));
            d.add("goods", StandInServer.GSON.toJsonTree(ShopApi.goodsWhere(g -> i(g, "hosp_id") == id)));
            d.add("diary", StandInServer.GSON.toJsonTree(diaryRows(g -> i(g, "hosp_id") == id, viewer)));
            return Reply.ok(d);
        });
        route("/api/Hospital/DoctorInfoGetByID", r -> {
            JsonObject doc = Store.find("doctors", "doctor_id", r.intParam("doctor_id", -1)), d = new JsonObject();
            if (doc == null) return Reply.fail("医生不存在");
            int viewer = CommunityApi.viewer(r), id = i(doc, "doctor_id");
            d.add("doctor", ShopApi.doctorView(doc, viewer));
            List<JsonObject> others = doctors(x -> i(x, "doctor_id") != id, viewer);
            others.sort(Comparator.comparing(x -> i(x, "hosp_id") != i(doc, "hosp_id")));
            d.add("doctors", StandInServer.GSON.toJsonTree(others));
            d.add("goods", StandInServer.GSON.toJsonTree(ShopApi.goodsWhere(g -> i(g, "doctor_id") == id)));
            d.add("diary", StandInServer.GSON.toJsonTree(diaryRows(g -> i(g, "doctor_id") == id, viewer)));
            return Reply.ok(d);
        });
        route("/api/Hospital/DoctorListAllGetBy", r -> Reply.ok(doctors(x -> i(x, "hosp_id") == r.intParam("hosp_id", -1), CommunityApi.viewer(r))));
        route("/api/Hospital/GoodsListAllGetBy", r -> Reply.ok(ShopApi.goodsWhere(g -> i(g, "hosp_id") == r.intParam("hosp_id", -1))));
        route("/api/Hospital/GoodsListAllGetByDoctor", r -> Reply.ok(ShopApi.goodsWhere(g -> i(g, "doctor_id") == r.intParam("doctor_id", -1))));
        route("/api/Hospital/HospitalFollow", r -> follow(r, "hosp", "hospitals", "hosp_id"));
        route("/api/Hospital/DoctorFollow", r -> follow(r, "doctor", "doctors", "doctor_id"));
    }

    /** Follows the hospital or doctor, or unfollows it when already followed (the app sends one call for both). */
    private static Object follow(StandInServer.Req r, String kind, String table, String idField) {
        JsonObject me = Store.userByToken(r.param("token"));
        if (me == null) return Reply.unauthorized();
        JsonObject t = Store.find(table, idField, r.intParam(idField, -1));
        if (t == null) return Reply.fail(kind.equals("hosp") ? "医院不存在" : "医生不存在");
        boolean add = !CommunityApi.follows(i(me, "ID"), kind, i(t, idField));
        CommunityApi.toggle("follows", i(me, "ID"), kind, i(t, idField), add);
        return Reply.ok("", add ? "关注成功" : "已取消关注");
    }
}
