/*
 * Holds constants for the module name and version string.
 */
package com.dradevan.onekeylogin;

public class ModuleInfo {

    //models名称
    public static final String MODULE_NAME = "dradevan-phoneonekeylogin";
    //models版本号
    public static final String VERSION_NAME = "1.0.3";

}
