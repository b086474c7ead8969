/*
 * A SysActionMsg typed on AllWorldModel, adding no members of its own.
 */
package com.galmeto.base.helper.im.imnew.im

import com.galmeto.base.bean.AllWorldModel

class NormalBuyRocket : SysActionMsg<AllWorldModel>()
