package com.valvibex.tvcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PickTest {
    @Rule
    public final ScreenServerRule screenServer = new ScreenServerRule();

    /**
     * Built on the application context, so it shares storage with the activities under test.
     */
    private final CastPrefs prefs = new CastPrefs(RuntimeEnvironment.getApplication());

    /** Binds as BindActivity does, then opens the picker from the app's start. */
    private Activity bindAndOpenPicker(String code, String pin) throws Exception {
        // CastApi.bind runs here on the test thread and blocks, so the bind is saved before boot
        // reads the prefs.
        prefs.saveBind(CastApi.bind(code, pin, "AND-test", "投屏电视"));
        Activity boot = Robolectric.buildActivity(BootActivity.class).setup().get();
        Intent next = shadowOf(boot).getNextStartedActivity();
        return Robolectric.buildActivity(ContentPickActivity.class, next).setup().get();
    }

    private static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void eachBoardButtonCastsItsOwnModeAndBoard() throws Exception {
        Activity pick = bindAndOpenPicker("STAR01", "123456");
        // These arrays run in parallel: button i must cast mode casts[i][0] with board
        // casts[i][1], and the battle button always sends board total.
        int[] buttons = {R.id.btnBattle, R.id.btnLadderWeek, R.id.btnLadderMonth, R.id.btnLadderTotal};
        String[][] casts = {{"battle", "total"}, {"ladder", "week"}, {"ladder", "month"}, {"ladder", "total"}};
        for (int i = 0; i < buttons.length; i++) {
            if (i > 0) {
                // Once a cast is saved, boot would open the player instead, so later pickers are
                // built directly.
                pick = Robolectric.buildActivity(ContentPickActivity.class).setup().get();
            }
            pick.findViewById(buttons[i]).performClick();
            ScreenServerRule.finishTasks();

            assertEquals(PlayerActivity.class.getName(), started(pick));
            assertEquals(casts[i][0], prefs.getMode());
            assertEquals(casts[i][1], prefs.getBoard());
            assertTrue(prefs.hasContent());
            // Asks the server itself, so the test proves the cast reached it and that the saved
            // URL is the one the server built.
            JSONObject held = CastApi.session(prefs.getToken());
            assertEquals(casts[i][0], held.getJSONObject("current_cast").getString("mode"));
            assertEquals(casts[i][1], held.getJSONObject("current_cast").getString("board"));
            assertEquals(held.getString("cast_url"), prefs.getCastUrl());
        }
    }

    @Test
    public void liveEventsAreListedAndConfirmCastsTheSelectedOne() throws Exception {
        Activity pick = bindAndOpenPicker("STAR01", "123456");
        Spinner spinner = pick.findViewById(R.id.eventSpinner);
        View confirm = pick.findViewById(R.id.btnConfirmEvent);
        pick.findViewById(R.id.btnEvent).performClick();
        // The spinner and confirm button show at once on the click, before the event list has
        // arrived.
        assertEquals(View.VISIBLE, spinner.getVisibility());
        assertEquals(View.VISIBLE, confirm.getVisibility());
        ScreenServerRule.finishTasks();

        assertEquals(2, spinner.getAdapter().getCount());
        assertEquals("周末积分赛（积分赛）", spinner.getAdapter().getItem(0));
        assertEquals("店内挑战赛", spinner.getAdapter().getItem(1));
        // The second entry's event id is what confirm must send and save.
        spinner.setSelection(1);
        confirm.performClick();
        ScreenServerRule.finishTasks();

        assertEquals(PlayerActivity.class.getName(), started(pick));
        assertEquals("event", prefs.getMode());
        assertEquals("e12", prefs.getEventId());
        assertEquals("e12", CastApi.session(prefs.getToken()).getJSONObject("current_cast").getString("event_id"));
    }

    @Test
    public void noEventsKeepConfirmOffAndARefusedTokenReturnsToBinding() throws Exception {
        Activity pick = bindAndOpenPicker("QUIET02", "654321");
        Spinner spinner = pick.findViewById(R.id.eventSpinner);
        pick.findViewById(R.id.btnEvent).performClick();
        ScreenServerRule.finishTasks();
        // With no events, a single placeholder entry fills the list and confirm stays disabled, so
        // nothing can be cast.
        assertEquals(1, spinner.getAdapter().getCount());
        assertEquals("暂无进行中赛事", spinner.getAdapter().getItem(0));
        assertFalse(pick.findViewById(R.id.btnConfirmEvent).isEnabled());

        // Replaces the token with one the server never issued, so the next cast is refused with
        // 401.
        prefs.saveBind(new JSONObject().put("device_token", "never-issued"));
        pick = Robolectric.buildActivity(ContentPickActivity.class).setup().get();
        pick.findViewById(R.id.btnBattle).performClick();
        ScreenServerRule.finishTasks();
        assertFalse(prefs.isBound());
        assertEquals(BindActivity.class.getName(), started(pick));
    }
}
