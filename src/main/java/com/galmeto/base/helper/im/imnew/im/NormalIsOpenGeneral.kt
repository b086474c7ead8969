package com.galmeto.base.helper.im.imnew.im

import com.galmeto.base.bean.OpenGeneralBean

/**
 * 是否开启萨莉亚
 */
class NormalIsOpenGeneral :SysActionMsg<OpenGeneralBean>()
