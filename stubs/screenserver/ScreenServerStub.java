/*
 * Stand-in for the venue's screen server, which no machine here can reach. It is not the real
 * server: it serves only the four calls that CastApi makes, on 127.0.0.1, with the venues of a
 * data file (stubs/venues.json unless its start names another) and the devices bound since it
 * started, held in memory. The tests and the README's start run it; CastConfig.API_BASE is pointed
 * at it with the JVM property tvcast.api.base.
 */
package screenserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ScreenServerStub {
    private final JSONObject data;
    private final Map<String, JSONObject> devicesByToken = new HashMap<>();
    private final HttpServer server;

    private ScreenServerStub(JSONObject data, int port) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Serves the venues of dataFile on 127.0.0.1:port until stop. */
    public static ScreenServerStub start(Path dataFile, int port) throws Exception {
        String text = new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8);
        return new ScreenServerStub(new JSONObject(text), port);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String route = ex.getRequestMethod() + " " + ex.getRequestURI().getPath();
        try {
            synchronized (this) {
                switch (route) {
                    case "POST /api/cast/device/bind":
                        bind(ex, new JSONObject(readBody(ex)));
                        break;
                    case "GET /api/cast/device/session":
                        reply(ex, 200, ok(castState(device(ex))));
                        break;
                    case "POST /api/cast/device/cast":
                        JSONObject device = device(ex);
                        JSONObject body = new JSONObject(readBody(ex));
                        JSONObject cast = new JSONObject();
                        cast.put("mode", body.optString("mode", "battle"));
                        cast.put("board", body.optString("board", "total"));
                        cast.put("event_id", body.optString("event_id", ""));
                        device.put("current_cast", cast);
                        reply(ex, 200, ok(castState(device)));
                        break;
                    case "GET /api/screen/cast-info":
                        JSONObject venue = venueBy("id", query(ex, "venue_id"));
                        if (venue == null) {
                            reply(ex, 404, fail(404, "门店不存在"));
                            break;
                        }
                        reply(ex, 200, ok(new JSONObject().put("events", venue.optJSONArray("events"))));
                        break;
                    default:
                        reply(ex, 404, fail(404, "接口不存在"));
                }
            }
        } catch (Refusal r) {
            reply(ex, r.status, fail(r.status, r.getMessage()));
        } catch (Exception e) {
            reply(ex, 400, fail(400, "请求无效"));
        }
    }

    private void bind(HttpExchange ex, JSONObject body) throws Exception {
        JSONObject venue = venueBy("cast_code", body.optString("cast_code", ""));
        if (venue == null || !venue.optString("pin").equals(body.optString("pin", ""))) {
            throw new Refusal(403, "投屏码或 PIN 错误");
        }
        JSONObject info = body.optJSONObject("device_info");
        String deviceId = info == null ? "" : info.optString("device_id", "");
        JSONObject device = new JSONObject();
        device.put("device_token", UUID.randomUUID().toString());
        device.put("device_id", deviceId.isEmpty() ? "DEV-" + UUID.randomUUID() : deviceId);
        device.put("venue_id", venue.getString("id"));
        device.put("current_cast", new JSONObject().put("mode", "battle").put("board", "total").put("event_id", ""));
        devicesByToken.put(device.getString("device_token"), device);
        JSONObject reply = castState(device);
        reply.put("device_token", device.getString("device_token"));
        reply.put("device_id", device.getString("device_id"));
        reply(ex, 200, ok(reply));
    }

    /** The device of the request's X-Cast-Token; a token never issued is refused with 401. */
    private JSONObject device(HttpExchange ex) throws Refusal {
        String token = ex.getRequestHeaders().getFirst("X-Cast-Token");
        JSONObject device = token == null ? null : devicesByToken.get(token);
        if (device == null) {
            throw new Refusal(401, "设备绑定已失效，请重新绑定");
        }
        return device;
    }

    /** venue_id, venue_name, current_cast and the cast_url made from them. */
    private JSONObject castState(JSONObject device) throws Exception {
        JSONObject venue = venueBy("id", device.getString("venue_id"));
        JSONObject cast = device.getJSONObject("current_cast");
        String url = data.getString("screen_host") + "/screen/" + enc(venue.getString("id"))
                + "?mode=" + enc(cast.getString("mode")) + "&board=" + enc(cast.getString("board"))
                + "&event_id=" + enc(cast.getString("event_id"));
        JSONObject state = new JSONObject();
        state.put("venue_id", venue.getString("id"));
        state.put("venue_name", venue.getString("name"));
        state.put("current_cast", new JSONObject(cast.toString()));
        state.put("cast_url", url);
        return state;
    }

    private JSONObject venueBy(String key, String value) {
        JSONArray venues = data.optJSONArray("venues");
        for (int i = 0; venues != null && i < venues.length(); i++) {
            JSONObject v = venues.optJSONObject(i);
            if (v != null && v.optString(key).equals(value)) {
                return v;
            }
        }
        return null;
    }

    private static String query(HttpExchange ex, String name) throws Exception {
        String q = ex.getRequestURI().getRawQuery();
        for (String pair : q == null ? new String[0] : q.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            }
        }
        return "";
    }

    private static String enc(String s) throws Exception {
        return URLEncoder.encode(s, "UTF-8");
    }

    private static String readBody(HttpExchange ex) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static JSONObject ok(JSONObject payload) throws Exception {
        return new JSONObject().put("code", 0).put("data", payload);
    }

    private static JSONObject fail(int code, String msg) {
        try {
            return new JSONObject().put("code", code).put("msg", msg);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void reply(HttpExchange ex, int status, JSONObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** A refusal that the server answers with its HTTP status and msg. */
    private static final class Refusal extends Exception {
        final int status;

        Refusal(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }
}
