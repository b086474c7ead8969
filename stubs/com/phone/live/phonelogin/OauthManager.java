package com.phone.live.phonelogin;

import android.app.Application;

/**
 * Stand-in for the carrier one-key phone login SDK. Not served and no carrier is reachable: init
 * succeeds locally, but this device has no SIM the carrier can vouch for, so prepareNumber and
 * startAuth fail and the app falls back to its other login ways.
 */
public final class OauthManager {

    /** Init finished. */
    public static final int CODE_INIT_OK = 1022;
    /** No SIM card, or the carrier does not support one-key login. */
    public static final int CODE_NOT_SUPPORTED = -1;

    private static final OauthManager INSTANCE = new OauthManager();

    private boolean initialized;

    public static OauthManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application, String appId, InitCallBack callBack) {
        initialized = true;
        callBack.onResult(CODE_INIT_OK, "init ok");
    }

    public void prepareNumber(PrepareNumCallBack callBack) {
        callBack.onFailure(CODE_NOT_SUPPORTED, initialized ? "no SIM / not supported" : "not initialized");
    }

    public void startAuth(Object uiConfig, OauthCallBack callBack) {
        callBack.onFailure(CODE_NOT_SUPPORTED, "no SIM / not supported");
    }

    public interface InitCallBack {
        void onResult(int code, String result);
    }

    public interface PrepareNumCallBack {
        void onSuccess();

        void onFailure(int code, String errorText);
    }

    public interface OauthCallBack {
        void onSuccess(String token);

        void onFailure(int code, String result);
    }
}
