/*
 * Stateless helpers for display sizes, dp/px conversion, keyboard detection and full-screen
 * handling. Conversion, screenSize, density and isLandscape read the system Resources, while the
 * width, height and keyboard helpers read the given Context or View. getStatusBarHeight goes
 * through getDimensionByName, and getContentTop and isKeyboardShowing build on the visible-frame
 * readers. toggleFullScreen keeps its on/off state in default SharedPreferences under
 * "fullScreen", so each call flips whatever was stored there last.
 */
package com.example.module_fangroup.util

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Rect
import android.preference.PreferenceManager
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager

object ViewUtil {

    /**
     * Multiplies by the system density and adds 0.5 before truncating, so the result rounds to
     * nearest; e.g. 10dp at density 2.75 gives 27.5 + 0.5 = 28px.
     */
    fun dpToPx(dp: Float): Int {
        val scale = Resources.getSystem().displayMetrics.density
        return (dp * scale + 0.5f).toInt()
    }

    /**
     * The inverse of dpToPx with the same rounding: 28px at density 2.75 gives 10.18 + 0.5,
     * truncated to 10dp.
     */
    fun pxToDp(px: Float): Int {
        val scale = Resources.getSystem().displayMetrics.density
        return (px / scale + 0.5f).toInt()
    }

    fun getScreenWidth(context: Context): Int {
        return context.resources.displayMetrics.widthPixels
    }

    fun getScreenHeight(context: Context): Int {
        return context.resources.displayMetrics.heightPixels
    }

    fun getStatusBarHeight(context: Context): Int {
        // Yields -1 when the internal dimen can't be resolved, as described on getDimensionByName.
        return getDimensionByName(context, "status_bar_height");
    }

    fun getVisibleFrameTop(rootView: View): Int {
        val r=Rect()
        rootView.getWindowVisibleDisplayFrame(r)
        return r.top
    }

    /**
     * With isWithStatusBar, the window's visible top is added to the content view's own top. If no
     * android.R.id.content view is found, it falls back to the visible top alone, or to 0.
     */
    fun getContentTop(activityRootView :View, isWithStatusBar:Boolean): Int {
        val contentTop=activityRootView.rootView.findViewById<View>(android.R.id.content)
        return contentTop?.let {c->
            if (isWithStatusBar) getVisibleFrameTop(activityRootView)+c.top else c.top
        }?:if (isWithStatusBar) getVisibleFrameTop(activityRootView) else 0
    }

    fun getVisibleFrameBottom(rootView: View): Int {
        val rect =Rect()
        rootView.getWindowVisibleDisplayFrame(rect)
        return rect.bottom
    }

    fun isKeyboardShowing(rootView: View): Boolean {
        val screenHeight = getScreenHeight(rootView.context)
        val visibleFrameBottom = getVisibleFrameBottom(rootView)

        // Any gap between the screen height and the visible frame's bottom counts as showing; e.g.
        // height 2000 with bottom 1200 gives true, and bottom 2000 gives false.
        return screenHeight - visibleFrameBottom != 0
    }

    fun getDisplayMetrics(): DisplayMetrics? {
        return Resources.getSystem().displayMetrics
    }

    val screenSize: IntArray?
        get() {
            val displayMetrics = getDisplayMetrics()
            val screenSize = IntArray(2)
            // The !! throws if getDisplayMetrics returned null; index 0 holds the width and index
            // 1 the height, both in pixels.
            screenSize[0] = displayMetrics!!.widthPixels
            screenSize[1] = displayMetrics.heightPixels
            return screenSize
        }

    val density: Float
        get() = getDisplayMetrics()!!.density

    fun isLandscape(): Boolean {
        return Resources.getSystem().configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    fun isFullScreen(activity: Activity): Boolean {
        // Masks the window flags with FLAG_FULLSCREEN and compares the result to 1024, that flag's
        // own bit value, so this is true only when the bit is set.
        @Suppress("DEPRECATION")
        return activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN == 1024
    }

    /**
     * 通过反射读取系统 dimen 资源的像素值，失败时返回 -1
     */
    fun getDimensionByName(context: Context, key: String?): Int {
        var id = -1
        try {
            // Looks up the named field on the platform's internal dimen class, parses its value as
            // a resource id, and resolves that id against this context. A reflection error, a
            // missing field or a null key all end in the catch.
            val c = Class.forName("com.android.internal.R\$dimen")
            val obj = c.newInstance()
            val field = c.getField(key!!)
            id = Integer.parseInt(field.get(obj).toString())
            return context.resources.getDimensionPixelSize(id)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return -1
    }

    fun toggleFullScreen(activity: Activity) {
        val pref: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity)
        // The stored preference, not the window's current flags, decides which way the toggle
        // goes.
        val isFullScreen1 = pref.getBoolean("fullScreen", false)
        val attrs: WindowManager.LayoutParams = activity.window.attributes
        if (isFullScreen1) {
            @Suppress("DEPRECATION")
            attrs.flags = attrs.flags and (WindowManager.LayoutParams.FLAG_FULLSCREEN.inv())
            activity.window.attributes = attrs
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            // commit() writes synchronously, so the next call reads the new state.
            pref.edit().putBoolean("fullScreen", false).commit()
        } else {
            @Suppress("DEPRECATION")
            attrs.flags = attrs.flags or (WindowManager.LayoutParams.FLAG_FULLSCREEN)
            activity.window.attributes = attrs
            activity.window
                .addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            pref.edit().putBoolean("fullScreen", true).commit()
        }
    }
}
