/*
 * Builds ViewModels for a FragmentActivity, handing the optional Bundle to models with a public
 * (Application, Bundle) constructor and using AndroidViewModelFactory otherwise. In both paths a
 * resulting BaseViewModel is wired to the activity: finishing it, looking up its
 * supportFragmentManager and showing loading when the activity implements LoadingObserverView. The
 * model is also registered as an observer of the activity lifecycle.
 */
package com.meldenix.vm

import android.app.Application
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import java.lang.reflect.InvocationTargetException

class ActivityVmFac(private val application: Application,
                    private val bundle: Bundle?,
                    private val act: FragmentActivity): ViewModelProvider.AndroidViewModelFactory(application){

    // Prefers the (Application, Bundle) constructor and falls back to the default factory
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return try {
            // getConstructor matches public constructors by exact parameter types; if none
            // matches, NoSuchMethodException sends creation to the fallback branch.
            modelClass.getConstructor(Application::class.java, Bundle::class.java)
                    .newInstance(application, bundle).also {
                (it as? BaseViewModel)?.let {model ->
                    model.finishCallback = { act.finish() }
                    // The lambda reads supportFragmentManager each time it is called instead of
                    // capturing one manager now.
                    model.fragmentManagerProvider = { act.supportFragmentManager }
                    if(act is LoadingObserverView){
                        model.loadingCallback = { act.setLoading(it) }
                    }
                    act.lifecycle.addObserver(model)
                }
            }
        } catch (e: NoSuchMethodException) {
            // The parent factory builds the model, using the single Application constructor for
            // AndroidViewModel subclasses.
            val model = super.create(modelClass)
            (model as? BaseViewModel)?.let {
                it.finishCallback = { act.finish() }
                it.fragmentManagerProvider = { act.supportFragmentManager }
                if(act is LoadingObserverView){
                    it.loadingCallback = { act.setLoading(it) }
                }
                act.lifecycle.addObserver(it)
            }
            model
        } catch (e: IllegalAccessException) {
            throw RuntimeException("Cannot create an instance of $modelClass", e)
        } catch (e: InstantiationException) {
            throw RuntimeException("Cannot create an instance of $modelClass", e)
        } catch (e: InvocationTargetException) {
            // Exceptions thrown inside the model's constructor arrive wrapped in
            // InvocationTargetException and are rethrown with the class named in the message.
            throw RuntimeException("Cannot create an instance of $modelClass", e)
        }
    }
}
