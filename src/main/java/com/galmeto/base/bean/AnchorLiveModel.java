/*
 * Nests the summary in one UserInfoBean, which holds three small wrappers: one for live time, one
 * for income and one for the sender count. Every class here only stores and returns fields. A
 * reader walks from userInfo to liveLong, cashIncome or sendGrabsUsers, then reads the single
 * number inside.
 */
package com.galmeto.base.bean;

/**
 * An anchor's live summary for today: who, time live, income and gift senders.
 */
public class AnchorLiveModel {
    /**
     * Null until set, and each nested object is also null until set, so every step of the chain
     * may need a null check.
     */
    private UserInfoBean userInfo;

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    public static class UserInfoBean {
        private String uid;
        private String nickname;
        private String avatar;
        private LiveLongBean liveLong;
        private CashIncomeBean cashIncome;
        private SendGrabsUsersBean sendGrabsUsers;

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

        public LiveLongBean getLiveLong() {
            return liveLong;
        }

        public void setLiveLong(LiveLongBean liveLong) {
            this.liveLong = liveLong;
        }

        public CashIncomeBean getCashIncome() {
            return cashIncome;
        }

        public void setCashIncome(CashIncomeBean cashIncome) {
            this.cashIncome = cashIncome;
        }

        public SendGrabsUsersBean getSendGrabsUsers() {
            return sendGrabsUsers;
        }

        public void setSendGrabsUsers(SendGrabsUsersBean sendGrabsUsers) {
            this.sendGrabsUsers = sendGrabsUsers;
        }
    }

    /**
     * Minutes live today.
     */
    public static class LiveLongBean {
        /**
         * An int of minutes; for example, 90 stands for an hour and a half.
         */
        private int totalTimeSpan;

        public int getTotalTimeSpan() {
            return totalTimeSpan;
        }

        public void setTotalTimeSpan(int totalTimeSpan) {
            this.totalTimeSpan = totalTimeSpan;
        }
    }

    /**
     * Pearls earned from gifts today.
     */
    public static class CashIncomeBean {
        /**
         * Held as a long rather than an int, so totals above about 2.1 billion still fit.
         */
        private long todayGrabIncome;

        public long getTodayGrabIncome() {
            return todayGrabIncome;
        }

        public void setTodayGrabIncome(long todayGrabIncome) {
            this.todayGrabIncome = todayGrabIncome;
        }
    }

    /**
     * Users who sent gifts today.
     */
    public static class SendGrabsUsersBean {
        /**
         * A count of users, which defaults to 0 when never set.
         */
        private int total;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }
}
