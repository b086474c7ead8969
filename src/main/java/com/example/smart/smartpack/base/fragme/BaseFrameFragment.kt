/*
 * Base fragment that inflates getLayoutId() into the container without attaching it, leaving
 * attachment to the fragment manager. It keeps an id-to-view cache for lookups in that view. The
 * cache lives only as long as the view hierarchy: it is cleared in onDestroyView, so a recreated
 * view never returns views from the old one. Lifecycle callbacks are wrapped in instrumentation
 * calls placed before and after the super call.
 */
package com.example.smart.smartpack.base.fragme

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit

@NBSInstrumented()
abstract class BaseFrameFragment : Fragment() {

    @JvmField
    var traceUnit: NBSTraceUnit? = null
    private var viewCache: HashMap<Int, View>? = null

    abstract fun getLayoutId(): Int

    open fun clearViewCache() {
        viewCache?.clear()
    }

    //按View ID缓存查找结果
    open fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = hashMapOf()
        }
        var view: View? = viewCache!![id]
        if (view == null) {
            // Before onCreateView or after onDestroyView there is no root view, so the lookup
            // returns null without caching anything.
            val rootView = this.view ?: return null
            view = rootView.findViewById(id)
            viewCache?.put(id, view)
        }
        return view
    }

    abstract fun onVisibilityChanged(visible: Boolean)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate so the whole creation is covered, and the end
        // marker follows it.
        NBSTraceEngine.startTracingInFragment(javaClass.name);
        super.onCreate(savedInstanceState)
        NBSFragmentSession.fragmentOnCreateEnd(javaClass.name);
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // Drops references to the destroyed hierarchy, so the next findCachedView searches the new
        // root.
        clearViewCache()
    }
    override fun onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(javaClass.name, isVisible());
        super.onPause()
    }
    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(javaClass.name, "com.example.smart.smartpack.base.fragme.BaseFrameFragment");
        super.onResume()
        NBSFragmentSession.fragmentSessionResumeEnd(javaClass.name, "com.example.smart.smartpack.base.fragme.BaseFrameFragment");
    }
    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(javaClass.name, "com.example.smart.smartpack.base.fragme.BaseFrameFragment");
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(javaClass.name, "com.example.smart.smartpack.base.fragme.BaseFrameFragment");
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(javaClass.name, "com.example.smart.smartpack.base.fragme.BaseFrameFragment", container);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val inflate = inflater.inflate(getLayoutId(), container, false)
        NBSFragmentSession.fragmentOnCreateViewEnd(javaClass.name, "com.example.smart.smartpack.base.fragme.BaseFrameFragment");
        return inflate
    }
}
