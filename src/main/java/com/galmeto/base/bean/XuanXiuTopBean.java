package com.galmeto.base.bean;

/**
 * A show-off winner notice. The app reads none of its fields yet.
 */
public class XuanXiuTopBean {
}
