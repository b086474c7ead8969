// Stand-in for the Tencent IM SDK (not served): in-JVM loopback.
package com.tencent.imsdk.ext.group;

import android.os.Handler;
import android.os.Looper;
import com.tencent.imsdk.TIMLoopback;
import com.tencent.imsdk.TIMValueCallBack;
import java.util.ArrayList;
import java.util.List;

public class TIMGroupManagerExt {
    private static final TIMGroupManagerExt INSTANCE = new TIMGroupManagerExt();

    public static TIMGroupManagerExt getInstance() {
        return INSTANCE;
    }

    /** One result per id asked for, in that order; a group nobody named has an empty name. */
    public void getGroupInfo(List<String> groupIds, TIMValueCallBack<List<TIMGroupDetailInfoResult>> callback) {
        List<TIMGroupDetailInfoResult> results = new ArrayList<>();
        for (String id : groupIds) {
            results.add(TIMLoopback.groupInfo(id));
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(results));
    }
}
