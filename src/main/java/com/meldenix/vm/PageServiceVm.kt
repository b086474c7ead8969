/*
 * Its constructor matches the one FragmentVmFac looks up first.
 */
package com.meldenix.vm

import android.app.Application
import android.os.Bundle

open class PageServiceVm(application: Application, bundle: Bundle?) : BaseViewModel(application)
