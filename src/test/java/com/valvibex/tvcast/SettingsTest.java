/*
 * Opens the settings screen over prefs written directly, with no server, and checks the bind and
 * cast summary it shows and where each of its four buttons leads. Each button finishes settings,
 * and only Unbind clears the saved state.
 */
package com.valvibex.tvcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final CastPrefs prefs = new CastPrefs(RuntimeEnvironment.getApplication());

    /** Opens settings as the player does, with the given cast saved. */
    private Activity open(String mode, String board, String eventId) throws Exception {
        // Writes the JSON shapes the server's bind and cast replies use, so CastPrefs reads them
        // the same way.
        prefs.saveBind(new JSONObject().put("device_token", "t1").put("venue_name", "星光台球俱乐部"));
        prefs.saveCast(new JSONObject().put("cast_url", "https://screen-host.example/s").put("current_cast",
                new JSONObject().put("mode", mode).put("board", board).put("event_id", eventId)));
        return Robolectric.buildActivity(SettingsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)).setup().get();
    }

    private static String info(Activity settings) {
        return ((TextView) settings.findViewById(R.id.settingsInfo)).getText().toString();
    }

    /**
     * Returns null when the button starts nothing, as Back does, which just closes settings and
     * uncovers whatever lies below.
     */
    private static String clickAndFollow(Activity settings, int button) {
        settings.findViewById(button).performClick();
        assertTrue(settings.isFinishing());
        Intent next = shadowOf(settings).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void showsTheCastAndEachButtonLeadsOn() throws Exception {
        // Ladder shows its board after the mode, battle shows the mode alone even with board
        // total, and event shows its event id.
        assertEquals("俱乐部：星光台球俱乐部\n模式：ladder / week", info(open("ladder", "week", "")));
        assertEquals("俱乐部：星光台球俱乐部\n模式：battle", info(open("battle", "total", "")));

        Activity settings = open("event", "total", "e11");
        assertEquals("俱乐部：星光台球俱乐部\n模式：event / e11", info(settings));
        assertEquals(PlayerActivity.class.getName(), clickAndFollow(settings, R.id.btnReload));
        assertEquals(ContentPickActivity.class.getName(), clickAndFollow(open("battle", "total", ""), R.id.btnChange));
        assertEquals(null, clickAndFollow(open("battle", "total", ""), R.id.btnBack));
        settings = open("battle", "total", "");
        settings.findViewById(R.id.btnUnbind).performClick();
        Intent bind = shadowOf(settings).getNextStartedActivity();
        assertEquals(BindActivity.class.getName(), bind.getComponent().getClassName());
        // Settings lies over the player: binding must start a fresh task without it.
        assertTrue((bind.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(settings.isFinishing());
        assertFalse(prefs.isBound());
        // Unbinding clears the saved cast URL as well, so the next boot cannot route to the
        // player.
        assertEquals("", prefs.getCastUrl());
    }
}
