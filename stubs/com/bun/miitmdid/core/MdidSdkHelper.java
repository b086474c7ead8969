// Stand-in for the MSA OAID SDK (com.bun.miitmdid), which Maven Central does not serve: plain stand-in, every device is unsupported.
package com.bun.miitmdid.core;

import android.content.Context;
import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {

    /**
     * Tells the listener no id is supported and returns 1008612, the unsupported-device code,
     * so the caller falls back to its own id at once.
     */
    public static int InitSdk(Context context, boolean logEnabled, IIdentifierListener listener) {
        if (listener != null) {
            listener.OnSupport(false, null);
        }
        return 1008612;
    }
}
