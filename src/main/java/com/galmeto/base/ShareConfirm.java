/*
 * A mutable holder with a single public string field, num, that starts as an empty string.
 */
package com.galmeto.base;

public class ShareConfirm {
    public String num = "";
}
