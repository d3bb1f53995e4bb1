/*
 * Stand-in server (see StandInServer): its state, in memory. Each file stubs/data/<table>.json is a
 * JSON array of records and becomes the table of that name; records are Gson JsonObjects.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public final class Store {

    private static final Map<String, List<JsonObject>> TABLES = new HashMap<>();

    private Store() {
    }

    static void load(String dir) throws Exception {
        File[] files = new File(dir).listFiles((d, n) -> n.endsWith(".json"));
        if (files == null) return;
        for (File f : files) {
            JsonArray arr = JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonArray();
            List<JsonObject> rows = table(f.getName().substring(0, f.getName().length() - 5));
            for (JsonElement e : arr) rows.add(e.getAsJsonObject());
        }
    }

    /** The table of that name (created empty when absent). */
    public static List<JsonObject> table(String name) {
        return TABLES.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** The records of a table that match. */
    public static List<JsonObject> where(String name, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : table(name)) if (test.test(o)) out.add(o);
        return out;
    }

    /** The first record whose field equals value (compared as text), or null. */
    public static JsonObject find(String name, String field, Object value) {
        if (value == null) return null;
        for (JsonObject o : table(name)) {
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(String.valueOf(value))) return o;
        }
        return null;
    }

    /** One more than the largest numeric value of that field in the table. */
    public static int nextId(String name, String field) {
        int max = 0;
        for (JsonObject o : table(name)) {
            if (o.has(field) && !o.get(field).isJsonNull()) max = Math.max(max, o.get(field).getAsInt());
        }
        return max + 1;
    }

    /** The user whose token this is, or null when the token is missing or unknown. */
    public static JsonObject userByToken(String token) {
        if (token == null || token.isEmpty()) return null;
        return find("users", "token", token);
    }
}
