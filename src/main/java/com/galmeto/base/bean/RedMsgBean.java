/*
 * Holds an int userAction and a msg string with a getter and setter for each; the class attaches
 * no meaning to particular userAction values.
 */
package com.galmeto.base.bean;

/**
 * @Description 红包返回bean
 */
public class RedMsgBean {

    private int userAction;
    private String msg;

    public int getUserAction() {
        return userAction;
    }

    public void setUserAction(int userAction) {
        this.userAction = userAction;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
