/*
 * Dialog base class whose initData runs initViews and then observeData, so observers work on views
 * that are already set up. It also implements LoadingObserverView.
 */
package com.fenrinor.happy_dialog

import android.view.View

import com.meldenix.vm.LoadingObserverView

import java.util.HashMap

abstract class BaseVmDialogFragment : BaseDialogFragment(), LoadingObserverView {
    override fun initData() {
        initViews()
        observeData()
    }

    abstract fun initViews()

    abstract fun observeData()


    ////打造一个统一的findViewById
    private var viewCache5: HashMap<Int, View?>? = null
    /**
     * Uses its own viewCache5 map under the same rules as the base method: with no root view it
     * returns null without caching, and null results are looked up again.
     */
    override fun findCachedView(id: Int): View? {
        if (viewCache5 == null) {
            viewCache5 = HashMap()
        }
        var view = viewCache5!![id]
        if (view == null) {
            val rootView = getView() ?: return null
            view = rootView.findViewById(id)
            viewCache5!![id] = view
        }
        return view
    }

    override fun clearViewCache() {
        viewCache5?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
