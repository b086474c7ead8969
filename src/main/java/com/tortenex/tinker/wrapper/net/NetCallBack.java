/*
 * Callback for postRequest results, invoked on the request worker thread.
 */
package com.tortenex.tinker.wrapper.net;

/**
 * 网络请求回调
 */
public interface NetCallBack<T> {
    void onSuccess(T result);

    void onFail(int code, String msg);
}
