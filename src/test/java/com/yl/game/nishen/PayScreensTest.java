/*
 * Tests the two payment screens by starting them from explicit intents with extras, after
 * Game.launch has brought the app up. AtyPay receives a PayInfo and a JSON pay string; choosing a
 * method is expected to open AtyMLH5 with a type and a URL, and then finish. AtyMLH5 is inspected
 * through Robolectric's WebView shadow: the loaded URL, title and progress through its chrome
 * client, and URL handling through its WebViewClient. With types 2 and 3 the page asks for the
 * payment result, and the answer is expected to be reported as a payment result.
 */
package com.yl.game.nishen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dratalix.union.impl.pay.AtyMLH5;
import com.dratalix.union.impl.pay.AtyPay;
import com.dratalix.union.impl.pay.ResourceUtil;
import com.dratalix.union.open.bean.PayInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** AtyPay and AtyMLH5, started by intents as Android starts them, with the game running. */
@RunWith(RobolectricTestRunner.class)
public class PayScreensTest {
    /**
     * The WeChat page is expected to treat this address as paid; the last test feeds it straight
     * to shouldOverrideUrlLoading.
     */
    private static final String SUCCESS_PAGE = "https://pay.swiftpass.cn/assets/templates/pay/successpay.html";

    @Before
    public void launch() throws Exception {
        // Called so the server, the proxy setting and the running game are in place before these
        // screens start.
        Game.launch();
    }

    private static <T extends View> T view(Activity activity, String name) {
        return activity.findViewById(ResourceUtil.getId(name));
    }

    private static Activity startPay(String payString) throws Exception {
        PayInfo payInfo = new PayInfo();
        payInfo.setProductName("Gems");
        payInfo.setPrice(600);
        // AtyPay reads the order from KEY_PAY_PARAMS and the method URLs from KEY_PAY_STRING.
        return Game.start(new Intent(RuntimeEnvironment.getApplication(), AtyPay.class)
                .putExtra("KEY_PAY_PARAMS", payInfo).putExtra("KEY_PAY_STRING", payString));
    }

    private static Intent h5(int type, String url) {
        return new Intent(RuntimeEnvironment.getApplication(), AtyMLH5.class)
                .putExtra("KEY_TYPE", type).putExtra("KEY_URL", url);
    }

    @Test
    public void payScreenOpensThePageOfTheChosenMethod() throws Exception {
        Activity pay = startPay("{\"alipayUrl\":\"https://pay.example/ali\"}");
        assertEquals("Gems", ((TextView) view(pay, "tv_productName")).getText().toString());
        // A price of 600 is shown with two decimals followed by 元.
        assertEquals("600.00元", ((TextView) view(pay, "tv_productPrice")).getText().toString());
        // The pay string has no wechatUrl, so the WeChat row is expected to be hidden.
        assertEquals(View.GONE, view(pay, "lyt_wechat").getVisibility());
        view(pay, "lyt_alipay").performClick();
        Intent page = shadowOf(pay).getNextStartedActivity();
        assertEquals(AtyMLH5.class.getName(), page.getComponent().getClassName());
        // Alipay is expected to open the page with type 2 and the URL unchanged, and the pay
        // screen then finishes.
        assertEquals(2, page.getIntExtra("KEY_TYPE", 0));
        assertEquals("https://pay.example/ali", page.getStringExtra("KEY_URL"));
        assertTrue(pay.isFinishing());

        pay = startPay("{\"alipayUrl\":\"https://pay.example/ali\",\"wechatUrl\":\"https://pay.example/wx?o=1\"}");
        view(pay, "lyt_wechat").performClick();
        page = shadowOf(pay).getNextStartedActivity();
        assertEquals(3, page.getIntExtra("KEY_TYPE", 0));
        // WeChat is expected to use type 3 and to append &deviceIp= with an IPv4-shaped address to
        // its URL; the address depends on the device, so only its shape is matched.
        assertTrue(page.getStringExtra("KEY_URL"),
                page.getStringExtra("KEY_URL").matches("https://pay\\.example/wx\\?o=1&deviceIp=\\d+\\.\\d+\\.\\d+\\.\\d+"));

        // A pay string that is not JSON is expected to finish the screen at once.
        assertTrue(startPay("not json").isFinishing());
    }

