// Replacement for xUtils3 (org.xutils), written for this project from its callers; it is not the real library.
// The callback and cancel interfaces of a request.
package org.xutils.common;

public interface Callback {

    /**
     * Called on the main thread: onSuccess, onError or onCancelled, then onFinished.
     */
    interface CommonCallback<ResultType> extends Callback {
        void onSuccess(ResultType result);

        /**
         * @param isOnCallback true when the exception was thrown by onSuccess itself
         */
        void onError(Throwable ex, boolean isOnCallback);

        void onCancelled(CancelledException cex);

        void onFinished();
    }

    interface Cancelable {
        void cancel();

        boolean isCancelled();
    }

    class CancelledException extends RuntimeException {
        public CancelledException(String detailMessage) {
            super(detailMessage);
        }
    }
}
