// Stand-in for the Aliyun number-auth SDK (com.mobile.auth.gatewayauth) PnsReporter (its log switch).
package com.mobile.auth.gatewayauth;

public class PnsReporter {
    public void setLoggerEnable(boolean enable) {
    }
}
