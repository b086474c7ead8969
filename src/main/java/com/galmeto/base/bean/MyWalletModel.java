/*
 * Holds three remaining balances as text, read and written only through plain getters and setters.
 */
package com.galmeto.base.bean;

/**
 * The user's balances.
 */
public class MyWalletModel {
    /**
     * These are strings, not numbers, so anyone doing arithmetic must parse them; each stays null
     * until set.
     */
    private String coin_remain;
    private String shell_remain;
    private String diamond_remain;

    public String getCoin_remain() {
        return coin_remain;
    }

    public void setCoin_remain(String coin_remain) {
        this.coin_remain = coin_remain;
    }

    public String getShell_remain() {
        return shell_remain;
    }

    public void setShell_remain(String shell_remain) {
        this.shell_remain = shell_remain;
    }

    public String getDiamond_remain() {
        return diamond_remain;
    }

    public void setDiamond_remain(String diamond_remain) {
        this.diamond_remain = diamond_remain;
    }
}
