// Stand-in for Google Play services' Task, as an already completed task. It is not the real library.
package com.google.android.gms.tasks;

public class Task<TResult> {
    private final TResult result;
    private final Exception exception;

    /** A completed task: with a result, or failed with the exception when it is not null. */
    public Task(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    /** The result; throws the failure when it is of the given type. */
    public <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X {
        if (exception != null) {
            if (exceptionType.isInstance(exception)) {
                throw exceptionType.cast(exception);
            }
            throw new IllegalStateException(exception);
        }
        return result;
    }
}
