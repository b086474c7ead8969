/*
 * ARouter interceptor that, before a route opens, reads a @Permission annotation from the
 * destination class and requests the runtime permissions it lists. Navigation continues unchanged
 * when there is no FragmentActivity context, no destination, no annotation or an empty list.
 * Otherwise the request runs on the activity's UI thread. The route continues on grant; on denial
 * PermissionDispatcher is told, and then the route is interrupted with PermissionDeniedException.
 */
package com.quararen.prouter.permission;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.quararen.logger.LogUtil;
import com.quararen.permission.PermissionCallback;
import com.quararen.permission.PermissionHelper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * class desc：权限拦截器
 */
@Interceptor(priority = 1)
public class PermissionInterceptor implements IInterceptor {

    private static final String TAG = "PermissionInterceptor";

    @Override
    public void init(Context context) {

    }

    @Override
    public void process(final Postcard postcard, final InterceptorCallback callback) {
        // ARouter hands the navigating context on in the postcard.
        final Context context = postcard == null ? null : postcard.getContext();
        // Without a callback the route can be neither continued nor interrupted.
        if (callback == null) {
            return;
        }
        if (postcard == null || context == null || !(context instanceof FragmentActivity)) {
            callback.onContinue(postcard);
            LogUtil.tag(TAG).d("postcard is empty or context is not Activity");
            return;
        }
        Class cls = postcard.getDestination();
        if (cls == null) {
            callback.onContinue(postcard);
            LogUtil.tag(TAG).d("destination class is null");
            return;
        }
        // Read from the destination class, so the annotation belongs on the routed Activity
        // itself.
        Permission permission = (Permission) cls.getAnnotation(Permission.class);
        if (permission == null) {
            callback.onContinue(postcard);
            LogUtil.tag(TAG).i("no permission annotation");
            return;
        }
        String[] permissions = permission.value();
        if (permissions.length == 0) {
            callback.onContinue(postcard);
            LogUtil.tag(TAG).d("permissions is empty");
            return;
        }
        // The set drops duplicate entries from the annotation.
        Set<String> permissionSet = new HashSet<>(6);
        permissionSet.addAll(Arrays.asList(permissions));
        FragmentActivity activity = (FragmentActivity) context;
        // Posted to the UI thread because ARouter calls process on its own worker thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PermissionHelper helper = new PermissionHelper((FragmentActivity) context);
                helper.request(permissionSet, new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        callback.onContinue(postcard);
                    }

                    @Override
                    public void onDenied(String permission, String permissionName) {
                        super.onDenied(permission, permissionName);
                        // The denied permission goes to the dispatcher before the interrupt, so
                        // its handling starts ahead of ARouter's onInterrupt callback.
                        PermissionDispatcher.getInstance().dispatch((FragmentActivity) context, permission);
                        callback.onInterrupt(new PermissionDeniedException(permission));
                    }
                });
            }
        });

    }
}
