/*
 * Base Activity whose public methods Unity calls by name. The base versions only log. The role
 * methods keep the current role as strings, which subclasses read from the protected fields; the
 * defaults apply until a role is parsed.
 */
package com.fkcq.common;

import android.util.Log;

import com.unity3d.player.UnityPlayerActivity;

/**
 * 游戏的Unity主Activity：Unity调用的接口及当前角色信息
 * 角色参数格式 roleId|roleName|roleLevel|vip|balance|roleCTime|zoneId|zoneName（roleCTime为秒）
 */
public abstract class CommonBaseActivity extends UnityPlayerActivity {
    private static final String TAG = "CommonBaseActivity";

    protected String httpUrl = "";
    protected String roleId = "0";
    protected String roleName = "";
    protected String roleLevel = "1";
    protected String vip = "0";
    protected String balance = "0";
    protected String roleCTime = "0";
    protected String zoneId = "0";
    protected String zoneName = "";

    public void Login() {
        Print("Login");
    }

    public void LoginOut() {
        Print("LoginOut");
    }

    public void Pay(String param) {
        Print("Pay " + param);
    }

    public void Exit() {
        Print("Exit");
    }

    public void CreateRole(String param) {
        Print("CreateRole " + param);
        setRole(param);
    }

    public void UpdatePlayerInfo(String param) {
        Print("UpdatePlayerInfo " + param);
        setRole(param);
    }

    public void UpdateLevel(int level) {
        Print("UpdateLevel " + level);
        // Changes only the level, so the other role fields keep their last parsed values.
        roleLevel = String.valueOf(level);
    }

    public void callbackMethod(String funName, String param) {
        Print("callbackMethod " + funName + " " + param);
    }

    public void Print(String message) {
        Log.d(TAG, message);
    }

    private void setRole(String param) {
        // The pipe is escaped because split takes a regex. Eight fields are required:
        // "1001|Hero|12|3|500|1767225600|7|Server 7" sets zoneId 7 and zoneName Server 7. Fewer
        // fields, or an empty last field that split drops, throw ArrayIndexOutOfBoundsException.
        String[] split = param.split("\\|");
        roleId = split[0];
        roleName = split[1];
        roleLevel = split[2];
        vip = split[3];
        balance = split[4];
        roleCTime = split[5];
        zoneId = split[6];
        zoneName = split[7];
    }
}
