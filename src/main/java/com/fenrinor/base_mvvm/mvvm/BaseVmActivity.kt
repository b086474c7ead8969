/*
 * Sets the startup order for view-model activities: when the page is ready, initView runs before
 * setupContent.
 */
package com.fenrinor.base_mvvm.mvvm

import com.fenrinor.base_mvvm.activity.BaseFrameActivity
import com.meldenix.vm.LoadingObserverView

abstract class BaseVmActivity : BaseFrameActivity(), LoadingObserverView {
    override fun onPageReady() {
        initView()
        setupContent()
    }

    abstract override fun initView()

    abstract fun setupContent()
}