    @Test
    public void pageLoadsTheUrlAndHandsAppLinksToTheSystem() throws Exception {
        Activity page = Game.start(h5(1, "https://pay.example/h5"));
        WebView webView = view(page, "wv_content");
        assertEquals("https://pay.example/h5", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());

        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        // Titles that look like URLs are expected to be ignored, so of the three titles only the
        // plain text remains in tv_title.
        chrome.onReceivedTitle(webView, "https://pay.example/h5");
        chrome.onReceivedTitle(webView, "收银台");
        chrome.onReceivedTitle(webView, "http://pay.example/next");
        assertEquals("收银台", ((TextView) view(page, "tv_title")).getText().toString());
        // The progress bar is expected to show below 100 and hide at 100.
        chrome.onProgressChanged(webView, 60);
        assertEquals(View.VISIBLE, view(page, "pgb_process").getVisibility());
        chrome.onProgressChanged(webView, 100);
        assertEquals(View.GONE, view(page, "pgb_process").getVisibility());

        WebViewClient client = shadowOf(webView).getWebViewClient();
        // http and https URLs are expected to stay in the WebView, so false is returned.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://pay.example/next"));
        // Other schemes are expected to be handled by starting an activity with the URL as its
        // data.
        assertTrue(client.shouldOverrideUrlLoading(webView, "alipays://platformapi/startapp"));
        assertEquals("alipays://platformapi/startapp", shadowOf(page).getNextStartedActivity().getDataString());
        // With checkActivities(true), Robolectric throws for intents that nothing resolves, so
        // weixin: is expected to end in the no-client toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(webView, "weixin://wxpay/bizpayurl"));
        assertEquals("没有安装客户端", ShadowToast.getTextOfLatestToast());

        view(page, "iv_back").performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void resultDialogReportsTheAnswer() throws Exception {
        Activity page = Game.start(h5(2, "https://pay.example/ali"));
        // Type 2 is expected to ask for the payment result in an AlertDialog as soon as the page
        // starts.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您的支付结果是?", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Game.idle();
        assertTrue(page.isFinishing());
        assertTrue(Game.logged("MainActivity: ", "支付成功:支付成功"));
        // The positive answer finishes the page, reports success and shows a toast asking the user
        // to confirm receipt in the game.
        assertEquals("请在游戏内确认到账信息", ShadowToast.getTextOfLatestToast());

        page = Game.start(h5(2, "https://pay.example/ali"));
        // The negative answer is reported as a payment failure and also finishes the page.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Game.idle();
        assertTrue(page.isFinishing());
        assertTrue(Game.logged("MainActivity: ", "支付失败:支付失败"));
    }

    @Test
    public void weChatPageReportsSuccessOnceItsSuccessPageLoaded() throws Exception {
        Game.start(h5(3, "https://pay.example/wx"));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // Reset so that the final check can tell whether the second activity showed a dialog of
        // its own.
        ShadowAlertDialog.reset();
        // The activity is built step by step so the success URL is seen after start but before
        // resume. On resume the page is expected to report success and finish without asking.
        ActivityController<AtyMLH5> controller = Robolectric.buildActivity(AtyMLH5.class, h5(3, "https://pay.example/wx"));
        WebView webView = view(controller.create().start().get(), "wv_content");
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, SUCCESS_PAGE);
        controller.resume();
        Game.idle();
        assertTrue(controller.get().isFinishing());
        assertTrue(Game.logged("MainActivity: ", "支付成功:支付成功"));
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }
}
