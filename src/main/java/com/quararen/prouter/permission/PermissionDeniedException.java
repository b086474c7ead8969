package com.quararen.prouter.permission;

/**
 * Interrupts a navigation whose destination needs a permission the user refused.
 */
public class PermissionDeniedException extends Exception {

    public PermissionDeniedException(String permission) {
        super("permission denied: " + permission);
    }
}
