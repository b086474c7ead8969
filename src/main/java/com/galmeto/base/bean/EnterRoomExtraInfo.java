/*
 * Holds extra room-entry data: two int flags and a nested PK info object whose score, level, level
 * name and jump text are all Strings. Values change only through setters and default to 0 or null.
 */
package com.galmeto.base.bean;

public class EnterRoomExtraInfo {

    /**
     * is_new_pk : 0
     * pkInfo : {"score":" ","level":" ","level_name":" ","new_jump":""}
     * is_show_xx : 0
     */

    private int is_new_pk;
    /**
     * Null until setPkInfo is called, so callers check it before reading its fields.
     */
    private PkInfoEntity pkInfo;
    private int is_show_xx;

    public int getIs_new_pk() {
        return is_new_pk;
    }

    public void setIs_new_pk(int is_new_pk) {
        this.is_new_pk = is_new_pk;
    }

    public void setPkInfo(PkInfoEntity pkInfo) {
        this.pkInfo = pkInfo;
    }

    public int getIs_show_xx() {
        return is_show_xx;
    }

    public void setIs_show_xx(int is_show_xx) {
        this.is_show_xx = is_show_xx;
    }

    public PkInfoEntity getPkInfo() {
        return pkInfo;
    }

    /**
     * An inner class, not a static one, so creating it needs an enclosing instance, as in
     * outer.new PkInfoEntity(); neither it nor the outer class implements Serializable.
     */
    public class PkInfoEntity {
        /**
         * score :
         * level :
         * level_name :
         * new_jump :
         */

        private String score;
        private String level;
        private String level_name;
        private String new_jump;

        public void setScore(String score) {
            this.score = score;
        }

        public void setLevel_name(String level_name) {
            this.level_name = level_name;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public void setNew_jump(String new_jump) {
            this.new_jump = new_jump;
        }

        public String getScore() {
            return score;
        }

        public String getLevel_name() {
            return level_name;
        }

        public String getLevel() {
            return level;
        }

        public String getNew_jump() {
            return new_jump;
        }
    }
}
