/* Stand-in server (see StandInServer): the reply shape the app parses. */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

public final class Reply {

    private Reply() {
    }

    /** {status: true, msg, Data, recordCount, unauthorized: false} */
    public static JsonObject ok(Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", true);
        o.addProperty("msg", "成功");
        o.add("Data", data instanceof JsonElement ? (JsonElement) data : StandInServer.GSON.toJsonTree(data));
        o.addProperty("recordCount", data instanceof List ? ((List<?>) data).size() : 1);
        o.addProperty("unauthorized", false);
        return o;
    }

    public static JsonObject ok(Object data, String msg) {
        JsonObject o = ok(data);
        o.addProperty("msg", msg);
        return o;
    }

    /** {status: false, msg} */
    public static JsonObject fail(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", false);
        o.addProperty("msg", msg);
        o.add("Data", null);
        o.addProperty("recordCount", 0);
        o.addProperty("unauthorized", false);
        return o;
    }

    /** A missing or unknown token where one is needed. */
    public static JsonObject unauthorized() {
        JsonObject o = fail("请先登录");
        o.addProperty("unauthorized", true);
        return o;
    }

    /** One page of a list, by page_index (from 1) and page_size; recordCount is the whole count. */
    public static JsonObject page(List<JsonObject> all, StandInServer.Req req) {
        int size = req.intParam("page_size", 10);
        int index = req.intParam("page_index", 1);
        int from = Math.max(0, (index - 1) * size);
        List<JsonObject> part = all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()));
        JsonObject o = ok(new java.util.ArrayList<>(part));
        o.addProperty("recordCount", all.size());
        return o;
    }
}
