/*
 * Returns the same Fragment, given at construction, each time it is invoked.
 */
package com.galmeto.commonroom.dialog

import androidx.fragment.app.Fragment

class PersonalInfoFragmengDailogLazyVm1(private val fragment: Fragment) : Function0<Fragment> {
    override fun invoke(): Fragment = fragment
}
