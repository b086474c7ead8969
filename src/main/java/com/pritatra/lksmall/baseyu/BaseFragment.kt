/*
 * Gives subclass fragments a shared lifecycle: onCreateView inflates getLayoutId into contentView,
 * and onActivityCreated then runs initView, initData and initListener. findCachedView memoizes
 * lookups in the fragment's view. onDestroyView clears that cache, so a later view is looked up
 * afresh. The NBS calls bracket the lifecycle callbacks.
 */
package com.pritatra.lksmall.baseyu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit

import java.util.HashMap

@NBSInstrumented
abstract class BaseFragment: Fragment() {
    @JvmField
    var traceUnit: NBSTraceUnit? = null
    var contentView: View? = null
    private var viewCache: HashMap<Int, View?>? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(javaClass.name, "com.pritatra.lksmall.baseyu.BaseFragment", container)
        // With attachToRoot false, the container only supplies layout params and the fragment
        // manager adds the returned view itself.
        contentView = inflater.inflate(getLayoutId(), container,  /*attachToRoot*/false)
        NBSFragmentSession.fragmentOnCreateViewEnd(javaClass.name, "com.pritatra.lksmall.baseyu.BaseFragment")
        return contentView
    }

    /**
     * This runs after onCreateView, so the hooks can already find views in contentView.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initData()
        initListener()
    }

    open fun createContentView(inflater: LayoutInflater, layoutId: Int): View? {
        return if (layoutId > 0) inflater.inflate(layoutId, null) else null
    }


    open fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var v = viewCache!![id]
        if (null == v) {
            // Before the view exists, this returns null without caching anything. Afterwards a
            // missing id is stored as null and retried on the next call.
            val root = view ?: return null
            v = root.findViewById<View>(id)
            viewCache!![id] = v
        }
        return v
    }

    abstract fun getLayoutId(): Int
    abstract fun initView()
    abstract fun initData()
    abstract fun initListener()

    open fun clearViewCache() {
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }

    override fun onCreate(bundle: Bundle?) {
        // Tracing starts before super.onCreate, so the base setup falls inside the traced span.
        NBSTraceEngine.startTracingInFragment(javaClass.name)
        super.onCreate(bundle)
        NBSFragmentSession.fragmentOnCreateEnd(javaClass.name)
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the lookups tied to the destroyed view, so views from the next onCreateView are
        // found fresh instead of stale ones being returned.
        clearViewCache()
    }

    override fun onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(javaClass.name, isVisible())
        super.onPause()
    }

    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(javaClass.name, "com.pritatra.lksmall.baseyu.BaseFragment")
        super.onResume()
        NBSFragmentSession.fragmentSessionResumeEnd(javaClass.name, "com.pritatra.lksmall.baseyu.BaseFragment")
    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(javaClass.name, "com.pritatra.lksmall.baseyu.BaseFragment")
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(javaClass.name, "com.pritatra.lksmall.baseyu.BaseFragment")
    }
}
