package com.quararen.permission.tbruyelle.rxpermissions2;

import androidx.fragment.app.FragmentActivity;

import com.quararen.permission.PermissionCallback;
import com.quararen.permission.PermissionHelper;

import java.util.Arrays;

import io.reactivex.Observable;

/**
 * Permission requests as an Observable: each request emits once, true when every permission is
 * granted, then completes. Subscribe on the main thread.
 */
public class RxPermissions {

    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(String... permissions) {
        return Observable.create(emitter -> new PermissionHelper(activity).request(Arrays.asList(permissions), new PermissionCallback() {
            @Override
            public void onGranted() {
                emitter.onNext(true);
                emitter.onComplete();
            }

            @Override
            public void onDenied(String permission, String msg) {
                emitter.onNext(false);
                emitter.onComplete();
            }
        }));
    }
}
