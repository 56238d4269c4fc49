/*
 * Checks that boot picks its first screen from saved prefs alone: bind when nothing is saved, the
 * picker once a bind is saved, the player once a cast is saved too. No server runs, so the choice
 * needs no network.
 */
package com.valvibex.tvcast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * Each call builds a new BootActivity, so it reads the prefs as they stand at that moment.
     */
    private static String next() {
        Activity boot = Robolectric.buildActivity(BootActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER)).setup().get();
        return shadowOf(boot).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void bootOpensTheScreenThatTheSavedStateCallsFor() throws Exception {
        CastPrefs prefs = new CastPrefs(RuntimeEnvironment.getApplication());
        assertEquals(BindActivity.class.getName(), next());

        // A token with no saved cast counts as bound but with nothing to play.
        prefs.saveBind(new JSONObject().put("device_token", "t1").put("cast_url", "https://screen-host.example/s"));
        assertEquals(ContentPickActivity.class.getName(), next());

        prefs.saveCast(new JSONObject().put("cast_url", "https://screen-host.example/s"));
        assertEquals(PlayerActivity.class.getName(), next());
    }
}
