package com.galmeto.base.bean;

/**
 * How many assistant messages the user has not read yet.
 */
public class UnreadMsgBean {

    private int num;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
