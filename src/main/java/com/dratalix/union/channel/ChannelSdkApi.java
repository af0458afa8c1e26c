/*
 * Connects the abstract channel SDK contract to the BRSdk singleton. Each lifecycle or game call
 * runs the base-class step first, then forwards to BRSdkApi, turning PayInfo and RoleInfo into
 * BRSdk beans where needed. Outcomes come back later through the one BREventListener installed in
 * initSDK, which turns BRSdk state codes into SQMiddleController result codes or a token-verify
 * request. initSDK must therefore run before login, pay or exit if their outcomes are to be
 * reported.
 */
package com.dratalix.union.channel;

import android.content.Intent;

import com.brsdk.android.bean.BRSdkPay;
import com.brsdk.android.bean.BRSdkRole;
import com.brsdk.android.bean.BRSdkState;
import com.brsdk.android.bean.BRSdkUser;
import com.brsdk.android.core.BRSdkApi;
import com.brsdk.android.event.BREventListener;
import com.dratalix.union.open.bean.ParamTokenVerify;
import com.dratalix.union.open.bean.PayInfo;
import com.dratalix.union.open.bean.RoleInfo;
import com.dratalix.union.open.channel.AbsChannelSdk;
import com.dratalix.union.open.channel.SQMiddleController;

import java.util.Arrays;

public class ChannelSdkApi extends AbsChannelSdk {

    /**
     * Beyond the base step, this only asks BRSdk to exit; the actual shutdown happens in the
     * listener's onExitFinished.
     */
    @Override
    public void exit() {
        super.exit();
        BRSdkApi.getInstance().onExit();
    }

    @Override
    public void initSDK() {
        super.initSDK();
        BRSdkApi.getInstance().onInit();
        // The listener is set right after onInit is requested, and its onInitFinished reports the
        // init outcome to SQMiddleController.
        BRSdkApi.getInstance().setEventListener(mBREventListener);
    }

    @Override
    public boolean isSupport(int function) {
        // Only function ids 3 and 5 answer true; every other id is reported as unsupported.
        return Arrays.asList(3, 5).contains(function);
    }

    @Override
    public void login() {
        super.login();
        BRSdkApi.getInstance().onLogin();
    }

    @Override
    public void logout() {
        super.logout();
        BRSdkApi.getInstance().onLogout();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        BRSdkApi.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back press is treated as an exit request, so a successful exit callback ends the process
        // just as exit() does.
        BRSdkApi.getInstance().onExit();
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionResult(requestCode, permissions, grantResults);
        BRSdkApi.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void pay(PayInfo payInfo, RoleInfo roleInfo) {
        super.pay(payInfo, roleInfo);

        // Every order goes out as a count of one at payInfo's price, with the game's order id
        // carried in the ext info field and role and server taken from roleInfo; currency name and
        // exchange rate are fixed strings.
        BRSdkPay brSdkPay = new BRSdkPay().setExtInfo(payInfo.getOrderID())
                .setProductId(payInfo.getProductId())
                .setProductName(payInfo.getProductName())
                .setProductDesc(payInfo.getProductDesc())
                .setProductCount("1")
                .setProductPrice(String.valueOf(payInfo.getPrice()))
                .setCurrencyName("金币")
                .setExchangeRate("10")
                .setRoleId(roleInfo.getRoleId())
                .setRoleName(roleInfo.getRoleName())
                .setServerId(roleInfo.getServerId())
                .setServerName(roleInfo.getServerName());

        BRSdkApi.getInstance().onPay(brSdkPay);
    }

    @Override
    public void submitExtraData(RoleInfo roleInfo) {
        super.submitExtraData(roleInfo);

        // Data types 1, 3 and 2 map to create, levelUp and online; any other value, such as 4,
        // leaves the event null and returns before anything reaches BRSdk.
        BRSdkRole.Event roleEvent = null;
        if (roleInfo.getDataType() == 1){
            roleEvent = BRSdkRole.Event.create;
        }else if (roleInfo.getDataType() == 3){
            roleEvent = BRSdkRole.Event.levelUp;
        }else if (roleInfo.getDataType() == 2){
            roleEvent = BRSdkRole.Event.online;
        }
        if (roleEvent == null){
            return;
        }

        BRSdkRole brSdkRole = new BRSdkRole().setRoleId(roleInfo.getRoleId())
                .setRoleName(roleInfo.getRoleName())
                .setRoleLevel(roleInfo.getRoleLevel())
                .setServerId(roleInfo.getServerId())
                .setServerName(roleInfo.getServerName())
                .setBalance(roleInfo.getRoleBalance())
                .setCreateTime(String.valueOf(roleInfo.getRoleCreateTime()))
                .setVipLevel(roleInfo.getVip())
                .setRoleEvent(roleEvent);

        BRSdkApi.getInstance().onUpRole(brSdkRole);
    }

    /**
     * Read by onLogoutFinished: while true, the next logout callback is swallowed and the flag
     * reset, so no logout result reaches SQMiddleController.
     */
    boolean isAutoLogin = false;
    /**
     * The single callback sink for BRSdk results, registered in initSDK; each callback checks the
     * state code against BRSdkState.Code values.
     */
    private final BREventListener mBREventListener = new BREventListener() {
        @Override
        public void onExitFinished(BRSdkState result) {
            // A successful exit finishes the current game activity and ends the process with
            // status 0; any other code leaves the game running.
            if(result.getCode()== BRSdkState.Code.success){
                getCurGameActivity().finish();
                System.exit(0);
            }
        }

        @Override
        public void onInitFinished(BRSdkState result) {
            if(result.getCode()== BRSdkState.Code.success){
                SQMiddleController.getInstance().onResult(1, "SDK初始化成功");
            }else{
                SQMiddleController.getInstance().onResult(2,"SDK初始化失败");
            }
        }

        @Override
        public void onLoginFinished(BRSdkState result, BRSdkUser user) {
            // Success is not reported directly: the channel token is sent to
            // doChannelSDKTokenVerify with the uid as extension. A failed login sends nothing.
            if(result.getCode()== BRSdkState.Code.success){
                ParamTokenVerify paramTokenVerify = new ParamTokenVerify(user.getToken());
                paramTokenVerify.setExtension(user.getUid());
                SQMiddleController.getInstance().doChannelSDKTokenVerify(paramTokenVerify);
            }
        }

        @Override
        public void onLogoutFinished(BRSdkState result) {
            if (isAutoLogin) {
                isAutoLogin = false;
                return;
            }
            if(result.getCode()== BRSdkState.Code.success){
                SQMiddleController.getInstance().onResult(8, "注销成功");
            }else{
                SQMiddleController.getInstance().onResult(9, "注销失败");
            }
        }

        @Override
        public void onPayFinished(BRSdkState result, BRSdkPay pay) {
            // Success reports 10; every other code, cancel or not, reports 33.
            if(result.getCode()== BRSdkState.Code.success){
                SQMiddleController.getInstance().onResult(10, "支付成功");
            }else {
                if (result.getCode() == BRSdkState.Code.cancel){
                    SQMiddleController.getInstance().onResult(33, "支付取消");
                }else{
                    SQMiddleController.getInstance().onResult(33, "支付取消");
                }
            }
        }

        // Role-report outcomes are ignored.
        @Override
        public void onUpRoleFinished(BRSdkState result, BRSdkRole bean) {

        }

        @Override
        public void onProtocolEnd(BRSdkState result) {
            // An accepted protocol starts BRSdk initialisation again, and onInitFinished then
            // reports its outcome.
            if(result.getCode()== BRSdkState.Code.success){
                BRSdkApi.getInstance().onInit();
            }
        }
    };
}
