package com.fenrinor.base_mvvm.activity

/**
 * Marks the values BaseFrameActivity.getToolbarMode may return: 1 lays the content below the toolbar; any other
 * value leaves the content under the toolbar.
 */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.FUNCTION)
annotation class ToolbarMode
