/*
 * Pairs the list of gifts with the balance text, with the nested GrabsBean holding each gift.
 * Every member only stores or returns a field.
 */
package com.galmeto.base.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The gifts that can be sent outside a room and the user's coin balance.
 */
public class GiftModel {
    /**
     * Starts as an empty list, so it can be iterated without a null check unless setGrabs is given
     * null.
     */
    private List<GrabsBean> grabs = new ArrayList<>();
    private String coin_ramin;

    public List<GrabsBean> getGrabs() { return grabs; }
    public void setGrabs(List<GrabsBean> grabs) { this.grabs = grabs; }
    public String getCoin_ramin() { return coin_ramin; }
    public void setCoin_ramin(String coin_ramin) { this.coin_ramin = coin_ramin; }

    /**
     * One gift: id, name, price, image and the animation played when sent.
     */
    public static class GrabsBean {
        private String id;
        private String grab_name;
        private String price;
        private String img;
        private String svga;
        /**
         * Has a getter but no setter, so outside this class it can only be filled by reflection.
         */
        private String grab_price;
        /**
         * Defaults to false when never set. Unlike grab_price, it has both a getter and a setter.
         */
        private boolean selection;

        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public String getGrab_name() { return grab_name; }
        public void setGrab_name(String grab_name) { this.grab_name = grab_name; }
        public String getPrice() { return price; }
        public void setPrice(String price) { this.price = price; }
        public String getImg() { return img; }
        public void setImg(String img) { this.img = img; }
        public String getSvga() { return svga; }
        public String getGrab_price() { return grab_price; }
        public boolean isSelection() { return selection; }
        public void setSelection(boolean selection) { this.selection = selection; }
        public void setSvga(String svga) { this.svga = svga; }
    }
}
