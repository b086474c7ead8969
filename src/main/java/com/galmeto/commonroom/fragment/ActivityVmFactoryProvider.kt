/*
 * Builds a new ActivityVmFac on every call from the host activity's application, intent extras and
 * the activity itself, so the fragment must be attached.
 */
package com.galmeto.commonroom.fragment

import androidx.fragment.app.Fragment
import com.meldenix.vm.ActivityVmFac

class ActivityVmFactoryProvider(private val fragment: Fragment) : () -> ActivityVmFac {
    override fun invoke(): ActivityVmFac {
        val activity = fragment.requireActivity()
        return ActivityVmFac(activity.application, activity.intent.extras, activity)
    }
}
