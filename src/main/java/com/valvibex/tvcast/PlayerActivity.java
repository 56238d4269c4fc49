/*
 * Shows cast content full-screen in a WebView and keeps the screen awake. On start it asks
 * CastApi.session for a fresh session with the stored token, saves it and plays its cast_url. If
 * that fails, it falls back to the last saved URL. Every load goes through loadUrl, which records
 * the URL and checks its scheme and host, and in-page navigation passes the same check. The
 * loadFailed flag and the error panel coordinate the WebView callbacks with the retry button.
 * Menu, info, guide and back keys all open SettingsActivity.
 */
package com.valvibex.tvcast;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;

public class PlayerActivity extends Activity {

    private WebView webView;
    private CastPrefs prefs;
    private LinearLayout errorPanel;
    private TextView errorText;
    /**
     * Holds the last URL given to loadUrl, even one it rejected, so retry repeats exactly that
     * request and onResume can tell whether the saved URL changed.
     */
    private String pendingUrl;
    /**
     * Set by showError and cleared only when loadUrl actually starts a load, so onPageFinished
     * won't hide an error raised during that load.
     */
    private boolean loadFailed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_player);

        prefs = new CastPrefs(this);
        if (!prefs.isBound()) {
            goBind();
            return;
        }

        webView = findViewById(R.id.webView);
        errorPanel = findViewById(R.id.errorPanel);
        errorText = findViewById(R.id.errorText);
        Button btnRetry = findViewById(R.id.btnRetry);
        Button btnOpenSettings = findViewById(R.id.btnOpenSettings);

        // Retry runs loadUrl again, validation included; a null pendingUrl shows the no-address
        // error.
        btnRetry.setOnClickListener(v -> loadUrl(pendingUrl));
        btnOpenSettings.setOnClickListener(v -> openSettings());

        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setDomStorageEnabled(true);
        // Lets page media start without a user gesture.
        ws.setMediaPlaybackRequiresUserGesture(false);
        ws.setLoadWithOverviewMode(true);
        ws.setUseWideViewPort(true);

        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning true cancels the navigation, so a disallowed URL is simply not
                // followed.
                return !allowUrl(request.getUrl());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The older string-based callback applies the same check.
                return !allowUrl(Uri.parse(url));
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only main-frame failures, or ones with no request, raise the panel; failing
                // subresources are ignored.
                if (request == null || request.isForMainFrame()) {
                    showError("页面加载失败，请检查网络后重试");
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                showError("页面加载失败：" + (description == null ? "网络错误" : description));
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // A finished page clears the panel, including after a retry succeeds; a failed load
                // is reported as finished too, and keeps its error shown.
                if (!loadFailed) hideError();
            }
        });

        refreshSessionAndPlay();
    }

    private boolean allowUrl(Uri uri) {
        if (uri == null) return false;
        String scheme = uri.getScheme();
        if (scheme == null) return false;
        if (!"https".equalsIgnoreCase(scheme) && !"http".equalsIgnoreCase(scheme)) {
            return false;
        }
        return CastConfig.isHostAllowed(uri.getHost());
    }

    private void refreshSessionAndPlay() {
        new AsyncTask<Void, Void, Object>() {
            @Override protected Object doInBackground(Void... v) {
                try {
                    return CastApi.session(prefs.getToken());
                } catch (Exception e) {
                    return e;
                }
            }
            @Override protected void onPostExecute(Object result) {
                if (result instanceof CastApi.ApiException) {
                    CastApi.ApiException ae = (CastApi.ApiException) result;
                    // The same lost-binding rule as the picker applies: a 401 or a marker phrase
                    // clears prefs and rebinds.
                    if (ae.httpCode == 401 || msgInvalid(ae.getMessage())) {
                        prefs.clear();
                        goBind();
                        return;
                    }
                    // Other API errors fall back to the cached URL and show the error only when
                    // nothing is cached.
                    String local = prefs.getCastUrl();
                    if (local != null && !local.isEmpty()) {
                        loadUrl(local);
                    } else {
                        showError(ae.getMessage());
                    }
                    return;
                }
                if (result instanceof Exception) {
                    String local = prefs.getCastUrl();
                    if (local != null && !local.isEmpty()) {
                        loadUrl(local);
                    } else {
                        showError(((Exception) result).getMessage());
                    }
                    return;
                }
                JSONObject session = (JSONObject) result;
                // The cast_url fallback is read after saveCast has run, so it returns whatever
                // prefs hold after this save.
                prefs.saveCast(session);
                loadUrl(session.optString("cast_url", prefs.getCastUrl()));
            }
        }.execute();
    }

    private boolean msgInvalid(String msg) {
        return msg != null && (msg.contains("失效") || msg.contains("未绑定"));
    }

    private void loadUrl(String url) {
        pendingUrl = url;
        // pendingUrl is already set, so retry repeats this same empty request.
        if (url == null || url.isEmpty()) {
            showError("无投屏地址，请重新选择内容");
            return;
        }
        Uri uri = Uri.parse(url);
        if (!allowUrl(uri)) {
            showError("地址域名不在白名单");
            return;
        }
        // Resetting the flag and hiding the panel first stops an earlier error from outliving a
        // new load.
        loadFailed = false;
        hideError();
        webView.loadUrl(url);
    }

    private void showError(String msg) {
        loadFailed = true;
        errorPanel.setVisibility(View.VISIBLE);
        errorText.setText(msg == null ? "加载失败" : msg);
        // Focus moves to retry so the remote's select button can act on it.
        findViewById(R.id.btnRetry).requestFocus();
    }

    private void hideError() {
        errorPanel.setVisibility(View.GONE);
    }

    private void openSettings() {
        startActivity(new Intent(this, SettingsActivity.class));
    }

    private void goBind() {
        Intent i = new Intent(this, BindActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_INFO
                || keyCode == KeyEvent.KEYCODE_GUIDE) {
            openSettings();
            return true;
        }
        // Back never leaves the player; settings opens on top of it instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            openSettings();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On return, for example from settings, the page reloads only when the saved URL differs
        // from the last one requested. On first start pendingUrl is still null here because the
        // session call is asynchronous, so a cached URL loads at once and the session result may
        // load again.
        if (prefs.isBound() && prefs.hasContent()) {
            String url = prefs.getCastUrl();
            if (url != null && !url.equals(pendingUrl)) {
                loadUrl(url);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // webView is null when onCreate returned early for an unbound device.
        if (webView != null) webView.destroy();
        super.onDestroy();
    }
}
