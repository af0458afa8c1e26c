/*
 * Lets the user choose a payment method for one product and then opens the web payment page for
 * it. onCreate reads a PayInfo and a JSON string holding alipayUrl and wechatUrl from the Intent.
 * initViews fills in the name and price and hides the wechat row when its URL is empty. Tapping
 * either row starts AtyMLH5 with type 2 or 3 and closes this page.
 */
package com.dratalix.union.impl.pay;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratalix.union.log.Logger;
import com.dratalix.union.open.bean.PayInfo;

import java.text.DecimalFormat;

import org.json.JSONObject;

public class AtyPay extends Activity implements View.OnClickListener {
    private ImageView backButton;
    private TextView titleView;
    private TextView productNameText;
    private TextView productPriceText;
    private View wechatLayout;
    private View alipayLayout;

    private String alipayUrl;
    private String wechatUrl;

    private PayInfo payInfo;

    /**
     * Always two decimals and at least one integer digit: 6 gives "6.00" and 0.5 gives "0.50".
     */
    public static String formatPrice(double price) {
        DecimalFormat df = new DecimalFormat("#0.00");
        return df.format(price);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        productNameText = findViewById(ResourceUtil.getId(
                "tv_productName"));

        productPriceText = findViewById(ResourceUtil.getId(
                "tv_productPrice"));

        titleView = findViewById(ResourceUtil.getId("tv_title"));
        backButton = findViewById(ResourceUtil.getId("iv_back"));

        wechatLayout = findViewById(ResourceUtil.getId(
                "lyt_wechat"));

        alipayLayout = findViewById(ResourceUtil.getId(
                "lyt_alipay"));

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        wechatLayout.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);

        // optString yields "" for a missing key, so an absent wechatUrl hides this row; the alipay
        // row is always shown.
        if (TextUtils.isEmpty(wechatUrl)) {
            wechatLayout.setVisibility(View.GONE);
        }

        productNameText.setText(payInfo.getProductName());

        String price = AtyPay.formatPrice(payInfo.getPrice());
        productPriceText.setText(price + "元");
    }

    @Override
    public void onClick(View view) {
        if (view == alipayLayout) {
            AtyMLH5.start(this, 2, alipayUrl);
        } else if (view == wechatLayout) {
            String deviceIp = IpUtil.getIpAddress();

            Logger.info("手机IP地址: " + deviceIp);

            // The device IP is appended as one more query parameter, so wechatUrl has to already
            // carry a "?": "…?a=1" with IP x opens "…?a=1&deviceIp=x".
            AtyMLH5.start(this, 3, wechatUrl + "&deviceIp=" + deviceIp);
        }

        // Any click that reaches this listener closes the picker, because only the two payment
        // rows use it.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(ResourceUtil.getLayout(AtyPay.this, "tailai_activity_pay"));

        payInfo = (PayInfo) getIntent().getSerializableExtra("KEY_PAY_PARAMS");
        String payString = getIntent().getStringExtra("KEY_PAY_STRING");

        // Malformed JSON lands in the catch, which closes the page and returns before initViews,
        // so no view is ever filled.
        try {
            JSONObject json = new JSONObject(payString);
            alipayUrl = json.optString("alipayUrl");
            wechatUrl = json.optString("wechatUrl");
        } catch (Exception e) {
            e.printStackTrace();
            finish();
            return;
        }

        initViews();
    }
}
