/*
 * Declares a system action with an AllWorldModel payload, the same type NormalLuckGrab uses.
 */
package com.galmeto.base.helper.im.imnew.im

import com.galmeto.base.bean.AllWorldModel

class NormalSmBuyGrab: SysActionMsg<AllWorldModel>()
