/*
 * Receives picked paths; permission-denial and cancel hooks default to doing nothing.
 */
package com.fenrinor.mediapicker

interface PickCallback {
    fun onPicked(pathList: List<String>)

    fun onPermissionDenied(permission: String) {}

    fun onCancel() {}
}
