/*
 * Base class for dialog fragments: subclasses supply a layout id and initData, and callers chain
 * the with-methods to set a listener, outside-touch cancelling, gravity and window animation. The
 * lifecycle then applies these in order: onCreate sets a frameless full-screen style, onCreateView
 * inflates the layout, onActivityCreated runs initData, onStart positions the window and onResume
 * sets the cancel rules. findCachedView keeps view lookups in a map until onDestroyView clears it.
 */
package com.fenrinor.happy_dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.StyleRes
import androidx.fragment.app.DialogFragment

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit

import java.util.HashMap

@NBSInstrumented
abstract class BaseDialogFragment : DialogFragment() {
    private var listener: BaseDialogListener? = null
    open class BaseDialogListener {
        open fun onDialogPositiveClick(
            dialog: DialogFragment, any: Any = Any()
        ) {
        }

        open fun onDialogNegativeClick(
            dialog: DialogFragment, any: Any = Any()
        ) {
        }

        open fun onDismiss(
            dialog: DialogFragment, any: Any = Any()
        ) {
        }

    }

    fun getListener(): BaseDialogListener? {
        return this.listener
    }

    fun setListener(listener: BaseDialogListener?) {
        this.listener = listener
    }

    fun withListener(defaultListener: BaseDialogListener): BaseDialogFragment {
        this.listener = defaultListener
        return this
    }

    private var cancelOnTouchOutside: Boolean = true
    private var gravity: Int = Gravity.CENTER
    private var windowAnimations: Int? = null

    fun withCancelOnTouchOutside(d: Boolean): BaseDialogFragment {
        this.cancelOnTouchOutside = d
        return this
    }

    fun withGravity(e: Int): BaseDialogFragment {
        this.gravity = e
        return this
    }

    fun withWindowAnimations(@StyleRes e: Int): BaseDialogFragment {
        this.windowAnimations = e
        return this
    }

    /**
     * 子类提供布局id，返回-1时使用默认视图
     */
    abstract fun getLayoutId(): Int

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A layout id of -1 (noLayoutId) falls back to DialogFragment's own onCreateView instead
        // of inflating.
        val view = if (getLayoutId() != noLayoutId) {
            inflater.inflate(getLayoutId(), container, false)
        } else {
            super.onCreateView(inflater, container, savedInstanceState)
        }
        return view
    }

    override fun onStart() {
        super.onStart()
        // The value here is always true. onResume runs after onStart and replaces it with the
        // value from withCancelOnTouchOutside.
        dialog?.setCanceledOnTouchOutside(true)

        // The window exists by onStart. Gravity and animation come from withGravity and
        // withWindowAnimations, with width MATCH_PARENT and height WRAP_CONTENT by default.
        dialog?.window?.let { it.applyGravityStyle(gravity,windowAnimations) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.dialogFullScreen)
    }

    /**
     * On each resume, the key listener returns true for KEYCODE_BACK, which consumes both its down
     * and up events so back never closes the dialog. Other keys return false and keep their normal
     * handling.
     */
    override fun onResume() {
        super.onResume()
        dialog?.setCanceledOnTouchOutside(cancelOnTouchOutside)
        //物理返回键不可取消消失
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            return@setOnKeyListener keyCode == KeyEvent.KEYCODE_BACK
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initData()
    }

    /**
     * 在子类中做view相关的初始化
     */
    abstract fun initData()

    /**
     * Returns null without caching when getView() is null. Otherwise the lookup result, even a
     * null one, is stored under its id, and a stored null is looked up again on the next call.
     */
    open fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            val rootView = getView() ?: return null
            view = rootView.findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    open fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    private var viewCache: HashMap<Int, View?>? = null
    private val noLayoutId = -1

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Notifies the listener, if one is set, whenever the dialog closes, passing the default
        // empty Any.
        listener?.onDismiss(this)
    }

    var traceUnit: NBSTraceUnit? = null
    override fun onPause() {
        // Reports the pause and the current visibility to the NBS session before the framework
        // pause runs.
        NBSFragmentSession.getInstance().fragmentSessionPause(javaClass.name, isVisible)
        super.onPause()
    }

}
