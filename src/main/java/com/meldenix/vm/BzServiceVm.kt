/*
 * Open BaseViewModel subclass with only the Application constructor.
 */
package com.meldenix.vm

import android.app.Application

open class BzServiceVm(application: Application) : BaseViewModel(application) {

}
