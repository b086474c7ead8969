package com.galmeto.base.dialog.lifecycledialog.outlifecycle

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

/**
 * Receives the view callbacks of a dialog fragment, which its Lifecycle does not report.
 */
interface OutLifecycleFragmentObserver {

    fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?)

    fun onDestroyView()
}
