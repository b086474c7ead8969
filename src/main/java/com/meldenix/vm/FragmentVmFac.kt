/*
 * Builds view models for a fragment, first through a public constructor taking an Application and
 * a nullable Bundle, and otherwise through the default AndroidViewModelFactory path. Each
 * BaseViewModel result is wired to the fragment: finishing its activity, reaching its child
 * fragment manager and, if the fragment implements LoadingObserverView, reporting loading state.
 * It is then registered as an observer of the fragment's lifecycle.
 */
package com.meldenix.vm

import android.app.Application
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import java.lang.reflect.InvocationTargetException

internal class FragmentVmFac(
    private val application: Application,
    private val bundle: Bundle?,
    private val fragment: Fragment
) : ViewModelProvider.AndroidViewModelFactory(application) {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        try {
            // getConstructor only finds public constructors whose parameters are exactly
            // Application and Bundle, in that order; anything else throws NoSuchMethodException
            // and takes the fallback branch.
            val constructor = modelClass.getConstructor(
                Application::class.java,
                Bundle::class.java
            )
            val t = constructor.newInstance(application, bundle)
            if (t is BaseViewModel) {
                // These lambdas read the fragment when invoked, not now, so a fragment with no
                // activity at that moment makes finish a no-op.
                t.finishCallback = { fragment.activity?.finish() }
                t.fragmentManagerProvider = { fragment.childFragmentManager }
                if (fragment is LoadingObserverView) {
                    t.loadingCallback = { (fragment as LoadingObserverView).setLoading(it) }
                }
                fragment.lifecycle.addObserver(t)
            }
            return t
        } catch (e: NoSuchMethodException) {
            // The superclass factory builds the model from its own constructor rules, and the same
            // wiring is then applied as in the first branch.
            val t = super.create(modelClass)
            if (t is BaseViewModel) {
                t.finishCallback = { fragment.activity?.finish() }
                t.fragmentManagerProvider = { fragment.childFragmentManager }
                if (fragment is LoadingObserverView) {
                    t.loadingCallback = { (fragment as LoadingObserverView).setLoading(it) }
                }

                fragment.lifecycle.addObserver(t)
            }
            return t
        } catch (e: IllegalAccessException) {
            // Reflection failures other than a missing constructor are wrapped unchecked, keeping
            // the class name in the message.
            throw RuntimeException("Cannot create an instance of $modelClass", e)
        } catch (e: InstantiationException) {
            throw RuntimeException("Cannot create an instance of $modelClass", e)
        } catch (e: InvocationTargetException) {
            throw RuntimeException("Cannot create an instance of $modelClass", e)
        }
    }

}
