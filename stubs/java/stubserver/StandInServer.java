/*
 * Stand-in for the app's server (not the real service): a small HTTPS server on the JDK's
 * HttpsServer that answers the app's endpoints from an in-memory state (Store), seeded from the
 * JSON files in stubs/data. It also stands in for the image host that NiuUtil uploads to
 * (POST /upload?name=..., GET /img/<name>). Started by src/build/standin.sh.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {

    /** One endpoint: gets the request, returns the reply object (serialized with Gson). */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** A request: its path and its parameters, from the query string, a form body or a JSON body. */
    public static final class Req {
        public final String path;
        public final String method;
        public final Map<String, String> params = new LinkedHashMap<>();
        public byte[] body;

        Req(String path, String method) {
            this.path = path;
            this.method = method;
        }

        public String param(String name) {
            return params.get(name);
        }

        public int intParam(String name, int def) {
            try {
                return Integer.parseInt(params.get(name).trim());
            } catch (Exception e) {
                return def;
            }
        }
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();
    static final String IMAGE_BASE = "https://api.app.example/img/";
    private static final Map<String, Handler> ROUTES = new HashMap<>();
    private static final Map<String, byte[]> IMAGES = new ConcurrentHashMap<>();
    private static final Object LOCK = new Object();
    private static byte[] placeholder;

    /** Registers an endpoint by its path, e.g. "/api/Login/Login" (any of the app's hosts). */
    public static void route(String path, Handler handler) {
        ROUTES.put(path.toLowerCase(), handler);
    }

    /** The URL under which the server serves an image of this name. */
    public static String imageUrl(String name) {
        return IMAGE_BASE + name;
    }

    public static void main(String[] args) throws Exception {
        String data = System.getProperty("standin.data", "stubs/data");
        Store.load(data);
        Apis.registerAll();
        placeholder = java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(data, "placeholder.png"));

        char[] pw = "standin".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("standin.keystore"))) {
            ks.load(in, pw);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        String ip = System.getProperty("standin.ip", "127.0.0.1");
        HttpsServer server = HttpsServer.create(new InetSocketAddress(ip, 443), 50);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", StandInServer::serve);
        server.setExecutor(Executors.newFixedThreadPool(8));
        server.start();
        log("stand-in server listening on " + ip + ":443");
    }

    /** The server's log (stdout, written to server.log by standin.sh): it stands in for the SMS gateway too. */
    public static void log(String line) {
        System.out.println(line);
        System.out.flush();
    }

    private static void serve(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            Req req = new Req(path, ex.getRequestMethod());
            parseForm(ex.getRequestURI().getRawQuery(), req.params);
            req.body = read(ex.getRequestBody());
            if (path.startsWith("/img/")) {
                byte[] img = IMAGES.get(path.substring(5));
                send(ex, 200, "image/png", img != null ? img : placeholder);
                return;
            }
            if (path.equals("/upload")) {
                String name = req.param("name") != null ? req.param("name") : System.nanoTime() + ".jpg";
                IMAGES.put(name, req.body);
                log("upload " + name + " " + req.body.length + " bytes");
                send(ex, 200, "application/json", GSON.toJson(Reply.ok(imageUrl(name))).getBytes(StandardCharsets.UTF_8));
                return;
            }
            String text = new String(req.body, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                    req.params.put(e.getKey(), e.getValue().isJsonNull() ? null : e.getValue().getAsString());
                }
            } else if (!text.isEmpty()) {
                parseForm(text, req.params);
            }
            Handler h = ROUTES.get(path.toLowerCase());
            Object reply;
            if (h == null) {
                log("404 " + ex.getRequestMethod() + " " + path + " " + req.params);
                send(ex, 404, "application/json", GSON.toJson(Reply.fail("no such endpoint")).getBytes(StandardCharsets.UTF_8));
                return;
            }
            synchronized (LOCK) {
                reply = h.handle(req);
            }
            String json = GSON.toJson(reply);
            log(ex.getRequestMethod() + " " + path + " " + req.params + " -> " + (json.length() > 300 ? json.substring(0, 300) + "..." : json));
            send(ex, 200, "application/json;charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        } catch (Throwable t) {
            t.printStackTrace(System.out);
            try {
                send(ex, 500, "text/plain", String.valueOf(t).getBytes(StandardCharsets.UTF_8));
            } catch (Exception ignored) {
                // the client has gone
            }
        }
    }

    private static void parseForm(String s, Map<String, String> into) throws Exception {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            into.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
