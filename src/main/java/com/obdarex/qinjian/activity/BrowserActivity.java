/*
 * Shows a web page in a WebView, opened by start with the URL, an optional title string resource
 * and a flag for the back, reload and forward bar. onCreate closes the screen at once when the URL
 * is empty; otherwise initViews sets the title, wires the bar buttons, configures the WebView
 * settings and clients, and loads the URL. PageClient refreshes the back and forward buttons after
 * each page finishes. ChromeClient hides the loading dialog past 50 percent progress and shows the
 * page title when no title resource was given, while DownloadHandler passes download URLs to
 * another app. The lifecycle methods pause and resume the WebView, and onDestroy blanks and
 * detaches it before posting BrowserDestroyRunnable.
 */
package com.obdarex.qinjian.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.core.log.Logger;
import com.obdarex.qinjian.views.TitleLayout;

public class BrowserActivity extends QinJianBaseActivity implements
        View.OnClickListener {

    private boolean showBottomBar;

    private View bottomBar;
    private ImageView backButton;
    private ImageView reloadButton;
    private ImageView forwardButton;

    WebView webView;
    private String path;
    private TitleLayout titleLayout;
    private int titleResId;

    /**
     * titleResId of 0 or less means the title comes from the loaded page instead of a string
     * resource.
     */
    public static void start(Context ctx, String url, int titleResId, boolean needShowBar) {
        Intent it = new Intent(ctx, BrowserActivity.class);
        it.putExtra("key_browser_path", url);
        it.putExtra("key_browser_title", titleResId);
        it.putExtra("key_browser_needshowbar", needShowBar);
        // FLAG_ACTIVITY_NEW_TASK lets start be called with a context that is not an Activity, such
        // as the application context.
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(it);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_browser);

        path = this.getIntent().getStringExtra("key_browser_path");
        titleResId = this.getIntent().getIntExtra("key_browser_title", 0);
        showBottomBar = this.getIntent().getBooleanExtra(
                "key_browser_needshowbar", false);

        // A null or empty URL finishes the screen and returns before initViews, so webView is
        // never set up.
        if (TextUtils.isEmpty(path)) {
            finish();
            return;
        }

        this.initViews();

    }

    private void initViews() {
        this.initTitle();

        // initTitle has just set the chat_faq string; this replaces it with the given resource or
        // with an empty text that onReceivedTitle fills in later.
        if (titleResId > 0) {
            titleLayout.getMiddleText().setText(AppUtils.getResString(titleResId));
        } else {
            titleLayout.getMiddleText().setText("");
        }

        bottomBar = this.findViewById(R.id.browser_buttom_bar);
        // The navigation bar is visible only when the caller asked for it; otherwise it is GONE
        // and takes no space.
        bottomBar.setVisibility(showBottomBar?View.VISIBLE:View.GONE);
        backButton = (ImageView) this.findViewById(R.id.browser_back);
        reloadButton = (ImageView) this.findViewById(R.id.browser_reflush);
        forwardButton = (ImageView) this
                .findViewById(R.id.browser_forward);
        backButton.setOnClickListener(this);
        reloadButton.setOnClickListener(this);
        forwardButton.setOnClickListener(this);

        webView = (WebView) this.findViewById(R.id.browser_webView);
        WebSettings setting = webView.getSettings();
        // Wide viewport together with overview mode lays the page out at its own viewport width
        // and then zooms out so it fits the screen.
        setting.setJavaScriptEnabled(true);
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode (true);
        setting.setBuiltInZoomControls(true);
        setting.setSupportZoom(true);
        setting.setDomStorageEnabled(true);

        webView.setDownloadListener(new DownloadHandler());
        webView.setWebViewClient(new PageClient());
        webView.setWebChromeClient(new ChromeClient());

        webView.setHorizontalScrollBarEnabled(false); //水平方向去掉滚动条
        webView.setVerticalScrollBarEnabled(false);   //垂直方向去掉滚动条
        webView.setHorizontalFadingEdgeEnabled(false);//水平边框不显示阴影
        webView.setVerticalFadingEdgeEnabled(false);  //垂直边框不显示阴影

        // Logs the WebView's default encoding before it is overridden with utf-8 on the next line.
        Logger.d(this.className, "Default Encoding = "
                + setting.getDefaultTextEncodingName());
        setting.setDefaultTextEncodingName("utf-8");

        webView.loadUrl(path);
    }

    private void initTitle() {
        titleLayout = (TitleLayout) this.findViewById(R.id.titlebar);
        titleLayout.setLeftImage(R.drawable.button_back_n_m,
                new BrowserCloseListener(this));

        titleLayout.setMiddleTextSimple(this.getResources().getString(
                R.string.chat_faq), 0, null);
        titleLayout.getRightContent().setVisibility(View.INVISIBLE);
    }


    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
        // pauseTimers acts on every WebView in the process, so it must be matched by resumeTimers
        // in onResume.
        webView.pauseTimers();
    }

    @Override
    protected void onResume() {
        super.onResume();

        webView.onResume();
        webView.resumeTimers();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Hides the view, loads a blank page and stops loading so no content keeps running, then
        // removes both clients so no callbacks reach the destroyed activity.
        // BrowserDestroyRunnable runs after the zoom controls timeout, and any exception in these
        // steps is ignored.
        try {
            webView.setVisibility(View.GONE);
            webView.loadUrl("about:blank");
            webView.stopLoading();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            long timeout = ViewConfiguration.getZoomControlsTimeout();
            new Handler(this.getMainLooper()).postDelayed(new BrowserDestroyRunnable(this), timeout);
        } catch (Exception e) {
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the WebView history first; only when no page is left does the key go
        // to the activity and close it.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private class PageClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view,
                                                String url) {

            // Returning false lets the WebView load every link itself instead of handing it to
            // another app.
            return false;
        }

        @Override
        public void onPageStarted(WebView view, final String url,
                                  Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Runs once a navigation completes, so the bar reflects the updated history even when
            // a button handler checked it too early.
            BrowserActivity.this.updateNavButtons();
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view,
                                       SslErrorHandler handler, SslError error) {
            // Any SSL error cancels the request, so a page with a certificate problem does not
            // load.
            handler.cancel();
        }
    }

    private class DownloadHandler implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype,
                                    long contentLength) {
            // Downloads are not handled in the app; the URL goes to whatever app handles
            // ACTION_VIEW, and when there is none only a log line is written.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Logger.d(className, "No activity to view download url: " + url);
            }
        }
    }

    private class ChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            Logger.d(className, "onProgressChanged newProgress:" + newProgress);
            // Progress is reported many times; every report above 50 dismisses the loading dialog
            // again, so the page may still be loading when it goes away.
            if (newProgress > 50) {
                BrowserActivity.this.dismissLoadingDialog();
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

            if (TextUtils.isEmpty(title))
                return;
            // A title from a string resource always wins; the page title is shown only when
            // titleResId is 0 or less.
            if (titleResId <= 0) {
                titleLayout.getMiddleText().setText(title);
            }
        }
    }

    /**
     * Each button is enabled only while the WebView has history in its direction.
     */
    private void updateNavButtons() {
        if (webView.canGoBack()) {
            backButton.setEnabled(true);
        } else {
            backButton.setEnabled(false);
        }
        if (webView.canGoForward()) {
            forwardButton.setEnabled(true);
        } else {
            forwardButton.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.browser_back:
                if (webView.canGoBack()) {
                    webView.goBack();
                }
                // The buttons are refreshed straight away and again in onPageFinished when the new
                // page has loaded.
                this.updateNavButtons();
                break;
            case R.id.browser_reflush:
                webView.reload();
                this.updateNavButtons();
                break;
            case R.id.browser_forward:
                if (webView.canGoForward()) {
                    webView.goForward();
                }
                this.updateNavButtons();
                break;
            default:
                break;
        }
    }

}
