// Stand-in for the Tencent COS (cloud object storage) XML SDK, which no registry here serves. There is
// no COS service in this build: every upload is refused by the service, so nothing leaves the device.
package com.tencent.cos.xml.model.object;

public class PutObjectResult {
    public String accessUrl;
}
