package com.galmeto.base.bean

/**
 * Fan group ranking (Fansgroup/fansRankList): the ranked groups and the caller's own entry.
 */
data class MemberData(val allList: ArrayList<AllListBean>? = null, val selfList: AllListBean? = null)
