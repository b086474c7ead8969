package com.quararen.prouter.permission;

import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

/**
 * Tells the user that a page did not open because a permission was refused.
 */
public class PermissionDispatcher {

    private static final PermissionDispatcher INSTANCE = new PermissionDispatcher();

    public static PermissionDispatcher getInstance() {
        return INSTANCE;
    }

    public void dispatch(FragmentActivity activity, String permission) {
        Toast.makeText(activity, "权限被拒绝：" + permission, Toast.LENGTH_SHORT).show();
    }
}
