/*
 * Keeps the device's identity, token, venue and current cast choice in one private
 * SharedPreferences file, so screens can decide where to go after a restart. saveBind stores a
 * fresh binding and marks content as not yet chosen. saveCast stores a session and marks content
 * as chosen; together with a non-empty cast URL, that makes hasContent true. Getters fall back to
 * fixed defaults when a key is missing.
 */
package com.valvibex.tvcast;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import org.json.JSONObject;

/** 设备绑定与投屏配置持久化 */
public final class CastPrefs {
    private static final String PREF = "cue_tv_cast";
    private static final String K_DEVICE_ID = "device_id";
    private static final String K_TOKEN = "device_token";
    private static final String K_VENUE_ID = "venue_id";
    private static final String K_VENUE_NAME = "venue_name";
    private static final String K_MODE = "cast_mode";
    private static final String K_BOARD = "cast_board";
    private static final String K_EVENT_ID = "cast_event_id";
    private static final String K_CAST_URL = "cast_url";
    private static final String K_CONTENT_CHOSEN = "content_chosen";

    private final SharedPreferences sp;

    public CastPrefs(Context ctx) {
        // The application context is used so this object keeps no reference to the activity passed
        // in.
        this.sp = ctx.getApplicationContext().getSharedPreferences(PREF, Context.MODE_PRIVATE);
    }

    /**
     * A stored id wins. Otherwise ANDROID_ID, or "tv-" plus the current millis when that is empty,
     * is prefixed with "AND-" and saved, so later calls return the same value until clear() runs.
     */
    public String getOrCreateDeviceId(Context ctx) {
        String id = sp.getString(K_DEVICE_ID, "");
        if (id != null && !id.isEmpty()) {
            return id;
        }
        String androidId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null || androidId.isEmpty()) {
            androidId = "tv-" + System.currentTimeMillis();
        }
        id = "AND-" + androidId;
        sp.edit().putString(K_DEVICE_ID, id).apply();
        return id;
    }

    public boolean isBound() {
        String t = getToken();
        return t != null && !t.isEmpty();
    }

    public boolean hasContent() {
        // Both the chosen flag and a non-empty cast URL are required, so a saved session without
        // cast_url leaves the device on content picking.
        return sp.getBoolean(K_CONTENT_CHOSEN, false) && getCastUrl() != null && !getCastUrl().isEmpty();
    }

    public String getToken() {
        return sp.getString(K_TOKEN, "");
    }

    public String getVenueId() {
        return sp.getString(K_VENUE_ID, "");
    }

    public String getVenueName() {
        return sp.getString(K_VENUE_NAME, "");
    }

    public String getMode() {
        return sp.getString(K_MODE, "battle");
    }

    public String getBoard() {
        return sp.getString(K_BOARD, "total");
    }

    public String getEventId() {
        return sp.getString(K_EVENT_ID, "");
    }

    public String getCastUrl() {
        return sp.getString(K_CAST_URL, "");
    }

    public void saveBind(JSONObject data) {
        SharedPreferences.Editor e = sp.edit();
        // A missing device_token saves an empty token, which makes isBound false.
        e.putString(K_TOKEN, data.optString("device_token", ""));
        String did = data.optString("device_id", "");
        // An empty device_id from the server keeps the locally generated one.
        if (!did.isEmpty()) {
            e.putString(K_DEVICE_ID, did);
        }
        e.putString(K_VENUE_ID, data.optString("venue_id", ""));
        e.putString(K_VENUE_NAME, data.optString("venue_name", ""));
        JSONObject cast = data.optJSONObject("current_cast");
        if (cast != null) {
            e.putString(K_MODE, cast.optString("mode", "battle"));
            e.putString(K_BOARD, cast.optString("board", "total"));
            e.putString(K_EVENT_ID, cast.optString("event_id", ""));
        }
        e.putString(K_CAST_URL, data.optString("cast_url", ""));
        // Reset so that BootActivity sends a newly bound device to content picking before playing.
        e.putBoolean(K_CONTENT_CHOSEN, false);
        e.apply();
    }

    public void saveCast(JSONObject session) {
        SharedPreferences.Editor e = sp.edit();
        JSONObject cast = session.optJSONObject("current_cast");
        if (cast != null) {
            e.putString(K_MODE, cast.optString("mode", "battle"));
            e.putString(K_BOARD, cast.optString("board", "total"));
            e.putString(K_EVENT_ID, cast.optString("event_id", ""));
        }
        // Venue fields are overwritten only when the session includes them, but cast_url is always
        // replaced, with an empty string if it is absent.
        if (session.has("venue_name")) {
            e.putString(K_VENUE_NAME, session.optString("venue_name", ""));
        }
        if (session.has("venue_id")) {
            e.putString(K_VENUE_ID, session.optString("venue_id", ""));
        }
        e.putString(K_CAST_URL, session.optString("cast_url", ""));
        e.putBoolean(K_CONTENT_CHOSEN, true);
        e.apply();
    }

    /**
     * Removes every key, including the device id, so the next getOrCreateDeviceId builds a new
     * one.
     */
    public void clear() {
        sp.edit().clear().apply();
    }
}
