/*
 * Holds the end-of-PK payload as plain mutable fields with getters and setters and no logic. The
 * outer object only wraps one DataBean. That DataBean holds the two ShellBean sides, the type and
 * abnormal flags, the timeout, two uids and the two streak counts. Object and string fields stay
 * null and ints stay 0 until set, so a caller must handle a missing data block or a missing side.
 */
package com.galmeto.base.bean;

/**
 * The end of a PK (normal_pkfinal): both sides' shells, the winner and the win streaks.
 */
public class ServicePkEndBean {
    /**
     * Null until set; check it before reading any result.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The PK result.
     */
    public static class DataBean {
        /**
         * The two sides sit in fixed slots, and nothing here ties a slot to suid or sendUid, so
         * match a side to a user by its uid.
         */
        private ShellBean shellOne;
        private ShellBean shellTwo;
        private int type;
        private int is_abnormal;
        private String timeout;
        private String suid;
        private String sendUid;
        /**
         * Win streaks of the sending and the receiving side.
         */
        private int sWinTimes;
        private int rWinTimes;

        public ShellBean getShellOne() {
            return shellOne;
        }

        public void setShellOne(ShellBean shellOne) {
            this.shellOne = shellOne;
        }

        public ShellBean getShellTwo() {
            return shellTwo;
        }

        public void setShellTwo(ShellBean shellTwo) {
            this.shellTwo = shellTwo;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getIs_abnormal() {
            return is_abnormal;
        }

        public void setIs_abnormal(int is_abnormal) {
            this.is_abnormal = is_abnormal;
        }

        public String getTimeout() {
            return timeout;
        }

        public void setTimeout(String timeout) {
            this.timeout = timeout;
        }

        public String getSuid() {
            return suid;
        }

        public void setSuid(String suid) {
            this.suid = suid;
        }

        public String getSendUid() {
            return sendUid;
        }

        public void setSendUid(String sendUid) {
            this.sendUid = sendUid;
        }

        /**
         * Spelled getsWinTimes with a lower-case s, and getrWinTimes likewise below; callers must
         * use these exact names.
         */
        public int getsWinTimes() {
            return sWinTimes;
        }

        public void setsWinTimes(int sWinTimes) {
            this.sWinTimes = sWinTimes;
        }

        public int getrWinTimes() {
            return rWinTimes;
        }

        public void setrWinTimes(int rWinTimes) {
            this.rWinTimes = rWinTimes;
        }
    }

    /**
     * One side of the PK and the shells it got.
     */
    public static class ShellBean {
        private String uid;
        /**
         * The shell amount arrives as text, so parse it before comparing the two sides.
         */
        private String shell;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getShell() {
            return shell;
        }

        public void setShell(String shell) {
            this.shell = shell;
        }
    }
}
