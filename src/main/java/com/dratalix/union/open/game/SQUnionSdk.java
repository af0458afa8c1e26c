/*
 * Singleton the game calls. init records the game Activity and listener, picks the channel from
 * manifest meta-data, stores it in SdkManager, then starts the channel's initSDK. Later calls look
 * the channel up in SdkManager each time, so init must come first, and after
 * SdkManager.onTerminate clears the channel those calls throw. The Activity arguments of login,
 * pay and similar calls are not passed on; channels use the Activity given to init.
 */
package com.dratalix.union.open.game;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.dratalix.union.channel.ChannelSdkApi;
import com.dratalix.union.config.ServerConfig;
import com.dratalix.union.core.SdkManager;
import com.dratalix.union.inner.DialogChannelSdk;
import com.dratalix.union.open.bean.PayInfo;
import com.dratalix.union.open.bean.RoleInfo;
import com.dratalix.union.open.channel.AbsChannelSdk;

/**
 * 联运Sdk对游戏的接口：游戏的调用交给渠道，渠道结果回调给init时传入的监听
 */
public class SQUnionSdk {
    private static final SQUnionSdk instance = new SQUnionSdk();

    private Activity activity;
    private SQUnionSDKListener listener;

    public static SQUnionSdk getInstance() {
        return instance;
    }

    /**
     * 配置SQ_INNER_CHANNEL为true时使用模拟渠道DialogChannelSdk，否则使用ChannelSdkApi
     */
    public void init(Activity activity, SQUnionSDKListener listener) {
        this.activity = activity;
        this.listener = listener;
        // Only the exact text "true" selects DialogChannelSdk. A boolean meta-data true also
        // works, because getConfig converts it with String.valueOf. "TRUE" or a missing key picks
        // ChannelSdkApi.
        AbsChannelSdk channelSdk = "true".equals(ServerConfig.getConfig("SQ_INNER_CHANNEL"))
                ? DialogChannelSdk.getInstance() : new ChannelSdkApi();
        SdkManager.getInstance().setChannelSdk(channelSdk);
        // Runs after the channel is stored, so initSDK and any results it reports find the channel
        // and listener already in place.
        channelSdk.initSDK();
    }

    /**
     * 当前渠道，由SdkManager持有
     */
    private AbsChannelSdk channel() {
        return SdkManager.getInstance().getChannelSdk();
    }

    public Activity getActivity() {
        return activity;
    }

    public SQUnionSDKListener getListener() {
        return listener;
    }

    public void removeSDKListener(SQUnionSDKListener listener) {
        // Compares by identity, so only the registered listener instance clears it; any other
        // argument is ignored.
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    public void login(Activity activity) {
        channel().login();
    }

    public void logout(Activity activity) {
        channel().logout();
    }

    public void pay(Activity activity, PayInfo payInfo, RoleInfo roleInfo) {
        channel().pay(payInfo, roleInfo);
    }

    /**
     * @param type 1：创角，2：进入游戏，3：升级，4：退出游戏
     */
    public void submitRoleInfo(RoleInfo roleInfo, int type) {
        // Writes the type into the caller's RoleInfo, so the object keeps that type after the
        // call.
        roleInfo.setDataType(type);
        channel().submitExtraData(roleInfo);
    }

    public void exit(Activity activity) {
        channel().exit();
    }

    public void onBackPressed() {
        channel().onBackPressed();
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        channel().onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        channel().onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        channel().onConfigurationChanged(newConfig);
    }

    /**
     * These lifecycle hooks do nothing.
     */
    public void onCreate(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onNewIntent(Intent intent) {
    }
}
