/*
 * Base for dialog fragments that report positive, negative and dismiss events with typed payloads,
 * and that are configured through chainable calls before show. The apply and set calls store
 * settings in a gravity handler, a cancelable handler and a dim amount. show swaps each handler
 * for the result of its build() and adds the fragment through a transaction. onCreate registers
 * the handlers as lifecycle observers, onCreateView inflates the subclass layout and notifies the
 * out-of-lifecycle observers, onStart applies the dim, and onDestroyView notifies those observers
 * and then clears them.
 */
package com.galmeto.base.dialog.lifecycledialog

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.StyleRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.galmeto.base.dialog.lifecycledialog.cancelable.BaseCancelableHandler
import com.galmeto.base.dialog.lifecycledialog.cancelable.CanCancelHandler
import com.galmeto.base.dialog.lifecycledialog.gravity.BaseDialogGravityHandler
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.dialog.lifecycledialog.outlifecycle.OutLifecycleFragmentObserver

abstract class BasePNdialogFragment<P, N> : DialogFragment() {


    interface BasePNdialogListener<P, N> {
        /**
         * Called on a positive click of the dialog.
         */
        fun onDialogPositiveClick(dialog: DialogFragment, any: P) {}

        /**
         * Called on a negative click of the dialog.
         */
        fun onDialogNegativeClick(dialog: DialogFragment, any: N) {}

        /**
         * Called when the dialog is dismissed.
         */
        fun onDismiss(dialog: DialogFragment, any: Any) {}
    }

    var basePNdialogListener: BasePNdialogListener<P, N>? = null

    /**
     * A subclass returns this from getViewLayoutId to skip inflation and use the superclass view.
     */
    val INVALID_LAYOUT_ID = -1

    /**
     * A negative value means unset: onStart changes the window dim only when this is 0 or more.
     */
    var dimAmount: Float = -1f


    var baseDialogGravityHandler: BaseDialogGravityHandler = BaseDialogGravityHandler(this)
    var baseCancelableHandler: BaseCancelableHandler = CanCancelHandler(this)
    /**
     * Receives onCreateView and onDestroyView calls. addIfAbsent rejects duplicates, and
     * onDestroyView empties the list.
     */
    val outLifecycleObservers = ArrayList<OutLifecycleFragmentObserver>()

    /**
     * Sets the listener notified of clicks and dismissal.
     */
    open fun setDefaultListener(defaultListener: BasePNdialogListener<P, N>): BasePNdialogFragment<P, N> {
        this.basePNdialogListener = defaultListener
        return this
    }

    /**
     * must before BasePNdialogFragment#show
     */
    fun applyCancelable(cancelable: Boolean): BasePNdialogFragment<P, N> {
        baseCancelableHandler.setCancelable(cancelable);
        return this
    }

    /**
     * must before BasePNdialogFragment#show
     */
    fun applyDimAmount(dimAmount: Float): BasePNdialogFragment<P, N> {
        this.dimAmount = dimAmount
        return this
    }

    /**
     * must before BasePNdialogFragment#show
     */
    fun applyGravityStyle(gravityEnum: GravityEnum): BasePNdialogFragment<P, N> {
        baseDialogGravityHandler.setGravityEnum(gravityEnum)
        return this
    }

    /**
     * must before BasePNdialogFragment#show
     */
    fun setAnimationStyle(@StyleRes resId: Int): BasePNdialogFragment<P, N> {
        baseDialogGravityHandler.setAnimationStyleresId(resId)
        return this
    }

    /**
     * must before BasePNdialogFragment#show
     */
    fun setXYPosition(xPosition: Int, yPosition: Int): BasePNdialogFragment<P, N> {
        baseDialogGravityHandler.setXPosition(xPosition)
        baseDialogGravityHandler.setYPosition(yPosition)

        return this
    }


    /**
     * Builds the handlers, resets the DialogFragment shown state through reflection
     * and adds this dialog to the given FragmentManager.
     */
    fun show(fragmentManager: FragmentManager): BasePNdialogFragment<P, N> {

        // The built handlers replace the configured ones before the fragment is added, so onCreate
        // registers the built objects.
        this.baseDialogGravityHandler = baseDialogGravityHandler.build()
        this.baseCancelableHandler = baseCancelableHandler.build()
        try {
            // Writes DialogFragment's private flags directly, setting the state that
            // DialogFragment.show would set, because this method adds the fragment itself instead
            // of calling it. If a field lookup or write throws, the exception is printed and the
            // fragment is not added.
            DialogFragment::class.java.getDeclaredField("mDismissed").also {
                it.isAccessible = true
                it.set(this, false)
            }
            DialogFragment::class.java.getDeclaredField("mShownByMe").also {
                it.isAccessible = true
                it.set(this, true)

            }
            val ft = fragmentManager.beginTransaction()

            ft.add(this, tag)
            ft.commit()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return this
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(baseDialogGravityHandler)
        // The cast requires the gravity handler to also implement OutLifecycleFragmentObserver;
        // otherwise a ClassCastException is thrown here.
        addOutLifecycleObservers(baseDialogGravityHandler as OutLifecycleFragmentObserver)
        lifecycle.addObserver(baseCancelableHandler)
    }

    abstract fun getViewLayoutId(): Int


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // For example, a subclass returning -1 gets the superclass view with no inflation, and any
        // other id is inflated without attaching it to the container.
        val rootView = if (getViewLayoutId() != INVALID_LAYOUT_ID) {
            inflater.inflate(getViewLayoutId(), container, false)
        } else super.onCreateView(inflater, container, savedInstanceState)
        // This runs before observers receive onCreateView and before the view is returned, so view
        // model setup comes before any observer callback.
        createViewModelAndObserveLiveData()
        outLifecycleObservers.notifyOutLifecycleObservers {
            it.onCreateView(inflater, container, savedInstanceState)
        }
        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Subclass initialisation runs after onCreateView, once the host activity is created.
        init()
    }


    override fun onAttachFragment(childFragment: Fragment) {
        super.onAttachFragment(childFragment)

    }


    override fun onAttach(context: Context) {
        super.onAttach(context)

    }

    abstract fun init()
    open fun createViewModelAndObserveLiveData() {}


    override fun onStart() {
        super.onStart()
        // Example: applyDimAmount(0.5f) makes this true and the window dims at 0.5, while the
        // default -1 leaves the theme's dim. The !! requires a dialog window whenever a dim is
        // set.
        if (dimAmount >= 0f) {
            dialog?.window!!.run {
                val attr = attributes
                attr.dimAmount = this@BasePNdialogFragment.dimAmount
                // Reassigning attributes pushes the edited params back to the window.
                attributes = attr
            }
        }

    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        this.basePNdialogListener?.onDismiss(this, Any())

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Observers are notified before the list is cleared, so each receives onDestroyView once
        // and must be added again for a later view.
        outLifecycleObservers.notifyOutLifecycleObservers {
            it.onDestroyView()
        }
        removeAllOutLifecycleObservers()
    }

    fun addOutLifecycleObservers(outLifecycleFragmentObserver: OutLifecycleFragmentObserver) {
        outLifecycleObservers.addIfAbsent(outLifecycleFragmentObserver)
    }

    fun removeAllOutLifecycleObservers() {
        outLifecycleObservers.clear()
    }

    fun removeOutLifecycleObservers(outLifecycleFragmentObserver: OutLifecycleFragmentObserver) {
        outLifecycleObservers.removeIfIn(outLifecycleFragmentObserver)
    }


}
