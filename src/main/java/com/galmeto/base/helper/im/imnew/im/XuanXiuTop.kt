/*
 * System action message typed with XuanXiuTopBean as its payload, adding no members of its own.
 */
package com.galmeto.base.helper.im.imnew.im

import com.galmeto.base.bean.XuanXiuTopBean

class XuanXiuTop : SysActionMsg<XuanXiuTopBean>() {

}
