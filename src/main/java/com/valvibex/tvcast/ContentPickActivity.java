/*
 * Lets a bound device choose what it casts: a battle board, a weekly, monthly or all-time ladder,
 * or a live event picked from a list fetched for the venue. Each choice goes through pick, which
 * sends mode, board and event id with the stored token on a background task. On success it saves
 * the returned cast and replaces this screen with PlayerActivity. When the binding has lapsed it
 * clears prefs and returns to BindActivity. showEvents fills two parallel lists that confirmEvent
 * later reads by spinner position.
 */
package com.valvibex.tvcast;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContentPickActivity extends Activity {

    private CastPrefs prefs;
    private Spinner eventSpinner;
    private Button btnConfirmEvent;
    /**
     * eventIds and eventLabels are parallel: after a successful load, spinner position i names the
     * event eventIds.get(i). While loading, or after a failure or an empty result, eventLabels
     * holds one placeholder and eventIds stays empty, so no placeholder maps to an id.
     */
    private final List<String> eventIds = new ArrayList<>();
    private final List<String> eventLabels = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_pick);

        prefs = new CastPrefs(this);
        // Returning here leaves the views unwired; goBind has already finished this activity.
        if (!prefs.isBound()) {
            goBind();
            return;
        }

        TextView venueName = findViewById(R.id.venueName);
        venueName.setText(prefs.getVenueName().isEmpty()
                ? "已绑定本店" : ("俱乐部：" + prefs.getVenueName()));

        eventSpinner = findViewById(R.id.eventSpinner);
        btnConfirmEvent = findViewById(R.id.btnConfirmEvent);

        // Battle is fixed to the "total" board, and no button except the event confirm passes an
        // event id.
        findViewById(R.id.btnBattle).setOnClickListener(v -> pick("battle", "total", ""));
        findViewById(R.id.btnLadderWeek).setOnClickListener(v -> pick("ladder", "week", ""));
        findViewById(R.id.btnLadderMonth).setOnClickListener(v -> pick("ladder", "month", ""));
        findViewById(R.id.btnLadderTotal).setOnClickListener(v -> pick("ladder", "total", ""));
        findViewById(R.id.btnEvent).setOnClickListener(v -> showEvents());
        btnConfirmEvent.setOnClickListener(v -> confirmEvent());

        findViewById(R.id.btnBattle).requestFocus();
    }

    private void showEvents() {
        eventSpinner.setVisibility(View.VISIBLE);
        btnConfirmEvent.setVisibility(View.VISIBLE);
        // Confirm stays disabled until a load yields at least one id, so the loading placeholder
        // can't be confirmed.
        btnConfirmEvent.setEnabled(false);
        eventIds.clear();
        eventLabels.clear();
        eventLabels.add("加载中…");
        // Each outcome installs a fresh adapter over the same eventLabels list, so the spinner
        // shows the list's current contents.
        eventSpinner.setAdapter(new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item, eventLabels));

        new AsyncTask<Void, Void, Object>() {
            @Override protected Object doInBackground(Void... v) {
                // A failure is returned rather than thrown, so onPostExecute on the UI thread
                // tells an error from a JSONArray by its type.
                try { return CastApi.liveEvents(prefs.getVenueId()); }
                catch (Exception e) { return e; }
            }
            @Override protected void onPostExecute(Object result) {
                // Clearing both lists drops the loading placeholder before the result is shown.
                eventLabels.clear();
                eventIds.clear();
                if (result instanceof Exception) {
                    Toast.makeText(ContentPickActivity.this,
                            ((Exception) result).getMessage(), Toast.LENGTH_LONG).show();
                    eventLabels.add("加载失败");
                    eventSpinner.setAdapter(new ArrayAdapter<>(ContentPickActivity.this,
                            android.R.layout.simple_spinner_dropdown_item, eventLabels));
                    return;
                }
                JSONArray arr = (JSONArray) result;
                if (arr == null || arr.length() == 0) {
                    eventLabels.add("暂无进行中赛事");
                    eventSpinner.setAdapter(new ArrayAdapter<>(ContentPickActivity.this,
                            android.R.layout.simple_spinner_dropdown_item, eventLabels));
                    return;
                }
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject e = arr.optJSONObject(i);
                    // Entries that aren't objects or have no id are skipped for both lists
                    // together, keeping them aligned. The title falls back to the id, and a type
                    // label is appended in full-width brackets:
                    // {"id":"42","title":"Open","event_type_label":"Cup"} gives "Open（Cup）", and
                    // {"id":"7"} gives "7".
                    if (e == null) continue;
                    String id = e.optString("id", "");
                    if (id.isEmpty()) continue;
                    eventIds.add(id);
                    String title = e.optString("title", id);
                    String type = e.optString("event_type_label", "");
                    eventLabels.add(type.isEmpty() ? title : (title + "（" + type + "）"));
                }
                eventSpinner.setAdapter(new ArrayAdapter<>(ContentPickActivity.this,
                        android.R.layout.simple_spinner_dropdown_item, eventLabels));
                // If every entry was skipped, both lists are empty and confirm stays disabled.
                btnConfirmEvent.setEnabled(!eventIds.isEmpty());
                btnConfirmEvent.requestFocus();
            }
        }.execute();
    }

    private void confirmEvent() {
        int idx = eventSpinner.getSelectedItemPosition();
        // The position is -1 when nothing is selected, and it can't reach an id while a
        // placeholder is showing.
        if (idx < 0 || idx >= eventIds.size()) {
            Toast.makeText(this, "请选择赛事", Toast.LENGTH_SHORT).show();
            return;
        }
        // Events are always requested on the "total" board.
        pick("event", "total", eventIds.get(idx));
    }

    private void pick(String mode, String board, String eventId) {
        new AsyncTask<Void, Void, Object>() {
            @Override protected Object doInBackground(Void... v) {
                try {
                    return CastApi.updateCast(prefs.getToken(), mode, board, eventId);
                } catch (Exception e) {
                    return e;
                }
            }
            @Override protected void onPostExecute(Object result) {
                if (result instanceof CastApi.ApiException) {
                    CastApi.ApiException ae = (CastApi.ApiException) result;
                    // A 401, or a message containing either marker phrase, counts as a lost
                    // binding: prefs are wiped before rebinding. Any other API error only shows a
                    // toast and keeps the picker open.
                    if (ae.httpCode == 401 || (ae.getMessage() != null
                            && (ae.getMessage().contains("失效") || ae.getMessage().contains("未绑定")))) {
                        prefs.clear();
                        goBind();
                        return;
                    }
                    Toast.makeText(ContentPickActivity.this, ae.getMessage(), Toast.LENGTH_LONG).show();
                    return;
                }
                // Any other failure, such as a network error, likewise shows a toast and leaves
                // the screen as it was.
                if (result instanceof Exception) {
                    Toast.makeText(ContentPickActivity.this,
                            ((Exception) result).getMessage(), Toast.LENGTH_LONG).show();
                    return;
                }
                JSONObject res = (JSONObject) result;
                // The cast is saved before the player starts, because PlayerActivity reads its URL
                // from prefs.
                prefs.saveCast(res);
                Intent i = new Intent(ContentPickActivity.this, PlayerActivity.class);
                // These flags plus finish() keep the picker off the back stack once playback
                // begins.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }
        }.execute();
    }

    private void goBind() {
        Intent i = new Intent(this, BindActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
    }
}
