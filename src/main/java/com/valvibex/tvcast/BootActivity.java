/*
 * Chooses the first screen from stored state: no device token leads to binding, a token without
 * chosen content leads to content picking, and both lead to the player. It starts that screen with
 * a cleared task and finishes itself, so it is not left on the back stack.
 */
package com.valvibex.tvcast;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** 根据绑定 / 内容状态进入对应页 */
public class BootActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boot);
        CastPrefs prefs = new CastPrefs(this);
        Intent next;
        if (!prefs.isBound()) {
            next = new Intent(this, BindActivity.class);
        } else if (!prefs.hasContent()) {
            next = new Intent(this, ContentPickActivity.class);
        } else {
            next = new Intent(this, PlayerActivity.class);
        }
        next.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(next);
        finish();
    }
}
