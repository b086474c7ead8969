/*
 * Throttles clicks app-wide with one static timestamp: a call returns true only if 1000 ms have
 * passed since the previous call, whether that call was allowed or not.
 */
package com.galmeto.commonroom;

public class ClickUtil {
    private static final int MIN_CLICK_INTERVAL=1000;
    private static long lastClickTime;

    public static boolean isClickAllowed(){
        long currentTime = System.currentTimeMillis();
        boolean allowClick;
        if (currentTime - lastClickTime >= MIN_CLICK_INTERVAL)
        {
            allowClick = true;
        }
        else
        {
            allowClick = false;
        }

        lastClickTime = currentTime;
        return allowClick;
    }
}
