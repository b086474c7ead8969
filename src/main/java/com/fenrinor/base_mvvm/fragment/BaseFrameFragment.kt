/*
 * Gives fragments a shared base. onCreateView inflates the subclass layout without attaching it to
 * the container. findCachedView looks views up in that root and caches them by id until
 * onDestroyView clears the map. Lifecycle callbacks are wrapped in NBSFragmentSession and
 * NBSTraceEngine calls placed around the super call.
 */
package com.fenrinor.base_mvvm.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit

/**
 * 外边框框架fragment
 */
@NBSInstrumented
abstract class BaseFrameFragment : Fragment(){
    //创建一个HashMap作为缓存容器，用来缓存findViewById
    private var cachedViews: HashMap<Int, View?>? = null

    @JvmField
    var traceUnit: NBSTraceUnit?=null
    /**
     * 通过viewId获取控件，带缓存
     */
    open fun findCachedView(id:Int): View? = (cachedViews?: hashMapOf<Int,View?>().also { cachedViews = it }).let {
        var view = it[id]
        if(view == null){
            // Returns null without storing anything while there is no root view, such as before
            // onCreateView or after onDestroyView; null results are looked up again on the next
            // call.
            val rootView = getView() ?: return null
            view = rootView.findViewById(id)
            it[id] = view
        }
        view
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(this.javaClass.name,"com.fenrinor.base_mvvm.fragment.BaseFrameFragment",container)
        // With attachToRoot false, the container only supplies layout params and the fragment
        // manager adds the view itself.
        val rootView = inflater.inflate(getLayoutId(),container,false)
        NBSFragmentSession.fragmentOnCreateViewEnd(this.javaClass.name,"com.fenrinor.base_mvvm.fragment.BaseFrameFragment")
        return rootView
    }
    abstract fun getLayoutId():Int

    open fun onVisibleChanged(isVisible:Boolean) {}

    /**
     * 清空view cache
     */
    open fun clearViewCache() {
        cachedViews?.clear()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before Fragment.onCreate runs and fragmentOnCreateEnd marks the end after
        // it returns.
        NBSTraceEngine.startTracingInFragment(this.javaClass.name)
        super.onCreate(savedInstanceState)
        NBSFragmentSession.fragmentOnCreateEnd(this.javaClass.name)
    }

    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this.javaClass.name,"com.fenrinor.base_mvvm.fragment.BaseFrameFragment")
        super.onResume()
        NBSFragmentSession.fragmentSessionResumeEnd(this.javaClass.name,"com.fenrinor.base_mvvm.fragment.BaseFrameFragment")
    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.javaClass.name,"com.fenrinor.base_mvvm.fragment.BaseFrameFragment")
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(this.javaClass.name,"com.fenrinor.base_mvvm.fragment.BaseFrameFragment")
    }

    override fun onPause() {
        // Pause reports the fragment's current visibility and, unlike the other callbacks, has no
        // end call after super.
        NBSFragmentSession.getInstance().fragmentSessionPause(this.javaClass.name,this.isVisible)
        super.onPause()
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared once the view is gone, so the next view from onCreateView is never served views
        // cached from the old one.
        clearViewCache()
    }

}
