package com.quararen.share;

/**
 * Result of a third-party sign-in step (authorize, user info).
 */
public interface UAuthListener {

    void onSuccess(ULoginBean bean);

    void onError(int errorCode, String s);
}
