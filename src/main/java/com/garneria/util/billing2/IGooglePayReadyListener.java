/*
 * Receives the billing connection outcome: onOk after a successful setup, and onFail with a reason
 * on setup failure, disconnection or a non-OK purchase update.
 */
package com.garneria.util.billing2;

public interface IGooglePayReadyListener {
    void onOk();

    void onFail(String reason);
}
