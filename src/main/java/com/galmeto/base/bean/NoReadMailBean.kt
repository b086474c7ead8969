package com.galmeto.base.bean

import com.google.gson.annotations.SerializedName

class NoReadMailBean {
    /** Whether the user has a mail not yet read. */
    @SerializedName("have_not_read_mail")
    var isHave_not_read_mail: Boolean = false
}
