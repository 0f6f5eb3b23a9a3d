// Stand-in for ThreadMode of the relocated greenrobot EventBus copy the SDK was built with. It is not the real library.
package kw.org.greenrobot.eventbus;

/**
 * The thread a subscriber method runs on.
 */
public enum ThreadMode {
    /** On the thread that posts the event. */
    POSTING,
    /** On the main thread: directly when posted there, otherwise through the main Looper. */
    MAIN
}
