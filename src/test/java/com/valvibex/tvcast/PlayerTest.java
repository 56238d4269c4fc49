/*
 * Covers the player screen. Every test binds and casts through CastApi as the earlier screens do,
 * then opens the player from boot and waits for its session call. The tests check which URL the
 * WebView loaded, the error panel, the keep-screen-on flag, remote keys, offline playback with
 * Retry, URLs whose host or scheme is refused, and a refused token that sends the user back to
 * binding. The last test calls the host check directly.
 */
package com.valvibex.tvcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    @Rule
    public final ScreenServerRule screenServer = new ScreenServerRule();

    private final CastPrefs prefs = new CastPrefs(RuntimeEnvironment.getApplication());

    /** Binds and casts the battle board as the bind and pick screens do. */
    private void bindAndCast() throws Exception {
        prefs.saveBind(CastApi.bind("STAR01", "123456", "AND-test", "投屏电视"));
        prefs.saveCast(CastApi.updateCast(prefs.getToken(), "battle", "total", ""));
    }

    /** Opens the player from the app's start and lets its session call finish. */
    private Activity openPlayer() throws Exception {
        Activity boot = Robolectric.buildActivity(BootActivity.class).setup().get();
        Intent next = shadowOf(boot).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), next.getComponent().getClassName());
        Activity player = Robolectric.buildActivity(PlayerActivity.class, next).setup().get();
        ScreenServerRule.finishTasks();
        return player;
    }

    private static String loaded(Activity player) {
        // Gives the last URL handed to the WebView, or null when nothing was loaded.
        return shadowOf((WebView) player.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    private static String error(Activity player) {
        View panel = player.findViewById(R.id.errorPanel);
        return panel.getVisibility() == View.VISIBLE
                ? ((TextView) player.findViewById(R.id.errorText)).getText().toString() : "";
    }

    @Test
    public void playsTheSessionsCastUrlWithTheScreenKeptOn() throws Exception {
        bindAndCast();
        // The server's cast changes after the TV saved its own; the player must follow the server.
        String current = CastApi.updateCast(prefs.getToken(), "ladder", "week", "").getString("cast_url");
        Activity player = openPlayer();

        // The server's ladder/week URL wins over the battle URL saved before, and it is also
        // written back to prefs.
        assertEquals(current, loaded(player));
        assertEquals(current, prefs.getCastUrl());
        assertEquals("week", prefs.getBoard());
        assertEquals("", error(player));
        int flags = player.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    @Test
    public void remoteKeysOpenSettingsAndKeepThePlayer() throws Exception {
        bindAndCast();
        Activity player = openPlayer();
        // Each key gets a down and an up event, and each one, Back included, must open settings
        // without closing the player.
        int[] keys = {KeyEvent.KEYCODE_MENU, KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_INFO, KeyEvent.KEYCODE_GUIDE};
        for (int key : keys) {
            player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
            Intent next = shadowOf(player).getNextStartedActivity();
            assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
            assertFalse(player.isFinishing());
        }
    }

    @Test
    public void urlRulesOfflinePlaybackRetryAndARefusedToken() throws Exception {
        bindAndCast();
        String saved = prefs.getCastUrl();
        // With the server gone, the session call fails and the player falls back to the saved URL.
        screenServer.stop();

        // The server can't be reached: the saved URL plays; a page failure shows the panel and
        // Retry loads the same URL again.
        Activity player = openPlayer();
        assertEquals(saved, loaded(player));
        WebView webView = player.findViewById(R.id.webView);
        // The WebViewClient callbacks are called by hand, since Robolectric loads no page.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "net::ERR", saved);
        // WebView still reports the failed page as finished; the panel must stay up.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, saved);
        assertEquals("页面加载失败：net::ERR", error(player));
        player.findViewById(R.id.btnRetry).performClick();
        assertEquals("", error(player));
        assertEquals(saved, loaded(player));

        // The first URL ends with an allowed host but adds another domain after it, and the second
        // has an allowed host but a javascript scheme; both must show the whitelist message, load
        // nothing and move focus to Retry.
        String[] refused = {"https://screen-host.example.evil.test/s", "javascript://screen-host.example/s"};
        for (String url : refused) {
            prefs.saveCast(new JSONObject().put("cast_url", url));
            player = openPlayer();
            assertEquals("地址域名不在白名单", error(player));
            assertTrue(player.findViewById(R.id.btnRetry).isFocused());
            assertEquals(null, loaded(player));
        }

        prefs.saveBind(new JSONObject().put("device_token", "never-issued"));
        prefs.saveCast(new JSONObject().put("cast_url", saved));
        // Restarts the server on the same port, since tvcast.api.base is already set and before()
        // reuses it.
        screenServer.before();
        player = openPlayer();
        assertFalse(prefs.isBound());
        assertEquals(BindActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void allowedHostsMatchInAnyCaseWithSubdomainsButNotLookAlikes() {
        // The match ignores case and accepts subdomains at any depth. A host that only ends in the
        // same letters, without a dot before them, is refused, and so is an empty host.
        assertTrue(CastConfig.isHostAllowed("Screen-Host.EXAMPLE"));
        assertTrue(CastConfig.isHostAllowed("live.www.screen-host.example"));
        assertFalse(CastConfig.isHostAllowed("evilscreen-host.example"));
        assertFalse(CastConfig.isHostAllowed(""));
    }
}
