// Stand-in for the Egret runtime's INativePlayer interface. It is not the real library.
package org.egret.runtime.launcherInterface;

public interface INativePlayer {

    /** A native handler the game calls by name with a text message. */
    interface INativeInterface {
        void callback(String message);
    }
}
