package com.galmeto.base.bean

import com.google.gson.annotations.SerializedName

class FirstLiveBean {
    /** Whether the anchor has never been live before. */
    @SerializedName("is_first_live")
    var isIs_first_live: Boolean = false
}
