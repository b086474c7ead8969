/*
 * Builds a new FragmentVmFac on each call from the fragment's application, its arguments and the
 * fragment itself. The activity!! call throws if the fragment is not attached to an activity.
 */
package com.galmeto.commonroom.dialog

import androidx.fragment.app.Fragment
import com.meldenix.vm.FragmentVmFac

internal class PersonalInfoFragmengDailogLazyVm2(private val fragment: Fragment) : Function0<FragmentVmFac> {
    override fun invoke(): FragmentVmFac =
        FragmentVmFac(
            fragment.activity!!.application,
            fragment.arguments,
            fragment
        )

}
