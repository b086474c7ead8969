// Stand-in for the Tencent qcloud core auth of the COS SDK, which no registry here serves: a fixed
// secret pair valid for the given seconds. It keeps them; nothing is signed, as no upload is made.
package com.tencent.qcloud.core.auth;

public class ShortTimeCredentialProvider implements QCloudCredentialProvider {
    private final String secretId;
    private final String secretKey;
    private final long duration;

    public ShortTimeCredentialProvider(String secretId, String secretKey, long duration) {
        this.secretId = secretId;
        this.secretKey = secretKey;
        this.duration = duration;
    }
}
