package com.dradevan.share.qq;

/**
 * <p>Description: QQ 分享 module 信息 </p>
 */
public class ModuleInfo {
    /**
     * Compile-time constants: referencing classes inline them, so recompile them after changes.
     */
    public static final String MODULE_NAME = "dradevan-share-qq";
    public static final String VERSION_NAME = "1.0.1";
}
