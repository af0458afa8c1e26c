/*
 * Runs login first and waits for the OnLogin message to reach Unity. It then sends a role, a
 * payment and a logout in order, and prints what Unity received.
 */
package com.yl.game.nishen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start command (README): the app starts as Android starts it, and this plays the Unity engine's part. */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void run() throws Exception {
        MainActivity game = Game.launch();
        game.Login();
        Game.await(() -> Game.unity().contains("OnLogin("));
        game.UpdatePlayerInfo("1001|Hero|12|3|500|1767225600|7|Server 7");
        game.Pay("6|60|order-1|Gems|p6|1");
        game.LoginOut();
        // Called before printing so the output covers the logout step as well.
        Game.idle();
        System.out.print("Messages that reached Unity:\n" + Game.unity());
    }
}
