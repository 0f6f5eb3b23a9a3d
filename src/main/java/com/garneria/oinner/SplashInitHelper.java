/*
 * Holds the splash-screen state as a shared static int. It starts at DEFAULT, and SPLASHING and
 * SPLASHED are the other defined values.
 */
package com.garneria.oinner;

public class SplashInitHelper {

    public static final int DEFAULT = -11;
    public static final int SPLASHING = 22;
    public static final int SPLASHED = 66;

    //开屏状态
    public static int state = DEFAULT;

}
