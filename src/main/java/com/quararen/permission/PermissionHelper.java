/*
 * Requests runtime permissions for a FragmentActivity and reports them to a PermissionCallback.
 * Permissions the app already holds are filtered out first. If none remain, onGranted runs at
 * once; otherwise a headless RequestFragment asks the system. That fragment keeps each call's
 * names, callback and permissions under a request code until the system answers. It then reports
 * the first refused permission, or success.
 */
package com.quararen.permission;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Asks for runtime permissions on behalf of an activity and reports the outcome to a
 * PermissionCallback. Permissions already granted are not asked for again.
 */
public class PermissionHelper {

    /**
     * One RequestFragment per activity, found again by this tag and reused across requests.
     */
    private static final String FRAGMENT_TAG = "com.quararen.permission.PermissionHelper";
    /**
     * Start of the denial message when the system will not ask again; callers offer the settings
     * page on it.
     */
    static final String NEVER_ASK_PREFIX = "需要权限，请在「设置」-「系统设置」";

    private final FragmentActivity activity;

    public PermissionHelper(FragmentActivity activity) {
        this.activity = activity;
    }

    public void request(Collection<String> permissions, PermissionCallback callback) {
        requestPermissions(permissions.iterator(), callback);
    }

    /**
     * Keys are permissions, values the names shown in the denial message.
     */
    public void request(Map<String, String> permissionNames, PermissionCallback callback) {
        request(new ArrayList<>(permissionNames.keySet()), permissionNames, callback);
    }

    public void requestPermissions(Iterator<String> permissions, PermissionCallback callback) {
        List<String> list = new ArrayList<>();
        while (permissions.hasNext()) {
            list.add(permissions.next());
        }
        // With an empty name map, denial messages use the permission's last segment, e.g.
        // "CAMERA".
        request(list, new HashMap<String, String>(), callback);
    }

    /**
     * Every public overload ends here; all of them share the filtering, the fragment and the
     * callback.
     */
    private void request(List<String> permissions, Map<String, String> names, PermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onGranted();
            return;
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        RequestFragment fragment = (RequestFragment) fm.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            // commitNow attaches the fragment before its request runs below.
            fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitNow();
        }
        fragment.request(missing.toArray(new String[0]), names, callback);
    }

    /**
     * Headless fragment that receives the system's answer.
     */
    public static class RequestFragment extends Fragment {

        /**
         * Request code → {names, callback, requested permissions}, removed when the answer
         * arrives.
         */
        private final SparseArray<Object[]> pending = new SparseArray<>();
        private int nextCode = 1;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Retained so the pending requests survive a configuration change.
            setRetainInstance(true);
        }

        void request(String[] permissions, Map<String, String> names, PermissionCallback callback) {
            // Codes stay within 0–255: after 255 the counter wraps, e.g. 256 & 0xff gives 0.
            int code = nextCode++ & 0xff;
            pending.put(code, new Object[]{names, callback, permissions});
            requestPermissions(permissions, code);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            Object[] request = pending.get(requestCode);
            if (request == null) {
                return;
            }
            pending.remove(requestCode);
            Map<String, String> names = (Map<String, String>) request[0];
            PermissionCallback callback = (PermissionCallback) request[1];
            // An answer with no permissions is handled as a refusal of everything that was asked.
            if (permissions.length == 0) {
                permissions = (String[]) request[2];
                grantResults = new int[0];
            }
            for (int i = 0; i < permissions.length; i++) {
                // Only the first refused permission is reported. If the system would still show a
                // rationale, the message says it was not granted; otherwise it starts with
                // NEVER_ASK_PREFIX.
                if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    String permission = permissions[i];
                    String name = names.containsKey(permission) ? names.get(permission)
                            : permission.substring(permission.lastIndexOf('.') + 1);
                    String msg = shouldShowRequestPermissionRationale(permission)
                            ? "未获得" + name + "权限"
                            : NEVER_ASK_PREFIX + "中开启" + name + "权限";
                    callback.onDenied(permission, msg);
                    return;
                }
            }
            callback.onGranted();
        }
    }
}
