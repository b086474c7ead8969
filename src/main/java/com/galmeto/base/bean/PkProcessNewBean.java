/*
 * Groups the data for one pk_id: two PKValueNewBean instances named send and receive, a nested
 * PkstageBean with an int stage and a long time, and a nested ResultBean holding winUid, loseUid,
 * sendUid and receiveUid. Every type here is plain getters and setters, so nested objects stay
 * null until set and callers must null-check them before reading their fields.
 */
package com.galmeto.base.bean;

public class PkProcessNewBean {

    private String pk_id;
    private PKValueNewBean send;
    private PKValueNewBean receive;
    private PkstageBean pkstage;
    private ResultBean result;

    public String getPk_id() {
        return pk_id;
    }

    public void setPk_id(String pk_id) {
        this.pk_id = pk_id;
    }

    public PKValueNewBean getSend() {
        return send;
    }

    public void setSend(PKValueNewBean send) {
        this.send = send;
    }

    public PKValueNewBean getReceive() {
        return receive;
    }

    public void setReceive(PKValueNewBean receive) {
        this.receive = receive;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public PkstageBean getPkstage() {
        return pkstage;
    }

    public void setPkstage(PkstageBean pkstage) {
        this.pkstage = pkstage;
    }

    /**
     * Static nested, so it is created independently of the outer bean; stage and time stay 0 until
     * set.
     */
    public static class PkstageBean {

        private int stage;
        private long time;

        public int getStage() {
            return stage;
        }

        public void setStage(int stage) {
            this.stage = stage;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }
    }

    /**
     * Holds four uid strings with no cross-checks, so winUid and loseUid are stored independently
     * of sendUid and receiveUid.
     */
    public static class ResultBean {

        private String winUid;
        private String loseUid;
        private String sendUid;
        private String receiveUid;

        public String getWinUid() {
            return winUid;
        }

        public void setWinUid(String winUid) {
            this.winUid = winUid;
        }

        public String getLoseUid() {
            return loseUid;
        }

        public void setLoseUid(String loseUid) {
            this.loseUid = loseUid;
        }

        public String getSendUid() {
            return sendUid;
        }

        public void setSendUid(String sendUid) {
            this.sendUid = sendUid;
        }

        public String getReceiveUid() {
            return receiveUid;
        }

        public void setReceiveUid(String receiveUid) {
            this.receiveUid = receiveUid;
        }
    }
}
