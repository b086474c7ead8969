// Stand-in for the Tencent COS (cloud object storage) XML SDK, which no registry here serves. There is
// no COS service in this build: every upload is refused by the service, so nothing leaves the device.
package com.tencent.cos.xml;

import android.content.Context;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.model.object.PutObjectRequest;
import com.tencent.cos.xml.model.object.PutObjectResult;
import com.tencent.qcloud.core.auth.QCloudCredentialProvider;

import java.io.File;

public class CosXmlSimpleService {
    private final CosXmlServiceConfig config;

    public CosXmlSimpleService(Context context, CosXmlServiceConfig config, QCloudCredentialProvider credentialProvider) {
        this.config = config;
    }

    /** A missing source file fails on the client; any other upload is refused by the (absent) service. */
    public PutObjectResult putObject(PutObjectRequest request) throws CosXmlClientException, CosXmlServiceException {
        if (request.getSrcPath() == null || !new File(request.getSrcPath()).isFile()) {
            throw new CosXmlClientException("InvalidArgument", "source file does not exist: " + request.getSrcPath());
        }
        throw new CosXmlServiceException("ServiceUnavailable",
                "no COS service in this build (region " + config.getRegion() + ", bucket " + request.getBucket() + ")");
    }
}
