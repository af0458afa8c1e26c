/*
 * Drives the jobs Unity starts through MainActivity, with success and failure answers. Each test
 * checks what the channel logs under the BRSdk tag and what reaches Unity or the game log.
 */
package com.yl.game.nishen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brsdk.android.bean.BRSdkState.Code;
import com.brsdk.android.core.BRSdkApi;
import com.dratalix.union.config.CommonParams;
import com.dratalix.union.open.channel.SQMiddleController;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The jobs Unity starts through MainActivity, with the default channel ChannelSdkApi on the BR stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChannelTest {
    /**
     * CommonBaseActivity parses this as roleId 1001, name Hero, level 12, vip 3, balance 500, a
     * creation time, zone 7 and zone name Server 7.
     */
    private static final String ROLE = "1001|Hero|12|3|500|1767225600|7|Server 7";
    private MainActivity game;

    @Before
    public void launch() throws Exception {
        game = Game.launch();
    }

    /**
     * Returns the messages logged under the BRSdk tag that start with call, in logging order.
     */
    private static List<String> channelCalls(String call) {
        return ShadowLog.getLogsForTag("BRSdk").stream().map(item -> item.msg)
                .filter(msg -> msg.startsWith(call)).collect(Collectors.toList());
    }

    @Test
    public void loginVerifiesTheChannelTokenThenLogsInAtTheGameServer() throws Exception {
        game.Login();
        Game.await(() -> Game.unity().contains("OnLogin("));
        // The account value starts with G, and the protocol field carries 732, the same value
        // AppTest expects as the app id.
        assertTrue(Game.unity().contains("SDKManager.OnLogin({\"code\":1,\"account\":\"G"));
        assertTrue(Game.unity().contains("\"protocol\":\"732\",\"package\":\"27320001\"}"));
    }

    @Test
    public void failedLoginsReachNoGameLogin() throws Exception {
        // The channel login itself fails, so no token is verified and nothing about login reaches
        // the game log.
        BRSdkApi.getInstance().answerNext(Code.failure);
        game.Login();
        Game.idle();
        assertEquals(1, channelCalls("onLogin  -> failure").size());
        assertFalse(Game.logged("MainActivity: ", "登陆"));

        // With the app id cleared, the channel login succeeds but the server rejects verification,
        // and its msg arrives in the failure text through SQMiddleController.
        CommonParams.setAppId(null);
        game.Login();
        Game.await(() -> Game.logged("MainActivity: ", "登陆失败:登录校验失败:token and appId are required"));
        assertFalse(Game.unity().contains("OnLogin("));
    }

    @Test
    public void gameServerAnswerThatDoesNotDecodeShowsIt() throws Exception {
        // Skips the channel and the server: an empty token reported as a verified login reaches
        // the game. The game server then rejects the login request and shows the error in a toast.
        SQMiddleController.getInstance().onResult(SQMiddleController.LOGIN_SUCCESS, "登录校验成功", "");
        Game.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("bad login request"));
        assertFalse(Game.unity().contains("OnLogin("));
    }

    @Test
    public void logoutReachesUnityOnlyOnSuccess() {
        game.LoginOut();
        Game.idle();
        assertTrue(Game.unity().contains("SDKManager.OnLogout()"));

        // Clearing the log lets the final check show that the failed logout sent nothing to Unity.
        ShadowLog.clear();
        BRSdkApi.getInstance().answerNext(Code.failure);
        game.LoginOut();
        Game.idle();
        assertTrue(Game.logged("MainActivity: ", "注销失败:注销失败"));
        assertEquals("", Game.unity());
    }

    @Test
    public void payGoesToTheChannelAndOnlyAPaidAnswerSucceeds() {
        game.UpdatePlayerInfo(ROLE);
        // No answer was queued, and the channel answers this pay with cancel. The log line shows
        // order-1, p6, Gems and 1 arriving as extInfo, productId, productName and productCount,
        // along with ROLE's ids and names.
        game.Pay("6|60|order-1|Gems|p6|1");
        Game.idle();
        assertEquals("onPay {extInfo=order-1, productId=p6, productName=Gems, productDesc=Gems, productCount=1,"
                + " productPrice=600, currencyName=金币, exchangeRate=10, roleId=1001, roleName=Hero, serverId=7,"
                + " serverName=Server 7} -> cancel", channelCalls("onPay").get(0));
        assertTrue(Game.logged("MainActivity: ", "支付取消"));

        BRSdkApi.getInstance().answerNext(Code.success);
        game.Pay("6|60|order-2|Gems|p6|1");
        Game.idle();
        assertTrue(Game.logged("MainActivity: ", "支付成功"));
    }

    @Test
    public void roleReportsReachTheChannelWithTheirEvent() {
        game.CreateRole("1001|Hero|1|0|0|1767225600|7|Server 7");
        // Only the level changes, so this report has roleLevel 2 and keeps CreateRole's balance 0
        // and vip 0; the next call brings ROLE's 12, 500 and 3.
        game.UpdateLevel(2);
        game.UpdatePlayerInfo(ROLE);
        Game.idle();
        assertEquals(List.of(
                "onUpRole {roleId=1001, roleName=Hero, roleLevel=1, serverId=7, serverName=Server 7, balance=0,"
                        + " createTime=1767225600, vipLevel=0, event=create} -> success",
                "onUpRole {roleId=1001, roleName=Hero, roleLevel=2, serverId=7, serverName=Server 7, balance=0,"
                        + " createTime=1767225600, vipLevel=0, event=levelUp} -> success",
                "onUpRole {roleId=1001, roleName=Hero, roleLevel=12, serverId=7, serverName=Server 7, balance=500,"
                        + " createTime=1767225600, vipLevel=3, event=online} -> success"),
                channelCalls("onUpRole"));
    }

    @Test
    public void exitAndBackAskTheChannelAndARefusedExitKeepsTheGame() {
        BRSdkApi.getInstance().answerNext(Code.failure);
        game.Exit();
        Game.idle();
        assertEquals(1, channelCalls("onExit  -> failure").size());
        // Exit sends no role report before asking the channel.
        assertTrue(channelCalls("onUpRole").isEmpty());
        assertFalse(game.isFinishing());

        BRSdkApi.getInstance().answerNext(Code.failure);
        // Back press also goes to the channel's exit, so the failure count rises to 2.
        game.onBackPressed();
        Game.idle();
        assertEquals(2, channelCalls("onExit  -> failure").size());
    }
}
