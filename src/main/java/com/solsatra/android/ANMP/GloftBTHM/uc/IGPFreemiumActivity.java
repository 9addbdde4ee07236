package com.solsatra.android.ANMP.GloftBTHM.uc;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.solsatra.android.ANMP.GloftBTHM.uc.GLUtils.SUtils;

import java.io.InputStream;

/**
 * The cross-promotion (IGP) page, started by GameActivity.launchIGP (request 400, extras language
 * and gamecode). The page talks to it through window.Android (JsInterface); links are routed by
 * CustomWebViewClient.
 */
public class IGPFreemiumActivity extends Activity {
    // Language codes by the game's language index
    static String[] languageCodes;

    // String resource ids by language index
    int[] loadingTextIds;
    int[] okButtonTextIds;
    int[] errorMessageIds;
    int languageIndex = 0;

    ViewGroup mainLayout;
    WebView webView;
    RelativeLayout videoLayout;
    VideoView videoView;
    ProgressDialog progressDialog;
    ProgressDialog loadingDialog;

    // Set by the page through checkBackPressed: the page handles the back key itself
    boolean backPressedFlag = false;
    boolean isPlayingVideo = false;
    // Page to load when a play: target is not installed
    String fallbackUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Resources res = getResources();
        languageCodes = res.getStringArray(R.array.language_codes);
        loadingTextIds = getIds(res, R.array.loading_messages);
        okButtonTextIds = getIds(res, R.array.ok_button_texts);
        errorMessageIds = getIds(res, R.array.error_messages);

        languageIndex = getIntent().getIntExtra("language", 0);
        if (languageIndex < 0 || languageIndex >= languageCodes.length) {
            languageIndex = 0;
        }
        String gameCode = getIntent().getStringExtra("gamecode");

        mainLayout = new RelativeLayout(this);

        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new CustomWebViewClient(this));
        webView.setWebChromeClient(new ConsoleSilencingChromeClient(this));
        webView.addJavascriptInterface(new JsInterface(this, this, mainLayout), "Android");
        mainLayout.addView(webView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        setContentView(mainLayout);

        webView.loadUrl(getString(R.string.igp_url, Uri.encode(gameCode), languageCodes[languageIndex]));
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
            webView.pauseTimers();
        }
        // ResumeWebViewTask resumes it
        if (isPlayingVideo && videoView != null) {
            videoView.suspend();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        new KeyguardWaitThread(this).start();
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (backPressedFlag && webView != null) {
                // the page handles back itself
                webView.loadUrl("javascript:onBackPressed()");
            } else {
                exit();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    void showLoading() {
        if (loadingDialog == null && !isFinishing()) {
            try {
                loadingDialog = ProgressDialog.show(this, null, getString(loadingTextIds[languageIndex]));
                loadingDialog.setCancelable(true);
            }
            catch (Exception e) {
                loadingDialog = null;
            }
        }
    }

    void hideLoading() {
        if (loadingDialog != null) {
            try {
                loadingDialog.dismiss();
            }
            catch (Exception e) {
            }
            loadingDialog = null;
        }
    }

    // Closes the IGP screen; GameActivity then tells the engine (OnIGPClosed)
    void exit() {
        hideLoading();
        runOnUiThread(new RemoveWebViewTask(this));
        finish();
    }

    void openMarket(String url) {
        openView(url);
    }

    void openAmazon(String url) {
        openView(url);
    }

    void openSktStore(String productId) {
        try {
            startActivity(sktStoreIntent(productId));
        }
        catch (Exception e) {
        }
    }

    // The SKT store app's product page, through the store's collaboration intent
    static Intent sktStoreIntent(String productId) {
        Intent intent = new Intent("COLLAB_ACTION");
        intent.setClassName("com.skt.skaf.A000Z00040", "com.skt.skaf.A000Z00040.A000Z00040");
        intent.putExtra("com.skt.skaf.COL.URI", ("PRODUCT_VIEW/" + productId + "/0").getBytes());
        intent.putExtra("com.skt.skaf.COL.REQUESTER", "A000Z00040");
        return intent;
    }

    void openBrowser(String url) {
        openView(url);
    }

    private void openView(String url) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
        catch (Exception e) {
        }
    }

    // The video close button's image; null (no button) when there is none or it cannot be read.
    // Called on the bridge thread.
    Bitmap loadBitmap(String src) {
        if (src == null || src.length() == 0) {
            return null;
        }
        try {
            InputStream input = HttpManager.getInputStream(src);
            try {
                return BitmapFactory.decodeStream(input);
            }
            finally {
                input.close();
            }
        }
        catch (Exception e) {
            return null;
        }
    }

    /**
     * Fetches the rewards the ads server holds for this game and device, on a thread of its own
     * (RewardsFetchTask); callback gets each item and the server's message, or an error.
     */
    public static void getRewards(String gameCode, int languageIndex, RewardsCallback callback) {
        languageCodes = SUtils.getContext().getResources().getStringArray(R.array.language_codes);
        new Thread(new RewardsFetchTask(gameCode, languageIndex, callback)).start();
    }

    /**
     * Blocking GET; the body, or null when the request fails or the status is not 200.
     */
    static String getHttpResponse(String url) {
        return HttpManager.getHttpFileContent(url);
    }

    // The string ids of a per-language array resource
    public static int[] getIds(Resources res, int arrayId) {
        TypedArray array = res.obtainTypedArray(arrayId);
        int[] ids = new int[array.length()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = array.getResourceId(i, 0);
        }
        array.recycle();
        return ids;
    }
}
