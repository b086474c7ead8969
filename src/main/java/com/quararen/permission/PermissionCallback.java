package com.quararen.permission;

/**
 * Result of a PermissionHelper request; override what is needed.
 */
public abstract class PermissionCallback {

    /**
     * Every requested permission is granted.
     */
    public void onGranted() {
    }

    /**
     * The first permission still denied, and a message naming it for the user.
     */
    public void onDenied(String permission, String msg) {
    }
}
