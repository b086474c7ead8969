/*
 * A SysActionMsg typed on BixinBean, with no further members.
 */
package com.galmeto.base.helper.im.imnew.im

import com.galmeto.base.bean.BixinBean

class NormalBuyYiyuan : SysActionMsg<BixinBean>()
