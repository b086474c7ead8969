package com.galmeto.base.bean;

import java.util.List;

/**
 * A page of guild members.
 */
public class GuildMemberListModel {

    private List<MemeberBean> list;

    public List<MemeberBean> getList() {
        return list;
    }

    public void setList(List<MemeberBean> list) {
        this.list = list;
    }

    /** One guild member. */
    public static class MemeberBean {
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
