/*
 * Shows a payment web page in a WebView and turns what happens there into a payment result for
 * SdkManager. start() passes a type and a URL through the Intent, and onCreate reads them, wires
 * up the views and clients, then loads the URL. While the page runs, shouldOverrideUrlLoading
 * hands non-web schemes to other apps, rewrites type from the scheme and sets paySuccess when a
 * fixed result page is reached. Each onResume then uses type and paySuccess either to report
 * success directly or to ask the user through a lazily built dialog, whose buttons report the
 * result and close the page.
 */
package com.dratalix.union.impl.pay;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dratalix.union.core.SdkManager;
import com.dratalix.union.log.Logger;

/**
 * H5支付页面
 */
public class AtyMLH5 extends Activity {
    private WebView webView;
    private ProgressBar progressBar;
    private TextView titleView;
    private ImageView backButton;

    /**
     * Created on first use by getDialog() and then reused, so repeated resumes show the same
     * instance rather than stacking new dialogs.
     */
    private ResultDialog dialog;

    private String url;

    /**
     * Payment kind: 1 when the Intent carries none, otherwise 2 or 3 from the caller, and
     * rewritten by the scheme of any app link the page opens; onResume branches on it.
     */
    private int type;

    /**
     * Set only when the page navigates to the exact success page, and read in onResume for type 3
     * only.
     */
    private boolean paySuccess = false;

    /**
     * Builds the dialog once and caches it in the field, so callers must go through this method
     * before touching dialog directly, as onResume does in its isShowing() check.
     */
    private ResultDialog getDialog() {
        if (dialog == null) {
            dialog = new ResultDialog.Builder(this)
                    .setTitle("您的支付结果是?")
                    .setPositiveText("已支付")
                    .setNegativeText("未支付")
                    .setListener(new ResultDialog.ResultListener() {
                        @Override
                        public void onFailure(PayDialog dialog) {
                            dialog.dismiss();
                            finish();

                            // Both buttons dismiss, finish and then report, so SdkManager hears
                            // the result only after the page is already closing; "未支付" reports
                            // code 11 with the failure message.
                            SdkManager.getInstance().onResult(11, "支付失败",
                                    null);

                        }

                        @Override
                        public void onSuccess(PayDialog dialog) {
                            dialog.dismiss();
                            finish();
                            // "已支付" reports code 10 with the success message; the toast uses the
                            // SDK's context because this activity has just called finish().
                            SdkManager.getInstance().onResult(10, "支付成功",
                                    null);

                            Toast.makeText(SdkManager.getInstance().getContext(),
                                    "请在游戏内确认到账信息", Toast.LENGTH_SHORT).show();
                        }
                    })
                    .build();

            // Lets the user hide the question with back or an outside touch; because onResume
            // checks only isShowing(), the dialog comes back at the next resume.
            dialog.setCancelable(true);
            // 设置点击屏幕外可以取消
            dialog.setCanceledOnTouchOutside(true);
        }

        return dialog;
    }

    /**
     * The type and url travel as the KEY_TYPE and KEY_URL extras that onCreate reads back.
     */
    public static void start(Activity ctx, int type, String url) {
        Intent intent = new Intent();
        intent.setClass(ctx, AtyMLH5.class);
        intent.putExtra("KEY_TYPE", type);
        intent.putExtra("KEY_URL", url);
        ctx.startActivity(intent);
    }

    /**
     * Turns on what the payment pages rely on, chiefly JavaScript, script-opened windows and DOM
     * storage, and returns the same settings object so the caller can adjust it further.
     */
    public static WebSettings configureWebSettings(WebView webView) {
        WebSettings webSettings = webView.getSettings();

        // 如果访问的页面中要与Javascript交互,则webview必须设置支持Javascript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 支持通过JS打开新窗口
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setSupportZoom(true); // 支持缩放
        webSettings.setBuiltInZoomControls(true);// 设置内置的缩放控件。
        webSettings.setDisplayZoomControls(false); // 隐藏原生的缩放控件
        webSettings.setUseWideViewPort(true); // 使用宽视口
        webSettings.setLoadWithOverviewMode(true);// 支持内容重新布局
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");

        return webSettings;
    }

