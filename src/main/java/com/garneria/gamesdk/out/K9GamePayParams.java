/*
 * Parcelable holder for one payment request, the argument DaltaBex.pay forwards to the
 * implementation. Callers fill it through plain getters and setters. writeToParcel and the two
 * readers must handle the fields in one fixed order: the Parcel constructor used by CREATOR, and
 * readFromParcel, which refills an existing object. Adding a field therefore means changing all
 * three together. toString prints every field for logging.
 */
package com.garneria.gamesdk.out;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 支付参数
 */
public class K9GamePayParams implements Parcelable {
    /**
     * 游戏CP订单号 string
     */
    private String gameOrderId;
    /**
     * 道具名称 string
     */
    private String productName;
    /**
     * 单价 int
     */
    private int price;
    /**
     * 购买数量 int，默认为 1
     */
    private int buyNum = 1;
    /**
     * 玩家拥有的货币数量 string
     */
    private String balance;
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
     * 用户VIP等级 string，默认为 "0"
     */
    private String vip = "0";
    /**
     * 透传字段 string
     */
    private String extension;

    private String product_id;
    /**
     * Travels through the parcel as one byte, 1 for true and 0 for false.
     */
    private boolean sandBox;

    /**
     * Keeps the field defaults buyNum 1 and vip "0"; the Parcel constructor does not keep them and
     * takes whatever was written.
     */
    public K9GamePayParams() {
    }

    public String getGameOrderId() {
        return gameOrderId;
    }

    public void setGameOrderId(String gameOrderId) {
        this.gameOrderId = gameOrderId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getPrice() {
        return price;
    }

    /**
     * No range check: zero or negative prices are stored as given.
     */
    public void setPrice(int price) {
        this.price = price;
    }

    public int getBuyNum() {
        return buyNum;
    }

    /**
     * Starts at 1, but nothing here stops a caller from storing 0 or a negative count.
     */
    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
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

    public String getVip() {
        return vip;
    }

    /**
     * Setting null replaces the "0" default; toString then shows 'null' and the parcel carries
     * null.
     */
    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getExtension() {
        return extension;
    }

    /**
     * This class never reads or alters the pass-through value; it is only stored, printed and
     * parceled.
     */
    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public boolean isSandBox() {
        return sandBox;
    }

    public void setSandBox(boolean sandBox) {
        this.sandBox = sandBox;
    }

    @Override
    public String toString() {
        // Every field is printed, including the order id and the pass-through extension, so
        // logging this object writes all of them out.
        return "K9GamePayParams{" +
                "gameOrderId='" + gameOrderId + '\'' +
                ", productName='" + productName + '\'' +
                ", price=" + price +
                ", buyNum=" + buyNum +
                ", balance='" + balance + '\'' +
                ", serverId='" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleLevel='" + roleLevel + '\'' +
                ", vip='" + vip + '\'' +
                ", extension='" + extension + '\'' +
                ", product_id='" + product_id + '\'' +
                ", sandBox=" + sandBox +
                '}';
    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format: gameOrderId, productName, price and buyNum, then the
        // remaining strings, with sandBox last as a byte. Both readers must mirror it exactly, or
        // every later field is read from the wrong slot.
        dest.writeString(this.gameOrderId);
        dest.writeString(this.productName);
        dest.writeInt(this.price);
        dest.writeInt(this.buyNum);
        dest.writeString(this.balance);
        dest.writeString(this.serverId);
        dest.writeString(this.serverName);
        dest.writeString(this.roleId);
        dest.writeString(this.roleName);
        dest.writeString(this.roleLevel);
        dest.writeString(this.vip);
        dest.writeString(this.extension);
        dest.writeString(this.product_id);
        // The flag goes out as byte 1 or 0 and is read back as != 0, so any nonzero byte counts as
        // true.
        dest.writeByte(this.sandBox ? (byte) 1 : (byte) 0);
    }

    /**
     * Overwrites every field of an existing object, including the buyNum and vip defaults, from
     * data written by writeToParcel in the same order.
     */
    public void readFromParcel(Parcel source) {
        this.gameOrderId = source.readString();
        this.productName = source.readString();
        this.price = source.readInt();
        this.buyNum = source.readInt();
        this.balance = source.readString();
        this.serverId = source.readString();
        this.serverName = source.readString();
        this.roleId = source.readString();
        this.roleName = source.readString();
        this.roleLevel = source.readString();
        this.vip = source.readString();
        this.extension = source.readString();
        this.product_id = source.readString();
        this.sandBox = source.readByte() != 0;
    }

    /**
     * Reads in the same order as readFromParcel; CREATOR calls this for each object it rebuilds.
     */
    public K9GamePayParams(Parcel in) {
        this.gameOrderId = in.readString();
        this.productName = in.readString();
        this.price = in.readInt();
        this.buyNum = in.readInt();
        this.balance = in.readString();
        this.serverId = in.readString();
        this.serverName = in.readString();
        this.roleId = in.readString();
        this.roleName = in.readString();
        this.roleLevel = in.readString();
        this.vip = in.readString();
        this.extension = in.readString();
        this.product_id = in.readString();
        this.sandBox = in.readByte() != 0;
    }

    /**
     * Android finds CREATOR by this exact name when rebuilding objects from a Parcel; newArray
     * only allocates an array whose slots start null.
     */
    public static final Creator<K9GamePayParams> CREATOR = new Creator<K9GamePayParams>() {
        @Override
        public K9GamePayParams createFromParcel(Parcel source) {
            return new K9GamePayParams(source);
        }

        @Override
        public K9GamePayParams[] newArray(int size) {
            return new K9GamePayParams[size];
        }
    };
}
