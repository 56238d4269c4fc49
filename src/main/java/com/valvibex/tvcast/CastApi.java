/*
 * Wraps the cast server's JSON endpoints for binding a device, reading its session, changing what
 * it casts and listing live events for a venue. Every public call goes through request. request
 * sends JSON over HttpURLConnection to CastConfig.API_BASE plus a path and adds the device token
 * header when one is given. It then unwraps a response envelope whose code field must be 0. A
 * nonzero code or an unparseable body becomes an ApiException that carries the HTTP status.
 */
package com.valvibex.tvcast;

import android.os.Build;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;

/** 投屏 API 请求 */
public final class CastApi {
    private CastApi() {}

    /**
     * Carries the server's msg text, or a fixed message, plus the HTTP status seen; a 200 response
     * with a nonzero envelope code still yields httpCode 200.
     */
    public static class ApiException extends Exception {
        public final int httpCode;

        public ApiException(String message, int httpCode) {
            super(message);
            this.httpCode = httpCode;
        }
    }

    public static JSONObject bind(String castCode, String pin, String deviceId, String deviceName) throws Exception {
        JSONObject body = new JSONObject();
        body.put("cast_code", castCode);
        body.put("pin", pin);
        JSONObject info = new JSONObject();
        info.put("device_id", deviceId);
        info.put("name", deviceName);
        info.put("model", Build.MODEL);
        body.put("device_info", info);
        // Sent without a token, since the device has none until this call returns one.
        return request("POST", "/api/cast/device/bind", body, null);
    }

    public static JSONObject session(String token) throws Exception {
        return request("GET", "/api/cast/device/session", null, token);
    }

    public static JSONObject updateCast(String token, String mode, String board, String eventId) throws Exception {
        JSONObject body = new JSONObject();
        body.put("mode", mode);
        // A null board is sent as "total" and a null eventId as an empty string, matching the
        // defaults CastPrefs falls back to.
        body.put("board", board != null ? board : "total");
        body.put("event_id", eventId != null ? eventId : "");
        return request("POST", "/api/cast/device/cast", body, token);
    }

    public static JSONArray liveEvents(String venueId) throws Exception {
        JSONObject data = request("GET", "/api/screen/cast-info?venue_id=" + urlEncode(venueId), null, null);
        // Returns null when the data object has no events array.
        return data.optJSONArray("events");
    }

    /**
     * A null venue id is encoded as an empty query value rather than the text null.
     */
    private static String urlEncode(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static JSONObject request(String method, String path, JSONObject body, String token) throws Exception {
        URL url = new URL(CastConfig.API_BASE + path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(20000);
        conn.setRequestMethod(method);
        conn.setRequestProperty("Accept", "application/json");
        conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        if (token != null && !token.isEmpty()) {
            conn.setRequestProperty("X-Cast-Token", token);
        }
        if (body != null) {
            conn.setDoOutput(true);
            byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
            try (OutputStream os = conn.getOutputStream()) {
                os.write(bytes);
            }
        }
        int code = conn.getResponseCode();
        // Non-2xx replies are read from the error stream. When that stream is null, readAll gives
        // an empty string, which parses as {} and then fails the code check with the fallback
        // message.
        InputStream stream = (code >= 200 && code < 300) ? conn.getInputStream() : conn.getErrorStream();
        String raw = readAll(stream);
        JSONObject root;
        try {
            root = new JSONObject(raw == null || raw.isEmpty() ? "{}" : raw);
        } catch (Exception e) {
            throw new ApiException("服务器响应无效", code);
        }
        if (root.optInt("code", -1) != 0) {
            String msg = root.optString("msg", "请求失败");
            throw new ApiException(msg, code);
        }
        // A missing or non-object data field yields an empty object, so callers never get null
        // from this method.
        Object data = root.opt("data");
        if (data instanceof JSONObject) {
            return (JSONObject) data;
        }
        return new JSONObject();
    }

    private static String readAll(InputStream in) throws Exception {
        if (in == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        try (BufferedReader br = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = br.readLine()) != null) {
                // Lines are joined without separators, which JSON text tolerates.
                sb.append(line);
            }
        }
        return sb.toString();
    }
}
