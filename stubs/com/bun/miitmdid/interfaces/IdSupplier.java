// Stand-in for the MSA OAID SDK (com.bun.miitmdid) IdSupplier: the device ids it hands over.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    boolean isSupported();

    String getOAID();
}
