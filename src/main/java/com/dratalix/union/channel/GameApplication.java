/*
 * Forwards each Application lifecycle event to the SdkManager singleton after BRApplication has
 * handled it. This way both layers see the same context, configuration and create/terminate calls.
 */
package com.dratalix.union.channel;

import android.content.Context;
import android.content.res.Configuration;

import com.brsdk.android.BRApplication;
import com.dratalix.union.core.SdkManager;

public class GameApplication extends BRApplication {

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // SdkManager receives both the application and the raw base context.
        SdkManager.getInstance().attachBaseContext(this, base);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SdkManager.getInstance().onConfigurationChanged(this, newConfig);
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
