/*
 * Callbacks the game implements to receive results; SQMiddleController picks the method by result
 * code.
 */
package com.dratalix.union.open.game;

/**
 * 联运Sdk回调给游戏的结果，结果码见README
 */
public interface SQUnionSDKListener {
    void onInitSuccess();

    void onInitFailed(String message);

    void onLoginSuccess(String token);

    void onLoginFailed(String message);

    void onSwitchAccount(String newToken);

    void onLogout();

    void onLogoutFailed(String message);

    void onPaySuccess(String message);

    void onPayFailed(String message);

    void onPayCancel();

    void onExitSuccess();

    void onExitFailed();

    /**
     * Receives every code that has no method of its own, with the raw message and data.
     */
    void onOtherResult(int code, String message, Object extraData);
}
