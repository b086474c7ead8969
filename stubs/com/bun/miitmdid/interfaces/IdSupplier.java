// Stand-in for the MSA OAID SDK (com.bun.miitmdid), which Maven Central does not serve: plain stand-in, the supplier of the device ids.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {

    String getOAID();
}
