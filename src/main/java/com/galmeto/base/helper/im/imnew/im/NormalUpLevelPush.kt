package com.galmeto.base.helper.im.imnew.im

import com.galmeto.base.bean.UpLevelModel

/**
 *   升级通知--小号
 */
class NormalUpLevelPush :SysActionMsg<UpLevelModel>()
