/*
 * Shows the venue and the current cast selection from prefs, and offers reload, change content,
 * unbind and back. Reload returns to the player, change opens the picker, and unbind wipes prefs
 * and restarts binding in a fresh task.
 */
package com.valvibex.tvcast;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

public class SettingsActivity extends Activity {

    private CastPrefs prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        prefs = new CastPrefs(this);
        TextView info = findViewById(R.id.settingsInfo);
        String mode = prefs.getMode();
        String detail = "模式：" + mode;
        // Ladder adds its board and event adds its id; any other mode shows only the mode, for
        // example mode "ladder" with board "week" gives "…ladder / week".
        if ("ladder".equals(mode)) {
            detail += " / " + prefs.getBoard();
        } else if ("event".equals(mode)) {
            detail += " / " + prefs.getEventId();
        }
        if (!prefs.getVenueName().isEmpty()) {
            detail = "俱乐部：" + prefs.getVenueName() + "\n" + detail;
        }
        info.setText(detail);

        Button btnReload = findViewById(R.id.btnReload);
        Button btnChange = findViewById(R.id.btnChange);
        Button btnUnbind = findViewById(R.id.btnUnbind);
        Button btnBack = findViewById(R.id.btnBack);

        btnReload.setOnClickListener(v -> {
            Intent i = new Intent(this, PlayerActivity.class);
            // CLEAR_TOP removes settings and anything else above an existing player in this task.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
        });
        btnChange.setOnClickListener(v -> {
            // The picker starts without flags and settings finishes, so the picker sits directly
            // above the player.
            startActivity(new Intent(this, ContentPickActivity.class));
            finish();
        });
        btnUnbind.setOnClickListener(v -> {
            // Prefs are cleared before starting BindActivity so no screen sees the old token, and
            // CLEAR_TASK drops the player under settings so Back can't return to it.
            prefs.clear();
            Intent i = new Intent(this, BindActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
            finish();
        });
        btnBack.setOnClickListener(v -> finish());

        btnReload.requestFocus();
    }
}
