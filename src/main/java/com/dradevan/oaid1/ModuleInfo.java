/*
 * Holds this module's name and version string as compile-time constants.
 */
package com.dradevan.oaid1;

public class ModuleInfo {

    // 组件名
    public static final String MODULE_NAME = "dradevan-oaid-1.0";
    // 版本号
    public static final String VERSION_NAME = "1.0.1";
}
