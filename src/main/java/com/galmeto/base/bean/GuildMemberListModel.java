/*
 * Splits a page of guild members into two lists, admin and list, both of the nested MemeberBean
 * type; neither list has a default, so each getter returns null until its setter runs.
 */
package com.galmeto.base.bean;

import java.util.List;

/**
 * A page of guild members.
 */
public class GuildMemberListModel {
    private List<MemeberBean> admin;

    public List<MemeberBean> getAdmin() {
        return admin;
    }

    public void setAdmin(List<MemeberBean> admin) {
        this.admin = admin;
    }


    private List<MemeberBean> list;

    public List<MemeberBean> getList() {
        return list;
    }

    public void setList(List<MemeberBean> list) {
        this.list = list;
    }

    /** One guild member. */
    public static class MemeberBean {
    /**
     * organize_user_type is an int role code that reads 0 until set; it is declared before uid and
     * nickname but is handled the same way.
     */
    private int organize_user_type;

    public int getOrganize_user_type() {
        return organize_user_type;
    }

    public void setOrganize_user_type(int organize_user_type) {
        this.organize_user_type = organize_user_type;
    }

        private String uid;
        private String nickname;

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
    }
}
