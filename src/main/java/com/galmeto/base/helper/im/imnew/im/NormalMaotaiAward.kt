/*
 * Declares a system action message whose payload parses as MtGrabAwardBean.
 */
package com.galmeto.base.helper.im.imnew.im

import com.galmeto.base.bean.MtGrabAwardBean

class NormalMaotaiAward : SysActionMsg<MtGrabAwardBean>()
