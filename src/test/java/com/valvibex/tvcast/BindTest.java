package com.valvibex.tvcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BindTest {
    @Rule
    public final ScreenServerRule screenServer = new ScreenServerRule();

    private Activity bind;
    private CastPrefs prefs;

    /**
     * With nothing saved, boot starts the bind screen, and building BindActivity from that intent
     * keeps whatever boot put in it.
     */
    @Before
    public void openBindFromBoot() {
        Activity boot = Robolectric.buildActivity(BootActivity.class).setup().get();
        Intent next = shadowOf(boot).getNextStartedActivity();
        bind = Robolectric.buildActivity(BindActivity.class, next).setup().get();
        prefs = new CastPrefs(bind);
    }

    private void submit(String code, String pin) {
        ((EditText) bind.findViewById(R.id.inputCode)).setText(code);
        ((EditText) bind.findViewById(R.id.inputPin)).setText(pin);
        bind.findViewById(R.id.btnBind).performClick();
    }

    private String error() {
        TextView error = bind.findViewById(R.id.bindError);
        // A hidden error view counts as no error, so stale text left in it cannot pass an
        // assertion.
        return error.getVisibility() == View.VISIBLE ? error.getText().toString() : "";
    }

    @Test
    public void goodCodeInLowerCaseBindsAndOpensThePicker() throws Exception {
        submit("star01", "123456");
        // The bind call runs on an AsyncTask, so prefs and the next activity change only after
        // this wait.
        ScreenServerRule.finishTasks();

        assertTrue(prefs.isBound());
        assertEquals("101", prefs.getVenueId());
        assertEquals("星光台球俱乐部", prefs.getVenueName());
        Intent next = shadowOf(bind).getNextStartedActivity();
        assertEquals(ContentPickActivity.class.getName(), next.getComponent().getClassName());
        Activity pick = Robolectric.buildActivity(ContentPickActivity.class, next).setup().get();
        assertEquals("俱乐部：星光台球俱乐部", ((TextView) pick.findViewById(R.id.venueName)).getText().toString());
    }

    @Test
    public void badInputIsStoppedAndARefusalShowsTheServersMessage() throws Exception {
        View button = bind.findViewById(R.id.btnBind);
        // A request disables the button at once, so an enabled button means nothing was sent.
        submit("STAR0", "123456");
        assertEquals("固定码为 6～8 位字母数字", error());
        assertTrue(button.isEnabled());

        submit("STAR01", "12345");
        assertEquals("PIN 须为 6 位数字", error());
        assertTrue(button.isEnabled());

        // A well-formed but wrong PIN passes the local checks, so the button turns off while the
        // request runs and the server's refusal text is then shown as sent.
        submit("STAR01", "000000");
        assertFalse(button.isEnabled());
        ScreenServerRule.finishTasks();
        assertEquals("投屏码或 PIN 错误", error());
        assertTrue(button.isEnabled());
        assertFalse(prefs.isBound());
    }
}
