package com.galmeto.base.utils

object VerificationUtils {

    private val PHONE_NUM = Regex("^1[3-9]\\d{9}$")

    /**
     * True for an 11-digit mainland mobile number: 1, then 3-9, then nine digits.
     */
    @JvmStatic
    fun machPhoneNum(phone: CharSequence?): Boolean = phone != null && PHONE_NUM.matches(phone)
}
