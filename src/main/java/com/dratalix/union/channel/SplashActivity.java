/*
 * Holds back the game until BRSdk's protocol step is done. onCreate asks BRSdk to show its
 * protocol and installs a listener whose one active callback, onProtocolEnd, either launches the
 * game's main activity or ends the process. The main activity's class name comes from the
 * GAME_MAIN_ACTIVITY meta-data entry of the application.
 */
package com.dratalix.union.channel;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.brsdk.android.bean.BRSdkPay;
import com.brsdk.android.bean.BRSdkRole;
import com.brsdk.android.bean.BRSdkState;
import com.brsdk.android.bean.BRSdkUser;
import com.brsdk.android.core.BRSdkApi;
import com.brsdk.android.event.BREventListener;

/**
 * 闪屏Activity：展示协议，同意后跳转到游戏主Activity，否则退出
 */
public class SplashActivity extends Activity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BRSdkApi.getInstance().onProtocol();
		// Every callback except onProtocolEnd is left empty here.
		BRSdkApi.getInstance().setEventListener(new BREventListener() {
			@Override
			public void onExitFinished(BRSdkState br) {
			}

			@Override
			public void onInitFinished(BRSdkState br) {
			}

			@Override
			public void onLoginFinished(BRSdkState br, BRSdkUser user) {
			}

			@Override
			public void onLogoutFinished(BRSdkState br) {
			}

			@Override
			public void onPayFinished(BRSdkState br, BRSdkPay pay) {
			}

			@Override
			public void onProtocolEnd(BRSdkState result) {
				// Acceptance starts the game and closes the splash; refusal finishes the splash
				// and ends the process with status 0.
				if (result.isSuccess()){
					jumpGame();
				}else{
					finish();
					System.exit(0);
				}
			}

			@Override
			public void onUpRoleFinished(BRSdkState br, BRSdkRole bean) {

			}
		});
	}
	
    /**
     * 获取入口activity
     */
    private String getMainActivity() {
        try {
            // 读取应用的meta-data
            ApplicationInfo applicationInfo = getPackageManager()
                    .getApplicationInfo(getPackageName(),
                            PackageManager.GET_META_DATA);
            // If the meta-data is missing, lacks the key, or the lookup throws, null is returned;
            // String.valueOf also turns non-string values into text.
            if (applicationInfo.metaData != null
                    && applicationInfo.metaData
                            .containsKey("GAME_MAIN_ACTIVITY")) {
                return String.valueOf(applicationInfo.metaData
                        .get("GAME_MAIN_ACTIVITY"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }
    
    /**
     * 跳转到游戏
     */
    private void jumpGame() {
    	try{
	    	// A null or unknown class name makes Class.forName throw. The exception is only
	    	// printed, so the splash stays open and the game never starts.
	    	Class main = Class.forName(getMainActivity());
	    	Intent intent = new Intent(this, main);
	    	startActivity(intent);
	    	finish();
    	}catch(Exception e){
    		e.printStackTrace();
    	}
	}
}
