/*
 * Application class that forwards configuration changes, base-context attachment, creation and
 * termination to the SdkManager singleton, each one only after the parent class has handled the
 * same callback.
 */
package com.dratalix.union.open.game;

import android.content.Context;
import android.content.res.Configuration;

import com.brsdk.android.BRApplication;
import com.dratalix.union.core.SdkManager;

/**
 * 自定义Application实现（复写了父类onConfigurationChanged、attachBaseContext、onCreate等方法）
 */
public class SQUnionApplication extends BRApplication {

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SdkManager.getInstance().onConfigurationChanged(this, newConfig);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Passes both this application and the raw base context it was just given.
        SdkManager.getInstance().attachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SdkManager.getInstance().onCreate(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        SdkManager.getInstance().onTerminate();
    }
}
