package com.galmeto.base.bean;

/**
 * A server-side on/off switch (gift TS, grab socket, hot top, IM check...).
 */
public class Switch {
    private boolean switchs;

    public boolean isSwitchs() {
        return switchs;
    }

    public void setSwitchs(boolean switchs) {
        this.switchs = switchs;
    }
}
