/*
 * Base ViewModel that reaches its host screen only through nullable callbacks assigned from
 * outside, such as by ActivityVmFac. It shows dialogs through the provided FragmentManager, shows
 * short toasts, and runs work in GlobalScope on Dispatchers.Default. onCleared nulls all
 * callbacks, after which showDialog does nothing.
 */
package com.meldenix.vm

import android.app.Application
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleObserver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

open class BaseViewModel : AndroidViewModel, LifecycleObserver {

    /**
     * Set only by the two-argument constructor; stays null with the Application-only constructor.
     */
    var bundle: Bundle? = null
        private set
    var fragmentManagerProvider: (() ->FragmentManager?)? = null
    var loadingCallback: ((Boolean) -> Unit)? = null
    var finishCallback: (() -> Unit)? = null

    constructor(application: Application) : super(application)

    constructor(application: Application, data: Bundle?): super(application){
        this.bundle = data
    }

    fun showDialog(tag: String, call: () -> DialogFragment){
        // The dialog factory is invoked only when a FragmentManager is available, so no dialog is
        // built otherwise.
        fragmentManagerProvider?.invoke()?.let {
            call().show(it, tag)
        }
    }

    override fun onCleared() {
        super.onCleared()
        clearCallbacks()
    }

    private fun clearCallbacks(){
        fragmentManagerProvider = null
        finishCallback = null
        loadingCallback = null
    }

    fun requireApplication():Application{
        return getApplication<Application>()
    }

    fun showToast(@StringRes res: Int){
        Toast.makeText(requireApplication(),
                requireApplication().resources.getString(res), Toast.LENGTH_SHORT).show()
    }

    fun showToast(message: String?){
        // TextUtils.isEmpty is true for both null and "", so a missing exception message shows no
        // toast.
        if(!TextUtils.isEmpty(message)){
            Toast.makeText(requireApplication(), message, Toast.LENGTH_SHORT).show()
        }
    }

    // Runs the block in the background and shows the message of any exception it throws
    fun launchBgDefault(vm: BaseViewModel, block: suspend CoroutineScope.() -> Unit){
        GlobalScope.launch(Dispatchers.Default) {
            try {
                block.invoke(this)
            } catch (e: Exception) {
                e.printStackTrace()
                // Switches to the main dispatcher for the toast, as a child of the background
                // coroutine.
                launch(Dispatchers.Main) { showToast(e.message) }
            }
        }
    }

    /**
     * The block configures a CoroutineScopeWrap through its setters; for example, with
     * setWorkBlock { throw IOException() }, errorHandler receives that exception and
     * completeHandler runs afterwards from finally. Both handlers run on the Default dispatcher.
     */
    fun launchBackground(vm: BaseViewModel, block: (CoroutineScopeWrap.() -> Unit)){
        GlobalScope.launch(Dispatchers.Default) {
            val wrap = CoroutineScopeWrap()
            // The configuring block runs before the try, so only exceptions from the work block
            // reach errorHandler.
            block.invoke(wrap)
            try {
                wrap.work(this)
            } catch (e: Exception) {
                wrap.errorHandler(e)
            }finally {
                wrap.completeHandler()
            }
        }
    }

    class CoroutineScopeWrap{
        /**
         * Each step defaults to an empty lambda, so steps left unset do nothing.
         */
        var work: (suspend CoroutineScope.() -> Unit) = {}
        var errorHandler: (Exception.() -> Unit)= {}
        var completeHandler: (() -> Unit) = {}

        fun setWorkBlock(call: suspend CoroutineScope.() -> Unit){
            this.work = call
        }

        fun setErrorBlock(error: (Exception.() -> Unit)){
            this.errorHandler = error
        }

        fun setCompleteBlock(call: () -> Unit){
            this.completeHandler = call
        }
    }
}
