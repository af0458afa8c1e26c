// Stand-in for the BR channel SDK (a sign-in and billing service): logs each call with its data (tag "BRSdk") and
// answers later on the main thread. It accepts the protocol and answers init, login (a token and uid it makes),
// logout, role and exit with success; onPay answers unpaid (cancel). Only a test's answerNext sets another answer.
package com.brsdk.android.core;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.brsdk.android.bean.BRSdkPay;
import com.brsdk.android.bean.BRSdkRole;
import com.brsdk.android.bean.BRSdkState;
import com.brsdk.android.bean.BRSdkState.Code;
import com.brsdk.android.bean.BRSdkUser;
import com.brsdk.android.event.BREventListener;

import java.util.Arrays;
import java.util.UUID;

public class BRSdkApi {
    private static final BRSdkApi instance = new BRSdkApi();

    private BREventListener listener;
    private Code next;
    private int users;

    public static BRSdkApi getInstance() {
        return instance;
    }

    public void setEventListener(BREventListener listener) {
        this.listener = listener;
    }

    /** For tests: the code that the next answered call gets instead of its default (null: back to defaults). */
    public void answerNext(Code code) {
        next = code;
    }

    public void onProtocol() {
        final BRSdkState state = answer("onProtocol", "", Code.success);
        deliver(() -> listener.onProtocolEnd(state));
    }

    public void onInit() {
        final BRSdkState state = answer("onInit", "", Code.success);
        deliver(() -> listener.onInitFinished(state));
    }

    public void onLogin() {
        final BRSdkState state = answer("onLogin", "", Code.success);
        final BRSdkUser user = state.isSuccess() ? new BRSdkUser(UUID.randomUUID().toString(), "br" + ++users) : null;
        deliver(() -> listener.onLoginFinished(state, user));
    }

    public void onLogout() {
        final BRSdkState state = answer("onLogout", "", Code.success);
        deliver(() -> listener.onLogoutFinished(state));
    }

    public void onPay(final BRSdkPay pay) {
        final BRSdkState state = answer("onPay", pay, Code.cancel);
        deliver(() -> listener.onPayFinished(state, pay));
    }

    public void onUpRole(final BRSdkRole role) {
        final BRSdkState state = answer("onUpRole", role, Code.success);
        deliver(() -> listener.onUpRoleFinished(state, role));
    }

    public void onExit() {
        final BRSdkState state = answer("onExit", "", Code.success);
        deliver(() -> listener.onExitFinished(state));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("BRSdk", "onActivityResult " + requestCode + " " + resultCode + " " + data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i("BRSdk", "onRequestPermissionsResult " + requestCode + " " + Arrays.toString(permissions)
                + " " + Arrays.toString(grantResults));
    }

    private BRSdkState answer(String call, Object data, Code byDefault) {
        Code code = next != null ? next : byDefault;
        next = null;
        Log.i("BRSdk", call + " " + data + " -> " + code);
        return new BRSdkState(code);
    }

    private void deliver(final Runnable callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                callback.run();
            }
        });
    }
}
