/*
 * Wraps one TsTicketBean, which stays null until setTsTicket is called, so callers must check it
 * before reading the ticket's values.
 */
package com.galmeto.base.bean;

public class TsBean {
    private TsTicketBean tsTicket;

    public TsTicketBean getTsTicket() {
        return tsTicket;
    }

    public void setTsTicket(TsTicketBean tsTicket) {
        this.tsTicket = tsTicket;
    }

    public static class TsTicketBean {

        /**
         * All four values are Strings initialized to "0", so a new ticket reports "0" for each
         * until a setter replaces it; a setter given null stores null.
         */
        private String TX = "0";
        private String TF = "0";
        private String TB = "0";
        private String TL = "0";

        public String getTX() {
            return TX;
        }

        public void setTX(String TX) {
            this.TX = TX;
        }

        public String getTF() {
            return TF;
        }

        public void setTF(String TF) {
            this.TF = TF;
        }

        public String getTB() {
            return TB;
        }

        public void setTB(String TB) {
            this.TB = TB;
        }

        public String getTL() {
            return TL;
        }

        public void setTL(String TL) {
            this.TL = TL;
        }
    }
}
