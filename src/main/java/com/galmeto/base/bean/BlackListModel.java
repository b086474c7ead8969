/*
 * Holds one page of blocked users. The nested ListBean holds each user, while inx and seq sit
 * beside the list on the outer class. All members only store and return fields.
 */
package com.galmeto.base.bean;

import java.util.List;

/**
 * A page of the user's blacklist: the users, the page index and the cursor of the next page.
 */
public class BlackListModel {
    private int inx;
    /**
     * A long, so a cursor beyond the int range still fits.
     */
    private long seq;
    /**
     * Null until set. The getter returns this same list without copying, so changes made through
     * it show up here.
     */
    private List<ListBean> list;

    public static class ListBean {
        private String uid;
        private String nickname;
        private String avatar;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }

    public int getInx() {
        return inx;
    }

    public void setInx(int inx) {
        this.inx = inx;
    }

    public long getSeq() {
        return seq;
    }

    public void setSeq(long seq) {
        this.seq = seq;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }
}
