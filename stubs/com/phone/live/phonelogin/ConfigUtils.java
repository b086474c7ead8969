package com.phone.live.phonelogin;

import android.app.Activity;

/**
 * Stand-in for the one-key login SDK's authorization page settings (see OauthManager): it only
 * keeps what the page would be built from; no page is shown, since authorization never starts.
 */
public final class ConfigUtils {

    private ConfigUtils() {
    }

    public static UiConfig getUiConfig(Activity activity, int style, OtherLoginCallBack callBack) {
        return new UiConfig(activity, style, callBack);
    }

    public static final class UiConfig {
        public final Activity activity;
        public final int style;
        public final OtherLoginCallBack otherLoginCallBack;

        UiConfig(Activity activity, int style, OtherLoginCallBack otherLoginCallBack) {
            this.activity = activity;
            this.style = style;
            this.otherLoginCallBack = otherLoginCallBack;
        }
    }

    /** The page's "other login" and "switch account" links. */
    public interface OtherLoginCallBack {
        void onOtherLogin();

        void onSwitchAccount();
    }
}
