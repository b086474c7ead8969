/*
 * Declares a system action message whose payload parses as TsRewardBean.
 */
package com.galmeto.base.helper.im.imnew.im

import com.galmeto.base.bean.TsRewardBean

class NormalTsBingo : SysActionMsg<TsRewardBean>()
