/*
 * Collects a cast code and a six-digit PIN on a first-run screen and checks their format locally.
 * It then sends them, with a stored or newly made device id, to the bind endpoint on a background
 * task. On success the returned data is written through CastPrefs and the screen is replaced by
 * ContentPickActivity. On failure the exception message is shown under the form and the button
 * works again.
 */
package com.valvibex.tvcast;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;

import java.util.Locale;

/** 首次绑定：输入投屏码 + PIN */
public class BindActivity extends Activity {
    private CastPrefs prefs;
    private EditText inputCode;
    private EditText inputPin;
    private TextView bindError;
    private Button btnBind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind);
        prefs = new CastPrefs(this);
        inputCode = findViewById(R.id.inputCode);
        inputPin = findViewById(R.id.inputPin);
        bindError = findViewById(R.id.bindError);
        btnBind = findViewById(R.id.btnBind);
        btnBind.setOnClickListener(v -> doBind());
        inputCode.requestFocus();
    }

    /**
     * The code is trimmed and upper-cased with Locale.ROOT, so "ab12cd" is sent as "AB12CD", and
     * its length must be 6 to 8; the PIN must be exactly six digits, so "12345" or "12345a" stop
     * here with a message.
     */
    private void doBind() {
        String code = inputCode.getText().toString().trim().toUpperCase(Locale.ROOT);
        String pin = inputPin.getText().toString().trim();
        if (code.length() < 6 || code.length() > 8) {
            showErr("固定码为 6～8 位字母数字");
            return;
        }
        if (!pin.matches("^\\d{6}$")) {
            showErr("PIN 须为 6 位数字");
            return;
        }
        // The button stays disabled until onPostExecute, so repeated presses cannot start a second
        // bind while one is running.
        btnBind.setEnabled(false);
        showErr(null);
        new AsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... voids) {
                try {
                    String deviceId = prefs.getOrCreateDeviceId(BindActivity.this);
                    String name = "投屏电视 " + Build.MODEL;
                    return CastApi.bind(code, pin, deviceId, name);
                } catch (Exception e) {
                    // Errors are returned as the result instead of thrown, so onPostExecute on the
                    // UI thread can tell failure from success by type and show the message.
                    return e;
                }
            }

            @Override
            protected void onPostExecute(Object r) {
                btnBind.setEnabled(true);
                if (r instanceof Exception) {
                    showErr(((Exception) r).getMessage());
                    return;
                }
                prefs.saveBind((JSONObject) r);
                Intent i = new Intent(BindActivity.this, ContentPickActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }
        }.execute();
    }

    /**
     * Passing null or an empty string hides the error line, which doBind does before each request.
     */
    private void showErr(String msg) {
        if (msg == null || msg.isEmpty()) {
            bindError.setVisibility(View.GONE);
        } else {
            bindError.setVisibility(View.VISIBLE);
            bindError.setText(msg);
        }
    }
}
