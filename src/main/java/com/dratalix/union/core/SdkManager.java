/*
 * Process-wide singleton with three jobs: it stores the application context on attachBaseContext,
 * loads the app id from manifest meta-data on onCreate, and holds the channel that SQUnionSdk.init
 * sets. Channel results pass through onResult to SQMiddleController. attachBaseContext must come
 * first, because ServerConfig reads the manifest through the stored context.
 */
package com.dratalix.union.core;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.dratalix.union.config.CommonParams;
import com.dratalix.union.config.ServerConfig;
import com.dratalix.union.open.channel.AbsChannelSdk;
import com.dratalix.union.open.channel.SQMiddleController;

/**
 * 联运Sdk管理：跟随Application的生命周期，持有应用上下文和当前渠道
 */
public class SdkManager {
    private static final SdkManager instance = new SdkManager();

    private Context context;
    private AbsChannelSdk channelSdk;

    public static SdkManager getInstance() {
        return instance;
    }

    public void attachBaseContext(Application application, Context base) {
        // Stores the Application itself, not base, so getContext returns the application object.
        context = application;
    }

    public void onCreate(Application application) {
        CommonParams.setAppId(ServerConfig.getConfig("SQ_APP_ID"));
    }

    public void onConfigurationChanged(Application application, Configuration newConfig) {
    }

    public void onTerminate() {
        // After this, SQUnionSdk calls that go through the channel throw until init sets a channel
        // again.
        channelSdk = null;
    }

    public Context getContext() {
        return context;
    }

    public AbsChannelSdk getChannelSdk() {
        return channelSdk;
    }

    public void setChannelSdk(AbsChannelSdk channelSdk) {
        this.channelSdk = channelSdk;
    }

    public void onResult(int code, String message, Object extraData) {
        SQMiddleController.getInstance().onResult(code, message, extraData);
    }
}
