/*
 * Declares a system action message whose payload parses as TsBean.
 */
package com.galmeto.base.helper.im.imnew.im

import com.galmeto.base.bean.TsBean

class NormalTsTicket: SysActionMsg<TsBean>()
