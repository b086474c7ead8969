/*
 * Empty view model used as both alarm screens' BaseActivity type.
 */
package com.galmeto.moudule.user.livealarm

import android.app.Application
import com.quararen.frame.mvvm.architecture.BaseViewModel

class LiveAlarmVm constructor(application: Application) : BaseViewModel(application)
