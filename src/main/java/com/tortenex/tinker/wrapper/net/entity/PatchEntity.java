/*
 * Adds the patch data to the common response: a file digest and a download address held in the
 * nested bean.
 */
package com.tortenex.tinker.wrapper.net.entity;

/**
 * 补丁检查的结果：data 为空或没有下载地址时表示没有补丁
 */
public class PatchEntity extends BaseResponseEntity {
    private PatchBean data;

    public PatchBean getData() {
        return data;
    }

    public void setData(PatchBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Includes data through PatchBean.toString, or "null" when there is none.
        return "PatchEntity{code=" + getCode() + ", message=" + getMessage() + ", data=" + data + "}";
    }

    /**
     * Holds two strings, and each stays null until it is set.
     */
    public static class PatchBean {
        private String fileMd5;
        private String downloadUrl;

        public String getFileMd5() {
            return fileMd5;
        }

        public void setFileMd5(String fileMd5) {
            this.fileMd5 = fileMd5;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        @Override
        public String toString() {
            return "PatchBean{fileMd5=" + fileMd5 + ", downloadUrl=" + downloadUrl + "}";
        }
    }
}
