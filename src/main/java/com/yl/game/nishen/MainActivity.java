/*
 * Bridges a Unity game to SQUnionSdk. The game calls base-activity hooks such as Login, Pay and
 * CreateRole, and this class turns them into SDK calls on the UI thread. SDK results come back
 * through mSDKListener and reach the game via U3DInterface. On login success the token is sent
 * from a worker thread with submitPostData, and the decoded reply goes to the game as ON_LOGIN.
 * The back key starts the SDK exit flow, which ends the process.
 */
package com.yl.game.nishen;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.fkcq.common.CommonBaseActivity;
import com.fkcq.common.J8Util;
import com.fkcq.common.MessageType;
import com.fkcq.common.U3DInterface;
import com.dratalix.union.open.bean.PayInfo;
import com.dratalix.union.open.bean.RoleInfo;
import com.dratalix.union.open.game.SQUnionSDKListener;
import com.dratalix.union.open.game.SQUnionSdk;
import com.tencent.bugly.crashreport.CrashReport;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends CommonBaseActivity {
	private final String TAG = "MainActivity: ";
    /**
     * Sent with every login check as the "protocol" value; spackage below is sent as "package".
     */
    private final String protocol="732";
    private final String spackage ="27320001";
	private SQUnionSDKListener mSDKListener = new SQUnionSDKListener() {
		@Override
		public void onInitSuccess() {
			Log.d(TAG, "初始化成功");
			// Tells the Unity object Login_Init that the SDK is ready; init failures are only
			// logged, so the game gets no message in that case.
			U3DInterface.Call("Login_Init", "OnInitSuccess", "");
		}

		@Override
		public void onInitFailed(String message) {
			Log.e(TAG, "初始化失败:" + message);
		}

		@Override
		public void onExitSuccess() {
			Log.d(TAG, "退出游戏成功");
			// Confirmed exit finishes the activity and then ends the whole process.
			finish();
			System.exit(0);
		}

		@Override
		public void onExitFailed() {
			Log.e(TAG, "退出游戏失败");
		}

		@Override
		public void onLoginSuccess(final String token) {
			Log.d(TAG, "登陆成功");
			//从游戏服务器获取并返回登录信息
			new Thread(new Runnable() {
				public void run() {
					// This runs on a new thread so the callback returns at once. The token goes
					// into a JSON object whose text passes through J8Util.encodeString and is sent
					// as the single parameter "data".
					final JSONObject json = new JSONObject();
					try {
						json.put("protocol", protocol);//包协议号
						json.put("package", spackage);//包名
						json.put("token", token);
					} catch (JSONException e1) {
						// A put failure is only printed, so the request still goes out with
						// whatever fields were already added.
						e1.printStackTrace();
					}
					final String plainText = json.toString();
					httpUrl = "http://api.example"+"/apil/loginsqgh732";
					final String cipherText = J8Util.encodeString(plainText);
					Print("请求链接:"+httpUrl);
					Print("请求密文:"+cipherText);
					Map<String, String> param = new HashMap<String, String>();// 请求参数
					param.put("data", cipherText);
					String result = J8Util.submitPostData(httpUrl, param, "utf-8");//向php请求玩家登录验证
					Print("PHP返回密文==="+result);
					try{
					Print("PHP返回明文==="+J8Util.decodeString(result));
                    // decodeString is called twice, once for the log and once for the game; if the
                    // first call throws, nothing reaches the game and the catch runs instead.
                    U3DInterface.SendMessage(MessageType.ON_LOGIN, J8Util.decodeString(result));
					}
					catch(Exception ex){
						// Reports the raw reply, the URL and the plaintext request as a caught
						// exception, then shows the raw reply to the player.
						CrashReport.postCatchedException(new Throwable("登录校验失败>>>>"+result+"\n\n"+httpUrl+"\n\n"+plainText));
						// Posted to the UI thread because a Toast cannot be created on this worker
						// thread, which has no Looper.
						UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(MainActivity.this,result, Toast.LENGTH_LONG).show();
							}
						});
					}
				}
			}).start();
		}

		@Override
		public void onLoginFailed(String message) {
			Log.e(TAG, "登陆失败:" + message);
		}

		@Override
		public void onSwitchAccount(String newToken) {
			Log.d(TAG, "切换账号成功");
            // Switching account and logging out both send ON_LOGOUT with no payload, so the game
            // handles them the same way.
            U3DInterface.SendMessage(MessageType.ON_LOGOUT, null);
		}

		@Override
		public void onLogout() {
			Log.d(TAG, "注销成功");
            U3DInterface.SendMessage(MessageType.ON_LOGOUT, null);
		}

		@Override
		public void onLogoutFailed(String message) {
			Log.e(TAG, "注销失败:" + message);
		}

		@Override
		public void onPaySuccess(String message) {
			Log.d(TAG, "支付成功:" + message);
		}

		@Override
		public void onPayFailed(String message) {
			Log.d(TAG, "支付失败:" + message);
		}

		@Override
		public void onPayCancel() {
			Log.d(TAG, "支付取消");
		}

		@Override
		public void onOtherResult(int code, String message, Object extraData) {
			Log.d(TAG, "code = " + code + " , message = " + message
					+ " , extraData = " + extraData);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "调用初始化接口");
		SQUnionSdk.getInstance().init(this, mSDKListener);
		SQUnionSdk.getInstance().onCreate(this);
	}

	@Override
	public void onRestart() {
		SQUnionSdk.getInstance().onRestart(this);
		super.onRestart();
	}

	@Override
	public void onStart() {
		SQUnionSdk.getInstance().onStart(this);
		super.onStart();
	}

	@Override
	public void onStop() {
		SQUnionSdk.getInstance().onStop(this);
		super.onStop();
	}

	@Override
	public void onDestroy() {
		SQUnionSdk.getInstance().onDestroy(this);
		SQUnionSdk.getInstance().removeSDKListener(mSDKListener);
		super.onDestroy();
	}

	// 调用登陆接口
	@Override
	public void Login() {
		super.Login();
		Log.d(TAG, "调用登录接口");
		final Activity activity = this;
		// Posted to the UI thread of UnityPlayer.currentActivity so Login can be called from the
		// game's own thread; LoginOut, Pay and UploadRoleData do the same.
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SQUnionSdk.getInstance().login(activity);
			}
		});
	}

	// 调用注销登录接口
	@Override
	public void LoginOut() {
		super.LoginOut();
		Log.d(TAG, "调用登出接口");
		final Activity activity = this;
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SQUnionSdk.getInstance().logout(activity);
			}
		});
	}

	// 调用退出游戏接口
	@Override
	public void Exit() {
		Log.d(TAG, "调用退出接口");
		// Reuses the back-key path with a null event; the back branch of onKeyDown never reads the
		// event.
		onKeyDown(KeyEvent.KEYCODE_BACK, null);
	}


    @Override
    public void Pay(String param) {
        super.Pay(param);
        // 参数传递 productPrice|productCount|orderID|productName|productID|orderType
        String[] split = param.split("\\|");
        // param needs at least six "|"-separated fields, or indexing throws
        // ArrayIndexOutOfBoundsException; a non-numeric count throws NumberFormatException, and
        // the count is only ever logged.
        String price = split[0];
        int coinNum = Integer.parseInt(split[1]);
        String orderID = split[2];
        String productName = split[3];
        String productID = split[4];
        String orderType = split[5];
        // Rebuilt in a fixed order: "6|60|A1|Gems|p1|2" gives "2|roleId|A1|zoneId|p1|6", with the
        // inherited role and zone values filled in.
        String extraInfo = orderType + "|" + roleId + "|" + orderID + "|" + zoneId + "|" + productID + "|" + price;
        Log.d(TAG, "调用支付接口 price = " + price + " coinNum = " + coinNum
                + " orderID = " + orderID + " productName = " + productName
                + " productID = " + productID + " orderType = " + orderType
                + " extraInfo = " + extraInfo);
        PayInfo payInfo = new PayInfo();
        payInfo.setOrderID(orderID); // 游戏订单id
        payInfo.setExtension(extraInfo); // 游戏透传参数
        // price must be whole yuan: "6" becomes 600 fen, while "6.5" makes parseInt throw.
        payInfo.setPrice(Integer.parseInt(price) * 100); // 此参数单位为分
        payInfo.setProductId(productID); // 游戏商品id
        // Quantity is always 1; the parsed count is never sent.
        payInfo.setBuyNum(1); // 购买数量
        payInfo.setProductName(productName); // 商品名称
        payInfo.setProductDesc(productName); // 商品描述
        payInfo.setPayNotifyUrl("http://api.example/apip/paysqgh732");
        RoleInfo roleInfo = new RoleInfo();
        roleInfo.setRoleBalance(String.valueOf(balance));
        roleInfo.setRoleId(roleId); // 游戏角色ID
        roleInfo.setRoleLevel(roleLevel); // 游戏角色等级
        roleInfo.setRoleName(roleName); // 游戏角色名称
        roleInfo.setVip(vip); // VIP等级
        roleInfo.setRoleProfession("无"); // 角色职业名称
        // roleCTime must be a numeric string, or parseLong throws and nothing is sent; the same
        // rule applies in UploadRoleData.
        roleInfo.setRoleCreateTime(Long.parseLong(roleCTime)); // 游戏创建角色时间
        // Seconds rather than milliseconds: 1234567 ms becomes 1234, because integer division
        // drops the remainder.
        roleInfo.setRoleLevelUpTime(System.currentTimeMillis() / 1000);// 游戏角色等级变化时间
        roleInfo.setServerId(zoneId); // 服务器ID
        roleInfo.setServerName(zoneName); // 游戏服务器名称
        roleInfo.setExtend(""); // 游戏扩展字段

        final Activity activity = this;
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SQUnionSdk.getInstance().pay(activity, payInfo, roleInfo);
            }
        });
    }



	/**
	 * 游戏上传角色信息，可在创角、升级、进入服务器时进行上传
	 * @param type 1：创角上传，2：进入游戏时上传，3: 游戏升级上传，4：退出游戏时上传
	 */
	public void UploadRoleData(int type) {

        // Builds a fresh RoleInfo from the inherited role fields on every call, so each report
        // carries the values current at that moment; type only selects the report kind.
        RoleInfo roleInfo = new RoleInfo();
        roleInfo.setRoleBalance(String.valueOf(balance));
        roleInfo.setRoleId(roleId); // 游戏角色ID
        roleInfo.setRoleLevel(roleLevel); // 游戏角色等级
        roleInfo.setRoleName(roleName); // 游戏角色名称
        roleInfo.setVip(vip); // VIP等级
        roleInfo.setRoleProfession("无"); // 角色职业名称
        roleInfo.setRoleCreateTime(Long.parseLong(roleCTime)); // 游戏创建角色时间
        roleInfo.setRoleLevelUpTime(System.currentTimeMillis() / 1000);// 游戏角色等级变化时间
        roleInfo.setServerId(zoneId); // 服务器ID
        roleInfo.setServerName(zoneName); // 游戏服务器名称
        roleInfo.setExtend(""); // 游戏扩展字段

        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SQUnionSdk.getInstance().submitRoleInfo(roleInfo, type);
            }
        });
    }

	@Override
	public void UpdatePlayerInfo(String param) {
		super.UpdatePlayerInfo(param);
		Log.d(TAG, "调用角色接口");
		// Each hook maps to a fixed report type: player info 2, level change 3, role creation 1,
		// and the back key 4.
		UploadRoleData(2);
	}

	@Override
	public void UpdateLevel(int i) {
		super.UpdateLevel(i);
		Log.d(TAG, "调用更新等级接口");
		UploadRoleData(3);
	}

	@Override
	public void CreateRole(String param) {
		super.CreateRole(param);
		Log.d(TAG, "调用创角接口");
		UploadRoleData(1);
	}

	@Override
	public void callbackMethod(String funName, String param) {
		// 扩展接口
		Log.d(TAG, "调用扩展接口，funName=" + funName + "，param=" + param);
	}

	@Override
	public void onPause() {
		SQUnionSdk.getInstance().onPause(this);
		super.onPause();
	}

	@Override
	public void onResume() {
		SQUnionSdk.getInstance().onResume(this);
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		SQUnionSdk.getInstance().onBackPressed();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		SQUnionSdk.getInstance().onActivityResult(this, requestCode, resultCode,
				data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		SQUnionSdk.getInstance().onRequestPermissionResult(requestCode,
				permissions, grantResults);
	}

	@Override
	public void onNewIntent(final Intent intent) {
		SQUnionSdk.getInstance().onNewIntent(intent);
		super.onNewIntent(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sends the exit-time role report and asks the SDK to exit; returning false without
		// calling super skips the default key handling, and the process ends only if onExitSuccess
		// fires.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			UploadRoleData(4);
			SQUnionSdk.getInstance().exit(this);
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		SQUnionSdk.getInstance().onConfigurationChanged(newConfig);
	}
}
