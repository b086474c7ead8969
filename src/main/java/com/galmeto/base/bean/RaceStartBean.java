/*
 * Holds a start notice as a ContentBean plus an expire_time, with plain getters and setters.
 */
package com.galmeto.base.bean;

import java.util.List;

/**
 * A race start notice.
 */
public class RaceStartBean {
    /**
     * Null until set, so getContent can return null.
     */
    private ContentBean content;
    /**
     * A long, so large values fit without overflow; it reads 0 when absent.
     */
    private long expire_time;

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    public long getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(long expire_time) {
        this.expire_time = expire_time;
    }

    /**
     * The explanation and condition texts with their parameters.
     */
    public static class ContentBean {
        private String explain;
        /**
         * Each params list is kept apart from its text, so matching a parameter to its place in
         * the text is left to the reader; either list may be null.
         */
        private List<String> explainParams;
        private String condition;
        private List<String> conditionParams;

        public String getExplain() {
            return explain;
        }

        public void setExplain(String explain) {
            this.explain = explain;
        }

        public List<String> getExplainParams() {
            return explainParams;
        }

        public void setExplainParams(List<String> explainParams) {
            this.explainParams = explainParams;
        }

        public String getCondition() {
            return condition;
        }

        public void setCondition(String condition) {
            this.condition = condition;
        }

        public List<String> getConditionParams() {
            return conditionParams;
        }

        public void setConditionParams(List<String> conditionParams) {
            this.conditionParams = conditionParams;
        }
    }
}
