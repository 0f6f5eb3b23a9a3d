/*
 * Plain holder of six string fields for an invitation, with no validation, so any field may be
 * null.
 */
package com.garneria.gamesdk.out;

/**
 * 邀请信息：分享时写入邀请链接的参数，打开邀请链接时从链接读回
 */
public class InviteInfo {
    /**
     * 邀请人用户id
     */
    public String userId;
    /**
     * 邀请人角色id
     */
    public String roleId;
    /**
     * 邀请人区服id
     */
    public String serverId;
    /**
     * 链接打开的网页地址
     */
    public String baseUrl;
    /**
     * 游戏自定义参数1
     */
    public String ext1;
    /**
     * 游戏自定义参数2
     */
    public String ext2;

    @Override
    public String toString() {
        // Null fields print as null inside the quotes, for example userId='null'.
        return "InviteInfo{userId='" + userId + "', roleId='" + roleId + "', serverId='" + serverId
                + "', baseUrl='" + baseUrl + "', ext1='" + ext1 + "', ext2='" + ext2 + "'}";
    }
}
