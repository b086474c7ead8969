// Stand-in for the Tencent qcloud core auth of the COS SDK, which no registry here serves: the
// source of the credentials an upload is signed with.
package com.tencent.qcloud.core.auth;

public interface QCloudCredentialProvider {
}
