// Stand-in for the Tencent IM SDK (not served): in-JVM loopback.
package com.tencent.imsdk;

public class TIMUserConfig {
    TIMGroupSettings groupSettings;
    boolean autoReportDisabled;
    boolean readReceiptEnabled;
    TIMUserStatusListener userStatusListener;

    public TIMUserConfig setGroupSettings(TIMGroupSettings groupSettings) {
        this.groupSettings = groupSettings;
        return this;
    }

    public TIMUserConfig disableAutoReport(boolean disabled) {
        this.autoReportDisabled = disabled;
        return this;
    }

    public TIMUserConfig setReadReceiptEnabled(boolean enabled) {
        this.readReceiptEnabled = enabled;
        return this;
    }

    public TIMUserConfig setUserStatusListener(TIMUserStatusListener listener) {
        this.userStatusListener = listener;
        return this;
    }
}
