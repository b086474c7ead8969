/*
 * Holds a ranking reply in two parts: one CastellanListBean and a list of ListBean rows. Both
 * nested classes describe a pair of users through fields prefixed uid_ and auid_, one prefix per
 * side. The rows add a pk_number, and the top pair adds the auid itself.
 */
package com.galmeto.base.bean;

import java.util.List;

/**
 * The PK ranking: the castellan pair on top and the ranked viewer/anchor pairs.
 */
public class PKRankModel {
    /**
     * Null until set; nothing here fills it or the list, so readers must check both.
     */
    private CastellanListBean castellanList;
    /**
     * Row order is whatever the list holds; nothing here sorts it.
     */
    private List<ListBean> list;

    public CastellanListBean getCastellanList() {
        return castellanList;
    }

    public void setCastellanList(CastellanListBean castellanList) {
        this.castellanList = castellanList;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class CastellanListBean {
        /**
         * The only id kept for the top pair; there is no uid field, so the other side is known
         * only by its avatar and nickname.
         */
        private String auid;
        private String uid_avatar;
        private String auid_avatar;
        private String uid_nickname;
        private String auid_nickname;

        public String getAuid() {
            return auid;
        }

        public void setAuid(String auid) {
            this.auid = auid;
        }

        public String getUid_avatar() {
            return uid_avatar;
        }

        public void setUid_avatar(String uid_avatar) {
            this.uid_avatar = uid_avatar;
        }

        public String getAuid_avatar() {
            return auid_avatar;
        }

        public void setAuid_avatar(String auid_avatar) {
            this.auid_avatar = auid_avatar;
        }

        public String getUid_nickname() {
            return uid_nickname;
        }

        public void setUid_nickname(String uid_nickname) {
            this.uid_nickname = uid_nickname;
        }

        public String getAuid_nickname() {
            return auid_nickname;
        }

        public void setAuid_nickname(String auid_nickname) {
            this.auid_nickname = auid_nickname;
        }
    }

    /**
     * A ranked row with avatars and nicknames for both sides but no ids, so a row cannot be
     * matched to a user from this class alone.
     */
    public static class ListBean {
        private String uid_avatar;
        private String auid_avatar;
        private String uid_nickname;
        private String auid_nickname;
        /**
         * A long, so large values do not overflow an int; it reads 0 when absent.
         */
        private long pk_number;

        public String getUid_avatar() {
            return uid_avatar;
        }

        public void setUid_avatar(String uid_avatar) {
            this.uid_avatar = uid_avatar;
        }

        public String getAuid_avatar() {
            return auid_avatar;
        }

        public void setAuid_avatar(String auid_avatar) {
            this.auid_avatar = auid_avatar;
        }

        public String getUid_nickname() {
            return uid_nickname;
        }

        public void setUid_nickname(String uid_nickname) {
            this.uid_nickname = uid_nickname;
        }

        public String getAuid_nickname() {
            return auid_nickname;
        }

        public void setAuid_nickname(String auid_nickname) {
            this.auid_nickname = auid_nickname;
        }

        public long getPk_number() {
            return pk_number;
        }

        public void setPk_number(long pk_number) {
            this.pk_number = pk_number;
        }
    }
}
