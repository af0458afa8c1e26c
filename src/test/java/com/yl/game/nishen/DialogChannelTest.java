/*
 * Tests the in-app simulated sign-in and payment channel by tapping its dialogs as a user would.
 * Setup turns on the SQ_INNER_CHANNEL meta-data flag, then launches the game. Helpers open a
 * dialog through some action, fill in the account and password fields, and press buttons looked up
 * by resource name. The tests then wait for the HTTP reply logged under "SQUnion", a
 * "MainActivity: " message, or a Unity message. Account names get a System.nanoTime suffix because
 * StubServer runs for the whole JVM and refuses a name that is already taken.
 */
package com.yl.game.nishen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dratalix.union.impl.pay.ResourceUtil;
import com.dratalix.union.inner.DialogChannelSdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The simulated channel, chosen by the SQ_INNER_CHANNEL setting; a tester taps its dialogs. */
@RunWith(RobolectricTestRunner.class)
public class DialogChannelTest {
    /**
     * The MainActivity returned by Game.launch; it is null if the splash started no activity.
     */
    private MainActivity game;

    @Before
    public void launchWithTheSimulatedChannel() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The flag is written into the package's meta-data before Game.launch, so it is already
        // present when the app starts.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putBoolean("SQ_INNER_CHANNEL", true);
        game = Game.launch();
    }

    private static TextView view(Dialog dialog, String name) {
        return dialog.findViewById(ResourceUtil.getId(name));
    }

    private static Dialog showLogin(Runnable opener, String account, String password) {
        opener.run();
        // The looper is drained first so the dialog opened by the action is showing;
        // getLatestDialog then returns that dialog.
        Game.idle();
        Dialog login = ShadowDialog.getLatestDialog();
        view(login, "edit_account").setText(account);
        view(login, "edit_password").setText(password);
        return login;
    }

    private static void tap(Dialog dialog, String button) {
        view(dialog, button).performClick();
    }

    /** The login dialog, with a new account registered through its register button. */
    private Dialog registered(String account) throws InterruptedException {
        Dialog login = showLogin(game::Login, account, "secret");
        tap(login, "btn_reg");
        // The expected text ends right after the account name, with no closing quote, so this
        // matches the reply by prefix.
        Game.await(() -> Game.logged("SQUnion", "result:{\"code\":1,\"data\":{\"username\":\"" + account));
        return login;
    }

    private static void answerInit(int button) {
        // Answers the AlertDialog shown at start for the simulated init; the looper is then
        // drained so the answer's effects have run.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        Game.idle();
    }

    @Test
    public void initDialogAnswersInit() throws Exception {
        answerInit(AlertDialog.BUTTON_POSITIVE);
        // This is an exact comparison, so OnInitSuccess must be the only Unity message so far.
        assertEquals("Login_Init.OnInitSuccess()\n", Game.unity());

        // A second MainActivity is started to get a fresh init dialog, which is answered with the
        // negative button this time.
        Game.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        answerInit(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(Game.logged("MainActivity: ", "初始化失败:SDK初始化失败"));
    }

    @Test
    public void registerPostsTheFieldsAndKeepsTheDialogOpen() throws Exception {
        String account = "reg" + System.nanoTime();
        Dialog login = showLogin(game::Login, account, "");
        tap(login, "btn_reg");
        // With an empty password the server replies with code 0 and its "required" message.
        Game.await(() -> Game.logged("SQUnion", "result:{\"code\":0,\"msg\":\"username and password are required\"}"));

        view(login, "edit_password").setText("secret");
        tap(login, "btn_reg");
        Game.await(() -> Game.logged("SQUnion", "result:{\"code\":1,\"data\":{\"username\":\"" + account + "\"}}"));
        // Registering is expected to leave the login dialog open, so the same dialog can log in
        // afterwards.
        assertTrue(login.isShowing());
    }

    @Test
    public void loginChecksThePasswordThenLogsInAtTheGameServer() throws Exception {
        String account = "login" + System.nanoTime();
        Dialog login = registered(account);

        view(login, "edit_password").setText("wrong");
        tap(login, "btn_login");
        // A wrong password is expected to log the failure and keep the dialog showing.
        Game.await(() -> Game.logged("MainActivity: ", "登陆失败"));
        assertTrue(login.isShowing());

        view(login, "edit_password").setText("secret");
        tap(login, "btn_login");
        // The right password is expected to go on to the game login and pass its result to
        // SDKManager.OnLogin, then close the dialog.
        Game.await(() -> Game.unity().contains("SDKManager.OnLogin({\"code\":1"));
        assertFalse(login.isShowing());

        Dialog failing = showLogin(game::Login, account, "secret");
        tap(failing, "btn_login_fail");
        // An idle is used here instead of await: this failure is expected on the main thread
        // without waiting for a reply.
        Game.idle();
        assertTrue(Game.logged("MainActivity: ", "登陆失败:登录失败"));
        assertFalse(failing.isShowing());
    }

    @Test
    public void switchAccountLogsInAgainAndTellsUnity() throws Exception {
        String account = "switch" + System.nanoTime();
        // The registration dialog is dismissed so that the switch flow's own dialog is the latest
        // one.
        registered(account).dismiss();

        Dialog refused = showLogin(DialogChannelSdk.getInstance()::switchLogin, account, "wrong");
        // The switch dialog is expected to hide both the register button and the forced-failure
        // button.
        assertEquals(View.GONE, view(refused, "btn_reg").getVisibility());
        assertEquals(View.GONE, view(refused, "btn_login_fail").getVisibility());
        tap(refused, "btn_login");
        Game.await(() -> !refused.isShowing());
        // A wrong password during a switch is expected to close the dialog and log code 44.
        assertTrue(Game.logged("MainActivity: ", "code = 44"));

        Dialog switching = showLogin(DialogChannelSdk.getInstance()::switchLogin, account, "secret");
        tap(switching, "btn_login");
        // A successful switch is expected to tell Unity OnLogout and log the switch as succeeded.
        Game.await(() -> Game.unity().contains("SDKManager.OnLogout()"));
        assertTrue(Game.logged("MainActivity: ", "切换账号成功"));
    }

    @Test
    public void payDialogOrdersAndRecordsThePayment() throws Exception {
        game.Pay("6|60|order-1|Gems|p6|1");
        Game.idle();
        Dialog pay = ShadowDialog.getLatestDialog();
        // The order id and product name are expected on screen from the third and fourth
        // pipe-separated fields.
        assertEquals("order-1", view(pay, "tv_orderId").getText().toString());
        assertEquals("Gems", view(pay, "tv_productName").getText().toString());
        tap(pay, "btn_pay");
        Game.await(() -> !pay.isShowing());
        // The recorded payment carries an order id beginning with "SQ", which StubServer's order
        // call assigns.
        assertTrue(Game.logged("SQUnion", "支付结果:{\"code\":1,\"data\":{\"orderId\":\"SQ"));
        assertTrue(Game.logged("MainActivity: ", "支付成功:支付成功"));

        // Each payment attempt uses a new game order id.
        game.Pay("6|60|order-2|Gems|p6|1");
        Game.idle();
        Dialog failing = ShadowDialog.getLatestDialog();
        tap(failing, "btn_pay_fail");
        Game.idle();
        assertTrue(Game.logged("MainActivity: ", "支付失败:支付失败"));
        assertFalse(failing.isShowing());

        game.Pay("6|60|order-3|Gems|p6|1");
        Game.idle();
        tap(ShadowDialog.getLatestDialog(), "btn_pay_cancel");
        Game.idle();
        assertTrue(Game.logged("MainActivity: ", "支付取消"));
    }

    @Test
    public void logoutRoleReportsAndACancelledExit() {
        game.LoginOut();
        game.CreateRole("1001|Hero|1|0|0|1767225600|7|Server 7");
        game.UpdatePlayerInfo("1001|Hero|1|0|0|1767225600|7|Server 7");
        game.UpdateLevel(2);
        game.Exit();
        Game.idle();
        assertTrue(Game.unity().contains("SDKManager.OnLogout()"));
        for (String report : new String[] {"创建", "进入游戏", "升级", "退出"}) {
            // Each of the four role reports is expected to be logged as succeeded, and the prefix
            // is matched before the variable role details.
            assertTrue(report, Game.logged("SQUnion", "角色[" + report + "]上报成功 RoleInfo{dataType="));
        }
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        // Declining the exit dialog is expected to log the failure and leave the activity running.
        exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Game.idle();
        assertTrue(Game.logged("MainActivity: ", "退出游戏失败"));
        assertFalse(game.isFinishing());
    }
}
