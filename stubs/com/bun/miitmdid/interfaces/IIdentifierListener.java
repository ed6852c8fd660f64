// Stand-in for the MSA OAID SDK (com.bun.miitmdid) IIdentifierListener (its old two-argument form).
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
