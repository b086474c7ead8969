package com.galmeto.base.helper.im.imnew.im

import com.galmeto.base.bean.PkProcessBean

/**
 *  PK进度条--小号
 */
class NormalPkProcess : SysActionMsg<PkProcessBean>()
