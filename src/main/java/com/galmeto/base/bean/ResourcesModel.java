/*
 * Holds two resource groups, each a nested bean with its own version string: one holds a list of
 * name and url pairs, the other a single Android url.
 */
package com.galmeto.base.bean;

import java.util.List;

/**
 * Downloadable resources: the VIP entrance effects (jinchangtexiao, one file per name) and the
 * SenseAR licence file, each with a version that tells whether the cached copy is current.
 */
public class ResourcesModel {
    /**
     * Either group may be null when absent, so check it before reading its version.
     */
    private JinchangtexiaoBean jinchangtexiao;
    private SensearlicBean sensearlic;

    public JinchangtexiaoBean getJinchangtexiao() {
        return jinchangtexiao;
    }

    public void setJinchangtexiao(JinchangtexiaoBean jinchangtexiao) {
        this.jinchangtexiao = jinchangtexiao;
    }

    public SensearlicBean getSensearlic() {
        return sensearlic;
    }

    public void setSensearlic(SensearlicBean sensearlic) {
        this.sensearlic = sensearlic;
    }

    public static class JinchangtexiaoBean {
        /**
         * One version covers the whole data list; single DataBean entries carry no version, so a
         * change to any file shows only as a change here.
         */
        private String version;
        private List<DataBean> data;

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public static class DataBean {
            private String name;
            private String url;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }

    public static class SensearlicBean {
        /**
         * Kept as text; nothing here parses or compares it.
         */
        private String version;
        /**
         * Only an Android address is kept, with no list as in the other group.
         */
        private String androidUrl;

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getAndroidUrl() {
            return androidUrl;
        }

        public void setAndroidUrl(String androidUrl) {
            this.androidUrl = androidUrl;
        }
    }
}
