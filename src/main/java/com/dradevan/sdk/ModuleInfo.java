package com.dradevan.sdk;

/**
 * @desc: 模块的版本信息
 */
public class ModuleInfo {

    /**
     * 模块名称
     */
    public static final String MODULE_NAME = "dradevan-common";

    /**
     * 模块版本号
     */
    public static final String VERSION_NAME = "1.1.9";
}
