/*
 * Implements the channel SDK contract with local dialogs and the project's own server. Init and
 * exit ask the user to pick an outcome. Login and account switching post credentials to
 * /channel/login.do, and pay posts an order and then a recharge record. Each outcome is reported
 * as a numeric result through SQMiddleController or SdkManager, and a successful login hands the
 * server token to token verification. The inner dialogs use the enclosing instance's current game
 * activity. Their network work runs on new threads, so dismiss is overridden to return to the UI
 * thread.
 */
package com.dratalix.union.inner;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dratalix.union.core.SdkManager;
import com.dratalix.union.config.ServerConfig;
import com.dratalix.union.net.HttpUtil;
import com.dratalix.union.util.DebugUtil;
import com.dratalix.union.log.Logger;
import com.dratalix.union.impl.pay.ResourceUtil;
import com.dratalix.union.open.bean.ParamTokenVerify;
import com.dratalix.union.open.bean.PayInfo;
import com.dratalix.union.open.bean.RoleInfo;
import com.dratalix.union.open.channel.AbsChannelSdk;
import com.dratalix.union.open.channel.SQMiddleController;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class DialogChannelSdk extends AbsChannelSdk {
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static DialogChannelSdk instance;

    private DialogChannelSdk() {
    }

    public static DialogChannelSdk getInstance(){
        if (instance==null){
            instance=new DialogChannelSdk();
        }
        return instance;
    }

    @Override
    public void callFunction(Activity activity, int tag, Object params) {
        // No function is dispatched; the tag is only logged.
        DebugUtil.logDebug("callFunction type:" + tag);
    }

    @Override
    public void exit() {
        // Confirming sends 42 and cancelling sends 41 through SdkManager; this method itself
        // neither finishes the activity nor ends the process.
        new AlertDialog.Builder(getCurGameActivity()).setTitle("退出游戏")
                .setMessage("确认退出游戏么?")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        SdkManager.getInstance().onResult(42, "确认退出", null);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        SdkManager.getInstance().onResult(41, "取消退出", null);
                    }
                }).create().show();
    }

    @Override
    public void initSDK() {
        // Registration with SdkManager happens before the dialog appears, whichever button is
        // later chosen.
        SdkManager.getInstance().setChannelSdk(this);
        new AlertDialog.Builder(getCurGameActivity()).setTitle("SDK初始化")
                .setPositiveButton("模拟初始化成功", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        SQMiddleController.getInstance().onResult(1, "SDK初始化成功", null);
                    }
                }).setNegativeButton("模拟失败结果", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                SQMiddleController.getInstance().onResult(2, "SDK初始化失败", null);
            }
        }).create().show();
    }

    @Override
    public boolean isSupport(int function) {
        // Every function id is reported as supported.
        return true;
    }

    @Override
    public void login() {
        // The extension argument is ignored; both entry points open the same first-login dialog.
        loginCustom(null);
    }

    @Override
    public void loginCustom(String extension) {
        new LoginDialog(getCurGameActivity()).show();
    }

    @Override
    public void logout() {
        // Logout succeeds at once with result 8, with no network call.
        SQMiddleController.getInstance().onResult(8, "注销成功");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onBackPressed() {
        // Back press opens the exit confirmation dialog.
        exit();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void pay(PayInfo payInfo, RoleInfo roleInfo) {
        new PayDialog(getCurGameActivity(), payInfo, roleInfo).show();
    }

    @Override
    public boolean showAccountCenter() {
        return false;
    }

    @Override
    public void submitExtraData(RoleInfo roleInfo) {
        // Role data is only logged for types 2, 3, 4 and 1; nothing is sent anywhere, and other
        // types log nothing.
        if (roleInfo.getDataType() == 2) {
            Logger.info("角色[进入游戏]上报成功 " + roleInfo.toString());
        } else if (roleInfo.getDataType() == 3) {
            Logger.info("角色[升级]上报成功 " + roleInfo.toString());
        } else if (roleInfo.getDataType() == 4) {
            Logger.info("角色[退出]上报成功 " + roleInfo.toString());
        } else if (roleInfo.getDataType() == 1) {
            Logger.info("角色[创建]上报成功 " + roleInfo.toString());
        }
    }

    @Override
    public void switchLogin() {
        // The dialog opens in switch mode, which changes its title, hides two buttons and changes
        // the result codes.
        new LoginDialog(getCurGameActivity(), true).show();
    }

    /**
     * Credential form used for both first login and account switch; isSwitch selects the failure
     * code and which controller path receives the token.
     */
    public class LoginDialog extends Dialog implements View.OnClickListener {
        private Button loginButton, registerButton, loginFailButton;
        private EditText usernameText, passwordText;
        /**
         * True in switch mode, where the register and login-fail buttons are hidden.
         */
        private boolean isSwitch = false;

        public LoginDialog(Context context) {
            this(context, false);
        }

        public LoginDialog(Context context, boolean isSwitchAccount) {
            super(context);
            isSwitch = isSwitchAccount;
            // The layout and view ids are looked up by name through ResourceUtil, so renaming
            // those resources breaks these lookups.
            setContentView(ResourceUtil.getLayoutId("squnion_inner_login_reg"));
            View layout = getWindow().getDecorView();
            loginButton = layout.findViewById(ResourceUtil.getId("btn_login"));
            loginFailButton = layout.findViewById(ResourceUtil.getId("btn_login_fail"));
            registerButton = layout.findViewById(ResourceUtil.getId("btn_reg"));
            usernameText = layout.findViewById(ResourceUtil.getId("edit_account"));
            passwordText = layout.findViewById(ResourceUtil.getId("edit_password"));
            loginButton.setOnClickListener(this);
            loginFailButton.setOnClickListener(this);
            registerButton.setOnClickListener(this);
            if (isSwitchAccount) {
                setTitle("切换账号");
                registerButton.setVisibility(View.GONE);
                loginFailButton.setVisibility(View.GONE);
            } else {
                setTitle("登录");
                registerButton.setVisibility(View.VISIBLE);
                loginFailButton.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void dismiss() {
            // Login worker threads call dismiss, so the real dismiss is posted to the game
            // activity's UI thread.
            getCurGameActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LoginDialog.super.dismiss();
                }
            });
        }

        @Override
        public void onClick(View v) {
            // The fail button reports 5 and closes the dialog without any network call.
            if (v == loginFailButton) {
                SQMiddleController.getInstance().onResult(5, "登录失败");
                dismiss();
            } else if (v == registerButton) {
                // Registration posts the credentials to /channel/register.do on a new thread. The
                // response code is read but not acted on and the dialog stays open, so the user
                // must still press login. Network or parse errors report 5 with the exception
                // message.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        String username = usernameText.getText().toString();
                        String password = passwordText.getText().toString();
                        // TreeMap keeps the parameters sorted by key.
                        Map<String, String> param = new TreeMap<>();
                        param.put("username", username);
                        param.put("password", password);
                        try {
                            String result = HttpUtil.post(ServerConfig.getServerUrls().get(0) + "/channel/register.do", param);
                            Logger.info("result:" + result);
                            JSONObject jsonObject = new JSONObject(result);
                            jsonObject.getInt("code");
                            DebugUtil.logDebug(result);
                        } catch (Exception e) {
                            e.printStackTrace();
                            SQMiddleController.getInstance()
                                    .onResult(5, "登录失败:" + e.getMessage());
                        }

                    }
                }.start();
            } else if (v == loginButton) {
                new Thread() {
                    @Override
                    public void run() {
                        String username = usernameText.getText().toString();
                        String password = passwordText.getText().toString();
                        Map<String, String> param = new TreeMap<>();
                        param.put("username", username);
                        param.put("password", password);

                        try {
                            // The first configured server URL is used; an empty list throws, and
                            // the catch below reports 5.
                            String result = HttpUtil.post(ServerConfig.getServerUrls().get(0) + "/channel/login.do", param);
                            Logger.info("api:" + ServerConfig.getServerUrls().get(0) + "/channel/login.do");
                            JSONObject jsonObject = new JSONObject(result);
                            int code = jsonObject.getInt("code");
                            // Any code other than 1 fails. Switch mode reports 44 and closes the
                            // dialog. First login reports 5 and keeps the dialog open for another
                            // try.
                            if (code != 1) {
                                SQMiddleController.getInstance()
                                        .onResult(isSwitch ? 44 : 5, "登录失败:" + result);
                                if (isSwitch) {
                                    dismiss();
                                }
                            } else {
                                // With code 1 the token is read from data.token, so a response
                                // like {"code":1,"data":{"token":"abc"}} yields
                                // ParamTokenVerify("abc"). A missing data or token throws, and the
                                // catch reports 5 even in switch mode.
                                JSONObject data = jsonObject.getJSONObject("data");
                                String token = data.getString("token");
                                ParamTokenVerify paramTokenVerify = new ParamTokenVerify(token);
                                // Switch mode passes the token to onChannelSDKSwitchAccount and
                                // first login passes it to doChannelSDKTokenVerify; both then
                                // close the dialog.
                                if (isSwitch) {
                                    SQMiddleController.getInstance().onChannelSDKSwitchAccount(paramTokenVerify);
                                } else {
                                    SQMiddleController.getInstance().doChannelSDKTokenVerify(paramTokenVerify);
                                }
                                dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            SQMiddleController.getInstance()
                                    .onResult(5, "登录失败:" + e.getMessage());
                        }

                    }
                }.start();
            }
        }
    }

    /**
     * Payment dialog for one order; each of its three buttons ends in a result code.
     */
    public class PayDialog extends Dialog implements View.OnClickListener {
        private Button payButton, payFailButton, cancelButton;
        private PayInfo payInfo;
        private RoleInfo roleInfo;

        public PayDialog(Context context, PayInfo payInfo, RoleInfo roleInfo) {
            super(context);
            this.payInfo = payInfo;
            this.roleInfo = roleInfo;
            // Back key and outside touches cannot close it, so the flow only ends through one of
            // the buttons.
            setCancelable(false);
            setCanceledOnTouchOutside(false);
            setContentView(ResourceUtil.getLayoutId("squnion_inner_pay"));
            View layout = getWindow().getDecorView();
            payButton = layout.findViewById(ResourceUtil.getId("btn_pay"));
            payFailButton = layout.findViewById(ResourceUtil.getId("btn_pay_fail"));
            cancelButton = layout.findViewById(ResourceUtil.getId("btn_pay_cancel"));
            TextView orderText = layout.findViewById(ResourceUtil.getId("tv_orderId"));
            TextView productText = layout.findViewById(ResourceUtil.getId("tv_productName"));
            orderText.setText(payInfo.getOrderID());
            // A buy count of 1 or less shows the bare product name; otherwise the count is
            // prefixed with no separator, e.g. 3 and "Gem" give "3Gem".
            productText.setText(payInfo.getBuyNum() <= 1 ? payInfo.getProductName() : payInfo.getBuyNum() + payInfo.getProductName());
            payButton.setOnClickListener(this);
            payFailButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);
        }

        @Override
        public void dismiss() {
            // The pay worker thread calls dismiss, so the real dismiss is posted to the game
            // activity's UI thread.
            getCurGameActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PayDialog.super.dismiss();
                }
            });
        }

        @Override
        public void onClick(View v) {
            // A paid order reports 10 and closes the dialog; a refused order stays open for
            // another try.
            if (v == payButton) {
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        Map<String, String> param = new TreeMap<>();
                        param.put("gameOrderId", payInfo.getOrderID());
                        // The game id comes from the SQ_INNER_CHANNEL_APP_ID config entry, and the
                        // money is payInfo's price as text.
                        param.put("gameId", ServerConfig.getConfig("SQ_INNER_CHANNEL_APP_ID"));
                        param.put("money", String.valueOf(payInfo.getPrice()));
                        try {
                            String result = HttpUtil.post(ServerConfig.getServerUrls().get(0) + "/channel/order.do", param);
                            Logger.info("result:" + result);
                            JSONObject jsonObject = new JSONObject(result);
                            int code = jsonObject.getInt("code");
                            if (code != 1) {
                                DebugUtil.logDebug(result);
                                // The server's msg field is appended to the failure text, and the
                                // dialog stays open.
                                SQMiddleController.getInstance()
                                        .onResult(11, "支付失败:" + jsonObject.optString("msg"));
                            } else {
                                // Success 10 is sent once the recharge record is posted. If
                                // parsing "data" or the record call throws, the catch below sends
                                // 11 instead.
                                JSONObject data = jsonObject.getJSONObject("data");
                                String orderId = data.getString("orderId");

                                // The recharge record uses the server-issued orderId, not the
                                // game's order id. Its response is only logged and never checked,
                                // so any reply that does not throw leads to 10.
                                Map<String, String> record = new TreeMap<String, String>();
                                record.put("orderId", orderId);
                                record.put("money", String.valueOf(payInfo.getPrice()));
                                String recordResult = HttpUtil.post(ServerConfig.getServerUrls().get(0) + "/channel/recharge.do", record);
                                Logger.info("result:" + recordResult);
                                DebugUtil.log("支付结果:" + recordResult);
                                // payInfo's extension travels with the success result.
                                SQMiddleController.getInstance()
                                        .onResult(10, "支付成功", payInfo.getExtension());
                                dismiss();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            SQMiddleController.getInstance()
                                    .onResult(11, "支付失败:" + e.getMessage());
                        }

                    }
                }.start();

            } else if (v == payFailButton) {
                // Fail reports 11 and closes the dialog without any network call.
                SQMiddleController.getInstance().onResult(11, "支付失败");
                dismiss();
            } else if (v == cancelButton) {
                // Cancel reports 33 and closes the dialog without any network call.
                SQMiddleController.getInstance().onResult(33, "支付取消");
                dismiss();
            }
        }
    }
}
