package com.quararen.renovace2;

/**
 * Result of a {@link Renovace} request, called on the main thread. The reply is parsed into T,
 * the type argument of the subclass.
 */
public abstract class ResultCallback<T> {
    /** The parsed reply. */
    public abstract void onSuccess(T result);

    /** The request failed: the HTTP code (-1 without a reply) and the cause. */
    public void onError(int code, Throwable e) {
    }
}
