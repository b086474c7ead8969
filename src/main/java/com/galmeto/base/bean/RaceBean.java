/*
 * Holds a race's options as three parts: a list of ListBean reward types, each carrying its own
 * GrabsBean list; a separate list of NumLimitBean entries; and one content string. All are plain
 * fields with getters and setters.
 */
package com.galmeto.base.bean;

import java.util.List;

/**
 * What a race in the room can offer: reward types with their gifts, number limits and the rule text.
 */
public class RaceBean {
    private List<ListBean> list;
    /**
     * Kept beside list rather than inside each ListBean, so nothing in the structure ties a limit
     * to a reward type; each entry holds only an id and a num.
     */
    private List<NumLimitBean> num_limit;
    private String content;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public List<NumLimitBean> getNum_limit() {
        return num_limit;
    }

    public void setNum_limit(List<NumLimitBean> num_limit) {
        this.num_limit = num_limit;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public static class ListBean {
        /**
         * An int id, while GrabsBean and NumLimitBean keep their ids as strings.
         */
        private int type_id;
        private String name;
        private List<GrabsBean> grabs;

        public int getType_id() {
            return type_id;
        }

        public void setType_id(int type_id) {
            this.type_id = type_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<GrabsBean> getGrabs() {
            return grabs;
        }

        public void setGrabs(List<GrabsBean> grabs) {
            this.grabs = grabs;
        }
    }

    public static class GrabsBean {
        private String id;
        private String grab_name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getGrab_name() {
            return grab_name;
        }

        public void setGrab_name(String grab_name) {
            this.grab_name = grab_name;
        }
    }

    public static class NumLimitBean {
        private String id;
        /**
         * Held as text, so it must be parsed before use as a count; it reads null when absent.
         */
        private String num;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }
    }
}
