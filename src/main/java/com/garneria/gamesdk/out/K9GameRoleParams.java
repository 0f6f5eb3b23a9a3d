/*
 * Parcelable record of a game role, the argument DaltaBex.reportRoleInfo forwards. dataType names
 * the scene, with CREATE (0) and CHANGE (1) as the named values. An unset int is 0, so a fresh
 * object reports CREATE until setDataType changes it. Setters fill the fields, writeToParcel
 * writes them with dataType first, and the Parcel constructor reads them back in the same order.
 */
package com.garneria.gamesdk.out;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 角色信息参数
 */
public class K9GameRoleParams implements Parcelable {

    /**
     * 场景：创建角色
     */
    public static final int CREATE = 0;
    /**
     * 场景：角色变更
     */
    public static final int CHANGE = 1;

    /**
     * 区服 ID string
     */
    private String serverId;
    /**
     * 区服名称 string
     */
    private String serverName;
    /**
     * 角色 ID，游戏中标识角色的唯一 ID。 string
     */
    private String roleId;
    /**
     * 角色名称 string
     */
    private String roleName;
    /**
     * 角色等级 string
     */
    private String roleLevel;

    /**
     * 玩家拥有货币数量 string
     */
    private String balance;
    /**
     * 角色创建时间 long
     */
    private long roleCreateTime;

    /**
     * 角色升级时间 long
     */
    private long roleLevelUpTime;
    /**
     * 用户 VIP 等级 string
     */
    private String vip = "0";
    /**
     * 角色所属帮派名称，默认为无帮派。 string
     */
    private String partyName = "无帮派";

    /**
     * 场景，CREATE 或 CHANGE
     */
    private int dataType;

    /**
     * Starts with dataType 0 (CREATE), both times 0, vip "0" and partyName set to the no-party
     * text.
     */
    public K9GameRoleParams(){
    }

    public String getBalance() {
        return balance;
    }

    public int getDataType() {
        return dataType;
    }

    public String getPartyName() {
        return partyName;
    }

    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public long getRoleLevelUpTime() {
        return roleLevelUpTime;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getVip() {
        return vip;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    /**
     * No check that the value is CREATE or CHANGE; any int is stored and parceled as given.
     */
    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    /**
     * Stored as a raw long with no unit conversion, so whatever unit the caller uses is passed on.
     */
    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleLevelUpTime(long roleLevelUpTime) {
        this.roleLevelUpTime = roleLevelUpTime;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    /**
     * null replaces the "0" default and is parceled as null.
     */
    public void setVip(String vip) {
        this.vip = vip;
    }

    @Override
    public String toString() {
        // The label reads K9RoleParams rather than the class name, and vip is printed without
        // quotes, unlike the other strings.
        return "K9RoleParams{" +
                "dataType=" + dataType +
                ", serverId='" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleLevel='" + roleLevel + '\'' +
                ", balance='" + balance + '\'' +
                ", roleCreateTime=" + roleCreateTime +
                ", roleLevelUpTime=" + roleLevelUpTime +
                ", vip=" + vip +
                ", partyName='" + partyName + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Wire order is dataType, six strings, the two longs, then vip and partyName; the Parcel
        // constructor mirrors it, so any field added or moved here must move there too.
        dest.writeInt(this.dataType);
        dest.writeString(this.serverId);
        dest.writeString(this.serverName);
        dest.writeString(this.roleId);
        dest.writeString(this.roleName);
        dest.writeString(this.roleLevel);
        dest.writeString(this.balance);
        dest.writeLong(this.roleCreateTime);
        dest.writeLong(this.roleLevelUpTime);
        dest.writeString(this.vip);
        dest.writeString(this.partyName);
    }

    /**
     * Replaces the field defaults with whatever was parceled, so a null vip or partyName that was
     * written out comes back null, not as "0" or the no-party text.
     */
    public K9GameRoleParams(Parcel in) {
        this.dataType = in.readInt();
        this.serverId = in.readString();
        this.serverName = in.readString();
        this.roleId = in.readString();
        this.roleName = in.readString();
        this.roleLevel = in.readString();
        this.balance = in.readString();
        this.roleCreateTime = in.readLong();
        this.roleLevelUpTime = in.readLong();
        this.vip = in.readString();
        this.partyName = in.readString();
    }

    /**
     * Found by name when unparceling; newArray returns an array of null slots.
     */
    public static final Creator<K9GameRoleParams> CREATOR = new Creator<K9GameRoleParams>() {
        @Override
        public K9GameRoleParams createFromParcel(Parcel source) {
            return new K9GameRoleParams(source);
        }

        @Override
        public K9GameRoleParams[] newArray(int size) {
            return new K9GameRoleParams[size];
        }
    };
}
