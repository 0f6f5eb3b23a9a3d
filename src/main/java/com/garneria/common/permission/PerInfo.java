/*
 * Parcelable description of one permission request, passed as an Intent extra to the activity that
 * runs the check. It carries the permissions, display name, cause text, a must flag, and request
 * and result codes. The Parcel constructor reads the fields in exactly the order writeToParcel
 * writes them, so the two must change together.
 */
package com.garneria.common.permission;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

/**
 * @Description 权限信息
 */
public class PerInfo implements Parcelable {
    /**
     * Used by Parcel and Intent.getParcelableExtra to rebuild instances from the written fields.
     */
    public static final Creator<PerInfo> CREATOR = new Creator<PerInfo>() {
        @Override
        public PerInfo createFromParcel(Parcel source) {
            return new PerInfo(source);
        }

        @Override
        public PerInfo[] newArray(int size) {
            return new PerInfo[size];
        }
    };

    /**
     * Default code passed to startActivityForResult; the caller matches it in onActivityResult.
     */
    public static final int REQUEST_CODE = 1001;
    /**
     * Default code the permission activity hands back through setResult, whether or not
     * permissions were granted.
     */
    public static final int RESULT_CODE = 6006;
    /**
     * 请求的权限集
     */
    private String[] pers;
    /**
     * 是否必须
     */
    private boolean must;
    /**
     * 申请该权限的原因
     */
    private String causeStr;
    /**
     * 权限名称
     */
    private String perName;
    /**
     * 请求码
     */
    private int requestCode = REQUEST_CODE;
    /**
     * 结果码
     */
    private int resultCode = RESULT_CODE;

    /**
     * Leaves pers null, which CheckPermissionImpl treats as the default storage request.
     */
    public PerInfo() {
    }

    public String getCauseStr() {
        return causeStr;
    }

    public String getPerName() {
        return perName;
    }

    public String[] getPers() {
        return pers;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public boolean isMust() {
        return must;
    }

    public void setCauseStr(String causeStr) {
        this.causeStr = causeStr;
    }

    public void setMust(boolean must) {
        this.must = must;
    }

    public void setPerName(String perName) {
        this.perName = perName;
    }

    public void setPers(String[] pers) {
        this.pers = pers;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    @Override
    public String toString() {
        return "PerInfo{" +
                "pers=" + Arrays.toString(pers) +
                ", must=" + must +
                ", causeStr='" + causeStr + '\'' +
                ", perName='" + perName + '\'' +
                ", requestCode=" + requestCode +
                ", resultCode=" + resultCode +
                '}';
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeStringArray and createStringArray preserve null, so an unset pers still means the
        // default request after the round trip.
        dest.writeStringArray(this.pers);
        // Stored as one byte, 1 for true and 0 for false; the reader treats any nonzero value as
        // true.
        dest.writeByte(this.must ? (byte) 1 : (byte) 0);
        dest.writeString(this.causeStr);
        dest.writeString(this.perName);
        dest.writeInt(this.requestCode);
        dest.writeInt(this.resultCode);
    }

    public PerInfo(Parcel in) {
        this.pers = in.createStringArray();
        this.must = in.readByte() != 0;
        this.causeStr = in.readString();
        this.perName = in.readString();
        this.requestCode = in.readInt();
        this.resultCode = in.readInt();
    }

}
