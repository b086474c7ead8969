// Stand-in for the Tencent COS (cloud object storage) XML SDK, which no registry here serves. There is
// no COS service in this build: every upload is refused by the service, so nothing leaves the device.
package com.tencent.cos.xml.model.object;

public class PutObjectRequest {
    private final String bucket;
    private final String cosPath;
    private final String srcPath;

    public PutObjectRequest(String bucket, String cosPath, String srcPath) {
        this.bucket = bucket;
        this.cosPath = cosPath;
        this.srcPath = srcPath;
    }

    public String getBucket() {
        return bucket;
    }

    public String getCosPath() {
        return cosPath;
    }

    public String getSrcPath() {
        return srcPath;
    }
}
