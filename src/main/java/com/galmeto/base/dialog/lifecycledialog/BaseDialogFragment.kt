/*
 * Narrows the generic positive/negative dialog base to Any payloads and keeps its own reference to
 * the default listener so this subclass can report dismissal. setDefaultListener stores the
 * listener here and then passes it to the base class. onDismiss runs the base dismissal handling
 * before calling the stored listener.
 */
package com.galmeto.base.dialog.lifecycledialog

import android.content.DialogInterface

import androidx.fragment.app.DialogFragment

abstract class BaseDialogFragment :BasePNdialogFragment<Any,Any>() {


    interface BaseDialogListener:BasePNdialogFragment.BasePNdialogListener<Any,Any>{

        /**
         * Called on a positive click of the dialog.
         */
        override fun onDialogPositiveClick(dialog: DialogFragment, any: Any){}

        /**
         * Called on a negative click of the dialog.
         */
        override fun onDialogNegativeClick(dialog: DialogFragment, any: Any){}

        /**
         * Called when the dialog is dismissed.
         */
        override fun onDismiss(dialog: DialogFragment, any: Any){}


    }

    /**
     * Subclasses can extend this and override only the callbacks they need, because every callback
     * here defaults to doing nothing.
     */
    abstract class SimpleDialogListener:BaseDialogListener{

        override fun onDialogPositiveClick(dialog: DialogFragment, any: Any){}

         override fun onDialogNegativeClick(dialog: DialogFragment, any: Any){}

         override fun onDismiss(dialog: DialogFragment, any: Any) {}

    }

    var mDefaultListener: BasePNdialogFragment.BasePNdialogListener<Any,Any>?=null


    override fun setDefaultListener(defaultListener: BasePNdialogFragment.BasePNdialogListener<Any,Any>):BasePNdialogFragment<Any,Any>  {
        this.mDefaultListener=defaultListener
        return super.setDefaultListener(defaultListener)

    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The dismissal payload is a fresh Any(), which carries no data.
        mDefaultListener?.onDismiss(this, Any())

    }

}
