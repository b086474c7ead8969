package com.galmeto.base.bean;

/**
 * The user's location as the backend knows it (getAddress).
 */
public class AddressBean {
    private String address;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
