/*
 * Logs activity lifecycle events to the ActionTrack tag logger while Config.isUserActionTrackNeed
 * is set, and tracks the most recently started activity. Paused, resumed, started and destroyed
 * each write one debug line, with the event name joined directly to the canonical class name;
 * created, stopped and save-state do nothing.
 */
package com.fenrinor.hapiloger

import android.app.Activity
import android.app.Application
import android.os.Bundle

class ActLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
    /**
     * Set on every start, even when tracking is off, so it always names the latest started
     * activity.
     */
    var currentActivityName = ""
    override fun onActivityPaused(p0: Activity) {
        if (Config.isUserActionTrackNeed) {
            LogRecoderHelper.getLoger(LogRecoderHelper.actionTrack).d("onActivityPaused" + p0.javaClass.canonicalName)
        }
    }

    override fun onActivityResumed(p0: Activity) {
        if (Config.isUserActionTrackNeed) {
            LogRecoderHelper.getLoger(LogRecoderHelper.actionTrack).d("onActivityResumed" + p0.javaClass.canonicalName)
        }
    }

    override fun onActivityStarted(p0: Activity) {
        currentActivityName = p0.javaClass.canonicalName
        if (Config.isUserActionTrackNeed) {
            LogRecoderHelper.getLoger(LogRecoderHelper.actionTrack).d("onActivityStarted" + p0.javaClass.canonicalName)
        }
    }

    override fun onActivityDestroyed(p0: Activity) {
        if (Config.isUserActionTrackNeed) {
            LogRecoderHelper.getLoger(LogRecoderHelper.actionTrack).d("onActivityDestroyed" + p0.javaClass.canonicalName)
        }
    }

    override fun onActivityCreated(p0: Activity, p1: Bundle?) {
    }

    override fun onActivityStopped(p0: Activity) {
    }

    override fun onActivitySaveInstanceState(p0: Activity, p1: Bundle) {

    }
}
