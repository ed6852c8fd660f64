package com.dradevan.wa;

/**
 * <p>Description: 微信与支付宝 module 信息 </p>
 */
public class ModuleInfo {
    /**
     * Compile-time constants: referencing classes inline them, so recompile them after changes.
     */
    public static final String MODULE_NAME = "dradevan-wa";
    public static final String VERSION_NAME = "1.0.6";

}
