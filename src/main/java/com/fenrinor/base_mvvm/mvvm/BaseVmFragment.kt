package com.fenrinor.base_mvvm.mvvm

import android.os.Bundle

import com.fenrinor.base_mvvm.fragment.BaseFrameFragment
import com.meldenix.vm.LoadingObserverView

abstract class BaseVmFragment : BaseFrameFragment(), LoadingObserverView {

    /**
     * super runs first, then initView and setupContent in that order, once per onActivityCreated
     * call.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        setupContent()
        observeLiveData()
    }

    /** Subclasses observe their view model's data here, once the content is set up. */
    open fun observeLiveData() {
    }

    abstract fun initView()

    abstract fun setupContent()
}
