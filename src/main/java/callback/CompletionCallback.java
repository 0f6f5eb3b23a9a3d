/*
 * Single-method listener notified once some operation has finished.
 */
package callback;

public interface CompletionCallback {
    void onComplete();
}
