package com.galmeto.base.bean;

/**
 * What opening a room red packet won: the coins, as text ("0" when none were left).
 */
public class RoomRedpackOpenResult implements java.io.Serializable {
    private String coin = "0";

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }
}
