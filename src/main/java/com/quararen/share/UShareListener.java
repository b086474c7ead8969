package com.quararen.share;

/**
 * Progress of one share started with {@link UShare#share}.
 */
public interface UShareListener {

    void onStart(Platform platform);

    void onSuccess(Platform platform);

    void onError(Platform platform, Throwable throwable);

    void onCancel(Platform platform);
}
