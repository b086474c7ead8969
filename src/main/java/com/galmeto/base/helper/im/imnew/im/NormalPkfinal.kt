package com.galmeto.base.helper.im.imnew.im

import com.galmeto.base.bean.ServicePkEndBean

/**
 *  PK结束--小号
 */
class NormalPkfinal : SysActionMsg<ServicePkEndBean>()
