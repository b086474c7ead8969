/*
 * Holds two default numbers, money and count, as ints, with two display texts kept as separate
 * Strings.
 */
package com.galmeto.base.bean;

public class FansRedInfoBean {
    /**
     * default_money : 10
     * default_num : 10
     * money_text : 人均10狮币
     * num_text : 共10人可领取
     */

    private int default_money;
    /**
     * Nothing links the numbers to money_text or num_text, so changing one does not update the
     * matching text.
     */
    private int default_num;
    private String money_text;
    private String num_text;

    public int getDefault_money() {
        return default_money;
    }

    public void setDefault_money(int default_money) {
        this.default_money = default_money;
    }

    public int getDefault_num() {
        return default_num;
    }

    public void setDefault_num(int default_num) {
        this.default_num = default_num;
    }

    public String getMoney_text() {
        return money_text;
    }

    public void setMoney_text(String money_text) {
        this.money_text = money_text;
    }

    public String getNum_text() {
        return num_text;
    }

    public void setNum_text(String num_text) {
        this.num_text = num_text;
    }
}
