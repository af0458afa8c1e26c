/*
 * Checks app start-up and its wiring. The application object becomes SdkManager's context, and the
 * splash screen hands over to MainActivity. Init results reach Unity or the log, and Activity
 * callbacks reach the channel.
 */
package com.yl.game.nishen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.brsdk.android.bean.BRSdkState.Code;
import com.brsdk.android.core.BRSdkApi;
import com.dratalix.union.channel.GameApplication;
import com.dratalix.union.channel.SplashActivity;
import com.dratalix.union.config.CommonParams;
import com.dratalix.union.core.SdkManager;
import com.dratalix.union.open.game.SQUnionApplication;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void startShowsTheProtocolThenOpensTheGame() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GameApplication);
        // Shows that attachBaseContext ran during start-up, because SdkManager stores the
        // application itself.
        assertSame(RuntimeEnvironment.getApplication(), SdkManager.getInstance().getContext());
        MainActivity game = Game.launch();
        assertTrue(Game.splash instanceof SplashActivity);
        assertTrue(Game.logged("BRSdk", "onProtocol  -> success"));
        assertTrue(Game.splash.isFinishing());
        assertTrue(game != null && !game.isFinishing());
    }

    @Test
    public void initResultReachesTheGame() throws Exception {
        Game.launch();
        assertEquals("Login_Init.OnInitSuccess()\n", Game.unity());

        // Makes the next channel answer a failure, so the second MainActivity start reports init
        // failure in the log instead of sending it to Unity.
        BRSdkApi.getInstance().answerNext(Code.failure);
        Game.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        assertTrue(Game.logged("MainActivity: ", "初始化失败:SDK初始化失败"));
    }

    @Test
    public void gameActivityForwardsToTheChannel() throws Exception {
        MainActivity game = Game.launch();
        // Activity.RESULT_OK is -1, which is why the channel log shows 7 -1 null.
        game.onActivityResult(7, Activity.RESULT_OK, null);
        game.onRequestPermissionsResult(8, new String[] {"p"}, new int[] {0});
        game.onConfigurationChanged(new Configuration());
        assertTrue(Game.logged("BRSdk", "onActivityResult 7 -1 null"));
        assertTrue(Game.logged("BRSdk", "onRequestPermissionsResult 8 [p] [0]"));
        // This line comes from AbsChannelSdk's default onConfigurationChanged, logged under the
        // SQUnion tag.
        assertTrue(Game.logged("SQUnion", "onConfigurationChanged"));
    }

    @Test
    public void sqUnionApplicationDrivesSdkManagerAsGameApplicationDoes() {
        SQUnionApplication app = new SQUnionApplication();
        app.attachBaseContext(RuntimeEnvironment.getApplication());
        // SdkManager keeps the application passed to it, not the base context.
        assertSame(app, SdkManager.getInstance().getContext());

        // Clearing the app id first means the 732 checked below can only come from onCreate
        // reading SQ_APP_ID.
        CommonParams.setAppId(null);
        app.onCreate();
        Map<String, String> params = new HashMap<>();
        params.put("apiVersion", "2.0");
        CommonParams.fillDeviceParams(params);
        assertEquals("732", params.get("appId"));
        assertEquals("1", params.get("channelId"));
        // apiVersion is kept, so fillDeviceParams leaves the keys it does not set untouched.
        assertEquals("2.0", params.get("apiVersion"));
    }
}
