// Stand-in for the MSA OAID SDK (com.bun.miitmdid), which Maven Central does not serve: plain stand-in, the listener told of the result.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {

    void OnSupport(boolean isSupport, IdSupplier supplier);
}
