/*
 * Declares a system action message whose payload parses as IntensifyBean.
 */
package com.galmeto.base.helper.im.imnew.im

import com.galmeto.base.bean.IntensifyBean

class NormalIntensifyPotFlap :SysActionMsg<IntensifyBean>()
