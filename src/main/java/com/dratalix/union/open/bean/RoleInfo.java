/*
 * Plain carrier of a game role's details for channel reports. SQUnionSdk.submitRoleInfo overwrites
 * dataType with its type argument before handing the object to the channel. toString prints every
 * field, including those that have only setters.
 */
package com.dratalix.union.open.bean;

/**
 * 角色信息，dataType为上报类型：1创角，2进入游戏，3升级，4退出游戏
 */
public class RoleInfo {
    /**
     * Stays 0 until set; submitRoleInfo writes 1 to 4 here, and AbsChannelSdk.submitExtraData logs
     * it.
     */
    private int dataType;
    private String roleId;
    private String roleName;
    /**
     * Level, balance and vip are kept as text, like the string fields CommonBaseActivity parses
     * from its role parameter.
     */
    private String roleLevel;
    private String roleBalance;
    private String vip;
    private String roleProfession;
    /**
     * The class enforces no unit for these longs; CommonBaseActivity receives the creation time in
     * seconds.
     */
    private long roleCreateTime;
    private long roleLevelUpTime;
    private String serverId;
    private String serverName;
    private String extend;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleBalance() {
        return roleBalance;
    }

    public void setRoleBalance(String roleBalance) {
        this.roleBalance = roleBalance;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setRoleProfession(String roleProfession) {
        this.roleProfession = roleProfession;
    }

    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setRoleLevelUpTime(long roleLevelUpTime) {
        this.roleLevelUpTime = roleLevelUpTime;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    @Override
    public String toString() {
        // Unset object fields print as null and unset numbers as 0, so a new instance prints
        // RoleInfo{dataType=0, roleId=null, ...}.
        return "RoleInfo{dataType=" + dataType + ", roleId=" + roleId + ", roleName=" + roleName
                + ", roleLevel=" + roleLevel + ", roleBalance=" + roleBalance + ", vip=" + vip
                + ", roleProfession=" + roleProfession + ", roleCreateTime=" + roleCreateTime
                + ", roleLevelUpTime=" + roleLevelUpTime + ", serverId=" + serverId
                + ", serverName=" + serverName + ", extend=" + extend + "}";
    }
}
