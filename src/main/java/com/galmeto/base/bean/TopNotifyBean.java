/*
 * Holds a notice's message, an order and a type, with fourteen int constants numbered 1 through 14
 * available as values for type.
 */
package com.galmeto.base.bean;

public class TopNotifyBean {
    public static final int BIG_GIFT = 1;
    public static final int GET_PRIZE = 2;
    public static final int CATCH_GIFT = 3;
    public static final int SAN_GUO = 4;
    public static final int DIG_COIN = 5;
    public static final int TS_REWARD = 6;
    public static final int LUCK_GAME = 7;
    public static final int FORTIFIE = 8;
    public static final int GET_PRIZE_BIG = 9;
    public static final int FLOWER = 10;
    public static final int DRAW_DAILY = 11;
    public static final int COM_TASK = 12;
    public static final int COM_XUANX = 13;
    public static final int COM_MAOTAI = 14;

    /**
     * msg is a CharSequence, so styled text such as a Spanned string can be stored as well as a
     * plain String.
     */
    CharSequence msg;
    /**
     * order starts at 2 while type starts at 0, a value that matches none of the constants until
     * setType is called.
     */
    int order = 2;
    int type ;

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public CharSequence getMsg() {
        return msg;
    }

    public void setMsg(CharSequence msg) {
        this.msg = msg;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
