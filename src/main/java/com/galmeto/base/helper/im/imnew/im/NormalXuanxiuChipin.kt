package com.galmeto.base.helper.im.imnew.im

import com.galmeto.base.bean.XuanxiuChipinModel

/**
 *  下注
 */
class NormalXuanxiuChipin : SysActionMsg<XuanxiuChipinModel>()
