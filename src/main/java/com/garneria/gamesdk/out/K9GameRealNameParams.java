/*
 * Parcelable result of a real-name query. writeToParcel writes realName as a byte, then age as an
 * int, and the Parcel constructor that CREATOR uses reads them back in that same order.
 */
package com.garneria.gamesdk.out;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Real-name status and age. A default instance reads realName false, age 0, which is also what
 * DaltaBex.getRealNameInfo returns on failure.
 */
public class K9GameRealNameParams implements Parcelable {
    /**
     * 是否实名认证 boolean
     */
    private boolean realName;
    /**
     * 年龄 int
     */
    private int age;

    public K9GameRealNameParams(){

    }

    public int getAge() {
        return age;
    }

    public boolean isRealName() {
        return realName;
    }

    /**
     * No range check: any int, including a negative one, is stored as given.
     */
    public void setAge(int age) {
        this.age = age;
    }

    public void setRealName(boolean realName) {
        this.realName = realName;
    }

    @Override
    public String toString() {
        return "K9GameRealNameParams{" +
                "realName=" + realName +
                ", age=" + age +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written before age because the Parcel constructor reads this byte first; swapping the
        // order on one side only would misread both fields.
        dest.writeByte(this.realName ? (byte) 1 : (byte) 0);
        dest.writeInt(this.age);
    }

    public K9GameRealNameParams(Parcel in) {
        this.realName = in.readByte() != 0;
        this.age = in.readInt();
    }

    /**
     * Looked up by this name when the object is read back from a Parcel.
     */
    public static final Creator<K9GameRealNameParams> CREATOR = new Creator<K9GameRealNameParams>() {
        @Override
        public K9GameRealNameParams createFromParcel(Parcel source) {
            return new K9GameRealNameParams(source);
        }

        @Override
        public K9GameRealNameParams[] newArray(int size) {
            return new K9GameRealNameParams[size];
        }
    };
}
