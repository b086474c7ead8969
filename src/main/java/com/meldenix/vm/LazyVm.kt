package com.meldenix.vm

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * The fragment's own view model of type VM, made on first use from the fragment's arguments (FragmentVmFac).
 */
inline fun <reified VM : ViewModel> Fragment.lazyVm(): Lazy<VM> = lazy { fragmentVm(this, VM::class.java) }

@PublishedApi
internal fun <VM : ViewModel> fragmentVm(fragment: Fragment, type: Class<VM>): VM =
    ViewModelProvider(fragment, FragmentVmFac(fragment.requireActivity().application, fragment.arguments, fragment)).get(type)
