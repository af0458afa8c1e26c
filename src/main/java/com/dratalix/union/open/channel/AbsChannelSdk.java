/*
 * Base class a channel extends. Every operation defaults to a debug log line and each feature
 * query defaults to false, so a channel overrides only what it supports. SQUnionSdk forwards the
 * game's calls here. A channel reports outcomes through SdkManager.onResult or SQMiddleController,
 * which pass them to the game's listener.
 */
package com.dratalix.union.open.channel;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.dratalix.union.open.bean.PayInfo;
import com.dratalix.union.open.bean.RoleInfo;
import com.dratalix.union.open.game.SQUnionSdk;
import com.dratalix.union.util.DebugUtil;

/**
 * 渠道Sdk基类：每个方法只记录调用，由具体渠道复写；结果经SQMiddleController回调给游戏
 */
public abstract class AbsChannelSdk {

    /**
     * 游戏主Activity，即SQUnionSdk.init收到的Activity
     */
    public Activity getCurGameActivity() {
        // Null until SQUnionSdk.init has run.
        return SQUnionSdk.getInstance().getActivity();
    }

    public void initSDK() {
        DebugUtil.logDebug("initSDK");
    }

    public void login() {
        DebugUtil.logDebug("login");
    }

    public void loginCustom(String extension) {
        DebugUtil.logDebug("loginCustom extension:" + extension);
    }

    public void switchLogin() {
        DebugUtil.logDebug("switchLogin");
    }

    public void logout() {
        DebugUtil.logDebug("logout");
    }

    public void pay(PayInfo payInfo, RoleInfo roleInfo) {
        // A null payInfo makes this log line throw NullPointerException; roleInfo is not read.
        DebugUtil.logDebug("pay orderId:" + payInfo.getOrderID());
    }

    public void submitExtraData(RoleInfo roleInfo) {
        DebugUtil.logDebug("submitExtraData dataType:" + roleInfo.getDataType());
    }

    public void exit() {
        DebugUtil.logDebug("exit");
    }

    /**
     * By default no function is reported as supported, whatever the code.
     */
    public boolean isSupport(int function) {
        return false;
    }

    /**
     * False tells the caller that no account center was shown.
     */
    public boolean showAccountCenter() {
        return false;
    }

    public void callFunction(Activity activity, int tag, Object params) {
        DebugUtil.logDebug("callFunction type:" + tag);
    }

    public void onBackPressed() {
        DebugUtil.logDebug("onBackPressed");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        DebugUtil.logDebug("onActivityResult requestCode:" + requestCode + " resultCode:" + resultCode);
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        DebugUtil.logDebug("onRequestPermissionResult requestCode:" + requestCode);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // Logged under the SQUnion tag through DebugUtil and Logger.
        DebugUtil.logDebug("onConfigurationChanged " + newConfig);
    }
}
