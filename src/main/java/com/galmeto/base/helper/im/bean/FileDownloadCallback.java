/*
 * Reports a download's failure as a code and message, or its success with varargs results.
 */
package com.galmeto.base.helper.im.bean;

public interface FileDownloadCallback {
    void onError(int error, String errMsg);

    void  onSuccess(Object... downLoadObject);
}
