/*
 * Wraps six gift lists in one Grabs object; each list and the Grabs itself start empty rather than
 * null.
 */
package com.galmeto.base.bean;

import java.util.ArrayList;

/**
 * The room gift panel's gifts, one list per tab (luck, luxury, member, PK; chatting and member lists of the
 * make-friends rooms).
 */
public class NewGiftModel {
    /**
     * Starts non-null, so getGrabs returns an empty Grabs until setGrabs replaces it; setGrabs
     * accepts null, which getGrabs then returns.
     */
    private Grabs grabs = new Grabs();

    public Grabs getGrabs() { return grabs; }

    public void setGrabs(Grabs grabs) { this.grabs = grabs; }

    public static class Grabs {
        private ArrayList<GrabValueBean> lucklist = new ArrayList<>();
        private ArrayList<GrabValueBean> luxuriouslist = new ArrayList<>();
        private ArrayList<GrabValueBean> memberlist = new ArrayList<>();
        private ArrayList<GrabValueBean> pklist = new ArrayList<>();
        private ArrayList<GrabValueBean> chattinglist = new ArrayList<>();
        private ArrayList<GrabValueBean> jymemberlist = new ArrayList<>();

        /**
         * Each getter returns the stored list itself, not a copy, so adding to it changes this
         * model; Grabs has no setters.
         */
        public ArrayList<GrabValueBean> getLucklist() { return lucklist; }
        public ArrayList<GrabValueBean> getLuxuriouslist() { return luxuriouslist; }
        public ArrayList<GrabValueBean> getMemberlist() { return memberlist; }
        public ArrayList<GrabValueBean> getPklist() { return pklist; }
        public ArrayList<GrabValueBean> getChattinglist() { return chattinglist; }
        public ArrayList<GrabValueBean> getJymemberlist() { return jymemberlist; }
    }
}
