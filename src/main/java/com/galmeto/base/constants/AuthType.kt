/*
 * Pairs each auth status code string with its display label.
 */
package com.galmeto.base.constants

/**
 * 1 未通过 2 审核中 3 未认证 4 已认证
 */
enum class AuthType(var type: String, var value: String) {
    OK("4", "已认证"),
    NotPass("1", "未通过"),
    Auditing("2", "审核中"),
    NotSubmit("3", "未认证")
}
