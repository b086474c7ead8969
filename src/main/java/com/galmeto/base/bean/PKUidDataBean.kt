package com.galmeto.base.bean

/** One side of a PK by shells: its anchor (uid), the peer anchor (other_uid), its shells and its top givers. */
class PKUidDataBean {
    var uid: String = ""
    var other_uid: String = ""
    var all_shell: String = "0"
    var topUid: List<PKAvatarBean>? = null
}
