/*
 * Holds the fixed module name and version strings for the scan module.
 */
package com.dradevan.scan;

public class ModuleInfo {
    public static final String MODULE_NAME = "dradevan-scan";
    public static final String VERSION_NAME = "1.0.0";
}
