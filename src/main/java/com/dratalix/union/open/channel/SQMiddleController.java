/*
 * Turns every result code from channels into the matching SQUnionSDKListener call. Before
 * reporting a login or an account switch, it verifies the channel token with the union server on a
 * background thread. Verification posts the token, the extension and the device parameters, then
 * feeds the server's answer back through onResult with the success or failure code the caller
 * chose.
 */
package com.dratalix.union.open.channel;

import com.dratalix.union.config.CommonParams;
import com.dratalix.union.config.ServerConfig;
import com.dratalix.union.net.HttpUtil;
import com.dratalix.union.open.bean.ParamTokenVerify;
import com.dratalix.union.open.game.SQUnionSDKListener;
import com.dratalix.union.open.game.SQUnionSdk;
import com.dratalix.union.util.DebugUtil;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 渠道与游戏之间的中转：渠道登录的token交给联运服务器校验，各渠道结果按结果码回调给游戏
 */
public class SQMiddleController {
    /** 登录校验成功，extraData为联运token */
    public static final int LOGIN_SUCCESS = 4;
    /** 切换账号校验成功，extraData为联运token */
    public static final int SWITCH_ACCOUNT_SUCCESS = 43;

    private static final SQMiddleController instance = new SQMiddleController();

    public static SQMiddleController getInstance() {
        return instance;
    }

    public void onResult(int code, String message) {
        onResult(code, message, null);
    }

    public void onResult(int code, String message, Object extraData) {
        DebugUtil.log("onResult code:" + code + " message:" + message);
        SQUnionSDKListener listener = SQUnionSdk.getInstance().getListener();
        // With no listener, because init was never called or removeSDKListener cleared it, the
        // result is dropped after being logged.
        if (listener == null) {
            return;
        }
        switch (code) {
            case 1: listener.onInitSuccess(); break;
            case 2: listener.onInitFailed(message); break;
            // String.valueOf turns a null token into the text "null", not null.
            case LOGIN_SUCCESS: listener.onLoginSuccess(String.valueOf(extraData)); break;
            case 5: listener.onLoginFailed(message); break;
            case SWITCH_ACCOUNT_SUCCESS: listener.onSwitchAccount(String.valueOf(extraData)); break;
            case 8: listener.onLogout(); break;
            case 9: listener.onLogoutFailed(message); break;
            case 10: listener.onPaySuccess(message); break;
            case 11: listener.onPayFailed(message); break;
            case 33: listener.onPayCancel(); break;
            case 41: listener.onExitFailed(); break;
            case 42: listener.onExitSuccess(); break;
            // Codes without a case, such as 44 from a failed account-switch verification, reach
            // onOtherResult with their message and data.
            default: listener.onOtherResult(code, message, extraData);
        }
    }

    /**
     * 渠道登录成功后校验token，成功回调LOGIN_SUCCESS，失败回调5
     */
    public void doChannelSDKTokenVerify(ParamTokenVerify paramTokenVerify) {
        verifyToken(paramTokenVerify, LOGIN_SUCCESS, 5);
    }

    /**
     * 渠道切换账号后校验新token，成功回调SWITCH_ACCOUNT_SUCCESS，失败回调44
     */
    public void onChannelSDKSwitchAccount(ParamTokenVerify paramTokenVerify) {
        verifyToken(paramTokenVerify, SWITCH_ACCOUNT_SUCCESS, 44);
    }

    private void verifyToken(final ParamTokenVerify paramTokenVerify, final int successCode, final int failCode) {
        // Each call gets a new thread, which keeps network I/O off the caller's thread, so
        // listener callbacks run on this background thread.
        new Thread() {
            @Override
            public void run() {
                // TreeMap sorts the keys, so the form body lists all fields in key order.
                Map<String, String> param = new TreeMap<>();
                param.put("token", paramTokenVerify.getToken());
                param.put("extension", paramTokenVerify.getExtension());
                CommonParams.fillDeviceParams(param);
                try {
                    // Uses only the first configured URL; with none configured, get(0) throws and
                    // the catch below reports failCode.
                    String result = HttpUtil.post(ServerConfig.getServerUrls().get(0) + "/union/verify.do", param);
                    DebugUtil.logDebug(result);
                    JSONObject jsonObject = new JSONObject(result);
                    // A reply such as {"code":1,"data":{"token":"abc"}} reports successCode with
                    // abc. Any other code reports failCode with the reply's msg, or with an empty
                    // string when the reply has no msg.
                    if (jsonObject.getInt("code") == 1) {
                        onResult(successCode, "登录校验成功", jsonObject.getJSONObject("data").getString("token"));
                    } else {
                        onResult(failCode, "登录校验失败:" + jsonObject.optString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onResult(failCode, "登录校验失败:" + e.getMessage());
                }
            }
        }.start();
    }
}
