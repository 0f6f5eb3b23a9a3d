/*
 * Lists the SDK's phases from splash through init, login and pay, each with an int code from 0 to
 * 8 in declaration order.
 */
package app.state;

public enum SdkState {

    Default(0),
    SplashIniting(1),
    SplashInited(2),
    Initing(3),
    InitEnd(4),
    Logining(5),
    LoginEnd(6),
    Paying(7),
    PayEnd(8);

    public final int value;
    SdkState(int value){
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