    /**
     * 加载页面
     */
    private void loadPage() {
        webView.loadUrl(url);
    }

    /**
     * 配置 WebViewClient 和 WebChromeClient
     *
     * @param webView
     */
    public void setupWebClients(WebView webView) {
        webView.setWebViewClient(new WebViewClient() {
            // Any certificate error cancels the load, so a page with a bad certificate stays blank
            // instead of loading.
            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                // 证书校验失败时取消加载
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.debug("url: " + url);

                // Reaching this exact page marks the payment as paid and still lets the WebView
                // show it; only a whole-string match counts, so an added query or fragment would
                // not match.
                if (url.equals("https://pay.swiftpass.cn/assets/templates/pay/successpay.html")) {
                    paySuccess = true;

                    return false;
                }

                // App schemes rewrite type before the link is handed off, so the resume after
                // returning from that app is handled as type 3 or type 2.
                if (url.startsWith("weixin://")) {
                    type = 3;
                }

                if (url.startsWith("alipays://")) {
                    type = 2;
                }

                // Returning false keeps plain web links inside this WebView, which then loads them
                // itself.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                }

                // Otherwise allow the OS to handle it
                try {
                    // Any other scheme goes to the system; if no app can take it, startActivity
                    // throws and the toast says no client is installed. Returning true in both
                    // cases stops the WebView from trying the URL itself.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(AtyMLH5.this, "没有安装客户端", Toast.LENGTH_LONG).show();
                }

                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);

                // The bar hides only at exactly 100 and reappears as soon as a new load reports
                // less.
                progressBar.setVisibility(newProgress == 100 ? View.GONE
                        : View.VISIBLE);

                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

                // Titles that are themselves URLs are ignored, so the header keeps its previous
                // text.
                if (title.startsWith("http:") || title.startsWith("https:")) {
                    return;
                }

                titleView.setText(title);
            }
        });
    }

    /**
     * 初始化控件
     */
    public void initViews() {
        webView = findViewById(ResourceUtil.getId("wv_content"));
        titleView = findViewById(ResourceUtil.getId("tv_title"));
        backButton = findViewById(ResourceUtil.getId("iv_back"));
        progressBar = findViewById(ResourceUtil.getId("pgb_process"));

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Settings and clients are attached before onCreate calls loadPage(), so the very first
        // load already uses them.
        configureWebSettings(webView);
        setupWebClients(webView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceUtil.getLayout(AtyMLH5.this, "tailai_activity_h5"));

        // A missing KEY_TYPE gives 1, which onResume ignores: no dialog and no result.
        type = getIntent().getIntExtra("KEY_TYPE", 1);
        url = getIntent().getStringExtra("KEY_URL");

        Logger.debug("type: " + type);
        Logger.debug("url: " + url);

        initViews();
        loadPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // super runs first and the WebView is destroyed afterwards; the field is not cleared.
        webView.destroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void onResume() {
        if (webView != null) {
            webView.onResume();
        }

        // onResume also runs right after onCreate, so for type 2 the question appears at once and
        // again on every return to the page until a button finishes it.
        if (type == 2) {
            if (!getDialog().isShowing()) {
                dialog.show();
            }
        } else if (type == 3) {
            // Type 3 skips the question when the success page was seen, reporting code 10 and
            // closing; otherwise it asks the same way as type 2.
            if (paySuccess) {
                SdkManager.getInstance()
                        .onResult(10, "支付成功", null);

                finish();
            } else {
                if (!getDialog().isShowing()) {
                    dialog.show();
                }
            }
        }

        super.onResume();
    }
}
