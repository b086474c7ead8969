/*
 * Serializable holder for one packet's values: four public Strings, two public int fields and a
 * package-private boolean. The public fields can be assigned directly as well as through the
 * setters. No serialVersionUID is declared, so the JVM derives one from the class shape, and
 * adding, removing or retyping a field stops previously serialized instances from reading back.
 */
package com.galmeto.base.bean;

import java.io.Serializable;

/**
 * @Description 红包bean
 */
public class RedpacketModel implements Serializable {
    public String coin_remain; // 奖池
    public String flag;  //红包id
    public String endTS; // 间隔时间
    public String min_open_time;//最短时间
    /**
     * type and isOpen are set explicitly to 0, the same as the int default.
     */
    public int type = 0;
    public int isOpen = 0;
    boolean is_get = false;//是否拾取到红包

    public boolean isIs_get() {
        return is_get;
    }

    public void setIs_get(boolean is_get) {
        this.is_get = is_get;
    }

    public String getCoin_remain() {
        return coin_remain;
    }

    public void setCoin_remain(String coin_remain) {
        this.coin_remain = coin_remain;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getEndTS() {
        return endTS;
    }

    public void setEndTS(String endTS) {
        this.endTS = endTS;
    }

    public String getMin_open_time() {
        return min_open_time;
    }

    public void setMin_open_time(String min_open_time) {
        this.min_open_time = min_open_time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
    }

    /**
     * Lists flag, endTS, type, min_open_time and isOpen, but leaves out coin_remain and is_get, so
     * logged output does not show those two.
     */
    @Override
    public String toString() {
        return "RedpacketModel{" +
                "flag='" + flag + '\'' +
                ", endTS='" + endTS + '\'' +
                ", type=" + type +
                ", min_open_time='" + min_open_time + '\'' +
                ", isOpen=" + isOpen +
                '}';
    }
}
