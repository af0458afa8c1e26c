// Stand-in for the BR channel SDK's role report: chained setters, printed as its fields.
package com.brsdk.android.bean;

import java.util.LinkedHashMap;
import java.util.Map;

public class BRSdkRole {
    public enum Event { create, levelUp, online }

    private final Map<String, String> fields = new LinkedHashMap<>();

    private BRSdkRole set(String name, String value) {
        fields.put(name, value);
        return this;
    }

    public BRSdkRole setRoleId(String value) { return set("roleId", value); }
    public BRSdkRole setRoleName(String value) { return set("roleName", value); }
    public BRSdkRole setRoleLevel(String value) { return set("roleLevel", value); }
    public BRSdkRole setServerId(String value) { return set("serverId", value); }
    public BRSdkRole setServerName(String value) { return set("serverName", value); }
    public BRSdkRole setBalance(String value) { return set("balance", value); }
    public BRSdkRole setCreateTime(String value) { return set("createTime", value); }
    public BRSdkRole setVipLevel(String value) { return set("vipLevel", value); }
    public BRSdkRole setRoleEvent(Event event) { return set("event", event.name()); }

    @Override
    public String toString() {
        return fields.toString();
    }
}
