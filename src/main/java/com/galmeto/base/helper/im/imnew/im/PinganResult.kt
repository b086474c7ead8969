/*
 * Carries a PinganResultBean as the payload of a SysActionMsg.
 */
package com.galmeto.base.helper.im.imnew.im

import com.galmeto.base.bean.PinganResultBean

class PinganResult : SysActionMsg<PinganResultBean>()
